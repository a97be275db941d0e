package com.symedor.talkingnotification.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.datalayers.storage.AppPref;

import java.util.Locale;

public class PreviewService extends Service {
  public static TextToSpeech ttsPreview;

    AppPref appPref;
    /**
     * Set once the engine has initialised; until then, speech is left to onInit.
     */
    boolean ttsReady;

    @Override
    public void onCreate() {
      super.onCreate();
        appPref = AppPref.getInstance(PreviewService.this);
      ttsPreview = new TextToSpeech(PreviewService.this, new TextToSpeech.OnInitListener()
    {
      @Override
      public void onInit(int status)
      {
        // The language is set, and the demo phrase spoken, only when the engine initialises
        // without error.
        if(status != TextToSpeech.ERROR) {
          //if the init is successful set the tts language to UK English
          ttsPreview.setLanguage(Locale.UK);
          ttsReady = true;
          ttsPreview.speak(getString(R.string.demo_speak),TextToSpeech.QUEUE_FLUSH,null);
        }
      }
    }
    );

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

      // Checked in order, so the last enabled flag wins; with more than one set, the later rate
      // replaces the earlier.
      if(appPref.getValue("SLOW_SPEED",false)){
          ttsPreview.setSpeechRate(0.5f);
      }
      if(appPref.getValue("NORMAL_SPEED",true)){
          ttsPreview.setSpeechRate(1f);
      }
      if(appPref.getValue("FAST_SPEED",false)){
          ttsPreview.setSpeechRate(1.5f);
      }
      if(appPref.getValue("VERY_FAST_SPEED",false)){
          ttsPreview.setSpeechRate(2.0f);
      }

      // Boy avatar gives the lower pitch, otherwise the higher one.
      if(appPref.getValue("SELECT_APP_AVATAR_BOY", true)){
          ttsPreview.setPitch(0.55f);
      }else{
          ttsPreview.setPitch(1.25f);
      }

      // QUEUE_FLUSH drops any speech in progress, so repeated starts speak once. The first start
      // comes before the engine is ready, and onInit speaks for it.
      if(ttsReady){
          ttsPreview.speak(getString(R.string.demo_speak),TextToSpeech.QUEUE_FLUSH,null);
      }

      // Sticky: the system may recreate the service after it is killed.
      return START_STICKY;
    }

    @Override
    public void onDestroy() {
      // The static engine is shut down here, but the field keeps a reference to it.
      if(ttsPreview != null){
        ttsPreview.stop();
        ttsPreview.shutdown();
      }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
      return null;
    }
}
