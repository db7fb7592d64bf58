/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): where a zone's request stands. */
package ir.tapsell.plus.model;

public enum RequestStateEnum {
    UNKNOWN, SEND_REQUEST, IN_REQUEST, IS_READY, DELIVERED, FINISHED
}
