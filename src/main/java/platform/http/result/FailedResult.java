/*
 * Always reports STATE_FAILED; content and message start empty and error null until assigned.
 */
package platform.http.result;

public class FailedResult extends AbstractResult {

    public String      content    = "";
    public String      message    = "";
    public Exception   error      = null;

    @Override
    public int getCode() {
        return STATE_FAILED;
    }

}
