/*
 * Each request runs on one of four daemon threads through handle: a path in PAGES gets a small
 * HTML page, the package path or a path the Store knows as media gets the string the Store returns
 * for it, and any other path becomes a Store.Req (companyId header, base URL from Host, query then
 * form fields, so the body wins on a repeated key) answered as JSON, with HTTP 404 only when a
 * Store.Fail carries 404.
 */
package com.valbevik.xdy.agency.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * Stand-in for the app's server, which can't be had: answers every ApiService call over HTTP on
 * 127.0.0.1 from its Store (a fresh copy of stub-server-seed.json on each start), serves the update
 * package, the materials' files and the agreement pages of Constants, and prints the SMS codes it
 * makes (it stands in for the SMS gateway too).
 * Run alone: main [port] (default 8686). In tests: StubServer.start(0), getUrl(), stop().
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Object> PAGES = Store.map("page/userAgreement.html", "用户协议",
            "page/privacyPolicy.html", "隐私政策", "page/serviceTerms.html", "服务条款");

    public final Store store = Store.load();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "stub-server");
        thread.setDaemon(true);
        return thread;
    });

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: a free one) of 127.0.0.1. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String lastSmsCode(String phone) { return store.lastSmsCode(phone); }

    public static void main(String[] args) {
        System.out.println("[stub-server] running at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8686).getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", ""), host = exchange.getRequestHeaders().getFirst("Host");
            Object title = PAGES.get(path);
            String file = "app/package.apk".equals(path) ? store.packageFile() : store.mediaFile(path);
            if (title != null) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + title + "的内容（stand-in server）。</p></body></html>");
            } else if (file != null) {
                send(exchange, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", file);
            } else {
                Store.Req r = new Store.Req();
                r.companyId = exchange.getRequestHeaders().getFirst("companyId");
                r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
                parse(exchange.getRequestURI().getRawQuery(), r);
                parse(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").findWithinHorizon("(?s).*", 0), r);
                Object answer;
                int status = 200;
                try {
                    answer = store.answer(path, r);
                } catch (Store.Fail fail) {
                    answer = Store.map("code", fail.code, "msg", fail.getMessage());
                    status = fail.code == 404 ? 404 : 200;
                } catch (RuntimeException e) {
                    answer = Store.map("code", 500, "msg", "服务器错误: " + e);
                }
                send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        } finally {
            exchange.close();
        }
    }

    /** Query strings and form bodies alike (UTF-8). */
    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
