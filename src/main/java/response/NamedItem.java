package response;

/**
 * An item a list dialog shows by its name.
 */
public interface NamedItem {
    String getName();
}
