/*
 * Calls the shop app's WebServiceFunctions one by one, each wrapped in request with the method and
 * path it should produce, and then checks the echoed request: the query string through query, the
 * form body through params and single headers through header. Numbers come back as text because
 * the server decodes query and form values into strings, so page 2 is compared with "2". Tests for
 * a user's own data call signIn first, and those that pass a MyPreferences also set IS_USER_LOGIN
 * before the calls that need the token.
 */
package sa.eldarel.matajer.webConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sa.eldarel.matajer.models.BankAccount;
import sa.eldarel.matajer.models.DeliveryAddress;
import sa.eldarel.matajer.models.Order.Order;
import sa.eldarel.matajer.models.ProductDetails.OptionContent;
import sa.eldarel.matajer.models.ProductDetails.Review;
import sa.eldarel.matajer.utility.AppConst;
import sa.eldarel.matajer.utility.MyPreferences;

/**
 * The shop's calls, each reaching the stand-in and handing its reply to the listener.
 */
public class ShopJobsTest extends ServerCase {

    @Test
    public void browsing() throws Exception {
        // The page argument travels in the query string, not the path, and the decoded value is
        // always a string, hence "2".
        assertEquals("2", query(request("GET", "home", l -> WebServiceFunctions.getHome(context, 2, l))).getString("page"));
        request("GET", "mainCategories/", l -> WebServiceFunctions.getMainCategories(context, l));
        JSONObject homeProducts = request("GET", "products/5", l -> WebServiceFunctions.getHomeProducts(context, "5", "price", 2, l));
        assertEquals("price", query(homeProducts).getString("orderBy"));
        // An empty order argument must leave orderBy out of the query entirely rather than send it
        // empty, and the next check holds the code to that.
        JSONObject products = request("GET", "products/tradeMark/7", l -> WebServiceFunctions.getProducts(context, 7, "tradeMark", 1, "", l));
        assertFalse(query(products).has("orderBy"));
        assertEquals("1", query(products).getString("page"));
        assertEquals("3", query(request("GET", "tradeMarks/", l -> WebServiceFunctions.getTradeMarks(context, 3, l))).getString("page"));
        request("GET", "storeContents", l -> WebServiceFunctions.getStoreContents(context, l));
        // A list of ids goes into one form field as JSON array text, so [1, 4] is expected as the
        // string "[1,4]" with no spaces.
        JSONObject tradeMarks = request("POST", "getCategoriesTradeMarks", l -> WebServiceFunctions.getCategoriesTradeMarks(Arrays.asList(1, 4), context, l));
        assertEquals("[1,4]", params(tradeMarks).getString("main_categories"));
        request("GET", "pages", l -> WebServiceFunctions.getPages(context, l));
    }

    @Test
    public void productPage() throws Exception {
        request("GET", "product/12", l -> WebServiceFunctions.getProductDetails(context, 12, l));
        // Only the ids of the option contents are sent, joined the same way: ids 3 and 9 become
        // "[3,9]".
        List<OptionContent> contents = Arrays.asList(from("{id: 3}", OptionContent.class), from("{id: 9}", OptionContent.class));
        JSONObject options = request("POST", "product/12/getOptionsContents", l -> WebServiceFunctions.getOptionsContents(context, 12, contents, l));
        assertEquals("[3,9]", params(options).getString("options_contents_ids"));
        // An empty time is dropped from the form, as the empty orderBy is, while the date passes
        // through unchanged.
        JSONObject period = request("POST", "product/12/getReservationDayPeriod", l -> WebServiceFunctions.getReservationDayPeriod(context, 12, "2026-12-20", "", l));
        assertEquals("2026-12-20", params(period).getString("date"));
        assertFalse(params(period).has("time"));
    }

    @Test
    public void searchAndFilter() throws Exception {
        JSONObject search = request("GET", "search", l -> WebServiceFunctions.getSearchResults(context, "red shoes", "", 1, l));
        assertEquals("red shoes", query(search).getString("q"));
        assertEquals("1", query(search).getString("page"));
        // A non-ASCII search phrase must survive encoding into the query string and UTF-8 decoding
        // on the server unchanged.
        JSONObject favourites = request("GET", "favorites", l -> WebServiceFunctions.getFavsSearchResults(context, "حذاء أحمر", "price", 2, l));
        assertEquals("حذاء أحمر", query(favourites).getString("q"));
        assertEquals("price", query(favourites).getString("orderBy"));
        assertEquals("4", query(request("GET", "filterItems", l -> WebServiceFunctions.getFilterItems(4, context, l))).getString("mainCategoryId"));
        // The filter map becomes form fields as given, while the page goes into the query, so this
        // one reply is checked in both places.
        JSONObject filtered = request("POST", "productsFilter", l -> WebServiceFunctions.getProductsFromFilter(context, 2, Map.of("trade_mark_id", "9"), l));
        assertEquals("9", params(filtered).getString("trade_mark_id"));
        assertEquals("2", query(filtered).getString("page"));
    }

