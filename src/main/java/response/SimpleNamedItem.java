/*
 * Minimal NamedItem that stores a name given through setName and returns it from getName.
 */
package response;

public class SimpleNamedItem implements NamedItem {
    private String name;

    @Override
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
