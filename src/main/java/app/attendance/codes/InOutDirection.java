/*
 * Two directions with codes and Persian labels: Input is coded 1 and Output is coded 2, both read
 * through the getters.
 */
package app.attendance.codes;

public enum InOutDirection
{
    Input(1, "ورود"),
    Output(2, "خروج");

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    private final int code;
    private final String label;

    InOutDirection(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
}
