/*
 * Reads the ad server's answer from the local file that BaseActivity.loadServerAds writes, parses
 * it with Gson and adds one row per advertised app to a vertical list. Apps are listed across all
 * categories, in category order and then in ad order. Each row loads the app's logo and name and
 * opens its store link when tapped. When the file is empty, the list stays empty.
 */
package com.symedor.talkingnotification.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.model.AdData;
import com.symedor.talkingnotification.datalayers.model.AdDataResponse;
import com.symedor.talkingnotification.datalayers.model.AdsOfThisCategory;
import com.symedor.talkingnotification.utils.AppFileHelper;

/**
 * The app centre: lists every app of the stored server ads; a tap opens the app's store link.
 */
public class AdvertisementActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(getString(R.string.app_center));
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        // TextUtils.isEmpty treats null as empty, so a missing file and an empty file both skip
        // parsing.
        String adJson = AppFileHelper.readFile(this);
        if (!TextUtils.isEmpty(adJson)) {
            AdDataResponse adResponse = new Gson().fromJson(adJson, AdDataResponse.class);
            LinearLayout llAdList = findViewById(R.id.llAdList);
            // Flattens the two levels, so an app listed under two categories gets two rows.
            for (AdData adData : adResponse.getData()) {
                for (AdsOfThisCategory ad : adData.getAdsOfThisCategory()) {
                    llAdList.addView(createAdRow(llAdList, ad));
                }
            }
        }
    }

    private View createAdRow(LinearLayout parent, final AdsOfThisCategory ad) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while addView in onCreate does the only attach.
        View row = getLayoutInflater().inflate(R.layout.item_advertisement, parent, false);
        AppFileHelper.loadImage(row.findViewById(R.id.ivAdLogo), ad.getAppLogo(), ad.getAppName(), row.findViewById(R.id.tvAdName), this);
        row.setOnClickListener(view -> {
            // A row whose ad has no store link does nothing when tapped.
            if (!TextUtils.isEmpty(ad.getPlayStoreUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPlayStoreUrl())));
            }
        });
        return row;
    }

    @Override
    protected ActionListener getAdCallback() {
        // Returning null makes BaseActivity.onCreate skip loading the consent config, and after a
        // purchase no screen callback runs.
        return null;
    }
}
