/*
 * Supplies the ViewPager pages for a list of section items. Each page is inflated from a layout,
 * titled with the section name and filled with that section's detail entries, which are loaded
 * through DatabaseAccessor. instantiateItem calls getDetails, which writes the joined text into
 * the shared text field; instantiateItem then reads that field, so the two must run in that order
 * on the same thread. Each page view also serves as the pager's key object. A separate background
 * task downloads an audio file, shows progress in a static dialog and, on success, plays the file
 * from external storage.
 */
package com.melvolio.ramadan.MasalaNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.MasalaNew.items.DetailListNew;
import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.RamadanApplication;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapterNew extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private TextView pressedImage;
    /**
     * Static, so one dialog instance is shared by every adapter; downloadFile replaces it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    public static ProgressDialog progressDialog;

    private ArrayList<SectionItemNew> detailItems;
    private TextView tvPagerDua;
    private TextView duaFojilot;
    private TextView tvPagerTitle;
    /**
     * tvPagerTitle and tvPagerDetails are reassigned on every instantiateItem call, so they refer
     * to the most recently built page, not necessarily the visible one.
     */
    private TextView tvPagerDetails;
    private TextView tvPagerMeaning;
    private TextView tvPagerTrans;
    private TextView tvPagerSource;
    private TextView duaFojilotName;

    private RelativeLayout relDua;
    private Button btnDetails;
    private ScrollView scrollView2;
    private ListView listView;

    private ArrayList<DetailListNew> detailList;
    /**
     * Scratch result of getDetails or getCurrentPageText. It holds the text of whichever page was
     * built last, because the pager creates neighbouring pages ahead of the one on screen.
     */
    private String text;

    public ViewPagerAdapterNew(Context context, ArrayList<SectionItemNew> listDua) {
        this.context = context;
        this.detailItems = listDua;
    }

    @Override
    public int getCount() {
        // One page per section item in the list handed to the constructor.
        return detailItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching (false) because the view is added to the container explicitly
        // below, after its texts are set.
        View viewLayout = inflater.inflate(R.layout.masala1_pager_container, container, false);

        tvPagerTitle = (TextView) viewLayout.findViewById(R.id.tvPagerTitle);
        // The typeface comes from MasalaActivityNew's singleton, so that activity instance must
        // exist whenever pages are built.
        tvPagerTitle.setTypeface(MasalaActivityNew.getInstance().getBanglaTypeface());

        tvPagerTitle.setText(BanglaHandler.formatBangla(detailItems.get(position).getSectionName().trim()));
        // Must run before the details text is set, because it refills the shared text field for
        // this position.
        getDetails(position);
        tvPagerDetails = (TextView) viewLayout.findViewById(R.id.tvPagerDetails);
        tvPagerDetails.setTypeface(RamadanApplication.getBanglaTypeface());
        tvPagerDetails.setText(BanglaHandler.formatBangla(text));

        container.addView(viewLayout);
        return viewLayout;

    }

    /**
     * Loads the detail rows for the section at position and stores them in text. Each detail is
     * wrapped in newlines and followed by a "--source" line when it has a source. Example: detail
     * A with source X and detail B without one give "\nA\n--X\n\nB\n". An empty detail list leaves
     * text as the empty string.
     */
    public void getDetails(int position) {
        DatabaseAccessor dbAccessor = new DatabaseAccessor();
        text="";
        String details="";
        List<DetailListNew> detailList = dbAccessor.getDetailsList(detailItems.get(position).getSectionId());
        for (int j = 0; j < detailList.size(); j++) {

            String detail = detailList.get(j).getDetail();
            String details_source = detailList.get(j).getDetail_source();

            details += "\n" + detail + "\n";

            // TextUtils.isEmpty treats null and "" alike, so both skip the source line.
            if (!TextUtils.isEmpty(details_source))
                details += "--" + details_source + "\n";

        }
        text += details;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no state from this adapter across recreation.
        return null;
    }

    /**
     * Downloads filename in the background under the ramadantos folder, then plays it from
     * external storage if the download reports success.
     */
    private void downloadFile(final String filename, final View view) {

        try {
            new AsyncTask<String, String, String>() {


                @Override
                protected void onPreExecute() {

                    try {
                        // Created in onPreExecute, which runs on the UI thread, using the
                        // adapter's context.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Downloading...");
                        // A horizontal bar filled toward the max of 100 set below.
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setCancelable(true);
                        progressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    String downloadStatus = null;
                    try {
                        String url = "http://cdn.audio-host.example/dua/" + filename;
                        Log.i("DREG", "File Name=" + filename);
                        Log.i("DREG", "Url =" + url);
                        // onPostExecute treats a null status as success and any other value as
                        // failure.
                        downloadStatus = Downloader.downloadFile("ramadantos", filename, url, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return downloadStatus;
                }

                @Override
                protected void onPostExecute(String downloadStatus) {
                    progressDialog.dismiss();

                    if (downloadStatus != null) {
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
                        // Built from the same folder name passed to Downloader and joined with
                        // filename to form the path handed to PlayerUtils.
                        String folderName = Environment.getExternalStorageDirectory() + "/ramadantos/";

                        pressedImage.setBackgroundResource(R.color.playbutton);
                        pressedImage.setText("Play");
                        PlayerUtils.play(context, folderName + filename);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the same joined details as getDetails, but prefixes them with the section name in
     * brackets, e.g. "[ Name]\n" followed by the details.
     */
    private void getCurrentPageText(int position) {
        DatabaseAccessor dbAccessor = new DatabaseAccessor();
        text = "[ " + detailItems.get(position).getSectionName() + "]\n";
        List<DetailListNew> detailList = dbAccessor.getDetailsList(detailItems.get(position).getSectionId());
        String details = "";
        Log.d("DREG", "" + detailList.size());
        for (int j = 0; j < detailList.size(); j++) {
            String detail = detailList.get(j).getDetail();
            String details_source = detailList.get(j).getDetail_source();
            details += "\n" + detail + "\n";

            if (!TextUtils.isEmpty(details_source))
                details += "--" + details_source + "\n";

        }
        text += details;
    }
}
