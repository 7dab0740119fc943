/*
 * Empty response type with no fields or methods.
 */
package platform.http.response;

public class ResponseBody {
}
