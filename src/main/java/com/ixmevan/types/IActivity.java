/*
 * Describes menu entries, each with an icon string, a display label, the fully qualified class
 * name of the activity it opens and an int type. The predefined entries are collected in
 * activityArr, and both static lookups scan that array in order, matching labels without regard to
 * case and returning the first hit or null.
 */
package com.ixmevan.types;

public class IActivity {

	private String iconName;
	private String activityName;
	private String className;
	private int type;

	/**
	 * Package-private, so new entries can only be made inside this package.
	 */
	IActivity(String iconName, String name, String className, int type) {
		this.iconName = iconName;
		this.activityName = name;
		this.className = className;
		this.type = type;
	}

	/**
	 * Maps a label to the class name of its entry, e.g. "my wallet" gives
	 * "com.ixmevan.reseller.MyWalletActivity"; a null label never matches, because
	 * equalsIgnoreCase returns false for null.
	 */
	public static String getActivityName(String activityName) {
		for (int i = 0; i < activityArr.length; i++) {
			if (activityArr[i].getActivityName().equalsIgnoreCase(activityName)) {
				return activityArr[i].getClassName();
			}
		}
		return null;
	}
	
	public static IActivity getActivity(String activityName) {
		for (int i = 0; i < activityArr.length; i++) {
			if (activityArr[i].getActivityName().equalsIgnoreCase(activityName)) {
				return activityArr[i];
			}
		}
		return null;
	}

	/**
	 * Icon strings are HTML numeric character references; Login, Logout and Home all open
	 * MenuActivity.
	 */
	public static IActivity login = new IActivity("&#xf090;", "Login","com.ixmevan.reseller.MenuActivity",300);
	public static IActivity logout = new IActivity("&#xf08b;", "Logout","com.ixmevan.reseller.MenuActivity",400);
	public static IActivity home = new IActivity("&#xf015;", "Home","com.ixmevan.reseller.MenuActivity",500);
	public static IActivity shoppingCart = new IActivity("&#xf07a;", "Shopping Cart","com.ixmevan.reseller.ShopingCartActivity",300);
	public static IActivity search = new IActivity("&#xf002;", "Search", "com.ixmevan.reseller.SearchTabActivity",300);
	public static IActivity sendGift = new IActivity("&#xf06b;", "Send A Gift","com.ixmevan.reseller.CitySubCityActivity", 200);
	public static IActivity myWallet = new IActivity("&#xf09d;", "My Wallet","com.ixmevan.reseller.MyWalletActivity", 300);
	public static IActivity promosOffer = new IActivity("&#xf02b;", "Promos & Offers","com.ixmevan.reseller.PromoListActivity", 200);
	public static IActivity myAccount = new IActivity("&#xf007;", "My Account","com.ixmevan.reseller.MyAccountActivity", 300);
	public static IActivity reminders = new IActivity("&#xf0f3;", "Reminders", "com.ixmevan.reseller.RemindersActivity",300);
	public static IActivity myContacts = new IActivity("&#xf0c0;", "My Contacts", "com.ixmevan.reseller.ContactListActivity",300);
	public static IActivity myFav = new IActivity("&#xf004;", "My Favorites", "com.ixmevan.reseller.MyFavoriteList",300);
	public static IActivity giftHistorySent = new IActivity("&#xf105;", "Gifts Sent", "com.ixmevan.reseller.GiftHistorySentListActivity",300);
	public static IActivity giftHistoryReceived = new IActivity("&#xf104;", "Gifts Received", "com.ixmevan.reseller.GiftHistoryReceivedListActivity",300);
	public static IActivity map = new IActivity("&#xf0ac;", "Places Near Me", "com.ixmevan.reseller.MapActivity",300);

	/**
	 * Must stay below the entries it lists, since static fields initialize in textual order and
	 * earlier it would hold nulls; an entry left out of it can't be found by either lookup.
	 */
	public static IActivity[] activityArr = new IActivity[] { login, logout,home,shoppingCart, search, sendGift,
								myWallet, promosOffer, myAccount, reminders,myContacts,myFav,giftHistorySent,giftHistoryReceived, map};
	

	public String getIconName() {
		return iconName;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getClassName() {
		return className;
	}

	public int getType() {
		return type;
	}
}
