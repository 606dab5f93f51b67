/*
 * Pairs a display name with an integer period. The shown parsers set only the period, so the name
 * stays null unless set elsewhere.
 */
package app.data;

import response.NamedItem;

public class PeriodItem implements NamedItem {
    private String name;
    private int period;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }
}
