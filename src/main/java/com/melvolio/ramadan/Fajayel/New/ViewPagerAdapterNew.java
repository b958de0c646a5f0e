/*
 * Shows one pager page per section item, with the section name as the title and a body built from
 * that section's database details. instantiateItem calls getDetails, which writes the shared text
 * field, and then reads that field into the page, so the two steps must stay in that order. Pages
 * are removed in destroyItem and no adapter state is saved. downloadFile runs a background
 * download behind a progress dialog and plays the file when it succeeds. getCurrentPageText builds
 * a share-style version of a page's text with a bracketed header.
 */
package com.melvolio.ramadan.Fajayel.New;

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
import com.melvolio.ramadan.Fajayel.New.items.DetailListFajayel;
import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.RamadanApplication;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapterNew extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds one entry per page: getCount returns its size, so list index and page index match.
     */
    private ArrayList<SectionItemFajayel> detailItems;
    private ArrayList<DetailListFajayel> detailList;
    /**
     * Static, so it is shared by every adapter instance; onPreExecute creates it and onPostExecute
     * dismisses it.
     */
    public static ProgressDialog progressDialog;
    private TextView pressedImage;

    private TextView tvPagerTitle,tvPagerMeaning,tvPagerDua,tvPagerTrans,tvPagerSource, tvPagerDetails,duaFojilotName,duaFojilot;
    private ListView listView;
    private Button btnDetails;
    private RelativeLayout relDua;
    private ScrollView scrollView2;
    /**
     * Scratch buffer that each build overwrites, so it holds the last page built. ViewPager also
     * creates pages next to the visible one, so this need not be the page on screen.
     */
    private String text;

    public ViewPagerAdapterNew(Context context, ArrayList<SectionItemFajayel> detailItems ) {
        this.context = context;
        this.detailItems=detailItems;
    }

    @Override
    public int getCount() {
        return detailItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached here because the view is added to the container explicitly below, as
        // ViewPager expects instantiateItem to do.
        View viewLayout = inflater.inflate(R.layout.masala1_pager_container, container,
                false);

        tvPagerTitle = (TextView) viewLayout.findViewById(R.id.tvPagerTitle);
        tvPagerTitle.setTypeface(FajayelActivity.getInstance()
                .getBanglaTypeface());
        tvPagerTitle.setText(BanglaHandler.formatBangla(detailItems.get(position).getSectionName().trim()));

        // Must run before the setText below, which reads the text field this call fills.
        getDetails(position);
        tvPagerDetails = (TextView) viewLayout.findViewById(R.id.tvPagerDetails);
        tvPagerDetails.setTypeface(RamadanApplication.getBanglaTypeface());
        tvPagerDetails.setText(BanglaHandler.formatBangla(text));

        container.addView(viewLayout);
        return viewLayout;
    }

    /**
     * Concatenates every detail of the section, each wrapped in newlines, with a "--" source line
     * when one exists. For example, details "A" (source "S") and "B" (no source) give
     * "\nA\n--S\n\nB\n", and an empty list gives "". The query runs synchronously on the calling
     * thread with a new DatabaseAccessor.
     */
    public void getDetails(int position){
        String str 		= "";
        String source 	= "";
        text = "";
        DatabaseAccessor db = new DatabaseAccessor();

        List<DetailListFajayel> detailList = db.getFajayelDetailsList(detailItems.get(position).getSectionId());

        for (int index = 0; index < detailList.size(); index++) {
            str = detailList.get(index).getDetail();
            source = detailList.get(index).getDetail_source();
            text += "\n"+str+"\n";
            // TextUtils.isEmpty treats null and "" alike, so a missing source adds no line.
            if(!TextUtils.isEmpty(source)){
                text += "--" + source+"\n";
            }
        }
    }

    /**
     * Casts the container to ViewPager and removes the same view object that instantiateItem
     * returned.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager restores nothing adapter-specific after recreation.
        return null;
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. A
     * non-null result is treated as a failure message and a null result as success.
     */
    private void downloadFile(final String fileName, final View view){
        try{
            AsyncTask<String, String, String>task = new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {

                    try{
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Downloading...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                @Override
                protected String doInBackground(String... strings) {
                    try{
                        // The download URL is the file name appended to a fixed base path.
                        String audio_url = "http://cdn.audiostore.example/dua/"+fileName;
                        Log.i("DREG","File Name="+fileName);
                        Log.i("DREG","Url ="+audio_url);
                        // Saves into the "ramadantos" folder, which is the folder the play path
                        // reads from after success, so the two names must change together.
                        return Downloader.downloadFile("ramadantos", fileName, audio_url, context);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String error) {
                    progressDialog.dismiss();

                    if(error!=null){
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
                        // Rebuilds the saved file's location from external storage plus the
                        // download folder and the file name.
                        String resource_path=Environment.getExternalStorageDirectory()+"/ramadantos/";
                        pressedImage.setBackgroundResource(R.color.playbutton);
                        pressedImage.setText("Play");
                        PlayerUtils.play(context, resource_path+fileName);
                    }
                }
            };
            task.execute();

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Works like getDetails but first writes a bracketed section-name header, so "Name" with
     * detail "A" gives "[ Name]\n\nA\n".
     */
    private void getCurrentPageText(int pageNumber){
        String str 	   	= "";
        String source 	= "";
        DatabaseAccessor db = new DatabaseAccessor();

        text="[ "+detailItems.get(pageNumber).getSectionName()+"]\n";
        List<DetailListFajayel> detailList = db.getFajayelDetailsList(detailItems.get(pageNumber).getSectionId());
        Log.d("DREG",detailList.size()+"");

        for (int j = 0; j < detailList.size(); j++) {
            str = detailList.get(j).getDetail();
            source = detailList.get(j).getDetail_source();
            text += "\n"+str+"\n";
            if(!TextUtils.isEmpty(source)){
                text += "--" + source+"\n";
            }
        }
    }




}
