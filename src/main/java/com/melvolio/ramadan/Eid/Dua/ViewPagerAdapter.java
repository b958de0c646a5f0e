/*
 * Supplies the ViewPager with one inflated page per EidItem, filling in the title, Arabic text,
 * transliteration, meaning, source and details sections and hiding each section whose value is
 * empty. Each page's play button looks for its audio in a fixed order: a bundled raw resource
 * first, then an .mp3 under Constants.getRoot()/ramadantos, then a download run through an
 * AsyncTask that shows a progress dialog and plays the file when it finishes. The pressedImage
 * field links a click to the end of its download, so the icon on the button that was pressed can
 * be switched to play.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.RamadanApplication;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.PlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

/**
 * Builds one page per EidItem. View fields are reassigned on every instantiateItem call, so they
 * refer only to the most recently built page; the details button uses its own page's views.
 */
public class ViewPagerAdapter extends PagerAdapter{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<EidItem> duaItems;
	/**
	 * Set on a play click that has no raw resource, and read in onPostExecute to swap that
	 * button's icon; a later click on another page overwrites it.
	 */
	private ImageView pressedImage;
    /**
     * Public and static, so it holds only the dialog of the download started most recently.
     */
    public static ProgressDialog progressDialog;
    private ImageView btnDetails;
    private TextView tvPagerTitle,tvPagerDua,tvPagerTrans,tvPagerMeaning,tvPagerSource,duaFojilotName,duaFojilot;
	
