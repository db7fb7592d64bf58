/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the listener of its consent dialog (a_2). */
package ir.tapsell.plus;

public abstract class n_2 {
    /** The dialog closed. */
    public abstract void a();

    /** The user declined. */
    public abstract void b();

    /** The user agreed. */
    public abstract void c();
}
