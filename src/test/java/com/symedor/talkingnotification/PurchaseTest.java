package com.symedor.talkingnotification;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.os.IBinder;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.symedor.talkingnotification.activities.*;
import com.symedor.talkingnotification.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.symedor.talkingnotification.ScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ad removal bought through Play's billing service. */
public class PurchaseTest extends AppTestCase {

    @Before
    public void noServer() {
        serverUnreachable();
    }

    /** The host hands this binder to the app when it binds to Play's billing service. */
    private void billingAnswers(IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }

    private boolean adsRemoved() {
        return AppPref.getInstance(app).getValue(AppPref.REMOVE_ADS_KEY, false);
    }

    /** Play's purchase screen closes and hands its result back to the screen that asked. */
    private void purchaseScreenReturns(Activity screen, Intent result) {
        shadowOf(screen).callOnActivityResult(shadowOf(screen).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
    }

    @Test // Start screen remove-ads icon: dialog, purchase asks the stand-in, unpaid is told, ads stay; offline: no internet
    public void unpaidFromStartScreen() {
        billingAnswers(Robolectric.buildService(InAppBillingService.class).create().get().onBind(new Intent()));
        Activity start = launch(StartActivity.class);
        click(start.findViewById(R.id.ivAddFree));
        assertEquals(text(R.string.remove_ads_message), dialogText());
        positive();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(text(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(adsRemoved());
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlServerAdvertise).getVisibility());

        setOnline(false);
        click(start.findViewById(R.id.ivAddFree));
        assertEquals(text(R.string.no_internet_message), dialogText());
    }

    @Test // Paid: only the remove_ads product counts; the key is saved, ad rows hide, the next launch opens main
    public void paidFromStartScreen() {
        billingAnswers(new PaidBillingBinder());
        Activity start = launch(StartActivity.class);
        click(start.findViewById(R.id.ivAddFree));
        positive();
        purchaseScreenReturns(start, PaidBillingBinder.paid("other_product"));
        assertEquals(text(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(adsRemoved());

        click(start.findViewById(R.id.ivAddFree));
        positive();
        purchaseScreenReturns(start, PaidBillingBinder.paid("remove_ads"));
        assertEquals(text(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertTrue(adsRemoved());
        assertEquals(View.GONE, start.findViewById(R.id.rlServerAdvertise).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        runClock(Duration.ofSeconds(3));
        assertOpened(MainActivity.class);
    }

    @Test // Settings in-app row: the same purchase; paid hides the consent, in-app and ad rows
    public void paidFromSettingsInAppRow() {
        AppPref.getInstance(app).setValue(AppPref.IS_FROM_PLAY_STORE, true);
        AppPref.getInstance(app).setValue(AppPref.EEA_USER_KEY, true);
        billingAnswers(new PaidBillingBinder());
        Activity settings = launch(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvConsent).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvInApp).getVisibility());
        click(settings.findViewById(R.id.tvInApp));
        assertEquals(text(R.string.in_app_message), dialogText());
        positive();
        purchaseScreenReturns(settings, PaidBillingBinder.paid("remove_ads"));
        assertTrue(adsRemoved());
        for (int row : new int[]{R.id.tvConsent, R.id.tvInApp, R.id.rlAds}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
    }
}
