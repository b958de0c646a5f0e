/*
 * Hosts a ViewPager over all Fajayel sections and opens it on the section whose id arrives in the
 * "duaDBID" argument, or on the first page for "0". onCreateView opens the database, loads the
 * sections, finds the starting index, attaches the adapter and then a page listener. Each selected
 * page rebuilds the text field, which the floating button shares through a chooser. Scroll-state
 * callbacks jump between the first and last pages to make the pager wrap around, and onPause stops
 * any audio playback.
 */
package com.melvolio.ramadan.Fajayel.New;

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
import com.melvolio.ramadan.Fajayel.New.items.DetailListFajayel;
import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;
import com.melvolio.utils.CircularViewPagerHandler;
import com.melvolio.utils.PlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentNew extends Fragment {
    private ViewPager viewPager;
    public static ViewPagerAdapterNew viewPagerAdapter;
    String duaDBID, catDBID;
    private ArrayList<SectionItemFajayel> detailItems;
    int currentPage;
    private String text = "";

    /**
     * Previous scroll state, read before it is updated so that the wrap check can see which state
     * preceded idle.
     */
    private int mScrollState;

    private int mCurrentPosition;


    public static Integer gPosition;


    public ViewPagerFragmentNew() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            DatabaseAccessor.initDB(getActivity());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // The fragment needs arguments with a "duaDBID" string; without it this line or the equals
        // check below throws.
        duaDBID = getArguments().getString("duaDBID");
        catDBID = getArguments().getString("duaDBID");

        detailItems = DatabaseAccessor.getAllFajayelSectionItems();

        // "0" means no specific section; otherwise a linear search matches the section id. If
        // nothing matches, currentPage keeps its earlier value, which is 0 on first creation.
        if(!duaDBID.equals("0")){

            for (int i = 0; i < detailItems.size(); i++) {
                if(detailItems.get(i).getSectionId().equals(duaDBID)){
                    currentPage=i;
                    break;
                }
            }

        }else{
            currentPage =0;
        }

        View viewLayout = inflater.inflate(R.layout.masala_pager_layout,
                container, false);

        viewPager = (ViewPager) viewLayout.findViewById(R.id.pager_layout);
        viewPagerAdapter = new ViewPagerAdapterNew(getActivity(),detailItems);
        viewPager.setAdapter(viewPagerAdapter);
        // setOnPageChangeListener keeps only one listener, so the listener set below replaces this
        // one and does its own wrap-around.
        viewPager.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        }


        viewPager.setCurrentItem(currentPage);
        // The listener is attached after setCurrentItem, so it is never told about the opening
        // page. The position and the share text are therefore seeded by hand.
        mCurrentPosition = currentPage;
        getCurrentPageText(currentPage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs before mScrollState is updated, so it compares against the previous state.
                handleScrollState(state);
                mScrollState = state;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Starts at the opening page; the wrap-around checks depend on it.
                mCurrentPosition = position;
                getCurrentPageText(position);
            }

        });
        // Share the current page text
        FloatingActionButton fab=(FloatingActionButton) viewLayout.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares whatever text the last selected page produced.
                share(getActivity(),text);
            }
        });



        return viewLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the fragment leaves the foreground.
        if(PlayerUtils.isPlaying()){
            PlayerUtils.stopPlaying();
        }
    }

    /**
     * Sends the text as a plain ACTION_SEND through a chooser if some app can handle it, and
     * otherwise shows a toast. The version check picks a string resource or a literal for the
     * chooser title and the toast.
     */
    private void share(Activity context, String msg){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");

        if(Utils.isIntentAvailable(getActivity(), shareIntent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            context.startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.share_fajayel)));
            }else {
                context.startActivity(Intent.createChooser(shareIntent, "Share this fajayel....."));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            Toast.makeText(context, getResources().getString(R.string.share_fajayel_not_available), Toast.LENGTH_SHORT).show();
        }else {
                Toast.makeText(context, "No action to perform share.", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Builds a bracketed header and then each detail with its optional "--" source, for example "[
     * Name]\n\nA\n--S\n".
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


    private void handleScrollState(final int state) {
        // Reaching idle straight from dragging means the drag did not change the page. On page 0,
        // a swipe toward earlier pages goes from dragging to idle and jumps to the last page,
        // while idle after settling does nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }


    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    private void handleSetNextItem() {
        // With a single item, lastPosition is 0, so the first branch re-selects page 0.
        final int lastPosition = viewPager.getAdapter().getCount() - 1;
        if (mCurrentPosition == 0) {
            // Passing false makes the jump instant. The resulting onPageSelected updates
            // mCurrentPosition and the share text.
            viewPager.setCurrentItem(lastPosition, false);
        } else if (mCurrentPosition == lastPosition) {
            viewPager.setCurrentItem(0, false);
        }
    }
}
