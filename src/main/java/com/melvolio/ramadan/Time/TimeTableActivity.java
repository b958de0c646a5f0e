/*
 * Shows the sahri and iftar timetable for one chosen city, with a side drawer listing cities
 * grouped under their divisions. At creation the activity reads the categories from
 * DatabaseAccessor, and the details for each one, into a header list and a map. It hands both to
 * the drawer's expandable list and then loads the timetable fragment. Picking a city in the drawer
 * stores its id under the "city_id" preference and reloads the fragment, which reads that id back
 * and uses "1" when none is stored. A static reference to the running activity is kept from
 * onCreate until onDestroy.
 */
package com.melvolio.ramadan.Time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.items.CategoryItemTime;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main activity
 */
public class TimeTableActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {

    public LinearLayout leftDrawer;

    public DrawerLayout mDrawerLayout;

    public ExpandableListView mDrawerList;

    /**
     * Set in onCreateOptionsMenu, so it is null until the system first builds the menu.
     */
    public Menu menu;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance and getContext return null outside
     * that span.
     */
    static TimeTableActivity mainActivity;

    /**
     * Static, so each prepareListData call replaces it for every user of the class.
     */
    public static ArrayList<CategoryItemTime> listDataHeader;
    /**
     * Maps each category's trimmed division name to the details read for that category's id.
     */
    private HashMap<String, ArrayList<DetailItem>> listDataChild;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;
    private ExpandableListAdapter listAdapter;
    private Typeface arabicTypeface;
    private Typeface banglaTypeface;
    private TextView title;

    private TextView tvCity;

    public static TimeTableActivity getInstance() {
        return mainActivity;
    }

    public static Context getContext() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Typefaces and font-support flags are set before super.onCreate, so they exist before any
        // view or fragment of this activity is built.
        arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        // Bangla support counts from Jelly Bean upward, Arabic support from Ice Cream Sandwich
        // upward.
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_activity);
        // Must run before the adapter is built below, which reads the header list and child map
        // this fills.
        prepareListData();

        mainActivity = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);

        mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer_expand_list);

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // setting list adapter
        mDrawerList.setAdapter(listAdapter);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            // When the drawer starts settling while it is still open, it is told to close.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING
                        && mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                }
            }
        };

        // Posted so the toggle's icon is synced after the drawer has been laid out.
        mDrawerLayout.post(new Runnable() {

            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        mDrawerList.setBackgroundColor(Color.TRANSPARENT);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerList.setOnChildClickListener(this);

        //open the drawer only for first launch
        if (!Utils.getBoolean(this, "miu")) {
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }

        // Looked up before loadListFragment, which hides this view and would fail on a null field.
        tvCity = (TextView) findViewById(R.id.city_name);

        loadListFragment();

        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //open navigation drawer if clicked on toolbar
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
            }
        });

    }

    /**
     * load the list fragment in the container R.id.content_frame
     */
    public void loadListFragment() {

        DetailItem item;
        // With no stored city, id "1" is used; a stored id comes from the tag of the drawer row
        // chosen in onChildClick.
        if(TextUtils.isEmpty(Utils.getString(getApplicationContext(), "city_id"))) {
            item = DatabaseAccessor.getSahriIftarTimeByCityId("1");
        } else {
            item = DatabaseAccessor.getSahriIftarTimeByCityId(Utils.getString(getApplicationContext(), "city_id"));
        }

        tvCity.setVisibility(View.GONE);
        // The title shows the city name read from the database, followed by a fixed Bangla suffix.
        Utils.setMyBanglaText(this, title, (item.getCity() + " জেলা"), 0);
        TimeListViewFragment fragment = new TimeListViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Replace swaps out any fragment already in content_frame, so repeated city picks leave a
        // single timetable fragment.
        ft.replace(R.id.content_frame, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static instance would otherwise keep this finished activity and its views reachable.
        mainActivity = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item other than home closes an open drawer before its own action runs; home toggles
        // the drawer instead.
        if (item.getItemId() != android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                mDrawerLayout.closeDrawer(leftDrawer);
            }
        }

        switch (item.getItemId()) {

            case R.id.action_feedback:
                Utils.goForEmail(this);
                break;

            case R.id.action_more:
                MoreApps.dialogReligious(this);
                break;

            case R.id.action_rate:
                Utils.rateUs(this);
                break;

            case R.id.action_share:
                Utils.share(this);
                break;

            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
                break;


        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // Converts the group and child indexes into the flat list index that setItemChecked needs
        // to mark the picked row.
        long pos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        int itemPosition = parent.getFlatListPosition(pos);
        parent.setItemChecked(itemPosition, true);
        mDrawerLayout.closeDrawer(leftDrawer);
        // Pops the newest back-stack entry, if there is one, before the new fragment replaces the
        // old one.
        getSupportFragmentManager().popBackStack();

        // The row's tag holds the city id; it is saved first because loadListFragment reads it
        // back from preferences.
        Utils.putString(getApplicationContext(), "city_id", v.findViewById(R.id.lblListItem).getTag().toString());

        loadListFragment();
        mDrawerLayout.closeDrawer(leftDrawer);
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        backStack();
    }

    private void backStack() {
        // Back closes an open drawer first, then pops one back-stack entry while any exist, and
        // finishes the activity only when the stack is empty.
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    // preparing list data
    private void prepareListData() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader = DatabaseAccessor.getAllCategories();
        // Each category adds one map entry; when two division names match after trimming, only the
        // later category's details are kept.
        for (int j = 0; j < listDataHeader.size(); j++) {
            listDataChild.put(listDataHeader.get(j).getDivision().trim(), DatabaseAccessor.getDetailsByDivisionId(listDataHeader.get(j).getId()));
        }

    }

    public Typeface getBanglaTypeface() {
        // Returns the bundled SutonnyMJ typeface only when the Bangla support flag is false, which
        // is below Jelly Bean; otherwise it returns null.
        return !Constants.isBanglaFontSupported ? banglaTypeface : null;
    }

    /**
     * Checks the same Bangla flag and returns the same Bangla typeface as getBanglaTypeface.
     */
    public Typeface getBanglaArabicTypeface() {
        return !Constants.isBanglaFontSupported ? banglaTypeface : null;
    }

}
