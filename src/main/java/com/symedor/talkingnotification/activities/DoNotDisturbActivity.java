/*
 * Lets the user set a daily quiet window and switch it on or off, all stored in AppPref. onCreate
 * reads the stored start and end times, shows them in 12-hour form and restores the switch, and
 * only then attaches the listeners, so restoring the saved state writes nothing and starts no
 * service. Picking a time saves it at once and turns the switch off. Turning the switch on saves
 * the flag and starts TTSService. The activity is its own ad callback, so the native ad slot
 * reloads on onAction.
 */
package com.symedor.talkingnotification.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.notification.service.TTSService;
import com.symedor.talkingnotification.utils.AdLoader;

public class DoNotDisturbActivity extends BaseActivity implements ActionListener {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.switchDnd)
    Switch switchDnd;
    @BindView(R.id.ivStartTime)
    AppCompatImageView ivStartTime;
    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;
    @BindView(R.id.ivEndTime)
    AppCompatImageView ivEndTime;
    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;
    /**
     * Set in onCreate before loadTimeSettings, which reads through it.
     */
    AppPref prefs;
    /**
     * Shared by both time rows; it holds whichever picker was opened last.
     */
    TimePickerDialog timePickerDialog;
    @BindView(R.id.llStartTime)
    LinearLayout llStartTime;
    @BindView(R.id.llEndTime)
    LinearLayout llEndTime;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    /**
     * Hours are kept from 0 to 23, as TimePickerDialog reports them; the 12-hour text and the
     * AM/PM strings are derived from them.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    String startPeriod = "", endPeriod = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_do_not_disturb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads a native ad on create and again whenever onAction is called through the ad callback.
        AdLoader.loadNativeAd(flNativeAd, true, this);
        tvToolbarTitle.setText(getString(R.string.dnd));
        prefs = AppPref.getInstance(this);

        loadTimeSettings();

        // Hours 0 to 11 are AM and 12 to 23 are PM. Noon, hour 12, shows as "12:00 PM" because (12
        // + 11) % 12 + 1 is 12.
        startPeriod = startHour < 12 ? "AM" : "PM";
        endPeriod = endHour < 12 ? "AM" : "PM";

        // The hour is shown in 12-hour form, so 13:05 shows as "01:05 PM" and 00:30 as "12:30 AM".
        tvStartTime.setText(String.format("%02d:%02d", (startHour + 11) % 12 + 1, startMinute) + " " + startPeriod);
        tvEndTime.setText(String.format("%02d:%02d", (endHour + 11) % 12 + 1, endMinute) + " " + endPeriod);

        // The flag counts as off when nothing has been saved yet.
        switchDnd.setChecked(prefs.getValue("ENABLE_DND", false));

        setDndSwitchListener();
        setTimeClickListeners();
    }

    private void loadTimeSettings() {
        // The defaults of 10:00 and 11:00 apply until the user picks times.
        startHour = prefs.getValue("start_hour", 10);
        startMinute = prefs.getValue("start_minute", 0);
        endHour = prefs.getValue("end_hour", 11);
        endMinute = prefs.getValue("end_minute", 0);
    }

    private void setTimeClickListeners() {
        llStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking first means a changed window stays off until it is switched on again.
                // The listener then stores ENABLE_DND as false, and nothing happens if the switch
                // was already off.
                switchDnd.setChecked(false);
                timePickerDialog = new TimePickerDialog(DoNotDisturbActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                startHour = hourOfDay;
                                startMinute = minute;
                                startPeriod = startHour < 12 ? "AM" : "PM";
                                tvStartTime.setText(String.format("%02d:%02d", (startHour + 11) % 12 + 1, startMinute) + " " + startPeriod);
                                // Stored in 24-hour form under the same keys loadTimeSettings
                                // reads.
                                prefs.setValue("start_hour", startHour);
                                prefs.setValue("start_minute", startMinute);
                            }
                        }, startHour, startMinute, false);
                // A back press or a touch outside will not dismiss the picker.
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();
            }
        });

        llEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDnd.setChecked(false);
                timePickerDialog = new TimePickerDialog(DoNotDisturbActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                endHour = hourOfDay;
                                endMinute = minute;
                                endPeriod = endHour < 12 ? "AM" : "PM";
                                tvEndTime.setText(String.format("%02d:%02d", (endHour + 11) % 12 + 1, endMinute) + " " + endPeriod);
                                prefs.setValue("end_hour", endHour);
                                prefs.setValue("end_minute", endMinute);
                            }
                        }, endHour, endMinute, false);
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();
            }
        });
    }

    private void setDndSwitchListener() {
        switchDnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only switching on starts TTSService; switching off just stores false and does
                // not stop the service here.
                prefs.setValue("ENABLE_DND", isChecked);
                if (isChecked) {
                    startService(new Intent(DoNotDisturbActivity.this, TTSService.class));
                }
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected ActionListener getAdCallback() {
        return DoNotDisturbActivity.this;
    }

    @Override
    public void onAction() {
        // Reloads the ad in the same slot with the same arguments as onCreate.
        AdLoader.loadNativeAd(flNativeAd, true, this);
    }
}
