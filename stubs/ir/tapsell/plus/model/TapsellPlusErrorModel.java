/* Stand-in for Tapsell Plus' show error (see ir.tapsell.plus.TapsellPlus). */
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel {
    public final String message;

    public TapsellPlusErrorModel(String localId, String zoneId, String message) {
        this.message = message;
    }
}
