/*
 * Adapts the shared section list to drawer rows; each row is a single TextView that shows the
 * section name passed through BanglaHandler.formatBangla. The section id is stored as that
 * TextView's tag, which ListViewFragmentNew reads back on click to open the section.
 */
package com.melvolio.ramadan.Fajayel.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;
import com.melvolio.utils.BanglaHandler;

import java.util.ArrayList;

public class ListViewAdapterNew extends BaseAdapter {

    private Context context;

    /**
     * Holds the list it was given rather than a copy, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<SectionItemFajayel> sectionItemNews;
    private LayoutInflater mInflater;

    /**
     * Scratch reference reassigned on every getView call; it holds no state between rows.
     */
    ViewHolder holder;

    public ListViewAdapterNew(Context c, ArrayList<SectionItemFajayel> sections) {
        context = c;
        mInflater = LayoutInflater.from(this.context);
        this.sectionItemNews = sections;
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
        // Every item reports id 0, so clicks identify a section through the view tag rather than
        // through this id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its ViewHolder in its tag, so inflation and findViewById happen
        // only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dua_listview_container, parent, false);
            holder = new ViewHolder();

            holder.tvCategoryTitle = (TextView) convertView.findViewById(R.id.lblListHeader);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Needs FajayelActivity.getInstance() to be non-null; the typeface it returns may be null.
        holder.tvCategoryTitle.setTypeface(FajayelActivity.getInstance().getBanglaTypeface());
        holder.tvCategoryTitle.setText(BanglaHandler.formatBangla(sectionItemNews.get(position).getSectionName()));
        // The section id becomes the tag that ListViewFragmentNew turns into the duaDBID string.
        holder.tvCategoryTitle.setTag(sectionItemNews.get(position).getSectionId());
        return convertView;
    }

    class ViewHolder {

        TextView tvCategoryTitle;
    }


}
