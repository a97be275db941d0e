package com.symedor.talkingnotification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symedor.talkingnotification.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

/**
 * Starts the app in its host, as the README says: the stub server stands in for the maker's
 * servers, SplashActivity is launched as Android launches it, the clock runs until the next screen
 * opens, and that screen's name and visible texts are printed. Run with
 * mvn test -Dtest=AppLauncher; plain mvn test leaves it out.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        startServer(data -> { });
        // The user grants the phone-state permission when Android asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int second = 0; second < 30 && next == null; second++) {
            Thread.sleep(100);
            runClock(Duration.ofSeconds(1));
            next = nextStarted();
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Thread.sleep(500);
        runClock(Duration.ofSeconds(1));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
