/*
 * Runs the app against a local ad server started by startServer(). Each test may first edit the
 * server's JSON response in a callback. The tests then check how StartActivity, MainActivity,
 * DemoActivity, AdvertisementActivity and PrivacyPolicyActivity use that response. Ads load
 * asynchronously, so each test polls with waitUntil(), either on a view becoming visible or on
 * AppFileHelper's stored file containing a known ad name. ads() and keepAds() both edit the app's
 * section of the response before it is served.
 */
package com.symedor.talkingnotification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symedor.talkingnotification.activities.AdvertisementActivity;
import com.symedor.talkingnotification.activities.DemoActivity;
import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.activities.PrivacyPolicyActivity;
import com.symedor.talkingnotification.activities.StartActivity;
import com.symedor.talkingnotification.utils.AppFileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerAdsTest extends AppTestCase {

    /**
     * Every edit callback reaches the app's own section of the response through this path, under
     * "ads" and then "talkingnotification".
     */
    private static JsonObject ads(JsonObject data) {
        return data.getAsJsonObject("ads").getAsJsonObject("talkingnotification");
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Start screen: ads stored and shown in four distinct tiles; a tile's dialog opens the store
    // link; the policy row opens the privacy page on the ad response's privacy URL.
    @Test
    public void startScreenShowsServerAdsAndPrivacyPage() throws Exception {
        // An empty callback serves the response unchanged, with its full list of ads.
        startServer(data -> { });
        StartActivity start = launch(StartActivity.class);
        View adBlock = start.findViewById(R.id.rlAdLayout);
        // The ad block becomes visible only after the response arrives, so the test polls rather
        // than checking right away.
        waitUntil(() -> adBlock.getVisibility() == View.VISIBLE);
        // The response is also stored on disk, and the stored file must contain one of the served
        // ad names.
        assertTrue(AppFileHelper.readFile(app).contains("Sky Weather"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.llHorizontal2).getVisibility());
        Set<String> names = new HashSet<>();
        // The four tile names go into a set, so a size of four proves no ad fills two tiles.
        for (int id : new int[]{R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4}) {
            names.add(text(start, id));
        }
        assertEquals(4, names.size());
        assertTrue(((ImageView) start.findViewById(R.id.gif_Battery)).getDrawable() instanceof GifDrawable);

        // Tapping the third tile opens a dialog for that ad, whose name must match the tile's
        // text.
        start.findViewById(R.id.llAds3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String name = ((TextView) dialog.findViewById(R.id.tvAdName)).getText().toString();
        assertEquals(text(start, R.id.tvAds3), name);
        String description = ((TextView) dialog.findViewById(R.id.tvAdDescription)).getText().toString();
        assertTrue(description.length() > 0);
        dialog.findViewById(R.id.tvAdInstall).performClick();
        // The store link is built from the ad name lowercased with spaces removed, so "Sky
        // Weather" would give skyweather.
        assertEquals("market://details?id=com.example." + name.toLowerCase().replace(" ", ""), nextStarted().getDataString());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click

        start.findViewById(R.id.rlPolicy).performClick();
        Intent privacy = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is built from the very intent the start screen sent, so the URL its
        // WebView loads comes from the ad response.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals("http://127.0.0.1:8090/privacy", shadowOf((WebView) page.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    // Start screen rule: two or three ads fill only the first row of tiles.
    @Test
    public void threeAdsFillOnlyTheFirstRow() throws Exception {
        // keepAds with 3 leaves the first three ads in the first category.
        startServer(data -> keepAds(data, 3));
        StartActivity start = launch(StartActivity.class);
        waitUntil(() -> start.findViewById(R.id.rlAdLayout).getVisibility() == View.VISIBLE);
        // With three ads, the second row of tiles stays hidden.
        assertEquals(View.GONE, start.findViewById(R.id.llHorizontal2).getVisibility());
        // The two visible tiles still show different ads.
        assertNotEquals(text(start, R.id.tvAds1), text(start, R.id.tvAds2));
    }

    // Start screen rule: fewer than two ads hide the ad block.
    @Test
    public void oneAdHidesTheAdBlock() throws Exception {
        startServer(data -> keepAds(data, 1));
        StartActivity start = launch(StartActivity.class);
        // The ad block never becomes visible here, so the test waits on the stored file instead.
        waitUntil(() -> AppFileHelper.readFile(app).contains("Flashlight"));
        // A single ad is not enough to show the block at all.
        assertEquals(View.GONE, start.findViewById(R.id.rlAdLayout).getVisibility());
    }

    // Status change: the start and main screens open the demo screen, which shows the change and
    // opens its store link; back closes the app.
    @Test
    public void statusChangeOpensDemoScreen() throws Exception {
        // Sets isStatusChanged in the changeStatus object, which makes both screens hand over to
        // the demo screen.
        startServer(data -> ads(data).getAsJsonObject("changeStatus").addProperty("isStatusChanged", true));
        StartActivity start = launch(StartActivity.class);
        // The start screen closes itself after opening the demo screen, so its finishing is the
        // signal to wait for.
        waitUntil(start::isFinishing);
        assertEquals(DemoActivity.class.getName(), nextStarted().getComponent().getClassName());
        MainActivity main = launch(MainActivity.class);
        waitUntil(main::isFinishing);
        Intent demoIntent = nextStarted();
        assertEquals(DemoActivity.class.getName(), demoIntent.getComponent().getClassName());

        // Built from MainActivity's intent, the demo screen shows the name, button label and
        // description from the response.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, demoIntent).setup().get();
        assertEquals("Some App", text(demo, R.id.tvName));
        assertEquals("Open", text(demo, R.id.tvNavigate));
        assertEquals("A new companion app is available.", text(demo, R.id.tvDescription));
        demo.findViewById(R.id.tvNavigate).performClick();
        // The demo's store link follows the same lowercased, space-free form, here from "Some
        // App".
        assertEquals("market://details?id=com.example.someapp", nextStarted().getDataString());
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    // App centre: the main screen's icon opens the list of stored ads; a row opens its store link.
    @Test
    public void appCentreListsStoredAds() throws Exception {
        startServer(data -> { });
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> AppFileHelper.readFile(app).contains("Sky Weather"));
        main.findViewById(R.id.ivAppCenter).performClick();
        Intent centre = nextStarted();
        assertEquals(AdvertisementActivity.class.getName(), centre.getComponent().getClassName());
        AdvertisementActivity list = Robolectric.buildActivity(AdvertisementActivity.class, centre).setup().get();
        ViewGroup rows = list.findViewById(R.id.llAdList);
        // One row per stored ad, so the four served ads give four rows.
        assertEquals(4, rows.getChildCount());
        // Row 1 is the second ad, "Quick Notes", whose link ends in quicknotes.
        assertEquals("Quick Notes", ((TextView) rows.getChildAt(1).findViewById(R.id.tvAdName)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.quicknotes", nextStarted().getDataString());
    }

    private static void keepAds(JsonObject data, int count) {
        // Only the first category's ad list is trimmed; other categories are left as served.
        JsonArray list = ads(data).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("adsOfThisCategory");
        // Removes the element at index count until only count ads remain; for example, four ads
        // with count 1 lose index 1 three times. A count at or above the list size changes
        // nothing.
        while (list.size() > count) {
            list.remove(count);
        }
    }
}
