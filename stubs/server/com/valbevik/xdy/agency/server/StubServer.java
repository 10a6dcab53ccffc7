package com.valbevik.xdy.agency.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: answers every ApiService call over HTTP on
 * 127.0.0.1 from its Store (a fresh copy of stub-server-seed.json on each start), serves the
 * update package, the materials' files and the agreement pages of Constants, and prints the SMS
 * codes it makes (it stands in for the SMS gateway too).
 * Run alone: main [port] (default 8686). In tests: StubServer.start(0), getUrl(), stop().
 */
public class StubServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on the port (0: a free one) of 127.0.0.1. */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("[stub-server] running at " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            String title = pageTitle(path);
            byte[] file = "app/package.apk".equals(path) ? store.packageFile() : store.mediaFile(path);
            if (title != null) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + title + "的内容（stand-in server）。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (file != null) {
                send(exchange, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", file);
            } else {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                Object answer;
                int status = 200;
                try {
                    answer = route(path, params, exchange.getRequestHeaders().getFirst("companyId"), base);
                } catch (Store.Fail fail) {
                    answer = Store.map("code", fail.code, "msg", fail.getMessage());
                    status = fail.code == 404 ? 404 : 200;
                } catch (RuntimeException e) {
                    answer = Store.map("code", 500, "msg", "服务器错误: " + e);
                }
                send(exchange, status, JSON, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private Object route(String path, Map<String, String> p, String companyId, String base) {
        Store s = store;
        switch (path) {
            case "user/login": return s.login(p, companyId);
            case "user/codeLogin": return s.codeLogin(p, companyId);
            case "user/smsCode": return s.smsCode(p);
            case "user/register": return s.register(p, companyId);
            case "user/forgetPassword": return s.resetPassword(Store.s(p, "userName"), Store.s(p, "code"), Store.s(p, "password"), "密码重置成功");
            case "user/changePassword": return s.resetPassword(Store.s(p, "phone"), Store.s(p, "code"), Store.s(p, "password"), "密码修改成功");
            case "user/checkPayPassword": return s.checkPayPassword(p);
            case "project/analysis": return s.analysis(p);
            case "project/search": return s.projectSearch(p);
            case "invitation/create": return s.invitationCreate(p);
            case "invitation/check": return s.invitationCheck(p);
            case "invitation/upgrade": return s.invitationUpgrade(p);
            case "member/levels": return s.levels(p);
            case "home/details": return s.homeDetails(p);
            case "home/banners": return s.banners(p);
            case "home/cityShopGoods": return s.cityShopGoods(p);
            case "shop/collect": return s.toggleShop(p, true);
            case "shop/focus": return s.toggleShop(p, false);
            case "shop/info": return s.shopInfo(p);
            case "shop/mine": return s.myShops(p);
            case "cart/list":
            case "warehouse/cart": return s.cart(p);
            case "voice/lexicon": return s.lexicon();
            case "course/list": return s.courses(p, false);
            case "course/recommend": return s.courses(p, true);
            case "integral/info": return s.integralInfo(p);
            case "integral/signIn": return s.signIn(p);
            case "integral/todayTask": return s.todayTask(p);
            case "integral/history": return s.integralHistory(p);
            case "integral/exchange": return s.exchange(p);
            case "matter/category": return s.matterCategory(p);
            case "matter/list": return s.matterList(p, base);
            case "matter/collect": return s.matterCollect(p);
            case "matter/share": return s.matterShare(p);
            case "warehouse/combos": return s.warehouseList(p, true);
            case "warehouse/goods": return s.warehouseList(p, false);
            case "warehouse/goodsDetails": return s.goodsDetails(p);
            case "warehouse/addCart": return s.addCart(p);
            case "warehouse/clearCart": return s.clearCart(p);
            case "warehouse/shippingFee": return s.shippingFee(p);
            case "warehouse/saveTakeGoodsOrder": return s.saveTakeGoodsOrder(p);
            case "address/default": return s.defaultAddress(p);
            case "address/list": return s.addressList(p);
            case "order/count":
            case "order/clientCount": return s.orderCount(p);
            case "config/phone": return s.phone();
            case "config/key": return s.configKey(p);
            case "app/update": return s.update(base);
            default: throw new Store.Fail(404, "接口不存在: " + path);
        }
    }

    /** The titles of the pages of Constants. */
    private static String pageTitle(String path) {
        switch (path) {
            case "page/userAgreement.html": return "用户协议";
            case "page/privacyPolicy.html": return "隐私政策";
            case "page/serviceTerms.html": return "服务条款";
            default: return null;
        }
    }

    /** Query strings and form bodies alike (UTF-8). */
    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
