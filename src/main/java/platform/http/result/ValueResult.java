/*
 * Wraps any value, null by default; its code is always STATE_IDLE.
 */
package platform.http.result;

public class ValueResult implements StatusCode {

    public Object value = null;

    @Override
    public int getCode() {
        return STATE_IDLE;
    }
}
