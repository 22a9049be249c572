/*
 * Only the id is kept; Gson skips the object's other keys.
 */
package sa.eldarel.matajer.models.Order;

/**
 * The shipping method chosen for an order, as Order.getShippingDetails() holds it.
 */
public class ShippingDetails {

    private int id;

    public int getId() {
        return id;
    }
}
