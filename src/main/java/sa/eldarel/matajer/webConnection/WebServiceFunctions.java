/*
 * Builds and sends the app's calls to the shop backend's REST API, one public static method per
 * endpoint. Most methods follow the same path: return early if the context (and, for account
 * calls, the logged-in user) is null, fill a form-parameter map, take headers from getHeader plus
 * a bearer token from MyApp.USER, and pass both to the UserOperations singleton. Results reach the
 * caller only through the OnFetchDataListener, never as return values. Many success paths first
 * run removeUserData, which posts a sticky UserLogout event on a 401 status, before the listener
 * sees the raw response. Language comes from AppConst and currency from Hawk.
 */
package sa.eldarel.matajer.webConnection;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sa.eldarel.matajer.R;
import sa.eldarel.matajer.models.BankAccount;
import sa.eldarel.matajer.models.DeliveryAddress;
import sa.eldarel.matajer.models.Message;
import sa.eldarel.matajer.models.Order.Order;
import sa.eldarel.matajer.models.Order.OrderProductToSendToServer;
import sa.eldarel.matajer.models.Product;
import sa.eldarel.matajer.models.ProductDetails.OptionContent;
import sa.eldarel.matajer.models.ProductDetails.Review;
import sa.eldarel.matajer.models.User.User;
import sa.eldarel.matajer.utility.AppConst;
import sa.eldarel.matajer.utility.MyApp;
import sa.eldarel.matajer.utility.MyPreferences;
import sa.eldarel.matajer.utility.language.Language;
import sa.eldarel.matajer.webConnection.interfaces.OnFetchDataListener;
import sa.eldarel.matajer.webConnection.interfaces.OnLoadFinished;

import timber.log.Timber;

/**
 * Keeps no per-request state: each call builds its own parameter and header maps, so concurrent
 * calls never share or overwrite each other's maps.
 */
public class WebServiceFunctions {

    /**
     * Injected per instance, but the static methods below cannot read an instance field, so the
     * notification and free-shipping methods take a MyPreferences argument instead.
     */
    @Inject
    MyPreferences preferences;

