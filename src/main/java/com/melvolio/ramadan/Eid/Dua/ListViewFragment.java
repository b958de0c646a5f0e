/*
 * Shows the Eid dua titles from EidActivity.listDataHeader in a list. On a tap it asks EidActivity
 * to open the pager for the tapped item. The item id travels through the tag that ListViewAdapter
 * sets on each row's lblListHeader view.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;

import java.util.ArrayList;

public class ListViewFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ArrayList<EidItem> duaItems;
    private ListViewAdapter listViewAdapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the activity's static list directly, so EidActivity must fill it before this view
        // is created.
        duaItems = EidActivity.listDataHeader;

        View view = inflater.inflate(R.layout.dua_list_layout, container, false);

        listView = (ListView) view.findViewById(R.id.listView);

        listViewAdapter = new ListViewAdapter(getActivity(), duaItems);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(this);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = view.findViewById(R.id.lblListHeader);
        // The tag holds the item id set by ListViewAdapter, and toString turns it into the string
        // that loadViewPagerFragment takes.
        String duaDBID = tv.getTag().toString();

        EidActivity.getInstance().loadViewPagerFragment(duaDBID);

        Log.d("DREG duaDBID", duaDBID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the visible rows after a configuration change.
        listViewAdapter.notifyDataSetChanged();
    }

}
