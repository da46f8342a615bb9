/*
 * Lists shared documents with their date and description. Taps on the file label and on the
 * view-more label go to one listener passed in, and each of those views carries the row's model as
 * its tag. The view-more label appears only when the description is longer than 45 characters.
 */
package com.calribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calribex.R;
import com.calribex.model.SharedDocumentsModel;

import java.util.ArrayList;

public class SharedDocumentsAdapter extends RecyclerView.Adapter<SharedDocumentsAdapter.ViewHolder> {

    /**
     * The Context this adapter was constructed with.
     */
    public Context mContext;

    /**
     * The constructor replaces this empty list with the caller's list; the caller's list is stored
     * as given.
     */
    private ArrayList<SharedDocumentsModel> arrayList = new ArrayList<>();
     LayoutInflater layoutinflater;
    View.OnClickListener onClickListener;
    public SharedDocumentsAdapter(ArrayList<SharedDocumentsModel> sharedDocumentsModelList, Context mContext, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.arrayList = sharedDocumentsModelList;
        layoutinflater = (LayoutInflater.from(mContext));
        this.onClickListener = onClickListener;
    }

    @Override
    public SharedDocumentsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shared_documents_item_row, viewGroup, false);

        SharedDocumentsAdapter.ViewHolder viewHolder = new SharedDocumentsAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        SharedDocumentsModel sharedDocumentsModel = arrayList.get(i);

        holder.txt_file_date.setText(sharedDocumentsModel.getFileDate());
        holder.txt_file_desc.setText(sharedDocumentsModel.getFileDesc());
        // Both clickable views carry the same model and share one listener, so that listener can
        // tell them apart only by the view that was clicked.
        holder.txt_file.setTag(sharedDocumentsModel);
        holder.txt_view_more.setTag(sharedDocumentsModel);
        holder.txt_file.setOnClickListener(onClickListener);
        holder.txt_view_more.setOnClickListener(onClickListener);

        // The view-more label appears only when the description has more than 45 characters: 46
        // shows it, 45 hides it. Both branches set the visibility, so a recycled row does not keep
        // its old state.
        if(sharedDocumentsModel.getFileDesc().length()>45)
        {
            holder.txt_view_more.setVisibility(View.VISIBLE);
        }else{
            holder.txt_view_more.setVisibility(View.GONE);
        }
    }
    /**
     * Returns true whenever the two strings differ in any way, not only when one is a shortened
     * form of the other. Example: "Annual repo..." against "Annual report" gives true, and two
     * equal strings give false.
     */
    public static boolean isEllipsized(String text,String originalText) {
        if(!text.equals(originalText))
        {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }


    /**
     * Caches the four text views once per row, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_file_desc, txt_file,txt_file_date,txt_view_more;

        public ViewHolder(View v) {
            super(v);

            txt_file_desc = v.findViewById(R.id.txt_file_desc);
            txt_file = v.findViewById(R.id.txt_file);
            txt_file_date = v.findViewById(R.id.txt_file_date);
            txt_view_more = v.findViewById(R.id.txt_view_more);

        }
    }
}
