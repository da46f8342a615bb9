package com.calribex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calribex.activity.LoginActivity;
import com.calribex.activity.MainActivity;
import com.calribex.stub.PortalStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
            shadowOf(Looper.getMainLooper()).idle();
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
        final LoginActivity login = submitLogin(user, password);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Waits until no progress dialog is showing: the screen has its replies.
     */
    public static void settle() throws Exception {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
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
