/*
 * Shows a nine-step progress chart for the signed-in user's application, filled from one server
 * request. onCreateView inflates the layout once and keeps it in a field, initViews binds the nine
 * icon/label pairs and the back button, and getApplicationStatus then fetches a status number.
 * Every reply path hands a number to setApplicationProgressChart, which ticks the first n steps.
 * The bound views must exist before the chart is drawn, so initViews always runs before any
 * request is sent. The status field holds the last number the server sent and is reused when a
 * request fails.
 */
package com.calribex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

public class TrackApplicationFragment extends Fragment {

    /**
     * Root view kept for the life of the fragment instance, so returning to this screen reuses the
     * inflated layout and its drawn state instead of building a new one.
     */
    private View view;
    /**
     * Step icons, in chart order: service, form send, verification, form seven, send to CCA, form
     * received, AE raised, calculation, sanction; setApplicationProgressChart ticks them from
     * first to last.
     */
    private ImageView imgService, imgFormSend, imgVarification, imgFormSeven, imgSendToCCA,
            imgFormRecieved, imgAeRaised, imgCalculation, imgSanction;
    /**
     * Step labels in the same order as the icons; a label turns to the done color when its step is
     * reached.
     */
    private TextView txtService, txtFormSend, txtVarification, txtFormSeven, txtSendToCCA,
            txtFormRecieved, txtAeRaised, txtCalculation, txtSanction;
    ImageView imgBack;
    RelativeLayout toolbarFragment;
    /**
     * Last status read from a successful reply; it starts at 0, and the error path redraws the
     * chart with whatever value it holds.
     */
    private int status = 0;

