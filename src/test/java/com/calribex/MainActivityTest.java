/*
 * Checks navigation from MainActivity after a login. Each drawer item shows its fragment with no
 * back-stack entries left behind, each dashboard tile opens its screen with the action bar hidden
 * and imgBack returns to the dashboard, and the web-link tile starts a browser intent.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.calribex.activity.MainActivity;
import com.calribex.fragment.DashboardFragment;
import com.calribex.fragment.DocumentsFragment;
import com.calribex.fragment.FAQsFragment;
import com.calribex.fragment.LedgerFragment;
import com.calribex.fragment.PensionSlipFragment;
import com.calribex.fragment.PensionarGrievanceFragment;
import com.calribex.fragment.PensionarProfileDetailsFragment;
import com.calribex.fragment.TrackApplicationFragment;
import com.calribex.utility.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theDrawerOpensEachOfItsScreens() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        assertTrue(shown(main) instanceof DashboardFragment);
        assertTrue(main.getSupportActionBar().isShowing());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Pairs of menu id and expected fragment class. The list ends on nav_dashboard, so the
        // loop finishes back on the start screen.
        Object[][] items = {{R.id.nav_pensionar_details, PensionarProfileDetailsFragment.class},
                {R.id.nav_documents, DocumentsFragment.class}, {R.id.ledger, LedgerFragment.class},
                {R.id.nav_griviance, PensionarGrievanceFragment.class}, {R.id.nav_faq, FAQsFragment.class},
                {R.id.nav_dashboard, DashboardFragment.class}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], shown(main).getClass());
            settle();
        }
        // Six drawer switches leave the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void eachDashboardTileOpensItsScreen() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        Object[][] tiles = {{R.id.layout_track_application, TrackApplicationFragment.class},
                {R.id.layout_pension_slip, PensionSlipFragment.class},
                {R.id.layout_documents, DocumentsFragment.class}, {R.id.layout_ledger, LedgerFragment.class}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            assertEquals(tile[1], shown(main).getClass());
            // Screens opened from a tile hide the action bar, while the dashboard keeps it
            // showing.
            assertTrue(!main.getSupportActionBar().isShowing());
            settle();
            // imgBack must bring back the dashboard before the next tile can be found and clicked.
            main.findViewById(R.id.imgBack).performClick();
            assertTrue(shown(main) instanceof DashboardFragment);
        }
        main.findViewById(R.id.layout_web_link).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The web-link tile opens no fragment; it starts an ACTION_VIEW intent for
        // UrlConstants.URL_WEBSITE_LINK.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(UrlConstants.URL_WEBSITE_LINK, web.getDataString());
    }
}
