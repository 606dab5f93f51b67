/*
 * Pairs a status string with a description. ListResponse and StatusResponse fill both from the
 * Status and Description keys.
 */
package response;

public class StatusItem {
    private String status;
    private String description;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
