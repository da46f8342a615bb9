/*
 * Runs the dashboard's screens end to end under Robolectric. Each test logs in through
 * AppTestSupport against the local portal server, then clicks tiles, drawer items and list rows,
 * and uses settle to wait until no progress dialog is showing. The checks read what a user would
 * see: tracker icons and colours, alerts, toasts, the intents started to view files, list
 * contents, and the bytes served for one document. The tests rely on the fixed data the server
 * holds for the two users.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.activity.MainActivity;
import com.calribex.fragment.DashboardFragment;
import com.calribex.fragment.SharedDocumentsFragment;
import com.calribex.utility.UrlConstants;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {

    @Test
    public void aMigratedPensionerIsRefusedTracking() throws Exception {
        // The alert is checked straight after the click, so the refusal comes without waiting on
        // any reply. The dashboard also stays in the container.
        MainActivity main = login(MIGRATED_USER, MIGRATED_PASSWORD);
        main.findViewById(R.id.layout_track_application).performClick();
        assertEquals("Not applicable for migrated pensioner", latestAlert());
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    @Test
    public void theTrackerTicksTheStepsTheServerHolds() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.findViewById(R.id.layout_track_application).performClick();
        settle();
        // The nine steps are listed in tracker order. The server's data for this user marks the
        // first four as done, so i < 4 expects the checked icon.
        int[] steps = {R.id.imgService, R.id.imgFormSend, R.id.imgVarification, R.id.imgFormSeven, R.id.imgSendToCCA,
                R.id.imgFormRecieved, R.id.imgAeRaised, R.id.imgCalculation, R.id.imgSanction};
        for (int i = 0; i < steps.length; i++) {
            ImageView step = main.findViewById(steps[i]);
            // getCreatedFromResId gives the drawable resource the background was made from.
            assertEquals(i < 4 ? R.drawable.checked : R.drawable.uncheck, shadowOf(step.getBackground()).getCreatedFromResId());
        }
        int done = main.getResources().getColor(R.color.application_done_color);
        // Form seven, the fourth and last step done, takes the done colour. The send-to-CCA step,
        // the first one not done, does not.
        assertEquals(done, ((TextView) main.findViewById(R.id.txtFormSeven)).getCurrentTextColor());
        assertTrue(done != ((TextView) main.findViewById(R.id.txtSendToCCA)).getCurrentTextColor());
    }

    @Test
    public void theTrackerOutlivesATurnOfTheDeviceWhileItsStatusLoads() throws Exception {
        ActivityController<MainActivity> controller = loginController(USER, PASSWORD);
        // The tracker opens and the device turns before its status reply arrives. The recreated
        // screen must still show step four as checked.
        controller.get().findViewById(R.id.layout_track_application).performClick();
        MainActivity main = rotateWhileLoading(controller);
        assertEquals(R.drawable.checked, shadowOf(main.findViewById(R.id.imgFormSeven).getBackground()).getCreatedFromResId());
    }

    @Test
    public void documentsOpenTheirFilesOrSayTheyAreNotGenerated() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.findViewById(R.id.layout_documents).performClick();
        settle();
        main.findViewById(R.id.imgEPPOF).performClick();
        // getNextStartedActivity returns and removes the newest intent, so the later assertNull
        // sees only what the gratuity click started.
        String eppo = shadowOf(main).getNextStartedActivity().getDataString();
        assertEquals(UrlConstants.URL_DOCUMENTS_PATH + "eppo_5001.pdf", eppo);
        // The file is fetched over HTTP to check that the link serves a PDF, whose bytes begin
        // with %PDF.
        assertTrue(new String(fetch(eppo)).startsWith("%PDF"));
        main.findViewById(R.id.imgGratuty).performClick();
        // A document the server has not generated shows an alert and starts no activity.
        assertEquals(main.getString(R.string.documents_not_gen), latestAlert());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.layout_shared_documents).performClick();
        assertTrue(shown(main) instanceof SharedDocumentsFragment);
    }

    @Test
    public void sharedDocumentsPageTenAtATime() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.findViewById(R.id.layout_documents).performClick();
        settle();
        main.findViewById(R.id.layout_shared_documents).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The first page holds ten rows. One bottom swipe loads the last two, and a further swipe
        // adds none and shows a toast.
        assertEquals(10, list.getAdapter().getItemCount());
        // The refresh listener is read from the library's private mListener field so a bottom
        // swipe can be fired without a gesture.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipyRefreshLayout.OnRefreshListener swipe = (SwipyRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh_layout));
        swipe.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(12, list.getAdapter().getItemCount());
        swipe.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("No More Records Available!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());

        // Rows are laid out only after the main thread runs, so the test waits until at least two
        // exist.
        waitUntil(() -> list.getChildCount() > 1);
        View shortRow = list.getChildAt(0), longRow = list.getChildAt(1);
        // The first row's description is short, so View more is hidden. The second row's is long,
        // so View more shows, and clicking it opens a dialog with the full text.
        assertEquals(View.GONE, shortRow.findViewById(R.id.txt_view_more).getVisibility());
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.txt_view_more).getVisibility());
        longRow.findViewById(R.id.txt_view_more).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Pension payment order issued to the bank for credit of monthly pension",
                ((TextView) popup.findViewById(R.id.txt_desc)).getText().toString());
        longRow.findViewById(R.id.txt_file).performClick();
        // Tapping a row's file name opens Files/ plus that file name in a viewer.
        assertEquals(UrlConstants.URL_FILE_PATH + "shared_2.pdf", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void faqsOpenEachQuestionToItsAnswer() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_faq, 0);
        // The drawer item is fired through its menu, which calls MainActivity's listener, and
        // settle waits for the FAQ reply.
        settle();
        ExpandableListView list = main.findViewById(R.id.list);
        assertEquals(View.GONE, main.findViewById(R.id.txtError).getVisibility());
        // The server holds three questions. Group 0 is the first question and child (0, 0) is its
        // answer.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("When is the pension credited?", list.getExpandableListAdapter().getGroup(0));
        assertEquals("On the last working day of every month.", list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void offlineTheScreensShowTheInternetMessageAndSendNothing() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.findViewById(R.id.layout_documents).performClick();
        settle();
        // The device goes offline after the documents screen has loaded, so only the screens
        // opened afterwards find no network.
        goOffline();
        main.findViewById(R.id.layout_shared_documents).performClick();
        assertEquals(main.getString(R.string.internet_message), latestAlert());
        main.findViewById(R.id.imgBack).performClick();
        // Dialogs are counted from this point, so only the three offline visits below are checked.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        int[] tiles = {R.id.layout_track_application, R.id.layout_documents};
        for (int tile : tiles) {
            // shown runs pending transactions, so each tile is clicked on the dashboard and each
            // back press pops the screen just opened.
            shown(main);
            main.findViewById(tile).performClick();
            shown(main);
            main.findViewById(R.id.imgBack).performClick();
        }
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_faq, 0);
        shown(main);
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Tracker, documents and FAQs each add exactly one dialog, the internet alert, and no
        // progress dialog appears, so no request was started.
        assertEquals(shownBefore + 3, dialogs.size());
        for (Dialog dialog : dialogs.subList(shownBefore, dialogs.size())) {
            assertEquals(main.getString(R.string.internet_message), String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()));
        }
    }
}
