/*
 * Binds one ticket's status entries (ticket number, update date and reply text) to rows in the
 * history popup. An attachment icon appears only for entries that have a file path. Tapping the
 * icon opens the base file URL followed by the stored path when the network is available.
 * Otherwise it shows the internet message alert.
 */
package com.calribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.R;
import com.calribex.model.QueryStatusModel;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;

import java.util.ArrayList;

public class QueryHistoryStatusAdapter  extends RecyclerView.Adapter<QueryHistoryStatusAdapter.MyViewHolder> {

    /**
     * Holds the list the caller passed in, not a copy, so changes the caller makes show up at the
     * next bind.
     */
    private ArrayList<QueryStatusModel> queryStatusModelList;
    private Context context;

    /**
     * Caches the row's three text fields and its attachment icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDateValue,txtReplyValue,txtTicketNo;
        ImageView imgAttachment;

        public MyViewHolder(View view) {
            super(view);
            txtDateValue=view.findViewById(R.id.txtDateValue);
            txtReplyValue=view.findViewById(R.id.txtReplyValue);
            txtTicketNo=view.findViewById(R.id.txtTicketNoValue);
            imgAttachment=view.findViewById(R.id.imgAttachment);
        }
    }

    public QueryHistoryStatusAdapter(Context context, ArrayList<QueryStatusModel> queryStatusModelList) {
        this.queryStatusModelList = queryStatusModelList;
        this.context = context;
    }

    @Override
    public QueryHistoryStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.query_history_status_item_row, parent, false);

        return new QueryHistoryStatusAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QueryHistoryStatusAdapter.MyViewHolder holder, int position) {
        final QueryStatusModel queryStatusModel = queryStatusModelList.get(position);
        holder.txtTicketNo.setText(queryStatusModel.getTicketNo());
        holder.txtDateValue.setText(queryStatusModel.getUpdateDate());
        holder.txtReplyValue.setText(queryStatusModel.getDepartmentReply());
        // An empty path or the literal text "null" both mean there is no attachment, so the icon
        // is hidden; any other path shows it, on a reused row too.
        if(queryStatusModel.getFilePath().isEmpty()||queryStatusModel.getFilePath().equalsIgnoreCase("null"))
        {
            holder.imgAttachment.setVisibility(View.GONE);
        }
        else holder.imgAttachment.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind, so a recycled row opens the file for the
        // position it was last bound to.
        holder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectionDetector.networkStatus(context)) {
                    // The stored path is joined to the base URL exactly as given; nothing is
                    // encoded or checked here.
                    Utility.openFile(context, UrlConstants.URL_FILE_PATH +queryStatusModelList.get(position).getFilePath());
                } else {
                    Utility.showMessageAlert(context, context.getString(R.string.internet_message));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return queryStatusModelList.size();
    }
}