	/**
	 * The list is kept as given, and its order is the page order.
	 */
	public ViewPagerAdapter(Context _context, ArrayList<EidItem> _items) {
        context = _context;
        duaItems=_items;
	}
	
	
	@Override
	public int getCount() {
		// One page per item, with no extra pages added for wrap-around.
		return duaItems.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated page view itself
		// as the key object.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.eid_pager_container, container, false);
		
		 
        ScrollView scrollView=(ScrollView) itemView.findViewById(R.id.scView);
        
        ScrollView scrollView2=(ScrollView) itemView.findViewById(R.id.scView2);
        
        RelativeLayout relDua=(RelativeLayout) itemView.findViewById(R.id.relDua);
   
        tvPagerTitle=(TextView)itemView.findViewById(R.id.tvPagerTitle);
        tvPagerDua=(TextView)itemView.findViewById(R.id.tvPagerDua);
        tvPagerTrans=(TextView)itemView.findViewById(R.id.tvPagerTrans);
        tvPagerMeaning=(TextView)itemView.findViewById(R.id.tvPagerMeaning);
        tvPagerSource=(TextView)itemView.findViewById(R.id.tvPagerSource);
        
        final ImageView imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
        
        btnDetails=(ImageView) itemView.findViewById(R.id.imgDetails);
        
        duaFojilotName=(TextView) itemView.findViewById(R.id.tv_dua_fojilot_name);
        duaFojilot=(TextView) itemView.findViewById(R.id.tv_dua_fojilot);
        
        tvPagerTitle.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        
        // The Arabic text uses the application-wide Arabic typeface, while the other sections use
        // the Bangla typeface.
        tvPagerDua.setTypeface(RamadanApplication.getArabicTypeface(), 0);
        
        tvPagerTitle.setText(BanglaHandler.formatBangla(duaItems.get(position).getTitle().trim()));
        
        if(TextUtils.isEmpty(duaItems.get(position).getDua()))
        {
        	tvPagerDua.setVisibility(View.GONE);
        }
        else
        {
        	tvPagerDua.setVisibility(View.VISIBLE);
        	// Below API 11 the Arabic text goes through ArabicFarsiUrduGlyphUtils.formatToDisplay
        	// before display; from API 11 on, the trimmed text is set unchanged.
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
        		String strArabic=ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getDua().trim());
        		tvPagerDua.setText(strArabic);
        	} else {
        		tvPagerDua.setText(duaItems.get(position).getDua().trim());
        	}
        }
        
        if(TextUtils.isEmpty(duaItems.get(position).getTransliteration()))
        	tvPagerTrans.setVisibility(View.GONE);
        else
        {
        	tvPagerTrans.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        	tvPagerTrans.setText(BanglaHandler.formatBangla(duaItems.get(position).getTransliteration().trim()));
        }
        
        if(TextUtils.isEmpty(duaItems.get(position).getMeaning()))
        	tvPagerMeaning.setVisibility(View.GONE);
        else
        {
        	tvPagerMeaning.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        	tvPagerMeaning.setText(BanglaHandler.formatBangla(duaItems.get(position).getMeaning().trim()));
        }
        
        if(TextUtils.isEmpty(duaItems.get(position).getSource()))
        	tvPagerSource.setVisibility(View.GONE);
        else
        {
        	tvPagerSource.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        	tvPagerSource.setText(BanglaHandler.formatBangla(duaItems.get(position).getSource().trim()));
        }
        
        // The details button and both details views show only when the item has benefit text, so
        // the button never scrolls to an empty section.
        if(TextUtils.isEmpty(duaItems.get(position).getBenefit()))
        {
        	btnDetails.setVisibility(View.GONE);
        	duaFojilotName.setVisibility(View.GONE);
        	duaFojilot.setVisibility(View.GONE);
        }
        else
        {
        	btnDetails.setVisibility(View.VISIBLE);
        	duaFojilotName.setVisibility(View.VISIBLE);
        	duaFojilot.setVisibility(View.VISIBLE);
        	duaFojilotName.setTypeface(EidActivity.getInstance().getBanglaTypeface());
        	duaFojilotName.setText(BanglaHandler.formatBangla(context.getResources().getString(R.string.details)));
        	
        	duaFojilot.setTypeface(RamadanApplication.getBanglaTypeface());
        	duaFojilot.setText(BanglaHandler.formatBangla(duaItems.get(position).getBenefit().trim()).trim());
        }
        
        btnDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scrolls the outer ScrollView down by relDua's bottom edge and returns the inner
				// one to its top; for example, a relDua ending at 640 px gives scrollTo(0, 640). A
				// bottom of 0 does nothing.
				final int scrollAmount = relDua.getBottom();
				if (scrollAmount>0) {
					
					// Posting delays the scroll until the ScrollView's message queue runs, after
					// any pending layout.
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
        
        // The code treats a result of 0 as meaning there is no bundled raw audio for this item,
        // which sends playback to the file path.
        final int resourceID=EidActivity.getInstance().getResourceID("raw", duaItems.get(position).getAudio(), 0); 
        if(TextUtils.isEmpty(duaItems.get(position).getAudio()))
        	imgPlay.setVisibility(View.GONE);
        else
        {
        	imgPlay.setVisibility(View.VISIBLE);
        	// Icon choice: play for a bundled resource or an .mp3 already on storage, download
        	// when the file still has to be fetched.
        	if(resourceID==0)
        	{
        		if(!FileUtils.fileExists(duaItems.get(position).getAudio()+".mp3"))
            	{
            		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
           	     	imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.download,context.getTheme()));
           	    	else
           	    		imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.download));
            	}
            	else
            	{
            		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
              	     	imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play,context.getTheme()));
            		else
            			imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
            	}
        	}
        	else
        	{
        		
        		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        	     	imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play,context.getTheme()));
        	    else
        		    imgPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
        	}
        }
        
        
        imgPlay.setTag(duaItems.get(position).getAudio().trim());
        imgPlay.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				try {
					// The raw resource is always preferred; storage and network are used only when
					// resourceID is 0.
					if(resourceID!=0) 
	            	 {
						PlayerUtils.play(context, resourceID);
	            	 }
					else
				    {
						String filename=duaItems.get(position).getAudio().trim()+".mp3";
						// downloadFile returns as soon as the task is started, before the file
						// exists on storage; its onPostExecute plays the file.
						if(!FileUtils.fileExists(filename))
						{
							if(Utils.hasConnection(context))
	 	        				downloadFile(filename,v);
						    else
							   Toast.makeText(context, "Network Connection Disabled. Please Check Your Connection.", Toast.LENGTH_LONG).show();
						}
						else
						{
				    	// Files live in "ramadantos" under Constants.getRoot(), the same root and
				    	// folder name passed to Downloader.
				    	final String sdCardRoot=Constants.getRoot()+"/ramadantos/";
				        PlayerUtils.play(context, sdCardRoot+filename);
						}
	            	 	
				    	// v is the clicked imgPlay, and findViewById returns the view itself when
				    	// the id matches. This runs on the UI thread right after downloadFile
				    	// starts, so it is set before onPostExecute can run.
				    	pressedImage=(ImageView) v.findViewById(R.id.imgPlay);
				    	
				    }
				   }
				   catch(Exception ex){ex.printStackTrace();}
				  
			}
		});
        
		((ViewPager) container).addView(itemView);
		
		return itemView;
	}
	
	/**
	 * Removes the page view that instantiateItem added and returned as its key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		
	}

	@Override
	public Parcelable saveState() {
		// The adapter keeps no state of its own to restore.
		return null;
	}
    
    
    /**
     * Starts the download and returns at once; the result is handled later on the UI thread.
     */
    private void downloadFile(final String fileName,final View v)
    {
    	try
    	{
	        new AsyncTask<String,String,String>()
	        {
				@Override
				protected void onPreExecute() {
					// Runs on the UI thread before the background work and shows a cancelable
					// horizontal dialog ranged 0 to 100.
					try
					{
						progressDialog= new ProgressDialog(context);
						progressDialog.setMessage("Downloading...");
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMax(100);
						progressDialog.setCancelable(true);
						progressDialog.show();
					}
					catch(Exception ex){ex.printStackTrace();}
					
				}
				@Override
				protected String doInBackground(String... params) 
				{
					 String error=null;
					try
					{
						// The remote name is the same fileName that is checked and played locally,
						// such as "<audio>.mp3".
						String url = "https://cdn.example/dua/"+fileName;
						Log.i("DREG","File Name=" + fileName);
				        Log.i("DREG","Url ="+url);
				        // Any exception is only logged and leaves error null.
				        error=Downloader.downloadFile("ramadantos", fileName, url, context);
					}
					catch(Exception ex){ex.printStackTrace();}
			        return error;
			        
				}
				@Override
				protected void onPostExecute(String error) 
				{
					progressDialog.dismiss();
					// A non-null string from Downloader.downloadFile means failure; null means
					// success.
					if(error!=null)
					  Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
					else 
					{
						Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
						final String sdCardRoot=Constants.getRoot()+"/ramadantos/";
		    			 // The icon swap and playback both assume pressedImage and the stored file
		    			 // belong to this download.
		    			 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		    	     	     pressedImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play,context.getTheme()));
		    	    	 else
		    	    		 pressedImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
		    	    	 PlayerUtils.play(context, sdCardRoot+fileName);
					  }
					
				}
	        }.execute();
    	}
    	catch(Exception ex){ex.printStackTrace();}
    }


	

}
