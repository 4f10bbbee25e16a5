/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1:83 (the hosts file in stubs/
 * maps every host the app names here).
 */
package com.belvitra.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {
    private static HttpServer server;

    public static synchronized void startOnce() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), 83), 0);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        startOnce();
    }
}
