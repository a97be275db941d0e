package com.symedor.talkingnotification;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The speech engine's answers that Robolectric lacks: whether it is speaking (set by the test),
 * and the last speech rate and pitch it was given.
 */
@Implements(TextToSpeech.class)
public class SpeakingTts extends ShadowTextToSpeech {
    static boolean speaking;
    static float rate, pitch;

    @Implementation
    protected boolean isSpeaking() {
        return speaking;
    }

    @Implementation
    protected int setSpeechRate(float value) {
        rate = value;
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected int setPitch(float value) {
        pitch = value;
        return TextToSpeech.SUCCESS;
    }
}
