/*
 * Holds the endpoint addresses the app's network code requests, most built by appending a path to
 * one API base so they all share that base and its key segment. Public members are reachable
 * anywhere, protected ones only from this package and subclasses. The last few are plain static
 * fields set at class initialization rather than compile-time constants.
 */
package sa.eldarel.matajer.webConnection;

public class URL {

    public static final String Website1_URL = "https://customer.example/";
    public static final String Website2_URL = "https://customer.example/services";
    public static final String Website3_URL = "https://customer.example/CustomerPortal#login";
    public static final String IMAGES_URL = "";
    /**
     * Every SERVER_URL + path constant below relies on this ending in a slash; SERVER_URL +
     * "order" yields the base followed by order, and without the slash the key segment and path
     * would run together.
     */
    public static final String SERVER_URL = "https://api.shop.example/api/v9/YOUR_STORE_KEY/";
    /**
     * These static final strings are constant expressions, so Java folds the concatenation at
     * compile time and inlines the result into classes that read them; changing SERVER_URL means
     * recompiling those classes too.
     */
    public static final String PRODUCT_URL = SERVER_URL + "product/";
    /**
     * Only a path piece with no SERVER_URL prefix, unlike the full addresses around it.
     */
    public static final String OPTION_CONTENT_URL = "getOptionsContents";
    public static final String ORDER_URL = SERVER_URL + "order";

    protected static final String MAIN_CATEGORIES_URL = SERVER_URL + "mainCategories/";

    /**
     * Ends in ?q=, so appended text becomes the query value, e.g. SEARCH_FAVS_URL + "red" requests
     * favorites?q=red; text with spaces or & must be URL-encoded first.
     */
    protected static final String SEARCH_FAVS_URL = SERVER_URL + "favorites?q=";
    protected static final String SEARCH_URL = SERVER_URL + "search?q=";

    protected static final String ORDERS_URL = SERVER_URL + "orders";
    /**
     * Same string as PRODUCTS_URL; both end in a slash so a further segment can be appended
     * directly.
     */
    protected static final String HOME_PRODUCT_URL = SERVER_URL + "products/";
    protected static final String PRODUCTS_URL = SERVER_URL + "products/";
    protected static final String ALL_FAVORITES_URL = SERVER_URL + "favorites";
    protected static final String SHIPPING_METHODS_URL = SERVER_URL + "shippingMethods";
    protected static final String BANKS_ACCOUNTS_URL = SERVER_URL + "banksAccounts";
    /**
     * Relative path with a leading slash and no base, unlike its neighbours.
     */
    protected static final String MY_BANKS_ACCOUNTS_URL = "/bankTransfer";
    protected static final String ADD_ORDER_REQUIRED_DATA_URL = SERVER_URL + "addOrderRequiredData";
    protected static final String REORDER_URL = SERVER_URL + "reorder";
    protected static final String STORE_CONTENTS_URL = SERVER_URL + "storeContents";
    protected static final String RATINGS_URL = SERVER_URL + "ratings";
    protected static final String FILTER_ITEMS_URL = SERVER_URL + "filterItems";
    protected static final String TRADE_MARKS_URL = SERVER_URL + "tradeMarks/";
    protected static final String PRODUCTS_FILTER_URL = SERVER_URL + "productsFilter";
    protected static final String Country_Cities_URL = SERVER_URL + "countryCities";
    protected static final String CITIES_URL = SERVER_URL + "cities";
    protected static final String DELIVERY_ADDRESSES_URL = SERVER_URL + "deliveryAddresses";
    protected static final String NOTIFICATIONS_URL = SERVER_URL + "notifications";
    protected static final String PUBLIC_NOTIFICATIONS_URL = SERVER_URL + "publicNotifications";
    protected static final String UNREAD_NOTIFICATIONS_URL = SERVER_URL + "unreadNotifications";
    protected static final String GET_ALL_NOTIFICATIONS_URL = SERVER_URL + "allNotifications";
    protected static final String NOTIFICATION_URL = SERVER_URL + "notification";


    protected static final String HOME_TAB_URL = SERVER_URL + "home";


    protected static final String REGISTER_URL = SERVER_URL + "register";
    protected static final String LOGIN_URL = SERVER_URL + "login";
    protected static final String LOGOUT_URL = SERVER_URL + "logout";
    protected static final String UPDATE_PROFILE_URL = SERVER_URL + "profile";
    protected static final String CONTACT_US_URL = SERVER_URL + "contactUs";
    protected static final String FORGET_PASSWORD_URL = SERVER_URL + "password/forgot";
    protected static final String RESET_PASSWORD_URL = SERVER_URL + "password/reset";
    protected static final String Destroy_Account_URL = SERVER_URL + "account/destroy";
    protected static final String TEST_URL = SERVER_URL + "test";
    protected static final String CHECK_COUPON_URL = SERVER_URL + "coupon";
    protected static final String CompleteUserProfile = SERVER_URL + "complete-user-profile";
    protected static final String Check_User_Account = SERVER_URL + "check-user-account";
    protected static final String Check_Mobile_Code = SERVER_URL + "check-mobile-code";

    protected static final String updateMobile = SERVER_URL + "updateMobile";
    protected static final String verifyCodeUpdateMobile = SERVER_URL + "verifyCodeUpdateMobile";


    public static final String CONFIRM_PAYMENT_URL = SERVER_URL + "confirmOrderPayment";
    public static final String RATE_STORE_URL = SERVER_URL + "storeRate";

    /**
     * Unlike the constants above, this and the other non-final static fields are built when the
     * class is initialized and can be reassigned at run time.
     */
    public static String Neighborhoods_URL = SERVER_URL + "getCityNeighborhoods";

    //freeShippingMethod
    public static String freeShippingMethod_URL = SERVER_URL + "freeShippingMethod";

    public static String countries_URL = SERVER_URL + "countries";

    public static String storeShippingAndPayments_URL = SERVER_URL + "storeShippingAndPayments";

    public static String getCategoriesTradeMarks_URL = SERVER_URL + "getCategoriesTradeMarks";

    public static String storeRatings = SERVER_URL + "storeRatings";

    // tabby
    public static String tabby_checkout_URL = "https://api.tabby.ai/api/v2/checkout";
    /**
     * Absolute address on an external host, not derived from SERVER_URL, with a trailing slash for
     * an appended segment.
     */
    public static String tabby_info_dialog = "https://checkout.tabby.ai/promos/product-page/installments/";

    public static final String shippingMethodsByCity_URL = SERVER_URL + "shippingMethodsByCity";

    protected static final String SetCurrency = SERVER_URL + "currency";

    public static String pages_URL = SERVER_URL + "pages";

}
