/*
 * Shows the dua categories from DuaActivity.listDataHeader as a grid and opens the pager for a
 * category when a cell is tapped. onCreateView builds the adapter over that shared list.
 * onItemClick reads the category id from the tapped cell's tag and hands it to the running
 * DuaActivity.
 */
package com.melvolio.ramadan.dua;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.R;
import com.melvolio.ramadan.dua.items.CategoryItemDua;

import java.util.ArrayList;

public class GridViewFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private GridViewAdapter gridViewAdapter;
	private ArrayList<CategoryItemDua> categoryItems;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Shares the list reference held statically by DuaActivity, so the grid shows whatever
		// DuaActivity has loaded by the time this view is created.
		categoryItems = DuaActivity.listDataHeader;

		final View rootView = inflater.inflate(R.layout.dua_grid_layout,
				container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridViewAdapter = new GridViewAdapter(getActivity(), categoryItems);
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(this);

		return rootView;
	}

	/**
	 * Divides the display width in pixels by a 160dp column width; at density 2.0 and 1080px wide,
	 * 1080 / 320 = 3.375, truncated to 3 columns.
	 */
	private int getGridColumnCount() {
		final Point point = new Point();
		final float scale = getResources().getDisplayMetrics().density;
		int columnsNumber;

		// column width of 160dp converted to pixels
		final float columnWidthDP = 160.0F * scale;
		int width;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActivity().getWindowManager().getDefaultDisplay().getSize(point);
			width = point.x;

		} else {
			width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
		}

		columnsNumber = (int) (width / columnWidthDP);
		return columnsNumber;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View v,
			final int position, final long id) {

		// The category id comes from the tag on the cell's tvGridBase view, not from position or
		// id, so the adapter must set that tag on every cell.
		final String catDBID = v.findViewById(R.id.tvGridBase).getTag()
				.toString();

		// Passes "0" as the dua id, the value ViewPagerFragment treats as opening at the first dua
		// of the category.
		DuaActivity.getInstance().loadViewPagerFragment(catDBID, "0");
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		// Asks the adapter to rebind its cells after a configuration change such as rotation.
		gridViewAdapter.notifyDataSetChanged();
	}

}
