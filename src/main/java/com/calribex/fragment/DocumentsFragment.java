/*
 * Shows two generated documents, the EPPO file and the gratuity file, plus an entry point to
 * shared documents. On first creation it inflates and caches the view, binds listeners and, if
 * online, fetches the user's file paths with a GET that carries UserId and Token from shared
 * preferences. The success callback stores the paths in ePPOFilePath and gratuityFilePath. onClick
 * reads those fields: an empty or "null" path shows a not-generated message; otherwise the path is
 * appended to URL_DOCUMENTS_PATH and opened with Utility.openFile. The back image pops the
 * activity's fragment back stack.
 */
package com.calribex.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsFragment extends Fragment implements View.OnClickListener {

    RelativeLayout toolbarFragment, layout_shared_documents;
    ImageView imgBack;
    private View view;
    private ImageView imgEPPOF, imgGratuty;
    /**
     * Both paths start as "", so taps made before the response arrives, or after a failed fetch,
     * fall into the not-generated branch instead of building a URL.
     */
    String ePPOFilePath = "", gratuityFilePath = "";

    public DocumentsFragment() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.documents));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_documents);
        }

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_documents, container, false);
            initViews();
            addListners();
            // Connectivity is checked only on the first inflation; if the device is offline then,
            // the cached view is reused later without another fetch, and both paths stay empty.
            if (ConnectionDetector.networkStatus(getActivity())) {
                getDocumentsList();
            } else
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
        }
        return view;
    }

    public void initViews() {
        imgEPPOF = view.findViewById(R.id.imgEPPOF);
        imgGratuty = view.findViewById(R.id.imgGratuty);
        toolbarFragment = view.findViewById(R.id.toolbarFragment);
        imgBack = view.findViewById(R.id.imgBack);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        layout_shared_documents = view.findViewById(R.id.layout_shared_documents);
        txtTitle.setText(getString(R.string.documents));
    }

    public void addListners() {
        imgEPPOF.setOnClickListener(this);
        imgGratuty.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        layout_shared_documents.setOnClickListener(this);
    }

    /**
     * A progress dialog is shown before the request; the error callback and a success with a
     * non-null result both dismiss it.
     */
    private void getDocumentsList() {
        Utility.showProgress(getActivity(), "Please Wait...");

        Map<String, String> params = new HashMap<>();
        // The user id and access token read from shared preferences are sent as the UserId and
        // Token request parameters.
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String accessToken = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(userId));
        params.put("Token", accessToken);

        new VolleyApiCAll(getActivity()).Volley_GET_REQUEST(params, getActivity(), UrlConstants.URL_GET_DOCUMENTS_LINK, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // If the fragment was detached before the response arrived, getString and
                // getActivity would not be usable, so the callback returns before touching the UI.
                if (!isAdded()) return;
                if (result != null) {
                    Utility.dismissProgress();
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("Response");
                        // The status is compared case-insensitively, so "Success" counts as well;
                        // a missing Response key yields "" and goes to the else branch, which
                        // shows the server's Message.
                        if (status.equalsIgnoreCase("success")) {
                            // With org.json, optString gives the text "null" for a JSON null and
                            // an empty string for a missing key. The click handlers treat both
                            // as a document not yet generated.
                            ePPOFilePath = object.optString("EPPOFilePath");
                            gratuityFilePath = object.optString("GratuityFilePath");

                        } else {
                            Utility.dismissProgress();
                            Utility.showMessageAlert(getActivity(), object.optString("Message"));
                        }

                    } catch (JSONException e) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Utility.showMessageAlert(getActivity(), object.optString("Message"));

                        } catch (JSONException e1) {
                            // Reached when the body is not a JSON object; the alert falls back to
                            // the generic went_wrong string.
                            Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();
                // A null networkResponse means no HTTP response came back at all, for example a
                // timeout or no connection, so a generic server error is shown.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    // The body bytes are decoded with the platform default charset. getString
                    // throws if Message is absent, and in that case only a stack trace is printed
                    // and no alert appears.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgEPPOF:
                // Connectivity is checked again at tap time, because the file is addressed by a
                // server URL.
                if (ConnectionDetector.networkStatus(getActivity())) {
                    if (ePPOFilePath.isEmpty() || ePPOFilePath.equalsIgnoreCase("null")) {
                        Utility.showMessageAlert(getActivity(), getString(R.string.documents_not_gen));
                    } else {
                        // The stored path is concatenated as is, with no separator added; for
                        // example, "a.pdf" produces URL_DOCUMENTS_PATH followed directly by
                        // "a.pdf".
                        String url = UrlConstants.URL_DOCUMENTS_PATH + ePPOFilePath;
                        Utility.openFile(getActivity(), url);
                    }
                } else
                    Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                break;
            case R.id.imgGratuty:
                if (ConnectionDetector.networkStatus(getActivity())) {
                    // The gratuity file follows the same empty-or-"null" rule as the EPPO file.
                    if (gratuityFilePath.isEmpty() || gratuityFilePath.equalsIgnoreCase("null")) {
                        Utility.showMessageAlert(getActivity(), getString(R.string.documents_not_gen));
                    } else {
                        String url = UrlConstants.URL_DOCUMENTS_PATH + gratuityFilePath;
                        Utility.openFile(getActivity(), url);
                    }
                } else
                    Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                break;
            case R.id.layout_shared_documents:
                if (ConnectionDetector.networkStatus(getActivity())) {
                    // Shared documents open only while online; offline taps get the internet alert
                    // instead.
                    Utility.startFragment(new SharedDocumentsFragment(), getFragmentManager(), SharedDocumentsFragment.class.getSimpleName());
                } else {
                    Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                }
                break;
        }
    }

}
