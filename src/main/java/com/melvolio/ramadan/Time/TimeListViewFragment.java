/*
 * Fragment that loads every Ramadan day from the database each time its view is created, shows the
 * days through TimeListViewAdapter and scrolls the list toward the selected day once layout has
 * run.
 */
package com.melvolio.ramadan.Time;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.items.Ramadan;
import com.melvolio.utils.Constants;

import java.util.ArrayList;

public class TimeListViewFragment extends Fragment {

    private ListView listView;

    private TimeListViewAdapter listViewAdapter;

    private ArrayList<Ramadan> ramadanList;



    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        ramadanList = DatabaseAccessor.getAllRamadan();

        View view = inflater.inflate(R.layout.sahri_iftar_list_layout,
                container, false);

        listView = view.findViewById(R.id.listView);
        listViewAdapter = new TimeListViewAdapter(getActivity(), ramadanList);
        listView.setAdapter(listViewAdapter);
        listView.requestFocusFromTouch();
        listView.clearFocus();
        // Posted so the selection is applied after the list is attached and laid out. It scrolls
        // to the row before SELECTED_POSITION, so the highlighted row appears just below it.
        listView.post(new Runnable() {
            public void run() {
                listView.setSelection(Constants.SELECTED_POSITION - 1);
            }
        });


        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the visible rows so they are bound again under the new configuration.
        listViewAdapter.notifyDataSetChanged();
    }

}
