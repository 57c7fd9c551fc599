/*
 * Result of a service call, identified by a code string and carrying a status plus either a data
 * object or a message, depending on which constructor built it; the other stays null.
 */
package pt.captain.entities.event;

public class ServiceResult {

    private final String code;

    private Object data;

    private String message;

    private final String status;

    public ServiceResult(String code, String status, Object data) {
        this.code = code;
        this.status = status;
        this.data = data;
    }

    public ServiceResult(String code, String status, String message) {
        this.code = code;
        this.status = status;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public ServiceResult(String code, String status) {
        this.code = code;
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Exact, case-sensitive match against "Success"; any other status, such as "success" or
     * "Error", counts as failure.
     */
    public boolean isSuccess() {
        return status.equals("Success");
    }
}
