/*
 * Runs each account call of WebServiceFunctions against ShopServer, which answers with the method,
 * path, form params and headers it received; request checks the method and path, and params and
 * header read that echo. signIn from ServerCase keeps a user in MyApp.USER for calls that need a
 * token. The language stored in preferences and the currency stored in Hawk decide the
 * Accept-Language and Currency-En headers. Sticky events are cleared before each test, so a
 * UserLogout found here came from this test.
 */
package sa.eldarel.matajer.webConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import sa.eldarel.matajer.R;
import sa.eldarel.matajer.models.Message;
import sa.eldarel.matajer.models.User.User;
import sa.eldarel.matajer.utility.AppConst;
import sa.eldarel.matajer.utility.language.Language;
import stubs.ShopServer;

/**
 * The account's calls and the headers that every request carries.
 */
public class AccountJobsTest extends ServerCase {

    @Test
    public void signUpAndSignIn() throws Exception {
        User newUser = from("{name: 'Sara', email: 'sara@shop.example', password: 'secret', operation_type: 'email',"
                + " country_id: 966, fcm: {fcm_token: 'device'}}", User.class);
        JSONObject registered = request("POST", "register", l -> WebServiceFunctions.Register(context, newUser, l));
        assertEquals("Sara", params(registered).getString("name"));
        // The nested fcm object goes out flattened, with the token as a top-level fcm_token param.
        assertEquals("device", params(registered).getString("fcm_token"));
        // The returned user carries a non-empty api_token, the value that signIn keeps for later
        // calls.
        assertFalse(registered.getJSONObject("data").getJSONObject("user").getString("api_token").isEmpty());

        // The country goes with a mobile username only
        User byEmail = from("{email: 'sara@shop.example', password: 'secret', country_id: 966, fcm: {fcm_token: 'device'}}", User.class);
        JSONObject emailLogin = request("POST", "login", l -> WebServiceFunctions.Login(context, byEmail, l));
        assertFalse(params(emailLogin).has("country_id"));
        assertFalse(emailLogin.getJSONObject("data").getJSONObject("user").getString("api_token").isEmpty());
        // The same login with digits in the email field; they are expected under username,
        // together with the country.
        User byMobile = from("{email: '500000001', password: 'secret', country_id: 966, fcm: {fcm_token: 'device'}}", User.class);
        JSONObject mobileLogin = request("POST", "login", l -> WebServiceFunctions.Login(context, byMobile, l));
        assertEquals("500000001", params(mobileLogin).getString("username"));
        assertEquals("966", params(mobileLogin).getString("country_id"));

        // The mobile and country are passed as arguments; the int 966 arrives as the text "966",
        // since every form param is a string.
        JSONObject account = request("POST", "check-user-account", l -> WebServiceFunctions.checkUserAccount(context, "500000001", 966, l));
        assertEquals("966", params(account).getString("country_id"));
        Map<String, String> code = new HashMap<>();
        code.put("code", "1234");
        JSONObject checked = request("POST", "check-mobile-code", l -> WebServiceFunctions.checkMobileCode(context, code, l));
        // The call adds device_type itself; the map held only code.
        assertEquals("android", params(checked).getString("device_type"));
        assertEquals("1234", params(checked).getString("code"));
        JSONObject completed = request("POST", "complete-user-profile", l -> WebServiceFunctions.completeUserProfile(context, Map.of("name", "Sara"), l));
        assertEquals("Sara", params(completed).getString("name"));
    }

    @Test
    public void passwordRecovery() throws Exception {
        JSONObject forgot = request("POST", "password/forgot", l -> WebServiceFunctions.ForgetPassword(context, "500000001", l));
        // ForgetPassword sends the number under the key email.
        assertEquals("500000001", params(forgot).getString("email"));
        // The reset goes out as PUT; the third and fourth arguments are the new password and its
        // confirmation, and the fourth is read back here from password_confirmation.
        JSONObject reset = request("PUT", "password/reset", l -> WebServiceFunctions.ResetPassword(context, "500000001", "1234", "new-secret", "new-secret", l));
        assertEquals("1234", params(reset).getString("code"));
        assertEquals("new-secret", params(reset).getString("password_confirmation"));
    }

