/*
 * Shows in a WebView the page whose address arrives as the "url" intent extra, with JavaScript on
 * and the page fitted to the screen width. onCreate calls setupLayout, setupToolbar and
 * setupWebView, and setupLayout itself calls the other two, so both run twice and the page is
 * loaded twice. The toolbar becomes the action bar but is then hidden. No ad callback is supplied.
 */
package com.symedor.talkingnotification.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import butterknife.BindView;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @BindView(R.id.wvAll)
    WebView wvAll;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        setupToolbar();
        setupWebView();
    }

    private void setupLayout() {
        setupToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                wvAll.getLayoutParams();
        // Margins are in pixels: 20 on the left and right, none on top or bottom.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);
        setupWebView();
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tbMain.setVisibility(View.GONE);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupWebView() {
        if (getIntent() == null) {
            finish();
        }
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // Scale 1 together with overview mode and a wide viewport makes the page start zoomed out
        // to its full width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        String url = getIntent().getStringExtra("url");
        wvAll.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // After super.onBackPressed, the call still falls through to the superclass handler
            // below.
            case android.R.id.home:

                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ActionListener getAdCallback() {
        // Returns null because this screen loads no ads.
        return null;
    }
}
