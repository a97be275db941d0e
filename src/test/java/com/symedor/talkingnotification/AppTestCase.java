package com.symedor.talkingnotification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: a clean app state (the app keeps singletons in static fields,
 * which outlive one test), online by default, the stub server on demand, and ways to let the main
 * thread and the clock run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected StubServer server;

    @Before
    public void resetAppState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"datalayers.storage.AppPref", "datalayers.storage.DbHelper",
                "datalayers.retrofit.RetrofitProvider", "activities.MainActivity", "notification.service.TTSService",
                "notification.service.PreviewService", "utils.AppConfig", "utils.AdLoader", "utils.PermissionHelper"}) {
            for (Field field : Class.forName("com.symedor.talkingnotification." + name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && field.getType() != String.class && !field.getName().equals("loggingInterceptor")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // ButterKnife turns clicks back on through the main looper, whose queue a test may leave.
        Field clicksEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        System.clearProperty("talkingnotification.server");
        setOnline(true);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("talkingnotification.server");
    }

    /**
     * Starts the stub server on the default data file, changed by edit, and points the app at it.
     */
    protected StubServer startServer(Consumer<JsonObject> edit) throws Exception {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(new File("stubs/server-data.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(data);
        File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        server = new StubServer(0, file);
        server.start();
        System.setProperty("talkingnotification.server", server.getBaseUrl());
        return server;
    }

    /**
     * Points the app at a port where nothing listens.
     */
    protected void serverUnreachable() {
        System.setProperty("talkingnotification.server", "http://127.0.0.1:9/");
    }

    protected void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Runs the main thread (and lets background calls answer) until condition holds, for at most
     * ten seconds of real time.
     */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected void runClock(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The next activity that the app started, or null.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }
}
