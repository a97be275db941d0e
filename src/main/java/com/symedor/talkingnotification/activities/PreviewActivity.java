/*
 * Shows a talking boy or girl avatar, chosen by SELECT_APP_AVATAR_BOY (boy by default), while
 * text-to-speech plays. A launch with the "service" extra hides the toolbar when it is true and
 * closes on a timer while notification speech runs. A launch without it shows a banner ad. A
 * launch with neither extra starts PreviewService and sets the preview title. A true "tts"
 * extra finishes the task at once. Back stops preview speech if PreviewService.ttsPreview is
 * speaking.
 */
package com.symedor.talkingnotification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.notification.service.PreviewService;
import com.symedor.talkingnotification.notification.service.TTSService;
import com.symedor.talkingnotification.utils.AdLoader;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.logging.EventLogger;

public class PreviewActivity extends BaseActivity implements ActionListener {
    /**
     * Holds the last timer started in onCreate; the tts branch cancels it, so its onFinish does
     * not run later.
     */
    CountDownTimer autoCloseTimer;
    /**
     * Set from the "service" extra and forced to true by a true "tts" extra.
     */
    boolean fromService;


    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivImagePreview)
    AppCompatImageView ivImagePreview;
    AppPref appPref;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    /**
     * Set when back stopped the preview speech.
     */
    boolean stoppedTts = false;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(this);
        // Replaces any click listener already on ivBack; both this one and the bound onBack end in
        // onBackPressed.
        ivBack.setOnClickListener((view -> onBackClicked(view)));

        if (getIntent().hasExtra("service")) {
            fromService = getIntent().getBooleanExtra("service", false);
            // Only a true value hides the toolbar, stops a running PreviewService and loads the
            // avatar. A false value still reaches the timer check below.
            if (getIntent().getBooleanExtra("service", false)) {
                tbMain.setVisibility(View.GONE);
                if (AppUtils.isServiceRunning(this, PreviewService.class)) {
                    stopService(new Intent(this, PreviewService.class));
                }

                if (appPref.getValue("SELECT_APP_AVATAR_BOY", true)) {
                    Glide.with(this).load(R.drawable.boy_talking).into(ivImagePreview);
                } else {
                    Glide.with(this).load(R.drawable.girl_talking).into(ivImagePreview);
                }
            }

            // While notification speech plays, the screen stays 10 s when READ_CONTENT is on and 2
            // s otherwise. Each timer ticks only once, at its end. If nothing is speaking, it
            // closes at once.
            if (TTSService.ttsForNotification.isSpeaking()) {
                if (appPref.getValue("READ_CONTENT", false)) {
                    autoCloseTimer = new CountDownTimer(10000, 10000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            finish();
                        }
                    }.start();
                } else {
                    autoCloseTimer = new CountDownTimer(2000, 2000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            finish();
                        }
                    }.start();
                }
            } else {
                finish();
            }

        } else {
            setupAds();

        }
        // A true "tts" extra runs finishAffinity, which closes this and the activities below it in
        // the task. The timer is cancelled first, so finish is not called again, and the event is
        // logged.
        if (getIntent().hasExtra("tts")) {
            if (getIntent().getBooleanExtra("tts", false)) {
                fromService = true;
                finishAffinity();
                if (autoCloseTimer != null) {
                    autoCloseTimer.cancel();
                }
                EventLogger.logEvent("success", "true");
            }
        } else if (!getIntent().hasExtra("service")) {
            // Runs only for the plain preview, with neither the "tts" nor the "service" extra.
            tvToolbarTitle.setText(getString(R.string.preview));
            startService(new Intent(this, PreviewService.class));

            if (appPref.getValue("SELECT_APP_AVATAR_BOY", true)) {
                Glide.with(this).load(R.drawable.boy_talking).into(ivImagePreview);
            } else {
                Glide.with(this).load(R.drawable.girl_talking).into(ivImagePreview);
            }


            // After 1.5 s it sets the avatar straight from resources, replacing what Glide loaded.
            // The null check covers views already cleared by unbind.
            autoCloseTimer = new CountDownTimer(1500, 1500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (ivImagePreview != null) {
                        if (appPref.getValue("SELECT_APP_AVATAR_BOY", true)) {
                            ivImagePreview.setImageDrawable(getResources().getDrawable(R.drawable.boy_talking));

                        } else {
                            ivImagePreview.setImageDrawable(getResources().getDrawable(R.drawable.girl_talking));
                        }
                    }
                }
            }.start();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupAds() {
        AdLoader.loadBannerAd(rlAds, this);
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If preview speech is playing, it is stopped and normal back handling follows; otherwise
        // the screen just finishes.
        if (PreviewService.ttsPreview != null && PreviewService.ttsPreview.isSpeaking()) {
            stoppedTts = true;
            PreviewService.ttsPreview.stop();
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onAction() {
        setupAds();
    }

    @Override
    protected ActionListener getAdCallback() {
        return this;
    }
}
