/*
 * Two language choices, fa coded 0 and en coded 1.
 */
package app.attendance.codes;

public enum Language
{
    fa(0),
    en(1);

    private final int code;

    Language(int code)
    {
        this.code = code;
    }

}
