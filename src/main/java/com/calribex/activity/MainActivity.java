/*
 * Hosts the screens shown after login. onCreate links a drawer toggle to the action bar and makes
 * this activity the navigation drawer's listener. On first creation only, it puts
 * DashboardFragment in the container. Each drawer choice pushes its screen onto the back stack
 * through Utility.startFragment, or empties the stack to go back to the dashboard at its root.
 * Permission answers go on to the listener held in AppSingleton, so a screen can ask for a
 * permission and get the result back through this activity.
 */
package com.calribex.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.calribex.R;
import com.calribex.fragment.DashboardFragment;
import com.calribex.fragment.DocumentsFragment;
import com.calribex.fragment.FAQsFragment;
import com.calribex.fragment.LedgerFragment;
import com.calribex.fragment.PensionarGrievanceFragment;
import com.calribex.fragment.PensionarProfileDetailsFragment;
import com.calribex.utility.AppSingleton;
import com.calribex.utility.Utility;

/**
 * Home screen after login: the dashboard in the container, and a drawer, opened from the action
 * bar, that leads to every other screen.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle listens to the drawer opening and closing so its icon follows it. The two
        // strings are its accessibility descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState runs after home-as-up is enabled, so the toggle draws the icon for the
        // drawer's current state.
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // When the activity is recreated, the fragment manager brings back the shown screen
        // itself. Replacing again would throw that screen away for a fresh dashboard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DashboardFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press and opens or closes the drawer. Any other item
        // falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentManager manager = getSupportFragmentManager();
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                // Popping inclusively with a null name empties the whole back stack. That leaves
                // the dashboard from onCreate, which was never put on the stack.
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.nav_pensionar_details:
                Utility.startFragment(new PensionarProfileDetailsFragment(), manager, PensionarProfileDetailsFragment.class.getSimpleName());
                break;
            case R.id.nav_documents:
                Utility.startFragment(new DocumentsFragment(), manager, DocumentsFragment.class.getSimpleName());
                break;
            case R.id.ledger:
                Utility.startFragment(new LedgerFragment(), manager, LedgerFragment.class.getSimpleName());
                break;
            case R.id.nav_griviance:
                Utility.startFragment(new PensionarGrievanceFragment(), manager, PensionarGrievanceFragment.class.getSimpleName());
                break;
            case R.id.nav_faq:
                Utility.startFragment(new FAQsFragment(), manager, FAQsFragment.class.getSimpleName());
                break;
        }
        // The drawer closes for every item, including ids the switch does not list, and true marks
        // the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hands the answer to whoever waits on AppSingleton, as the grievance screen does for its
     * attachment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is null when no screen is waiting, and then the result gets only the default
        // handling.
        if (AppSingleton.getInstance().runTimePermissionListners != null) {
            AppSingleton.getInstance().runTimePermissionListners.onPermissionRecieved(requestCode, permissions, grantResults);
        }
    }
}
