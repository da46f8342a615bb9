/*
 * Shows ledger rows with month, net amount payable and basic pension in a RecyclerView, and
 * filters them by month text. The constructor points both the displayed list and the filter source
 * at the same list. The filter builds a list of matches from the source, and publishResults swaps
 * it in as the displayed list, so positions given to onBindViewHolder index the filtered list.
 * Each row's action text carries its model as a tag and uses the one click listener passed in, so
 * that listener can get the entry from the tapped view. The type passed in picks the action label.
 */
package com.calribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calribex.R;
import com.calribex.model.LedgerModel;
import com.calribex.utility.Constants;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.ViewHolder> implements Filterable {

    /**
     * The Context this adapter was constructed with.
     */
    public Context mContext;
    private ArrayList<LedgerModel> ledgerModelArrayList;
    /**
     * Unfiltered source the filter searches; the constructor replaces this empty list with the
     * same list object it stores in ledgerModelArrayList.
     */
    private ArrayList<LedgerModel> arrayList = new ArrayList<>();
    /**
     * Latest filter result, replaced on every filtering pass. For an empty query it is the source
     * list itself rather than a copy.
     */
    public ArrayList<LedgerModel> filteredList;
    LayoutInflater layoutinflater;
    View.OnClickListener onClickListener;
    int mType = Constants.FROM_LEDGER;

    public LedgerAdapter(ArrayList<LedgerModel> ledgerModelArrayList, Context mContext, View.OnClickListener onClickListener,int type) {
        this.mContext = mContext;
        this.ledgerModelArrayList = ledgerModelArrayList;
        this.arrayList = ledgerModelArrayList;
        layoutinflater = (LayoutInflater.from(mContext));
        this.onClickListener = onClickListener;
        mType = type;
    }

    @Override
    public LedgerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ledger_item_row, viewGroup, false);

        LedgerAdapter.ViewHolder viewHolder = new LedgerAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        LedgerModel ledgerModel = ledgerModelArrayList.get(i);

        holder.txt_month.setText(ledgerModel.getMonth());
        // Amounts are shown as the currency string, one space, then the model's value as returned,
        // with no number formatting applied here.
        holder.txt_net_amount.setText(mContext.getString(R.string.currency) + " " + ledgerModel.getNetAmountPayable());
        holder.txt_basic_pension.setText(mContext.getString(R.string.currency) + " " + ledgerModel.getBasiCPension());
        // FROM_LEDGER labels the button "view details"; any other value labels it "download".
        if(mType == Constants.FROM_LEDGER)
            holder.txt_view.setText(R.string.view_details);
        else
            holder.txt_view.setText(R.string.download);
        // The tag is the only link from the clicked view back to its ledger entry.
        holder.txt_view.setTag(ledgerModel);
        holder.txt_view.setOnClickListener(onClickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return ledgerModelArrayList == null ? 0 : ledgerModelArrayList.size();
    }

    /**
     * Returns the displayed list, which after a filter holds only the matching entries, not the
     * full source.
     */
    public ArrayList<LedgerModel> getList() {
        return this.ledgerModelArrayList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                // An empty query restores the full unfiltered list. This runs in the background,
                // so the list on screen is left alone until publishResults.
                if (charString.isEmpty()) {

                    filteredList = arrayList;
                } else {
                    filteredList = new ArrayList<>();

                    for (LedgerModel pModel : arrayList) {

                        // A row matches when its lowercased month contains the lowercased query.
                        // The second test checks the uppercased month against the query as typed.
                        // Example: month "January" and query "jan" give "january" containing
                        // "jan", so the row is kept.
                        if (pModel.getMonth().toLowerCase().contains(charString.toLowerCase()) || pModel.getMonth().toUpperCase().contains(charString)) {
                            filteredList.add(pModel);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // performFiltering always stores an ArrayList in values, so this cast holds for
                // results from this filter.
                ledgerModelArrayList = (ArrayList<LedgerModel>) filterResults.values;
                // Every row is redrawn, because the filtered list can differ from the old one
                // anywhere.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the four text views once per row, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_month, txt_basic_pension, txt_view, txt_net_amount;


        public ViewHolder(View v) {
            super(v);

            txt_month = v.findViewById(R.id.txt_month);
            txt_view = v.findViewById(R.id.txt_view);
            txt_basic_pension = v.findViewById(R.id.txt_basic_pension);
            txt_net_amount = v.findViewById(R.id.txt_net_amount);
        }
    }
}
