package com.calribex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calribex.activity.LoginActivity;
import com.calribex.activity.MainActivity;
import com.calribex.stub.PortalStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: the portal stand-in, logging in as a user would, waiting for replies
 * and reading the alert on screen.
 */
public class AppTestSupport {

    public static final String USER = "pensioner1", PASSWORD = "Pension@123";
    public static final String MIGRATED_USER = "pensioner2", MIGRATED_PASSWORD = "Pension@456";

    /**
     * Runs the main thread until the condition holds, while the server's replies come in.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static LoginActivity submitLogin(String user, String password) throws Exception {
        PortalStub.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Logs in through LoginActivity and opens the MainActivity it starts.
     */
    public static MainActivity login(String user, String password) throws Exception {
        return loginController(user, password).get();
    }

    public static ActivityController<MainActivity> loginController(String user, String password) throws Exception {
        final LoginActivity login = submitLogin(user, password);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Turns the device while the screen just opened waits for its reply: the activity and its
     * screens are made anew, and the old screen's reply comes in after it has gone.
     */
    public static MainActivity rotateWhileLoading(ActivityController<MainActivity> controller) throws Exception {
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.recreate();
        settle();
        return controller.get();
    }

    /**
     * The screen in MainActivity's container, once pending transactions have run.
     */
    public static Fragment shown(MainActivity main) throws Exception {
        waitUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Cuts this device off the network.
     */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /**
     * What the server answers a GET of the URL with these header names and values.
     */
    public static byte[] fetch(String url, String... headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    /**
     * Waits until no progress dialog has shown for a while: the screen has its replies.
     */
    public static void settle() throws Exception {
        final int[] quiet = {0};
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    quiet[0] = 0;
                    return false;
                }
            }
            return ++quiet[0] >= 10;
        });
    }

    /**
     * The message of the newest alert shown (progress dialogs aside), or null.
     */
    public static String latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return null;
    }
}
