/*
 * Shared null check that the helper runs before touching a session.
 */
package app.waterfall;

public abstract class WaterfallSessionBase {

    public boolean isSessionValid(WaterfallSession session){
        return session != null;
    }

}
