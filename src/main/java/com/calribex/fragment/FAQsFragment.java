/*
 * Fetches frequently asked questions with a POST and shows them in an expandable list, each
 * question a group whose only child is its answer. onCreateView hides the action bar, checks the
 * FAQ drawer item and, on first creation, inflates and caches the view, wires the back image and
 * calls getFAQList when online. getFAQList allocates fresh listDataHeader and listDataChild
 * collections. Its success callback fills them from the response array and then calls setFAQData.
 * setFAQData chooses between the error text and the list and builds a new FAQListAdapter over both
 * collections.
 */
package com.calribex.fragment;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.adapter.FAQListAdapter;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is to show some frequently asked questions
 */
public class FAQsFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ExpandableListView expListView;
    /**
     * Question texts in response order; listDataChild maps each text to a one-element answer list.
     * Because the map is keyed by text, two identical questions share one key and the later answer
     * replaces the earlier one, while this list keeps both entries.
     */
    private List<String> listDataHeader;
    private FAQListAdapter listAdapter;
    private HashMap<String, List<String>> listDataChild;
    private TextView txtError;

    public FAQsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_faq));
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_faq);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_faqs, container, false);
            expListView = view.findViewById(R.id.list);
            txtError = view.findViewById(R.id.txtError);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle.setText(getString(R.string.nav_faq));

            ImageView imgBack = view.findViewById(R.id.imgBack);
            // Back navigation is handled by this anonymous listener, not by the fragment's own
            // onClick.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });

            addLisners();
            if (ConnectionDetector.networkStatus(getActivity()))
                getFAQList();
            else
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
        }
        return view;
    }

    /**
     * A null header list skips the empty check and goes straight to building the adapter. An empty
     * list shows txtError and hides the list; for example, a response of three objects yields
     * three groups.
     */
    private void setFAQData() {
        if (listDataHeader != null) {
            if (listDataHeader.size() == 0) {
                txtError.setVisibility(View.VISIBLE);
                expListView.setVisibility(View.GONE);
                return;
            }
        }
        txtError.setVisibility(View.GONE);
        expListView.setVisibility(View.VISIBLE);
        listAdapter = new FAQListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    private void getFAQList() {
        Utility.showProgress(getActivity(), "Please Wait...");
        // The collections are created before the request is sent, so the callback always has lists
        // to append to, and each call starts from empty ones.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String accessToken = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(userId));
        params.put("Token", accessToken);
        volleyApiCAll.Volley_POST_REQUEST(params, UrlConstants.URL_GET_FAQ, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                if (!isAdded()) return;
                if (result != null) {
                    Utility.dismissProgress();
                    try {
                        // A top-level JSON array is expected. When the server sends an object
                        // instead, typically an error with a Message, parsing throws and the catch
                        // re-parses the body as an object to show that Message.
                        JSONArray array = new JSONArray(result);
                        // If getJSONObject fails partway through, the entries already added
                        // remain, but setFAQData is never called, so the list stays unset.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // optString returns "" for a missing Question or Answer, so such an
                            // entry still appears, with blank text.
                            String question = jsonObject.optString("Question");
                            String answer = jsonObject.optString("Answer");
                            listDataHeader.add(question);
                            List<String> listAnswer = new ArrayList<String>();
                            listAnswer.add(answer);
                            // listDataHeader.get(i) is the question just added, because the lists
                            // start empty and each iteration adds exactly one header.
                            listDataChild.put(listDataHeader.get(i), listAnswer); // Header, Child data
                        }
                        setFAQData();
                    } catch (JSONException e) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Utility.showMessageAlert(getActivity(), object.optString("Message"));

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    // A null result shows the no-record message and dismisses the progress dialog
                    // without changing the list views.
                    Utility.showMessageAlert(getActivity(), getString(R.string.no_record));
                    Utility.dismissProgress();

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();
                // Errors are handled the same way as in the documents screen: no response gives a
                // server error alert, otherwise the body's Message is shown when it parses.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String errorMessage = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        String message = jsonObject.getString("Message");
                        Utility.showMessageAlert(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void addLisners() {
    }

    @Override
    public void onClick(View v) {
    }
}
