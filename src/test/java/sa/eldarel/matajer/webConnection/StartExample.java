/*
 * Runs two calls in order, sign-in and then page 1 of home, and prints each reply; it makes no
 * assertions of its own.
 */
package sa.eldarel.matajer.webConnection;

import org.junit.Test;

/**
 * The app started under Robolectric against the stand-in server: signs in, keeps the returned
 * user in MyApp.USER, loads the home page and prints both replies. Not part of the test run; the
 * README says how to run it.
 */
public class StartExample extends ServerCase {

    @Test
    public void signInAndLoadHome() throws Exception {
        System.out.println("Login: " + signIn());
        System.out.println("Home: " + echo(l -> WebServiceFunctions.getHome(context, 1, l)));
    }
}
