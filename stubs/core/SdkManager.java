/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: the SDK core, which re-reads its settings on refresh. */
package core;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    public int refreshes;

    public static SdkManager getInstance() {
        return instance;
    }

    public void refresh() {
        refreshes++;
    }
}
