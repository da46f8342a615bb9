/*
 * Lists the user's submitted queries with type, description, ticket, department, status and date.
 * Each row can open its attachment or fetch that ticket's status history. The history icon calls
 * getGrievanceStatusList, which posts the user ID and access token from shared preferences with
 * the ticket ID. It parses the JSON array reply into QueryStatusModel entries and passes them to
 * viewReplyPopup, which shows them in a full-screen dialog through QueryHistoryStatusAdapter. Both
 * row actions check network status first and show the internet message alert when offline. The
 * progress dialog shown before the request is dismissed in each callback.
 */
package com.calribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.model.QueryHistoryModel;
import com.calribex.model.QueryStatusModel;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHistoryAdapter extends RecyclerView.Adapter<QueryHistoryAdapter.MyViewHolder> {

    /**
     * Status entries of the most recently requested ticket; the list is replaced at the start of
     * each history request.
     */
    private ArrayList<QueryStatusModel> queryStatudModelArrayList;
    private ArrayList<QueryHistoryModel> queryHistoryModelList;
    private Context context;

    /**
     * Holds the row's text fields and its two icons so binding can set them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtQyeryType,txtTicketNo,txtDepartmentValue,txtStatusValue,txtDateValue,txtDescription;
        ImageView imgAttachment,imgHistory;

        public MyViewHolder(View view) {
            super(view);

            txtDescription=view.findViewById(R.id.txtDescriptionValue);
            txtDateValue=view.findViewById(R.id.txtDateValue);
            txtQyeryType=view.findViewById(R.id.txtQyeryTypeValue);
            txtTicketNo=view.findViewById(R.id.txtTicketNoValue);
            txtDepartmentValue=view.findViewById(R.id.txtDepartmentValue);
            txtStatusValue=view.findViewById(R.id.txtStatusValue);
            imgAttachment=view.findViewById(R.id.imgAttachment);
            imgHistory=view.findViewById(R.id.imgHistory);
        }
    }

    public QueryHistoryAdapter(Context context, ArrayList<QueryHistoryModel> queryHistoryModelList) {
        this.queryHistoryModelList = queryHistoryModelList;
        this.context = context;
    }

    @Override
    public QueryHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.query_history_item_row, parent, false);

        return new QueryHistoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QueryHistoryAdapter.MyViewHolder holder, int position) {
        final QueryHistoryModel queryHistoryModel = queryHistoryModelList.get(position);
        holder.txtQyeryType.setText(queryHistoryModel.getQueryName());
        holder.txtDescription.setText(queryHistoryModel.getQueryDescription());
        holder.txtTicketNo.setText(queryHistoryModel.getTicketNo());
        holder.txtDepartmentValue.setText(queryHistoryModel.getDepartment());
        holder.txtStatusValue.setText(queryHistoryModel.getQueryStatus());
        holder.txtDateValue.setText(queryHistoryModel.getCreatedDate());

        // The path may come back empty or as the literal text "null"; either one hides the
        // attachment icon, and any other path shows it on a reused row too.
        if(queryHistoryModel.getFilePath().isEmpty()||queryHistoryModel.getFilePath().equalsIgnoreCase("null"))
        {
            holder.imgAttachment.setVisibility(View.GONE);
        }
        else holder.imgAttachment.setVisibility(View.VISIBLE);

        // A listener is set on every bind, replacing any left on a recycled row, so the icon acts
        // for the entry at the position it was last bound to.
        holder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectionDetector.networkStatus(context)) {
                    // The file URL is the base file URL followed by the stored path, exactly as
                    // given.
                    Utility.openFile(context, UrlConstants.URL_FILE_PATH +queryHistoryModelList.get(position).getFilePath());
                } else {
                    Utility.showMessageAlert(context, context.getString(R.string.internet_message));
                }
            }
        });

        holder.imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.networkStatus(context)) {
                    // The status history is requested by the row's ticket number.
                    getGrievanceStatusList(queryHistoryModelList.get(position).getTicketNo());
                } else {
                    Utility.showMessageAlert(context, context.getString(R.string.internet_message));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return queryHistoryModelList.size();
    }


    /**
     * Shows the given status entries in a dialog that has no title bar and fills the screen; the
     * close button only dismisses it.
     */
    public void viewReplyPopup(final ArrayList<QueryStatusModel> queryStatusModelList) {
        final Dialog view_query_popup = new Dialog(context);
        view_query_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the popup layout's own background visible.
        view_query_popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view_query_popup.setContentView(R.layout.view_all_query_popup);
        // Setting both dimensions to match parent makes the dialog fill the screen instead of
        // wrapping its content.
        view_query_popup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView listStatus = view_query_popup.findViewById(R.id.listStatus);
        Button btnClose = view_query_popup.findViewById(R.id.btnClose);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listStatus.setLayoutManager(layoutManager);

        // A new status adapter is built for each popup, over the list passed in.
        QueryHistoryStatusAdapter adapter = new QueryHistoryStatusAdapter(context, queryStatusModelList);
        listStatus.setAdapter(adapter);
        view_query_popup.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                view_query_popup.dismiss();

            }
        });

    }


    private void getGrievanceStatusList(String ticketId) {
        // The context must be an Activity here; any other Context makes this cast throw a
        // ClassCastException.
        Utility.showProgress((Activity) context, "Please Wait...");

        // Starting with a new list keeps entries from an earlier ticket out of this popup.
        queryStatudModelArrayList = new ArrayList<>();

        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(context);
        Map<String, String> params = new HashMap<String, String>();

        int user_id = Utility.getIntDataFromsharedPrefences(context, context.getString(R.string.pref_user_id));
        String mToken = Utility.getDataFromsharedPrefences(context, context.getString(R.string.pref_access_token));

        params.put("UserId", String.valueOf(user_id));
        params.put("Token", mToken);
        params.put("TicketId", ticketId);

        volleyApiCAll.Volley_POST_REQUEST(params, UrlConstants.URL_GET_GRIEVANCE_STATUS_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Utility.dismissProgress();
                if (result != null) {
                    try {
                        // The reply must be a JSON array. Any other body throws a JSONException
                        // and shows the generic went-wrong message.
                        JSONArray jsonArray_data = new JSONArray(result);
                        for (int i = 0; i < jsonArray_data.length(); i++) {
                            JSONObject jsonObject1 = jsonArray_data.getJSONObject(i);

                            // optString gives an empty string for a missing key, and a JSON null
                            // comes back as the text "null". The status adapter checks for both
                            // values before showing the attachment icon.
                            String strTicketNo = jsonObject1.optString("TicketID");
                            String strReply = jsonObject1.optString("Remarks");
                            String strDate = jsonObject1.optString("UpdatedDate");
                            String strFile = jsonObject1.optString("FileUpload");

                            QueryStatusModel queryStatudModel = new QueryStatusModel();
                            queryStatudModel.setTicketNo(strTicketNo);
                            queryStatudModel.setFilePath(strFile);
                            // The server's Remarks text is stored as the department's reply;
                            // the status adapter reads it back from there.
                            queryStatudModel.setDepartmentReply(strReply);
                            queryStatudModel.setUpdateDate(strDate);
                            queryStatudModelArrayList.add(queryStatudModel);
                        }
                        // An empty array shows the history-not-found message instead of an empty
                        // popup.
                        if(queryStatudModelArrayList.size()==0)
                        Utility.showMessageAlert(context, context.getString(R.string.history_not_found));
                        else
                        viewReplyPopup(queryStatudModelArrayList);


                    } catch (JSONException e) {
                        Utility.showMessageAlert(context, context.getString(R.string.went_wrong));

                        e.printStackTrace();
                    }

                } else {
                    // A null result ends the request with no message and no popup.
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.dismissProgress();
                // Volley leaves networkResponse null when no HTTP response arrived, for example on
                // a timeout or a failed connection.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {

                        // The error body is decoded with the platform's default charset.
                        String res = new String(response.data);
                        JSONObject obj = new JSONObject(res);
                        // If the body is not JSON or has no Message, the generic server-error
                        // message is shown instead.
                        String strError = obj.getString("Message");
                        // The server's own Message text is shown to the user as it is.
                        Utility.showMessageAlert(context, strError);

                    } catch (JSONException e1) {
                        Utility.showMessageAlert(context, context.getString(R.string.server_error));
                        e1.printStackTrace();
                    }
                } else {

                    Utility.showMessageAlert(context, context.getString(R.string.server_error));
                }
            }
        });
    }
}
