/*
 * Binds the activity's section list to rows of the drawer list. Each row's single TextView shows
 * the section name through BanglaHandler.formatBangla in the activity's Bangla typeface. The row
 * carries the section id as the TextView's tag, which ListViewFragmentNew reads on a tap to open
 * that section. getItemId is 0 for every row, so the id lives only in that tag.
 */
package com.melvolio.ramadan.MasalaNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;
import com.melvolio.utils.BanglaHandler;

import java.util.ArrayList;

public class ListViewAdapterNew extends BaseAdapter {
    private Context context;
    private ArrayList<SectionItemNew> sectionItemNews;
    private LayoutInflater mInflater;
    ViewHolder holder;

    public ListViewAdapterNew(Context context, ArrayList<SectionItemNew> sectionItemNews) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.sectionItemNews = sectionItemNews;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its TextView cached in a ViewHolder kept as the row's tag, and
        // a recycled row takes that holder back instead of searching again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dua_listview_container, parent, false);
            holder = new ViewHolder();
            holder.tvCategoryTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Needs MasalaActivityNew.getInstance() to be set; onCreate sets it before this fragment's
        // view exists.
        holder.tvCategoryTitle.setTypeface(MasalaActivityNew.getInstance().getBanglaTypeface());
        holder.tvCategoryTitle.setText(BanglaHandler.formatBangla(sectionItemNews.get(position).getSectionName()));
        holder.tvCategoryTitle.setTag(sectionItemNews.get(position).getSectionId());
        return convertView;
    }

    class ViewHolder {
        TextView tvCategoryTitle;
    }

    @Override
    public int getCount() {
        return sectionItemNews.size();
    }

    @Override
    public Object getItem(int position) {
        return sectionItemNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
