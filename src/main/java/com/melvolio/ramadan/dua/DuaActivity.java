/*
 * Hosts the dua screen. A drawer holds an expandable list of categories and their duas, read from
 * the database, and a content frame shows a grid fragment first and a pager fragment once a dua is
 * picked. onCreate picks an Arabic typeface and text size by API level, opens the database, builds
 * the category-to-dua map and wires up the drawer, toolbar and search box. Each edit of the search
 * box rebuilds that map, filtered by the typed term, and sets a new adapter on the list. The
 * activity exposes itself, its menu and its drawer views through static fields so other classes
 * such as GridViewAdapter can reach them; these hold nothing useful until onCreate and
 * onCreateOptionsMenu have run.
 */
package com.melvolio.ramadan.dua;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.dua.items.CategoryItemDua;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DuaActivity extends AppCompatActivity implements
        ExpandableListView.OnChildClickListener {

    /**
     * Set in onCreateOptionsMenu; showOverflowMenu returns early while it is still null.
     */
    public static Menu menu;
    public static DrawerLayout mDrawerLayout;
    public static ExpandableListView mDrawerList;
    /**
     * Replaced on every prepareListData call; onChildClick indexes it by group position, so it
     * must be the same list the current adapter was built from.
     */
    public static ArrayList<CategoryItemDua> listDataHeader;
    public static LinearLayout leftDrawer;
    int conditionValue;
    static DuaActivity mainActivity;
    int timcounter = 1;
    boolean isActivityActive;
    int timeDifferentCounter = 1;
    ArrayList<DuaItem> items = null;
    int advalue = 0, advaluesecond = 0;
    boolean conditionExecuted;
    /**
     * Only afterTextChanged does any work, so filtering runs once per edit, after the text has
     * changed.
     */
    TextWatcher searchListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Apostrophes are dropped before the term reaches any query, e.g. typing du'a searches
            // for dua.
            String searchTerm = s.toString().replace("'", "");
            // Must run before the adapter below is built, because it replaces listDataHeader and
            // listDataChild with the filtered data the new adapter is handed. It also uses
            // mDrawerList and tvEmpty, which are only set once onCreate has run.
            prepareListData(searchTerm);

            // Empty term: restore the hint, give the field full width again and hide the close
            // button.
            if (TextUtils.isEmpty(searchTerm)) {
                Utils.setMyBanglaHint(DuaActivity.this, searchView,
                        getResources().getString(R.string.search));
                // Converts 55dp to pixels for the current screen, e.g. 55 × density 2.0 = 110 px.
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 55, getResources()
                                .getDisplayMetrics());
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        height);
                searchView.setLayoutParams(parms);
                btnSearchClose.setVisibility(View.GONE);
            } else {
                // Resets the field to the default typeface with normal style (0 is
                // Typeface.NORMAL) while a term is shown.
                searchView.setTypeface(null, 0);
                final Resources resources = getResources();
                final DisplayMetrics metrics = resources.getDisplayMetrics();
                // Non-empty term: the field shrinks to a fixed 185dp width (370 px at density 2.0)
                // and the close button is shown.
                final int dp_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185, metrics);
                final int dp_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics);
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(dp_width, dp_height);
                searchView.setLayoutParams(parms);
                btnSearchClose.setVisibility(View.VISIBLE);
            }
            // The four-argument constructor passes the term, so the adapter expands every group as
            // it draws it. The drawer listener and child listener are attached again with the new
            // adapter.
            listAdapter = new ExpandableListAdapter(DuaActivity.this,
                    listDataHeader, listDataChild, searchTerm);
            mDrawerList.setAdapter(listAdapter);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerList.setOnChildClickListener(DuaActivity.this);
        }
    };
    private ExpandableListAdapter listAdapter;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView tvEmpty;
    private HashMap<String, ArrayList<DuaItem>> listDataChild;
    private Runnable runnable;
    private Handler handler;
    private RelativeLayout searchLayout;
    private EditText searchView;
    private Button btnSearchClose;

    /**
     * Returns the activity that last ran onCreate past the point where mainActivity is set, and
     * null before that.
     */
    public static DuaActivity getInstance() {

        return mainActivity;
    }

    public static Context getContext() {
        return mainActivity;
    }

    /**
     * Hides the main menu group whenever a menu has been inflated. It does nothing before
     * onCreateOptionsMenu stores one.
     */
    public static void showOverflowMenu(boolean showMenu) {

        if (menu == null) {
            return;
        }
        menu.setGroupVisible(R.id.main_menu_group, false);

    }

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for storage permission before the content view is set; the answer arrives later in
        // onRequestPermissionsResult.
        isStoragePermissionGranted();
        context = this;
        conditionValue = 120;
        advalue = 0;
        advaluesecond = 0;
        conditionExecuted = false;

        // Each API range pairs one Arabic font with its own text-size dimension: API 18 and up,
        // API 14 to 17, and anything older.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            dua_text_size=getResources().getDimension(R.dimen.dua_text_size_uthmani);
            arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/Al Qalam Quran Majeed 2.ttf");
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){

            dua_text_size=getResources().getDimension(R.dimen.dua_text_size_al_mushaf);
            arabicTypeface = Typeface
                    .createFromAsset(getAssets(), "fonts/arabic/Al_Mushaf.ttf");
        }
        else {
            dua_text_size=getResources().getDimension(R.dimen.dua_text_size_me_quran);
            arabicTypeface = Typeface
                    .createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        }

        // The Bangla typeface is loaded on every API level, but getBanglaTypeface hands it out
        // only when isBanglaFontSupported is false.
        banglaTypeface = Typeface
                .createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        // Global flags read by other classes, e.g. GridViewAdapter uses the Bangla flag to choose
        // line spacing. Bangla counts as supported from API 16 and Arabic from API 14.
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

        Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dua_activity_main);
        // Database setup failures are only printed, so the list setup below runs either way.
        try {
            DatabaseAccessor.initDB(this);
            DatabaseHelper.manageDatabase(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // searchLayout must be looked up before init(), which attaches a click listener to it.
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        init();
        searchView = (EditText) findViewById(R.id.search);
        searchView.addTextChangedListener(searchListener);
        Utils.setMyBanglaHint(this, searchView,
                getResources().getString(R.string.search));
        // The no-argument overload is used here because it does not touch mDrawerList or tvEmpty,
        // which are only looked up below.
        prepareListData();

        mainActivity = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
        mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer_expand_list);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // The three-argument constructor leaves searchKey null, so groups are not expanded
        // automatically.
        listAdapter = new ExpandableListAdapter(this, listDataHeader,
                listDataChild);
        mDrawerList.setAdapter(listAdapter);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Utils.setMyBanglaText(this,
                (TextView) toolbar.findViewById(R.id.tvTitle), "দু'আ দুরূদ");

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerStateChanged(int newState) {
                // Fires when the drawer starts moving while still counted as open, i.e. as it
                // begins to close. The keyboard is hidden so it does not stay over the content.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                        hideKeyboard();
                        mDrawerLayout.closeDrawer(leftDrawer);
                    }
                }
            }
        };

        // syncState is posted so it runs after the current layout pass, once the drawer's state is
        // known.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerList.setOnChildClickListener(this);
        // A stored boolean flag makes the drawer open by itself only on the first launch; later
        // launches find the flag already set.
        if (!Utils.getBoolean(this, "miu")) {
            Utils.putBoolean(this, "miu", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }
        // Tapping anywhere on the toolbar toggles the drawer, like the home button does.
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




        btnSearchClose = (Button) findViewById(R.id.searchClose);
        btnSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged with an empty term, which restores
                // the full list and the wide search field.
                searchView.setText("");
            }
        });

        // The grid is committed without a back-stack entry, so it is the base screen and backStack
        // exits when no entries remain.
        loadGridFragment();

    }

    /**
     * Consumes clicks on the search panel, so a tap there does not reach the views underneath.
     */
    private void init() {
        // Set the search panel click listener to ignore.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore
            }
        });


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs again once restoration is done, so the drawer indicator matches the restored
        // drawer state.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home first closes an open drawer; home itself toggles the drawer in
        // the switch below.
        if (item.getItemId() != android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                mDrawerLayout.closeDrawer(leftDrawer);
            }
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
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
            case R.id.action_share:
                Utils.share(this);
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the menu is about to show, so the main group stays hidden; returning true
     * keeps the menu displayable.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showOverflowMenu(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Stored statically so showOverflowMenu can reach the menu from anywhere.
        DuaActivity.menu = menu;
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Converts the group/child pair to a flat list index so that row is drawn as checked.
        parent.setItemChecked(parent.getFlatListPosition(ExpandableListView
                .getPackedPositionForChild(groupPosition, childPosition)), true);
        mDrawerLayout.closeDrawer(leftDrawer);
        // Pops the previous pager before adding a new one, so picking several duas in a row leaves
        // one pager entry above the grid, not one per pick.
        getSupportFragmentManager().popBackStack();
        // The dua id comes from the tag ExpandableListAdapter.getChildView puts on the child's
        // label view.
        loadViewPagerFragment(
                listDataHeader.get(groupPosition).getId(), v
                        .findViewById(R.id.lblListItem).getTag().toString());
        mDrawerLayout.closeDrawer(leftDrawer);

        return false;
    }

    /**
     * overrides back button
     */
    @Override
    public void onBackPressed() {
        backStack();
    }

    /**
     * Back first closes the drawer, then pops fragments, and exits only when nothing is left.
     * Example: grid plus one pager is one entry, so the first back returns to the grid and the
     * next one exits.
     */
    private void backStack() {
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            showOverflowMenu(false);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
            showOverflowMenu(false);
        } else {
            exitApp();
        }
    }

    /**
     * Removes any pending callback on the handler before finishing the activity.
     */
    private void exitApp() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks whether the activity is in the foreground between onResume and onPause.
        isActivityActive = true;
        System.out.println("json activity active");

    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;
        System.out.println("json activity deactive");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Looks resName up under the app's package name. It falls back to drawableRes when
     * getIdentifier returns 0.
     */
    public int getResourceID(final String resType, final String resName,
                             final int drawableRes) {
        final String pkgName = getPackageName();
        final int resID = getResources().getIdentifier(resName, resType,
                pkgName);

        if (resID != 0) {
            return resID;
        } else {
            return drawableRes;
        }

    }

    /**
     * Builds the full category list and maps each category's trimmed title to all of its duas,
     * with one database query per category.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader = DatabaseAccessor
                .getAllCategoryItemsDua();

        for (int i = 0; i < listDataHeader.size(); i++) {
            listDataChild.put(listDataHeader.get(i).getTitle().trim(),
                    DatabaseAccessor.getDuaByCategoryId(listDataHeader
                            .get(i).getId()));
        }
    }

    /**
     * Keeps every category but fills each child list only with duas matching the term; groups left
     * empty are hidden by the adapter. A separate query over all duas decides whether to show the
     * not-found label.
     */
    private void prepareListData(String searchTerm) {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader = DatabaseAccessor
                .getAllCategoryItemsDua();

        for (int i = 0; i < listDataHeader.size(); i++) {
            listDataChild.put(listDataHeader.get(i).getTitle().trim(),
                    DatabaseAccessor.getDuaByCategoryId(listDataHeader
                                    .get(i).getId(), searchTerm
                    ));
        }
        items=DatabaseAccessor.getDua(searchTerm);
        // No match anywhere: the list is hidden and the not-found text shows in its place.
        if(items.size()==0){
            Utils.setMyBanglaText(this, tvEmpty,
                    getResources().getString(R.string.not_found));
            mDrawerList.setVisibility(View.GONE);
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        }else {
            mDrawerList.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEmpty).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever is in the content frame with a new grid, without a back-stack entry.
     */
    public void loadGridFragment() {
        GridViewFragment fragment = new GridViewFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();

    }

    /**
     * Passes both ids as string arguments under the keys catDBID and duaDBID. The back-stack entry
     * lets Back return to the grid.
     */
    public void loadViewPagerFragment(String catDBID, String duaDBID) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catDBID", catDBID);
        bundle.putString("duaDBID", duaDBID);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    private Typeface arabicTypeface;
    private Typeface banglaTypeface;
    /**
     * Set in onCreate from the dimension that matches the Arabic font chosen for the API level.
     */
    private float dua_text_size;
    private float source_text_size;
    private float details_name_text_size;
    private float details_text_size;
    private float title_text_size;
    private float transliteration_text_size;
    private float meaning_text_size;

    public Typeface getArabicTypeface() {
        return arabicTypeface;
    }

    public float getArabicTextSize() {
        return dua_text_size;
    }

    /**
     * Returns the loaded font only when the Bangla flag is false, i.e. below API 16. Otherwise it
     * returns null, and passing null to TextView.setTypeface gives the default typeface.
     */
    public Typeface getBanglaTypeface() {
        if (!Constants.isBanglaFontSupported) {
            return banglaTypeface;
        } else {
            return null;
        }

    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isStoragePermissionGranted() {
        // On API 23 and up, a missing grant triggers a request with code 1 and returns false; the
        // user's answer comes to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("DREGTAG","Permission is granted");
                return true;
            } else {

                Log.v("DREGTAG","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("DREGTAG","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result is logged; a denial is not handled here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("DREGTAG","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
