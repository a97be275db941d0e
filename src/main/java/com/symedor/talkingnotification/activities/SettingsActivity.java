/*
 * Settings screen that shows stored on/off options as checkboxes and writes every change back
 * through AppPref. onCreate loads a banner, hides the consent and in-app rows based on stored
 * flags, and seeds each checkbox from its key. Only after that does it attach listeners, so
 * seeding never writes back. Row taps only flip the checkbox, and the checkbox's change listener
 * saves the value, so each setting has one write path. The prefix-text and voice-speed dialogs
 * write to the same store. Consent and privacy need remote config; when it is missing they load it
 * first and continue in onAction or onComplete.
 */
package com.symedor.talkingnotification.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.ads.CompletionListener;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AdLoader;
import com.symedor.talkingnotification.utils.AppConfig;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.DialogUtils;

public class SettingsActivity extends BaseActivity implements ActionListener, CompletionListener {

    /**
     * Preference store used by every listener and dialog; assigned in onCreate before any listener
     * is attached, so the handlers never see it unset.
     */
    AppPref appPref;
    /**
     * The view fields below are filled by SettingsActivity_ViewBinding from these ids and set back
     * to null by its unbind.
     */
    @BindView(R.id.llSpeakAppName)
    LinearLayout llSpeakAppName;
    @BindView(R.id.cbSpeakAppName)
    AppCompatCheckBox cbSpeakAppName;
    @BindView(R.id.llReadContent)
    LinearLayout llReadContent;
    @BindView(R.id.cbReadContent)
    AppCompatCheckBox cbReadContent;
    @BindView(R.id.llShakeStop)
    LinearLayout llShakeStop;
    @BindView(R.id.cbShakeStop)
    AppCompatCheckBox cbShakeStop;
    @BindView(R.id.llSelectVoiceSpeed)
    LinearLayout llSelectVoiceSpeed;
    @BindView(R.id.llPreview)
    LinearLayout llPreview;
    @BindView(R.id.llStickyNotification)
    LinearLayout llStickyNotification;
    @BindView(R.id.cbStickyNotification)
    AppCompatCheckBox cbStickyNotification;
    @BindView(R.id.tvLicenses)
    AppCompatTextView tvLicenses;
    @BindView(R.id.tvConsent)
    AppCompatTextView tvConsent;
    @BindView(R.id.tvInApp)
    AppCompatTextView tvInApp;
    @BindView(R.id.llShowAvatar)
    LinearLayout llShowAvatar;
    @BindView(R.id.cbShowAvatar)
    AppCompatCheckBox cbShowAvatar;
    @BindView(R.id.tvCheckUpdate)
    AppCompatTextView tvCheckUpdate;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llPrefixText)
    LinearLayout llPrefixText;
    @BindView(R.id.tvRateApp)
    AppCompatTextView tvRateApp;
    @BindView(R.id.tvShareApp)
    AppCompatTextView tvShareApp;
    @BindView(R.id.tvPrivacy)
    AppCompatTextView tvPrivacy;
    @BindView(R.id.viewConsent)
    View viewConsent;
    @BindView(R.id.viewInApp)
    View viewInApp;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are read right after this call, so they must already be assigned when it
        // returns.
        super.onCreate(savedInstanceState);

        AdLoader.loadBannerAd(rlAds, this);


        appPref = AppPref.getInstance(this);

        // Either flag alone hides the consent row: ads removed, or IS_FROM_PLAY_STORE false.
        // Example: REMOVE_ADS_KEY false and IS_FROM_PLAY_STORE false still hides it.
        if (AppPref.getInstance(appContext).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            tvConsent.setVisibility(View.GONE);
            viewConsent.setVisibility(View.GONE);
        }

        // A separate test, so the row stays visible only when all three hold: ads not removed,
        // IS_FROM_PLAY_STORE true and EEA_USER true.
        if (!AppPref.getInstance(appContext).getValue("EEA_USER", false)) {
            tvConsent.setVisibility(View.GONE);
            viewConsent.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty("YOUR_BASE64_ENCODED_PUBLIC_KEY")) {
            tvInApp.setVisibility(View.GONE);
            viewInApp.setVisibility(View.GONE);
        }

        // Seeded before setCheckedListeners runs, so these calls persist nothing. The second
        // argument is the value shown when the key was never saved, e.g. READ_CONTENT starts
        // unchecked and the others start checked.
        cbSpeakAppName.setChecked(appPref.getValue("SPEAK_APP_NAME", true));
        cbReadContent.setChecked(appPref.getValue("READ_CONTENT", false));
        cbShakeStop.setChecked(appPref.getValue("SHAKE_STOP", true));
        cbStickyNotification.setChecked(appPref.getValue("SHOW_NOTI", true));
        cbShowAvatar.setChecked(appPref.getValue("SHOW_AVATAR", true));

        setCheckedListeners();

        setRowClickListeners();

    }

    @OnClick(R.id.llPrefixText)
    public void onPrefixText() {
        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_prefix_text, null);
        AppCompatTextView tvOk = viewInflated.findViewById(R.id.tvOk);
        AppCompatTextView tvCancel = viewInflated.findViewById(R.id.tvCancel);
        final EditText edtPrefixText = viewInflated.findViewById(R.id.edtPrefixText);
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps are ignored, so the dialog closes only through OK or Cancel.
        dialog.setCancelable(false);
        dialog.setContentView(viewInflated);

        edtPrefixText.setText(appPref.getValue("PREFIX_TEXT", ""));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edtPrefixText.getText().equals("")) {
                    // Trimmed before saving: " Hi " is stored as "Hi", and input of only spaces is
                    // stored as "".
                    appPref.setValue("PREFIX_TEXT", edtPrefixText.getText().toString().trim());
                } else {
                    appPref.setValue("PREFIX_TEXT", "");
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.llPreview, R.id.llSelectVoiceSpeed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPreview:
                openPreview();
                break;
            case R.id.llSelectVoiceSpeed:
                View viewInflated = getLayoutInflater().inflate(R.layout.dialog_voice_speed, null);
                AppCompatTextView tvOk = viewInflated.findViewById(R.id.tvVoiceSpeedCancel);
                RadioButton rbSlow = viewInflated.findViewById(R.id.rbSlow);
                RadioButton rbFast = viewInflated.findViewById(R.id.rbFast);
                RadioButton rbNormal = viewInflated.findViewById(R.id.rbNormal);
                RadioButton rbVeryFast = viewInflated.findViewById(R.id.rbVeryFast);

                // Each radio button mirrors its own boolean key. NORMAL_SPEED defaults to true, so
                // with nothing saved, Normal shows as selected.
                rbSlow.setChecked(appPref.getValue("SLOW_SPEED", false));
                rbNormal.setChecked(appPref.getValue("NORMAL_SPEED", true));
                rbFast.setChecked(appPref.getValue("FAST_SPEED", false));
                rbVeryFast.setChecked(appPref.getValue("VERY_FAST_SPEED", false));

                final Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setContentView(viewInflated);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing writes nothing, because each choice was already saved by the
                        // checked listeners below.
                        dialog.dismiss();
                    }
                });

                // Attached after seeding, so the initial setChecked calls write nothing. Each
                // listener stores only its own key whenever that button's state changes.
                rbSlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appPref.setValue("SLOW_SPEED", isChecked);
                    }
                });

                rbNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appPref.setValue("NORMAL_SPEED", isChecked);
                    }
                });

                rbFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appPref.setValue("FAST_SPEED", isChecked);
                    }
                });

                rbVeryFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appPref.setValue("VERY_FAST_SPEED", isChecked);
                    }
                });

                dialog.show();
                break;
        }
    }

    @OnClick({R.id.tvLicenses, R.id.tvConsent, R.id.tvInApp, R.id.tvCheckUpdate, R.id.tvRateApp, R.id.tvShareApp, R.id.tvPrivacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLicenses:
                openLicenses();
                break;
            case R.id.tvConsent:
                // The consent flow needs the network and does nothing once ads are removed.
                // Without cached config, loading runs with this activity as the ActionListener;
                // otherwise the consent form opens directly with the cached config.
                if (AppUtils.isOnline(this)) {
                    if (!AppPref.getInstance(appContext).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppConfig.config == null) {
                            loadConfig((ActionListener) this);
                        } else {
                            showConsent(true, this, AppConfig.config);
                        }
                    }

                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            case R.id.tvInApp:
                if (AppUtils.isOnline(this)) {
                    DialogUtils.showInAppDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseRemoveAds();
                        }
                    });
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            case R.id.tvCheckUpdate:
                DialogUtils.showUpdateDialog(this);
                break;
            case R.id.tvRateApp:
                // The rate dialog's positive action is routed to onRateAppClicked.
                DialogUtils.showRateDialog(this, v -> onRateAppClicked(v));
                break;
            case R.id.tvShareApp:
                AppUtils.shareApp(this, getString(R.string.shareapp_msg));
                break;
            case R.id.tvPrivacy:
                if (AppUtils.isOnline(this)) {
                    // The privacy page needs its URL from AppConfig.config. If the config is not
                    // loaded yet, loading runs with this activity as the CompletionListener and
                    // onComplete opens the page; otherwise the page opens at once.
                    if (AppConfig.config == null) {
                        loadConfig((CompletionListener) this);
                    } else {
                        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                        intent.putExtra("url", AppConfig.config.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
        }
    }

    private void onRateAppClicked(View view) {
        AppUtils.openPlayStore(this);
    }

    private void openPreview() {
        Intent intent = new Intent(this, PreviewActivity.class);
        startActivity(intent);
    }

    /**
     * Tapping a whole row flips its checkbox. Saving happens in that checkbox's change listener,
     * so a row tap and a direct tap on the box take the same path.
     */
    private void setRowClickListeners() {
        llSpeakAppName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSpeakAppName.isChecked()) {
                    cbSpeakAppName.setChecked(false);
                } else {
                    cbSpeakAppName.setChecked(true);
                }
            }
        });

        llShowAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbShowAvatar.isChecked()) {
                    cbShowAvatar.setChecked(false);
                } else {
                    cbShowAvatar.setChecked(true);
                }
            }
        });

        llStickyNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbStickyNotification.isChecked()) {
                    cbStickyNotification.setChecked(false);
                } else {
                    cbStickyNotification.setChecked(true);
                }
            }
        });

        llReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbReadContent.isChecked()) {
                    cbReadContent.setChecked(false);
                } else {
                    cbReadContent.setChecked(true);
                }
            }
        });

        llShakeStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbShakeStop.isChecked()) {
                    cbShakeStop.setChecked(false);
                } else {
                    cbShakeStop.setChecked(true);
                }
            }
        });
    }

    /**
     * Each checkbox saves its checked state under its own key on every change, whether the change
     * comes from the box or from its row.
     */
    private void setCheckedListeners() {
        cbSpeakAppName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPref.setValue("SPEAK_APP_NAME", isChecked);
            }
        });

        cbShowAvatar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPref.setValue("SHOW_AVATAR", isChecked);
            }
        });

        cbReadContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPref.setValue("READ_CONTENT", isChecked);
            }
        });

        cbStickyNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPref.setValue("SHOW_NOTI", isChecked);
            }
        });

        cbShakeStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPref.setValue("SHAKE_STOP", isChecked);
            }
        });
    }

    private void openLicenses() {
        Intent intent = new Intent(this, LicenseDetailActivity.class);
        launchActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            tvConsent.setVisibility(View.GONE);
            viewConsent.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            tvInApp.setVisibility(View.GONE);
            rlAds.setVisibility(View.GONE);
            viewInApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAction() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            tvConsent.setVisibility(View.GONE);
            viewConsent.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            tvInApp.setVisibility(View.GONE);
            viewInApp.setVisibility(View.GONE);
            rlAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConfig.config.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    @Override
    protected ActionListener getAdCallback() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