    @Test
    public void favourites() throws Exception {
        // Calls below need the token that signIn obtained; the server answers a bearer token it
        // never issued, or one it has revoked, with status false and status_code 401.
        signIn();
        assertSignedIn(request("POST", "product/12/favorite", l -> WebServiceFunctions.addToFavorites(context, 12, l)));
        assertSignedIn(request("DELETE", "product/12/favorite", l -> WebServiceFunctions.removeFromFavorites(context, 12, l)));
        assertEquals("1", query(request("GET", "favorites", l -> WebServiceFunctions.getFavorites(1, context, l))).getString("page"));
    }

    @Test
    public void deliveryAddressesAndPlaces() throws Exception {
        signIn();
        // The same address serves add, update and delete: its id 5 forms the path of the last two,
        // and city_id 3 and neighborhood_id '8' come back from the form as the strings "3" and
        // "8".
        DeliveryAddress address = from("{id: 5, title: 'Home', city_id: 3, details: 'Street 1', lat: 24.7, lng: 46.7, phone: '500000001',"
                + " is_default: 1, type: 'home', country_id: 966, neighborhood_id: '8'}", DeliveryAddress.class);
        JSONObject added = request("POST", "deliveryAddresses", l -> WebServiceFunctions.addDeliveryAddresses(context, address, l));
        assertEquals("3", params(added).getString("city_id"));
        assertEquals("8", params(added).getString("neighborhood_id"));
        assertEquals("Home", params(request("PUT", "deliveryAddresses/5", l -> WebServiceFunctions.updateDeliveryAddresses(context, address, l))).getString("title"));
        assertSignedIn(request("DELETE", "deliveryAddresses/5", l -> WebServiceFunctions.deleteDeliveryAddresses(context, address, l)));
        assertSignedIn(request("GET", "deliveryAddresses", l -> WebServiceFunctions.getDeliveryAddresses(context, 1, l)));
        request("GET", "countries", l -> WebServiceFunctions.getCountries(context, l));
        request("GET", "cities", l -> WebServiceFunctions.getCities(context, l));
        request("GET", "countryCities/966", l -> WebServiceFunctions.getCountryCities(966, context, l));
        // For neighborhoods the city id goes in the query as city_id, not in the path as
        // countryCities puts the country id.
        assertEquals("3", query(request("GET", "getCityNeighborhoods", l -> WebServiceFunctions.getNeighborhoods(3, context, l))).getString("city_id"));
    }

    @Test
    public void checkoutData() throws Exception {
        signIn();
        assertSignedIn(request("GET", "addOrderRequiredData", l -> WebServiceFunctions.getAddOrderRequiredData(context, l)));
        // Here the city "3" forms the path and the neighborhood "8" goes in the query.
        assertEquals("8", query(request("GET", "shippingMethodsByCity/3", l -> WebServiceFunctions.shippingMethodsByCity(context, "3", "8", l))).getString("neighborhood_id"));
        // Set before the call below, whose MyPreferences decides whether the token is sent;
        // commit() writes the flag at once, before the request starts.
        AppConst.getPreferences(context).edit().putBoolean(MyPreferences.IS_USER_LOGIN, true).commit();
        assertSignedIn(request("GET", "freeShippingMethod", l -> WebServiceFunctions.getFreeShippingMethod(new MyPreferences(context), context, l)));
        request("GET", "storeShippingAndPayments", l -> WebServiceFunctions.getStoreShippingAndPayments(context, l));
        // The coupon code and the order total both go as form fields, the total as the exact text
        // given, "150.00".
        JSONObject coupon = request("POST", "coupon", l -> WebServiceFunctions.checkCoupon(context, "SALE10", "150.00", l));
        assertEquals("SALE10", params(coupon).getString("promo_code"));
        assertEquals("150.00", params(coupon).getString("grand_products_prices"));
    }

    @Test
    public void placingAndPayingAnOrder() throws Exception {
        signIn();
        // The order nests address and shipping_method objects; AddOrder sends only their ids,
        // address 5 as user_address_id and shipping method 2 as shipping_method_id.
        Order order = from("{id: 41, payment_method: 'tabby', payment_id: 'pay-1', address: {id: 5}, shipping_method: {id: 2}, note: 'Ring twice',"
                + " products: [{id: 12, count: 2}]}", Order.class);
        JSONObject placed = request("POST", "order", l -> WebServiceFunctions.AddOrder(context, order, "", l));
        assertEquals("5", params(placed).getString("user_address_id"));
        assertEquals("2", params(placed).getString("shipping_method_id"));
        // Products are sent as JSON array text in one field, each line item renamed from id to
        // product_id: {id: 12, count: 2} arrives as product_id 12, count 2.
        JSONObject product = new JSONArray(params(placed).getString("products")).getJSONObject(0);
        assertEquals(12, product.getInt("product_id"));
        assertEquals(2, product.getInt("count"));

        // Confirming payment sends the order's id 41 and the payment_id held by the same order.
        JSONObject confirmed = request("POST", "confirmOrderPayment", l -> WebServiceFunctions.AddConfirmPayment(context, order, l));
        assertEquals("41", params(confirmed).getString("order_id"));
        assertEquals("pay-1", params(confirmed).getString("payment_id"));

        String checkout = "{\"payment\": {\"amount\": \"150.00\", \"currency\": \"SAR\"}}";
        // This call goes to the payment host, whose checkout the server answers with a new session
        // of status "created" and the amount and currency copied from the posted payment, so
        // matching "150.00" shows the body arrived whole.
        JSONObject session = echo(l -> WebServiceFunctions.checkoutTabbyPayment(context, "test-key", checkout, l));
        assertEquals("created", session.getString("status"));
        assertEquals("150.00", session.getJSONObject("payment").getString("amount"));
    }

