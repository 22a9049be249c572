/*
 * Checks the rules beneath the calls: which replies count as a refused token, how an order's
 * products become one JSON text in a form field, what updateProfile may send, and that
 * members-only calls stay silent for a guest. Each test starts signed out and calls signIn only
 * where it needs a token.
 */
package sa.eldarel.matajer.webConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import sa.eldarel.matajer.models.DeliveryAddress;
import sa.eldarel.matajer.models.Order.Order;
import sa.eldarel.matajer.models.User.User;
import sa.eldarel.matajer.utility.MyPreferences;
import sa.eldarel.matajer.webConnection.interfaces.OnFetchDataListener;

/**
 * The rules that the jobs rest on.
 */
public class RulesTest extends ServerCase {

    @Test
    public void onlyStatusFalseWith401PostsTheLogout() throws Exception {
        // removeUserData is private, so it is looked up by its (String, Context) signature and
        // opened by reflection.
        Method removeUserData = WebServiceFunctions.class.getDeclaredMethod("removeUserData", String.class, Context.class);
        removeUserData.setAccessible(true);
        // Each reply lacks one part of the rule: status true, another code, no code, or text that
        // is not JSON. Each must post nothing, and the reply serves as the assert's message.
        for (String reply : new String[]{"{\"status\": true, \"status_code\": 401}", "{\"status\": false, \"status_code\": 422}",
                "{\"status\": false}", "<html>Unauthorized</html>"}) {
            removeUserData.invoke(null, reply, context);
            assertNull(reply, EventBus.getDefault().getStickyEvent(UserLogout.class));
        }
        // Null is the invoke target because the method is static; with both parts present the
        // sticky event appears.
        removeUserData.invoke(null, "{\"status\": false, \"status_code\": 401}", context);
        assertNotNull(EventBus.getDefault().getStickyEvent(UserLogout.class));
    }

    @Test
    public void orderProductsAreSentAsOneJsonText() throws Exception {
        signIn();
        Order order = from("{payment_method: 'cash', coupon_id: '0', note: 'Ring twice', products: ["
                + "{id: 12, count: 2, variant_id: 5, reservation_date: '2026-12-20', reservation_time: '10:00', attached_text_value: 'For you'},"
                + "{id: 13, count: 1, variant_id: 0, reservation_time: '11:00'}]}", Order.class);

        // An empty recipient text makes a plain order.
        JSONObject plain = echo(l -> WebServiceFunctions.AddOrder(context, order, "", l));
        // A coupon_id of "0" is not sent.
        assertFalse(params(plain).has("coupon_id"));
        assertFalse(params(plain).has("is_gift"));
        // products is one form field holding a JSON array as text, parsed here to look at its
        // items.
        JSONArray products = new JSONArray(params(plain).getString("products"));
        JSONObject first = products.getJSONObject(0);
        JSONObject second = products.getJSONObject(1);
        // The variant 5 comes back as the text "5".
        assertEquals("5", first.getString("variant_id"));
        assertEquals("10:00", first.getString("reservation_time"));
        // A plain order sends attached_text empty even though the product has text.
        assertEquals("", first.getString("attached_text"));
        // Variant 0 leaves variant_id out, and here a time without a date is left out too.
        assertFalse(second.has("variant_id"));
        assertFalse(second.has("reservation_time"));

        // A non-empty recipient text turns the order into a gift, with is_gift "1" and the text
        // under gift_recipient_data.
        JSONObject gift = echo(l -> WebServiceFunctions.AddOrder(context, order, "Nora 500000003", l));
        assertEquals("1", params(gift).getString("is_gift"));
        assertEquals("Nora 500000003", params(gift).getString("gift_recipient_data"));
        JSONArray giftProducts = new JSONArray(params(gift).getString("products"));
        // Only a gift carries the product's attached text; a product without one still sends "".
        assertEquals("For you", giftProducts.getJSONObject(0).getString("attached_text"));
        assertEquals("", giftProducts.getJSONObject(1).getString("attached_text"));
    }

    @Test
    public void updateProfileSendsOnlyWhatItMay() throws Exception {
        User changes = from("{name: 'Sara', password: 'new-secret'}", User.class);
        // As a guest nothing goes out, neither form fields nor a token, yet a reply still arrives.
        JSONObject guest = echo(l -> WebServiceFunctions.updateProfile(context, changes, l));
        assertEquals(0, params(guest).length());
        assertNull(header(guest, "Authorization"));

        signIn();
        JSONObject noOldPassword = echo(l -> WebServiceFunctions.updateProfile(context, changes, l));
        // A new password without last_password is dropped.
        assertFalse(params(noOldPassword).has("password"));
        // The value is "ar" because no language is stored in this test.
        assertEquals("ar", params(noOldPassword).getString("lang"));
        User withOld = from("{last_password: 'secret', password: 'new-secret'}", User.class);
        JSONObject passwordChange = echo(l -> WebServiceFunctions.updateProfile(context, withOld, l));
        // last_password goes out as old_password, and password is sent again as
        // password_confirmation.
        assertEquals("secret", params(passwordChange).getString("old_password"));
        assertEquals("new-secret", params(passwordChange).getString("password_confirmation"));
    }

    @Test
    public void membersOnlyCallsWaitForAUser() throws Exception {
        DeliveryAddress address = from("{id: 5}", DeliveryAddress.class);
        List<Consumer<OnFetchDataListener>> calls = List.of(
                l -> WebServiceFunctions.Logout(context, l),
                l -> WebServiceFunctions.DeleteAccount(context, l),
                l -> WebServiceFunctions.addToFavorites(context, 12, l),
                l -> WebServiceFunctions.getFavorites(1, context, l),
                l -> WebServiceFunctions.getDeliveryAddresses(context, 1, l),
                l -> WebServiceFunctions.deleteDeliveryAddresses(context, address, l),
                l -> WebServiceFunctions.getOrder(context, 1, 1, l),
                l -> WebServiceFunctions.reorder(context, new ArrayList<>(), new ArrayList<>(), l),
                l -> WebServiceFunctions.getUnreadNotifications(new MyPreferences(context), context, l));
        // All nine calls share one Reply; after the one-second wait both fields are still null, so
        // none of them answered a guest.
        Reply reply = send(l -> calls.forEach(call -> call.accept(l)), 1000);
        assertTrue(reply.success == null && reply.fail == null);
    }
}
