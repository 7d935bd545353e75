/*
 * Drives phone-number login. The next button requests a captcha for the entered number and, on
 * success, opens the captcha screen with that number and any temporary token, then closes. The
 * wechat_login button starts a login through ShareManager, sends the returned data to unionLogin,
 * and either saves the token and finishes or keeps the returned tempToken and asks the user to
 * bind a phone. mTempToken links the two paths: it picks the captcha scene and is forwarded to the
 * captcha page. Activity results are passed on to ShareManager.
 */
package com.evberia.syhd.ui.mine.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zydm.base.ext.setOnClickMethod
import com.zydm.base.ext.setVisible
import com.lib.base.data.ApiCallback
import app.error.ApiError
import com.common.base.request.RequestCallback
import app.rx.SchedulerProvider
import com.zydm.base.statistics.analytics.Analytics
import app.base.BaseActivity
import app.util2.Md5Utils
import app.util2.StringUtils
import app.util2.ToastUtils
import app.widget.dialog.MessageDialog
import com.evberia.syhd.R
import app.api.ApiFactory
import com.evberia.syhd.api.bean.LoginBean
import app.bridge.PageType
import account.AccountUtils
import app.nav.launch.AppNavigator
import app.nav.launch.CaptchaArgs
import app.nav.launch.PageArgs
import app.share.ShareCallback
import app.share.ShareManager
import app.share.model.ShareInfoHolder

class LoginActivity : BaseActivity() {
    /**
     * Stays empty until unionLogin returns no token; it then holds that response's tempToken,
     * which selects scene 2 and is carried in CaptchaArgs.
     */
    private var mTempToken = ""
    private fun initClickListeners() {
        val deletePhoneView = findViewById<ImageView>(R.id.del_phone_num)
        setOnClickMethod(deletePhoneView) {
            val editText = findViewById<EditText>(R.id.phone_input)
            editText.setText("")
        }
        val nextView = findViewById<TextView>(R.id.next)
        setOnClickMethod(nextView) {
            // Scene 1 while no temp token is held, 2 after the bind prompt; toRegister also uses
            // 2.
            val scene =
                if (StringUtils.isEmpty(mTempToken)) {
                    1
                } else {
                    2
                }
            getCaptcha(scene)
            Analytics.getInstance().getVerification()
        }
        val serverDocView = findViewById<TextView>(R.id.server_doc)
        setOnClickMethod(serverDocView) {
            AppNavigator.openContainer(this, PageArgs(PageType.agreement))
        }
        val privacyDocView = findViewById<TextView>(R.id.privacy_doc)
        setOnClickMethod(privacyDocView) {
            AppNavigator.openContainer(this, PageArgs(PageType.privacy))
        }
        val wechatLoginView = findViewById<TextView>(R.id.wechat_login)
        setOnClickMethod(wechatLoginView) {
            Analytics.getInstance().accountLogin()
            // The loading dialog is dismissed on every exit of this flow: API success, API error,
            // share failure and share cancel.
            showLoadingDialog(true)
            ShareManager.getInstance()
                .login(
                    activity,
                    1,
                    object : ShareCallback {
                        override fun onSuccess(info: ShareInfoHolder) {
                            ApiFactory.getLoginApi()
                                .unionLogin(info.data)
                                .executeOnMain()
                                .subscribe(
                                    object : ApiCallback<LoginBean>() {
                                        override fun onSuccess(loginBean: LoginBean) {
                                            // An empty token leads to the bind prompt instead of
                                            // saving a login; !! throws if tempToken is null as
                                            // well.
                                            if (StringUtils.isEmpty(loginBean.token)) {
                                                mTempToken = loginBean.tempToken!!
                                                dismissLoadingDialog()
                                                toBind()
                                                return
                                            }
                                            AccountUtils.saveTokenAndLogin(loginBean.token, "wx")
                                            dismissLoadingDialog()
                                            finish()
                                        }

                                        override fun onError(loadError: ApiError) {
                                            dismissLoadingDialog()
                                        }
                                    })
                        }

                        override fun onFailure() {
                            dismissLoadingDialog()
                        }

                        override fun onCancel() {
                            dismissLoadingDialog()
                        }
                    })
        }
    }

    private fun onUserNotRegister() {
        val dialog = MessageDialog(activity)
        dialog.setTitle(R.string.im_hint)
        dialog.setMessage(R.string.phone_num_not_registered)
        dialog.setNegativeButtonCancel(R.string.im_cancel)
        dialog.setPositiveButton(
            R.string.to_register,
            { _: DialogInterface?, _: Int -> toRegister() })
        dialog.show()
    }

    /**
     * Hides the wechat_login button so the user continues by phone. Cancel closes the activity.
     * The positive button only dismisses, leaving the user to type a number and press next, which
     * then uses scene 2 because mTempToken is now set.
     */
    private fun toBind() {
        val wechatLoginView = findViewById<TextView>(R.id.wechat_login)
        setVisible(wechatLoginView, false)
        val dialog = MessageDialog(this)
        dialog.setNegativeButton(R.string.cancel, { _, _ -> finish() })
        dialog.setPositiveButton(R.string.get_verification_code, DismissListener)
        dialog.setTitle(R.string.im_hint)
        // Neither back nor an outside touch closes it, so the user must choose one of the two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(R.string.no_bind_phone)
        dialog.show()
    }

    private fun toRegister() {
        // Registration reuses the captcha request with scene 2, the same scene as the bind path.
        getCaptcha(2)
    }

    private fun getCaptcha(scene: Int) {
        val phoneInput = findViewById<EditText>(R.id.phone_input)
        val phone = phoneInput.text.toString()
        // Rejects empty input or fewer than 11 characters after trimming; for example, "
        // 1380013800 " trims to 10 characters and only shows the toast. The untrimmed text is what
        // gets sent.
        if (StringUtils.isEmpty(phone) || phone.trim().length < 11) {
            ToastUtils.showStringRes(R.string.phone_input)
            return
        }
        // The signature is the MD5 of the same literal passed as the third argument, the phone
        // text and a fixed salt, joined in that order.
        ApiFactory.getLoginApi()
            .getCaptcha(
                phone,
                scene,
                "111",
                // request signature
                Md5Utils.md5("111" + phone + "SIGN_SALT_PLACEHOLDER")
            )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe(object : RequestCallback() {
                override fun onSuccess() {
                    // Forwards the current temp token (empty unless the bind prompt came first)
                    // and the number, then closes this screen.
                    AppNavigator.openCaptcha(this@LoginActivity, CaptchaArgs(mTempToken, phone))
                    finish()
                }

                override fun onError(error: ApiError) {
                    // Only code 11001 shows the register prompt and marks the error handled; other
                    // errors are left unmarked.
                    if (error.code == 11001) {
                        onUserNotRegister()
                        error.markHandled() //手机号码未注册
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A single shared listener with no state that only dismisses the dialog it is attached to.
     */
    internal object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
