/*
 * Checks the login form. Blank fields are refused with a message before anything is sent, good
 * credentials save the session in the default SharedPreferences and start MainActivity with a
 * toast, and a wrong password shows the server's message and empties both fields.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.calribex.activity.LoginActivity;
import com.calribex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void refusesAnEmptyUserNameOrPassword() throws Exception {
        // A user name of spaces only is refused like an empty one, so the check ignores
        // surrounding whitespace.
        submitLogin("   ", "secret");
        assertEquals("Please Enter User Name", latestAlert());
        LoginActivity login = submitLogin(USER, "");
        assertEquals("Please Enter Password", latestAlert());
        // When only the password is missing, the typed user name stays in its field.
        assertEquals(USER, ((EditText) login.findViewById(R.id.etUserName)).getText().toString());
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenMainActivity() throws Exception {
        final LoginActivity login = submitLogin("Pensioner1", PASSWORD);
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(101, prefs.getInt("pref_user_id", 0));
        // The stored token has 36 characters, the length of a UUID string.
        assertEquals(36, prefs.getString("pref_access_token", "").length());
        assertEquals("Ravi Kumar", prefs.getString("pref_pentionar_name", ""));
        assertEquals("Pune GMTD", prefs.getString("pref_pentionar_office", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndClearsTheForm() throws Exception {
        final LoginActivity login = submitLogin(USER, "wrong");
        waitUntil(() -> latestAlert() != null);
        assertEquals("Invalid user name or password", latestAlert());
        // After a failed login both fields are emptied, not just the password.
        assertEquals("", ((EditText) login.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
    }
}
