/*
 * Hosts the app's main screen: a dashboard list inside a right-side navigation drawer, a header
 * with search, back and menu icons, and a sign-up/sign-in strip. Drawer and dashboard taps resolve
 * a target class by name through IActivity and send the user to SignInActivity first when that
 * entry needs a login. Typing in the search dialog is debounced for one second, then fires a paged
 * search API whose results fill a list with a footer. The cart count comes from App_Manager on
 * resume and from a cart API after sign-in or sign-up, and is shown as a badge. Static helpers
 * size a ListView to its rows and share scrolling between a ScrollView and an inner list.
 */
package com.ixmevan.reseller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixmevan.adapters.DashBoardListAdapter;
import com.ixmevan.adapters.MenuListAdapter;
import com.ixmevan.adapters.SearchListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.ShoppingCartDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.geofence.LocationTrackerService;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.Checks;
import com.ixmevan.views.IcubeProgressDialog;
import com.google.gson.Gson;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.brivivex.rest.api.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every startActivity call made in this class goes through the override below, so navigation only
 * happens while Checks reports an internet connection.
 */
public class MenuActivity extends IcubeActivity implements OnClickListener {
    View view;
    /**
     * Time in milliseconds of the last back press, which onBackPressed compares against to require
     * a second press within one second before exiting.
     */
    long back_pressed;
    public FrameLayout mainLayout;
    public APIFactory apifactory = new APIFactory();
    private Button signUp, signIn;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Dialog searchDialog;
    private ImageView searchIcon, backIcon, logo, menuIcon;
    private TextView titleTextView;
    private EditText searchText;
    ListView searchListView, searchList;
    View footerView;
    private SearchListAdapter slAdapter;
    private ListView dashBoardList;
    private IcubeProgressDialog dialog;
    /**
     * The search task still in flight, kept so a newer query can cancel it before its results
     * arrive.
     */
    private AsyncTask previous = null;
    /**
     * Last query of three or more characters; it decides whether the search icon reopens the old
     * dialog and is passed to SearchActivity by "See all".
     */
    String searchString = null;
    /**
     * Debounce timer for search typing; each keystroke cancels it and a new one is scheduled.
     */
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate so the activity starts directly in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mainLayout = (FrameLayout) findViewById(R.id.content_frame);
        view = this.getLayoutInflater().inflate(R.layout.activity_dash_board, mainLayout, false);
        // Clearing the frame first leaves the dashboard as the only child of content_frame.
        mainLayout.removeAllViews();
        mainLayout.addView(view);
        // The header views must be bound here, before the icon listeners below use them.
        initViews(view);
        dashBordMenu();
        setStripTitle();
        dumpIntent(this, this.getIntent());
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing dialog is reused only while it holds a non-empty query, which keeps
                // the earlier results on screen; otherwise a new dialog is built with an empty
                // field.
                if (!"".equals(searchString) && searchString != null && searchDialog != null) {
                    searchDialog.show();
                } else {
                    showSearchDialog();
                }
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on the right edge, so every open, close and check in this class
                // uses Gravity.RIGHT.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);

                }
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer hides any soft keyboard left up by the header search field.
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        MenuListAdapter adapter = new MenuListAdapter(this, IActivity.activityArr);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new OnItemClickListener() {
            // Held on the listener and reset at the start of each click, so a failed Class.forName
            // leaves it null and nothing is started.
            Intent mi = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mi = null;
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // The entry's type code picks the path: 200 opens the class directly, 300 checks
                // the login first, 400 runs only for the entry named "Logout", 500 opens with a
                // cleared task, and any other code shows a message.
                if (200 == IActivity.activityArr[position].getType()) {
                    try {
                        mi = new Intent(context, Class.forName(IActivity.activityArr[position].getClassName()));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (300 == IActivity.activityArr[position].getType()) {
                    try {

                        App_Manager manager = new App_Manager(context);
                        boolean isLogin = manager.isLogin();

                        if (isLogin) {
                            mi = new Intent(context, Class.forName(IActivity.activityArr[position].getClassName()));
                        } else {
                            // Without a login the user goes to SignInActivity, and the wanted
                            // class name travels in the "activityClass" extra.
                            Checks.showErrorMessage(MenuActivity.this, "You Must Log in first to view this activity");
                            mi = new Intent(context, Class.forName("com.ixmevan.reseller.SignInActivity"));
                            mi.putExtra("activityClass", IActivity.activityArr[position].getClassName());

                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (400 == IActivity.activityArr[position].getType()
                        && IActivity.activityArr[position].getActivityName().equals("Logout")) {
                    // Logout clears the stored login flag and stops the location tracking service
                    // before moving to the logout target.
                    new App_Manager(context).setLoginStatus(false);
                    if (isMyServiceRunning(LocationTrackerService.class)) {
                        stopService(new Intent(MenuActivity.this, LocationTrackerService.class));
                    }
                    try {
                        mi = new Intent(context, Class.forName(IActivity.activityArr[position].getClassName()));
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, so back cannot return to screens that needed a login.
                        mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (500 == IActivity.activityArr[position].getType()) {
                    try {
                        mi = new Intent(context, Class.forName(IActivity.activityArr[position].getClassName()));
                        mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Checks.showErrorMessage(MenuActivity.this, "Work under process");
                }
                if (mi != null) {
                    // CLEAR_TOP is added to every drawer navigation, so an activity already on the
                    // stack is brought forward and the ones above it are finished.
                    mi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mi);
                }
            }
        });
        // After sign-in or sign-up the stored cart count may be out of date, so the cart is
        // fetched from the server again.
        if (getIntent().getBooleanExtra("isComingFromSigninOrSignup",false)) {
            updateCartCount();
        }

    }//onCreate()

    /**
     * The view parameter is not used; each lookup goes through the activity's own findViewById.
     */
    public void initViews(View view) {
        searchText = (EditText) findViewById(R.id.searchText);
        searchIcon = (ImageView) findViewById(R.id.search);
        menuIcon = findViewById(R.id.menu);
        logo = findViewById(R.id.logo);
        titleTextView = findViewById(R.id.titleText);
        backIcon = findViewById(R.id.back);
    }

    /**
     * Switches the header from logo and search mode to a title with a back arrow, for screens that
     * show a heading.
     */
    public void setHeaderText(String string) {
        titleTextView.setText(string);
        titleTextView.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the header search field instead of the logo; tapping it opens the same full-screen
     * search dialog.
     */
    public void setHeaderBack() {
        logo.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.signUp) {
            startActivity(new Intent(this, SignUpActivity.class).putExtra("activityClass", IActivity.home.getClassName()));
        } else if (id == R.id.signIn) {
            Intent i = new Intent(this, SignInActivity.class);
            i.putExtra("activityClass", IActivity.home.getClassName());
            startActivity(i);

        }
    }

    /**
     * Fills the dashboard list from two matching resource arrays, labels and icons, and sizes the
     * list so every row shows inside its parent.
     */
    public void dashBordMenu() {
        dashBoardList = (ListView) findViewById(R.id.dashBoardList);
        DashBoardListAdapter adapter = new DashBoardListAdapter(this, getResources().getStringArray(R.array.dashBoardMenuListText), getResources().obtainTypedArray(R.array.dashBoardMenuListIcons));
        dashBoardList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(dashBoardList);
        dashBoardList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Intent mi = null;

                // Each row's label is looked up in IActivity to find its type and class; only
                // types 200 and 300 lead anywhere, and any other type shows a message.
                if (200 == IActivity.getActivity(getResources().getStringArray(R.array.dashBoardMenuListText)[pos]).getType()) {
                    try {
                        mi = new Intent(context, Class.forName(IActivity.getActivity(getResources().getStringArray(R.array.dashBoardMenuListText)[pos]).getClassName()));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Unlike the drawer, this path adds no CLEAR_TOP flag and does not check mi
                    // for null before starting it.
                    context.startActivity(mi);

                } else if (300 == IActivity.getActivity(getResources().getStringArray(R.array.dashBoardMenuListText)[pos]).getType()) {
                    try {
                        App_Manager manager = new App_Manager(context);
                        boolean isLogin = manager.isLogin();
                        if (isLogin) {
                            mi = new Intent(context, Class.forName(IActivity.getActivity(getResources().getStringArray(R.array.dashBoardMenuListText)[pos]).getClassName()));
                            // The drawer is closed on both branches, whether the user goes to the
                            // target or to sign-in.
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        } else {
                            Checks.showErrorMessage(MenuActivity.this, "You Must Log in first to view this activity");
                            mi = new Intent(context, Class.forName("com.ixmevan.reseller.SignInActivity"));
                            mi.putExtra("activityClass", IActivity.getActivity(getResources().getStringArray(R.array.dashBoardMenuListText)[pos]).getClassName());
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(mi);

                } else {
                    Checks.showErrorMessage(MenuActivity.this, "Work under process");
                }

            }
        });
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between them. For
     * example, 3 rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. This lets the list
     * show every row inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter has no rows to measure, so its size is left as it is.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so the adapter can reuse
            // one view for the measuring.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // The first row gets layout params here so that measure has params to read.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n − 1 dividers between them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Only the first objectSize rows are measured, and their dividers counted. For example, 20 rows
     * of 80 px with objectSize 5 and a 1 px divider give 400 + 4 = 404 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int objectSize) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        int listSize = listAdapter.getCount();
        // Caps the measured rows at objectSize; a shorter list is measured in full.
        if (listSize > objectSize) {
            listSize = objectSize;
        } else {
            listSize = listAdapter.getCount();
        }
        for (int i = 0; i < listSize; i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listSize - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        // With its height capped, the list can still scroll its other rows, so the touch listener
        // below lets it keep the gesture from its scrolling parent.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returning true marks the event as handled here, since onTouchEvent has already
                // been called by hand.
                return true;
            }
        });
    }

    /**
     * @param scroll
     * @param list
     * Smart Scrolling between scrollview and listview
     */

    public static void smartScroll(final ScrollView scroll, final ListView list) {
        // Hands a vertical drag to the list first and gives it back to the ScrollView only when
        // the list cannot scroll further in that direction.
        list.setOnTouchListener(new View.OnTouchListener() {
            boolean isListTop;
            boolean isListBottom;
            float delta = 0;
            float oldY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down the ScrollView is told not to intercept, so the list gets
                        // the first move events.
                        scroll.requestDisallowInterceptTouchEvent(true);
                        list.requestDisallowInterceptTouchEvent(false);
                        oldY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // delta is the finger movement since the last event: above zero when
                        // moving down (pulling toward the list top), below zero when moving up.
                        delta = ev.getY() - oldY;
                        oldY = ev.getY();
                        View topV = list.getChildAt(0);
                        View bottomV = list.getChildAt(list.getChildCount() - 1);
                        isListTop = false;
                        isListBottom = false;
                        // The list is at its top when item 0 is the first visible one and its top
                        // edge sits at y = 0.
                        if (topV != null && list.getFirstVisiblePosition() == 0 && topV.getTop() == 0 && delta > 0) {
                            isListTop = true;
                        }
                        // The list is at its bottom when the last item is visible and its bottom
                        // edge is inside the list's height.
                        if (bottomV != null && list.getLastVisiblePosition() == list.getCount() - 1 && bottomV.getBottom() <= list.getHeight() && delta < 0) {
                            isListBottom = true;
                        }
                        // At the top while pulling down, or at the bottom while pushing up, the
                        // ScrollView may intercept again and takes over the scroll.
                        if (isListTop && delta > 0 || isListBottom && delta < 0) {
                            scroll.requestDisallowInterceptTouchEvent(false);
                            list.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        delta = 0;
                        break;
                }
                // Returning false lets the list go on handling the touch with its own scrolling.
                return false;
            }
        });
    }

    /**
     * Binds the sign-up and sign-in strip buttons, sets their labels, and routes their clicks to
     * this activity's onClick.
     */
    public void setStripTitle() {
        signUp = (Button) findViewById(R.id.signUp);
        signUp.setText(getResources().getString(R.string.signup));
        signUp.setOnClickListener(this);
        signIn = (Button) findViewById(R.id.signIn);
        signIn.setText(getResources().getString(R.string.signin));
        signIn.setOnClickListener(this);
    }

    /**
     * Builds a new full-screen search dialog pinned to the top, with the keyboard showing. Each
     * call replaces searchDialog and adds new listeners to the new views.
     */
    public void showSearchDialog() {
        searchDialog = new Dialog(context, R.style.full_screen_dialog);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.search_dialog);
        searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchDialog.getWindow().setGravity(Gravity.TOP);
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        searchDialog.show();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        int height = dm.heightPixels;
        searchListView = (ListView) searchDialog.findViewById(R.id.headerSerachList);
        TextView textView = (TextView) searchDialog.findViewById(R.id.cartCount);

        // The dialog's cart badge reads the count stored by App_Manager and is hidden at zero.
        if (new App_Manager(context).getCartCount() > 0) {
            textView.setText(String.valueOf(new App_Manager(context).getCartCount()));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // This local field belongs to the dialog and hides the header field of the same name.
        EditText searchText;
        searchText = (EditText) searchDialog.findViewById(R.id.searchText);
        // The last query is filled back in with the cursor at its end, so reopening keeps the text
        // the user had typed.
        searchText.setText(searchString == null ? "" : searchString);
        searchText.setSelection(searchString == null ? 0 : searchString.length());
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change cancels the pending search, so a search runs only after typing
                // stops.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // A search fires 1000 ms after the last edit. Typing "caf" quickly schedules three
                // timers, but only the last one runs.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs on a background thread, so view and task work is moved
                        // onto the UI thread.
                        MenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Three or more characters run a search; shorter text hides the
                                // results list without touching searchString.
                                if (editable.length() > 2) {
                                    searchString = editable.toString();
                                    AsyncTask task = search(false, searchString);
                                    // The older task is cancelled only after the new one has
                                    // started, and only while it has not finished.
                                    if (previous != null && previous.getStatus() != AsyncTask.Status.FINISHED) {
                                        previous.cancel(true);
                                    }
                                    previous = task;
                                } else {
                                    searchListView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });

        ImageView searchback = (ImageView) searchDialog.findViewById(R.id.back);
        searchback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });
        ImageView menu = (ImageView) searchDialog.findViewById(R.id.menu);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialog.dismiss();
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
    }


    /**
     * Requests page 1 with 10 items for the query, with the wishlist and favourite flags set to
     * "true". The returned task lets the caller cancel it, and showAll is passed on to the result
     * adapter.
     */
    private AsyncTask search(final boolean showAll, String searchText) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchString", searchText);
        map.put("pageItemSize", "10");
        map.put("pageNumber", "1");
        map.put("wishlist", "true");
        map.put("favourite", "true");
        return new RunApi(context).fireApiWithParams(ResellerDelegate.kSearchService, new GiftCardDetail(), map, new ApiCallback() {
            @Override
            public void onSuccess(final ArrayList<Detail> result) {
                Log.d("ICS_LOG", result.size() + "");
                slAdapter = new SearchListAdapter(context, result, showAll);
                // Removes the previous footer before adding a new one, so the list keeps only one
                // footer across repeated searches.
                if (searchListView.getFooterViewsCount() >= 1) {
                    searchListView.removeFooterView(footerView);
                }
                searchListView.addFooterView(searchFooter());
                searchListView.setAdapter(slAdapter);
                searchListView.setVisibility(View.VISIBLE);
                searchListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                        // The footer row, past the results, has its own buttons.
                        if (pos >= result.size()) {
                            return;
                        }
                        GiftCardDetail detail = (GiftCardDetail) result.get(pos);
                        Intent i = new Intent(context, MerchantInfoActivity.class);
                        i.putExtra("giftCardDetail", detail);
                        startActivity(i);
                        searchDialog.dismiss();
                        // Clearing the field makes the next search-icon tap build a fresh dialog
                        // instead of showing this one.
                        searchDialog = null;
                    }

                });
            }

            @Override
            public void onErrorMessage(Context context, ArrayList<Detail> result) {
                Checks.showErrorMessage((Activity) context, "No record found");
                // With no results the list is hidden, so no earlier results stay on screen.
                searchListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates the footer with cancel and "See all" buttons and stores it in footerView, so the
     * next result set can remove it.
     */
    private View searchFooter() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = li.inflate(R.layout.search_footer, null, false);
        Button cancel = (Button) footerView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialog.dismiss();
            }
        });
        Button seeAll = (Button) footerView.findViewById(R.id.seeAll);
        seeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialog.dismiss();
                Intent i = new Intent(context, SearchActivity.class);
                // "See all" passes the last query on to SearchActivity for the full results.
                i.putExtra("searchString", searchString);
                startActivity(i);
            }
        });
        return footerView;
    }

    /**
     * Fetches the cart for the stored country and account, with the account UID sent as the
     * session id. No loading dialog is shown while it runs.
     */
    private void cartCount() {

        App_Manager appManager = new App_Manager(context);
        TempOrderView tempOrder = new TempOrderView();
        tempOrder.setCountryUID(appManager.getCountryUID());
        tempOrder.setSessionId(appManager.getAccountUID());
        RunApi api = new RunApi(context);
        api.setShowLoadingDialog(false);
        api.fireApiWithObject(ResellerDelegate.kShoppingCart, tempOrder, new ShoppingCartDetail(), new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                // The first result holds the cart summary; its total item count is saved and shown
                // on the badge.
                ShoppingCartDetail sDetail = (ShoppingCartDetail) result.get(0);
                new App_Manager(context).setCartCount(sDetail.getTotalItems());
                setBubble(sDetail.getTotalItems());
            }

            @Override
            public void onErrorMessage(Context context, ArrayList<Detail> result) {
                // On error the stored count is reset to 0 and the badge is hidden.
                new App_Manager(context).setCartCount(0);
                setBubble(0);
            }
        });
    }

    /**
     * Rebuilds the drawer first, then shows the count on the header badge, or hides the badge when
     * the count is 0 or less.
     */
    public void setBubble(int count) {
        refreshDrawer();
        TextView val = (TextView) findViewById(R.id.cartCount);
        val.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = val.getMeasuredWidth();
        int height = val.getMeasuredHeight();
        if (count > 0) {
            val.setText(String.valueOf(count));
            val.setVisibility(View.VISIBLE);
        } else {
            val.setVisibility(View.GONE);
        }
        int w = val.getMeasuredWidth();
        int h = val.getMeasuredHeight();

    }

    /**
     * Both helpers cast context to Activity, so they need an activity context.
     */
    public void showToast(String message) {
        Checks.showErrorMessage((Activity) context, message);
    }

    public void showAlertDialog(String header, String message) {
        Checks.alertMessage((Activity) context, header, message);
    }

    public void hideSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    /**
     * The window token comes from the focused view; with nothing focused there is no keyboard to
     * hide.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the dashboard sign-up strip only while logged out; the visibility checks change it
     * only when it differs.
     */
    private void hideOrShowLoginLayout() {
        App_Manager manager = new App_Manager(context);
        boolean isLogin = manager.isLogin();
        if (isLogin) {
            if (view.findViewById(R.id.dashBoardSignUpStrip).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.dashBoardSignUpStrip).setVisibility(View.GONE);
            }
        } else {
            if (view.findViewById(R.id.dashBoardSignUpStrip).getVisibility() == View.GONE) {
                view.findViewById(R.id.dashBoardSignUpStrip).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A cart request is sent only while logged in and connected; otherwise the stored count is
     * left unchanged.
     */
    public void updateCartCount() {
        if (new App_Manager(context).isLogin()) {
            if (new Checks(context).isConnectingToInternet()) {
                cartCount();
            }
        }
    }

    /**
     * Gives the drawer a new adapter over IActivity.activityArr, so its rows show the current
     * state.
     */
    public void refreshDrawer() {
        mDrawerList = findViewById(R.id.left_drawer);
        MenuListAdapter adapter = new MenuListAdapter(this, IActivity.activityArr);
        mDrawerList.setAdapter(adapter);
    }

    /**
     * Stops the location service if it is running, then starts it, so it always begins fresh.
     */
    public void startGeofenceService() {
        if (isMyServiceRunning(LocationTrackerService.class)) {
            stopService(new Intent(this, LocationTrackerService.class));
        }
        startService(new Intent(this, LocationTrackerService.class));
    }

    /**
     * Scans every running service, with no limit on the count, and matches by fully qualified
     * class name.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Without a connection nothing is started.
        if (new Checks(context).isConnectingToInternet()) {
            startActivity(intent, null);
        }
    }

    protected static int position;

    /**
     * Only in debug logging mode, logs the receiving class and each extra of the intent as its
     * key, its value and its Gson JSON form.
     */
    public static void dumpIntent(Context c, Intent i) {
        if (Logger.isLoggerDebugMode()) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                Iterator it = keys.iterator();
                Log.v("dumpIntent", "Class name : " + c.getClass().getSimpleName());
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Log.d("dumpIntent", (new StringBuilder()).append("[").append(key).append("=").append(bundle.get(key)).append("]").append(new Gson().toJson(bundle.get(key))).toString());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from another screen, the drawer, login strip and badge are refreshed from
        // stored state, without a network call.
        refreshDrawer();
        hideOrShowLoginLayout();
        setBubble(new App_Manager(context).getCartCount());
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }else {
            // The press-twice-to-exit rule holds only for this exact class; subclasses go back on
            // the first press.
            if (getClass().getSimpleName().equals("MenuActivity")) {
                // For example, a press at t = 5000 ms shows the toast; a second press at 5600 ms
                // exits, since 5000 + 1000 > 5600.
                if (back_pressed + 1000 > System.currentTimeMillis())
                    super.onBackPressed();
                else
                    Toast.makeText(context, "Press once again to exit!", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
        // Recorded on every press, including ones that only close the drawer, so the one-second
        // window starts from the latest press.
        back_pressed = System.currentTimeMillis();
    }
}