    // Posts a logout event when the server reports an unauthorized (401) response
    private static void removeUserData(String response, Context context) {
        // The whole body is parsed as JSON. A body that is not JSON, or has no boolean status,
        // throws and the empty catch swallows it, so nothing is posted. Example:
        // {"status":false,"status_code":401} posts the event; {"status":false,"status_code":422},
        // {"status":false} or {"status":true} post nothing. Because postSticky is used, a
        // subscriber that registers after the post still receives the event.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            if (!status) {
                if (jsonObject.has("status_code")) {
                    int status_code = jsonObject.getInt("status_code");
                    if (status_code == 401) {
                        EventBus.getDefault().postSticky(new UserLogout());
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns a new map on every call, which lets each caller add an Authorization entry without
     * affecting any other request. Accept-Language is "ar" when AppConst reports Arabic and "en"
     * in every other case. The Currency-En header is added only when Hawk already holds a value
     * under that key, so before a currency is stored the server gets no currency hint.
     */
    protected static Map<String, String> getHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        String lang = AppConst.IsArabicLanguage(context) ? "ar" : "en";
        header.put("Accept-Language", lang);
        if (Hawk.contains("Currency-En")) {
            String currencyName = Hawk.get("Currency-En");
            header.put("Currency-En", currencyName);
        }
        return header;
    }


    /**
     * Sends a sign-up POST. A null user or context ends the call silently and the listener is
     * never invoked. Email, mobile and password are optional and are added only when non-null, so
     * a user may register with email or with mobile alone.
     */
    public static void Register(Context context, User user, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (user == null) return;
        Map<String, String> params = new HashMap<>();
        if (user.getEmail() != null) {
            params.put("email", user.getEmail());
        }
        if (user.getMobile() != null) {
            params.put("mobile", user.getMobile());
        }
        if (user.getPassword() != null) {
            params.put("password", user.getPassword());
        }
        // operation_type and name are put even when null; HashMap stores a null value as is.
        params.put("operation_type", user.getOperationType());
        params.put("name", user.getFirstName());
        // Prefixing with "" turns a null token string into the text "null". getUserFcmToken()
        // itself must return non-null, or this line throws a NullPointerException before any
        // request goes out.
        params.put("fcm_token", "" + user.getUserFcmToken().getFcmToken());
        params.put("device_type", "android");
        params.put("country_id", "" + user.getCountryID());

        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/register", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }


    public static void Login(Context context, User user, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        // Logs only the username, not the password, at error level.
        Log.e("||||| ", "username" + user.getEmail());
        params.put("username", user.getEmail());
        params.put("password", user.getPassword());
        params.put("fcm_token", "" + user.getUserFcmToken().getFcmToken());
        params.put("device_type", "android");
        // Country is only needed when logging in with a mobile number
        if (!user.getEmail().contains("@"))
            params.put("country_id", "" + user.getCountryID());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/login", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Asks the server about an account by username. country_id is added only when countryId is
     * non-null, so email lookups can pass null to omit it. No token is sent.
     */
    public static void checkUserAccount(Context context, String username, Integer countryId, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        if (countryId != null) {
            params.put("country_id", "" + countryId);
        }
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/check-user-account", params, getHeader(context),
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Adds device_type straight into the caller's map, so the map must be mutable and the caller
     * sees the extra entry afterwards. An immutable map would make put throw before the request is
     * sent.
     */
    public static void checkMobileCode(Context context, Map<String, String> params, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        params.put("device_type", "android");
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/check-mobile-code", params, getHeader(context),
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Forwards the caller's parameter map unchanged as a POST body, with the standard headers and
     * no bearer token.
     */
    public static void completeUserProfile(Context context, Map<String, String> params, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/complete-user-profile", params, getHeader(context),
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * PUTs new mobile data with the user's bearer token. There is no MyApp.USER null check here,
     * so the user must be logged in before this is called.
     */
    public static void updateMobile(final Context context, Map<String, String> params, final OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        // A null MyApp.USER throws here; a null token would be sent as "Bearer null".
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/updateMobile", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Unlike the rest of the class, this request goes through AndroidNetworking rather than
     * UserOperations, so the response must be a JSON object to reach onResponse. The parsed object
     * is turned back into a string before it is handed to the listener, which keeps the listener
     * contract the same as for other calls. MyApp.USER must be non-null.
     */
    public static void verifyCodeUpdateMobile(final Context context, Map<String, String> params, final OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());

        AndroidNetworking.put("https://shop-api.example/api/v9/STORE_ID/verifyCodeUpdateMobile")
                .addBodyParameter(params)
                .setPriority(Priority.HIGH)
                .addHeaders(header)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("verifyCodeUpdateMobile");
                        Logger.json(response.toString());
                        onFetchData_listener.onSuccess(response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // The server's error body is discarded; the listener always gets the same
                        // localized errorFromServer text, whatever the failure was.
                        onFetchData_listener.onFail(context.getString(R.string.errorFromServer));
                    }
                });
    }

    /**
     * PUTs the chosen country id as text, with no bearer token; the int is converted with "" + so
     * 0 is sent as "0".
     */
    public static void setCurrency(Context context, int countryId, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("country_id", "" + countryId);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/currency", params, getHeader(context),
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Ends the session on the server. When no user is held in MyApp.USER the method returns
     * without calling the listener, so callers must not wait for a callback in that case. The
     * request is a GET with an empty parameter map.
     */
    public static void Logout(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;

        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/logout", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        // removeUserData runs before the listener, so any UserLogout event from a
                        // 401 is already posted when the caller handles the response.
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Sends a DELETE to the account endpoint with the bearer token. As with Logout, no user means
     * an immediate return and no callback; a 401 in the response posts UserLogout before the
     * listener runs.
     */
    public static void DeleteAccount(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.DELETE, "https://shop-api.example/api/v9/STORE_ID/account/destroy", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * The username argument, which may be an email or a mobile number, is always sent under the
     * "email" key; no token is sent.
     */
    public static void ForgetPassword(Context context, String username, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        params.put("email", username);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/password/forgot", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Sends a PUT with the reset code and the new password twice. The mobile argument is sent
     * under the "email" key, and Confirmation is passed through as given, so any match check
     * happens on the server.
     */
    public static void ResetPassword(Context context, String mobile, String code, String password, String Confirmation, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        params.put("email", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("password_confirmation", Confirmation);

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/password/reset", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Fetches one page of the home feed. The bearer token is added only when a user is held, so
     * guests can load the page anonymously. Example: page 2 requests home?page=2.
     */
    public static void getHome(Context context, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/home?page=" + page, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs a single product by id in the path, e.g. product/15 for productID 15, with the token
     * only when a user is logged in so the response can reflect that user.
     */
    public static void getProductDetails(Context context, int productID, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/product/" + productID, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * POSTs a date and optional time to the product's reservation-period endpoint. The URL ends
     * with a bare "?", while date and time travel in the form body.
     */
    public static void getReservationDayPeriod(Context context, int productId, String date, String time, final OnFetchDataListener onFetchDataListener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        // "" + date turns a null date into the text "null" rather than throwing.
        params.put("date", "" + date);
        // time must be non-null; an empty string leaves the time field out entirely.
        if (!time.isEmpty()) params.put("time", time);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/product/" + productId + "/getReservationDayPeriod?", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchDataListener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchDataListener.onFail(error);
                    }
                });

    }

    /**
     * Loads one page of products for a category. orderBy must be non-null because isEmpty is
     * called on it. Example: categoryID "12", orderBy "price", page 2 gives
     * products/12?orderBy=price&page=2; with an empty orderBy it gives products/12?page=2.
     */
    public static void getHomeProducts(Context context, String categoryID, String orderBy, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        String orderByParm = "?";
        if (!orderBy.isEmpty()) orderByParm = orderByParm + "orderBy=" + orderBy + "&page=" + page;
        else orderByParm = orderByParm + "page=" + page;

        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/products/" + categoryID + orderByParm, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }


    /**
     * Removes a product from the user's favourites. Returns without a callback when no user is
     * held. The same path as addToFavorites is used; only the HTTP method differs.
     */
    public static void removeFromFavorites(Context context, int productID, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;

        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        Log.e("////0**before", "removeFromFavorites_https://shop-api.example/api/v9/STORE_ID/product/" + productID + "/favorite");

        // DELETE on product/{id}/favorite removes; addToFavorites sends POST to the identical path
        // to add.
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.DELETE, "https://shop-api.example/api/v9/STORE_ID/product/" + productID + "/favorite", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Adds a product to favourites with a POST to product/{id}/favorite. Requires a logged-in
     * user; a 401 in the reply posts UserLogout through removeUserData before the listener runs.
     */
    public static void addToFavorites(Context context, int productID, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;

        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        Log.e("////0**before", "AddToFavoriteshttps://shop-api.example/api/v9/STORE_ID/product/" + productID + "/favorite");

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/product/" + productID + "/favorite", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Fetches one page of trade marks with the standard headers and no token; the page number is
     * the only query parameter.
     */
    public static void getTradeMarks(Context context, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/tradeMarks/?page=" + page, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Loads one page of products for a given listing type and id. orderBy must be non-null. The
     * type string becomes a path segment as is, so it must already be a valid segment.
     */
    public static void getProducts(Context context, int id, String type, int page, String orderBy, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        Map<String, String> params = new HashMap<>();

        String orderByParm = orderBy;
        // Example: type "T", id 7, orderBy "new", page 3 gives products/T/7?orderBy=new&page=3; an
        // empty orderBy stays empty, giving products/T/7?page=3.
        if (!orderBy.isEmpty()) orderByParm = "orderBy=" + orderBy + "&";
        Timber.d("////0**before %s", "TRADE_MARK_PRODUCT_URL");
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/products/" + type + "/" + id + "?" + orderByParm + "page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * GETs the main category list; the token is added only when a user is logged in.
     */
    public static void getMainCategories(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/mainCategories/", new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs the store's content data with the standard headers only; it works the same whether or
     * not a user is logged in.
     */
    public static void getStoreContents(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/storeContents", new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Places an order. Needs a logged-in user, otherwise it returns without calling the listener.
     * order.getProducts() and contacts must be non-null. Scalar fields go in as form fields, and
     * the product lines are serialized with Gson into one JSON string under "products".
     */
    public static void AddOrder(Context context, Order order, String contacts, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());

        params.put("payment_method", order.getPaymentMethod());
        // A coupon value of null or "0" means no coupon, so coupon_id is left out; any other
        // value, e.g. "34", is sent.
        if (order.getCouponValue() != null && !order.getCouponValue().equals("0")) params.put("coupon_id", order.getCouponValue());
        if (order.getAddress() != null) params.put("user_address_id", "" + order.getAddress().getId());
        if (order.getShippingDetails() != null) params.put("shipping_method_id", "" + order.getShippingDetails().getId());
        params.put("device_type", "android");

        if (order.getTapId() != null) params.put("tap_id", "" + order.getTapId());
        // A non-empty contacts string marks the order as a gift and sends that string as the
        // recipient data; an empty string sends neither field.
        if (!contacts.equals("")) {
            params.put("is_gift", "1");
            params.put("gift_recipient_data", contacts);
        }


        Gson gson = new Gson();

        List<OrderProductToSendToServer> productsList = new ArrayList<>();
        // Converts each cart Product into the slimmer OrderProductToSendToServer, keeping the cart
        // order.
        for (int i = 0; i < order.getProducts().size(); i++) {
            Product currentProduct = order.getProducts().get(i);
            Timber.d("currentProduct %s", currentProduct);
            OrderProductToSendToServer productToSend;
            // A variant id of 0 or below means no variant was chosen, so null is passed; e.g.
            // variant 9 is sent as "9", variant 0 as null.
            if (currentProduct.getVarientId() > 0)
                productToSend = new OrderProductToSendToServer(currentProduct.getId(), currentProduct.getCount(), String.valueOf(currentProduct.getVarientId()));
            else
                productToSend = new OrderProductToSendToServer(currentProduct.getId(), currentProduct.getCount(), null);

            // Reservation date and time are copied only when a date is set. The time is copied as
            // is, even if empty.
            if (!TextUtils.isEmpty(currentProduct.getReservationDate())) {
                productToSend.setReservationDate(currentProduct.getReservationDate());
                productToSend.setReservationTime(currentProduct.getReservationTime());
            }

            Log.e("++++++ ", "getAttached_text_value: " + currentProduct.getAttached_text_value());
            // Attached text is kept only for gift orders; otherwise, and when a gift product has
            // no text, an empty string is sent so the field is always present.
            if (!contacts.equals("")) {
                if (currentProduct.getAttached_text_value() != null)
                    productToSend.setAttached_text(currentProduct.getAttached_text_value());
                else productToSend.setAttached_text("");
            } else {
                productToSend.setAttached_text("");
            }

            productsList.add(productToSend);
        }
        Logger.json(gson.toJson(productsList));
        // Example: two lines give a string like [{...},{...}] inside a single form field, not a
        // nested form structure.
        params.put("products", gson.toJson(productsList));
        // notes is put even when null.
        params.put("notes", order.getNote());

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/order", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Confirms payment for an already created order, using its id, payment method and whichever of
     * tap_id and payment_id are set. Requires a logged-in user.
     */
    public static void AddConfirmPayment(Context context, Order order, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("device_type", "android");
        params.put("order_id", "" + order.getId());
        // "" + makes a null payment method the text "null" rather than omitting it.
        params.put("payment_method", "" + order.getPaymentMethod());
        if (order.getTapId() != null) params.put("tap_id", "" + order.getTapId());
        if (order.getPayment_id() != null) params.put("payment_id", "" + order.getPayment_id());
        Gson gson = new Gson();
        Log.e("**** ", "params: " + gson.toJson(params));
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/confirmOrderPayment", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("**** ", "response: " + "AddConfirmPayment \n " + response);
                        // Runs the 401 check before the listener, so a session that expired during
                        // payment still triggers UserLogout.
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Sends a contact message. message.getUser() must be non-null; its name, mobile, email and
     * country id are sent along with the content. No token is sent, so guests can use it.
     */
    public static void contactUs(Context context, Message message, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        params.put("full_name", message.getUser().getFullName());
        params.put("phone", message.getUser().getMobile());
        params.put("email", message.getUser().getEmail());
        params.put("content", message.getContent());
        params.put("country_id", "" + message.getUser().getCountryID());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/contactUs", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * PUTs profile changes with only the fields that are set. When no user is held, params stay
     * empty and no token is added, yet the request is still sent.
     */
    public static void updateProfile(Context context, User currentUser, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null) {
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
            // Each field below is skipped when null or empty, so the server only receives fields
            // that the caller filled in.
            if (currentUser.getFirstName() != null && !currentUser.getFirstName().isEmpty())
                params.put("name", currentUser.getFirstName());
            if (currentUser.getGender() != null && !currentUser.getGender().isEmpty())
                params.put("gender", currentUser.getGender());
            if (currentUser.getCountryID() != null) params.put("country_id", "" + currentUser.getCountryID());
            if (currentUser.getMobile() != null && !currentUser.getMobile().isEmpty())
                params.put("mobile", currentUser.getMobile());
            if (currentUser.getEmail() != null && !currentUser.getEmail().isEmpty())
                params.put("email", currentUser.getEmail());
            if (currentUser.getBirthday() != null && !currentUser.getBirthday().isEmpty())
                params.put("birthday", currentUser.getBirthday());
            // A password change is sent only when the old password is present;
            // password_confirmation is filled from the same new password, so the two always match.
            if (currentUser.getLast_password() != null && !currentUser.getLast_password().isEmpty()) {
                params.put("old_password", currentUser.getLast_password());
                params.put("password", currentUser.getPassword());
                params.put("password_confirmation", currentUser.getPassword());
            }

            // The FCM token and device_type travel together, only when a token holder exists.
            if (currentUser.getUserFcmToken() != null) {
                params.put("fcm_token", currentUser.getUserFcmToken().getFcmToken());
                params.put("device_type", "android");
            }
            if (currentUser.getAllowNotifi() != null && !currentUser.getAllowNotifi().isEmpty())
                params.put("allow_notifi", currentUser.getAllowNotifi());

            // A missing or empty stored language falls back to "ar"; otherwise the stored code,
            // e.g. "en", is sent.
            if (TextUtils.isEmpty(AppConst.getPreferences(context).getString(Language.KEY(), "")))
                params.put("lang", "ar");
            else {
                String lang = AppConst.getPreferences(context).getString(Language.KEY(), "ar");
                params.put("lang", lang);
            }
        }
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/profile", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Creates a delivery address for the logged-in user. Every field is turned to text with "" +,
     * so nulls are sent as "null".
     */
    public static void addDeliveryAddresses(Context context, DeliveryAddress address, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;

        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("title", "" + address.getTitle());
        // The address's region value is what the server receives as city_id.
        params.put("city_id", "" + address.getRegion());
        params.put("details", "" + address.getDetails());
        params.put("lat", "" + address.getLat());
        params.put("lng", "" + address.getLng());
        params.put("phone", "" + address.getPhone());
        params.put("is_default", "" + address.getIsDefault());
        params.put("type", "" + address.getType());
        params.put("country_id", "" + address.getCountryID());
        // neighborhood_id is sent only when the neighbourhood text is non-empty.
        if (!TextUtils.isEmpty(address.getNeighborhoodString()))
            params.put("neighborhood_id", "" + address.getNeighborhoodString());

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/deliveryAddresses", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Sends the same field set as addDeliveryAddresses, but as a PUT to the address's own id, so
     * the address must already carry its server id.
     */
    public static void updateDeliveryAddresses(Context context, DeliveryAddress address, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("title", "" + address.getTitle());
        params.put("city_id", "" + address.getRegion());
        params.put("details", "" + address.getDetails());
        params.put("lat", "" + address.getLat());
        params.put("lng", "" + address.getLng());
        params.put("phone", "" + address.getPhone());
        params.put("is_default", "" + address.getIsDefault());
        params.put("type", "" + address.getType());
        params.put("country_id", "" + address.getCountryID());
        if (!TextUtils.isEmpty(address.getNeighborhoodString()))
            params.put("neighborhood_id", "" + address.getNeighborhoodString());


        // Example: an address with id 42 is updated at deliveryAddresses/42.
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/deliveryAddresses/" + address.getId(), params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Deletes the address identified by address.getId() with a DELETE and an empty body; the other
     * fields of the address are not sent.
     */
    public static void deleteDeliveryAddresses(Context context, DeliveryAddress address, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.DELETE, "https://shop-api.example/api/v9/STORE_ID/deliveryAddresses/" + address.getId(), params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Fetches one page of the user's saved addresses; without a logged-in user it returns and the
     * listener is not called.
     */
    public static void getDeliveryAddresses(Context context, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/deliveryAddresses?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * GETs a single order by its id string in the path, e.g. order/105; the id is not encoded, so
     * it must be path-safe.
     */
    public static void getOrderDetails(Context context, String order_id, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/order/" + order_id, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Uploads a bank-transfer proof for an order: account, number, amount, owner name, date and an
     * image. Requires a logged-in user.
     */
    public static void addBankTransfer(Context context, BankAccount bankAccount, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("bank_account_id", bankAccount.getBank_account_id());
        params.put("number", bankAccount.getNumber());
        params.put("amount", bankAccount.getAmount());
        params.put("account_owner_name", bankAccount.getAccount_owner_name());
        params.put("date", bankAccount.getDate());
        // getImg() is expected to be bare base64 data; the data-URI prefix declaring PNG is added
        // here.
        params.put("photo", "data:image/png;base64," + bankAccount.getImg());

        // The order id sits in the path, e.g. order/105/base64BankTransfer.
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/order/" + bankAccount.getOrderId() + "/base64BankTransfer", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Fetches the data the order form needs, for the logged-in user only; a 401 reply posts
     * UserLogout before the listener runs.
     */
    public static void getAddOrderRequiredData(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());


        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/addOrderRequiredData", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Fetches shipping methods for a city, with an optional neighbourhood filter. Requires a
     * logged-in user.
     */
    public static void shippingMethodsByCity(Context context, String cityId, String neighborhood_id, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        String api = "https://shop-api.example/api/v9/STORE_ID/shippingMethodsByCity/" + cityId;
        // Example: city "3" with neighbourhood "8" gives
        // shippingMethodsByCity/3?neighborhood_id=8; a null neighbourhood gives
        // shippingMethodsByCity/3.
        if (neighborhood_id != null)
            api = "https://shop-api.example/api/v9/STORE_ID/shippingMethodsByCity/" + cityId + "?neighborhood_id=" + neighborhood_id;

        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, api, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }


    /**
     * Fetches one page of the user's favourites; note the page argument comes before the context
     * here.
     */
    public static void getFavorites(int page, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/favorites?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Fetches one page of orders in one status bucket for the logged-in user.
     */
    public static void getOrder(Context context, int page, int status, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        String urlRequired;
        // status 1 is new, 2 processing, 3 completed; any other value, e.g. 0 or 4, selects the
        // rejected list.
        if (status == 1) urlRequired = "https://shop-api.example/api/v9/STORE_ID/orders/new";
        else if (status == 2) urlRequired = "https://shop-api.example/api/v9/STORE_ID/orders/processing";
        else if (status == 3) urlRequired = "https://shop-api.example/api/v9/STORE_ID/orders/completed";
        else urlRequired = "https://shop-api.example/api/v9/STORE_ID/orders/rejected";
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, urlRequired + "?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs the logged-in user's ratings with the bearer token, running the 401 check first.
     */
    public static void getRatings(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/ratings", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Searches products by keyword. orderBy must be non-null.
     */
    public static void getSearchResults(Context context, String keyword, String orderBy, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        String orderByParm = "";
        // Example: keyword "red shoes", empty orderBy, page 3 gives search?q=red%20shoes&page=3;
        // orderBy "price" inserts &orderBy=price before the page.
        if (!orderBy.isEmpty()) orderByParm = "&orderBy=" + orderBy + "&page=" + page;
        else orderByParm = "&page=" + page;

        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        // Uri.encode escapes spaces and reserved characters so the keyword stays one query value.
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/search?q=" + Uri.encode(keyword) + orderByParm, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Same query building as getSearchResults, but against the favourites endpoint, so results are
     * limited to the user's favourites. The token is added only when a user is held.
     */
    public static void getFavsSearchResults(Context context, String keyword, String orderBy, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        String orderByParm = "";
        if (!orderBy.isEmpty()) orderByParm = "&orderBy=" + orderBy + "&page=" + page;
        else orderByParm = "&page=" + page;

        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/favorites?q=" + Uri.encode(keyword) + orderByParm, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs the store's bank accounts with the standard headers only; no login is needed.
     */
    public static void getBanksAccounts(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/banksAccounts", new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Fetches the bank-transfer records of one order. There is no user null check, so MyApp.USER
     * must be set before calling.
     */
    public static void getMyBanksAccounts(Context context, String orderId, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        // Example: orderId "105" gives order/105/bankTransfer.
        String url = "https://shop-api.example/api/v9/STORE_ID/order/" + orderId + "/bankTransfer";
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, url, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs the full city list without a token.
     */
    public static void getCities(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/cities", new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * GETs the cities of one country, e.g. countryCities/5 for countryId 5; the country id comes
     * first in the argument list.
     */
    public static void getCountryCities(int countryId, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        String url = "https://shop-api.example/api/v9/STORE_ID/countryCities/" + countryId;

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, url, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }


    /**
     * Appends city_id as a query parameter to the URL.Neighborhoods_URL constant; e.g. city 3 adds
     * ?city_id=3.
     */
    public static void getNeighborhoods(int city_id, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.Neighborhoods_URL + "?city_id=" + city_id, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });

    }

    /**
     * Posts a store rating and comment for the logged-in user; both are sent as text, so a null
     * comment becomes "null".
     */
    public static void addReview(Context context, Review review, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("rate", "" + review.getRateValue());
        params.put("comment", "" + review.getComment());

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/storeRate", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Asks the server to validate a promo code against the cart total passed in as text. Requires
     * a logged-in user; the reply goes straight to the listener without the 401 check.
     */
    public static void checkCoupon(Context context, String couponCode, String grandProductsPrices, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        params.put("promo_code", couponCode);
        params.put("grand_products_prices", grandProductsPrices);

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/coupon", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Fetches trade marks for a set of main categories, with no token.
     */
    public static void getCategoriesTradeMarks(List<Integer> mainCategories, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;

        Map<String, String> header = getHeader(context);
        Map<String, String> params = new HashMap<>();
        Timber.d("main_categories %s", mainCategories);

        // The id list is sent as one JSON string, e.g. [3,5] becomes the value "[3,5]"; an empty
        // list sends "[]".
        params.put("main_categories", new Gson().toJson(mainCategories));
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, URL.getCategoriesTradeMarks_URL, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Fetches filter options. Only an id above 0 is sent as mainCategoryId; 0 or a negative id
     * requests the endpoint without it.
     */
    public static void getFilterItems(int mainCategoryId, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;

        Map<String, String> header = getHeader(context);
        String url = "https://shop-api.example/api/v9/STORE_ID/filterItems";
        if (mainCategoryId > 0)
            url = "https://shop-api.example/api/v9/STORE_ID/filterItems?mainCategoryId=" + mainCategoryId;
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, url, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * POSTs the caller's filter map as the body and puts the page in the query string; the token
     * is added only when a user is logged in.
     */
    public static void getProductsFromFilter(Context context, int page, Map<String, String> params, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;

        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());


        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/productsFilter?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Uses sendPostRequest, which takes no header map, so this call carries no language, currency
     * or token headers; the body is empty.
     */
    public static void Test(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;

        HashMap<String, String> params = new HashMap<>();


        UserOperations.getInstance(context).sendPostRequest("https://shop-api.example/api/v9/STORE_ID/test", params,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Asks the server to rebuild a cart from past order lines. Requires a logged-in user.
     */
    public static void reorder(Context context, ArrayList<Integer> productsIds, ArrayList<Integer> variantsIds, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        if (MyApp.USER != null)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());

        String strVariantsIds = "";
        String strProductsIds = "";
        // Joins ids with commas; e.g. [4, 7, 9] becomes "4,7,9," before the trailing comma is
        // removed.
        for (int i = 0; i < productsIds.size(); i++) {
            strProductsIds = strProductsIds + productsIds.get(i) + ",";
        }
        // Drop the trailing comma
        if (strProductsIds.length() > 0)
            strProductsIds = strProductsIds.substring(0, strProductsIds.length() - 1);


        for (int i = 0; i < variantsIds.size(); i++) {
            strVariantsIds = strVariantsIds + variantsIds.get(i) + ",";
        }

        // variants_ids is sent only when at least one variant id exists; e.g. [2, 5] becomes
        // "[2,5]".
        if (!strVariantsIds.isEmpty())
            params.put("variants_ids", "[" + strVariantsIds.substring(0, strVariantsIds.length() - 1) + "]");
        // products_ids is always sent; an empty product list gives "[]".
        params.put("products_ids", "[" + strProductsIds + "]");

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/reorder", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Fetches one page of notifications for guests and users alike. The token is added only when
     * preferences report a login and MyApp.USER is also set, so a stale login flag alone cannot
     * cause a null dereference.
     */
    public static void getAllNotifications(MyPreferences preferences, Context context, int page, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        boolean isUserLoggedIn = preferences.isUserLogin();
        if (isUserLoggedIn)
            if (MyApp.USER != null)
                header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());


        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/allNotifications?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * PUTs to notification/{id} with an empty body. Returns without a callback when no user is
     * held; the token is added only when preferences also report a login.
     */
    public static void readNotifications(MyPreferences preferences, Context context, int id, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        boolean isUserLoggedIn = preferences.isUserLogin();
        if (isUserLoggedIn)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.PUT, "https://shop-api.example/api/v9/STORE_ID/notification/" + id, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * GETs the unread notifications. Needs MyApp.USER set; the bearer token is added only when the
     * preferences flag also says the user is logged in.
     */
    public static void getUnreadNotifications(MyPreferences preferences, Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        if (MyApp.USER == null) return;
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        boolean isUserLoggedIn = preferences.isUserLogin();
        if (isUserLoggedIn)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());


        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, "https://shop-api.example/api/v9/STORE_ID/unreadNotifications", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        removeUserData(response, context);
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * Sends the chosen option-content ids for a product so the server can resolve that
     * combination. contentsList must be non-null; its ids are sent as a JSON array in their list
     * order, e.g. "[11,14]".
     */
    public static void getOptionsContents(Context context, int productId, List<OptionContent> contentsList, OnFetchDataListener onFetchDataListener) {
        if (context == null) return;
        Map<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        List<Integer> contentsListIds = new ArrayList<>();
        for (OptionContent current_content : contentsList) {
            contentsListIds.add(current_content.getId());
        }
        params.put("options_contents_ids", new Gson().toJson(contentsListIds));

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.POST, "https://shop-api.example/api/v9/STORE_ID/product/" + productId + "/getOptionsContents", params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchDataListener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchDataListener.onFail(error);
                    }
                });
    }

    /**
     * GETs the store's shipping and payment settings from a URL constant, using the standard
     * headers and no token.
     */
    public static void getStoreShippingAndPayments(Context context, OnFetchDataListener onFetchDataListener) {
        if (context == null) return;
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);

        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.storeShippingAndPayments_URL, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchDataListener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchDataListener.onFail(error);
                    }
                });
    }


    /**
     * Fetches the free-shipping method. When preferences report a login, MyApp.USER must be
     * non-null or the token line throws.
     */
    public static void getFreeShippingMethod(MyPreferences preferences, Context context, OnFetchDataListener onFetchDataListener) {
        if (context == null) return;
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        boolean isUserLoggedIn = preferences.isUserLogin();
        if (isUserLoggedIn)
            header.put("Authorization", "Bearer " + MyApp.USER.getApiToken());
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.freeShippingMethod_URL, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchDataListener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchDataListener.onFail(error);
                    }
                });
    }

    /**
     * GETs one page of store ratings, appending ?page= to the URL.storeRatings constant, with no
     * token.
     */
    public static void getAllReviews(int page, Context context, OnFetchDataListener onFetchDataListener) {
        if (context == null) return;
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.storeRatings + "?page=" + page, params, header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchDataListener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchDataListener.onFail(error);
                    }
                });
    }

    /**
     * GETs the country list from a URL constant, with the standard headers only.
     */
    public static void getCountries(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.countries_URL, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }


    /**
     * Posts a raw JSON string body to the checkout URL constant, authorised by the key passed in
     * rather than the user's token.
     */
    public static void checkoutTabbyPayment(Context context, String key, String params, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        // A fresh map is used instead of getHeader, so no Accept, language or currency headers go
        // to this endpoint.
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + key);
        Logger.e("Json Body");
        Logger.json(params);
        UserOperations.getInstance(context).sendPostBodyWithHeader(URL.tabby_checkout_URL, header, params,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }

    /**
     * GETs the store's pages from a URL constant with the standard headers; no login is needed.
     */
    public static void getPages(Context context, OnFetchDataListener onFetchData_listener) {
        if (context == null) return;
        Map<String, String> header = getHeader(context);
        UserOperations.getInstance(context).sendRequestWithHeader(Request.Method.GET, URL.pages_URL, new HashMap<>(), header,
                new OnLoadFinished() {
                    @Override
                    public void onSuccess(String response) {
                        onFetchData_listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        onFetchData_listener.onFail(error);
                    }
                });
    }
}
