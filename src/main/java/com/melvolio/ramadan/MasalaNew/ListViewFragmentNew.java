/*
 * Shows the section list inside the activity's left drawer. A tap opens the viewer for the tapped
 * section through MasalaActivityNew. The id is read from the tag ListViewAdapterNew put on the
 * row's TextView, not from the position or row id arguments.
 */
package com.melvolio.ramadan.MasalaNew;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class ListViewFragmentNew extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayList<SectionItemNew> sectionItemNews;
    private ListView listView;
    private ListViewAdapterNew listViewAdapterNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's static list, so prepareListData must run first; the adapter and this
        // fragment share one list object.
        sectionItemNews = MasalaActivityNew.listDataHeader;
        View view = inflater.inflate(R.layout.dua_list_layout, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listViewAdapterNew = new ListViewAdapterNew(getActivity(), sectionItemNews);
        listView.setAdapter(listViewAdapterNew);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String duaDBId = view.findViewById(R.id.lblListHeader).getTag().toString();
        MasalaActivityNew.getInstance().loadViewPagerFragment(duaDBId);
        Log.d("DREG duaDBID", duaDBId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the visible rows so they are drawn again after the configuration change.
        listViewAdapterNew.notifyDataSetChanged();
    }
}
