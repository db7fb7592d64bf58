package com.app.weatherclock;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import server.WeatherServer;

/** Starts the stand-in server once for the tests, on a free port, and points the app at it. */
public final class StandInServer {
    private static WeatherServer server;

    public static WeatherServer start() {
        try {
            // The static field keeps one server for the whole JVM, across test classes.
            if (server == null) {
                // The path is relative to the working directory, so tests must run from the
                // project root.
                server = new WeatherServer(Paths.get("stubs/server/data"));
                server.start(0);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so callers need not declare IOException.
            throw new IllegalStateException(e);
        }
        // Set on every call, not only the first, so each test class points the app at the server
        // again.
        WeatherPrefs.baseUrl = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /** A server that gives every request the same answer; its address ends in "/". */
    public static HttpServer answering(String body) throws IOException {
        // Port 0 lets the OS choose a port. Backlog 0 means the system default. Nothing here stops
        // the server, so the caller must.
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent before the body, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        return fixed;
    }

    public static String address(HttpServer fixed) {
        return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }
}
