/*
 * Covers the ledger and pension-slip screens: the financial-year spinner, the month rows loaded
 * for a year, the search filter and details dialog, a rotation during loading, the DownloadManager
 * request for a slip, and the server's error messages. chooseYear is the step every year-dependent
 * test shares; it returns the month list only once each row is laid out, so getChildAt(i) matches
 * adapter position i.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calribex.activity.MainActivity;
import com.calribex.utility.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedgerAndPensionSlipTest {

    static RecyclerView chooseYear(MainActivity main, int position) throws Exception {
        Spinner years = main.findViewById(R.id.spinner_status);
        years.setSelection(position);
        settle();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Children are created after the adapter changes, so waiting on the adapter count alone
        // could leave getChildAt returning null.
        waitUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLedgerListsAYearsMonthsFiltersThemAndShowsTheirDetails() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.ledger, 0);
        settle();
        Spinner years = main.findViewById(R.id.spinner_status);
        // Three entries: the "Select Year" hint at 0, then two years, so only positions 1 and 2
        // load rows.
        assertEquals(3, years.getAdapter().getCount());
        assertEquals("Select Year", years.getAdapter().getItem(0).toString());
        assertEquals("2024-2025", years.getAdapter().getItem(2).toString());
        waitUntil(() -> true);
        assertEquals(main.getString(R.string.msg_search), ((TextView) main.findViewById(R.id.txt_msg)).getText().toString());

        RecyclerView rows = chooseYear(main, 1);
        assertEquals(3, rows.getAdapter().getItemCount());
        View april = rows.getChildAt(0);
        assertEquals("April", text(april, R.id.txt_month));
        // Amounts are shown with a "₹ " prefix in front of the number.
        assertEquals("₹ 30000", text(april, R.id.txt_basic_pension));
        assertEquals("₹ 26544", text(april, R.id.txt_net_amount));
        assertEquals("view details", text(april, R.id.txt_view));

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("JUN", false);
        // Waits first for the filtered adapter count and then for the views, which follow the
        // adapter.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.txt_view).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("June", ((TextView) details.findViewById(R.id.txt_month)).getText().toString());
        assertEquals("₹ 12000", ((TextView) details.findViewById(R.id.txt_communication_pension)).getText().toString());
        assertEquals("₹ 1000", ((TextView) details.findViewById(R.id.txt_fma)).getText().toString());
        assertEquals("₹ 26544", ((TextView) details.findViewById(R.id.txt_net_amount)).getText().toString());
    }

    @Test
    public void theLedgerOutlivesATurnOfTheDeviceWhileItsYearsLoad() throws Exception {
        ActivityController<MainActivity> controller = loginController(USER, PASSWORD);
        controller.get().findViewById(R.id.layout_ledger).performClick();
        MainActivity main = rotateWhileLoading(controller);
        assertEquals(3, ((Spinner) main.findViewById(R.id.spinner_status)).getAdapter().getCount());
    }

    @Test
    public void aPensionSlipDownloadAsksDownloadManagerForThatMonthsPdf() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.findViewById(R.id.layout_pension_slip).performClick();
        settle();
        RecyclerView rows = chooseYear(main, 2);
        View may = rows.getChildAt(1);
        // On the pension-slip screen the row's link reads "download" rather than the ledger's
        // "view details".
        assertEquals("download", text(may, R.id.txt_view));
        may.findViewById(R.id.txt_view).performClick();

        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(UrlConstants.URL_DOWNLOAD_PENSION_SLIP, shadowOf(request).getUri().toString());
        // The saved file is named after the month with a trailing 2, the same value as the fourth
        // header.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/Pension_Slip_May_2.pdf"));
        List<Pair<String, String>> headers = shadowOf(request).getRequestHeaders();
        // Flattens the headers into name/value pairs: sent[2i] holds a name and sent[2i+1] its
        // value. So sent[5] is the value of the third header ("22") and sent[7] that of the fourth
        // ("2").
        String[] sent = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            sent[2 * i] = headers.get(i).first;
            sent[2 * i + 1] = headers.get(i).second;
        }
        assertEquals("22", sent[5]);
        assertEquals("2", sent[7]);
        // The same headers are sent again to the slip URL. ISO-8859-1 maps each byte to one char,
        // so the PDF text stays searchable whatever its binary parts hold.
        String slip = new String(fetch(UrlConstants.URL_DOWNLOAD_PENSION_SLIP, sent), "ISO-8859-1");
        assertTrue(slip.startsWith("%PDF"));
        // The slip's lines appear in the PDF as parenthesised strings, hence the brackets in the
        // expected text.
        assertTrue(slip.contains("(Pension Slip - May 2024-2025)"));
        assertTrue(slip.contains("(Basic Pension: 31000)"));
    }

    @Test
    public void anUnknownYearOrAnExpiredSessionShowsTheServersMessage() throws Exception {
        MainActivity main = login(MIGRATED_USER, MIGRATED_PASSWORD);
        main.findViewById(R.id.layout_ledger).performClick();
        settle();
        Spinner years = main.findViewById(R.id.spinner_status);
        years.setSelection(1);
        settle();
        // Year 1 has no ledger for this user, and the server's message is shown as it arrives.
        assertEquals("No ledger for this year", latestAlert());
        // apply() updates the in-memory preferences at once, so the next request already carries
        // the replaced token and is refused.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_access_token", "expired").apply();
        years.setSelection(2);
        settle();
        assertEquals("Session expired. Please login again.", latestAlert());
    }
}
