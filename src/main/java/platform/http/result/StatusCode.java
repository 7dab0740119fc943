/*
 * Shared states from idle to cancelled, numbered 0 to 4, plus the getCode contract.
 */
package platform.http.result;

public interface StatusCode {

    int STATE_IDLE          = 0;
    int STATE_LOADING       = 1;
    int STATE_READY         = 2;
    int STATE_FAILED        = 3;
    int STATE_CANCELLED     = 4;

    int getCode();

}
