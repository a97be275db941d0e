/*
 * Parses the saved JSON into an AdDataResponse once in onCreate and fills the logo, description
 * and button views from its ChangeStatus. The parsed object stays in adData so a later tap on
 * tvNavigate can open its Play Store link.
 */
package com.symedor.talkingnotification.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.model.AdDataResponse;
import com.symedor.talkingnotification.datalayers.model.ChangeStatus;
import com.symedor.talkingnotification.utils.AppFileHelper;
import com.google.gson.Gson;

/**
 * Shows promotional data read from a local JSON file and opens its store link; it has no ad callback
 * and back leaves the whole task.
 */
public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    /**
     * Set by bindData during onCreate and read again by onViewClicked; nothing else changes it.
     */
    AdDataResponse adData;
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        bindData();

    }

    private void bindData() {
        String jsonString = AppFileHelper.readFile(this);
        Gson gson = new Gson();
        adData = gson.fromJson(jsonString, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();

        // A failed logo load is only logged, so the description and button text are still set.
        try{
            Glide.with(this).load(changeStatus.getAppLogo()).into(ivLogo);
        }catch (Exception e){
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text may hold "name##label"; otherwise it is the label alone
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] strings = changeStatus.getButtonText().split("##");
            // For "Rate##Open" the split gives two parts, so tvName shows "Rate" and tvNavigate
            // shows "Open". Text with no "##" or with several, such as "a##b##c", takes the else
            // branch and tvName is not set at all.
            tvName.setText(strings[0]);
            tvNavigate.setText(strings[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        openUrl(adData.getChangeStatus().getPlayStoreUrl());
    }

    private void openUrl(String url) {
        // A null or empty URL does nothing. Any failure to start the viewer, such as no app
        // handling the link, is swallowed.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    protected ActionListener getAdCallback() {
        return null;
    }
}
