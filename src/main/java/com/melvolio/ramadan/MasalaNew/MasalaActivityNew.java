/*
 * Hosts the section browser. A left drawer holds ListViewFragmentNew and the main frame holds
 * GridViewFragmentNew; both show the sections that DatabaseAccessor loads into the static
 * listDataHeader. A tap in either one calls loadViewPagerFragment, which puts a
 * ViewPagerFragmentNew for that section id into the main frame and onto the back stack. The
 * activity stores itself statically so fragments and adapters can reach its typefaces and loader
 * methods. Back closes an open drawer first, then pops the viewer, and finishes only when the back
 * stack is empty.
 */
package com.melvolio.ramadan.MasalaNew;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MasalaActivityNew extends AppCompatActivity {

    /**
     * Set in onCreate and returned by getInstance and getContext; null until the first onCreate.
     */
    static MasalaActivityNew mainActivity;
    public static DrawerLayout mDrawerLayout;
    public static FrameLayout leftDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;
    public static Menu menu;
    private Typeface arabicTypeface, banglaTypeface;
    public static ArrayList<SectionItemNew> listDataHeader;
    private HashMap<String, ArrayList<SectionItemNew>> listDataChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate, so the typeface fields and the Constants font flags are
        // set before any other step of creation.
        arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masala_activity_main_appbar);
        // Fills listDataHeader before the fragments are committed below, since both fragments read
        // that list when they create their views.
        prepareListData();
        mainActivity = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.content_left);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Utils.setMyBanglaText(this, (TextView) toolbar.findViewById(R.id.toolbar_title), "\u09b0\u09cb\u099c\u09be\u09b0 \u09ae\u09be\u09b8\u09be\u09df\u09c7\u09b2");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // When the drawer starts settling while it is open, the keyboard is hidden and the drawer
        // is closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                        hideKeyboard();
                        mDrawerLayout.closeDrawer(leftDrawer);
                    }
                }
            }
        };
        // Syncs the toggle icon after the layout is posted, as well as in onPostCreate.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // First-run step: when the flag stored under "miu" reads false, it is set to true and the
        // drawer opens once, so later launches start with the drawer closed.
        if (!Utils.getBoolean(this, "miu")) {
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }
        // A tap on the toolbar toggles the drawer.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);

                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
            }
        });

        // Both commits run after onCreate returns, so mainActivity and listDataHeader are already
        // set when the fragments build their views.
        loadListFragment();
        loadGridFragment();
    }

    public static MasalaActivityNew getInstance() {
        return mainActivity;
    }

    public static Context getContext() {
        return mainActivity;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home closes an open drawer before its own action runs; home toggles
        // the drawer instead.
        if (item.getItemId() != android.R.id.home && mDrawerLayout.isDrawerOpen(leftDrawer))
            mDrawerLayout.closeDrawer(leftDrawer);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(leftDrawer))
                    mDrawerLayout.closeDrawer(leftDrawer);
                else
                    mDrawerLayout.openDrawer(leftDrawer);
                break;
            case R.id.action_share:
                Utils.share(this);
                break;
            case R.id.action_rate:
                Utils.rateUs(this);
                break;
            case R.id.action_more:
                MoreApps.dialogReligious(this);
                break;
            case R.id.action_feedback:
                Utils.goForEmail(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept in the static menu field so code outside this method can reach the menu.
        this.menu = menu;
        return true;
    }

    @Override
    public void onBackPressed() {
        backStack();
    }

    private void backStack() {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        } else {
            // With one or more entries, the top entry is popped; only an empty back stack finishes
            // the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                exitApp();
            }
        }
    }

    private void exitApp() {
        finish();
    }

    /**
     * Looks up a resource by name and type in the app's package. getIdentifier yields 0 when
     * nothing matches, and then defValue is returned.
     */
    public int getResourceID(String resClass, String key, int defValue) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(key, resClass, packageName);
        if (resId != 0)
            return resId;
        else return defValue;
    }

    /**
     * Replaces the empty list with DatabaseAccessor's result. listDataChild gets one entry per
     * section, keyed by its trimmed name, with each value coming from a separate
     * getAllSectionItems call; if two sections share a trimmed name, the later one overwrites the
     * earlier.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<SectionItemNew>();
        listDataChild = new HashMap<String, ArrayList<SectionItemNew>>();
        listDataHeader = DatabaseAccessor.getAllSectionItems();
        for (int i = 0; i < listDataHeader.size(); i++) {
            listDataChild.put(listDataHeader.get(i).getSectionName().trim(), DatabaseAccessor.getAllSectionItems());
        }
    }

    public void loadGridFragment() {
        GridViewFragmentNew gridViewFragmentNew = new GridViewFragmentNew();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Puts the grid in the main frame with no back stack entry, so back from the grid finishes
        // the activity.
        ft.replace(R.id.content_frame, gridViewFragmentNew);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
    }

    public void loadListFragment() {
        ListViewFragmentNew listViewFragmentNew = new ListViewFragmentNew();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Puts the section list into the drawer, also without a back stack entry.
        ft.replace(R.id.content_left, listViewFragmentNew);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
    }

    /**
     * Opens the viewer for a section id, first closing an open drawer. This method adds every back
     * stack entry and pops one before adding, so the stack holds at most one viewer and back
     * returns to the grid. The new fragment gets the id through its arguments under "duaDBID".
     */
    public void loadViewPagerFragment(String id) {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        }

        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }

        ViewPagerFragmentNew viewPagerFragmentNew = new ViewPagerFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("duaDBID", id);
        viewPagerFragmentNew.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, viewPagerFragmentNew);
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }

    public Typeface getBanglaTypeface() {
        // Returns null when Constants.isBanglaFontSupported is true, which onCreate sets on
        // JELLY_BEAN and later; otherwise it returns the Bangla font loaded from assets.
        return Constants.isBanglaFontSupported ? null : banglaTypeface;
    }

    public Typeface getBanglaArabicTypeface() {
        // Same rule and result as getBanglaTypeface.
        return Constants.isBanglaFontSupported ? null : banglaTypeface;
    }

    private void hideKeyboard() {
        // Only a focused view can supply the window token the input method manager needs; with no
        // focus, nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
