/*
 * Hosts the Eid dua pager. It reads every item from DatabaseAccessor, opens on the item whose id
 * matches the duaDBID argument, and keeps share text for the visible page so the floating button
 * can send it. A page-change listener tracks the current position and the scroll state; when
 * scrolling comes to rest on the first or last page without settling, the pager jumps to the
 * opposite end, which gives wrap-around paging. Playback stops whenever the fragment pauses.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;
import com.melvolio.utils.CircularViewPagerHandler;
import com.melvolio.utils.PlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {
	private ViewPager viewPager;
	private ArrayList<EidItem> duaItems;
	/**
	 * The index of the item to open first; it stays 0 when duaDBID is "0" or matches no id.
	 */
	int currentPage;
	String duaDBID;
	/**
	 * Public and static, and not used in the code here.
	 */
	public static Integer gPosition;
	/**
	 * The share text for the visible page, rebuilt by getCurrentPageText on every page selection.
	 */
	private String text="";
	private FloatingActionButton fab;
	private boolean showhide=true;
    public static ViewPagerAdapter viewPagerAdapter;
    /**
     * The state from the previous scroll-state callback, because it is updated only after
     * handleScrollState has run.
     */
    private int mScrollState;
   private int mCurrentPosition;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		
		try
		{
			DatabaseAccessor.initDB(getActivity());
		}catch(Exception ex){ex.printStackTrace();}
		
		// This fragment needs a "duaDBID" string argument; "0" means open on the first item.
		duaDBID=getArguments().getString("duaDBID");
		
		Log.d("DREG duaDBID", duaDBID);
		
		
		duaItems=DatabaseAccessor.getEid();
		
		 if(!duaDBID.equals("0"))
		 {
			 // A linear search by string id; the first match wins.
			 for(int i=0;i<duaItems.size();i++)
			 {
				 if(duaItems.get(i).getId().equals(duaDBID))
					{
					  currentPage=i;
					  break;
					}
			 }
			
		 }
		 else
		 {
		 	currentPage=0;
		 }
	
		View view = inflater.inflate(R.layout.masala_pager_layout, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager_layout);
		viewPagerAdapter = new ViewPagerAdapter(getActivity(),duaItems);
		viewPager.setAdapter(viewPagerAdapter);
			
		// setOnPageChangeListener keeps a single listener, so the listener set below replaces this
		// handler, and handleSetNextItem does the wrap-around instead.
		viewPager.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		viewPager.setCurrentItem(currentPage);
		// Set by hand because the listener below is attached after setCurrentItem, so it gets no
		// onPageSelected for the opening page.
		mCurrentPosition = currentPage;
		
		// Fills the share text for the opening page before any swipe happens.
		getCurrentPageText(currentPage);
		
		
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	            @Override
	            public void onPageSelected(int position) {
	                mCurrentPosition = position;
	           		getCurrentPageText(mCurrentPosition);
	            }

	            @Override
	            public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
	            @Override
	            public void onPageScrollStateChanged(int state) 
	            {
	                // Must run before mScrollState is updated, so the settling check sees the
	                // state that came before this one.
	                handleScrollState(state);
                    mScrollState = state;
	            }
	        });
		 
		 
		 fab=(FloatingActionButton)view.findViewById(R.id.fab);
		 fab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	 						
						// Shares whatever text the last page selection built.
						share(getActivity(),text);
				}
			});
		
		return view;
	}
	
	 
	
	@Override
	public void onPause() 
    {
      	super.onPause();
      	// Stops any dua audio when the screen goes to the background.
      	if(PlayerUtils.isPlaying())
      	{
      		PlayerUtils.stopPlaying();
      	}
        
    }
	
	  
	  
	  
	  private void share(Activity activity,String text)
		 {
			
			 Intent shareIntent=new Intent();
			 shareIntent.setAction(Intent.ACTION_SEND);
			 
		       	shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	        
	              
			 shareIntent.setType("text/plain");
			 // If no activity can take a text/plain ACTION_SEND, the user gets a toast and no
			 // chooser opens.
			 if (Utils.isIntentAvailable(getActivity(),shareIntent)) 
			 {
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
				  activity.startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.share_dua)));
				 }
				 else
				 {
					 activity.startActivity(Intent.createChooser(shareIntent,"Share this topic....."));
				 }
			 }
			 else
			 {
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
			  Toast.makeText(activity,getResources().getString(R.string.share_dua_not_available), Toast.LENGTH_SHORT).show();
				 }
				 else
				 {
					 Toast.makeText(activity,"No action to perform share.", Toast.LENGTH_SHORT).show();
				 }
			  
			 }
	  }
	  
/**
 * Builds the text in a fixed order (title, dua, transliteration, meaning, source, details),
 * joining the parts with blank lines and leaving out empty parts; only the title is required and
 * trimmed.
 */
private void getCurrentPageText(int position)
{
	EidItem item = duaItems.get(position);
	
	text=item.getTitle().trim();
	if(!TextUtils.isEmpty(item.getDua()))
		text+="\n\n"+item.getDua().trim();
	
	if(!TextUtils.isEmpty(item.getTransliteration()))
		text+="\n\n"+getResources().getString(R.string.transliteration_send)+" "+item.getTransliteration().trim();
	
	if(!TextUtils.isEmpty(item.getMeaning()))
		text+="\n\n"+getResources().getString(R.string.meaning_send)+" "+item.getMeaning().trim();
	
	if(!TextUtils.isEmpty(item.getSource()))
		text+="\n\n"+getResources().getString(R.string.source_send)+" "+item.getSource().trim();
	
	if(!TextUtils.isEmpty(item.getBenefit()))
		text+="\n\n"+getResources().getString(R.string.details_send)+" \n"+item.getBenefit().trim();
	
	
}

/**
 * Only the arrival of IDLE can start a wrap.
 */
private void handleScrollState(int state) {
    if (state == ViewPager.SCROLL_STATE_IDLE) {
        setNextItemIfNeeded();
    }
}

/**
 * Since mScrollState still holds the previous state, a swipe that passes through SETTLING and then
 * reaches IDLE does not jump. A drag that ends straight in IDLE while on page 0, for example,
 * jumps to the last page.
 */
private void setNextItemIfNeeded() {
    if (!isScrollStateSettling()) {
        handleSetNextItem();
    }
}

private boolean isScrollStateSettling() {
    return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
}

// Wraps around: jumps from the first page to the last and from the last to the first.
private void handleSetNextItem() {
    // With 5 items, lastPosition is 4: page 0 goes to 4 and page 4 goes to 0, with no animation.
    // Pages in between are left alone.
    final int lastPosition = viewPager.getAdapter().getCount() - 1;
    if (mCurrentPosition == 0) {
        viewPager.setCurrentItem(lastPosition, false);
    } else if (mCurrentPosition == lastPosition) {
        viewPager.setCurrentItem(0, false);
    }
}




	
}
