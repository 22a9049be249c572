/*
 * Holds one saved delivery address as Gson reads it, with getters only; the id is an int and reads
 * as 0 when absent, while every other field stays null.
 */
package sa.eldarel.matajer.models;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {

    private int id;
    private String title;
    /**
     * Read from city_id, not from a key named region.
     */
    @SerializedName("city_id")
    private Integer region;
    private String details;
    /**
     * Double rather than double, so a missing coordinate stays null instead of becoming 0.0.
     */
    private Double lat;
    private Double lng;
    private String phone;
    @SerializedName("is_default")
    private Integer isDefault;
    private String type;
    @SerializedName("country_id")
    private Integer countryID;
    /**
     * Held as text, so a numeric neighborhood_id arrives as its digits.
     */
    @SerializedName("neighborhood_id")
    private String neighborhoodString;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getRegion() {
        return region;
    }

    public String getDetails() {
        return details;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public String getType() {
        return type;
    }

    public Integer getCountryID() {
        return countryID;
    }

    public String getNeighborhoodString() {
        return neighborhoodString;
    }
}
