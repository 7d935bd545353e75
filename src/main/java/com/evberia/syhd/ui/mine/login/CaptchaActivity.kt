/*
 * Second step of phone login: it shows the masked phone number, takes a six-digit code and logs in
 * with the phone and token carried in CaptchaArgs. A single counter, mCurCountDown, is shared by
 * showCountDown and the self-reposting postCountDown, which together drive the retry button's
 * label and enabled state. onCreate starts a countdown at once, and after that the retry button
 * restarts it only when a new code request succeeds. On login success, an empty token leads to the
 * invite screen with tempToken; otherwise the token is saved. In both cases the keyboard is hidden
 * and the screen finishes.
 */
package com.evberia.syhd.ui.mine.login

import android.os.Bundle
import android.widget.TextView
import account.AccountUtils
import app.api.ApiFactory
import app.base.BaseActivity
import com.zydm.base.ext.setOnClickMethod
import app.nav.launch.AppNavigator
import app.nav.launch.CaptchaArgs
import app.util2.KeyboardUtils
import app.util2.Md5Utils
import app.util2.StringUtils
import app.util2.ToastUtils
import com.evberia.syhd.MyApp
import com.evberia.syhd.R
import com.evberia.syhd.api.bean.LoginBean
import com.jkb.vcedittext.VerificationCodeEditText
import com.lib.base.data.ApiCallback
import app.error.ApiError
import com.common.base.request.RequestCallback
import app.rx.SchedulerProvider
import com.zydm.base.statistics.analytics.Analytics

class CaptchaActivity: BaseActivity() {

    /**
     * Seconds left before retry is allowed; showCountDown resets it to 60 each time.
     */
    private var mCurCountDown = 60

    /**
     * Each tick reposts itself after 1000 ms until the count reaches 0 or the screen is gone.
     * Starting from 60, the label updates 59 times, then retry is re-enabled after about 60 s.
     */
    private fun postCountDown() {
        MyApp.getInstance().handler.postDelayed({
            // The handler belongs to the application and outlives this screen, so without this
            // check the callback would touch the views of a destroyed activity.
            if (isDestroyed) return@postDelayed
            mCurCountDown --
            if (mCurCountDown > 0) {
                // Example: the first tick takes the count from 60 to 59 and shows 59 on the
                // button.
                findViewById<TextView>(R.id.retry_btn).text = getString(R.string.fmt_captcha_countdown_btn, mCurCountDown)
                postCountDown()
            } else {
                findViewById<TextView>(R.id.retry_btn).setText(R.string.text_captcha_retry)
                findViewById<TextView>(R.id.retry_btn).isEnabled = true
            }
        }, 1000)
    }

    /**
     * Retry stays disabled from its tap until the count reaches 0, so a new chain starts only
     * after the previous one has ended.
     */
    private fun showCountDown() {
        findViewById<TextView>(R.id.retry_btn).isEnabled = false
        mCurCountDown = 60
        findViewById<TextView>(R.id.retry_btn).text = getString(R.string.fmt_captcha_countdown_btn, mCurCountDown)
        postCountDown()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_captcha)

        // The launching code must supply CaptchaArgs under this exact key, because the next line
        // dereferences it directly.
        val captchaArgs = intent.getParcelableExtra<CaptchaArgs>("data_key")

        // This replaces indexes 3 to 6, so 13812345678 becomes 138****5678; a phone shorter than 7
        // characters throws here.
        findViewById<TextView>(R.id.phone).text = captchaArgs.phone.replaceRange(3, 7, "****")

        setOnClickMethod<TextView>(findViewById<TextView>(R.id.login)) {
            val text = findViewById<VerificationCodeEditText>(R.id.input_captcha).text.toString()

            // Codes shorter than 6 characters are rejected, but longer ones are not.
            if (StringUtils.isEmpty(text) || text.length < 6) {
                ToastUtils.showStringRes(R.string.toast_hint_captcha)
            } else {
                Analytics.getInstance().verifyNext()
                ApiFactory.getLoginApi().login(captchaArgs.phone, text, captchaArgs.token).executeOnMain().subscribe(object : ApiCallback<LoginBean>() {
                    override fun onSuccess(loginBean: LoginBean) {
                        if (StringUtils.isEmpty(loginBean.token)) {
                            AppNavigator.openInvite(activity, loginBean.tempToken)
                        } else {
                            AccountUtils.saveTokenAndLogin(loginBean.token, "phone")
                        }

                        KeyboardUtils.hideKeyboard(this@CaptchaActivity, findViewById<VerificationCodeEditText>(R.id.input_captcha))
                        finish()
                    }

                    // Login errors are swallowed, so the user stays on this screen and can tap
                    // login again.
                    override fun onError(loadError: ApiError) = Unit
                })
            }
        }

        setOnClickMethod<TextView>(findViewById<TextView>(R.id.retry_btn)) {
            Analytics.getInstance().getVerification()
            val salt = "111"
            val phone = captchaArgs.phone
            // The signature is the MD5 of salt, phone and the fixed suffix, joined in that order.
            // The countdown restarts only if the request succeeds; a failed one enables retry again.
            findViewById<TextView>(R.id.retry_btn).isEnabled = false
            // The request runs on the io scheduler and its callbacks run on the UI thread, which
            // lets both callbacks change the retry button directly.
            ApiFactory.getLoginApi().getCaptcha(phone, 2, salt, Md5Utils.md5(salt + phone + "SIGN_SALT_PLACEHOLDER")).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui()).subscribe(object : RequestCallback() {
                override fun onError(apiError: ApiError) {
                    findViewById<TextView>(R.id.retry_btn).isEnabled = true
                }

                override fun onSuccess() {
                    showCountDown()
                }
            })
        }

        // The first countdown starts on entry without any request from this screen, so retry stays
        // disabled for the first 60 seconds.
        showCountDown()
    }
}
