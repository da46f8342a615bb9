/*
 * Presents a menu of tiles that lead to application tracking, the pension slip, documents, the
 * ledger and an external website. onCreateView sets and shows the activity's action bar title and
 * marks the dashboard item in the navigation drawer. It inflates the layout only the first time
 * and caches it, so the field lookups and listeners bound then stay in use. onClick dispatches on
 * the tapped view's id: four tiles push a fragment through Utility.startFragment, tagged with that
 * fragment's simple class name, and the web tile launches a browser intent.
 */
package com.calribex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;

/**
 * fragment to show various options as menu
 * 1.Track Application fragment
 * 2.Pension Slip fragment
 * 3.Different documents fragment
 * 4.Web link (opens browser to show website)
 * 5.Ledger report fragemnt
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated root is kept for the fragment's lifetime, and later onCreateView calls return
     * this same instance.
     */
    private View view;
    private LinearLayout layout_track_application, layoutPensionSlip, layout_documents, layout_web_link, layout_ledger;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_dashboard));
        ((MainActivity) getActivity()).getSupportActionBar().show();
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
        }

        // Because of this check, initViews and addListners run once per fragment instance rather
        // than on every view creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dashboard, container, false);
            initViews();
            addListners();
        }
        return view;
    }

    private void initViews() {
        layout_track_application = view.findViewById(R.id.layout_track_application);
        layout_documents = view.findViewById(R.id.layout_documents);
        layout_web_link = view.findViewById(R.id.layout_web_link);
        layout_ledger = view.findViewById(R.id.layout_ledger);
        layoutPensionSlip = view.findViewById(R.id.layout_pension_slip);
    }

    /**
     * Must run after initViews, since it dereferences the fields set there; calling it first would
     * throw NullPointerException.
     */
    private void addListners() {
        layout_track_application.setOnClickListener(this);
        layout_documents.setOnClickListener(this);
        layoutPensionSlip.setOnClickListener(this);
        layout_web_link.setOnClickListener(this);
        layout_ledger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_track_application:
                // A stored pvaID greater than zero blocks tracking with an alert, so only values
                // of zero or below open TrackApplicationFragment.
                if (Utility.getIntDataFromsharedPrefences(getContext(), getString(R.string.pref_pvaID))>0) {
                    Utility.showMessageAlert(getContext(), "Not applicable for migrated pensioner");
                } else {
                    Utility.startFragment(new TrackApplicationFragment(), getFragmentManager(), TrackApplicationFragment.class.getSimpleName());
                }
                break;
            case R.id.layout_pension_slip:
                Utility.startFragment(new PensionSlipFragment(), getFragmentManager(), PensionSlipFragment.class.getSimpleName());
                break;
            case R.id.layout_documents:
                Utility.startFragment(new DocumentsFragment(), getFragmentManager(), DocumentsFragment.class.getSimpleName());
                break;
            case R.id.layout_ledger:
                Utility.startFragment(new LedgerFragment(), getFragmentManager(), LedgerFragment.class.getSimpleName());
                break;
            case R.id.layout_web_link:
                // The catch turns any failure from startActivity, such as
                // ActivityNotFoundException when no app handles the URL, into a generic alert
                // instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstants.URL_WEBSITE_LINK)));
                } catch (Exception e) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                }
                break;
        }
    }

}
