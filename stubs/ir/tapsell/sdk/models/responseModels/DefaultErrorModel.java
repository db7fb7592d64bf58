/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): the ad server's error body. */
package ir.tapsell.sdk.models.responseModels;

public class DefaultErrorModel {
    private final String message;

    public DefaultErrorModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
