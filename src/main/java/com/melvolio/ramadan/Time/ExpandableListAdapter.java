/*
 * Feeds a two-level expandable list of divisions and their cities. Group rows come from the header
 * list, and each header's division name is the key into the child map, so getChild,
 * getChildrenCount and getChildView all find children through that name. Both row builders reuse
 * the view passed in when there is one, write the name through Utils.setMyBanglaText and tag the
 * label with the item's id.
 */
package com.melvolio.ramadan.Time;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.items.CategoryItemTime;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<CategoryItemTime> _listDataHeader;
    /**
     * Keyed by division name, not by header id. Every header's division must have an entry here,
     * even an empty list, or the size lookup runs on a null list.
     */
    private HashMap<String, ArrayList<DetailItem>> _listDataChild;

    public ExpandableListAdapter(Context context,
                                 ArrayList<CategoryItemTime> listDataHeader,
                                 HashMap<String, ArrayList<DetailItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public DetailItem getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getDivision()).get(childPosititon);
    }

    /**
     * Ids are just positions, which is consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        DetailItem city = getChild(groupPosition, childPosition);
        String cityName = city.getCity();
        String cityId = city.getId();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.time_list_item, null);
        }

        TextView txtListHeader = convertView.findViewById(R.id.lblListItem);

        // The context is cast to Activity here, so the adapter must be built with an Activity.
        Utils.setMyBanglaText((Activity) _context, txtListHeader, cityName);

        // The city id is stored on the label so that whoever handles a child click can read it
        // back from the view.
        txtListHeader.setTag(cityId);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getDivision())
                .size();
    }

    @Override
    public CategoryItemTime getGroup(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CategoryItemTime division = getGroup(groupPosition);
        String divisionName = division.getDivision();
        String tag = division.getId();


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.time_list_group, null);
        }

        LinearLayout lblList = convertView.findViewById(R.id.lblList);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        // A division with no cities keeps its group row, but both the header container and the
        // label are hidden, so the row shows nothing.
        if(getChildrenCount(groupPosition) == 0){
            lblList.setVisibility(View.GONE);
            lblListHeader.setVisibility(View.GONE);
        }else{
            lblList.setVisibility(View.VISIBLE);
            lblListHeader.setVisibility(View.VISIBLE);
        }

        Utils.setMyBanglaText((Activity) _context
                , lblListHeader, divisionName);

        lblListHeader.setTag(tag);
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
