/*
 * Shows every section from FajayelActivity.listDataHeader in a grid and opens the tapped section
 * in the activity's view pager.
 */
package com.melvolio.ramadan.Fajayel.New;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class GridViewFragmentNew extends Fragment implements AdapterView.OnItemClickListener {
    private GridViewAdapterNew gridViewAdapterNew;
    private GridView gridView;
    private ArrayList<SectionItemFajayel> sectionItemNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads the activity's static list, so prepareListData must already have run; the adapter
        // keeps this same list object.
        sectionItemNews = FajayelActivity.listDataHeader;

        View v = inflater.inflate(R.layout.others_grid_layout, container, false);

        gridView = (GridView) v.findViewById(R.id.gridView);

        gridViewAdapterNew = new GridViewAdapterNew(getActivity(), sectionItemNews);
        gridView.setAdapter(gridViewAdapterNew);

        gridView.setOnItemClickListener(GridViewFragmentNew.this);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The id comes from the cell TextView's tag, which the adapter set to the section id,
        // converted with toString; the position and id arguments are not used.
        String duaDBID = v.findViewById(R.id.tvGridBase).getTag().toString();
        // Replaces the grid in content_frame with the pager and puts that step on the back stack.
        FajayelActivity.getInstance().loadViewPagerFragment(duaDBID);
        Log.d("DREG duaDBID", duaDBID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws every cell from the current list after a configuration change, such as a
        // rotation.
        gridViewAdapterNew.notifyDataSetChanged();
    }
}
