/*
 * Hosts the pager of section pages. It opens the database, loads every section item, picks the
 * starting page from the duaDBID argument and attaches a ViewPagerAdapterNew. On each page
 * selection it rebuilds the shareable text for that page, which the floating button sends through
 * a share chooser. Scroll-state callbacks make the pager wrap around, jumping between the first
 * and last pages when the user rests on an edge. Playback started through PlayerUtils is stopped
 * when the fragment pauses.
 */
package com.melvolio.ramadan.MasalaNew;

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
import com.melvolio.ramadan.MasalaNew.items.DetailListNew;
import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;
import com.melvolio.utils.CircularViewPagerHandler;
import com.melvolio.utils.PlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentNew extends Fragment {
    /**
     * Static, so the most recently created adapter stays reachable from other classes.
     */
    public static ViewPagerAdapterNew viewPagerAdapter;
    private ViewPager viewPager;
    int currentPage;
    String catDBID, duaDBID;

    public static Integer gPosition;
    private ArrayList<SectionItemNew> detailItems;
    /**
     * Position of the selected page, updated by onPageSelected and read by handleSetNextItem.
     */
    private int mCurrentPosition;
    /**
     * Scroll state from the previous callback. It is stored after handleScrollState runs, so
     * checks inside that method see the state before the current one.
     */
    private int mScrollState;
    /**
     * Share text for the current page, rebuilt by getCurrentPageText.
     */
    private String text = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Failures are only logged, so the database calls below still run even if
            // initialization threw.
            DatabaseAccessor.initDB(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arguments bundle must carry duaDBID. A missing bundle or key leads to a
        // NullPointerException here or at the equals check below.
        duaDBID = getArguments().getString("duaDBID");
        catDBID = getArguments().getString("duaDBID");

        detailItems = DatabaseAccessor.getAllSectionItems();

        // "0" selects the first page; any other id selects the page whose section id matches. If
        // nothing matches, currentPage keeps its prior value, which is 0 for a new fragment.
        if (!duaDBID.equals("0")) {
            for (int i = 0; i < detailItems.size(); i++) {
                if (detailItems.get(i).getSectionId().equals(duaDBID)) {
                    currentPage = i;
                    break;
                }
            }
        } else {
            currentPage = 0;
        }

        View rootView = inflater.inflate(R.layout.masala_pager_layout, container, false);
        viewPager = rootView.findViewById(R.id.pager_layout);

        viewPagerAdapter = new ViewPagerAdapterNew(getActivity(), detailItems);

        viewPager.setAdapter(viewPagerAdapter);
        // setOnPageChangeListener holds a single listener, so this handler is replaced by the one
        // set further down.
        viewPager.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Set after the adapter is attached so the index is in range. The page-change listener is
        // attached only afterwards, so the position and share text it would maintain are set here
        // by hand; detailItems must be non-empty for that lookup.
        viewPager.setCurrentItem(currentPage);
        mCurrentPosition = currentPage;
        getCurrentPageText(currentPage);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;

                getCurrentPageText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                handleScrollState(state);
                mScrollState = state;
            }
        });

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the text of the page last selected, as kept by getCurrentPageText.
                share(getActivity(),text);
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio so it does not keep playing after the fragment leaves the foreground.
        if (PlayerUtils.isPlaying())
            PlayerUtils.stopPlaying();
    }

    private void share(Activity act, String shareText) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setType("text/plain");
        // A chooser is started only when Utils.isIntentAvailable reports a handler for plain-text
        // ACTION_SEND; otherwise a short toast is shown.
        if (Utils.isIntentAvailable(getActivity(), intent)) {

            // Below ICE_CREAM_SANDWICH a literal English title is used instead of the string
            // resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                act.startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_masayel)));
            } else {
                act.startActivity(Intent.createChooser(intent, "Share this masayel....."));
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Toast.makeText(act, getResources().getString(R.string.share_masayel_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(act, "No action to perform share.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds text as "[ name]\n" followed, per detail, by "\n" + detail + "\n" and "--source\n"
     * when a source exists. For example, section Fasting with one detail A and source X gives "[
     * Fasting]\n\nA\n--X\n".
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

    private void handleScrollState(int state) {
        // Wrapping is considered only once scrolling has fully stopped.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        // Because mScrollState still holds the previous state here, a swipe that settled onto an
        // edge page does not wrap. Only reaching idle without settling, such as a drag at the edge
        // that changes no page, triggers the jump.
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    // Jumps to the opposite end when resting on the first or last page
    private void handleSetNextItem() {
        // With 5 pages lastPosition is 4, and both jumps pass false, so no animation runs. With
        // one page both ends are 0, and the first branch simply reselects that page.
        final int lastPosition = viewPager.getAdapter().getCount() - 1;
        if (mCurrentPosition == 0) {
            viewPager.setCurrentItem(lastPosition, false);
        } else if (mCurrentPosition == lastPosition) {
            viewPager.setCurrentItem(0, false);
        }
    }
}
