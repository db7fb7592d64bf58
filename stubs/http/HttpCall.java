/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: one call to the ad server. */
package http;

public class HttpCall {
}
