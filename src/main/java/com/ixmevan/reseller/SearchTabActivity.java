/*
 * Shows a search results screen with three tabs (contacts, locations and reminders) inside the
 * layout inherited from AddAnEventActivity. Tab clicks, onResume and notifyMe all go through
 * goToView, which records the tab, cancels the page request still running, switches the visible
 * views and starts a load. The contact and reminder lists share pageNumber, isLoading and
 * isScrolled: a scroll to the end asks for the next page, and each successful page is appended and
 * advances pageNumber. The location tab takes countries from App_Manager or the server, loads the
 * chosen country's cities into an expandable list, and opens MerchantListActivity when a city is
 * clicked. An empty first page shows a layout with a button that creates a contact or reminder.
 */
package com.ixmevan.reseller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmevan.adapters.CitySubCityAdapter;
import com.ixmevan.adapters.ContactListAdapter;
import com.ixmevan.adapters.CountryListV2Adapter;
import com.ixmevan.adapters.RemindersActivityListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CityDetail;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.Reminders;
import com.ixmevan.details.StateDetail;
import com.ixmevan.details.v2.CountryDetailV2;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.ObjectUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SearchTabActivity extends AddAnEventActivity{
	
	Button contactButton;
	Button locationButton;
	Button remindersButton;

	
	//Resources
	ListView lstContactList;
	ListView lstReminderList;
	ArrayList<Detail> contactList;
	ArrayList<Detail> reminderList; 
	/**
	 * Stays null until customizeEmptyLayout first runs, which is why onClick checks it before
	 * hiding it.
	 */
	RelativeLayout emptyLayout;
		
	//Resources
	View loactionView;
		
	/**
	 * Tab ids used by goToView's switch and by customizeEmptyLayout to choose texts and the button
	 * action.
	 */
	private static final int LOCATION = 2;
	private static final int CONTACT = 1;
	private static final int REMINDER = 3;
	
	
	private static int FROM_SEARCH_TAB = 2;
	
	//Footer Pagination 
	View reminderFooterView;
	
	//Load more
		boolean isLoading;
		/**
		 * isScrolled is set by either list's scroll-state callback. The onScroll checks require it
		 * so that a layout pass, where a short list already "reaches" its end without any user
		 * scroll, can't request a second page. isLoading blocks further requests until a page
		 * arrives or goToView resets it.
		 */
		boolean isScrolled;
		
		
	/**
	 * True right after renderCountry attaches the spinner adapter, so the first selection callback
	 * restores the stored country instead of taking position 0.
	 */
	private Boolean mode = true;

	public APIFactory apifactory = new APIFactory();
	Activity activity = (Activity) context;
	/**
	 * Shared by both paged tabs: goToView resets it to 1, each request sends it, and each success
	 * adds one. After the first contact page arrives it is 2, so the next scroll asks for page 2.
	 */
	int pageNumber = 1;
	
	/**
	 * Starts at CONTACT, so the first onResume after onCreate loads the contact tab.
	 */
	int selectedTabIndex = CONTACT;
	/** The page request of the contact or reminder tab in flight; goToView cancels it. */
	AsyncTask<Void, Void, ArrayList<Detail>> pageRequest;
	
	//Resources
	ContactListAdapter contactAdapter = new ContactListAdapter(context, new ArrayList<Detail>(), FROM_SEARCH_TAB);
	/**
	 * Both adapters are built in field initializers with the inherited context and live as long as
	 * the activity. goToView empties them instead of replacing them.
	 */
	RemindersActivityListAdapter reminderAdapter = new RemindersActivityListAdapter(context, new ArrayList<Detail>());
	
	
	
	/** Resources **/
	
	//City sub city

	CitySubCityAdapter listAdapter;

	ArrayList<Detail> expandableList;

	ExpandableListView expListView;

	/**
	 * Set only when countries come from the server; the cached path in getLocationList leaves it
	 * unchanged.
	 */
	ArrayList<Detail> countryList; // Country list fetched from server

	/**
	 * The list bound to the spinner. onItemSelected indexes it by the spinner position.
	 */
	ArrayList<Detail> countryAdapterList;

	Spinner countryListSpinner;
	
	/**
	 * Set from the clicked city's state, then stored in App_Manager and passed on to
	 * MerchantListActivity.
	 */
	String countryId = "";
	/**
	 * Updated on each spinner selection and used for the city request and the stored preference.
	 */
	String countryUID = "";
	String countryName= "";
	
	//Load More
	Button more;
	

	/**
	 * Replaces the contents of the inherited mainLayout with this screen. No data is loaded here;
	 * onResume, which follows onCreate, calls goToView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_search_tab, mainLayout, false);
		mainLayout.addView(view);
		
		// Must run before onResume, because goToView uses the buttons, lists and adapters found
		// here.
		initView(view);
		setSubHeader();
		setHeaderBack();
		
	}
	
	//Init the view
	private void initView(View view){
		
		//Initialize the listeners
		contactButton = (Button) view.findViewById(R.id.contactButton);
		locationButton = (Button) view.findViewById(R.id.locationButton);
		remindersButton =  (Button) view.findViewById(R.id.remindersButton);
				
		contactButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		remindersButton.setOnClickListener(this);
		
		lstContactList = (ListView) view.findViewById(R.id.lstSearchContactList);
		lstReminderList = (ListView) view.findViewById(R.id.lstSearchReminderList);
		
		// Looked up on the activity rather than on the inflated view; this works because the view
		// has already been added to mainLayout.
		loactionView = findViewById(R.id.location);
		
		//Set footer
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more_footer, null,
				false);
		
		// Each list gets its own footer, since one view can't be the footer of two lists.
		reminderFooterView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more_footer, null,
				false);
				
		// On older platform versions a footer has to be added before setAdapter, which is why this
		// order is kept for both lists.
		lstContactList.addFooterView(footerView);
		// Footers stay hidden until a next page is requested.
		footerView.setVisibility(View.GONE);
		reminderFooterView.setVisibility(View.GONE);
				
		lstContactList.setAdapter(contactAdapter);
		lstReminderList.addFooterView(reminderFooterView);
		lstReminderList.setAdapter(reminderAdapter);
		
		
		lstContactList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrolled = true;
				
			}			
			
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// totalItemCount includes the footer. With 20 rows, the first visible row at 14
				// and 6 rows visible, 14 + 6 >= 20, so the next page is requested once.
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& !isLoading && isScrolled) {
					isLoading = true;
					
					footerView.setVisibility(View.VISIBLE);
					// Added again because the notify callback takes the footer off after each
					// response. Passing false means no loading dialog, and a failed page won't
					// show the empty layout.
					lstContactList.addFooterView(footerView);
					// load more items here
					getContactList(false);
				}
				
			}

		});
		
		lstReminderList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrolled = true;
				
			}			
			
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Uses the same isLoading, isScrolled and pageNumber as the contact list; only the
				// visible tab's list is scrolled.
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& !isLoading && isScrolled) {
					isLoading = true;
					
					reminderFooterView.setVisibility(View.VISIBLE);
					lstReminderList.addFooterView(reminderFooterView);
					// load more items here
					getRemindersList(false);
				}
				
			}

		});
	}
	
	//Sub-Header
	private void setSubHeader(){
		TextView titleHeader = (TextView)findViewById(R.id.titleHeader);
		titleHeader.setText(getResources().getString(R.string.searchResults));
	}
	
	 
	// On click for button
	@Override
	public void onClick(View v) {
		
		// Hides the previous tab's empty state so it doesn't cover the tab about to load.
		if (emptyLayout != null){
			emptyLayout.setVisibility(View.GONE);
		}
		switch (v.getId()) {
		case R.id.contactButton:
			goToView(CONTACT);
			break;

		case R.id.locationButton:
			goToView(LOCATION);
			break;

		case R.id.remindersButton:
			goToView(REMINDER);
			break;
		default:
			//No operation
			break;
		}
	}
	
	//Directing to specific tabs based on on number
	private void goToView(int index){
		// Stored so that onResume reloads the same tab. A page still loading for the tab shown
		// before is cancelled, so that it can't land in the list or move the page count.
		selectedTabIndex = index;
		if (pageRequest != null) {
			pageRequest.cancel(true);
		}
		// The contact and reminder cases reset paging before fetching. The location case leaves
		// paging alone.
		switch (index) {
		case CONTACT:
			//Setting contact list selected
			setContactSelected();
			//Set to 1
			isLoading = false;
			isScrolled = false;
			// Reset before clearing and fetching, so the first request of the tab asks for page 1.
			pageNumber = 1;
			contactAdapter.clearAll();
			// true shows the loading dialog and lets an empty answer show the empty layout.
			getContactList(true);
			break;
		case LOCATION:
			setLocationSelected();
			// Runs on every visit to the tab, so countries and cities are loaded again each time.
			getLocationList();
			break;
		case REMINDER:
			setReminderSelected();
			isLoading = false;
			isScrolled = false;
			pageNumber = 1;
			reminderAdapter.clearAll();
			getRemindersList(true);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sends pageItemSize from resources and the current pageNumber. The returned task is kept in
	 * pageRequest so goToView can cancel it. isLoading is cleared only on success or by goToView,
	 * so after a failed page no further page is requested until the tab is reloaded.
	 */
	private void getContactList(boolean isDialog) {
	    
    	HashMap<String, String> input = new HashMap<String, String>();
		
		input.put("pageItemSize",getResources().getString( R.string.pageItemSize));
		input.put("pageNumber", String.valueOf(pageNumber));
		
		final RunApi runApi = new RunApi(context);
		runApi.setShowLoadingDialog(isDialog);
		
		// Final copy so the anonymous callback can read it.
		final boolean showLoadingDialog = isDialog;
		
		pageRequest = runApi.fireApiWithParams(ResellerDelegate.kContactList, new ClientDetail(), input, new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> responseList) {
				contactAdapter.addNewData(responseList);
				isLoading = false;
				// Advances only after a page arrives, so the next scroll asks for the page after
				// it.
				pageNumber++;
			}

			@Override
			public void onErrorMessage(Context context,
					ArrayList<Detail> responseList) {
				// Only the first, dialog-showing load shows the empty layout, so a failed later
				// page leaves the loaded rows in place.
				if (showLoadingDialog) {
					//No element in the adapter
					customizeEmptyLayout(CONTACT);
				}
			}
			
			@Override
			public void notify(Context context,
					ArrayList<Detail> responseList) {
				// Keeps the base callback behaviour through super, then takes the footer off;
				// onScroll adds it back for the next page.
				super.notify(context, responseList);
				
				//Removing footer
				if (lstContactList.getFooterViewsCount() > 0){
					lstContactList.removeFooterView(footerView);
				}
				
				
			}

		});
	}
	
	/**
	 * Works like getContactList, but an empty first page is detected in onMessageDetail instead of
	 * onErrorMessage.
	 */
	private void getRemindersList(boolean isDialog) {
		HashMap<String, String> input = new HashMap<String, String>();
		
		input.put("pageItemSize",getResources().getString( R.string.pageItemSize));
		input.put("pageNumber", String.valueOf(pageNumber));
		
		final boolean showLoadingDialog = isDialog;
		final RunApi runApi = new RunApi(context);
		runApi.setShowLoadingDialog(isDialog);
		pageRequest = runApi.fireApiWithParams(ResellerDelegate.kReminderViewAll, new ReminderDetail(), input, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> alReminderList) {
				reminderAdapter.addNewData(alReminderList);
				isLoading = false;
				pageNumber++;
				
			}
			@Override
			public void onMessageDetail(Context context,
					ArrayList<Detail> responseList) {
				// Like the contact case, only the first load switches to the empty layout.
				if (showLoadingDialog) {
					//No element in the adapter
					customizeEmptyLayout(REMINDER);
				} 
			}
			
			@Override
			public void notify(Context context,
					ArrayList<Detail> responseList) {
				super.notify(context, responseList);
				//Removing footer
				if (lstReminderList.getFooterViewsCount() > 0){
					lstReminderList.removeFooterView(reminderFooterView);
				}
				
			}
			
		});
	}
	
	
	// All views methods 
	
	
	//Setting the contact reialted view
	private void setContactSelected(){
		// The selected tab shows black text and a disabled button, so clicking it again can't
		// reload it; the other two buttons are gray and enabled.
		contactButton.setTextColor(getResources().getColor(R.color.black));
		locationButton.setTextColor(getResources().getColor(R.color.gray));
		remindersButton.setTextColor(getResources().getColor(R.color.gray));
		loactionView.setVisibility(View.GONE);
		lstReminderList.setVisibility(View.GONE);
		lstContactList.setVisibility(View.VISIBLE);
			
		//Selected/Enable
		contactButton.setEnabled(false);
		locationButton.setEnabled(true);
		remindersButton.setEnabled(true);
	}
	
	//Setting the location menu
	private void setLocationSelected(){
		// Shows the location panel and hides both lists.
		contactButton.setTextColor(getResources().getColor(R.color.gray));
		locationButton.setTextColor(getResources().getColor(R.color.black));
		remindersButton.setTextColor(getResources().getColor(R.color.gray));
		
		//State
		loactionView.setVisibility(View.VISIBLE);
		lstReminderList.setVisibility(View.GONE);
		lstContactList.setVisibility(View.GONE);

		//Enable/Selected
		contactButton.setEnabled(true);
		locationButton.setEnabled(false);
		remindersButton.setEnabled(true);
	}

	
	/**
	 * Shows only the reminder list.
	 */
	private void setReminderSelected(){
		contactButton.setTextColor(getResources().getColor(R.color.gray));
		locationButton.setTextColor(getResources().getColor(R.color.gray));
		remindersButton.setTextColor(getResources().getColor(R.color.black));
		
		loactionView.setVisibility(View.GONE);
		lstContactList.setVisibility(View.GONE);
		lstReminderList.setVisibility(View.VISIBLE);
		
		//Enable/Selected
		contactButton.setEnabled(true);
		locationButton.setEnabled(true);
		remindersButton.setEnabled(false);
	}
	
	private void getLocationList() {
	
		EditText locationEditText = (EditText) findViewById(R.id.locationSearchEdit);
		locationEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Upper-cased with the default locale before it reaches the adapter's filter.
				String text = s.toString().toUpperCase(Locale.getDefault());
				// Until the cities have loaded there is nothing to filter.
				if (listAdapter != null)
					listAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		loactionView.setBackgroundColor(getResources().getColor(android.R.color.white)); //Change the background color for location view
		
		TextView locationSerachHead = (TextView) findViewById(R.id.locationSearchHead);
		locationSerachHead.setTextColor(Color.BLACK);
		
		FrameLayout locationSearchFrame = (FrameLayout) findViewById(R.id.locationSearchFrame);
		locationSearchFrame.setBackgroundResource(com.caldroid.R.drawable.grey_border);
		
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		more = (Button) findViewById(R.id.more);
		countryListSpinner = (Spinner) findViewById(R.id.country_spinner);
		
		
		// A country list stored by an earlier fetch is reused. Otherwise countryList fetches it
		// and stores it, so later visits skip the request.
		if (new App_Manager(context).getCountry() != null) {
			renderCountry(new App_Manager(context).getCountry());
		} else {
			countryList();
		}	
	}
	
	/**
	 * Asks for countries with getAllCountry set to false. On success the list is stored and
	 * rendered. A message response shows the first MessageDetail's text, and an error shows a
	 * fixed network message.
	 */
	private void countryList() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("getAllCountry", "false");

		RunApi runApi = new RunApi(context);

		runApi.fireApiWithParams(ResellerDelegate.kCountryListServiceV2, new CountryDetailV2(), input,
				new ApiCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ArrayList<Detail> countryListtemp) {

						countryList = countryListtemp;
						new App_Manager(context).setCountry(countryListtemp);
						renderCountry(countryList);

					}

					@Override
					public void onSuccessMessage(Context context,
							ArrayList<Detail> detailList) {
						Checks.showErrorMessage((Activity) context,
								((MessageDetail) detailList.get(0))
										.getErrorMessage());
					}

					@Override
					public void onErrorMessage(Context context,
							ArrayList<Detail> detailList) {
						Checks.showErrorMessage((Activity) context,
								"Error in network. Please try again later");
					}
				});
	}

	/**
	 * Sets mode before attaching the listener. A spinner reports an initial selection after
	 * setAdapter, and that first callback is turned into a restore of the country stored in
	 * App_Manager.
	 */
	private void renderCountry(ArrayList<Detail> countryListtemp) {
		countryAdapterList = countryListtemp;
		mode = true;
		// Adding custom adapter for countries
		CountryListV2Adapter adapter = new CountryListV2Adapter(context,
				R.layout.menu_list, countryAdapterList);
		countryListSpinner.setAdapter(adapter);

		// Set to previous selected item
	
		countryListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Example: if the stored UID is at index 3, the first callback's position
						// 0 becomes 3 and setSelection(3) is called. The callback that follows
						// arrives with mode already false and is handled as an ordinary pick.
						if (mode) {
							position = AppUtil.getSelecteCountryPositionByUID(
									countryAdapterList, new App_Manager(context)
											.getCountryUID());
							mode = false;
							countryListSpinner.setSelection(position);
						}

						countryUID = ((CountryDetailV2) countryAdapterList.get(position))
								.getCountryUID();
						countryName = ((CountryDetailV2) countryAdapterList.get(position)).getName();
					
						// Cities are requested only while connected; otherwise the expandable list
						// keeps what it had.
						if (new Checks(context).isConnectingToInternet()) {
							citySubCity(countryUID,countryName);
							
						}

						// Write the selected country to preference
						if (ObjectUtil.notNull(countryUID)) {
							// The preference and cart count change only when the country really
							// changed, so the restore pass, where the UIDs match, doesn't call
							// updateCartCount.
							if (!countryUID.equals(new App_Manager(
									getApplicationContext()).getCountryUID())) {
								// Set country UID
								new App_Manager(context)
										.setCountryUID(countryUID);
								updateCartCount();
							}
						}
						
						mode = false;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}
	
	// Fetching city sub city
		private void citySubCity(String countryUID, String countryName) {
			HashMap<String, String> input = new HashMap<String, String>();
			input.put("countryUID", countryUID);

			RunApi runApi = new RunApi(context);

			runApi.fireApiWithParams(ResellerDelegate.kCitySubCityService, new StateDetail(), input,
					new ApiCallback() {

						@Override
						public void onSuccess(
								ArrayList<Detail> expandableListtemp) {

							expandableList = expandableListtemp;

							// A new adapter is built per country; the location search filters
							// through it, and onChildClick reads its filterList.
							listAdapter = new CitySubCityAdapter(
									context, expandableList, expListView, countryName);
							expListView.setAdapter(listAdapter);
							// Iterate the total group size for diplaying all group
							// Expanded
							for (int index = 0; index < listAdapter
									.getGroupCount(); index++) {
								expListView.expandGroup(index);
							}

							if (((StateDetail) expandableList.get(0)).getName().isEmpty())
								expListView.expandGroup(0);

							// Expandable listview scroll listener for more button
							expListView.setOnScrollListener(new AbsListView.OnScrollListener() {

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount,
										int totalItemCount) {
									// Example: with 30 rows, the first visible at 22 and 8
									// visible, 22 + 8 == 30, so "more" is hidden. Scrolling back
									// up brings it back.
									final boolean lastScrollOfList = firstVisibleItem
											+ visibleItemCount == totalItemCount;

									if (lastScrollOfList & more.getVisibility() == View.VISIBLE) {
										more.setVisibility(View.GONE);
									} else if (firstVisibleItem + visibleItemCount < totalItemCount
											& more.getVisibility() == View.GONE) {
										more.setVisibility(View.VISIBLE);
									}
								}

								@Override
								public void onScrollStateChanged(AbsListView arg0,
										int arg1) {
								}

							});

							// Sub city click class
							expListView
									.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

										@Override
										public boolean onGroupClick(
												ExpandableListView parent, View v,
												int groupPosition, long id) {


											// false keeps the list's default expand and collapse
											// on a group tap.
											return false;
										}
									});

							expListView.setOnChildClickListener(subCityClicked);

						}

						@Override
						public void onErrorMessage(Context context,
								ArrayList<Detail> detailList) {
							// An empty adapter replaces the old one, so the list and the filter
							// work on no cities and "more" is hidden.
							expandableList = new ArrayList<Detail>();

							listAdapter = new CitySubCityAdapter(
									context, expandableList, expListView, countryName);
							more.setVisibility(View.GONE);
							expListView.setAdapter(listAdapter);
						}

					});
		}
		
		// City Sub city list
		private ExpandableListView.OnChildClickListener subCityClicked = new ExpandableListView.OnChildClickListener() {


			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Reads filterList so the positions match the rows left after text filtering, not
				// the full list.
				StateDetail state = (StateDetail) listAdapter.filterList
						.get(groupPosition);
		
				CityDetail city = (CityDetail) state.getCity().get(childPosition);
				countryId = state.getCountryId();
			
				new App_Manager(context)
						.setCountryId(countryId);
		
				// Send city to new activity
				Intent intent = new Intent(SearchTabActivity.this,
						MerchantListActivity.class);

				Bundle b = new Bundle();
				b.putString("city", city.getName());
				b.putString("countryId", countryId);
				intent.putExtras(b);
				startActivity(intent);
					
				// false leaves the default child click handling in place after the new activity is
				// started.
				return false;
			}
		};
	
	//Customize Empty layout 
	private void customizeEmptyLayout(final int selectedTab){
		//List is empty
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		
		// Stored in the field so onClick and notifyMe can hide it later.
		emptyLayout.setVisibility(View.VISIBLE);
		Button leftButton = (Button) findViewById(R.id.emptyLeftButton);
		Button rightButton = (Button) findViewById(R.id.emptyRightButton);
		rightButton.setVisibility(View.GONE);
		
		// Margins are in pixels. With the right button hidden, equal margins of 200 on both sides
		// center the single left button.
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) leftButton.getLayoutParams();
		marginParams.leftMargin = 200;
		marginParams.rightMargin = 200;
		
		if (selectedTab == CONTACT){
			
			//Setting the empty text
			TextView title = (TextView) findViewById(R.id.titleTextView);
			title.setText(getResources().getString(R.string.contact_list_empty_title));
			TextView description = (TextView) findViewById(R.id.descriptionTextView);
			description.setText(getResources().getString(R.string.contact_list_empty_description));
			ImageView image = (ImageView) findViewById(R.id.emptyImage);
			image.setImageResource(R.drawable.empty_contact_icon);
				
			//Button
			leftButton.setText("ADD CONTACT");
		} else if (selectedTab == REMINDER){
			
			//Setting the empty text
			TextView title = (TextView) findViewById(R.id.titleTextView);
			title.setText(getResources().getString(R.string.reminder_empty_title));
			TextView description = (TextView) findViewById(R.id.descriptionTextView);
			description.setText(getResources().getString(R.string.reminder_empty_description));
			ImageView image = (ImageView) findViewById(R.id.emptyImage);
			image.setImageResource(R.drawable.empty_reminders_icon);
						
			//Button
			leftButton.setText("CREATE REMINDERS");
		}
		
	
		
		// Replaced on each call. selectedTab is captured, so the button acts for the tab that came
		// back empty.
		leftButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if (selectedTab == CONTACT){
					Intent addContactIntent = new Intent(SearchTabActivity.this,AddContactActivity.class);
					startActivity(addContactIntent);
				} else if (selectedTab == REMINDER){
					addAnEventPopup();
				}
				
			}
		});
		
	}
	
	/**
	 * Called back through the inherited reminder flow. Hides the empty layout and reloads the
	 * reminder tab from page 1, so the new reminder shows.
	 */
	@Override
	public void notifyMe(Reminders reminders) {
		super.notifyMe(reminders);
		emptyLayout.setVisibility(View.GONE);
		goToView(REMINDER);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the selected tab from page 1 on every resume, for example after returning from
		// AddContactActivity. This is also the first load after onCreate.
		goToView(selectedTabIndex);
	}
    
		
}
