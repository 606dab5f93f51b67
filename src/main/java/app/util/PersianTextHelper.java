/*
 * Converts ASCII digits in a string to Persian digit characters, and loads the Persian font from
 * the app assets through one shared instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Helper for Persian labels
 */
public class PersianTextHelper {

    /**
     * Indexed by digit value: '7' parses to 7 and picks the eighth entry.
     */
    private static String[] persianDigits = new String[] {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
    private static PersianTextHelper instance;

    private Context context;

    private  PersianTextHelper(Context context){
        this.context = context;
    }

    /**
     * The context from the first call is kept for good. Contexts passed later are ignored.
     */
    public static synchronized PersianTextHelper getInstance(Context context){
        if(instance ==null)
            instance = new PersianTextHelper(context);
        return instance;
    }

    public static String toPersianDigits(String number){
        if(number.isEmpty())
            return "";

        int length = number.length();
        String res = "";
        for(int i=0; i<length; i++)
        {
            char c = number.charAt(i);
            if('0' <= c && c <= '9')
            {
                int tmp = Integer.parseInt("" + c);
                res +=  persianDigits[tmp];
            }
            else if(c == ((char)1643)){
                res += "،";
            }
            else
            {
                res += c;
            }
        }
        return res;
    }

    public Typeface getFont(){
        // The font is read from assets on every call and is not cached.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "naskh.ttf");
        return tf;
    }
}
