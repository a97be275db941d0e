/*
 * Runs one in-app purchase through Play's billing service, API version 3. startSetup binds to the
 * service and reports whether billing is supported. launchPurchaseFlow then asks for a buy intent
 * and starts it for a result, after storing the request code, product and listener.
 * handleActivityResult matches the activity result against that stored state, clears it and
 * reports whether the returned purchase data names the product. dispose unbinds the service.
 */
package com.symedor.talkingnotification.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * Buys one in-app product through Google Play's billing service (API version 3): binds to the
 * service, asks it for a buy intent, runs that intent and reads the purchase from its result.
 */
public class IabHelper {
    /**
     * Zero and the small positive codes come from Play; the negative codes are this helper's own
     * failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    /**
     * Binding and unbinding use the application context, so dispose must run on the same helper
     * that bound.
     */
    private final Context mContext;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConnection;
    /**
     * Pending purchase state, set by launchPurchaseFlow and used up by handleActivityResult.
     */
    private int mRequestCode;
    private String mSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Binds to Play's billing service and reports whether in-app billing is supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Stays "unavailable" if the binder cannot be turned into the service interface.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Only response 0 counts as a successful setup.
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing unavailable."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the service intent explicit, which Android 5.0 and later
        // require for bindService.
        serviceIntent.setPackage("com.android.vending");
        // When binding fails, the connection is cleared so that dispose does not unbind, and the
        // listener is told at once.
        if (!mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            mServiceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Asks for a buy intent for sku and starts it; the outcome arrives through handleActivityResult,
     * or at once when Play answers with an error.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // Requires a connected service, so it must be called only after setup succeeds. The
            // developer payload is empty.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            // A bundle without a response code is treated as a bad response.
            int response = buyIntentBundle.getInt("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."));
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the intent starts, so that the result arriving later can be matched.
            mRequestCode = requestCode;
            mSku = sku;
            mPurchaseListener = listener;
            // Play's answer arrives in the activity's onActivityResult under requestCode, which
            // must forward it to handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to start the purchase."));
        }
    }

    /**
     * Returns false when the result is not the purchase's; else tells the purchase listener whether
     * Play reports the product as bought.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller handle any result that is not this purchase's.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared first, so a second result with the same code is no longer
        // handled here.
        mPurchaseListener = null;
        // A missing data intent counts as a bad response, while a missing code inside it counts as
        // OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // Example: the user backs out, giving RESULT_CANCELED with code 0, which is reported
            // as 1, user cancelled. A non-zero Play code such as 7 is reported as 7.
            listener.onIabPurchaseFinished(new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed."));
            return true;
        }
        boolean bought = false;
        try {
            JsonObject purchase = new Gson().fromJson(data.getStringExtra("INAPP_PURCHASE_DATA"), JsonObject.class);
            // A purchase counts only if its productId equals the requested product. A null string
            // makes Gson return null, which counts as not bought.
            bought = purchase != null && purchase.has("productId") && mSku.equals(purchase.get("productId").getAsString());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        listener.onIabPurchaseFinished(bought ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.") : new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data for the item."));
        return true;
    }

    public void dispose() {
        // Unbinds only while bound, so a second call does not unbind again.
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        mService = null;
    }
}
