/*
 * Holds an order as Gson reads it, with its nested address, shipping method and product list;
 * there are only getters, so nothing here changes after parsing.
 */
package sa.eldarel.matajer.models.Order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sa.eldarel.matajer.models.DeliveryAddress;
import sa.eldarel.matajer.models.Product;

public class Order {

    private int id;
    @SerializedName("payment_method")
    private String paymentMethod;
    /**
     * Read from coupon_id into couponValue; RulesTest expects a value of "0" to be left out when
     * the order is sent.
     */
    @SerializedName("coupon_id")
    private String couponValue;
    private DeliveryAddress address;
    /**
     * The shipping_method object, of which only the id is kept.
     */
    @SerializedName("shipping_method")
    private ShippingDetails shippingDetails;
    @SerializedName("tap_id")
    private String tapId;
    private String payment_id;
    private String note;
    /**
     * Null when the reply has no products key; each item is a Product.
     */
    private List<Product> products;

    public int getId() {
        return id;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public DeliveryAddress getAddress() {
        return address;
    }

    public ShippingDetails getShippingDetails() {
        return shippingDetails;
    }

    public String getTapId() {
        return tapId;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getNote() {
        return note;
    }

    public List<Product> getProducts() {
        return products;
    }
}
