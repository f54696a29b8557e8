/*
 * Holds a fixed table of remote REST calls, each a ResellerDelegate that pairs a base host, a
 * relative endpoint path, the fully qualified name of a request implementation class, and an HTTP
 * method, all handed straight to ServiceDelegate. Three host strings are computed once at class
 * initialization: one root and two service prefixes built from it, and every constant picks one of
 * them. Callers use the public static final constants as ready endpoint descriptions. The only
 * behavior here is construction, so how a call is actually sent rests with ServiceDelegate and the
 * named implementation class.
 */
package com.ixmevan.delegate;

import com.brivivex.rest.api.platform.service.ServiceDelegate;

/**
 * Extends ServiceDelegate only to hold the endpoint constants; it adds no fields or overrides, so
 * each instance carries exactly what its constructor passed up.
 */
public class ResellerDelegate extends ServiceDelegate {
    /**
     * These hosts are read by simple name in the initializers below, so they must stay declared
     * above them. Reassigning one later does not change a delegate already built, since each
     * constant received the string as it stood at class initialization. Every host ends in a
     * slash, and the endpoints are written without a leading one. The system property
     * "egratify.host" (set before this class loads, as tests and the start do for the stand-in in
     * stubs/) points all three elsewhere.
     */
    public static String host_lifeline = System.getProperty("egratify.host", "https://api.vendor.example/");
    /**
     * Built by concatenation at class initialization, so it copies host_lifeline as it stood then,
     * and assigning host_lifeline afterwards leaves this prefix unchanged. A property value
     * without its trailing slash, say "x", would give "xegCustomerServices/", which is why the
     * slash rule above matters.
     */
    public static String host_customer = host_lifeline + "egCustomerServices/";
    /**
     * Derived the same way as host_customer but with a different service segment. Constants built
     * on it reach a separate service prefix from those on host_customer, even where their path
     * segments look alike.
     */
    public static String host_portal = host_lifeline + "eg_portal_services/";

