/* Stand-in for Tapsell Plus' native ad holder (see TapsellPlus); it holds nothing. */
package ir.tapsell.plus;

public class AdHolder {
}