    public TrackApplicationFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on every visit: the activity's action bar is titled and hidden each time, while
     * inflating, binding and fetching happen only when no view is cached yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_track));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        // The drawer is looked up in the activity, and the null check lets this screen also run
        // inside a layout that has no nav_view.
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
        }

        // Only the first call inflates and fetches, so the server is asked once per fragment
        // instance, not every time the fragment returns from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.new_fragment_track_application, container, false);
            // Must come before the request, because every reply path reads the bound icon and
            // label fields.
            initViews();
            // With no connection only an alert is shown and no request is made, so the chart keeps
            // the look the layout file gives it.
            if (ConnectionDetector.networkStatus(getActivity())) {
                getApplicationStatus();
            } else {
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
            }
        }
        return view;
    }

    private void initViews() {
        imgService = view.findViewById(R.id.imgService);
        imgFormSend = view.findViewById(R.id.imgFormSend);
        imgVarification = view.findViewById(R.id.imgVarification);
        imgFormSeven = view.findViewById(R.id.imgFormSeven);
        imgSendToCCA = view.findViewById(R.id.imgSendToCCA);
        imgFormRecieved = view.findViewById(R.id.imgFormRecieved);
        imgAeRaised = view.findViewById(R.id.imgAeRaised);
        imgCalculation = view.findViewById(R.id.imgCalculation);
        imgSanction = view.findViewById(R.id.imgSanction);

        txtService = view.findViewById(R.id.txtService);
        txtFormSend = view.findViewById(R.id.txtFormSend);
        txtVarification = view.findViewById(R.id.txtVarification);
        txtFormSeven = view.findViewById(R.id.txtFormSeven);
        txtSendToCCA = view.findViewById(R.id.txtSendToCCA);
        txtFormRecieved = view.findViewById(R.id.txtFormRecieved);
        txtAeRaised = view.findViewById(R.id.txtAeRaised);
        txtCalculation = view.findViewById(R.id.txtCalculation);
        txtSanction = view.findViewById(R.id.txtSanction);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.nav_track));
        toolbarFragment = view.findViewById(R.id.toolbarFragment);
        imgBack = view.findViewById(R.id.imgBack);
        // The screen hides the activity's action bar and shows its own title bar, so this button
        // is the on-screen way back: it pops the top entry of the activity's fragment back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


    }

    /**
     * Shows a progress dialog, then sends a GET to the application status URL with the stored user
     * id and access token. The reply is parsed as JSON, and its "Status" number drives the chart.
     */
    private void getApplicationStatus() {
        Utility.showProgress(getActivity(), "Please Wait...");
        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(getActivity());
        Map<String, String> map = new HashMap<>();
        // The id and token come from shared preferences saved elsewhere, keyed by the pref_user_id
        // and pref_access_token strings.
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        // The id is sent as text; whether the pairs become query parameters or headers is left to
        // VolleyApiCAll.
        map.put("UserId", String.valueOf(userId));
        map.put("Token", token);
        volleyApiCAll.Volley_GET_REQUEST(map, getActivity(), UrlConstants.URL_GET_APPLICATION_STATUS, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // getActivity() is null and getString cannot reach resources once the fragment is
                // detached, so a late reply is ignored before either is touched.
                if (!isAdded()) return;
                if (result != null) {
                    // The progress dialog is dismissed on every callback path, both here and in
                    // onErrorResponse, of a screen still attached; one that has gone drops its
                    // reply.
                    Utility.dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns an empty string when "Response" is missing, which
                        // fails the comparison below and shows the server's "Message" (empty if
                        // that is missing too).
                        String response = jsonObject.optString("Response");
                        if (response.equalsIgnoreCase("success")) {
                            // optInt yields 0 for a missing or non-numeric "Status", which draws
                            // every step unchecked. For example, {"Response":"Success","Status":4}
                            // ticks the first four steps.
                            status = jsonObject.optInt("Status");
                            setApplicationProgressChart(status);
                        } else {
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON resets the stored status to 0, clears the
                        // chart and shows the generic error text.
                        status = 0;
                        setApplicationProgressChart(status);
                        Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        e.printStackTrace();
                    }

                } else {
                    // A null result is treated like an unreadable body: stored status 0, chart
                    // cleared and generic error, with the dialog dismissed last.
                    status = 0;
                    setApplicationProgressChart(status);
                    Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                    Utility.dismissProgress();
                }
            }


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                // The chart is redrawn from the stored field, not reset. Because the request runs
                // once per view, the field is still 0 here unless an earlier reply set it.
                setApplicationProgressChart(status);
                Utility.dismissProgress();
                NetworkResponse errorResponse = volleyError.networkResponse;
                // A null networkResponse means no HTTP reply arrived (for example a timeout or no
                // route), so only the generic server error can be shown.
                if (errorResponse == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    // The error body bytes are decoded with the platform default charset before
                    // being parsed as JSON.
                    String errorData = new String(errorResponse.data);
                    try {
                        // If the error body is not JSON or has no "Message" key, getString throws.
                        // In that case the generic server error is shown.
                        JSONObject jsonObject = new JSONObject(errorData);
                        // getString, unlike the optString used on success, throws when "Message"
                        // is absent, which sends an error body without it to the generic message
                        // below.
                        String msg = jsonObject.getString("Message");
                        Utility.showMessageAlert(getActivity(), msg);
                    } catch (JSONException e) {
                        Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps a status number onto the nine steps. A value n from 1 to 9 shows the first n icons as
     * checked and the rest unchecked, and colors the first n labels with the done color; 0 and any
     * value outside 1..9 show all nine unchecked. No branch sets a label's color back, so a label
     * colored by an earlier call keeps that color even after a lower status is drawn.
     */
    @SuppressLint("ResourceAsColor")
    private void setApplicationProgressChart(int status) {
        // Status 0 comes from a JSON failure, a null result or a missing "Status"; it only changes
        // icons.
        if (status == 0) {

            imgService.setBackgroundResource(R.drawable.uncheck);
            imgFormSend.setBackgroundResource(R.drawable.uncheck);
            imgVarification.setBackgroundResource(R.drawable.uncheck);
            imgFormSeven.setBackgroundResource(R.drawable.uncheck);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);

        } else if (status == 1) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.uncheck);
            imgVarification.setBackgroundResource(R.drawable.uncheck);
            imgFormSeven.setBackgroundResource(R.drawable.uncheck);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 2) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.uncheck);
            imgFormSeven.setBackgroundResource(R.drawable.uncheck);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 3) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.uncheck);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 4) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 5) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.checked);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSendToCCA.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 6) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.checked);
            imgFormRecieved.setBackgroundResource(R.drawable.checked);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSendToCCA.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormRecieved.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 7) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.checked);
            imgFormRecieved.setBackgroundResource(R.drawable.checked);
            imgAeRaised.setBackgroundResource(R.drawable.checked);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSendToCCA.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormRecieved.setTextColor(getResources().getColor(R.color.application_done_color));
            txtAeRaised.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 8) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.checked);
            imgFormRecieved.setBackgroundResource(R.drawable.checked);
            imgAeRaised.setBackgroundResource(R.drawable.checked);
            imgCalculation.setBackgroundResource(R.drawable.checked);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSendToCCA.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormRecieved.setTextColor(getResources().getColor(R.color.application_done_color));
            txtAeRaised.setTextColor(getResources().getColor(R.color.application_done_color));
            txtCalculation.setTextColor(getResources().getColor(R.color.application_done_color));

        } else if (status == 9) {
            imgService.setBackgroundResource(R.drawable.checked);
            imgFormSend.setBackgroundResource(R.drawable.checked);
            imgVarification.setBackgroundResource(R.drawable.checked);
            imgFormSeven.setBackgroundResource(R.drawable.checked);
            imgSendToCCA.setBackgroundResource(R.drawable.checked);
            imgFormRecieved.setBackgroundResource(R.drawable.checked);
            imgAeRaised.setBackgroundResource(R.drawable.checked);
            imgCalculation.setBackgroundResource(R.drawable.checked);
            imgSanction.setBackgroundResource(R.drawable.checked);
            txtService.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSend.setTextColor(getResources().getColor(R.color.application_done_color));
            txtVarification.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormSeven.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSendToCCA.setTextColor(getResources().getColor(R.color.application_done_color));
            txtFormRecieved.setTextColor(getResources().getColor(R.color.application_done_color));
            txtAeRaised.setTextColor(getResources().getColor(R.color.application_done_color));
            txtCalculation.setTextColor(getResources().getColor(R.color.application_done_color));
            txtSanction.setTextColor(getResources().getColor(R.color.application_done_color));


        } else {

            imgService.setBackgroundResource(R.drawable.uncheck);
            imgFormSend.setBackgroundResource(R.drawable.uncheck);
            imgVarification.setBackgroundResource(R.drawable.uncheck);
            imgFormSeven.setBackgroundResource(R.drawable.uncheck);
            imgSendToCCA.setBackgroundResource(R.drawable.uncheck);
            imgFormRecieved.setBackgroundResource(R.drawable.uncheck);
            imgAeRaised.setBackgroundResource(R.drawable.uncheck);
            imgCalculation.setBackgroundResource(R.drawable.uncheck);
            imgSanction.setBackgroundResource(R.drawable.uncheck);
        }
    }
}
