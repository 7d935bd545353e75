/*
 * Lets a user enter an invite code and submits it to the login API together with a temporary token
 * taken from the launching intent's "data_key" extra. A successful reply's token is saved as a
 * login and the screen closes. A second button offers contact through WeChat. View lookups go
 * through findCachedViewById, and the two button handlers are Kotlin no-argument lambdas that call
 * back into the activity.
 */
package com.evberia.syhd.ui.mine.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.LoginBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.json.AppConfig;
import app.ext.AppExtensionsKt;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.base.BaseActivity;
import app.util2.ClipboardUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.widget.dialog.MessageDialog;
import app.api.ApiFactory;
import account.AccountUtils;
import app.nav.launch.AppNavigator;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InviteActivity extends BaseActivity {
    /**
     * Maps view ids to the views found so far; it is created lazily on the first lookup.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Returns the cached view when there is one, otherwise calls findViewById and stores the
     * result. A null result is stored too, but get then returns null, so the next call searches
     * again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // This is null if the extra is absent, and is passed unchanged to the API call on submit.
        final String tempToken = getIntent().getStringExtra("data_key");
        TextView defineButton = (TextView) findCachedViewById(R.id.define_btn);
        AppExtensionsKt.onClick(defineButton, new InviteSubmitAction(tempToken));
        TextView contactButton = (TextView) findCachedViewById(R.id.to_contact);
        AppExtensionsKt.onClick(contactButton, new ContactClickAction());
    }

    /**
     * Creates a WeChat API object for the configured app id only to check whether the app is
     * installed. If it is, a dialog offers to copy the weixin_num string to the clipboard, dismiss
     * itself and open WeChat. If it is not, only a queued toast is shown.
     */
    public final void gotoContact() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), AppConfig.getInstance().getWeChatAppId(), false);
        if (api.isWXAppInstalled()) {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setTitle(R.string.wechat_contact_title);
            dialog.setMessage(R.string.wechat_contact_content);
            dialog.setNegativeButtonCancel(R.string.cancel);
            dialog.setPositiveButton(R.string.wechat_contact_copy_share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ClipboardUtils.setClipboardText(InviteActivity.this.getString(R.string.weixin_num));
                    dialogInterface.dismiss();
                    AppNavigator.openWeixin(InviteActivity.this.getActivity());
                }
            });
            dialog.show();
            return;
        }
        ToastUtils.queueStringRes(R.string.wechat_not_installed_copy);
    }

    final class ContactClickAction extends Lambda<Unit> implements Function0<Unit> {

        ContactClickAction() {
            // Arity 0 matches Function0, so invoke takes no arguments.
            super(0);
        }

        @Override
        public final Unit invoke() {
            InviteActivity.this.gotoContact();
            return Unit.INSTANCE;
        }
    }

    /**
     * Click handler for the submit button. It carries the temporary token read from the intent in
     * onCreate.
     */
    final class InviteSubmitAction extends Lambda<Unit> implements Function0<Unit> {
        final String tempToken;

        InviteSubmitAction(String tempToken) {
            super(0);
            this.tempToken = tempToken;
        }

        @Override
        public final Unit invoke() {
            // An empty code shows an error toast and sends no request. Otherwise the code and
            // token go to checkInviteCode, and the screen stays open unless the call succeeds.
            EditText input = (EditText) InviteActivity.this.findCachedViewById(R.id.input);
            String code = input.getText().toString();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showStringRes(R.string.wrong_invite_code);
            } else {
                ApiFactory.getLoginApi().checkInviteCode(code, this.tempToken).executeOnMain().subscribe(new ApiCallback<LoginBean>() {
                    @Override
                    public void onError(ApiError apiError) {
                        // 错误不作处理
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The returned token is stored through AccountUtils with the literal
                        // "register", and then the activity finishes.
                        AccountUtils.saveTokenAndLogin(loginBean.getToken(), "register");
                        InviteActivity.this.finish();
                    }
                });
            }
            return Unit.INSTANCE;
        }
    }
}
