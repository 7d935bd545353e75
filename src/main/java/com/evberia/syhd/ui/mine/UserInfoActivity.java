/*
 * Shows the signed-in user's profile and lets them log out or set a withdrawal password. onCreate
 * wires the static parts in initView, then loadUserInfo fetches the user asynchronously and
 * showPage fills the rows when the data arrives. An auth error instead clears the account, opens
 * login and closes this screen. The password row depends on the password time passed in the launch
 * intent, not on the fetched user.
 */
package com.evberia.syhd.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UserInfoBean;
import com.zydm.base.widgets.CircleImageView;

import app.api.ApiFactory;
import app.api.ErrorMessages;
import account.AccountUtils;
import app.nav.launch.AppNavigator;
import app.nav.launch.UserInfoArgs;
import app.nav.launch.ResetFlagArgs;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.ext.AppExtensionsKt;
import com.zydm.base.statistics.analytics.Analytics;
import app.base.BaseActivity;
import app.util2.DateUtils;
import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 用户信息界面
 */
public final class UserInfoActivity extends BaseActivity {
    /**
     * Lazily created map from view id to view, filled only by findViewCached.
     */
    public HashMap<Integer, View> viewCache;
    
    public final void initView() {
        ((TextView) findViewCached(R.id.toolbar_title)).setText(R.string.user_info_title);
        TextView logoutButton = (TextView) findViewCached(R.id.login_out_btn_bg);
        final class LogoutClick extends Lambda implements Function0 {
            public LogoutClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                onLogoutClick();
                return Unit.INSTANCE;
            }

            public final void onLogoutClick() {
                // The token is read while the request is built, which happens before
                // clearAccount() below wipes the local account.
                Completable logoutTask = ApiFactory.getLoginApi().logout(AccountUtils.getToken());
                // Subscribed with no callbacks, so the server logout is neither waited for nor
                // reported; the local account is cleared and the screen closes right away.
                AppExtensionsKt.scheduledIoMainUi(logoutTask).subscribe();
                AccountUtils.clearAccount();
                Analytics.getInstance().logoutClick();
                UserInfoActivity.this.finish();
            }
        }
        AppExtensionsKt.onClick(logoutButton, new LogoutClick());
    }
    
    public final void loadUserInfo() {
        AccountUtils.getUserInfo().subscribe(new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                UserInfoActivity.this.showPage(userInfoBean);
            }

            @Override
            public void onError(ApiError loadError) {
                // An invalid login sends the user back to the login page
                if (ErrorMessages.isAuthError(loadError.getCode())) {
                    loadError.markHandled();
                    AccountUtils.clearAccount();
                    AppNavigator.openLogin(UserInfoActivity.this);
                    UserInfoActivity.this.finish();
                }
            }
        });
    }
    
    /**
     * Runs from the success callback. Each call sets all texts again and registers a fresh
     * password click handler.
     */
    public final void showPage(UserInfoBean userInfoBean) {
        View nameLayout = findViewCached(R.id.name_layout);
        ((TextView) nameLayout.findViewById(R.id.user_info_text_l)).setText(R.string.user_info_name);
        ((TextView) nameLayout.findViewById(R.id.user_info_text_r)).setText(userInfoBean.getName());
        View timeLayout = findViewCached(R.id.time_layout);
        ((TextView) timeLayout.findViewById(R.id.user_info_text_l)).setText(R.string.user_info_register_time);
        ((TextView) timeLayout.findViewById(R.id.user_info_text_r)).setText(DateUtils.formatDate(userInfoBean.getRegisterTime()));
        View typeLayout = findViewCached(R.id.type_layout);
        ((TextView) typeLayout.findViewById(R.id.user_info_text_l)).setText(R.string.user_info_type);
        ((TextView) typeLayout.findViewById(R.id.user_info_text_r))
                .setText(userInfoBean.getSource() == 1 ? "\u624b\u673a\u53f7" : "\u5fae\u4fe1");
        View phoneLayout = findViewCached(R.id.phone_layout);
        ((TextView) phoneLayout.findViewById(R.id.user_info_text_l)).setText(R.string.user_info_phone);
        ((TextView) phoneLayout.findViewById(R.id.user_info_text_r)).setText(userInfoBean.getPhone());
        UserInfoArgs userInfoArgs = getIntent().getParcelableExtra("data_key");
        long passwordTime;
        // Without UserInfoArgs in the intent the time falls back to 0, which the row below treats
        // as no password set.
        if (userInfoArgs != null) {
            passwordTime = userInfoArgs.getPasswordTime();
        } else {
            passwordTime = 0L;
        }
        View pswSetting = findViewCached(R.id.psw_setting);
        ((TextView) pswSetting.findViewById(R.id.user_info_text_l)).setText(R.string.user_info_withdraw_pwd);
        TextView optButton = (TextView) pswSetting.findViewById(R.id.user_info_opt_btn);
        AppExtensionsKt.setVisible(optButton, true);
        TextView optText;
        int textRes;
        // A positive time means a password has been set already
        if (passwordTime > 0L) {
            TextView rightText = (TextView) pswSetting.findViewById(R.id.user_info_text_r);
            AppExtensionsKt.setVisible(rightText, true);
            rightText.setText(getString(R.string.pwd_set_time, DateUtils.formatDate(passwordTime)));
            optText = (TextView) pswSetting.findViewById(R.id.user_info_opt_btn);
            textRes = R.string.pwd_modify;
        } else {
            TextView rightText = (TextView) pswSetting.findViewById(R.id.user_info_text_r);
            AppExtensionsKt.setVisible(rightText, false);
            optText = (TextView) pswSetting.findViewById(R.id.user_info_opt_btn);
            textRes = R.string.pwd_set;
        }
        optText.setText(textRes);
        TextView passwordButton = (TextView) pswSetting.findViewById(R.id.user_info_opt_btn);
        long savedPasswordTime = passwordTime;
        final class PasswordClick extends Lambda implements Function0 {
            public PasswordClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                onPasswordClick();
                return Unit.INSTANCE;
            }

            public final void onPasswordClick() {
                // The flag is true when a password time is positive, telling the captcha page
                // whether an existing password is being changed.
                AppNavigator.openPwdCaptcha(UserInfoActivity.this, new ResetFlagArgs(savedPasswordTime > 0L));
            }
        }
        AppExtensionsKt.onClick(passwordButton, new PasswordClick());
        ((CircleImageView) findViewCached(R.id.face)).setImageResource(R.mipmap.default_avatar);
        CircleImageView face = (CircleImageView) findViewCached(R.id.face);
        AppExtensionsKt.loadUrl(face, userInfoBean.getIcon());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        loadUserInfo();
    }
    
    /**
     * Calls findViewById once per id and keeps the result in viewCache. An id whose lookup
     * returned null is searched again on each call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
