/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: the outcome of an ad-server call. */
package network;

import http.HttpCall;

public class ApiCallback {
    public void onFailure(HttpCall call, Throwable t) {
    }

    public void onError(HttpCall call, Object error) {
    }

    public void onSuccess(HttpCall call, Object response) {
    }
}
