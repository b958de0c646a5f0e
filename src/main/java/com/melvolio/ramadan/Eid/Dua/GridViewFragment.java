/*
 * Shows the Eid dua titles from EidActivity.listDataHeader in a grid. On a tap it asks EidActivity
 * to open the pager for the tapped item. The item id travels through the tag that GridViewAdapter
 * sets on each cell's tvGridBase view.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class GridViewFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ArrayList<EidItem> duaItems;
    private GridViewAdapter gridViewAdapter;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the activity's static list directly, so EidActivity must fill it before this view
        // is created.
        duaItems = EidActivity.listDataHeader;

        View view = inflater.inflate(R.layout.others_grid_layout, container, false);

        gridView = (GridView) view.findViewById(R.id.gridView);

        gridViewAdapter = new GridViewAdapter(getActivity(), duaItems);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = view.findViewById(R.id.tvGridBase);
        // The tag holds the item id set by GridViewAdapter, and toString turns it into the string
        // that loadViewPagerFragment takes.
        String duaDBID = tv.getTag().toString();

        EidActivity.getInstance().loadViewPagerFragment(duaDBID);

        Log.d("DREG duaDBID", duaDBID);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the visible cells after a configuration change.
        gridViewAdapter.notifyDataSetChanged();
    }

}
