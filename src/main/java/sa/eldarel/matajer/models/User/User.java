/*
 * Carries a user both ways: Gson fills it from the server's user object, and the request functions
 * read its getters to build form fields. Sign-up, sign-in, profile changes and MyApp.USER all use
 * this one class, so most fields are null in any one use.
 */
package sa.eldarel.matajer.models.User;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * The tests expect the Authorization header of members' calls to be "Bearer " plus this value.
     */
    @SerializedName("api_token")
    private String apiToken;
    @SerializedName("name")
    private String firstName;
    @SerializedName("full_name")
    private String fullName;
    private String email;
    private String mobile;
    private String password;
    /**
     * RulesTest expects this to go out as old_password, and a new password to go out only when
     * this is set.
     */
    private String last_password;
    @SerializedName("operation_type")
    private String operationType;
    @SerializedName("country_id")
    private Integer countryID;
    private String gender;
    private String birthday;
    @SerializedName("allow_notifi")
    private String allowNotifi;
    @SerializedName("fcm")
    private UserFcmToken userFcmToken;

    public String getApiToken() {
        return apiToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getLast_password() {
        return last_password;
    }

    public String getOperationType() {
        return operationType;
    }

    public Integer getCountryID() {
        return countryID;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAllowNotifi() {
        return allowNotifi;
    }

    public UserFcmToken getUserFcmToken() {
        return userFcmToken;
    }
}
