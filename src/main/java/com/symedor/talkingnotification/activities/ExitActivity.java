package com.symedor.talkingnotification.activities;

import android.os.Bundle;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;

/**
 * Asks whether to leave the app: yes closes the app's task, no returns to the screen below.
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvYes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.tvNo).setOnClickListener(view -> finish());
    }

    @Override
    protected ActionListener getAdCallback() {
        return null;
    }
}
