package com.app.weatherclock;

import java.io.IOException;
import java.nio.file.Paths;

import server.WeatherServer;

/** Starts the stand-in server once for the tests, on a free port, and points the app at it. */
public final class StandInServer {
    private static WeatherServer server;

    public static WeatherServer start() {
        try {
            if (server == null) {
                server = new WeatherServer(Paths.get("stubs/server/data"));
                server.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        WeatherPrefs.baseUrl = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }
}
