/*
 * Before each test it starts ShopServer, takes the Robolectric application as context, and clears
 * MyApp.USER and all sticky events, so no test inherits another's sign-in or logout. send runs a
 * call and pumps the main looper until the listener answers. echo, request, params and header
 * build on send to read ShopServer's echoed JSON, and signIn keeps a real token for members-only
 * calls.
 */
package sa.eldarel.matajer.webConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import sa.eldarel.matajer.models.User.User;
import sa.eldarel.matajer.utility.MyApp;
import sa.eldarel.matajer.webConnection.interfaces.OnFetchDataListener;
import stubs.ShopServer;

/**
 * The app as Robolectric starts it (MyApp from the manifest), a guest, and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected Context context;

    @Before
    public void startApp() throws Exception {
        ShopServer.start();
        context = RuntimeEnvironment.getApplication();
        // USER is static and would outlive the test, so every test starts as a guest.
        MyApp.USER = null;
        // Otherwise a UserLogout left sticky by an earlier test would still be found by
        // getStickyEvent.
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected static <T> T from(String json, Class<T> type) {
        // Gson's fromJson accepts the single-quoted, unquoted-key JSON the tests write.
        return new Gson().fromJson(json, type);
    }

    /**
     * Keeps the last answer of each kind; both null means no answer has come yet.
     */
    protected static class Reply implements OnFetchDataListener {
        String success;
        String fail;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }
    }

    /**
     * Makes the call, then runs the main looper until its listener has an answer or time is up.
     */
    protected static Reply send(Consumer<OnFetchDataListener> call, long millis) throws InterruptedException {
        Reply reply = new Reply();
        // The call starts first, then the wait begins; Volley posts its answer to the main looper,
        // which Robolectric runs only when idled.
        call.accept(reply);
        long end = System.currentTimeMillis() + millis;
        // Idles the looper and sleeps 5 ms per round; with millis 1000 the loop gives up after
        // about a second and returns a Reply with both fields null.
        while (reply.success == null && reply.fail == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply;
    }

    /**
     * The stand-in's reply handed to onSuccess.
     */
    protected static JSONObject echo(Consumer<OnFetchDataListener> call) throws Exception {
        Reply reply = send(call, 10000);
        // A fail answer, or no answer at all, fails the test here.
        assertNull(reply.fail);
        assertNotNull("no reply", reply.success);
        return new JSONObject(reply.success);
    }

    /**
     * The echo of a request that reached the stand-in with this method on a path ending in path.
     */
    protected static JSONObject request(String method, String path, Consumer<OnFetchDataListener> call) throws Exception {
        JSONObject echo = echo(call);
        // The whole echo is the failure message, so a wrong method shows what did arrive.
        assertEquals(echo.toString(), method, echo.getString("method"));
        // Only the end is compared, so "password/reset" matches any path ending in
        // "/password/reset", whatever the base URL.
        assertTrue(echo.getString("path"), echo.getString("path").endsWith("/" + path));
        return echo;
    }

    protected static JSONObject params(JSONObject echo) throws Exception {
        return echo.getJSONObject("params");
    }

    protected static JSONObject query(JSONObject echo) throws Exception {
        return echo.getJSONObject("query");
    }

    protected static String header(JSONObject echo, String name) throws Exception {
        // A header the request did not carry gives null.
        return echo.getJSONObject("headers").optString(name, null);
    }

    protected static void assertSignedIn(JSONObject echo) throws Exception {
        assertEquals("Bearer " + MyApp.USER.getApiToken(), header(echo, "Authorization"));
    }

    /**
     * Signs in by email as the app does and keeps the returned user in MyApp.USER; returns the reply.
     */
    protected JSONObject signIn() throws Exception {
        User user = from("{email: 'sara@shop.example', password: 'secret', fcm: {fcm_token: 'device'}}", User.class);
        JSONObject reply = echo(l -> WebServiceFunctions.Login(context, user, l));
        // getString gives the data.user object's JSON text, which Gson turns back into a User with
        // its api_token.
        MyApp.USER = from(reply.getJSONObject("data").getString("user"), User.class);
        return reply;
    }
}
