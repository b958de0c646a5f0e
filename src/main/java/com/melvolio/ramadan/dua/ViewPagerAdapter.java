/*
 * Builds a ViewPager page from a list of DuaItem. instantiateItem inflates each page and sets its
 * texts, using the sizes read in the constructor and the typefaces of the current DuaActivity. It
 * also wires a details button that scrolls to the benefit text, and an audio button. Audio comes
 * from a raw resource, an mp3 already on disk, or a download that plays once it finishes.
 * DuaActivity.getInstance must be non-null whenever a page is built, since its typefaces and
 * resource lookup are used directly.
 */
package com.melvolio.ramadan.dua;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.melvolio.ramadan.R;
import com.melvolio.ramadan.RamadanApplication;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.FileUtils;
import com.melvolio.utils.MyPlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

/**
 * Builds one page per DuaItem. Each page's views are tagged with their name plus the position, so
 * ViewPagerFragment can find the views of the selected page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Created in each download's onPreExecute and dismissed in its onPostExecute. It is public and
     * static, so it can be reached without the adapter instance.
     */
    public static ProgressDialog progressDialog;
    /** The play button tapped last; MyPlayerUtils switches its icon. */
    public static ImageView imgPlay;

    /**
     * These are read once in the constructor. Because they are static, each page is built with the
     * values set by the most recently constructed adapter.
     */
    public static float title_text_size, dua_text_size, transliteration_text_size, meaning_text_size,
            source_text_size, details_text_size, details_name_text_size;

    private Context context;
    /**
     * Holds the caller's list itself, not a copy. getCount reads its size on each call, and
     * instantiateItem indexes into it by page position.
     */
    private ArrayList<DuaItem> duaItems;

    public ViewPagerAdapter(Context _context, ArrayList<DuaItem> _items) {
        context = _context;
        duaItems = _items;
        title_text_size = Utils.getTitleTextSizeFloat(context, Constants.TITLE_TEXT_SIZE);
        dua_text_size = Utils.getDuaTextSizeFloat(context, Constants.DUA_TEXT_SIZE);
        transliteration_text_size = Utils.getTransTextSizeFloat(context, Constants.TRANS_TEXT_SIZE);
        meaning_text_size = Utils.getMeaningTextSizeFloat(context, Constants.MEANING_TEXT_SIZE);
        source_text_size = Utils.getSourceTextSizeFloat(context, Constants.SOURCE_TEXT_SIZE);
        details_text_size = Utils.getDetailsTextSizeFloat(context, Constants.DETAILS_TEXT_SIZE);
        details_name_text_size = Utils.getDetailsNameTextSizeFloat(context, Constants.DETAILS_NAME_TEXT_SIZE);
    }

    @Override
    public int getCount() {
        return duaItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key object, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching to the container. The view is added explicitly just before it
        // is returned.
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.dua_pager_container, container, false);
        final DuaItem item = duaItems.get(position);

        final ScrollView scrollView = (ScrollView) itemView.findViewById(R.id.scView);
        final ScrollView scrollView2 = (ScrollView) itemView.findViewById(R.id.scView2);
        final RelativeLayout relDua = (RelativeLayout) itemView.findViewById(R.id.relDua);
        TextView tvPagerTitle = (TextView) itemView.findViewById(R.id.tvPagerTitle);
        TextView tvPagerDua = (TextView) itemView.findViewById(R.id.tvPagerDua);
        TextView tvPagerTrans = (TextView) itemView.findViewById(R.id.tvPagerTrans);
        TextView tvPagerMeaning = (TextView) itemView.findViewById(R.id.tvPagerMeaning);
        TextView tvPagerSource = (TextView) itemView.findViewById(R.id.tvPagerSource);
        ImageView btnDetails = (ImageView) itemView.findViewById(R.id.imgDetails);
        TextView duaFojilotName = (TextView) itemView.findViewById(R.id.tv_dua_fojilot_name);
        TextView duaFojilot = (TextView) itemView.findViewById(R.id.tv_dua_fojilot);
        final ImageView imgPlayView = (ImageView) itemView.findViewById(R.id.imgPlay);

        // The position suffix keeps tags distinct across the pages the pager holds at once. For
        // example, page 3's play button is tagged "imgPlay3".
        tvPagerTitle.setTag("tvPagerTitle" + position);
        tvPagerDua.setTag("tvPagerDua" + position);
        tvPagerTrans.setTag("tvPagerTrans" + position);
        tvPagerMeaning.setTag("tvPagerMeaning" + position);
        tvPagerSource.setTag("tvPagerSource" + position);
        duaFojilotName.setTag("duaFojilotName" + position);
        duaFojilot.setTag("duaFojilot" + position);
        imgPlayView.setTag("imgPlay" + position);

        tvPagerTitle.setTextSize(title_text_size);
        tvPagerDua.setTextSize(dua_text_size);
        tvPagerTrans.setTextSize(transliteration_text_size);
        tvPagerMeaning.setTextSize(meaning_text_size);
        tvPagerSource.setTextSize(source_text_size);
        duaFojilot.setTextSize(details_text_size);
        duaFojilotName.setTextSize(details_name_text_size);

        // Typefaces and the raw-resource lookup both come from this activity. A null instance here
        // throws a NullPointerException.
        DuaActivity activity = DuaActivity.getInstance();
        tvPagerTitle.setTypeface(activity.getBanglaTypeface());
        // Unlike the other text fields, the title is not checked for null or empty before it is
        // trimmed, so every item needs a title.
        tvPagerTitle.setText(BanglaHandler.formatBangla(item.getTitle().trim()));

        // A null or empty field hides its view, as on the Eid pages.
        if (TextUtils.isEmpty(item.getDua())) {
            tvPagerDua.setVisibility(View.GONE);
        } else {
            // Style 0 is Typeface.NORMAL.
            tvPagerDua.setTypeface(activity.getArabicTypeface(), 0);
            // Below Honeycomb the Arabic text is shaped and ordered here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                tvPagerDua.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(item.getDua().trim()));
            } else {
                tvPagerDua.setText(item.getDua().trim());
            }
        }
        setBanglaText(tvPagerTrans, item.getTransliteration());
        setBanglaText(tvPagerMeaning, item.getMeaning());
        setBanglaText(tvPagerSource, item.getSource());

        // The benefit text controls the details button, heading and text together.
        if (TextUtils.isEmpty(item.getBenefit())) {
            btnDetails.setVisibility(View.GONE);
            duaFojilotName.setVisibility(View.GONE);
            duaFojilot.setVisibility(View.GONE);
        } else {
            duaFojilotName.setTypeface(activity.getBanglaTypeface());
            duaFojilotName.setText(BanglaHandler.formatBangla(context.getResources().getString(R.string.details)));
            duaFojilot.setTypeface(RamadanApplication.getBanglaTypeface());
            duaFojilot.setText(BanglaHandler.formatBangla(item.getBenefit().trim()));
            btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls to the bottom edge of relDua, where the details start.
                    final int scrollAmount = relDua.getBottom();
                    // getBottom is 0 before relDua has been laid out, so a tap before layout does
                    // nothing.
                    if (scrollAmount > 0) {
                        // post defers the scroll to a later pass of the UI thread. The outer view
                        // moves to the details, and scrollView2 goes back to its top.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, scrollAmount);
                                scrollView2.scrollTo(0, 0);
                            }
                        });
                    }
                }
            });
        }

        // A bundled raw file plays directly; otherwise the mp3 is downloaded once into the
        // ramadantos folder and played from there.
        final int resourceID = activity.getResourceID("raw", item.getAudio(), 0);
        // For example, audio "dua_12" with no raw resource of that name is looked up and stored as
        // "dua_12.mp3".
        final String fileName = item.getAudio().trim() + ".mp3";
        // The icon is chosen once, when the page is built. It shows download when neither a raw
        // resource nor a stored file exists yet, and play otherwise.
        if (TextUtils.isEmpty(item.getAudio())) {
            imgPlayView.setVisibility(View.GONE);
        } else if (resourceID == 0 && !FileUtils.fileExists(fileName)) {
            imgPlayView.setBackgroundResource(R.drawable.download);
        } else {
            imgPlayView.setBackgroundResource(R.drawable.play);
        }
        // The sources are checked again at tap time. A file downloaded after the page was built
        // therefore plays from disk without a second download.
        imgPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap, before any branch, so it points at this page's button even
                // when the tap ends in a toast.
                imgPlay = imgPlayView;
                if (resourceID != 0) {
                    MyPlayerUtils.play(context, resourceID, imgPlayView);
                } else if (FileUtils.fileExists(fileName)) {
                    MyPlayerUtils.play(context, getFilePath(fileName), imgPlayView);
                } else if (Utils.hasConnection(context)) {
                    downloadFile(fileName, imgPlayView);
                } else {
                    Toast.makeText(context, "Network Connection Disabled. Please Check Your Connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // PagerAdapter expects instantiateItem to add the view itself. destroyItem removes the
        // same view.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Hides the view for null or empty text. Otherwise it trims the text, formats it with
     * BanglaHandler and applies DuaActivity's Bangla typeface.
     */
    private void setBanglaText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setTypeface(DuaActivity.getInstance().getBanglaTypeface());
            textView.setText(BanglaHandler.formatBangla(text.trim()));
        }
    }

    /**
     * Joins Constants.getRoot(), the download folder and the file name with '/'. downloadFile
     * passes the same folder name to Downloader, so a finished download is found here.
     */
    private static String getFilePath(String fileName) {
        return Constants.getRoot() + "/" + Constants.DUATOS_DIRECTORY + "/" + fileName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning null means no adapter state is saved. Pages are rebuilt from duaItems when needed.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Downloads the mp3 on a background thread behind a progress dialog, then plays it.
     */
    private void downloadFile(final String fileName, final ImageView pressedImage) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background work starts. A max of 100 sets a
                // percentage scale for the horizontal bar.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // A null return is taken as success. Any other string, including the text of a
                    // caught exception, reaches onPostExecute as the error.
                    return Downloader.downloadFile(Constants.DUATOS_DIRECTORY, fileName,
                            Constants.DUATOS_STANDARD_URL + fileName, context);
                } catch (Exception ex) {
                    return ex.toString();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // Runs on the UI thread. The file is played only on success, and pressedImage is
                // passed so the player can switch that button's icon.
                progressDialog.dismiss();
                if (error != null) {
                    Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
                    MyPlayerUtils.play(context, getFilePath(fileName), pressedImage);
                }
            }
        }.execute();
    }
}
