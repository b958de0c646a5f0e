/*
 * Shows every section from FajayelActivity.listDataHeader as a list in the left drawer and opens
 * the tapped section in the activity's view pager.
 */
package com.melvolio.ramadan.Fajayel.New;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class ListViewFragmentNew extends Fragment implements AdapterView.OnItemClickListener {
    private ListViewAdapterNew listViewAdapterNew;
    private ListView listView;
    private ArrayList<SectionItemFajayel> sectionItemNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads the activity's static list, so prepareListData must already have run; the adapter
        // keeps this same list object.
        sectionItemNews = FajayelActivity.listDataHeader;
        View v = inflater.inflate(R.layout.dua_list_layout, container, false);

        listView = (ListView) v.findViewById(R.id.listView);

        listViewAdapterNew = new ListViewAdapterNew(getActivity(), sectionItemNews);
        listView.setAdapter(listViewAdapterNew);

        listView.setOnItemClickListener(ListViewFragmentNew.this);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The id comes from the row TextView's tag, which the adapter set to the section id,
        // converted with toString; the position and id arguments are not used.
        String duaDBID = v.findViewById(R.id.lblListHeader).getTag().toString();
        // loadViewPagerFragment also closes the drawer that holds this list before showing the
        // pager.
        FajayelActivity.getInstance().loadViewPagerFragment(duaDBID);
        Log.d("DREG duaDBID", duaDBID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws every row from the current list after a configuration change, such as a
        // rotation.
        listViewAdapterNew.notifyDataSetChanged();
    }
}
