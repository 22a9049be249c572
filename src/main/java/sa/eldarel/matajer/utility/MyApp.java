/*
 * Runs once per process before any activity, so its setup is in place for every screen.
 */
package sa.eldarel.matajer.utility;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import sa.eldarel.matajer.models.User.User;

/**
 * The app's start: sets up what every request needs before the first one is sent.
 */
public class MyApp extends Application {

    /**
     * The signed-in user, or null for a guest.
     */
    public static User USER;

    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk must be built before any Hawk get or put.
        Hawk.init(this).build();
    }
}
