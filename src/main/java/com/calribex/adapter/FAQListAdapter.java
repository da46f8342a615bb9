/*
 * Backs an expandable FAQ list in which each group is a header string and its children are the
 * strings stored in the map under that same header. getChild and getChildrenCount both look the
 * child list up by the header at groupPosition, so every header needs a map entry, or map.get
 * returns null and the call throws a NullPointerException. Both view methods inflate a row only
 * when no recycled view is passed, then refill its text. Group rows also swap an up and a down
 * image to show whether the group is open.
 */
package com.calribex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.R;

import java.util.HashMap;
import java.util.List;

public class FAQListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public FAQListAdapter(Context context, List<String> listDataHeader,HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child list is found by the header's text, not its index, so two headers with equal
        // text share one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are plain positions within their group; because hasStableIds returns false,
        // the list does not rely on them staying fixed when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops any layout params set on the layout's root
            // element.
            convertView = infalInflater.inflate(R.layout.faq_list_item, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.faq_list_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        ImageView imgUp=convertView.findViewById(R.id.up);
        ImageView imgDown=convertView.findViewById(R.id.down);

        // Both branches set both images, so a recycled row never keeps the arrow state of the
        // group it showed before.
        if (isExpanded) {
            imgUp.setVisibility(View.INVISIBLE);
            imgDown.setVisibility(View.VISIBLE);
        } else {
            imgUp.setVisibility(View.VISIBLE);
            imgDown.setVisibility(View.INVISIBLE);
        }
        // Bold is applied on every bind, so the header style does not depend on what the layout
        // file sets.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
