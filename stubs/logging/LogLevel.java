/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): log levels. */
package logging;

public enum LogLevel {
    ERROR
}
