/*
 * Reads the sign-in flag from the same preferences file that AppConst hands out.
 */
package sa.eldarel.matajer.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {

    public static final String IS_USER_LOGIN = "isUserLogin";

    private final SharedPreferences preferences;

    public MyPreferences(Context context) {
        preferences = AppConst.getPreferences(context);
    }

    public boolean isUserLogin() {
        // Returns false until something stores true under this key.
        return preferences.getBoolean(IS_USER_LOGIN, false);
    }
}
