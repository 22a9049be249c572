/*
 * Gson reads the nested fcm object's fcm_token key; the field is null when the key is absent.
 */
package sa.eldarel.matajer.models.User;

import com.google.gson.annotations.SerializedName;

/**
 * The device's push token, as User.getUserFcmToken() holds it.
 */
public class UserFcmToken {

    @SerializedName("fcm_token")
    private String fcmToken;

    public String getFcmToken() {
        return fcmToken;
    }
}
