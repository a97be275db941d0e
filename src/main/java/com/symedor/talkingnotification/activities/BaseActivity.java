/*
 * Every subclass supplies its layout and an optional ActionListener. onCreate sets the content,
 * binds views and, while no consent is stored and ads are not removed, requests the consent
 * config. That request flows through onConfigLoaded, which either runs the listener at once or
 * shows the consent dialog; the dialog's choice is saved, posted and then runs the listener. A
 * purchase goes from purchaseRemoveAds through IabHelper setup and the purchase flow, returns
 * through onActivityResult and ends in onPurchaseFinished, with the helper disposed in onDestroy.
 */
package com.symedor.talkingnotification.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.ads.CompletionListener;
import com.symedor.talkingnotification.datalayers.model.AdDataResponse;
import com.symedor.talkingnotification.datalayers.model.Consent;
import com.symedor.talkingnotification.datalayers.model.ConsentResponse;
import com.symedor.talkingnotification.datalayers.retrofit.ApiInterface;
import com.symedor.talkingnotification.datalayers.retrofit.RetrofitProvider;
import com.symedor.talkingnotification.datalayers.serverad.OnAdLoaded;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.inapp.IabHelper;
import com.symedor.talkingnotification.inapp.IabResult;
import com.symedor.talkingnotification.utils.AppConfig;
import com.symedor.talkingnotification.utils.AppFileHelper;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.PermissionHelper;
import com.symedor.talkingnotification.utils.StaticData;
import com.symedor.talkingnotification.utils.logging.EventLogger;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: sets the layout, binds its views, and holds what the screens share: the
 * runtime permission, the server ads, the ads consent and the ad-removal purchase. Server answers
 * are handled on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * IabHelper compares each activity result against this code to recognise the purchase's
     * result.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    protected Context appContext;
    /**
     * The runtime permission that the splash asks for.
     */
    protected String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    protected int permissionRequestCode = 101;
    /**
     * Holds at most one helper: it is replaced on each purchase attempt and disposed in onDestroy.
     */
    private IabHelper iabHelper;

    protected abstract Integer getLayoutId();

    /**
     * The screen's listener for consent and ad-removal changes; null when it has none.
     */
    protected abstract ActionListener getAdCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        StaticData.screenWidth = getResources().getDisplayMetrics().widthPixels;

        AppPref appPref = AppPref.getInstance(this);
        // The config is requested only once per install path: after consent is recorded or ads are
        // bought, later screens skip the request.
        if (AppUtils.isOnline(this) && !appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false)
                && !appPref.getValue(AppPref.REMOVE_ADS_KEY, false) && getAdCallback() != null) {
            loadConfig(getAdCallback());
        }
    }

    protected void requestAppPermissions() {
        PermissionHelper.requestPermissions(this, permissions, permissionRequestCode);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Fetches this app's ads from the ad server, stores the answer and its status-change flag, then
     * tells onAdLoaded whether it worked.
     */
    public void loadServerAds(final OnAdLoaded onAdLoaded) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(StaticData.APP_KEY).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, final Response<AdDataResponse> response) {
                runOnUiThread(() -> {
                    AdDataResponse adDataResponse = response.body();
                    // A null body, which Retrofit gives for HTTP error codes, or an error flag
                    // counts as not loaded, and the stored file is left as it was.
                    boolean loaded = adDataResponse != null && !adDataResponse.getIsError();
                    if (loaded) {
                        AppFileHelper.writeFile(appContext, new Gson().toJson(adDataResponse));
                        // Stores true only when a change status is present and marked suspended;
                        // otherwise it stores false.
                        AppPref.getInstance(appContext).setValue("isStatusChanged", adDataResponse.getChangeStatus() != null && adDataResponse.getChangeStatus().getIsSuspended());
                    }
                    onAdLoaded.adLoad(loaded);
                });
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                runOnUiThread(() -> onAdLoaded.adLoad(false));
            }
        });
    }

    /**
     * Loads the consent config. An EEA user is then asked for consent; anyone else has consent
     * recorded and the listener runs at once. It also runs when the server can't be reached.
     */
    public void loadConfig(ActionListener actionListener) {
        // Runs the consent flow and ends by calling actionListener.onAction.
        requestConfig(actionListener, null);
    }

    /**
     * Loads the consent config and runs the listener once it is there.
     */
    public void loadConfig(CompletionListener completionListener) {
        // Skips the consent dialog and only calls completionListener.onComplete after the config
        // is stored.
        requestConfig(null, completionListener);
    }

    private void requestConfig(final ActionListener actionListener, final CompletionListener completionListener) {
        // Identifies the app to the consent server by its app key and package name; postConsent
        // sends the same two keys.
        HashMap<String, Object> request = new HashMap<>();
        request.put("appKey", StaticData.APP_KEY);
        request.put("packageName", getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(request).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, final Response<Consent> response) {
                runOnUiThread(() -> onConfigLoaded(response.body(), actionListener, completionListener));
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                // A network failure is handled exactly like an empty answer.
                runOnUiThread(() -> onConfigLoaded(null, actionListener, completionListener));
            }
        });
    }

    private void onConfigLoaded(Consent consent, ActionListener actionListener, CompletionListener completionListener) {
        // On any missing part, only an ActionListener is run; a CompletionListener is not called
        // in this case.
        if (consent == null || consent.getIsError() || consent.getData() == null) {
            EventLogger.log("consent", "config not loaded");
            if (actionListener != null) {
                actionListener.onAction();
            }
            return;
        }
        // Keeps the config in AppConfig.config so that other code can read it after this call.
        AppConfig.config = consent;
        AppPref appPref = AppPref.getInstance(appContext);
        appPref.setValue(AppPref.EEA_USER_KEY, consent.getData().getIsEeaUser());
        // With a completion listener, the EEA flag is saved but the consent flag is left unchanged
        // and no dialog is shown.
        if (completionListener != null) {
            completionListener.onComplete();
        } else if (consent.getData().getIsEeaUser()) {
            // The cancelable argument is whether consent was already stored. From the onCreate
            // path it is false, so the dialog can only be closed by choosing.
            showConsent(appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false), actionListener, consent);
        } else {
            appPref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
            // A non-EEA user has consent stored as set, so later screens skip the config request.
            // This path needs a non-null actionListener.
            actionListener.onAction();
        }
    }

    /**
     * Asks the user to choose personalised or non-personalised ads; the choice is saved, posted to
     * the consent server, and then the listener runs. Only a cancelable dialog can be closed
     * without a choice.
     */
    public void showConsent(boolean cancelable, final ActionListener actionListener, final Consent consent) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_consent);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.findViewById(R.id.tvConsentPrivacy).setOnClickListener(view -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            // The privacy policy address comes from the config's account and is passed under the
            // "url" extra.
            intent.putExtra("url", consent.getData().getAccount().getUrlPp());
            startActivity(intent);
        });
        dialog.findViewById(R.id.tvPersonalized).setOnClickListener(view -> onConsentChosen(dialog, true, actionListener));
        dialog.findViewById(R.id.tvNonPersonalized).setOnClickListener(view -> onConsentChosen(dialog, false, actionListener));
        dialog.show();
    }

    private void onConsentChosen(Dialog dialog, boolean personalized, ActionListener actionListener) {
        AppPref appPref = AppPref.getInstance(appContext);
        // The choice is saved before the post and before the listener runs, so the listener sees
        // the new values. The non-personalised flag is the inverse of the choice.
        appPref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        appPref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, !personalized);
        postConsent(personalized);
        dialog.dismiss();
        actionListener.onAction();
    }

    private void postConsent(boolean personalized) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("appKey", StaticData.APP_KEY);
        request.put("packageName", getPackageName());
        request.put("isPersonalized", personalized);
        // The post's outcome is only logged. The local choice stays saved even if the post fails.
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(request).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                EventLogger.log("consent", "posted: " + response.code());
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                EventLogger.log("consent", "not posted: " + t.getMessage());
            }
        });
    }

    /**
     * Buys the ad removal through Google Play. Only a purchase that Play reports as paid removes
     * the ads; any other answer is told to the user.
     */
    public void purchaseRemoveAds() {
        if (iabHelper != null) {
            // A repeated purchase tap first unbinds the previous helper's service.
            iabHelper.dispose();
        }
        iabHelper = new IabHelper(this);
        iabHelper.startSetup(setupResult -> {
            if (setupResult.isSuccess()) {
                // Launching and a failed setup both end in onPurchaseFinished, so the user always
                // gets a toast.
                iabHelper.launchPurchaseFlow(this, StaticData.REMOVE_ADS_SKU, PURCHASE_REQUEST_CODE, this::onPurchaseFinished);
            } else {
                onPurchaseFinished(setupResult);
            }
        });
    }

    private void onPurchaseFinished(IabResult result) {
        EventLogger.log("purchase", result.toString());
        if (result.isSuccess()) {
            // Storing REMOVE_ADS_KEY also makes later onCreate calls skip the consent request.
            AppPref.getInstance(appContext).setValue(AppPref.REMOVE_ADS_KEY, true);
            Toast.makeText(this, R.string.purchase_done, Toast.LENGTH_LONG).show();
            if (getAdCallback() != null) {
                getAdCallback().onAction();
            }
        } else {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper consumes its own purchase result; any other result goes to the normal
        // handling.
        if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (iabHelper != null) {
            // Unbinds the billing service and drops the helper, so a late result is no longer
            // matched.
            iabHelper.dispose();
            iabHelper = null;
        }
        super.onDestroy();
    }
}