    @Test
    public void orderHistory() throws Exception {
        signIn();
        // The index into this array is the status number passed to getOrder: 0 gives
        // orders/rejected, 2 gives orders/processing.
        String[] byStatus = {"orders/rejected", "orders/new", "orders/processing", "orders/completed"};
        for (int status = 0; status < byStatus.length; status++) {
            // Copied to an effectively final variable because the lambda cannot capture the loop
            // counter.
            int current = status;
            assertEquals("2", query(request("GET", byStatus[status], l -> WebServiceFunctions.getOrder(context, 2, current, l))).getString("page"));
        }
        assertSignedIn(request("GET", "order/41", l -> WebServiceFunctions.getOrderDetails(context, "41", l)));
        JSONObject reorder = request("POST", "reorder", l -> WebServiceFunctions.reorder(context, new ArrayList<>(Arrays.asList(3, 8)), new ArrayList<>(Arrays.asList(5)), l));
        assertEquals("[3,8]", params(reorder).getString("products_ids"));
        assertEquals("[5]", params(reorder).getString("variants_ids"));
        // With an empty variants list the field must be absent, not "[]".
        JSONObject noVariants = request("POST", "reorder", l -> WebServiceFunctions.reorder(context, new ArrayList<>(Arrays.asList(3)), new ArrayList<>(), l));
        assertEquals("[3]", params(noVariants).getString("products_ids"));
        assertFalse(params(noVariants).has("variants_ids"));
    }

    @Test
    public void bankTransfer() throws Exception {
        // Requested before signIn, so no Authorization header is expected.
        assertNull(header(request("GET", "banksAccounts", l -> WebServiceFunctions.getBanksAccounts(context, l)), "Authorization"));
        signIn();
        assertSignedIn(request("GET", "order/41/bankTransfer", l -> WebServiceFunctions.getMyBanksAccounts(context, "41", l)));
        // The img field holds bare base64; addBankTransfer prefixes it with the PNG data-URI
        // header and sends it as photo.
        BankAccount transfer = from("{order_id: '41', bank_account_id: '2', number: 'SA0380000000608010167519', amount: '150.00',"
                + " account_owner_name: 'Sara Ali', date: '2026-12-15', img: 'iVBORw0KGgo='}", BankAccount.class);
        JSONObject sent = request("POST", "order/41/base64BankTransfer", l -> WebServiceFunctions.addBankTransfer(context, transfer, l));
        assertEquals("150.00", params(sent).getString("amount"));
        assertEquals("Sara Ali", params(sent).getString("account_owner_name"));
        assertEquals("data:image/png;base64,iVBORw0KGgo=", params(sent).getString("photo"));
    }

    @Test
    public void notifications() throws Exception {
        signIn();
        MyPreferences preferences = new MyPreferences(context);
        // The token goes only once the preferences say the user is signed in
        assertNull(header(request("GET", "allNotifications", l -> WebServiceFunctions.getAllNotifications(preferences, context, 1, l)), "Authorization"));
        AppConst.getPreferences(context).edit().putBoolean(MyPreferences.IS_USER_LOGIN, true).commit();
        assertSignedIn(request("GET", "allNotifications", l -> WebServiceFunctions.getAllNotifications(preferences, context, 1, l)));
        assertSignedIn(request("PUT", "notification/7", l -> WebServiceFunctions.readNotifications(preferences, context, 7, l)));
        assertSignedIn(request("GET", "unreadNotifications", l -> WebServiceFunctions.getUnreadNotifications(preferences, context, l)));
    }

    @Test
    public void reviews() throws Exception {
        signIn();
        JSONObject review = request("POST", "storeRate", l -> WebServiceFunctions.addReview(context, from("{rate: 4, comment: 'Quick delivery'}", Review.class), l));
        // The rate is sent in decimal form, so 4 arrives as "4.0".
        assertEquals("4.0", params(review).getString("rate"));
        assertEquals("Quick delivery", params(review).getString("comment"));
        assertEquals("2", query(request("GET", "storeRatings", l -> WebServiceFunctions.getAllReviews(2, context, l))).getString("page"));
        assertSignedIn(request("GET", "ratings", l -> WebServiceFunctions.getRatings(context, l)));
    }
}
