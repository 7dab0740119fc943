/*
 * Base result holding a success flag, false until set; subclasses supply the status code.
 */
package platform.http.result;

public abstract class AbstractResult implements StatusCode {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
