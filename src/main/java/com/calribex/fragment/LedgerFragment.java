/*
 * Shows a user's monthly ledger entries for one chosen financial year, with a searchable list and
 * a full-screen detail popup for each entry. On first creation it seeds the year list with a
 * "Select Year" placeholder, fetches the years using the user id and token from shared
 * preferences, and binds them to a spinner. Choosing a real year stores its value in valueYear and
 * requests that year's entries. Those entries are parsed into LedgerModel objects and handed to a
 * new LedgerAdapter. Search text goes to that adapter's filter, and taps on txt_view views come
 * back through onClick to open the popup. Every network callback stops early once the fragment is
 * no longer added.
 */
package com.calribex.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.adapter.LedgerAdapter;
import com.calribex.model.LedgerModel;
import com.calribex.model.YearModel;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.Constants;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and its own spinner listener, so the spinner and the
 * adapter both report back into this instance.
 */
public class LedgerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Inflated once and kept for the life of the fragment instance; when onCreateView runs again,
     * for example after returning from the back stack, the same view is returned and no request is
     * repeated.
     */
    private View view;
    private Spinner spinner_status;
    /**
     * Backs the spinner directly, so a spinner position is also an index into this list; index 0
     * is the placeholder from setDefaultYear, and the fetched years follow it in reply order.
     */
    ArrayList<YearModel> yearModelArrayList;
    /**
     * Value of the selected year row; getLedgerList sends it as YearId, so onItemSelected sets it
     * before calling that method.
     */
    String valueYear;
    private TextView txt_msg;
    private RecyclerView recycler_view;
    /**
     * Replaced by a fresh empty list at the start of each getLedgerList call. Search filtering is
     * skipped while the list is empty, which also covers the time before any adapter exists.
     */
    ArrayList<LedgerModel> ledgerModelArrayList;
    /**
     * Created only in setLedgertList when entries exist, so it stays null until the first
     * non-empty reply.
     */
    private LedgerAdapter ledgerAdapter;
    private SearchView search_view;
    private TextView  txtHint;
    private RelativeLayout toolbarFragment;

    private ImageView imgBack;


    /**
     * Casts the host to MainActivity, so this fragment must be hosted there; the activity's action
     * bar is given a title and then hidden, and the layout's own toolbar with txtTitle and imgBack
     * is used instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.ledger));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        // set selectedItem
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // findViewById returns null when the host layout has no nav_view, so the drawer highlight
        // is set only when the view is found.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.ledger);
        }
        // The views are built and wired, and data is loaded, only on the first call; later calls
        // reuse the cached view and the list it already holds.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ledger, container, false);
            initViews();
            addListners();

            // setDefaultYear must run before getYearList because the year reply appends to the
            // list it creates. When offline, neither runs and the spinner is given no adapter.
            if (ConnectionDetector.networkStatus(getActivity())) {
                setDefaultYear();
                getYearList();
            } else {
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));

            }
        }
        return view;
    }

    // ==============================================================================
    // initViews()
    // ==============================================================================
    public void initViews() {
        // Looks up child views in the cached view, so this must run after inflation; addListners
        // relies on these fields already being set.
        spinner_status = view.findViewById(R.id.spinner_status);
        txt_msg = view.findViewById(R.id.txt_msg);
        txtHint = view.findViewById(R.id.txtHint);
        recycler_view = view.findViewById(R.id.recycler_view);
        search_view = view.findViewById(R.id.search_view);

        // A vertical, non-reversed linear layout; a RecyclerView without a layout manager lays out
        // no rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        search_view.setQueryHint("Search Here");

        EditText searchEditText = search_view.findViewById(R.id.search_src_text);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.ledger));

        toolbarFragment = view.findViewById(R.id.toolbarFragment);
        imgBack = view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, so the back arrow returns to the screen that
                // added this fragment with addToBackStack; with an empty back stack the call does
                // nothing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }
    // ==============================================================================
    // addListners()
    // ==============================================================================
    public void addListners() {
        // The fragment receives the spinner selections itself; onItemSelected checks the parent id
        // before acting.
        spinner_status.setOnItemSelectedListener(this);

        //===============  Add listiner to serach view ===========================
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the search field when the user taps anywhere on the collapsed search
                // view, not only on its icon.
                search_view.setIconified(false);
            }
        });
        search_view.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the hint while the search field is open; onClose shows it again.
                txtHint.setVisibility(View.GONE);

            }
        });
        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                txtHint.setVisibility(View.VISIBLE);
                // Returning false lets SearchView run its default close handling, which clears the
                // query and collapses the view back to its icon.
                return false;
            }
        });
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only removes focus from the field, because filtering has already run
                // on each text change; returning true marks the submit as handled.
                search_view.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Checking for a non-empty list also protects against a null ledgerAdapter,
                // because the adapter is created only when the list has entries. For example,
                // after a year returns no rows, the earlier year's adapter is not filtered.
                if (ledgerModelArrayList != null && ledgerModelArrayList.size() != 0) {
                    ledgerAdapter.getFilter().filter(newText);
                }
                // Returning false leaves SearchView's default handling in place.
                return false;
            }
        });

    }

    // ==============================================================================
    // getYearList()
    // ==============================================================================
    private void getYearList() {

        // Sends the stored user id and access token as request parameters; the progress indicator
        // shown here is dismissed inside the callbacks below.
        Utility.showProgress(getActivity(), "Please Wait...");
        Map<String, String> mapData = new HashMap<String, String>();

        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));


        mapData.put("UserId", String.valueOf(userId));
        mapData.put("Token", token);

        VolleyApiCAll volleyCall = new VolleyApiCAll(getActivity());
        volleyCall.Volley_GET_REQUEST(mapData, getActivity(), UrlConstants.URL_GET_YEAR_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String responseData) {
                // Replies can arrive after the fragment has been detached, when getString and the
                // views can no longer be used, so the callback returns without touching them.
                if (!isAdded()) return;

                // The progress indicator is dismissed only when a reply body came back.
                if (responseData != null) {
                    Utility.dismissProgress();
                    try {
                        JSONObject jsonObjectResponce = new JSONObject(responseData);
                        String strStatus = jsonObjectResponce.optString("Response");

                        // The status check ignores case, so "Success" and "SUCCESS" both pass. Any
                        // other value, including a missing Response key (for which optString gives
                        // an empty string), goes to the else branch.
                        if (strStatus.equalsIgnoreCase("success")) {

                            // getJSONArray throws when FinancialYearList is missing or is not an
                            // array, and that exception is handled in the catch below. Inside each
                            // entry, optString turns a missing Text or Value into an empty string.
                            JSONArray yearJsonArray = jsonObjectResponce.getJSONArray("FinancialYearList");
                            for (int i = 0; i < yearJsonArray.length(); i++) {
                                JSONObject yearJsonObj = yearJsonArray.getJSONObject(i);
                                String strText = yearJsonObj.optString("Text");
                                String strValue = yearJsonObj.optString("Value");


                                YearModel yearModel = new YearModel();

                                yearModel.setText(strText);
                                yearModel.setValue(strValue);


                                // Years are appended after the placeholder, so a reply with two
                                // years gives the spinner three rows, with the placeholder at
                                // position 0.
                                yearModelArrayList.add(yearModel);
                            }

                            setYearDataToSpinner();
                        } else {
                            Utility.dismissProgress();
                            // The spinner is bound even on failure, so it still offers the
                            // placeholder row.
                            setYearDataToSpinner();
                            Utility.showMessageAlert(getActivity(), jsonObjectResponce.optString("Message"));
                        }

                    } catch (JSONException e) {
                        // A parse error can come from a reply that is not JSON or from a missing
                        // FinancialYearList. The reply is parsed again only to read Message, and
                        // if that also fails, nothing is shown. Years appended before a bad entry
                        // stay in the list and are bound.
                        try {
                            JSONObject jsonObjectResponce = new JSONObject(responseData);
                            setYearDataToSpinner();
                            Utility.showMessageAlert(getActivity(), jsonObjectResponce.optString("Message"));

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Binding before reading the error means the spinner shows the placeholder even
                // when the request fails.
                setYearDataToSpinner();
                Utility.dismissProgress();

                NetworkResponse response = error.networkResponse;
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or with no connection, so a generic server error is shown.
                if (response == null) {

                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    // The body bytes are decoded with the platform default charset. getString
                    // throws when Message is absent; in that case only the stack trace is printed
                    // and no alert appears.
                    String json = new String(response.data);

                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        String strMessage = jsonObj.getString("Message");

                        Utility.showMessageAlert(getActivity(), strMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only views with id txt_view are handled. Each such view's tag must hold the LedgerModel
        // for its row, because the tag is cast without a check and any other type would throw
        // ClassCastException.
        switch (v.getId()) {
            case R.id.txt_view:
                LedgerModel ledgerModel = (LedgerModel) v.getTag();
                showLedgerDeatilsPopup(ledgerModel);
                break;

        }
    }
    /**
     * Nothing is done when the selection is cleared; the last valueYear and ledger list stay as
     * they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    //===================================================================
    // setDefaultYear()
    //===================================================================
    private void setDefaultYear() {

        // Creates a new list on each call, so calling it again drops any years already fetched;
        // getYearList appends to this list and needs it to be non-null.
        yearModelArrayList = new ArrayList<>();

        YearModel yearModelDEfault = new YearModel();
        yearModelDEfault.setText("Select Year");
        // Value "0" belongs to the placeholder, but onItemSelected recognises the placeholder by
        // its text, not by this value.
        yearModelDEfault.setValue("0");

        yearModelArrayList.add(yearModelDEfault);
    }
    //===================================================================
    // setYearDataToSpinner()
    //===================================================================
    private void setYearDataToSpinner() {
        // The adapter wraps the same list object, so spinner positions match yearModelArrayList.
        // ArrayAdapter labels each item with its toString, so YearModel's toString decides the
        // text shown in each row.
        ArrayAdapter yearAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, yearModelArrayList);

        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Setting a new adapter resets the selection, and the spinner then reports its selected
        // row, normally position 0 (the placeholder), to onItemSelected.
        spinner_status.setAdapter(yearAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.spinner_status) {

            // The position indexes yearModelArrayList because the spinner's adapter wraps that
            // list.
            String text = yearModelArrayList.get(position).getText();
            valueYear = yearModelArrayList.get(position).getValue();

            // The placeholder is recognised by comparing its text with the select_year string
            // resource, ignoring case; any other row starts a ledger request.
            if (text.equalsIgnoreCase(getString(R.string.select_year))) {
                // With no year chosen, the prompt message takes the place of the list.
                txt_msg.setText(getString(R.string.msg_search));
                txt_msg.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            } else {
                // The previous year's rows stay hidden until this year's reply shows its own.
                txt_msg.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                // valueYear is assigned above, before this request reads it.
                if (ConnectionDetector.networkStatus(getActivity())) {
                    getLedgerList();

                } else {
                    // When offline, the message and the list both stay hidden and only the alert
                    // is shown.
                    Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                }
            }


        }

    }
    // ==============================================================================
    // getLedgerList()
    // ==============================================================================
    private void getLedgerList() {
        // A new list is created before the request, so the previous year's entries are dropped at
        // once and search filtering pauses until the reply arrives. The adapter built for the
        // previous year is not replaced until setLedgertList runs.
        ledgerModelArrayList = new ArrayList<>();

        Utility.showProgress(getActivity(), "Please Wait...");
        Map<String, String> mapData = new HashMap<String, String>();

        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));


        mapData.put("UserId", String.valueOf(userId));
        mapData.put("Token", token);
        // YearId is the value of the spinner row chosen in onItemSelected.
        mapData.put("YearId", valueYear);


        VolleyApiCAll volleyCall = new VolleyApiCAll(getActivity());
        volleyCall.Volley_GET_REQUEST(mapData, getActivity(), UrlConstants.URL_GET_LEDGER_LIST_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String responseData) {
                // Same detachment guard as the year request: once the fragment is no longer added,
                // the reply is ignored.
                if (!isAdded()) return;

                if (responseData != null) {
                    Utility.dismissProgress();
                    try {
                        JSONObject jsonObjectResponce = new JSONObject(responseData);
                        String strStatus = jsonObjectResponce.optString("Response");

                        // Same status rule as the year list: only a case-insensitive "success" is
                        // parsed.
                        if (strStatus.equalsIgnoreCase("success")) {
                            // Each entry's fields are read with optString, so a missing key
                            // becomes an empty string. For example, a missing BasicPension shows
                            // in the popup as the currency string followed by nothing.
                            JSONArray ledgerJsonArray = jsonObjectResponce.getJSONArray("PensionerLedgerList");
                            for (int i = 0; i < ledgerJsonArray.length(); i++) {
                                JSONObject ledgerJsonObj = ledgerJsonArray.getJSONObject(i);
                                String monthName = ledgerJsonObj.optString("Month");

                                String strPensionerName = ledgerJsonObj.optString("FullName");
                                String strPay = ledgerJsonObj.optString("PayCommission");
                                String strBasicPension = ledgerJsonObj.optString("BasicPension");
                                String strTypeOfRetirement = ledgerJsonObj.optString("TypeOfRetirement");
                                String strCommutationpension = ledgerJsonObj.optString("CommutationPension");
                                String strReducePension = ledgerJsonObj.optString("ReducePension");
                                String strDARate = ledgerJsonObj.optString("DARate");
                                String strDaAmount = ledgerJsonObj.optString("DaAmount");
                                String strFma = ledgerJsonObj.optString("FMA");
                                String strArrearAmount = ledgerJsonObj.optString("ArrearAmount");
                                String strTotalAmountPayable = ledgerJsonObj.optString("TotalAmountPayable");
                                String strItax = ledgerJsonObj.optString("Itax");
                                String strESCess = ledgerJsonObj.optString("ESCess");
                                String strRecovery = ledgerJsonObj.optString("Recovery");
                                // FinancialYearList and PensionerLedgerList are stored as strings;
                                // when they are nested arrays or objects, optString returns their
                                // JSON text.
                                String strFinancialYearList = ledgerJsonObj.optString("FinancialYearList");
                                String strFinancialYearId = ledgerJsonObj.optString("FinancialYearId");
                                String strNetAmountPayable = ledgerJsonObj.optString("NetAmountPayable");
                                String strPensionerLedgerList = ledgerJsonObj.optString("PensionerLedgerList");

                                LedgerModel ledgerModel = new LedgerModel();

                                ledgerModel.setMonth(monthName);
                                ledgerModel.setFullName(strPensionerName);
                                ledgerModel.setPayCommission(strPay);
                                ledgerModel.setBasiCPension(strBasicPension);
                                ledgerModel.setTypeOfRetirement(strTypeOfRetirement);
                                ledgerModel.setCommutationPension(strCommutationpension);
                                ledgerModel.setReducePension(strReducePension);
                                ledgerModel.setDARate(strDARate);
                                ledgerModel.setDAAmount(strDaAmount);
                                ledgerModel.setFMA(strFma);
                                ledgerModel.setArrearAmount(strArrearAmount);
                                ledgerModel.setTotalAmountPayable(strTotalAmountPayable);
                                ledgerModel.setItax(strItax);
                                ledgerModel.setEsCess(strESCess);
                                ledgerModel.setRecovery(strRecovery);
                                ledgerModel.setFinancialYearList(strFinancialYearList);
                                ledgerModel.setFinancialYearId(strFinancialYearId);

                                ledgerModel.setPensionerLedgerList(strPensionerLedgerList);
                                ledgerModel.setNetAmountPayable(strNetAmountPayable);


                                ledgerModelArrayList.add(ledgerModel);

                            }

                            // Reached only after every entry has parsed; setLedgertList then
                            // chooses between showing the list and showing the no-record message.
                            setLedgertList();
                        } else {
                            // On a non-success status, the list and the message stay hidden as
                            // onItemSelected left them, and only the server's Message is shown in
                            // an alert.
                            Utility.dismissProgress();

                            Utility.showMessageAlert(getActivity(), jsonObjectResponce.optString("Message"));
                        }

                    } catch (JSONException e) {
                        // A missing or malformed PensionerLedgerList ends up here. Entries parsed
                        // before the error stay in the list but are never bound, because
                        // setLedgertList is not called.
                        try {
                            JSONObject jsonObjectResponce = new JSONObject(responseData);

                            Utility.showMessageAlert(getActivity(), jsonObjectResponce.optString("Message"));

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();

                NetworkResponse response = error.networkResponse;
                // As with the year request, a null networkResponse means no HTTP reply arrived;
                // otherwise the body's Message is shown if it can be read.
                if (response == null) {

                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);

                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        String strMessage = jsonObj.getString("Message");

                        Utility.showMessageAlert(getActivity(), strMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //===================================================================
    // setLedgertList()
    //===================================================================
    private void setLedgertList() {

        // An empty list, such as a success reply whose PensionerLedgerList is empty, shows the
        // no_record message instead of rows.
        if (ledgerModelArrayList != null && ledgerModelArrayList.size() != 0) {
            txt_msg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

            // A new adapter is built for every non-empty reply. It is passed this fragment, whose
            // onClick handles txt_view taps, and Constants.FROM_LEDGER.
            ledgerAdapter = new LedgerAdapter(ledgerModelArrayList, getActivity(), this, Constants.FROM_LEDGER);
            recycler_view.setAdapter(ledgerAdapter);
        } else {
            txt_msg.setVisibility(View.VISIBLE);
            txt_msg.setText(getString(R.string.no_record));
            recycler_view.setVisibility(View.GONE);
        }
    }
    //===================================================================
    // showLedgerDeatilsPopup()
    //===================================================================
    public void showLedgerDeatilsPopup(LedgerModel ledgerModel) {


        // A new Dialog is built on each tap and is not kept after it closes.
        final Dialog ledgerDetailsDiolog = new Dialog(getActivity());
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added. The transparent background lets the
        // layout's own drawing show at the edges.
        ledgerDetailsDiolog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ledgerDetailsDiolog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ledgerDetailsDiolog.setContentView(R.layout.ledger_details_popup);
        // Applied after the content is set so that the dialog fills the screen both horizontally
        // and vertically.
        ledgerDetailsDiolog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView img_close;
        img_close = ledgerDetailsDiolog.findViewById(R.id.img_close);
        TextView txt_month;
        TextView txt_basic;
        TextView txt_communication_pension;
        TextView txt_rediced_pension;
        TextView txt_dr_rate;
        TextView txt_fma;
        TextView txt_arear_amount;
        TextView txt_total_amount;
        TextView txt_income_tax;
        TextView txt_cess;
        TextView txt_recovery;
        TextView txt_net_amount;

        txt_month = ledgerDetailsDiolog.findViewById(R.id.txt_month);
        txt_basic = ledgerDetailsDiolog.findViewById(R.id.txt_basic);
        txt_communication_pension = ledgerDetailsDiolog.findViewById(R.id.txt_communication_pension);
        txt_rediced_pension = ledgerDetailsDiolog.findViewById(R.id.txt_rediced_pension);
        txt_dr_rate = ledgerDetailsDiolog.findViewById(R.id.txt_dr_rate);
        txt_fma = ledgerDetailsDiolog.findViewById(R.id.txt_fma);
        txt_arear_amount = ledgerDetailsDiolog.findViewById(R.id.txt_arear_amount);
        txt_total_amount = ledgerDetailsDiolog.findViewById(R.id.txt_total_amount);
        txt_income_tax = ledgerDetailsDiolog.findViewById(R.id.txt_income_tax);
        txt_cess = ledgerDetailsDiolog.findViewById(R.id.txt_cess);
        txt_recovery = ledgerDetailsDiolog.findViewById(R.id.txt_recovery);
        txt_net_amount = ledgerDetailsDiolog.findViewById(R.id.txt_net_amount);


        // Only the month and eleven amounts appear here; the parsed name, pay commission,
        // retirement type and DA amount are not displayed.
        txt_month.setText(ledgerModel.getMonth());
        // Each amount line, including the DA rate, is the currency string, a space and the raw
        // server text, with no number formatting. For example, a BasicPension of "12000" shows as
        // the currency followed by " 12000".
        txt_basic.setText(getString(R.string.currency) + " " + ledgerModel.getBasiCPension());
        txt_communication_pension.setText(getString(R.string.currency) + " " + ledgerModel.getCommutationPension());
        txt_rediced_pension.setText(getString(R.string.currency) + " " + ledgerModel.getReducePension());
        txt_dr_rate.setText(getString(R.string.currency) + " " + ledgerModel.getDARate());
        txt_fma.setText(getString(R.string.currency) + " " + ledgerModel.getFMA());
        txt_arear_amount.setText(getString(R.string.currency) + " " + ledgerModel.getArrearAmount());
        txt_total_amount.setText(getString(R.string.currency) + " " + ledgerModel.getTotalAmountPayable());
        txt_income_tax.setText(getString(R.string.currency) + " " + ledgerModel.getItax());
        txt_cess.setText(getString(R.string.currency) + " " + ledgerModel.getEsCess());
        txt_recovery.setText(getString(R.string.currency) + " " + ledgerModel.getRecovery());
        txt_net_amount.setText(getString(R.string.currency) + " " + ledgerModel.getNetAmountPayable());

        ledgerDetailsDiolog.show();

        // The close icon dismisses only this dialog instance; the listener is attached after show,
        // which still works because the view already exists.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ledgerDetailsDiolog.dismiss();
            }
        });


    }


    @Override
    public void onDestroy() {
        // Hides the keyboard as the fragment is destroyed, so an open search field does not leave
        // it showing on the next screen.
        Utility.hideKeyboard(getActivity());
        super.onDestroy();
    }
}
