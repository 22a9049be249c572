/*
 * The product id, count and variant are fixed at construction, while the reservation date, time
 * and attached text stay null until their setters run.
 */
package sa.eldarel.matajer.models.Order;

import com.google.gson.annotations.SerializedName;

/**
 * One product of an order as Gson writes it into the "products" field; null fields are left out.
 */
public class OrderProductToSendToServer {

    @SerializedName("product_id")
    private final int productId;
    private final int count;
    @SerializedName("variant_id")
    private final String variantId;
    @SerializedName("reservation_date")
    private String reservationDate;
    @SerializedName("reservation_time")
    private String reservationTime;
    /**
     * Written under attached_text, the field's own name.
     */
    private String attached_text;

    /**
     * Passing null for variantId keeps variant_id out of the output; productId and count are ints,
     * so they are always written, 0 included.
     */
    public OrderProductToSendToServer(int productId, int count, String variantId) {
        this.productId = productId;
        this.count = count;
        this.variantId = variantId;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public void setAttached_text(String attached_text) {
        this.attached_text = attached_text;
    }
}
