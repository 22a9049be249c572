/*
 * One ordered product as Gson reads it from an order's products array, with getters only.
 */
package sa.eldarel.matajer.models;

import com.google.gson.annotations.SerializedName;

public class Product {

    private int id;
    private int count;
    /**
     * An int, so a missing variant_id reads as 0, the same as an explicit 0.
     */
    @SerializedName("variant_id")
    private int varientId;
    @SerializedName("reservation_date")
    private String reservationDate;
    @SerializedName("reservation_time")
    private String reservationTime;
    /**
     * Read from the key attached_text_value, the field's own name.
     */
    private String attached_text_value;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public int getVarientId() {
        return varientId;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getAttached_text_value() {
        return attached_text_value;
    }
}
