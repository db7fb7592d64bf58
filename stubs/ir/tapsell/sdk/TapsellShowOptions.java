/* Stand-in for Tapsell's show options (see Tapsell); the stand-in shows nothing, so they change nothing. */
package ir.tapsell.sdk;

public class TapsellShowOptions {
    public void setBackDisabled(boolean disabled) {
    }

    public void setImmersiveMode(boolean immersive) {
    }

    public void setRotationMode(int mode) {
    }

    public void setShowDialog(boolean show) {
    }
}
