/*
 * Plain reply holder for url, reason and body, whose code is whatever callers assign.
 */
package platform.http.result;

import platform.http.response.ResponseBody;

public class Response implements StatusCode {

    public int            code        = 0;
    public String         url         = "";
    public String         reason      = "";

    public ResponseBody   body        = null;

    @Override
    public int getCode() {
        // Returns the field as is, so it need not be a StatusCode constant.
        return code;
    }
}
