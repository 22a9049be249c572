/*
 * Every caller gets the same private preferences file, named after the package, and the language
 * check reads from it.
 */
package sa.eldarel.matajer.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sa.eldarel.matajer.utility.language.Language;

public class AppConst {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Arabic unless another language is stored.
     */
    public static boolean IsArabicLanguage(Context context) {
        String lang = getPreferences(context).getString(Language.KEY(), "");
        // Nothing stored gives "", which counts as Arabic; "en" gives false.
        return TextUtils.isEmpty(lang) || lang.equals("ar");
    }
}
