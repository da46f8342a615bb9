/*
 * Shows a year picker and, for the chosen year, a searchable list of pension slip rows fetched
 * from the server, and lets a row start a PDF download. onCreateView builds the views once, seeds
 * yearModelArrayList with a placeholder and requests the years. The reply fills the spinner, and a
 * year choice requests that year's rows, which setLedgertList turns into a LedgerAdapter wired
 * back to this fragment. A click on a row's txt_view stores its LedgerModel and hands the download
 * to the system DownloadManager. setDefaultYear must run before getYearList, because the year
 * reply appends to the list it creates and setYearDataToSpinner reads it.
 */
package com.calribex.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PensionSlipFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * The inflated layout is cached here, so a later onCreateView call, such as one on return from
     * the back stack, reuses it and skips the views setup and the year request.
     */
    private View view;
    private SearchView search_view;
    private Spinner spinner_status;
    private TextView txt_msg, txtHint;
    private RecyclerView recycler_view;
    private LedgerAdapter ledgerAdapter;
    /**
     * Rows for the selected year. getLedgerList replaces it with a new empty list before each
     * request, and the search listener checks it before touching ledgerAdapter.
     */
    ArrayList<LedgerModel> ledgerModelArrayList;
    /**
     * Year choices with the placeholder at index 0. The spinner adapter holds this same list, so a
     * spinner position is used directly as an index into it.
     */
    ArrayList<YearModel> yearModelArrayList;
    private RelativeLayout toolbarFragment;
    private ImageView imgBack;
    /**
     * Value of the selected year ("0" for the placeholder). It is sent as YearId both in the row
     * request and in the download header.
     */
    String valueYear;
    /**
     * Row whose view was last clicked. onClick sets it before downloadWithManger reads its month
     * and month id, and startAysnc depends on it having been set already.
     */
    LedgerModel ledgerDetails;


    /**
     * The action bar is hidden and the navigation item is checked on every call, but the inflation
     * and network work happen only when no cached view exists yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.ledger));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.ledger);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pension_slip, container, false);
            initViews();
            addListners();
            // When offline, setDefaultYear is skipped as well, so yearModelArrayList stays null
            // and the spinner gets no adapter and no items.
            if (ConnectionDetector.networkStatus(getActivity())) {
                setDefaultYear();
                getYearList();
            } else {
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
            }
        }
        return view;
    }

    /**
     * Finds the views, sets the screen title to the pension slip string and wires the in-layout
     * back arrow. It must run after view is inflated, because every lookup goes through view.
     */
    public void initViews() {
        spinner_status = view.findViewById(R.id.spinner_status);
        txt_msg = view.findViewById(R.id.txt_msg);
        txtHint = view.findViewById(R.id.txtHint);

        recycler_view = view.findViewById(R.id.recycler_view);
        search_view = view.findViewById(R.id.search_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        search_view.setQueryHint("Search Here");
        EditText searchEditText = search_view
                .findViewById(android.support.v7.appcompat.R.id.search_src_text);
        TextView textView=view.findViewById(R.id.txtTitle);
        textView.setText(getString(R.string.pension_slip));
        toolbarFragment=view.findViewById(R.id.toolbarFragment);
        imgBack=view.findViewById(R.id.imgBack);
        // The layout's own back arrow pops the activity's fragment back stack, standing in for the
        // hidden action bar.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Registers this fragment for spinner selections and wires the SearchView. Opening the search
     * hides txtHint and closing it shows txtHint again, so the hint and the search field are never
     * both visible.
     */
    public void addListners() {
        spinner_status.setOnItemSelectedListener(this);
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the collapsed SearchView expands it, not only a tap on its
                // search icon.
                search_view.setIconified(false);
            }
        });
        search_view.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHint.setVisibility(View.GONE);
            }
        });
        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets the SearchView finish its default close and collapse.
                txtHint.setVisibility(View.VISIBLE);
                return false;
            }
        });
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only drops focus, which hides the keyboard. Filtering already
                // happened on each text change, and returning true marks the submit as handled.
                search_view.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does nothing while no rows are loaded. That includes the time a new
                // year's request is pending, since getLedgerList swaps in an empty list before it
                // sends.
                if (ledgerModelArrayList == null || ledgerModelArrayList.size() == 0) {
                } else {
                    ledgerAdapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    //get year list
    private void getYearList() {
        // Loads the financial years. The user id and token are read from shared preferences and
        // sent as request parameters. Every outcome ends in setYearDataToSpinner, so the
        // placeholder is shown even when the request fails.
        Utility.showProgress(getActivity(), "Please Wait...");
        final Map<String, String> params = new HashMap<>();
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(userId));
        params.put("Token", token);
        VolleyApiCAll apiCAll = new VolleyApiCAll(getActivity());
        apiCAll.Volley_GET_REQUEST(params, getActivity(), UrlConstants.URL_GET_YEAR_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // The reply can arrive after the fragment is detached. getActivity() and
                // getString() need an attached fragment, so such late replies are dropped.
                if (!isAdded()) return;
                if (result != null) {
                    Utility.dismissProgress();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String response = jsonObject.optString("Response");
                        // optString gives "" for a missing key, so a reply without Response takes
                        // the else branch and shows its Message.
                        if (response.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("FinancialYearList");
                            // Each year is appended after the placeholder. A reply with two years
                            // gives a spinner of three entries with "Select Year" at position 0.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectYear = jsonArray.getJSONObject(i);
                                String strText = jsonObjectYear.optString("Text");
                                String strValue = jsonObjectYear.optString("Value");
                                YearModel yearModel = new YearModel();
                                yearModel.setText(strText);
                                yearModel.setValue(strValue);
                                yearModelArrayList.add(yearModel);
                            }
                            setYearDataToSpinner();
                        } else {
                            Utility.dismissProgress();
                            setYearDataToSpinner();
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        }
                    } catch (JSONException e) {
                        // The body is parsed again only to fetch "Message". If the text is not
                        // JSON at all, both parses fail, and the placeholder and the generic
                        // error are shown.
                        try {
                            // If the body is JSON but FinancialYearList is missing or malformed,
                            // this second parse succeeds and its Message is shown. Any years
                            // appended before the failure stay in the list.
                            jsonObject = new JSONObject(result);
                            setYearDataToSpinner();
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        } catch (JSONException e1) {
                            setYearDataToSpinner();
                            Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is still filled, with the placeholder at least. A null
                // networkResponse means no HTTP reply came back, which gives the generic server
                // error. Otherwise the body is decoded with the platform default charset and its
                // Message is shown. A body that is not JSON, or that has no Message, shows no
                // alert.
                if (!isAdded()) return;
                setYearDataToSpinner();
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        String msg = new JSONObject(json).getString("Message");
                        Utility.showMessageAlert(getActivity(), msg);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * Receives clicks from the row views, because setLedgertList passes this fragment to
     * LedgerAdapter. Only views with id txt_view react, and their tag must hold a LedgerModel or
     * the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_view) {
            ledgerDetails = (LedgerModel) view.getTag();
            downloadWithManger();
        }
    }

    /**
     * Hands the slip download to the system DownloadManager, which runs the transfer outside the
     * app. That is why no progress dialog is shown here. The server picks the slip from the
     * UserId, Token, YearId and monthId request headers, not from the URL.
     */
    private void downloadWithManger() {
        URL url = null;
        String strURL=UrlConstants.URL_DOWNLOAD_PENSION_SLIP;

        try {
            url = new URL(strURL);
        } catch (Exception ex) {
            ex.getMessage();
        }
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        // The name combines the row's month and month id. A row with month "April" and id "4" is
        // saved as Pension_Slip_April_4.pdf.
        String strFileName = "Pension_Slip_" + ledgerDetails.getMonth() + "_" + ledgerDetails.getFinancialMonthId() + ".pdf";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(""+url));
        request.addRequestHeader("UserId", String.valueOf(userId));
        request.addRequestHeader("Token", token);
        request.addRequestHeader("YearId",valueYear);
        request.addRequestHeader("monthId",ledgerDetails.getFinancialMonthId());
        request.setMimeType("application/pdf");
        // allowScanningByMediaScanner lets the finished PDF be indexed so other apps can find it.
        // setAllowedOverMetered(true) lets the download use mobile data.
        request.allowScanningByMediaScanner();
        request.setAllowedOverMetered(true);
        // The notification stays while the download runs and remains after it completes, so the
        // user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the shared public Downloads folder under strFileName, not to
        // app-private storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strFileName);

        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id that enqueue returns is not kept, so this class does not track or cancel
        // the download later.
        manager.enqueue(request);
    }

    /**
     * Starts the same download for ledgerDetails. It needs an earlier onClick to have set
     * ledgerDetails, or building the file name throws NullPointerException.
     */
    public void startAysnc() {
        downloadWithManger();
    }

    /**
     * Fetches the slip through VolleyApiCAll instead of DownloadManager and writes the reply body
     * into file. Credentials go as parameters here, not as headers, and no year or month is sent.
     */
    private void downLoadPaySlip(String url, final File file) {
        Utility.showProgress(getActivity(), "Please Wait...");
        final Map<String, String> params = new HashMap<>();
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(userId));
        params.put("Token", token);

        VolleyApiCAll apiCAll = new VolleyApiCAll(getActivity());
        apiCAll.Volley_GET_REQUESTFile(params, getActivity(), UrlConstants.URL_DOWNLOAD_PENSION_SLIP, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                if (!isAdded()) return;
                if (result != null) {
                    Utility.dismissProgress();
                    try {
                        InputStream input =null;
                        // The reply arrives as a String and is turned back into bytes with the
                        // platform default charset before it is copied to the file.
                        byte[] fileReader  =result.getBytes();
                        if (fileReader == null)
                        {
                            return;
                        }
                        input = new ByteArrayInputStream(fileReader);
                        // The finally block closes the stream even when a write fails. Write
                        // errors are printed only, so a partly written file can be left behind.
                        try {
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = input.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                out.flush();
                            } finally {
                                out.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // As with the year request, a failure refills the year spinner from
                // yearModelArrayList before the error alert.
                setYearDataToSpinner();
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        String msg = new JSONObject(json).getString("Message");
                        Utility.showMessageAlert(getActivity(), msg);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }


            }
        });
    }


    //set default year into year list
    private void setDefaultYear() {
        // Creates a fresh year list whose only entry is the placeholder, with value "0".
        // onItemSelected detects the placeholder by comparing its text with R.string.select_year,
        // ignoring case, so that resource must hold the same text.
        yearModelArrayList = new ArrayList<>();
        YearModel yearModel = new YearModel();
        yearModel.setText("Select Year");
        yearModel.setValue("0");
        yearModelArrayList.add(yearModel);
    }

    //set year into spinner
    private void setYearDataToSpinner() {
        // ArrayAdapter shows each YearModel through toString() in spinner_item, which must
        // therefore be a plain TextView layout. Each call builds a new adapter, and the Spinner
        // then reports position 0 (the placeholder) as selected.
        ArrayAdapter<YearModel> yearModelArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, yearModelArrayList);
        yearModelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(yearModelArrayAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        switch (adapterView.getId()) {
            case R.id.spinner_status:
                // pos is used directly as an index into yearModelArrayList, which holds because
                // the adapter was built over this same list.
                String strYear = yearModelArrayList.get(pos).getText();
                valueYear = yearModelArrayList.get(pos).getValue();

                // Choosing an entry with value "5" sets valueYear to "5". Its text differs from
                // the placeholder, so the else branch sends YearId "5".
                if (strYear.equalsIgnoreCase(getString(R.string.select_year))) {
                    txt_msg.setText(getString(R.string.msg_search));
                    txt_msg.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    // The previous year's rows stay hidden until this year's reply shows its own.
                    txt_msg.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    if (ConnectionDetector.networkStatus(getActivity())) {
                        getLedgerList();
                    } else {
                        Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                    }
                }
                break;
        }

    }


    //get ledger list from server
    private void getLedgerList() {
        // The list is replaced before the request, so stale rows from the previous year cannot
        // feed the search filter while the reply is pending.
        ledgerModelArrayList = new ArrayList<>();
        Utility.showProgress(getActivity(), "Please Wait...");
        final Map<String, String> params = new HashMap<>();
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(userId));
        params.put("Token", token);
        params.put("YearId", valueYear);
        VolleyApiCAll apiCAll = new VolleyApiCAll(getActivity());
        // Sends UserId, Token and YearId as parameters. On success the array becomes LedgerModel
        // rows and is shown through setLedgertList.
        apiCAll.Volley_GET_REQUEST(params, getActivity(), UrlConstants.URL_GET_LEDGER_LIST_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                if (!isAdded()) return;
                if (result != null) {
                    Utility.dismissProgress();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String response = jsonObject.optString("Response");
                        if (response.equalsIgnoreCase("success")) {
                            // Each field is read with optString, so a missing key becomes ""
                            // instead of throwing, and the row is still added.
                            JSONArray jsonArray = jsonObject.getJSONArray("PensionerLedgerList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectLed = jsonArray.getJSONObject(i);
                                String strMonth = jsonObjectLed.optString("Month");
                                String strName = jsonObjectLed.optString("FullName");
                                String strCommission = jsonObjectLed.optString("PayCommission");
                                String strPension = jsonObjectLed.optString("BasicPension");
                                String strRetriement = jsonObjectLed.optString("TypeOfRetirement");
                                String strPensuonAmount = jsonObjectLed.optString("CommutationPension");
                                String strReduce = jsonObjectLed.optString("ReducePension");
                                String strRate = jsonObjectLed.optString("DARate");
                                String strDA = jsonObjectLed.optString("DaAmount");
                                String strFMA = jsonObjectLed.optString("FMA");

                                String strArrear = jsonObjectLed.optString("ArrearAmount");
                                String strTotalAmount = jsonObjectLed.optString("TotalAmountPayable");

                                String strITAX = jsonObjectLed.optString("Itax");
                                String strESCess = jsonObjectLed.optString("ESCess");
                                String strRecoveryAmount = jsonObjectLed.optString("Recovery");
                                String strFinancialYearList = jsonObjectLed.optString("FinancialYearList");
                                String strFinancialYearId = jsonObjectLed.optString("FinancialYearId");
                                String strNetAmountPayable = jsonObjectLed.optString("NetAmountPayable");
                                String strPensionerLedgerList = jsonObjectLed.optString("PensionerLedgerList");
                                String strFinancialMonthId = jsonObjectLed.optString("FinancialMonthId");

                                LedgerModel ledgerModel = new LedgerModel();
                                ledgerModel.setMonth(strMonth);
                                ledgerModel.setFinancialMonthId(strFinancialMonthId);
                                ledgerModel.setFullName(strName);
                                ledgerModel.setPayCommission(strCommission);
                                ledgerModel.setBasiCPension(strPension);
                                ledgerModel.setTypeOfRetirement(strRetriement);
                                ledgerModel.setCommutationPension(strPensuonAmount);
                                ledgerModel.setReducePension(strReduce);
                                ledgerModel.setDARate(strRate);
                                ledgerModel.setDAAmount(strDA);
                                ledgerModel.setFMA(strFMA);

                                ledgerModel.setArrearAmount(strArrear);
                                ledgerModel.setTotalAmountPayable(strTotalAmount);

                                ledgerModel.setItax(strITAX);
                                ledgerModel.setEsCess(strESCess);
                                ledgerModel.setRecovery(strRecoveryAmount);
                                ledgerModel.setFinancialYearList(strFinancialYearList);
                                ledgerModel.setFinancialYearId(strFinancialYearId);
                                ledgerModel.setPensionerLedgerList(strPensionerLedgerList);
                                ledgerModel.setNetAmountPayable(strNetAmountPayable);
                                ledgerModelArrayList.add(ledgerModel);
                            }
                            // An empty PensionerLedgerList still reaches setLedgertList, which
                            // then shows the no-record message.
                            setLedgertList();
                        } else {
                            Utility.dismissProgress();
                            // On a non-success Response only the alert appears. onItemSelected
                            // already hid both txt_msg and the list, so the screen behind the
                            // alert stays blank.
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        }
                    } catch (JSONException e) {
                        // If the body is not JSON at all, no alert appears and only the stack
                        // trace is printed, unlike the year request's generic error.
                        try {
                            jsonObject = new JSONObject(result);
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Error handling matches the year request, but the spinner is not refilled here,
                // because a year is already selected.
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        String msg = new JSONObject(json).getString("Message");
                        Utility.showMessageAlert(getActivity(), msg);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * Shows the no-record text for an empty or null list. Otherwise it builds a new LedgerAdapter
     * over the list, with this fragment as click target and the pension slip mode flag, which
     * replaces any adapter from an earlier year.
     */
    private void setLedgertList() {
        if (ledgerModelArrayList == null || ledgerModelArrayList.size() == 0) {
            txt_msg.setVisibility(View.VISIBLE);
            txt_msg.setText(getString(R.string.no_record));
            recycler_view.setVisibility(View.GONE);
        } else {
            txt_msg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            ledgerAdapter = new LedgerAdapter(ledgerModelArrayList, getActivity(), this, Constants.FROM_PESION_SLIP);
            recycler_view.setAdapter(ledgerAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before super.onDestroy(), while getActivity() still returns the
        // host activity.
        Utility.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
