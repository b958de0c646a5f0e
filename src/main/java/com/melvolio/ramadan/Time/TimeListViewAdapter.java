/*
 * Binds one card per Ramadan day, showing the sahri end time, the iftar time, the Hijri date and
 * the Gregorian date in Bengali. getView builds or reuses a ViewHolder and colors the card by
 * comparing the row with Constants.SELECTED_POSITION. getTime then does the main work: it loads
 * the chosen city's coordinates and time zone from the database, turns the row's stored date into
 * a Calendar, asks PrayTime for that day's times and formats everything as Bengali text. Each bind
 * repeats the preference read, the database lookup and the time calculation.
 */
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

public class TimeListViewAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater mInflater;

    private ArrayList<Ramadan> ramadanList;

    public TimeListViewAdapter(Context _context, ArrayList<Ramadan> items) {
        context = _context;
        mInflater = LayoutInflater.from(context);
        this.ramadanList = items;
    }

    /**
     * Shared across calls; it is reassigned on every getView before getTime receives it as a
     * parameter.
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
        // Compares the raw position with the shared selected index, so only that one row gets the
        // first color and every other row gets the second.
        if (position == Constants.SELECTED_POSITION) {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#FFE4D7CB"));
        } else {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#dddddd"));
        }


        getTime(holder, position);


        return convertView;
    }

    public void getTime(ViewHolder holder, int position) {
        DetailItem city;
        // When the stored city_id preference is an empty string, the row uses city "1".
        if (Utils.getString(context, "city_id").equals("")) {
            city = DatabaseAccessor.getSahriIftarTimeByCityId("1");
        } else {
            city = DatabaseAccessor.getSahriIftarTimeByCityId(Utils.getString(context, "city_id"));
        }

        // Coordinates and zone are stored as strings; a value that does not parse throws
        // NumberFormatException here.
        double latitude = Double.parseDouble(city.getLat());
        double longitude = Double.parseDouble(city.getLng());
        double timeZone = Double.parseDouble(city.getZone());

        PrayTime prayTime = new PrayTime();

        // Uses 12-hour output, the Karachi method, Hanafi Asr, no high-latitude adjustment and
        // zero tuning offsets for all seven times.
        prayTime.setTimeFormat(prayTime.Time12);
        prayTime.setCalcMethod(prayTime.Karachi);
        prayTime.setAsrJuristic(prayTime.Hanafi);
        prayTime.setAdjustHighLats(prayTime.None);
        int[] offsets = {0, 0, 0, 0, 0, 0, 0};
        prayTime.tune(offsets);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);

        try {
            // The stored date has no year, so the current year is appended before parsing with
            // MMM-dd-yyyy: a stored "Mar-12" becomes "Mar-12-" followed by the year. If parsing
            // fails, the exception is only printed and now stays at the current date and time.
            now.setTime(format.parse(ramadanList.get(position).getDate() + "-" + Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ArrayList<String> prayerTimes12 = prayTime.getPrayerTimes(now, latitude,
                longitude, timeZone);

        holder.tvSahri.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        // Sahri is shown as the first computed time moved 5 minutes earlier, and iftar as the
        // sixth computed time shifted by zero minutes; getText then turns both into Bengali
        // digits.
        String sahriTime = getText(Utils.getAddSubstractMinute(prayerTimes12.get(0), "5", "before"));


        holder.tvIftar.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        String iftarTime = getText(Utils.getAddSubstractMinute(prayerTimes12.get(5), "0", "after"));

        holder.tvSahri.setText(Html.fromHtml(BanglaHandler.formatBangla("সেহরীর শেষ সময়ঃ <big><font color='black'>" + sahriTime + "</font></big> মি.")), TextView.BufferType.SPANNABLE);
        holder.tvIftar.setText(Html.fromHtml(BanglaHandler.formatBangla("ইফতারের সময়ঃ <big><font color='black'>" + iftarTime + "</font></big> মি.")), TextView.BufferType.SPANNABLE);


        holder.tvRamadanNo.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());

        int iYear = now.get(Calendar.YEAR);
        int iMonth = now.get(Calendar.MONTH);
        int iDay = now.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence the +1 before the date is handed to HijriCalendar.
        HijriCalendar calendar = new HijriCalendar(iYear, iMonth + 1, iDay - 1);
        String hicriTakvim = calendar.getHicriTakvim();
        holder.tvRamadanNo.setText(BanglaHandler.formatBangla(Utils.getBanglaNumber(hicriTakvim) + " হিঃ"));

        String month_name = new SimpleDateFormat("MMM").format(now.getTime());


        holder.tvDate.setTypeface(TimeTableActivity.getInstance().getBanglaTypeface());
        holder.tvDate.setText(BanglaHandler.formatBangla(Utils.getBanglaNumber(Utils.getMyEnglishDate(iDay, month_name, iYear))));

    }

    public int getCount() {
        return ramadanList.size();
    }

    public Object getItem(int position) {
        return ramadanList.get(position);
    }

    /**
     * Replaces each ASCII digit with its Bengali digit, then three-letter English month
     * abbreviations and full English weekday names with Bengali words. For example, "05:12"
     * becomes "০৫:১২".
     */
    private String getText(String text) {
        text = text.replace("1", "১");
        text = text.replace("2", "২");
        text = text.replace("3", "৩");
        text = text.replace("4", "৪");
        text = text.replace("5", "৫");
        text = text.replace("6", "৬");
        text = text.replace("7", "৭");
        text = text.replace("8", "৮");
        text = text.replace("9", "৯");
        text = text.replace("0", "০");


        text = text.replace("Jan", "জানুয়ারি");
        text = text.replace("Feb", "ফেব্রুয়ারি");
        text = text.replace("Mar", "মার্চ");
        text = text.replace("Apr", "এপ্রিল");
        text = text.replace("May", "মে");
        text = text.replace("Jun", "জুন");
        text = text.replace("Jul", "জুলাই");
        text = text.replace("Aug", "আগষ্ট");
        text = text.replace("Sep", "সেপ্টেম্বর");
        text = text.replace("Oct", "অক্টোবর");
        text = text.replace("Nov", "নভেম্বর");
        text = text.replace("Dec", "ডিসেম্বর");


        text = text.replace("Saturday", "শনিবার");
        text = text.replace("Sunday", "রবিবার");
        text = text.replace("Monday", "সোমবার");
        text = text.replace("Tuesday", "মঙ্গলবার");
        text = text.replace("Wednesday", "বুধবার");
        text = text.replace("Thursday", "বৃহস্পতিবার");
        text = text.replace("Friday", "শুক্রবার");

        return text;
    }


    public long getItemId(int position) {
        return 0;
    }
}
