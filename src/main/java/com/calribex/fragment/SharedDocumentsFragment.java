/*
 * Fetches the signed-in user's shared documents with one GET request and turns each array item
 * into a SharedDocumentsModel. It then shows them in a RecyclerView, ten per page. The full result
 * is held in sharedDocumentsModelArrayList, while documentListLocal is the growing list the
 * adapter displays. arraylistCount marks the next index to copy from the full list. Each swipe of
 * the refresh layout appends the next page from memory rather than calling the API again. The
 * fragment also serves as the click listener passed to the adapter, opening either a description
 * popup or the document file for a tapped row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.adapter.SharedDocumentsAdapter;
import com.calribex.model.SharedDocumentsModel;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedDocumentsFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView recycler_view;
    private TextView txt_msg;
    /**
     * Full parsed result; replaced by a new empty list at the start of each getSharedDocumentsList
     * call.
     */
    ArrayList<SharedDocumentsModel> sharedDocumentsModelArrayList;
    private SharedDocumentsAdapter sharedDocumentsAdapter;
    /**
     * The list handed to the adapter. It only grows, and the adapter learns of additions through
     * notifyDataSetChanged.
     */
    ArrayList<SharedDocumentsModel> documentListLocal;
    /**
     * Index in the full list of the next document to show. It stays equal to
     * documentListLocal.size() because setSharedDocumentsList changes both together.
     */
    int arraylistCount = 0;
    final int pageSize = 10;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by any swipe and reset only when getSharedDocumentsList starts. It decides whether
     * reaching the end of the list shows the no-more-records toast.
     */
    boolean isSwiped = false;
    private RelativeLayout toolbarFragment;
    private ImageView imgBack;
    String valueYear;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.shared_documents));
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.ledger);
        }
        // As with the other cached views, setup and the fetch run only on the first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shared_documents, container, false);
            initViews();
            // Must follow initViews, which assigns mSwipeRefreshLayout; in the reverse order the
            // listener call would hit a null field.
            addListners();
            if (ConnectionDetector.networkStatus(getActivity()))
                getSharedDocumentsList();
            else
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
        }
        return view;
    }

    public void initViews() {
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        txt_msg = view.findViewById(R.id.txt_msg);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.shared_documents));
        toolbarFragment = view.findViewById(R.id.toolbarFragment);
        imgBack = view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    public void addListners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A swipe in either direction pages through data already in memory. New server
                // documents appear only after another getSharedDocumentsList call, which is made
                // only on first inflate.
                isSwiped = true;
                setSharedDocumentsList(sharedDocumentsModelArrayList);
                // Paging is synchronous, so the spinner is stopped right away.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_view_more:
                // The adapter must tag each clickable view with its SharedDocumentsModel; any
                // other tag type makes this cast throw ClassCastException.
                SharedDocumentsModel sharedDocumentsModel = (SharedDocumentsModel) v.getTag();
                documentsDetailsPopup(sharedDocumentsModel);
                break;
            case R.id.txt_file:
                SharedDocumentsModel data = (SharedDocumentsModel) v.getTag();
                if (ConnectionDetector.networkStatus(getActivity())) {
                    // The file address is URL_FILE_PATH with the item's FilePath value appended.
                    Utility.openFile(getActivity(), UrlConstants.URL_FILE_PATH + data.getFileUrl());
                } else
                    Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                break;
            default:
                break;
        }
    }

    //calling get shared documents API to getting shared documents list
    private void getSharedDocumentsList() {
        isSwiped = false;
        // Only the full list is reset here; documentListLocal and arraylistCount keep their
        // current values.
        sharedDocumentsModelArrayList = new ArrayList<>();
        Utility.showProgress(getActivity(), "Please Wait...");
        Map<String, String> map = new HashMap<>();
        int userId = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String accessToken = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        map.put("UserId", String.valueOf(userId));
        map.put("Token", accessToken);
        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(getActivity());
        // The user id and token are the same preference values the profile screen sends.
        volleyApiCAll.Volley_GET_REQUEST(map, getActivity(), UrlConstants.URL_GET_SHARED_DOCUMENTS_LIST, new VolleyApiCAll.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (!isAdded()) return;
                        if (result != null) {
                            // The dialog is closed before parsing, so each later branch only has
                            // to update the list or show an alert.
                            Utility.dismissProgress();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);

                                // getJSONArray throws when the key is missing or is not an array,
                                // which sends control to the catch block that treats the body as a
                                // message response.
                                JSONArray jsonArray = jsonObject.getJSONArray("cvAttachmentList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                                    SharedDocumentsModel sharedDocumentsModel = new SharedDocumentsModel();
                                    // Missing keys become "" through optString rather than failing
                                    // the whole list.
                                    sharedDocumentsModel.setFileDate(jsonObj.optString("CreatedOn"));
                                    sharedDocumentsModel.setFileDesc(jsonObj.optString("Remarks"));
                                    sharedDocumentsModel.setFileUrl(jsonObj.optString("FilePath"));
                                    sharedDocumentsModelArrayList.add(sharedDocumentsModel);
                                }
                                setSharedDocumentsList(sharedDocumentsModelArrayList);
                            } catch (JSONException e) {
                                try {
                                    // If the body is JSON without a usable cvAttachmentList, its
                                    // Message is shown ("" if absent). The list, usually still
                                    // empty, then brings up the no-record text. If the body is not
                                    // JSON at all, this reparse also fails and only the list
                                    // update runs.
                                    jsonObject = new JSONObject(result);
                                    String mess = jsonObject.optString("Message");
                                    Utility.showMessageAlert(getActivity(), mess);
                                    setSharedDocumentsList(sharedDocumentsModelArrayList);
                                } catch (JSONException ex) {
                                    setSharedDocumentsList(sharedDocumentsModelArrayList);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        Utility.dismissProgress();
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        // Error handling
                        if (networkResponse == null) {
                            Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // An error body that is not JSON, or has no Message key, shows no
                                // alert; the exception is only logged.
                                String message = jsonObject.getString("Message");
                                Utility.showMessageAlert(getActivity(), message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    //Set recycler view list for shared documents, one page at a time
    private void setSharedDocumentsList(ArrayList<SharedDocumentsModel> sharedDocumentsListGlobal) {
        // Null or empty input shows the no-record text and hides the list, leaving the paging
        // state untouched.
        if (sharedDocumentsListGlobal != null && sharedDocumentsListGlobal.size() != 0) {
            txt_msg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

            if (documentListLocal == null)
                documentListLocal = new ArrayList<>();

            boolean flag = false;
            // Copies up to pageSize items. With 20 documents, the first load copies 0..9 (count
            // 10) and the first swipe copies 10..19 (count 20), neither reaching the else branch.
            // A second swipe finds the sizes equal at i = 0 and shows the toast. With 5 documents,
            // the first load copies 5 and stops on the sixth pass, and no toast shows because
            // isSwiped is false.
            for (int i = 0; i < pageSize; i++) {
                if (documentListLocal.size() != sharedDocumentsListGlobal.size()) {
                    documentListLocal.add(sharedDocumentsListGlobal.get(arraylistCount));
                    arraylistCount += 1;
                } else {
                    if (isSwiped) {
                        Toast.makeText(getActivity(), "No More Records Available!", Toast.LENGTH_LONG).show();
                        flag = true;
                    }
                    break;
                }
            }

            // When the swipe found nothing to add, the adapter is neither created nor notified.
            if (!flag) {
                // The adapter is created once around documentListLocal; later pages add to that
                // same list and only notify.
                if (sharedDocumentsAdapter == null) {
                    sharedDocumentsAdapter = new SharedDocumentsAdapter(documentListLocal, getActivity(), this);
                    recycler_view.setAdapter(sharedDocumentsAdapter);
                } else
                    sharedDocumentsAdapter.notifyDataSetChanged();
            }

        } else {
            txt_msg.setVisibility(View.VISIBLE);
            txt_msg.setText(getString(R.string.no_record));
            recycler_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before the superclass teardown while getActivity() is still available to
        // Utility.hideKeyboard.
        Utility.hideKeyboard(getActivity());
        super.onDestroy();
    }

    //Popup to show full Description
    public void documentsDetailsPopup(SharedDocumentsModel model) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.documents_view_more_popup);
        // The dialog is stretched to full screen with a transparent window background, so only the
        // popup layout's own drawing is visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView imgClose = dialog.findViewById(R.id.img_close);
        TextView txt_desc = dialog.findViewById(R.id.txt_desc);
        // Shows the full Remarks text, which the list row may show only in part.
        txt_desc.setText(model.getFileDesc());
        dialog.show();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
