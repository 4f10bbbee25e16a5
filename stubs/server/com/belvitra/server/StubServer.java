/*
 * Stand-in for the app's backend: a small HTTPS server on 127.0.0.1:83 (the hosts file in stubs/
 * maps every host the app names here; its key, for those hosts, is the keystore that the build makes
 * in target/tls and names in -Dstub.keystore, and the test JVM trusts it through its trust store).
 * Every path lives under /hoss-society/app4/; each area's requests are answered by the Api handlers
 * that register themselves in routes(), from in-memory state seeded from the data files in
 * stubs/server/data/. The request digest is not checked (the stand-in has no secret). Run on its
 * own: see the README.
 */
package com.belvitra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final String PREFIX = "/hoss-society/app4/";
    /** Answers one request: returns the object written back as JSON. */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static HttpsServer server;

    /** Registers the handler of one path (relative to PREFIX, e.g. "login/agentlogin.do"). */
    public static void route(String path, Api api) {
        ROUTES.put(path, api);
    }

    private static void routes() {
        AccountApi.register();
        Cities.register();
        HouseApi.register();
        ClientApi.register();
        WalletApi.register();
    }

    public static synchronized void startOnce() throws IOException {
        if (server != null) return;
        routes();
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), 83), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", StubServer::serve);
        server.start();
    }

    /** The TLS context that serves the key of -Dstub.keystore (PKCS12, password -Dstub.keystorePassword). */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("stub.keystorePassword").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            // The JDK's TLS tables are set up here, before Robolectric puts Conscrypt first among
            // the JVM's providers (they fail to set up with Conscrypt's EC parameters).
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in TLS key", e);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Api api = path.startsWith(PREFIX) ? ROUTES.get(path.substring(PREFIX.length())) : null;
        int code = 200;
        String body;
        if (api == null) {
            code = 404;
            body = "{\"status\":0,\"detail\":\"no such path\"}";
        } else {
            try {
                Object answer;
                synchronized (StubServer.class) {
                    answer = api.handle(new Request(exchange));
                }
                body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                body = "{\"status\":0,\"detail\":\"" + e + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object answer: pairs of name and value, e.g. json("status", 1, "data", x). */
    public static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** A seed data file of stubs/server/data/ (relative to the working directory), parsed. */
    public static JsonElement data(String file) {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data", file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + file, e);
        }
    }

    public static void main(String[] args) throws IOException {
        startOnce();
        System.out.println("stand-in server on " + System.getProperty("stub.host", "127.0.0.1") + ":83");
    }
}
