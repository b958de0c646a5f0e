/*
 * Supplies the category grid. Each cell shows a category's title and its dua count in Bangla
 * numerals, and the count is queried from the database every time the cell is bound. Cells are
 * reused through a ViewHolder stored in the view's tag. The title's typeface comes from
 * DuaActivity.getInstance(), so the activity must have been created before the grid draws.
 */
package com.melvolio.ramadan.dua;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.dua.items.CategoryItemDua;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CategoryItemDua> categoryItems;
	/**
	 * One field shared by all getView calls and reassigned on each call, so it only holds the
	 * holder of the cell being bound.
	 */
	ViewHolder holder;
	private LayoutInflater mInflater;

	public GridViewAdapter(Context context,
						   ArrayList<CategoryItemDua> categoryItems) {
		this.context = context;
		 mInflater = LayoutInflater.from(context);
		this.categoryItems = categoryItems;
	}

	class ViewHolder {
		TextView tvCategoryTitle;
		TextView tvCategoryNo;
		ImageView imvCategoryImage;
	}

	@Override
	public int getCount() {
		return categoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.categoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Inflating against the parent without attaching applies the grid's layout params to
			// the new cell.
			convertView = mInflater.inflate(R.layout.dua_gridview_container,
					parent, false);
			holder = new ViewHolder();
			holder.tvCategoryNo = (TextView) convertView
					.findViewById(R.id.tvNo);
			holder.tvCategoryTitle = (TextView) convertView
					.findViewById(R.id.tvGridBase);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs one count query per bind, then converts the number to Bangla digits.
		String catNo= Utils.getBanglaNumber(DatabaseAccessor.getDuaCountByCatId(categoryItems.get(position).getId())) ;
		Utils.setMyBanglaText((Activity)context, holder.tvCategoryNo, catNo,1);
		holder.tvCategoryTitle.setTypeface(DuaActivity.getInstance()
				.getBanglaTypeface());
		holder.tvCategoryTitle.setText(BanglaHandler.formatBangla(categoryItems.get(position).getTitle()));
		holder.tvCategoryTitle.setTag(categoryItems.get(position).getId());

		// Below API 16 the title gets extra line spacing, since it is drawn with the bundled
		// Bangla typeface there.
		if(!Constants.isBanglaFontSupported){
			holder.tvCategoryTitle.setLineSpacing(1.5f, 1.5f);
		}
		
		return convertView;
	}

}
