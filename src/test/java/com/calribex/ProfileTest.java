/*
 * Checks the profile screen for the migrated account. Every field shows the value the server
 * returns, with "N/A" standing in for an empty division or office, and the name still appears when
 * the activity is recreated while the profile is loading.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.calribex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static String field(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsWhatTheServerHoldsWithNAForAnEmptyDivisionOrOffice() throws Exception {
        MainActivity main = login(MIGRATED_USER, MIGRATED_PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pensionar_details, 0);
        settle();
        assertEquals("Sunita Rao", field(main, R.id.etName));
        assertEquals("Accounts Officer", field(main, R.id.etDesig));
        assertEquals("BCDPR5678K", field(main, R.id.etPan));
        assertEquals("Voluntary", field(main, R.id.etTypesDepart));
        assertEquals("Nagpur", field(main, R.id.etSsaName));
        assertEquals("Female", field(main, R.id.etGender));
        assertEquals("Post Office", field(main, R.id.etPdaName));
        // An empty division and an empty office are both shown as "N/A", not as blank fields.
        assertEquals("N/A", field(main, R.id.etDivision));
        assertEquals("N/A", field(main, R.id.etOffice));
    }

    @Test
    public void theProfileOutlivesATurnOfTheDeviceWhileItLoads() throws Exception {
        ActivityController<MainActivity> controller = loginController(MIGRATED_USER, MIGRATED_PASSWORD);
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pensionar_details, 0);
        // The screen is opened before rotateWhileLoading runs, so the profile request is still
        // under way during the turn, and the name must still arrive.
        MainActivity main = rotateWhileLoading(controller);
        assertEquals("Sunita Rao", field(main, R.id.etName));
    }
}