    /**
     * The authentication entries from here through kSignUpService sit directly on the root host
     * rather than on either service prefix, and all of them use PostParameterizedAPI with POST.
     * The implementation class is given as a string, so a misspelt class name still compiles and
     * only fails once it is used at run time.
     */
    public static final ResellerDelegate kResendEmailVerfication = new ResellerDelegate(host_lifeline,
            "auth/resendEmailVerfication",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kResendOtp = new ResellerDelegate(host_lifeline,
            "auth/resendOtp",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kVerifyOtp = new ResellerDelegate(host_lifeline,
            "auth/verifyOtp",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kSSO = new ResellerDelegate(host_lifeline,
            "auth/sso",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kLoginService = new ResellerDelegate(host_lifeline,
            "auth/login",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kForgetPasswordService = new ResellerDelegate(host_lifeline,
            "auth/forget",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kChangePasswordService = new ResellerDelegate(host_lifeline,
            "auth/changePassword",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kSignUpService = new ResellerDelegate(host_lifeline,
            "auth/signup",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * The only GET entry and the only one naming GetJsonAPI. Its path keeps a trailing question
     * mark as part of the endpoint string.
     */
    public static final ResellerDelegate kCountryListServiceV2 = new ResellerDelegate(host_portal,
            "openApi/partner/country/list?",
            "com.brivivex.rest.api.platform.implementations.GetJsonAPI",
            "GET");

    /**
     * The POST country list on host_customer exists alongside kCountryListServiceV2. Callers
     * choose between them by constant, since nothing here routes from one to the other.
     */
    public static final ResellerDelegate kCountryListService = new ResellerDelegate(host_customer,
            "customer/countryList",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kStateListService = new ResellerDelegate(host_customer,
            "customer/stateList",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kCitySubCityService = new ResellerDelegate(host_customer,
            "customer/cityListWithStates",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * kCustomerSave and kCustomerView use PostJsonAPI, whereas the location lists above them on
     * the same host use PostParameterizedAPI; the implementation is chosen per constant, not per
     * host.
     */
    public static final ResellerDelegate kCustomerSave = new ResellerDelegate(host_customer,
            "customer/save",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kCustomerView = new ResellerDelegate(host_customer,
            "customer/view",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * This entry is on host_portal while neighbouring customer entries such as kCustomerGiftResend
     * use host_customer. Moving a constant between the two prefixes therefore changes the service
     * it reaches, not just the text of its address.
     */
    public static final ResellerDelegate kCustomerGiftSent = new ResellerDelegate(host_portal,
            "customer/gift/sent",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kCustomerGiftResend = new ResellerDelegate(host_customer,
            "customer/resendGift",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kServerDate = new ResellerDelegate(host_customer,
            "customer/getServerDate",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kCustomerGiftWallet = new ResellerDelegate(host_portal,
            "customer/gift/wallet",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kCustomerPromoWallet = new ResellerDelegate(host_portal,
            "customer/promo/wallet",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kCustomerSendThankyou = new ResellerDelegate(host_customer,
            "customer/sendThankyou",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kCustomerAddGiftToWallet = new ResellerDelegate(host_customer,
            "customer/addGiftToWallet",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kGeoMerchantList = new ResellerDelegate(host_customer,
            "customer/getWalletWithGeo",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * Contact create and import use PostJsonAPI, while list, view and delete below use
     * PostParameterizedAPI.
     */
    public static final ResellerDelegate kAddContact = new ResellerDelegate(host_customer,
            "contact/create",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kContactList = new ResellerDelegate(host_customer,
            "contact/list",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kContactView = new ResellerDelegate(host_customer,
            "contact/view",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kContactDelete = new ResellerDelegate(host_customer,
            "contact/delete",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kContactImport = new ResellerDelegate(host_customer,
            "contact/import",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * Saving and deleting places exists as two parallel pairs: these Client entries on
     * host_customer under interest/, and kInterestSavePlace with kInterestDeletePlace on
     * host_portal under openApi/customer/favourite/. In both pairs the save uses PostJsonAPI and
     * the delete PostParameterizedAPI.
     */
    public static final ResellerDelegate kInterestSavePlaceClient = new ResellerDelegate(host_customer,
            "interest/savePlace",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kInterestDeletePlaceClient = new ResellerDelegate(host_customer,
            "interest/deletePlace",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kInterestSavePlace = new ResellerDelegate(host_portal,
            "openApi/customer/favourite/add",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kInterestDeletePlace = new ResellerDelegate(host_portal,
            "openApi/customer/favourite/delete",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * The wishlist pair follows the favourites pattern on host_portal: add with PostJsonAPI,
     * delete with PostParameterizedAPI.
     */
    public static final ResellerDelegate kWishListSave = new ResellerDelegate(host_portal,
            "openApi/customer/wishlist/add",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kWishListDelete = new ResellerDelegate(host_portal,
            "openApi/customer/wishlist/delete",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kInterestPlaces = new ResellerDelegate(host_customer,
            "interest/places",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kInterestlist = new ResellerDelegate(host_customer,
            "interest/list",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kInterestSave = new ResellerDelegate(host_customer,
            "interest/save",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * Of the four reminder entries only kReminderSave uses PostJsonAPI; types, delete and viewAll
     * use PostParameterizedAPI.
     */
    public static final ResellerDelegate kReminderType = new ResellerDelegate(host_customer,
            "reminder/types",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kReminderSave = new ResellerDelegate(host_customer,
            "reminder/save",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kReminderDelete = new ResellerDelegate(host_customer,
            "reminder/delete",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kReminderViewAll = new ResellerDelegate(host_customer,
            "reminder/viewAll",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * Merchant list, category and search are on host_customer, while kMerchantDetailInfo further
     * down goes to host_portal under openApi/partner/.
     */
    public static final ResellerDelegate kMerchantListService = new ResellerDelegate(host_customer,
            "merchant/merchantList",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kCategoryListService = new ResellerDelegate(host_customer,
            "merchant/category",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kSearchService = new ResellerDelegate(host_customer,
            "merchant/search",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kMerchantDetailInfo = new ResellerDelegate(host_portal,
            "openApi/partner/merchant/info",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    /**
     * The purchase entries from here through kPurchaseInitiate all sit under v2/purchase/ on
     * host_portal. addToCart, shoppingCart, remove, validatePromo and initiate use PostJsonAPI,
     * while checkout and tempGift use PostParameterizedAPI.
     */
    public static final ResellerDelegate kAddToCart = new ResellerDelegate(host_portal,
            "v2/purchase/addToCart",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kShoppingCart = new ResellerDelegate(host_portal,
            "v2/purchase/shoppingCart",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kDeleteGift = new ResellerDelegate(host_portal,
            "v2/purchase/remove",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kValidatePromo = new ResellerDelegate(host_portal,
            "v2/purchase/validatePromo",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kPurchaseCheckout = new ResellerDelegate(host_portal,
            "v2/purchase/checkout",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kPurchaseTempGift = new ResellerDelegate(host_portal,
            "v2/purchase/tempGift",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kPurchaseInitiate = new ResellerDelegate(host_portal,
            "v2/purchase/initiate",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * Offer loading is on host_customer, but kOfferValidate below targets host_portal under
     * v2/purchase/validate, so the two offer steps reach different services.
     */
    public static final ResellerDelegate kOfferLoadService = new ResellerDelegate(host_customer,
            "offer/load",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kOfferValidate = new ResellerDelegate(host_portal,
            "v2/purchase/validate",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * Promotion claim and profile image save both post through PostJsonAPI on host_customer.
     */
    public static final ResellerDelegate kPromotionClaim = new ResellerDelegate(host_customer,
            "promotion/claim",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    public static final ResellerDelegate kProfileImageSave = new ResellerDelegate(host_customer,
            "profileImage/save",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * The last two entries use host_portal with paths outside its openApi/ and v2/ groups.
     */
    public static final ResellerDelegate kNotifyCertexpiry = new ResellerDelegate(host_portal,
            "notify/certexpiry",
            "com.brivivex.rest.api.platform.implementations.PostParameterizedAPI",
            "POST");

    public static final ResellerDelegate kDeviceCrashReport = new ResellerDelegate(host_portal,
            "device/crash/report",
            "com.brivivex.rest.api.platform.implementations.PostJsonAPI",
            "POST");

    /**
     * Public, so other code can build delegates for endpoints not listed here. It passes its
     * arguments unchanged and in the same order: host, endpoint, class name, method. Nothing here
     * checks them for null or for the slash convention, so keeping those rules is up to the
     * caller.
     */
    public ResellerDelegate(String host, String endPoint, String apiClassName, String httpMethodType) {
        super(host, endPoint, apiClassName, httpMethodType);
    }
}
