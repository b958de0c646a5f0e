/*
 * Shows the section list as a grid in the activity's main content frame. On a tap it asks
 * MasalaActivityNew to open the viewer for that section. The section id comes from the tag
 * GridViewAdapterNew set on the cell's TextView, not from the position or row id arguments.
 */
package com.melvolio.ramadan.MasalaNew;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class GridViewFragmentNew extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayList<SectionItemNew> sectionItemNews;
    private GridView gridView;
    private GridViewAdapterNew gridViewAdapterNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the activity's static list, so prepareListData must have run before this view is
        // created; the adapter shares the same list object.
        sectionItemNews = MasalaActivityNew.listDataHeader;
        View view = inflater.inflate(R.layout.others_grid_layout, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridViewAdapterNew = new GridViewAdapterNew(getActivity(), sectionItemNews);
        gridView.setAdapter(gridViewAdapterNew);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String duaDBId = view.findViewById(R.id.tvGridBase).getTag().toString();
        MasalaActivityNew.getInstance().loadViewPagerFragment(duaDBId);
        Log.d("DREG duaDBID", duaDBId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the visible cells so they are drawn again after the configuration change.
        gridViewAdapterNew.notifyDataSetChanged();
    }
}
