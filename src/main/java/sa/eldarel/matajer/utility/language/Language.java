/*
 * Names the preferences key that AppConst and the tests read the language from.
 */
package sa.eldarel.matajer.utility.language;

public class Language {

    /**
     * The key the app's language ("ar", "en") is stored under in the app's preferences.
     */
    public static String KEY() {
        return "language";
    }
}
