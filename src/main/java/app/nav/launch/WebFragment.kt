/*
 * Hosts a WebView that loads the link from the fragment's LinkArgs argument and acts as the native
 * side of a JavaScript bridge. Page events from the helper object built in initWebView update the
 * title bar and the error prompt. JS calls arrive in onJsApi and go to handleJsApi, which opens a
 * native page when the JsApi constant carries a page type, and otherwise hands off to helpers for
 * clipboard, sharing, goods, token, pictures and external apps. onCreateView must run before
 * setArgs can reload, because mWebView is lateinit and mIsInit turns true only after the first
 * load. The retry button and onLoadError share delayTask, so a pending hide of the error prompt is
 * cancelled when a new error shows it.
 */
package app.nav.launch

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import reader.collections.CopyableMap
import app.api3.DeviceParams
import com.zydm.base.ext.setOnClickMethod
import com.zydm.base.ext.setVisible
import reader.notify.AppHolder
import com.lib.base.data.ApiCallback
import app.error.ApiError
import com.zydm.base.statistics.analytics.Analytics
import app.json.DelayTask
import app.json.TooFastChecker
import app.json.AppConfig
import app.lib.base.ui.activity.web.WebViewHelper
import app.ui.page.BaseFragment
import app.util2.ClipboardUtils
import app.util2.CollectionUtils
import app.util2.GsonUtils
import app.util2.ImageUtils
import app.util2.LogUtils
import app.util2.ScreenUtils
import app.util2.StringUtils
import app.util2.SystemUtils
import app.util2.ToastUtils
import app.widget.dialog.MessageDialog
import app.dorriro.web.DorriroWebHelper
import app.api.ApiFactory
import app.bridge.JsApi
import app.bridge.PageType
import dallara.DallaRaHolder
import app.share.model.ShareHelper
import com.evberia.syhd.MyApp
import com.evberia.syhd.R
import com.evberia.syhd.api.bean.ShareBean
import com.evberia.syhd.ui.base.ContainerActivity
import com.evberia.syhd.ui.base.watcher.BigImageData
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONArray
import org.json.JSONObject

