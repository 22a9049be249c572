/*
 * A rating and its comment; Gson reads the rating from rate and gives 0 when it is absent.
 */
package sa.eldarel.matajer.models.ProductDetails;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("rate")
    private float rateValue;
    private String comment;

    public float getRateValue() {
        return rateValue;
    }

    public String getComment() {
        return comment;
    }
}
