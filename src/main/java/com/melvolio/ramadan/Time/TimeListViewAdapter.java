package com.melvolio.ramadan.Time;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.gregoriantohijri.HijriCalendar;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.ramadan.Time.items.Ramadan;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One row per Ramadan day. Sahri and iftar times are computed again with PrayTime each time a row
 * is bound, using the saved city's coordinates.
 */
public class TimeListViewAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater mInflater;

    private ArrayList<Ramadan> ramadenList;

    public TimeListViewAdapter(Context _context, ArrayList<Ramadan> items) {
        context = _context;
        mInflater = LayoutInflater.from(context);
        this.ramadenList = items;
    }

    /**
     * Shared across getView calls. It is reassigned at the start of each call before any use.
     */
    ViewHolder holder;

    class ViewHolder {
        TextView tvSahri, tvIftar, tvDate, tvRamadanNo;
        CardView card_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.sahri_iftar_listview_container, parent, false);
            holder = new ViewHolder();
            holder.card_view = convertView.findViewById(R.id.card_view);
            holder.tvSahri = convertView.findViewById(R.id.tvSahri);
            holder.tvIftar = convertView.findViewById(R.id.tvIftar);
            holder.tvRamadanNo = convertView.findViewById(R.id.tvRamadanNo);
            holder.tvDate = convertView.findViewById(R.id.tvTarikh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Highlights only the row at Constants.SELECTED_POSITION; the fragment scrolls to the row
        // just above it.
        if (position == Constants.SELECTED_POSITION) {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#FFE4D7CB"));
        } else {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#dddddd"));
        }


        getTime(holder, position);


        return convertView;
    }

    public void getTime(ViewHolder holder, int position) {
        DetailItem hi;
        // An empty saved city_id falls back to city "1".
        if (Utils.getString(context, "city_id").equals("")) {
            hi = DatabaseAccessor.getSahriIftarTimeByCityId("1");
        } else {
            hi = DatabaseAccessor.getSahriIftarTimeByCityId(Utils.getString(context, "city_id"));
        }

        // Latitude, longitude and zone are stored as text, so a non-numeric value throws
        // NumberFormatException.
        double latitude = Double.parseDouble(hi.getLat());
        double longitude = Double.parseDouble(hi.getLng());
        double timeZone = Double.parseDouble(hi.getZone());

        PrayTime prayTime = new PrayTime();

        prayTime.setTimeFormat(prayTime.Time12);
        prayTime.setCalcMethod(prayTime.Karachi);
        prayTime.setAsrJuristic(prayTime.Hanafi);
        prayTime.setAdjustHighLats(prayTime.None);
        // Seven zero offsets leave every computed time untuned.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0};
        prayTime.tune(offsets);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);

        try {
            // The stored date has month and day only. The current year is appended to match
            // "MMM-dd-yyyy". If parsing fails, now keeps today's date and the row shows today's
            // times.
            now.setTime(format.parse(ramadenList.get(position).getDate().toString() + "-" + Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ArrayList<String> prayerTimes12 = prayTime.getPrayerTimes(now, latitude,
                longitude, timeZone);

        // TimeTableActivity.getInstance() must be non-null while this list is bound.
        holder.tvSahri.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        // Sahri end is shown 5 minutes before the time at index 0. Iftar below uses index 5 with
        // no shift.
        String tag_before = "5";
        String temp_Sahri = prayerTimes12.get(0) + "";
        temp_Sahri = getText(Utils.getAddSubstractMinute(temp_Sahri, tag_before, "before"));


        holder.tvIftar.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        String temp_Iftar = prayerTimes12.get(5) + "";
        temp_Iftar = getText(Utils.getAddSubstractMinute(temp_Iftar, "0", "after"));

        holder.tvSahri.setText(Html.fromHtml(BanglaHandler.formatBangla("সেহরীর শেষ সময়ঃ <big><font color='black'>" + temp_Sahri + "</font></big> মি.")), TextView.BufferType.SPANNABLE);
        holder.tvIftar.setText(Html.fromHtml(BanglaHandler.formatBangla("ইফতারের সময়ঃ <big><font color='black'>" + temp_Iftar + "</font></big> মি.")), TextView.BufferType.SPANNABLE);


        holder.tvRamadanNo.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());

        int iYear = now.get(Calendar.YEAR);
        int iMonth = now.get(Calendar.MONTH);
        int iDay = now.get(Calendar.DATE);
        // Calendar.MONTH is 0-based, so one is added for HijriCalendar. The day argument is passed
        // one lower than the row's date.
        HijriCalendar calendar = new HijriCalendar(iYear, iMonth + 1, iDay - 1);
        String hicriTakvim = calendar.getHicriTakvim();
        holder.tvRamadanNo.setText(BanglaHandler.formatBangla(Utils.getBanglaNumber(hicriTakvim) + " হিঃ"));

        // Formats with the default locale, unlike the English parse above, so on other locales
        // month_name may not be an English abbreviation.
        String month_name = new SimpleDateFormat("MMM").format(now.getTime());


        holder.tvDate.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        holder.tvDate.setText(BanglaHandler.formatBangla(Utils.getBanglaNumber(Utils.getMyEnglishDate(iDay, month_name, iYear))));

    }

    public int getCount() {
        return ramadenList.size();
    }

    public Object getItem(int position) {
        return ramadenList.get(position);
    }

    /**
     * Maps ASCII digits, English three-letter month abbreviations and full weekday names to
     * Bangla. Each replace is literal and covers every occurrence. None of the names contain
     * digits, so the order of the groups has no effect.
     */
    private String getText(String temp_Sahri) {
        temp_Sahri = temp_Sahri.replace("1", "১");
        temp_Sahri = temp_Sahri.replace("2", "২");
        temp_Sahri = temp_Sahri.replace("3", "৩");
        temp_Sahri = temp_Sahri.replace("4", "৪");
        temp_Sahri = temp_Sahri.replace("5", "৫");
        temp_Sahri = temp_Sahri.replace("6", "৬");
        temp_Sahri = temp_Sahri.replace("7", "৭");
        temp_Sahri = temp_Sahri.replace("8", "৮");
        temp_Sahri = temp_Sahri.replace("9", "৯");
        temp_Sahri = temp_Sahri.replace("0", "০");


        temp_Sahri = temp_Sahri.replace("Jan", "জানুয়ারি");
        temp_Sahri = temp_Sahri.replace("Feb", "ফেব্রুয়ারি");
        temp_Sahri = temp_Sahri.replace("Mar", "মার্চ");
        temp_Sahri = temp_Sahri.replace("Apr", "এপ্রিল");
        temp_Sahri = temp_Sahri.replace("May", "মে");
        temp_Sahri = temp_Sahri.replace("Jun", "জুন");
        temp_Sahri = temp_Sahri.replace("Jul", "জুলাই");
        temp_Sahri = temp_Sahri.replace("Aug", "আগষ্ট");
        temp_Sahri = temp_Sahri.replace("Sep", "সেপ্টেম্বর");
        temp_Sahri = temp_Sahri.replace("Oct", "অক্টোবর");
        temp_Sahri = temp_Sahri.replace("Nov", "নভেম্বর");
        temp_Sahri = temp_Sahri.replace("Dec", "ডিসেম্বর");


        temp_Sahri = temp_Sahri.replace("Saturday", "শনিবার");
        temp_Sahri = temp_Sahri.replace("Sunday", "রবিবার");
        temp_Sahri = temp_Sahri.replace("Monday", "সোমবার");
        temp_Sahri = temp_Sahri.replace("Tuesday", "মঙ্গলবার");
        temp_Sahri = temp_Sahri.replace("Wednesday", "বুধবার");
        temp_Sahri = temp_Sahri.replace("Thursday", "বৃহস্পতিবার");
        temp_Sahri = temp_Sahri.replace("Friday", "শুক্রবার");

        return temp_Sahri;
    }


    public long getItemId(int position) {
        return 0;
    }
}
