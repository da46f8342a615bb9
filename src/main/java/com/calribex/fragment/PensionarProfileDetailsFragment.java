/*
 * Loads the signed-in pensioner's profile from the server once, when the view is first created,
 * and shows it in read-only form fields. getUserProfile posts the user id and token read from
 * shared preferences. On success it writes each profile field back into shared preferences, and
 * setPensionarProfileData then reads those values out of preferences to fill the fields.
 * Preferences are the shared state between the two steps, so display must follow the saves. The
 * progress dialog is opened before the request and closed through Utility.dismissProgress on each
 * outcome that reaches the UI.
 */
package com.calribex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PensionarProfileDetailsFragment extends Fragment {

    /**
     * Inflated once and then reused by later onCreateView calls, so a return to this fragment
     * shows the same widgets and values without calling the profile API again.
     */
    View view;
    ProgressDialog progressDialog;

    /**
     * Display fields filled only by setPensionarProfileData, from preference values rather than
     * from the JSON response directly.
     */
    EditText etName, etDesig, etPan, etTypeRetirement, etSSAName, etGender, etPda, etDivision, etOffice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_pensionar_details));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_pensionar_details);
        }
        // Widget lookup and the network request run only on the first inflate; later calls skip
        // straight to returning the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.pensionar_profile_details, container, false);
            initViews();
            // With no connection no request is sent, so the fields stay empty until the view is
            // created again.
            if (ConnectionDetector.networkStatus(getActivity()))
                getUserProfile(Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id)), Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token)));
            else
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
        }
        return view;
    }

    private void initViews() {

        etName = view.findViewById(R.id.etName);
        etDesig = view.findViewById(R.id.etDesig);
        etPan = view.findViewById(R.id.etPan);
        // The retirement-type value is bound to the view with id etTypesDepart.
        etTypeRetirement = view.findViewById(R.id.etTypesDepart);
        etSSAName = view.findViewById(R.id.etSsaName);
        etGender = view.findViewById(R.id.etGender);
        etPda = view.findViewById(R.id.etPdaName);
        etDivision = view.findViewById(R.id.etDivision);
        etOffice = view.findViewById(R.id.etOffice);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.nav_pensionar_details));
        ImageView imgBack = view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack and leaves the hosting activity running.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Reads back the keys just saved by onSuccessResponse, so it must run after those saves. It
     * also closes the progress dialog, which makes it the only place the success path dismisses
     * the dialog.
     */
    private void setPensionarProfileData() {
        etName.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_name)));
        etDesig.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_desig)));
        etPan.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_pan)));
        etTypeRetirement.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_type_retirement)));
        etSSAName.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_ssa_name)));
        etGender.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_gender)));
        etPda.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_pda_name)));

        // Division and Office fall back to "N/A" when the stored string is empty, for example when
        // the response had no such key, because optString stored "" for it. The other seven fields
        // just show blank in that case.
        if(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_division)).isEmpty()){
            etDivision.setText("N/A");
        }else{
            etDivision.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_division)));
        }

        if(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_office)).isEmpty()){
            etOffice.setText("N/A");
        }else{
            etOffice.setText(Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_pentionar_office)));
        }
        Utility.dismissProgress();
    }

    //calling get profile details API to getting profile details
    private void getUserProfile(int id, String token) {
        // Dismissal happens in setPensionarProfileData on success, or in the failure branches
        // below.
        progressDialog = Utility.showProgress(getActivity(), getString(R.string.authenticating));
        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(getActivity());
        Map<String, String> map = new HashMap<>();
        // Request body is two string fields; an id of 42, for example, is sent as "42".
        map.put("UserId", String.valueOf(id));
        map.put("Token", token);
        volleyApiCAll.Volley_POST_REQUEST(map,
                UrlConstants.URL_GET_PROFILE_DETAILS, new VolleyApiCAll.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The response can arrive after the fragment is detached. getActivity()
                        // would then be null and getString would throw, so the callback returns
                        // without touching preferences or UI.
                        if (!isAdded()) return;
                        if (result != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                // optInt and optString do not throw on missing keys; they yield 0
                                // and "". A JSONException here can therefore only come from a body
                                // that is not a JSON object.
                                Utility.saveIntDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_id), jsonObject.optInt("PensionerID"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_name), jsonObject.optString("Name"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_gender), jsonObject.optString("Gender"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_type_retirement), jsonObject.optString("TypeOfRetirement"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_pan), jsonObject.optString("PAN"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_pda_name), jsonObject.optString("PDA"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_ssa_name), jsonObject.optString("SSAName"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_desig), jsonObject.optString("Designation"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_division), jsonObject.optString("Division"));
                                Utility.saveDataTosharedPrefences(getActivity(), getString(R.string.pref_pentionar_office), jsonObject.optString("Office"));
                                // Saving before display means the fetched values stay in
                                // preferences after this fragment is gone.
                                setPensionarProfileData();

                            } catch (JSONException e) {
                                Utility.dismissProgress();
                                Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                                e.printStackTrace();
                            }
                        } else {
                            // A null result still closes the dialog and shows the generic failure
                            // alert.
                            Utility.dismissProgress();
                            Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Same detach guard as the success path.
                        if (!isAdded()) return;
                        Utility.dismissProgress();
                        // Volley leaves networkResponse null when no HTTP response arrived, as on
                        // a timeout or lost connection, so there is no body to read.
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        // Error handling
                        if (networkResponse == null) {
                            Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                        } else {
                            // The response bytes are decoded with the platform default charset.
                            String result = new String(networkResponse.data);
                            // The error body is expected to be JSON with a "Message" key. If it is
                            // not JSON or has no "Message" (getString throws), the generic server
                            // error is shown.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String message = jsonObject.getString("Message");
                                Utility.showMessageAlert(getActivity(), message);
                            } catch (JSONException e) {
                                Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                                e.printStackTrace();
                            }
                        }

                    }
                });

    }

}
