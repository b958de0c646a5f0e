/*
 * Backs a list of Eid dua titles. Each row shows an item's title through
 * BanglaHandler.formatBangla in EidActivity's Bangla typeface. Each row also carries the item's id
 * as the tag of its lblListHeader view. ListViewFragment reads that tag on a tap to choose which
 * item to open, so the tag and the view id must stay in step with it.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;
import com.melvolio.utils.BanglaHandler;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<EidItem> duaItems;
    ViewHolder holder;

    public ListViewAdapter(Context context, ArrayList<EidItem> duaItems) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Kept by reference, so changes to the caller's list show up after notifyDataSetChanged.
        this.duaItems = duaItems;
    }

    @Override
    public int getCount() {
        return duaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return duaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; ListViewFragment identifies the item through the view tag
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered; a recycled view brings its holder
        // back through its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dua_listview_container, parent, false);
            holder = new ViewHolder();
            holder.tvCategoryTitle = convertView.findViewById(R.id.lblListHeader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCategoryTitle.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        holder.tvCategoryTitle.setText(BanglaHandler.formatBangla(duaItems.get(position).getTitle()));

        holder.tvCategoryTitle.setTag(duaItems.get(position).getId());

        return convertView;
    }

    class ViewHolder {
        TextView tvCategoryTitle;
    }
}
