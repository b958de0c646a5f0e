/*
 * Feeds the drawer's ExpandableListView. Groups come from the category list, and each group's
 * children are looked up in the map by that category's title. Both structures are kept by
 * reference as passed in, and DuaActivity builds a fresh adapter whenever it rebuilds them. When
 * built with a non-empty search key, each group expands itself as its header is drawn, and groups
 * with no children have their header hidden.
 */
package com.melvolio.ramadan.dua;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvolio.ramadan.R;
import com.melvolio.ramadan.dua.items.CategoryItemDua;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private ArrayList<CategoryItemDua> _listDataHeader; // header items
	// child items keyed by header title
	private HashMap<String, ArrayList<DuaItem>> _listDataChild;
	/**
	 * Null when the three-argument constructor is used, which turns off automatic expanding.
	 */
	private String searchKey;

	public ExpandableListAdapter(Context context,
			ArrayList<CategoryItemDua> listDataHeader,
			HashMap<String, ArrayList<DuaItem>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}
	public ExpandableListAdapter(Context context,
			ArrayList<CategoryItemDua> listDataHeader,
			HashMap<String, ArrayList<DuaItem>> listChildData,
			String searchKey) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.searchKey = searchKey;
	}

	@Override
	public DuaItem getChild(int groupPosition, int childPosititon) {
		// Two-step lookup: the group's title picks the child list from the map, then the position
		// picks the item.
		return this._listDataChild.get(
				this._listDataHeader.get(groupPosition).getTitle()).get(
				childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final DuaItem item = getChild(groupPosition, childPosition);
		final String childText = item.getTitle();
		final String id = item.getId();
		// Reuses a recycled row when one is given and inflates a new one only otherwise.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.dua_list_item, null);
		}


		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		
		Utils.setMyBanglaText((Activity) _context,txtListChild, childText);
		// DuaActivity.onChildClick reads this tag back to know which dua was picked.
		txtListChild.setTag(id);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(
				this._listDataHeader.get(groupPosition).getTitle()).size();
	}

	@Override
	public CategoryItemDua getGroup(int groupPosition) {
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
		CategoryItemDua categoryItem = getGroup(groupPosition);
		String headerTitle = categoryItem.getTitle();
		String id = categoryItem.getId();

		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.dua_list_group, null);
		}

		LinearLayout splitter=(LinearLayout)convertView.findViewById(R.id.lblList);
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// A group with no children collapses its header and splitter, so a category with no
		// matching duas vanishes during a search.
		if(getChildrenCount(groupPosition)==0)
		{
			splitter.setVisibility(View.GONE);
			lblListHeader.setVisibility(View.GONE);
		}
		else
		{
			splitter.setVisibility(View.VISIBLE);
			lblListHeader.setVisibility(View.VISIBLE);

		}

		Utils.setMyBanglaText((Activity)_context,  lblListHeader,  headerTitle);

		// while searching, show every group expanded
		ExpandableListView mExpandableListView = (ExpandableListView)parent;
		if(!TextUtils.isEmpty(searchKey)){
			mExpandableListView.expandGroup(groupPosition);
		}
		// The header's tag carries the category id.
		lblListHeader.setTag(id);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must return true for DuaActivity.onChildClick to be called.
		return true;
	}
}