    @Test
    public void profileAndMobileChange() throws Exception {
        signIn();
        // Stored before the call, this "en" is expected back as the lang form field.
        AppConst.getPreferences(context).edit().putString(Language.KEY(), "en").commit();
        User changes = from("{name: 'Sara', gender: 'female'}", User.class);
        JSONObject profile = request("PUT", "profile", l -> WebServiceFunctions.updateProfile(context, changes, l));
        // Authorization must be "Bearer " plus the token that signIn kept.
        assertSignedIn(profile);
        assertEquals("Sara", params(profile).getString("name"));
        assertEquals("en", params(profile).getString("lang"));

        JSONObject mobile = request("PUT", "updateMobile", l -> WebServiceFunctions.updateMobile(context, Map.of("mobile", "500000002"), l));
        assertSignedIn(mobile);
        assertEquals("500000002", params(mobile).getString("mobile"));
        // Through AndroidNetworking: the listener gets the parsed JSON back as text
        JSONObject verified = request("PUT", "verifyCodeUpdateMobile", l -> WebServiceFunctions.verifyCodeUpdateMobile(context, Map.of("code", "1234"), l));
        assertSignedIn(verified);
        assertEquals("1234", params(verified).getString("code"));
    }

    @Test
    public void verifyCodeUpdateMobileFailsWithTheAppsText() throws Exception {
        signIn();
        // With the server stopped the request cannot connect, and onFail is expected to get the
        // app's errorFromServer string rather than a library error text.
        ShopServer.stop();
        try {
            // Ten seconds gives the failed connection time to reach onFail.
            Reply reply = send(l -> WebServiceFunctions.verifyCodeUpdateMobile(context, Map.of("code", "1234"), l), 10000);
            assertEquals(context.getString(R.string.errorFromServer), reply.fail);
        } finally {
            // Restarted in finally, so the server runs again even when the assertion throws.
            ShopServer.start();
        }
    }

    @Test
    public void endingTheSession() throws Exception {
        signIn();
        JSONObject loggedOut = request("GET", "logout", l -> WebServiceFunctions.Logout(context, l));
        assertTrue(loggedOut.getBoolean("status"));
        // A successful logout reply posts no UserLogout.
        assertNull(EventBus.getDefault().getStickyEvent(UserLogout.class));
        // The token is revoked now: a members' call posts the logout
        JSONObject refused = echo(l -> WebServiceFunctions.getFavorites(1, context, l));
        assertEquals(401, refused.getInt("status_code"));
        // removeStickyEvent returns the event and also clears it, so the second half starts with
        // none.
        assertNotNull(EventBus.getDefault().removeStickyEvent(UserLogout.class));

        // A fresh sign-in gets a new token for the account deletion.
        signIn();
        JSONObject deleted = request("DELETE", "account/destroy", l -> WebServiceFunctions.DeleteAccount(context, l));
        assertTrue(deleted.getBoolean("status"));
        assertEquals(401, echo(l -> WebServiceFunctions.getRatings(context, l)).getInt("status_code"));
        // This event stays posted; startApp clears it before the next test.
        assertNotNull(EventBus.getDefault().getStickyEvent(UserLogout.class));
    }

    @Test
    public void contactCurrencyAndHeaders() throws Exception {
        Message message = from("{content: 'Hello', user: {full_name: 'Sara Ali', mobile: '500000001',"
                + " email: 'sara@shop.example', country_id: 966}}", Message.class);
        JSONObject contact = request("POST", "contactUs", l -> WebServiceFunctions.contactUs(context, message, l));
        // full_name comes from the message's nested user.
        assertEquals("Sara Ali", params(contact).getString("full_name"));
        assertEquals("Hello", params(contact).getString("content"));
        // Arabic while no language is stored, no currency until one is stored in Hawk
        assertEquals("ar", header(contact, "Accept-Language"));
        assertNull(header(contact, "Currency-En"));

        // Once a language and a currency are stored, the next request is expected to carry both
        // headers.
        AppConst.getPreferences(context).edit().putString(Language.KEY(), "en").commit();
        Hawk.put("Currency-En", "SAR");
        JSONObject currency = request("PUT", "currency", l -> WebServiceFunctions.setCurrency(context, 966, l));
        assertEquals("966", params(currency).getString("country_id"));
        assertEquals("en", header(currency, "Accept-Language"));
        assertEquals("SAR", header(currency, "Currency-En"));
        // No one is signed in here, so no Authorization header goes out.
        assertNull(header(currency, "Authorization"));

        // Test is expected to send neither of the headers that the other calls carry.
        JSONObject test = request("POST", "test", l -> WebServiceFunctions.Test(context, l));
        assertNull(header(test, "Accept-Language"));
        assertNull(header(test, "Currency-En"));
    }
}
