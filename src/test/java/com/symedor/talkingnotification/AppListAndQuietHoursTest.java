/*
 * Runs the app's screens and receivers under Robolectric with the servers unreachable. It checks
 * their effects through the shared preferences, the installed-apps table, and the audio and
 * package managers. The helper addLauncherApp makes the package manager report an extra launcher
 * app. selectedIn reads an app's selection flag back from the database, with -1 meaning no row.
 * Each test reads state right after a click, or uses waitUntil where the screen works in the
 * background or shows a dialog first.
 */
package com.symedor.talkingnotification;

import android.app.TimePickerDialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.symedor.talkingnotification.activities.*;
import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;
import com.symedor.talkingnotification.datalayers.storage.*;
import com.symedor.talkingnotification.notification.service.TTSService;

import org.junit.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Volume, the app selection list, the quiet-hours screen and package removal.
public class AppListAndQuietHoursTest extends AppTestCase {

    AppPref pref;
    DbHelper db;

    @Before
    public void setUp() {
        serverUnreachable();
        pref = AppPref.getInstance(app);
        db = new DbHelper(app);
    }

    /**
     * Registers pkg as a launcher entry whose icon resolves through id 1, so screens that query
     * launcher apps see it.
     */
    void addLauncherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.activityInfo.icon = 1; // not a bitmap, as adaptive icons: the notify-apps screen stores PNG bytes
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(4);
        icon.setIntrinsicHeight(4);
        shadowOf(app.getPackageManager()).addDrawableResolution(pkg, 1, icon);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    int selectedIn(String pkg) {
        for (InstalledAppDataModel row : db.getAllDataFromInstallApps()) {
            if (row.getAppPackageName().equals(pkg)) return row.getIsSelected();
        }
        return -1;
    }

    @Test // the volume bar and the default-volume box
    public void volume() {
        MainActivity main = launch(MainActivity.class);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = main.findViewById(R.id.sbVolume);
        // Moving the bar sets the music stream volume directly.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        CheckBox defaultVolume = main.findViewById(R.id.cbVolume);
        // Checking the default-volume box sets the music stream to 7, disables the bar and saves
        // DEFAULT_VOLUME; unchecking it re-enables the bar and saves false.
        defaultVolume.performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(bar.isEnabled());
        assertTrue(pref.getValue("DEFAULT_VOLUME", false));
        defaultVolume.performClick();
        assertTrue(bar.isEnabled());
        assertFalse(pref.getValue("DEFAULT_VOLUME", true));
    }

    @Test // empty list; first launch stores launcher apps; the notify-apps screen lists, adds, toggles
    public void appList() throws Exception {
        NotifyAppsActivity empty = launch(NotifyAppsActivity.class);
        // With no apps stored, the list stays hidden and the empty view shows once the screen's
        // dialog has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rvAppList).getVisibility());

        addLauncherApp("com.example.zeta", "zeta");
        addLauncherApp("com.example.alpha", "Alpha");
        // Launching the main screen stores the launcher apps, each selected (1).
        launch(MainActivity.class);
        waitUntil(() -> selectedIn("com.example.alpha") == 1 && selectedIn("com.example.zeta") == 1);
        // Beta is added after the main screen stored the list, so the notify-apps screen must add
        // it itself.
        addLauncherApp("com.example.beta", "Beta"); // installed since
        NotifyAppsActivity screen = launch(NotifyAppsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvAppList);
        // Four rows: the three added apps plus a row named Talking Notification; the expected
        // order below is by name.
        waitUntil(() -> selectedIn("com.example.beta") == 1 && list.getChildCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        assertEquals(Arrays.asList("Alpha", "Beta", "Talking Notification", "zeta"), names);
        assertEquals(View.GONE, screen.findViewById(R.id.llEmptyViewMain).getVisibility());

        CheckBox all = screen.findViewById(R.id.cbAllApps);
        // Deselecting Alpha drops the stored count from 4 to 3 and unchecks the all box.
        list.getChildAt(0).performClick();
        assertEquals(0, selectedIn("com.example.alpha"));
        assertEquals(3, pref.getValue("SELECTED_APP_SIZE", 0));
        assertFalse(all.isChecked());
        list.getChildAt(0).performClick(); // every row selected again: "all" is re-checked
        assertEquals(1, selectedIn("com.example.alpha"));
        assertEquals(4, pref.getValue("SELECTED_APP_SIZE", 0));
        assertTrue(all.isChecked());
        // Waits until the latest dialog has closed before clicking again.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        list.getChildAt(1).performClick();
        assertEquals(0, selectedIn("com.example.beta"));
        // After Beta is deselected, clicking the all box selects every row again, bringing the
        // count back to 4.
        all.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, selectedIn("com.example.beta"));
        assertEquals(4, pref.getValue("SELECTED_APP_SIZE", 0));
    }

    @Test // quiet-hours screen: saved window shown, time picked and saved, switch saved and service started
    public void quietHoursScreen() {
        DoNotDisturbActivity screen = launch(DoNotDisturbActivity.class);
        TextView start = screen.findViewById(R.id.tvStartTime);
        // The screen opens on 10:00 AM to 11:00 AM, shown in 12-hour form.
        assertEquals("10:00 AM", start.getText().toString());
        assertEquals("11:00 AM", ((TextView) screen.findViewById(R.id.tvEndTime)).getText().toString());
        Switch dnd = screen.findViewById(R.id.switchDnd);
        // Turning the switch on saves ENABLE_DND and starts TTSService.
        dnd.performClick();
        assertTrue(pref.getValue("ENABLE_DND", false));
        assertEquals(TTSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Opening the start-time picker turns quiet hours off, both in the switch and in the
        // preferences.
        screen.findViewById(R.id.llStartTime).performClick();
        assertFalse(dnd.isChecked());
        assertFalse(pref.getValue("ENABLE_DND", true));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:30 is stored as hour 22 and minute 30 and shown as 10:30 PM.
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(22, pref.getValue("start_hour", 0));
        assertEquals(30, pref.getValue("start_minute", 0));
        assertEquals("10:30 PM", start.getText().toString());

        screen.findViewById(R.id.llEndTime).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The end time is stored the same way: 6:05 becomes hour 6 and minute 5.
        picker.updateTime(6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(6, pref.getValue("end_hour", 0));
        assertEquals(5, pref.getValue("end_minute", 0));
    }

    @Test // PackageStateReceiver deletes a removed package's row, and not an updated one's
    public void removedPackageRowDeleted() throws Exception {
        // Two selected rows: one for a package that is removed, one for a package that is only
        // replaced.
        for (String pkg : new String[]{"com.example.gone", "com.example.kept"}) {
            InstalledAppDataModel row = new InstalledAppDataModel();
            row.setAppName(pkg);
            row.setAppPackageName(pkg);
            row.setIsSelected(1);
            db.insertInstallAppValues(row);
        }
        // Robolectric registers manifest receivers without their data scheme, so sendBroadcast
        // misses this one: deliver it as the host resolves it.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // Exactly one manifest receiver matches a package-removed intent with a package URI.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(app, removed);
        // EXTRA_REPLACING set to true marks an update, so this package's row must stay.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.kept"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // -1 from selectedIn and false from getIsSelectedFromDb both show that the row is gone.
        assertEquals(-1, selectedIn("com.example.gone"));
        assertFalse(db.getIsSelectedFromDb("com.example.gone"));
        assertEquals(1, selectedIn("com.example.kept"));
    }
}
