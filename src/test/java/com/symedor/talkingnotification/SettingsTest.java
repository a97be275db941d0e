/*
 * Exercises SettingsActivity with the ad server unreachable. It covers the checkbox rows saved in
 * AppPref, the prefix and voice-speed dialogs, the rows that open screens, the store page or the
 * share chooser, and the rows that need a network. It reuses ScreensTest's static click,
 * dialogText, positive, assertOpened, text and STORE. Each check reads both the view state and the
 * saved preference, and a second launch proves the saved values are read back on start.
 */
package com.symedor.talkingnotification;

import android.app.*;
import android.content.Intent;
import android.widget.*;

import com.symedor.talkingnotification.activities.*;
import com.symedor.talkingnotification.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.symedor.talkingnotification.ScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
public class SettingsTest extends AppTestCase {

    @Before
    public void noServer() {
        serverUnreachable();
    }

    @Test // Settings: boxes show their defaults, a row tap flips its box and saves it, a new screen shows saved values
    public void boxesShowAndSaveValues() {
        // keys, rows, boxes and defaults are parallel arrays: index i pairs a preference key with
        // its row, its checkbox and its default. All four must keep the same order and length.
        String[] keys = {"SPEAK_APP_NAME", "READ_CONTENT", "SHAKE_STOP", "SHOW_NOTI", "SHOW_AVATAR"};
        int[] rows = {R.id.llSpeakAppName, R.id.llReadContent, R.id.llShakeStop, R.id.llStickyNotification, R.id.llShowAvatar};
        int[] boxes = {R.id.cbSpeakAppName, R.id.cbReadContent, R.id.cbShakeStop, R.id.cbStickyNotification, R.id.cbShowAvatar};
        boolean[] defaults = {true, false, true, true, true};
        AppPref pref = AppPref.getInstance(app);
        Activity settings = launch(SettingsActivity.class);
        for (int i = 0; i < keys.length; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            // The key is passed as the assertion message, so a failure names the setting.
            assertEquals(keys[i], defaults[i], box.isChecked());
            // Tapping the row, not the checkbox, must flip the box.
            settings.findViewById(rows[i]).performClick();
            assertEquals(keys[i], !defaults[i], box.isChecked());
            // The default is used as the fallback, so this passes only if the flipped value was
            // actually saved.
            assertEquals(keys[i], !defaults[i], pref.getValue(keys[i], defaults[i]));
        }
        // A new screen must read the saved, flipped values instead of the defaults.
        settings = launch(SettingsActivity.class);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], !defaults[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
    }

    @Test // Settings: the prefix dialog saves the trimmed text and shows it again; cancel saves nothing
    public void prefixDialog() {
        AppPref pref = AppPref.getInstance(app);
        Activity settings = launch(SettingsActivity.class);
        // click() also idles the main looper, so the dialog is showing when it is fetched.
        click(settings.findViewById(R.id.llPrefixText));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPrefixText)).setText("  Hello there  ");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("Hello there", pref.getValue(AppPref.PREFIX_TEXT, ""));
        // OK both saves and dismisses the dialog.
        assertFalse(dialog.isShowing());

        click(settings.findViewById(R.id.llPrefixText));
        dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edtPrefixText);
        // Reopening fills the field with the saved text.
        assertEquals("Hello there", edit.getText().toString());
        edit.setText("Other");
        // Cancel dismisses the dialog and discards "Other", leaving the earlier value saved.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertEquals("Hello there", pref.getValue(AppPref.PREFIX_TEXT, ""));
        assertFalse(dialog.isShowing());
    }

    @Test // Settings: voice-speed dialog starts on Normal, saves each choice under its key (the previous turns off)
    public void voiceSpeedDialog() {
        AppPref pref = AppPref.getInstance(app);
        Activity settings = launch(SettingsActivity.class);
        click(settings.findViewById(R.id.llSelectVoiceSpeed));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing is saved yet, so Normal is the checked choice.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbNormal)).isChecked());
        // The choices go Slow, Fast, Very fast, then back to Normal, each paired by index with its
        // key.
        int[] buttons = {R.id.rbSlow, R.id.rbFast, R.id.rbVeryFast, R.id.rbNormal};
        String[] keys = {AppPref.SLOW_SPEED, AppPref.FAST_SPEED, AppPref.VERY_FAST_SPEED, AppPref.NORMAL_SPEED};
        String previous = AppPref.NORMAL_SPEED;
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertTrue(keys[i], pref.getValue(keys[i], false));
            // previous is read with true as the fallback, so the check fails unless false was
            // actually saved for the earlier choice.
            assertFalse(previous, pref.getValue(previous, true));
            previous = keys[i];
        }
        dialog.findViewById(R.id.tvVoiceSpeedCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test // Settings: preview, licences, update dialog, rate dialog (store page) and share chooser
    public void rowsOpenScreensAndDialogs() {
        Activity settings = launch(SettingsActivity.class);
        // Clears the queue so it holds only what the rows start.
        shadowOf(app).clearNextStartedActivities();
        click(settings.findViewById(R.id.llPreview));
        assertOpened(PreviewActivity.class);
        click(settings.findViewById(R.id.tvLicenses));
        Intent licences = nextStarted();
        assertEquals(LicenseDetailActivity.class.getName(), licences.getComponent().getClassName());
        // The licence screen must inflate its layout from the intent, which its toolbar title
        // shows.
        assertNotNull(Robolectric.buildActivity(LicenseDetailActivity.class, licences).setup().get().findViewById(R.id.tvToolbarTitle));

        click(settings.findViewById(R.id.tvCheckUpdate));
        // The update dialog is left open; the rate dialog opened next becomes the latest one.
        assertEquals(text(R.string.check_update_message), dialogText());
        click(settings.findViewById(R.id.tvRateApp));
        assertEquals(text(R.string.rate_message), dialogText());
        positive();
        assertEquals(STORE, nextStarted().getDataString());

        click(settings.findViewById(R.id.tvShareApp));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent carrying the share message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(R.string.shareapp_msg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test // Settings offline: consent, in-app and privacy rows show the no-internet dialog
    public void offlineRowsShowNoInternet() {
        setOnline(false);
        Activity settings = launch(SettingsActivity.class);
        for (int row : new int[]{R.id.tvConsent, R.id.tvInApp, R.id.tvPrivacy}) {
            // Reset so that dialogText() reads this row's dialog and not the one left from the row
            // before.
            ShadowDialog.reset();
            click(settings.findViewById(row));
            assertEquals(text(R.string.no_internet_message), dialogText());
        }
    }
}
