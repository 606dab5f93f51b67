/*
 * Cuts text longer than p_limit characters and appends "...", so "abcdef" with limit 3 becomes
 * "abc...".
 */
package app.util;

public class
        TextTruncator {

    public static String truncate(String p_text, int p_limit) {

        String l_temp = p_text;

        if (p_text.length() > p_limit) {
            l_temp = p_text.substring(0, p_limit) + "...";
        }
        return l_temp;
    }
}
