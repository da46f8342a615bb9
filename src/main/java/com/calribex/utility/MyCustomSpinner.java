/*
 * Wraps any adapter a caller sets in HintAdapter, which adds one row at position 0 that shows the
 * hint text in hintColor. Every real row moves down by one, so the wrapped listener subtracts one
 * from each position before passing it on. setHint and setHintColor are read each time a row is
 * drawn, so a change shows on the next draw.
 */
package com.calribex.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.calribex.R;

/**
 * Class : MyCustomSpinner.java
 * Use : A Spinner whose first entry is a hint in its own colour. getSelectedItem() is then the
 * hint's text, and the positions handed to its listener index the caller's own list.
 **/
public class MyCustomSpinner extends Spinner {

    /**
     * Stays empty until setHint is called, so the hint row shows no text until then.
     */
    private String hint = "";
    private int hintColor;

    public MyCustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new HintAdapter(adapter));
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A choice of the hint row reaches the caller's listener as -1, and the caller's
                // own first entry arrives as 0.
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /**
     * Puts the hint before the caller's entries.
     */
    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            // The count is one more than the caller's, so an empty adapter still gives the single
            // hint row.
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in this list with the hint included, not the wrapped adapter's own
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows after the first are drawn by the caller's adapter at position minus one. That
            // adapter gets no old view to reuse.
            return position == 0 ? hintView(parent) : adapter.getView(position - 1, null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getDropDownView(position - 1, null, parent);
        }

        private View hintView(ViewGroup parent) {
            // The parent is passed for layout params, but the view is not attached, because the
            // spinner attaches it.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
            textView.setText(hint);
            textView.setTextColor(hintColor);
            return textView;
        }
    }
}
