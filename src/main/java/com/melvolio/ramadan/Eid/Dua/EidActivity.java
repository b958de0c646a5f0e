package com.melvolio.ramadan.Eid.Dua;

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
import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the Eid duas as a list in the drawer and a grid in the main frame. Picking one swaps in
 * the pager. Static fields let the fragments and adapters reach the current instance and the
 * list.
 */
public class EidActivity extends AppCompatActivity {

    public static ArrayList<EidItem> listDataHeader;
    public static DrawerLayout mDrawerLayout;
    public static FrameLayout leftDrawer;
    static EidActivity mainActivity;
    private ActionBarDrawerToggle mDrawerToggle;
    private Typeface banglaTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.masala_activity_main_appbar);

        // Filled before the list and grid fragments, which read it when their views are created.
        listDataHeader = DatabaseAccessor.getEid();
        mainActivity = this;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.content_left);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Utils.setMyBanglaText(this, (TextView) toolbar.findViewById(R.id.toolbar_title), "ঈদ");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                // When the drawer starts settling while open, the keyboard is hidden and the
                // drawer is closed.
                if (newState == DrawerLayout.STATE_SETTLING && mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    hideKeyboard();
                    mDrawerLayout.closeDrawer(leftDrawer);
                }
            }
        };
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The drawer opens by itself only on the first launch.
        if (!Utils.getBoolean(this, "miu")) {
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(leftDrawer))
                    mDrawerLayout.closeDrawer(leftDrawer);
                else
                    mDrawerLayout.openDrawer(leftDrawer);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_left, new ListViewFragment());
        transaction.replace(R.id.content_frame, new GridViewFragment());
        transaction.commit();
    }

    /**
     * Returns the most recently created instance; this is null before the first onCreate.
     */
    public static EidActivity getInstance() {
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
        // Any menu action except home first closes an open drawer; home toggles the drawer.
        if (item.getItemId() != android.R.id.home && mDrawerLayout.isDrawerOpen(leftDrawer))
            mDrawerLayout.closeDrawer(leftDrawer);

        switch (item.getItemId()) {
            case R.id.action_share:
                Utils.share(this);
                break;
            case R.id.action_rate:
                Utils.rateUs(this);
                break;
            case R.id.action_feedback:
                Utils.goForEmail(this);
                break;
            case R.id.action_more:
                MoreApps.dialogReligious(this);
                break;
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(leftDrawer))
                    mDrawerLayout.closeDrawer(leftDrawer);
                else
                    mDrawerLayout.openDrawer(leftDrawer);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Back closes the drawer first, then pops the pager, and finishes only when the back stack is
     * empty.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * getIdentifier gives 0 when no resource of that name exists in the app's package, so the
     * default is returned.
     */
    public int getResourceID(String resourcetype, String resourcename, int defResourceID) {
        int resourceid = getResources().getIdentifier(resourcename, resourcetype,
                getPackageName());
        return resourceid != 0 ? resourceid : defResourceID;
    }

    /**
     * Keeps at most one pager entry on the back stack, so back from a pager goes to the grid.
     */
    public void loadViewPagerFragment(String duaDBID) {
        if (mDrawerLayout.isDrawerOpen(leftDrawer))
            mDrawerLayout.closeDrawer(leftDrawer);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        ViewPagerFragment fragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("duaDBID", duaDBID);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    /**
     * Null when Bangla is flagged as supported, which leaves views on the default typeface.
     */
    public Typeface getBanglaTypeface() {
        return !Constants.isBanglaFontSupported ? banglaTypeface : null;
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
