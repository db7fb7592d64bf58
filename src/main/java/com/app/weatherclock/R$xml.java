package com.app.weatherclock;

public final class R$xml {
    public static int app_tracker = 0x7f140000;
    /**
     * An XML resource handle under type byte 0x14. Entries 0 and 3 show that numbering here is not
     * contiguous.
     */
    public static int network_security_config = 0x7f140003;

    private R$xml() {}
}
