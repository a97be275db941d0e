/*
 * Main menu screen after the splash. It shows a start button, AdMob native and banner ads, and up
 * to four cross-promoted app tiles taken from a cached JSON ad file. onCreate sets up the views
 * and, unless ads were removed, reads the cache and fills the tiles; the adLoad callback reads the
 * file again and refills them. adsOfCategory and adIndex1 to adIndex4 are written by populateAds
 * and read by the click handler to open the matching store page. onResume refreshes the ad views,
 * the entry animations and the ad-free button.
 */
package com.symedor.talkingnotification.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.model.AdDataResponse;
import com.symedor.talkingnotification.datalayers.model.AdsOfThisCategory;
import com.symedor.talkingnotification.datalayers.serverad.OnAdLoaded;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AppFileHelper;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.AdLoader;
import com.symedor.talkingnotification.utils.DialogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StartActivity extends BaseActivity implements ActionListener, OnAdLoaded {

    @BindView(R.id.addPrivacy)
    ImageView addPrivacy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llBoostNow)
    LinearLayout llBoostNow;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.llMyWork)
    LinearLayout llMyWork;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.rlServerAdvertise)
    RelativeLayout rlServerAdvertise;

    @BindView(R.id.tvStartButton)
    AppCompatTextView tvStartButton;

    @BindView(R.id.tvInfoText)
    AppCompatTextView tvInfoText;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tvMyWork)
    AppCompatTextView tvMyWork;
    /**
     * Reset in onResume; nothing reads it.
     */
    boolean startPending;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llStartLayout)
    LinearLayout llStartLayout;
    @BindView(R.id.ivMyWorkGif)
    GifImageView ivMyWorkGif;
    @BindView(R.id.ivRateApp)
    AppCompatImageView ivRateApp;
    @BindView(R.id.ivAddFree)
    AppCompatImageView ivAddFree;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;

    /**
     * Starts empty, so populateAds and the click handler work before any ad file has been read.
     */
    List<AdsOfThisCategory> adsOfCategory = new ArrayList<>();
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.gif_Battery)
    GifImageView gif_Battery;

    /**
     * Four separate instances of the same zoom animation, one per tile image, started at the end
     * of populateAds.
     */
    Animation zoomAnim1,zoomAnim2,zoomAnim3,zoomAnim4;
    /**
     * Last parsed ad file. It is also the only source of the privacy policy URL.
     */
    AdDataResponse adResponse;

    /**
     * Positions in adsOfCategory shown by tiles 1 to 4. They default to 0 until populateAds picks
     * them.
     */
    int adIndex1, adIndex2, adIndex3, adIndex4;
    
    
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Requires llStartLayout to already have a LayoutTransition, otherwise this call throws.
        // CHANGING also animates size changes of its children, not only additions and removals.
        llStartLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        zoomAnim1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);

        // With ads removed, no cross-promo data is read, and the tiles keep the visibility set by
        // the layout.
        if (!AppPref.getInstance(StartActivity.this).getValue("REMOVE_ADS_KEY", false))
            loadAdsData();

        loadGif();
    }


    private void openAdStore(final AdsOfThisCategory adCategory) {

        // Confirming the dialog opens the ad's store URL. An empty URL does nothing, and any
        // failure to start the viewer is swallowed.
        DialogUtils.showAdDialog(this, adCategory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adCategory.getPlayStoreUrl())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(adCategory.getPlayStoreUrl()));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the ad views are requested or hidden each time the screen
        // returns.
        updateAdVisibility();
        startPending = false;
        // The null check guards against missing bindings. The animations replay on every resume,
        // not only the first.
        if (tvStartButton != null) {
            gif_Battery.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            tvStartButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right_start_button));
            tvInfoText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left_start_button));
        }
        if (tvMyWork != null) {
            ivMyWorkGif.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            tvMyWork.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right_start_button));
        }

        // The second check overrides the first. For example, with ads not removed but not
        // installed from the store, the button ends up GONE.
        if (AppPref.getInstance(StartActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            ivAddFree.setVisibility(View.GONE);
        } else {
            ivAddFree.setVisibility(View.VISIBLE);
        }

        if (!AppPref.getInstance(StartActivity.this).getValue("IS_FROM_PLAY_STORE", false))
            ivAddFree.setVisibility(View.GONE);

        super.onResume();
    }

    private void updateAdVisibility() {

        // With consent, native and banner ads are loaded into their containers; without it, both
        // containers are hidden.
        if (AppPref.getInstance(StartActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadNativeAd(flNativeAd, true, this);
            AdLoader.loadBannerAd(rlAds, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
            rlAds.setVisibility(View.GONE);
        }
    }

    GifDrawable gifDrawable;

    private void loadGif() {
        try {
            // Decodes the round launcher icon as a GIF. On IOException the battery view keeps its
            // previous drawable.
            gifDrawable = new GifDrawable(getResources(), R.mipmap.ic_launcher_round);
            gif_Battery.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction() {

        // Same ad logic as updateAdVisibility, and it also hides the server ad block once ads are
        // removed.
        if (AppPref.getInstance(StartActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadNativeAd(flNativeAd, true, StartActivity.this);
            AdLoader.loadBannerAd(rlAds, StartActivity.this);
        } else {
            flNativeAd.setVisibility(View.GONE);
            rlAds.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(StartActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            rlServerAdvertise.setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoad(boolean loaded) {

        if (rlAdLayout != null) {
            String adJson = AppFileHelper.readFile(StartActivity.this);
            if (!TextUtils.isEmpty(adJson)) {
                adResponse = new Gson().fromJson(adJson, AdDataResponse.class);
                // Only the first entry of the response's data list supplies the tiles.
                adsOfCategory = adResponse.getData().get(0).getAdsOfThisCategory();
                populateAds();
            }
        }
        // This check runs whether or not ad data was read, and may replace this screen with
        // DemoActivity.
        if (AppPref.getInstance(StartActivity.this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens ExitActivity instead of closing, and this activity stays in the stack.
        startActivity(new Intent(this, ExitActivity.class));
    }

    private void loadAdsData() {
        // Starts the server fetch with this activity as listener. The lines below fill the tiles
        // right away from whatever the cache holds, and adLoad refreshes them later.
        loadServerAds(this);

        String adJson = AppFileHelper.readFile(StartActivity.this);

        if (!TextUtils.isEmpty(adJson)) {
            adResponse = new Gson().fromJson(adJson, AdDataResponse.class);
            adsOfCategory = adResponse.getData().get(0).getAdsOfThisCategory();
        }

        // Runs even with no cache. The empty list then makes populateAds hide the ad layout.
        populateAds();
    }


    public void populateAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Two or more ads fill tiles 1 and 2. The loop redraws until the indices differ; for
        // example, with 5 ads and adIndex1 = 2, adIndex2 is drawn again until it is not 2.
        if (adsOfCategory.size() >= 2) {
            adIndex1 = randomAdIndex();
            AppFileHelper.loadImage(ivAds1, adsOfCategory.get(adIndex1).getAppLogo(), adsOfCategory.get(adIndex1).getAppName(), tvAds1, StartActivity.this);

            adIndex2 = randomAdIndex();

            while (adIndex1 == adIndex2) {
                adIndex2 = randomAdIndex();
            }

            AppFileHelper.loadImage(ivAds2, adsOfCategory.get(adIndex2).getAppLogo(), adsOfCategory.get(adIndex2).getAppName(), tvAds2, StartActivity.this);
        }

        // Four or more ads make four distinct indices possible, so each redraw loop ends. With
        // exactly 3 ads only tiles 1 and 2 are filled.
        if (adsOfCategory.size() > 3) {

            adIndex3 = randomAdIndex();

            while (adIndex1 == adIndex3 || adIndex2 == adIndex3) {
                adIndex3 = randomAdIndex();
            }

            AppFileHelper.loadImage(ivAds3, adsOfCategory.get(adIndex3).getAppLogo(), adsOfCategory.get(adIndex3).getAppName(), tvAds3, StartActivity.this);

            adIndex4 = randomAdIndex();

            while (adIndex1 == adIndex4 || adIndex2 == adIndex4 || adIndex3 == adIndex4) {
                adIndex4 = randomAdIndex();
            }

            AppFileHelper.loadImage(ivAds4, adsOfCategory.get(adIndex4).getAppLogo(), adsOfCategory.get(adIndex4).getAppName(), tvAds4, StartActivity.this);
        }

        // More than three ads show both tile rows. Two or three show only the first row.
        if (adsOfCategory.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else if (adsOfCategory.size() == 2 || adsOfCategory.size() == 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        } else {
            // An empty list or one ad hides the whole ad layout; tile indices
            // keep their defaults or earlier values.
            rlAdLayout.setVisibility(View.GONE);
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        }
        // The zoom animations start on all four images even when their rows are hidden.
        ivAds1.startAnimation(zoomAnim1);
        ivAds4.startAnimation(zoomAnim4);
        ivAds2.startAnimation(zoomAnim2);
        ivAds3.startAnimation(zoomAnim3);
    }

    /**
     * Returns a uniform index in 0..size-1, since max + 1 equals the list size. It is called only
     * when the list holds at least two ads, as nextInt(0) would throw.
     */
    public int randomAdIndex() {
        Random rand = new Random();
        int max = adsOfCategory.size() - 1;
        return rand.nextInt(max + 1);
    }

    @OnClick({R.id.llBoostNow, R.id.ivAddFree, R.id.rlPolicy, R.id.ivRateApp, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4, R.id.llMyWork})
    public void onViewClicked(View view) {
        // Tile clicks use the index last chosen by populateAds. An index that was never chosen
        // stays 0, which is valid whenever the list is non-empty.
        switch (view.getId()) {
            case R.id.llBoostNow:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
            case R.id.ivAddFree:
                // Purchasing needs a connection. Offline, only a notice is shown, and confirming
                // the dialog runs purchaseRemoveAds.
                if (AppUtils.isOnline(this)) {
                    DialogUtils.showRemoveAdsDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseRemoveAds();
                        }
                    });
                } else DialogUtils.showNoInternetDialog(this);
                break;
            case R.id.ivRateApp:
                DialogUtils.showRateDialog(this, this::onRateClick);
                break;
            case R.id.llAds1:
                if (adsOfCategory.size() > 0)
                    openAdStore(adsOfCategory.get(adIndex1));
                break;
            case R.id.llAds2:
                if (adsOfCategory.size() > 0)
                    openAdStore(adsOfCategory.get(adIndex2));
                break;
            case R.id.llAds3:
                if (adsOfCategory.size() > 0)
                    openAdStore(adsOfCategory.get(adIndex3));
                break;
            case R.id.llAds4:
                if (adsOfCategory.size() > 0)
                    openAdStore(adsOfCategory.get(adIndex4));
                break;
            case R.id.llMyWork:
                openAvatar();
                break;
        }
    }

    private void onRateClick(View v) {
        AppUtils.openPlayStore(this);
    }

    private void openAvatar() {
        startActivity(new Intent(this, AvatarActivity.class));
    }

    private void openPrivacyPolicy() {
        // The privacy URL comes only from the ad response; until ad data is read there is none.
        if (adResponse == null) {
            return;
        }
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // The policy activity receives the URL under the "url" extra.
        intent.putExtra("url", adResponse.getPrivacyUrl());
        launchActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected ActionListener getAdCallback() {
        // The base activity reports back to onAction through this callback.
        return this;
    }
}
