/*
 * Sets the toolbar title and back button over a static licence layout. Its null ad callback keeps
 * BaseActivity from loading the consent config.
 */
package com.symedor.talkingnotification.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;

/**
 * Shows the licences of the libraries the app uses.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(getString(R.string.licenses));
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected ActionListener getAdCallback() {
        // Null means no consent request and no reload after a purchase.
        return null;
    }
}
