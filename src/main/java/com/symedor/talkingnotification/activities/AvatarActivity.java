/*
 * Stores the avatar choice as one boolean in AppPref, true for the boy and false for the girl, and
 * shows it through the selected state of the two images. Each tap writes the preference first and
 * then redraws from it, so the screen always mirrors what is stored. A native ad fills the frame
 * on create. It is loaded again in onAction, which BaseActivity calls after a consent or
 * ad-removal change.
 */
package com.symedor.talkingnotification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AdLoader;

/**
 * Lets the user choose the boy or the girl avatar, which also sets the voice pitch, and preview it.
 */
public class AvatarActivity extends BaseActivity implements ActionListener {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivBoyAvatar)
    AppCompatImageView ivBoyAvatar;
    @BindView(R.id.ivGirlAvatar)
    AppCompatImageView ivGirlAvatar;
    @BindView(R.id.tvPreviewAvatar)
    AppCompatTextView btnPreview;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before showSelectedAvatar and onAction read it.
        appPref = AppPref.getInstance(this);
        tvToolbarTitle.setText(getString(R.string.avatar));
        AdLoader.loadNativeAd(flNativeAd, true, this);
        showSelectedAvatar();
    }

    private void showSelectedAvatar() {
        // With no stored choice, the default true shows the boy as selected.
        boolean boy = appPref.getValue(AppPref.SELECT_APP_AVATAR_BOY, true);
        ivBoyAvatar.setSelected(boy);
        ivGirlAvatar.setSelected(!boy);
    }

    /**
     * The two avatar cases only write the preference and redraw. Preview opens a separate screen
     * that reads the choice itself.
     */
    @OnClick({R.id.ivBack, R.id.ivBoyAvatar, R.id.ivGirlAvatar, R.id.tvPreviewAvatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBoyAvatar:
                appPref.setValue(AppPref.SELECT_APP_AVATAR_BOY, true);
                showSelectedAvatar();
                break;
            case R.id.ivGirlAvatar:
                appPref.setValue(AppPref.SELECT_APP_AVATAR_BOY, false);
                showSelectedAvatar();
                break;
            case R.id.tvPreviewAvatar:
                startActivity(new Intent(this, PreviewActivity.class));
                break;
        }
    }

    @Override
    public void onAction() {
        // Runs after the consent choice is recorded, after the config fails to load, or after the
        // ad removal is bought, so the ad is loaded again.
        AdLoader.loadNativeAd(flNativeAd, true, this);
    }

    @Override
    protected ActionListener getAdCallback() {
        // Returning this lets BaseActivity.onCreate request the consent config when the device is
        // online, no consent is stored and ads are not removed.
        return this;
    }
}
