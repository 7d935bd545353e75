/*
 * Collects a real name and a payout account for cash-out binding and shows an already bound pair
 * as read-only. createPresenter inflates the layout, wires both input rows and returns the lazily
 * built presenter, so every view field is ready before the presenter can call back. showPage puts
 * the bound values in each field's tag and locks the field. A delete tap clears both the tag and
 * the text and unlocks the field. The next button sends the getInputText value of both fields to
 * binding, and onBindSuccess moves on to the cash-out screen.
 */
package com.evberia.syhd.ui.mine.cash

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseRefreshActivity
import com.zydm.base.ext.setOnClickMethod
import com.zydm.base.ext.setVisible
import app.nav.launch.AppNavigator
import app.presenter.CashOutBindingPresenter
import com.evberia.syhd.presenter.view.ICashOutBindingPage
import app.util2.LogUtils
import app.util2.ScreenUtils
import com.evberia.syhd.R
import app.presenter.Presenter

class CashOutBindingActivity:BaseRefreshActivity(),ICashOutBindingPage {
    private val mPresenter by lazy { CashOutBindingPresenter(this) }

    override fun createPresenter(savedInstanceState: Bundle?): Presenter<*> {
        // The layout must be set first, because every lookup below and every lateinit field
        // depends on it.
        setContentView(R.layout.activity_cash_out_binding)
        findView<TextView>(R.id.tv_title).setText(R.string.str_user_cash_out_binding)


        val step1 = findViewById<TextView>(R.id.step_1)
        step1.setTextColor(ScreenUtils.getColor(R.color.white))

        val nameLayout =findViewById<View>(R.id.user_name_layout)
        nameLayout.findViewById<TextView>(R.id.input_label).setText(R.string.text_real_name)

        mNameEdit = nameLayout.findViewById(R.id.input_edit)
        mNameDel = nameLayout.findViewById<ImageView>(R.id.input_del)

        // The delete icon stays hidden until showPage fills in a bound value.
        setVisible(mNameDel, false)

        setOnClickMethod<View>(mNameDel) {
            mNameEdit.setText("")
            // Clearing the tag matters: without it, getInputText would keep returning the old
            // bound value even though the field looks empty.
            mNameEdit.tag = null
                setVisible(mNameDel, false)

            // Re-enabling the field undoes the lock set by showPage, so the user can type a new
            // value.
            mNameEdit.isEnabled = true
            mNameEdit.requestFocus()
        }

        val alipayLayout = findViewById<View>(R.id.alipay_layout)
        alipayLayout.findViewById<TextView>(R.id.input_label).setText(R.string.text_alipay_account)

        mAliAccount = alipayLayout.findViewById(R.id.input_edit)
        mAliAccountDel = alipayLayout.findViewById<ImageView>(R.id.input_del)

        setVisible(mAliAccountDel, false)

        setOnClickMethod<View>(mAliAccountDel) {
            mAliAccount.setText("")
            mAliAccount.tag = null
                setVisible(mAliAccountDel, false)
            mAliAccount.isEnabled = true
            mAliAccount.requestFocus()
        }

        val next = findViewById<TextView>(R.id.next)
        setOnClickMethod<TextView>(next){
            // No validation happens here, so both strings go to binding as they are, even when
            // empty.
            mPresenter.binding(getInputText(mNameEdit), getInputText(mAliAccount))
        }
        return mPresenter
    }

    // An already bound value is kept in the tag and takes precedence over the shown text
    private fun getInputText(editText: EditText) : String{
        return if (editText.tag is String) {
            editText.tag as String
        } else {
            editText.text.toString()
        }
    }

    /**
     * These are assigned in createPresenter, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNameEdit: EditText
    private lateinit var mAliAccount: EditText
    private lateinit var mNameDel: View
    private lateinit var mAliAccountDel: View

    /**
     * The tags are set alongside the text, so the values that are sent stay the bound ones. The
     * fields are disabled, which makes the delete buttons the only way to edit them.
     */
    override fun showPage(realName: String, account: String) {
        mNameEdit.tag = realName
        mAliAccount.tag = account
        mNameEdit.setText(realName)
        mAliAccount.setText(account)
        mNameEdit.isEnabled = false
        mAliAccount.isEnabled = false
        setVisible(mNameDel, true)
        setVisible(mAliAccountDel, true)
    }
    override fun showEmpty() {
        showEmptyPrompt()

    }

    /**
     * The screen is not finished here, so it stays on the back stack under the cash-out screen.
     */
    override fun onBindSuccess() {
        LogUtils.info(simpleName, "onBindSuccess")
                AppNavigator.openCashOut(this)
    }
}
