/*
 * Hosts the Fajayel section browser: a left drawer lists the sections, the main frame shows them
 * as a grid, and a view-pager fragment is pushed on top when a section is picked. onCreate loads
 * sections from DatabaseAccessor into the static listDataHeader before it adds the two fragments,
 * which read that field when they build their views. The activity stores itself in a static field
 * so that adapters and fragments can reach it through getInstance. The drawer toggle, the toolbar,
 * the options menu and the back button all close an open drawer before doing anything else.
 */
package com.melvolio.ramadan.Fajayel.New;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FajayelActivity extends AppCompatActivity {

    /**
     * Holds whichever menu onCreateOptionsMenu inflated last; it stays null until the menu is
     * created.
     */
    public static Menu menu;
    /**
     * Filled by prepareListData; ListViewFragmentNew and GridViewFragmentNew read it directly as
     * their data.
     */
    public static ArrayList<SectionItemFajayel> listDataHeader;
    public static DrawerLayout mDrawerLayout;
    public static FrameLayout leftDrawer;
    /**
     * Set in onCreate, so getInstance and getContext return null before the first activity is
     * created.
     */
    static FajayelActivity mainActivity;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Keyed by trimmed section name and filled by prepareListData.
     */
    private HashMap<String, ArrayList<SectionItemFajayel>> listDataChild;

    private Typeface arabicTypeface, banglaTypeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // banglaTypeface is handed out by getBanglaTypeface only when
        // Constants.isBanglaFontSupported is false.
        arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        // These static flags are set before any fragment view asks for a typeface: Bangla counts
        // as supported from API 16 and Arabic from API 14.
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.masala_activity_main_appbar);

        // This must run before loadListFragment and loadGridFragment, because both fragments read
        // listDataHeader when they build their views.
        prepareListData();
        mainActivity = this;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.content_left);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The title is shown through the custom toolbar_title TextView set next, not through the
        // action bar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Utils.setMyBanglaText(this, (TextView) toolbar.findViewById(R.id.toolbar_title),
                "\u09ab\u09be\u099c\u09be\u09df\u09c7\u09b2 \u09b8\u09ae\u09c2\u09b9");

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The override does not call super; it reacts only when the drawer starts settling while
        // open, hiding the keyboard and closing the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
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

        // Posting runs syncState after the drawer layout has been laid out, so the toggle icon
        // matches the real drawer state; onPostCreate syncs it again.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // First Open View
        if (!Utils.getBoolean(this, "miu")) {
            // The flag is written before the drawer opens, so the drawer opens on its own only on
            // the first launch where the "miu" boolean is still unset.
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }

        // A tap anywhere on the toolbar toggles the drawer, the same as the home button.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDrawerLayout.isDrawerOpen(leftDrawer))
                    mDrawerLayout.closeDrawer(leftDrawer);
                else
                    mDrawerLayout.openDrawer(leftDrawer);
            }
        });

        // The list goes into content_left, the drawer, and the grid into content_frame; neither is
        // added to the back stack, so back never removes them.
        loadListFragment();
        loadGridFragment();
    }


    public static FajayelActivity getInstance() {
        return mainActivity;
    }

    public static Context getContext() {
        return mainActivity;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home closes an open drawer before its action runs; home toggles the
        // drawer instead.
        if (item.getItemId() != android.R.id.home)
            if (mDrawerLayout.isDrawerOpen(leftDrawer))
                mDrawerLayout.closeDrawer(leftDrawer);

        switch (item.getItemId()) {
            case R.id.action_share:
                Utils.share(FajayelActivity.this);
                break;

            case R.id.action_rate:
                Utils.rateUs(FajayelActivity.this);
                break;

            case R.id.action_feedback:
                Utils.goForEmail(FajayelActivity.this);
                break;
            case R.id.action_more:
                MoreApps.dialogReligious(this);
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Assigns the static field through the instance, so the field always refers to the menu of
        // the most recent inflation.
        this.menu = menu;
        return true;
    }


    @Override
    public void onBackPressed() {
        backStack();
    }

    /**
     * Back first closes an open drawer, then pops one back-stack entry if there is any; only with
     * an empty back stack does it finish the activity.
     */
    private void backStack() {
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
        FajayelActivity.this.finish();
    }

    /**
     * getIdentifier gives 0 when no resource of that name exists in the app's package, so the
     * default is returned.
     */
    public int getResourceID(String resourcetype, String resourcename, int defResourceID) {
        final String packageName = getPackageName();
        // For example, a name with no matching drawable makes getIdentifier return 0, and the
        // caller's defResourceID is returned instead.
        int resourceid = getResources().getIdentifier(resourcename, resourcetype, packageName);
        if (resourceid != 0) {
            return resourceid;
        }

        return defResourceID;
    }

    private void prepareListData() {
        listDataHeader = new ArrayList<SectionItemFajayel>();
        listDataChild = new HashMap<String, ArrayList<SectionItemFajayel>>();

        // Replaces the list allocated above with the database result.
        listDataHeader = DatabaseAccessor.getAllFajayelSectionItems();

        for (int i = 0; i < listDataHeader.size(); i++) {
            // Each trimmed section name maps to its own fresh query result; if two sections have
            // the same trimmed name, the later put overwrites the earlier one.
            listDataChild.put(listDataHeader.get(i).getSectionName().trim(), DatabaseAccessor.getAllFajayelSectionItems());
        }
    }

    public void loadGridFragment() {
        GridViewFragmentNew gridViewFragmentNew = new GridViewFragmentNew();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, gridViewFragmentNew);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();
    }

    public void loadListFragment() {
        ListViewFragmentNew listViewFragmentNew = new ListViewFragmentNew();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_left, listViewFragmentNew);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();
    }

    /**
     * Closes the drawer and pops one existing entry, so repeated picks keep at most one pager on
     * the back stack; back from the pager returns to the grid.
     */
    public void loadViewPagerFragment(String duaDBID) {
        if (mDrawerLayout.isDrawerOpen(leftDrawer))
            mDrawerLayout.closeDrawer(leftDrawer);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        ViewPagerFragmentNew viewPagerFragmentNew = new ViewPagerFragmentNew();

        Bundle bundle = new Bundle();
        // The section id travels to the pager only through this argument, under the key "duaDBID".
        bundle.putString("duaDBID", duaDBID);
        viewPagerFragmentNew.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.content_frame, viewPagerFragmentNew);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Always false for every group and child position.
        return false;
    }

    public Typeface getBanglaTypeface() {
        // Returns the bundled font only below API 16, where the flag is false; from API 16 it
        // returns null, and setTypeface(null) gives the TextView the default typeface.
        return !Constants.isBanglaFontSupported ? this.banglaTypeface : null;
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to pass.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