open class WebFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any read before that throws because the property is lateinit.
     */
    private lateinit var mWebView: WebView
    /**
     * Becomes true only after the first loadUrl in onCreateView, which tells setArgs whether it
     * must reload the WebView itself.
     */
    private var mIsInit = false
    /**
     * Holds the last page title from onPageFinished and keeps its previous value when the finished
     * url is empty.
     */
    private var mTitle: String? = null

    fun getArgs(): LinkArgs {
        // Throws NullPointerException when there are no arguments or no parcelable under
        // "data_key", so setArgs or the creator must store one before this is read.
        return arguments?.getParcelable<LinkArgs>("data_key")!!
    }

    override fun getPageName(): String {
        return getArgs().title ?: ""
    }

    private fun gotoContact() {
        // The install check comes first; when the app is missing, only a queued toast is shown and
        // no dialog is built.
        val api = WXAPIFactory.createWXAPI(activity, AppConfig.getInstance().weChatAppId, false)
        if (!api.isWXAppInstalled) {
            ToastUtils.queueStringRes(R.string.app_no_installed)
            return
        }
        val dialog = MessageDialog(activity)
        dialog.setTitle(R.string.note)
        dialog.setMessage(R.string.weixin_pay_message)
        dialog.setNegativeButtonCancel(R.string.cancel_btn)
        // The positive button copies a string resource to the clipboard, dismisses the dialog and
        // then opens the app through AppNavigator, so the text is already copied when the switch
        // happens.
        DialogInterface.OnClickListener { di, _ ->
            ClipboardUtils.setClipboardText(getString(R.string.weixin_num))
            di.dismiss()
            AppNavigator.openWeixin(activity)
        }.let { listener ->
            dialog.setPositiveButton(R.string.ok_btn, listener)
        }
        dialog.show()
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        // The object is not stored; its overrides are the fragment's only hooks into page events
        // and JS calls.
        object : WebViewHelper(mWebView, getBaseActivity()) {
            override fun onJsApi(apiName: String, param: String?): String {
                // Any Throwable from handleJsApi is logged here and JS receives an empty string.
                // This covers unknown names rejected by JsApi.valueOf and required keys that are
                // missing.
                super.onJsApi(apiName, param)
                LogUtils.debug(this@WebFragment.TAG, "apiName $apiName jsonParam:$param")
                var result = ""
                try {
                    result = handleJsApi(apiName, param)
                } catch (t: Throwable) {
                    LogUtils.error(this@WebFragment.TAG, "未定义的：apiName $apiName jsonParam:$param", t)
                }
                return result
            }

            override fun onPageFinished(url: String?) {
                super.onPageFinished(url)
                // The title is refreshed only for a non-empty url, but setTitle still runs, so the
                // previous mTitle is applied again.
                if (!StringUtils.isEmpty(url)) {
                    mTitle = mWebView.title
                }
                setTitle(mTitle)
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
            }

            override fun onLoadError() {
                super.onLoadError()
                // Cancels the prompt hide that the retry button scheduled; without this, a retry
                // that fails within 700 ms would hide the prompt that was just shown.
                delayTask.cancel()
                val promptLayout: RelativeLayout =
                    this@WebFragment.mRootView.findViewById(R.id.prompt_layout)
                promptLayout.setVisible(true)
            }

            override fun onRefresh() {
                super.onRefresh()
            }
        }
    }

    override fun initFragmentConfig(fragmentConfig: BaseFragment.FragmentConfig) {
        fragmentConfig.enabled = true
        super.initFragmentConfig(fragmentConfig)
    }

    private val tooFastChecker = TooFastChecker(1000)
    private val delayTask = DelayTask()

    /**
     * Replaces the whole arguments bundle. Once the view is initialised the new url loads at once;
     * before that, onCreateView loads it.
     */
    fun setArgs(args: LinkArgs) {
        val bundle = Bundle()
        bundle.putParcelable("data_key", args)
        arguments = bundle
        if (mIsInit) {
            val url = args.linkUrl
            LogUtils.debug(TAG, "重新加载url:$url")
            mWebView.loadUrl(url)
        }
    }

    /**
     * 复制文本
     */
    private fun copy(text: String?) {
        // Null and empty text both give the failure toast without touching the clipboard.
        val tip = if (StringUtils.isEmpty(text)) {
            "文本为空，复制失败"
        } else {
            ClipboardUtils.setClipboardText(text)
            "复制成功"
        }
        ToastUtils.showToast(tip)
    }

    private fun gotoShare(json: String?) {
        // When requestShareFromJson returns null nothing is subscribed, and onError is empty, so
        // failures show no message.
        ShareHelper.requestShareFromJson(json, activity, mWebView, getPageName())
            ?.subscribe(
                object : ApiCallback<ShareArgs>() {
                    override fun onSuccess(info: ShareArgs) {
                        AppNavigator.openShare(activity, info)
                    }

                    override fun onError(loadError: ApiError) {
                    }
                }
            )
    }

    private fun buyTaoGood(goodsId: String, action: JsApi) {
        // The callback branches on action: copyTaoCode copies the returned password, while every
        // other action, getTaoCoupon and buyTaoGood from handleJsApi, opens bean.url.
        ApiFactory.getGoodsApi().shareInfo(goodsId).executeOnMain().subscribe(
            object : ApiCallback<ShareBean>() {
                override fun onSuccess(bean: ShareBean) {
                    when (action) {
                        JsApi.copyTaoCode -> {
                            val msg = if (StringUtils.isEmpty(bean.taobaoPassword)) {
                                "该商品没有淘口令"
                            } else {
                                ClipboardUtils.setClipboardText(bean.taobaoPassword)
                                "复制成功"
                            }
                            ToastUtils.showToast(msg)
                        }
                        else -> {
                            val url = bean.url
                            if (StringUtils.isEmpty(url)) {
                                ToastUtils.showToast("url为空")
                            } else {
                                DorriroWebHelper.openUrl(activity, url)
                            }
                        }
                    }
                }

                override fun onError(loadError: ApiError) {
                    // Only this one error code leads to login and authorisation and is marked
                    // handled; other errors are left unmarked.
                    if (loadError.code == 11007) {//未授权
                        DorriroWebHelper.loginAndAuthorize(activity, mWebView)
                        loadError.markHandled()
                    }
                }
            }
        )
    }

    private fun handleJsApi(jsApiName: String, param: String?): String {
        // valueOf throws IllegalArgumentException for a name with no matching constant; onJsApi
        // catches and logs it.
        val jsApi = JsApi.valueOf(jsApiName)
        val pageType = jsApi.page
        // Any constant that has a page type goes to a native page here and never reaches the when
        // below.
        if (pageType != null) {
            val map = GsonUtils.fromJsonPair(param)
            // Missing keys fall back to an empty string rather than failing.
            val itemInfo = map.getOrDefault(jsApi.param, "")
            val itemTitle = map.getOrDefault(jsApi.title, "")
            val args: PageArgs
            // pushQuickSale packs key and value into the third argument: with param "k" and value
            // "5" it passes null and "k=5". Other page APIs pass the raw value second and null
            // third.
            if (jsApi === JsApi.pushQuickSale) {
                args =
                    PageArgs(pageType, null, "${jsApi.param}=$itemInfo", itemTitle)
            } else {
                args = PageArgs(pageType, itemInfo, null, itemTitle)
            }
            if (JsApi.pushGoodDetail === jsApi) {
                AppNavigator.openDetails(activity, args)
            } else {
                AppNavigator.openContainer(activity, args)
            }
        } else {
            when (jsApi) {
                JsApi.copyTaoCode, JsApi.getTaoCoupon, JsApi.buyTaoGood -> {//淘口令
                    // The !! throws when the key is missing; onJsApi catches and logs it, and the
                    // JS call gets an empty string.
                    buyTaoGood(GsonUtils.fromJsonPair(param)[jsApi.param]!!, jsApi)
                }
                JsApi.pushWebView -> {//打开网页
                    toWebPage(GsonUtils.fromJsonPair(param)[jsApi.param]!!)
                }
                JsApi.pushGoodShared -> {//分享
                    gotoShare(param)
                }
                JsApi.getToken -> {//获取token
                    // The only branch that returns something other than an empty string: the
                    // device JSON goes back both as the return value and through a javascript:
                    // callback.
                    return tokenCallBack(GsonUtils.fromJsonPair(param)[jsApi.param]!!)
                }
                JsApi.savePictures -> {//保存图片
                    val jsonObject = JSONObject(param)
                    val picArray = jsonObject.getJSONArray(jsApi.param)
                    // This branch and several below post their work to the app handler instead of
                    // running it inline.
                    MyApp.getInstance().handler.post {
                        savePic(picArray)

                    }
                }
                JsApi.copyText -> {
                    copy(GsonUtils.fromJsonPair(param)[jsApi.param])
                }

                JsApi.clickCashout -> {
                    Analytics.getInstance().incomePageWithdrawal()//统计
                    AppNavigator.openCashOutBinding(activity)
                }

                JsApi.pushLogin -> {
                    AppNavigator.openLogin(activity)
                }
                JsApi.closePage -> {
                    MyApp.getInstance().handler.post {
                        activity?.onBackPressed()
                    }
                }
                JsApi.openBrowser -> { //打开QQ
                    val url = GsonUtils.fromJsonPair(param)[jsApi.param]!!
                    MyApp.getInstance().handler.post {
                        toQQ(url)
                    }
                }
                JsApi.statisticsEvent -> {//统计
                    val json = JSONObject(param)
                    val event = json.optString("event")
                    val attributes = json.optString("attributes")
                    // Unchecked cast; the value types in the parsed map are not checked before
                    // they are passed to trackEvent.
                    val map = GsonUtils.fromJsonPair(attributes) as Map<String, String>
                    MyApp.getInstance().handler.post {
                        Analytics.trackEvent(activity, event, map)
                    }
                }
                JsApi.pushWeixin -> {//微信
                    gotoContact()
                }

                JsApi.lookPicture -> {
                    MyApp.getInstance().handler.post {
                        val data: BigImageData? =
                            GsonUtils.safeFromJson(param, BigImageData::class.java)
                        if (data != null) {
                            // Nothing opens when the JSON fails to parse or has no picture URLs.
                            if (!CollectionUtils.isNullOrEmpty(data.picUrls)) {
                                val holder = DallaRaHolder(data)
                                DialogHelper.createDialog(activity, holder)
                            }
                        }
                    }
                }
                else -> {
                    LogUtils.warn(TAG, "未处理的jsApiName $jsApiName param:$param")
                }
            }
        }
        return ""
    }


    private fun setTitle(title: String?) {
        // A title given in the args always wins; page titles are used only when the args title is
        // empty.
        if (!StringUtils.isEmpty(getArgs().title)) {
            return
        }
        // Falls back to toolbar_title when title_tv is missing; nothing is set if neither view
        // exists or the activity is null.
        val titleTv = activity?.findViewById<TextView>(R.id.title_tv) ?: activity?.findViewById(R.id.toolbar_title)
        titleTv?.text = title
    }

    private fun toQQ(link: String) {
        // The package check runs before the launch, and ActivityNotFoundException can still occur;
        // it is logged, not shown.
        if (SystemUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            val intent = Intent()
            intent.data = Uri.parse(link)
            intent.setPackage("com.tencent.mobileqq")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.warn(TAG, "QQ无法打开: $link")
            }
        } else {
            ToastUtils.queueToast(ScreenUtils.getStringRes(R.string.qq_no_installed))
        }
    }

    private fun toWebPage(url: String) {//打开网页
        // The new page gets a plain LinkArgs, so onCreateView records no PageArgs analytics for
        // it.
        val args = LinkArgs(url)
        val intent = Intent()
        intent.putExtra("data_key", args)
        // activity!! throws if the fragment is detached when JS asks to open a page.
        intent.setClass(activity!!, ContainerActivity::class.java)
        startActivity(intent)
    }

    /** 复制图片到手机相册*/
    private fun savePic(picUrls: JSONArray) {
        // optString returns an empty string for a null entry, and that value is still passed to
        // downloadAndSave.
        for (i in 0 until picUrls.length()) {
            val url: String = picUrls.optString(i)
            ImageUtils.downloadAndSave(activity, url)
        }
        // The success toast appears once every URL has been passed to downloadAndSave, whatever
        // those calls report.
        ToastUtils.showToast("保存成功，请到相册查看")
    }

    private fun tokenCallBack(funName: String): String {
        val params: MutableMap<String, String> = CopyableMap()
        DeviceParams.fillDeviceInfo(params)
        val jsParam = GsonUtils.toJson(params)
        // funName is inserted as is: funName "cb" yields javascript:cb('<json>'), with the JSON
        // wrapped in single quotes.
        val callbackUrl = "javascript:$funName('$jsParam')"
        LogUtils.debug(TAG, "tokenCallBack callbackUrl:$callbackUrl")
        // loadUrl is posted through AppHolder.handler, while the same JSON is returned at once to
        // the caller.
        AppHolder.handler.post {
            mWebView.loadUrl(callbackUrl)
        }
        return jsParam
    }


    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        setContentView(R.layout.layout_web)
        // setContentView has to come before this lookup, and initWebView needs mWebView assigned.
        mWebView = findView(R.id.web_view) as WebView
        initWebView()
        val args = getArgs()
        mWebView.loadUrl(args.linkUrl)
        // Set only after the first load, so a setArgs call made during creation does not load the
        // url twice.
        mIsInit = true
        // Only PageArgs of type vaultList or message record a page exposure event.
        if (args is PageArgs) {
            when (args.type) {
                PageType.vaultList -> {
                    Analytics.getInstance().incomePageExposure()
                }
                PageType.message -> {
                    Analytics.getInstance().noticePage()
                }
                else -> {
                }
            }
        }
        val promptBtn: TextView = mRootView.findViewById(R.id.prompt_btn)
        promptBtn.setOnClickMethod {
            // Taps that TooFastChecker rejects are ignored, so repeated taps do not start repeated
            // reloads.
            if (tooFastChecker.isTooFast()) {
                return@setOnClickMethod
            }
            mWebView.loadUrl(getArgs().linkUrl)
            // The prompt hides 700 ms after the reload starts; if the load fails again,
            // onLoadError cancels this task and shows the prompt once more.
            delayTask.postDelayed({
                val promptLayout: RelativeLayout =
                    this@WebFragment.mRootView.findViewById(R.id.prompt_layout)
                promptLayout.setVisible(false)
            }, 700)
        }
    }
}
