package com.symedor.talkingnotification.notification.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.activities.PreviewActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.logging.EventLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Speaks incoming notification details aloud, unless a quiet period set in preferences covers the
 * current minute, and stops speech when the device is shaken.
 */
public class TTSService extends Service implements SensorEventListener, TextToSpeech.OnInitListener {
    private static final String TAG = TTSService.class.getName();
    /**
     * Static so other components can reach the same engine; it is replaced on every onCreate and
     * shut down in onDestroy.
     */
    public static TextToSpeech ttsForNotification;
    String applicationName = "", titleNotification = "", textNotification = "";
    SimpleDateFormat simpleDateFormat;
    long start, end, current;
    String currentTime = null;
    AppPref appPref;

    /**
     * Set once the engine has initialised; text to speak before then waits in pendingSpeech.
     */
    private boolean ttsReady;
    private String pendingSpeech;

    private SensorManager mSensorManager;
    /**
     * Compared against the acceleration magnitude after gravity is subtracted, so a device at rest
     * reads about zero.
     */
    private static final float SHAKE_THRESHOLD = 3.25f; // m/S**2
    private static final int MIN_TIME_BETWEEN_SHAKES_MILLISECS = 1000;
    private long mLastShakeTime;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appPref = AppPref.getInstance(this);
        //When service is created, it registers the accelerometer listener used to stop speech when the device is shaken.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Devices without an accelerometer get no shake-to-stop, and the service still runs.
        Sensor mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer != null) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        //initialized the TTS
        ttsForNotification = new TextToSpeech(getBaseContext(), this);
    }

    /**
     * Start service for add text to speech in notifications.
     * currentTime:     it get the current time of the device.
     * select avatar girl/boy value calculate using text to speech pitch
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Calendar cal = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        currentTime = simpleDateFormat.format(cal.getTime()).trim();
        if (appPref == null)
            appPref = AppPref.getInstance(getApplicationContext());

        //start time for do not disturb mode.
        int startHour = appPref.getValue("start_hour", 10);
        int startMin = appPref.getValue("start_minute", 0);
        String startTimeString = startHour + ":" + startMin;

        //end time for do not disturb mode.
        int endHour = appPref.getValue("end_hour", 11);
        int endMin = appPref.getValue("end_minute", 0);
        String endTimeString = endHour + ":" + endMin;

        //voice rate changes according to user settings
        if (appPref.getValue("SLOW_SPEED", false)) {
            ttsForNotification.setSpeechRate(0.5f);
        }
        // NORMAL_SPEED defaults to true, so the speed checks run in this order and the last
        // enabled flag wins. If both NORMAL_SPEED and FAST_SPEED are set, the rate ends up at 1.5.
        if (appPref.getValue("NORMAL_SPEED", true)) {
            ttsForNotification.setSpeechRate(1.0f);
        }
        if (appPref.getValue("FAST_SPEED", false)) {
            ttsForNotification.setSpeechRate(1.5f);
        }
        if (appPref.getValue("VERY_FAST_SPEED", false)) {
            ttsForNotification.setSpeechRate(2.0f);
        }

        try {
            // These values are used only for logging. The quiet-period decision below works on
            // hour and minute integers taken from the Calendar.
            start = simpleDateFormat.parse(startTimeString).getTime();
            end = simpleDateFormat.parse(endTimeString).getTime();
            current = simpleDateFormat.parse(currentTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The service keeps running while switched off; it just ignores start requests.
        if (appPref.getValue("SERVICE_ON_OFF", false)) {
            // A null intent is what a sticky restart delivers. It must not be spoken, so it is
            // skipped here.
            if (intent != null && (intent.hasExtra("appname") || intent.hasExtra("text") || intent.hasExtra("title"))) {

                //get application name from intent.
                applicationName = intent.getStringExtra("appname");

                //get text message from intent.
                textNotification = intent.getStringExtra("text");

                //get title message from intent.
                titleNotification = intent.getStringExtra("title");

                //select avatar girl/boy value calculate using text to speech pitch
                if (appPref.getValue("SELECT_APP_AVATAR_BOY", true)) {
                    ttsForNotification.setPitch(0.55f);
                } else {
                    ttsForNotification.setPitch(1.25f);
                }

                // Speech is on only when the current minute falls outside the quiet period.
                boolean speak = false;

                //get current hour,min of day
                int curHour = cal.get(Calendar.HOUR_OF_DAY);
                int curMin = cal.get(Calendar.MINUTE);

                //check whether do not disturb mode is enabled or not
                if (!appPref.getValue("ENABLE_DND", false)) {
                    speak = true;
                } else {
                    // Same-day period, both ends inclusive. For example, with 10:00 to 11:00,
                    // 10:00 and 11:00 are silent and 11:01 speaks. A period inside one hour, with
                    // startMin before endMin, is a same-day period too.
                    if (startHour < endHour || (startHour == endHour && startMin < endMin)) {       //if condition check that start hour is less than end hour. (like 03:20AM to 06:40 PM)
                        if (curHour < startHour || curHour > endHour) {
                            speak = true;
                        } else {
                            if (curHour == startHour) {
                                if (curMin < startMin)
                                    speak = true;
                            }
                            if (curHour == endHour) {
                                if (curMin > endMin)
                                    speak = true;
                            }
                        }
                    } else {
                        // Here speech is allowed only between endHour:endMin and
                        // startHour:startMin, both inclusive. For example, with 22:00 to 03:00,
                        // the times 03:00 through 22:00 speak. Hours outside that range stay
                        // silent.
                        if (curHour >= endHour && curHour <= startHour) {         //start hour is not less than end hour, so the quiet time passes midnight. (like 10:20PM to 03:40 AM)
                            if (curHour == endHour) {
                                if (curMin >= endMin)
                                    speak = true;
                            } else if (curHour == startHour) {
                                if (curMin <= startMin)
                                    speak = true;
                            } else {
                                speak = true;
                            }
                        }
                    }

                }

                EventLogger.log(TAG, "START TIME " + start);
                EventLogger.log(TAG, "END TIME " + end);
                EventLogger.log(TAG, "CURRENT TIME " + current);

                if (speak)
                    createSpeakContent();
            }
        }

        // Asks Android to recreate the service after it is killed. The restart arrives with a null
        // intent.
        return START_STICKY;
    }

    /**
     * Making the content to speak using TTS.
     * If the user enabled reading the notification content,
     * the spoken text also contains the notification title and text.
     */

    private void createSpeakContent() {
        // The prefix is put directly in front of the fixed phrase with no separator, so any
        // spacing must be part of the stored text.
        String prefixText = appPref.getValue("PREFIX_TEXT", "");
        String speakAlert = "";
        if (appPref.getValue("SPEAK_APP_NAME", true)) {
            speakAlert = " " + getString(R.string.notification_tts_from) + " " + applicationName;
        }
        if (appPref.getValue("READ_CONTENT", false)) {
            if (appPref.getValue("SPEAK_APP_NAME", true)) {
                // Title and text are joined with no space between them.
                speakAlert = " " + speakAlert + " " + getString(R.string.notification_message) + " " + titleNotification + textNotification;
            } else {
                speakAlert = getString(R.string.notification_message) + titleNotification + textNotification;
            }
        }

        // speakAlert stays empty only when both the app name and content options are off.
        if (speakAlert.equals("")) {
            speakOut(prefixText + getString(R.string.have_notification));
        } else {
            speakOut(prefixText + getString(R.string.have_notification) + speakAlert);
        }
    }

    /**
     * this function speaks the given string using TTS,
     * then broadcasts a status text for the ongoing notification.
     */

    public void speakOut(String text) {

        EventLogger.log("sendBroadcast", text);
        // QUEUE_FLUSH drops any speech still playing, so a new notification interrupts the
        // previous one. Before the engine is ready, onInit speaks the text instead.
        if (ttsReady) {
            ttsForNotification.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            pendingSpeech = text;
        }
        Intent statusIntent = new Intent("notificationaccess");
        // The status text always names the app, whatever the speech options are.
        statusIntent.putExtra("text", getString(R.string.have_notification) + " from " + applicationName);
        sendBroadcast(statusIntent);

        //if you turn on shows girl/boy avator using the button given in settings,
        // then on notification start, it will show image of the avator on device screen.
        if (appPref.getValue("SHOW_AVATAR", true)) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("service", true);
            startActivity(intent);
        }
    }

    /*  accelerometer Method,
    *   this method stops the speech when the device is shaken.
    * */

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // only allow one update every 1000ms.
            if ((curTime - mLastShakeTime) > MIN_TIME_BETWEEN_SHAKES_MILLISECS) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                double acceleration = Math.sqrt(
                        Math.pow(x, 2) +
                                Math.pow(y, 2) +
                                Math.pow(z, 2)) - SensorManager.GRAVITY_EARTH;

                if (acceleration > SHAKE_THRESHOLD) {
                    // The timestamp is updated even when SHAKE_STOP is off, so the cooldown always
                    // applies.
                    mLastShakeTime = curTime;
                    if (appPref.getValue("SHAKE_STOP", true)) {

                        if (ttsForNotification != null) {
                            ttsForNotification.stop();
                            // The avatar screen is told about the stop only if it is already in
                            // some task, so this never opens a new one.
                            if (appPref.getValue("SHOW_AVATAR", true) && isActivityRunning(PreviewActivity.class)) {
                                Intent intent = new Intent(this, PreviewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("tts", true);
                                startActivity(intent);
                            }
                        }
                    }
                    EventLogger.log("shake", "sensor");
                }
            }
        }
    }

    /**
     * Matches only task base activities, so this returns false when the class sits higher in a
     * task's stack.
     */
    protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {

            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        if (ttsForNotification != null) {
            ttsForNotification.stop();
            ttsForNotification.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Only a successful init sets the UK language and lets speech start.
        if (status != TextToSpeech.ERROR) {
            ttsForNotification.setLanguage(Locale.UK);
            ttsReady = true;
            if (pendingSpeech != null) {
                ttsForNotification.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

}
