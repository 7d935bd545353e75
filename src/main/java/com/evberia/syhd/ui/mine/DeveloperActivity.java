/*
 * Lets a developer pick the release or debug environment and optionally override the API and H5
 * hosts, then shows the hosts now in effect. The radio group shows release only for environment 0
 * and debug for any other value.
 */
package com.evberia.syhd.ui.mine;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evberia.syhd.R;

import app.api3.ApiEnv;
import app.api3.ApiHosts;
import app.base.BaseActivity;
import app.util2.StringUtils;

/**
 * Developer settings: which environment and which API and H5 hosts the app talks to.
 */
public class DeveloperActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        RadioGroup envGroup = findView(R.id.dev_env);
        envGroup.check(ApiEnv.getEnv() == 0 ? R.id.dev_env_release : R.id.dev_env_debug);
        EditText apiHost = findView(R.id.dev_api_host);
        EditText h5Host = findView(R.id.dev_h5_host);
        showHosts();
        findView(R.id.dev_save).setOnClickListener(v -> {
            ApiEnv.setEnv(envGroup.getCheckedRadioButtonId() == R.id.dev_env_release ? 0 : 1);
            // Hosts are cleared before saving. Saving with either box empty therefore drops any
            // earlier override, and both boxes must be filled to store a new pair.
            ApiHosts.clearHosts();
            String api = apiHost.getText().toString().trim();
            String h5 = h5Host.getText().toString().trim();
            if (!StringUtils.isEmpty(api) && !StringUtils.isEmpty(h5)) {
                ApiHosts.saveHosts(api, h5);
            }
            showHosts();
        });
        findView(R.id.dev_clear).setOnClickListener(v -> {
            ApiEnv.setEnv(ApiEnv.getDefaultEnv());
            ApiHosts.clearHosts();
            showHosts();
        });
    }

    public void showHosts() {
        TextView current = findView(R.id.dev_current);
        // Reads both hosts again after each change, so the text shows what ApiHosts returns now,
        // host 0 above host 1.
        current.setText(ApiHosts.getHost(0) + "\n" + ApiHosts.getHost(1));
    }
}
