package com.app.weatherclock;

public final class R$menu {
    /**
     * The sole menu handle, entry 0 of type byte 0x0e, inflated with MenuInflater.
     */
    public static int main = 0x7f0e0000;

    private R$menu() {}
}
