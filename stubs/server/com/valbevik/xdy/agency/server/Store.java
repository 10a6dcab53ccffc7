package com.valbevik.xdy.agency.server;

import com.google.gson.*;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.*;

import static java.util.stream.Collectors.toList;

/**
 * Part of the stand-in for the app's server, which can't be had: the data (a fresh copy of
 * stub-server-seed.json on each start) and the endpoints with their rules of StubServer; failures are
 * thrown as Fail (code 500 unless told). Public fields so that tests can read and change the data;
 * public methods are synchronized.
 */
public class Store {
    static final Gson GSON = new Gson();
    static final Random RANDOM = new Random();
    static final long CODE_LIFE = 10 * 60 * 1000L;
    static final String SIGN_IN = "每日签到";

    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Parameters (query and form), the companyId header and the server's url. */
    static class Req extends HashMap<String, String> {
        String companyId, base;

        String s(String key) { return getOrDefault(key, "").trim(); }

        /** An empty parameter matches every value. */
        boolean fits(String key, String value) { return s(key).isEmpty() || s(key).equals(value); }

        int num(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Route { Object answer(Req r, User u); }

    public static class Project { public String id, name, referralCode; }
    public static class User {
        public String id, phone, password, companyId, payPassword, levelId;
        // payChecked: after a passed user/checkPayPassword, until the next order
        public boolean setPayPassword, partTimer, payChecked;
        public int integral;
        public List<String> collectShops = new ArrayList<>(), focusShops = new ArrayList<>(), collectMedia = new ArrayList<>();
    }
    public static class Shop { public String id, name, companyId; public double fee; public List<String> cities = new ArrayList<>(); }
    /** A combo lists the goods ids it packs. */
    public static class Goods { public String id, name, shopId; public double price; public boolean combo; public List<String> items = new ArrayList<>(); }
    /** A user's cloud warehouse holding of a goods (its id is the cloudId). */
    public static class Stock { public String id, userId, goodsId; public int num; }
    public static class CartLine { public String userId, shopId, id, goodsId, goodsName, goodsFlag, packageMapId; public int goodsNum; }
    /** Course categories, courses (categoryId) and material categories (parentId). */
    public static class Category { public String id, name, parentId, categoryId; public boolean recommend; }
    public static class Matter { public String id, title, categoryIdOne, categoryIdTwo, categoryIdThree, mediaType, path; public int shareNum, collectNum; public long createTime; }
    public static class Record { public String memberId, typeName, integralChange; public long timestamp; }
    public static class Address { public String id, userId, consignee, tel, address, city; public boolean isDefault; }
    public static class Level { public String id, levelName; }
    public static class Task { public String name; public int integral; }
    public static class Invitation { public String code, userId, levelId; }
    public static class Update { public int codeNumber, forceUpdateFlag; public String content; }
    /** A pickup order; its JSON form is the app's WareOrderSubmitBean. */
    public static class Order { public String id, sn, userId, addressId; public double fee; public long time; public List<ShopOrder> shopOrder; }
    public static class ShopOrder { public String shopId, orderType, postscript; public double shippingFee; public List<CartLine> goodsList; }
    public static class Sms { public String code; public long time; }

    public List<Project> projects;
    public List<User> users;
    public List<Shop> shops;
    public List<Goods> goods;
    public List<Stock> warehouse;
    public List<CartLine> carts;
    public List<Category> courseCategories, courses, matterCategories;
    public List<Matter> matters;
    public List<Record> integralRecords;
    public List<Address> addresses;
    public List<String> lexicon;
    public List<Level> levels;
    public List<Task> tasks;
    public List<Invitation> invitations = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public Map<String, String> config;
    public Map<String, Sms> smsCodes = new HashMap<>();
    public String servicePhone;
    public int exchangeCost;
    public Update update;
    /**
     * transient keeps Gson from reading or writing the routes, which the constructor fills on
     * every load.
     */
    private final transient Map<String, Function<Req, Object>> routes = new HashMap<>();

    /** A fresh copy of the seed, the file under stubs/data. */
    public static Store load() {
        // The path is relative to the working directory, so a run must start in the folder that
        // holds stubs; a missing file ends in an UncheckedIOException.
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data/stub-server-seed.json"), "UTF-8")) {
            return GSON.fromJson(reader, Store.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The endpoints (Gson makes the store with this constructor too). */
    Store() {
        on("user/login", null, (r, u) -> login(r, false));
        on("user/codeLogin", null, (r, u) -> login(r, true));
        on("user/smsCode", null, this::smsCode);
        on("user/register", null, this::register);
        on("user/forgetPassword", null, (r, u) -> resetPassword(r, r.s("userName"), "密码重置成功"));
        on("user/changePassword", null, (r, u) -> resetPassword(r, r.s("phone"), "密码修改成功"));
        on("user/checkPayPassword", "userId", (r, u) -> {
            need(u.setPayPassword, "未设置支付密码");
            need(u.payPassword.equals(r.s("payPassword")), "支付密码错误");
            u.payChecked = true;
            return ok("校验成功");
        });
        on("project/analysis", null, (r, u) -> entity(find(projects, x -> x.referralCode.equals(r.s("shareCode")), "推荐码无效")));
        on("project/search", null, (r, u) -> all(filter(projects, x -> x.name.contains(r.s("keySearch")))));
        on("invitation/create", "userId", this::invitationCreate);
        on("invitation/check", "userId", (r, u) -> entity(invitationMap(invitation(r, 800, "未查询到该会员"))));
        on("invitation/upgrade", "userId", (r, u) -> {
            Invitation inv = invitation(r, 500, "邀请码无效");
            u.partTimer = true;
            u.levelId = inv.levelId;
            Map<String, Object> entity = invitationMap(inv);
            entity.put("partTimer", true);
            return ok("已升级为兼职", "entity", entity);
        });
        on("member/levels", null, (r, u) -> all(filter(levels, l -> l.levelName.contains(r.s("levelName")))));
        on("home/details", "userId", (r, u) -> {
            List<Shop> list = projectShops(u.companyId);
            if (!r.s("addressId").isEmpty()) {
                Address a = address(r.s("addressId"), u);
                list = filter(list, x -> x.cities.contains(a.city));
            }
            return ok("成功", "shopList", list, "cartNum", cartCount(u), "integral", u.integral);
        });
        on("home/banners", "userId", (r, u) -> ok("成功", "bannerList", courses.stream().filter(c -> c.recommend)
                .map(c -> map("id", c.id, "title", c.name)).collect(toList())));
        on("home/cityShopGoods", "userId", (r, u) -> {
            List<String> shopIds = projectShops(u.companyId).stream().map(x -> x.id).collect(toList());
            return page(filter(goods, g -> shopIds.contains(g.shopId) && r.fits("shopId", g.shopId) && g.name.contains(r.s("keyword"))), r);
        });
        on("shop/collect", "userId", (r, u) -> toggleShop(r, u.collectShops, "收藏成功", "取消收藏"));
        on("shop/focus", "userId", (r, u) -> toggleShop(r, u.focusShops, "关注成功", "取消关注"));
        on("shop/info", null, (r, u) -> entity(shop(r.s("shopId"))));
        on("shop/mine", "userId", (r, u) -> all(projectShops(r.s("companyId").isEmpty() ? u.companyId : project(r.s("companyId")).id)));
        on("cart/list", "userId", this::cart);
        on("warehouse/cart", "userId", this::cart);
        on("voice/lexicon", null, (r, u) -> all(lexicon.stream().map(w -> map("name", w)).collect(toList())));
        on("course/list", null, (r, u) -> courses(r, false));
        on("course/recommend", null, (r, u) -> courses(r, true));
        on("integral/info", "memberId", (r, u) -> ok("成功", "memberId", u.id, "integralInfoId", u.id, "integral", u.integral,
                "signIn", doneToday(u, SIGN_IN) ? 1 : 0, "exchangeCost", exchangeCost));
        on("integral/signIn", "memberId", (r, u) -> {
            need(!doneToday(u, SIGN_IN), "今日已签到");
            Task task = find(tasks, t -> t.name.equals(SIGN_IN), "签到任务不存在");
            addRecord(u, SIGN_IN, task.integral);
            return ok("签到成功，积分+" + task.integral);
        });
        on("integral/todayTask", "memberId", (r, u) -> all(tasks.stream()
                .map(t -> map("name", t.name, "integral", t.integral, "done", doneToday(u, t.name) ? 1 : 0)).collect(toList())));
        on("integral/history", "memberId", (r, u) -> {
            List<Record> list = filter(integralRecords, x -> x.memberId.equals(u.id));
            list.sort(Comparator.comparingLong((Record x) -> x.timestamp).reversed());
            return page(list, r);
        });
        on("integral/exchange", "memberId", (r, u) -> {
            need(u.integral >= exchangeCost, "积分不足");
            addRecord(u, "积分兑换", -exchangeCost);
            return ok("兑换成功");
        });
        on("matter/category", null, (r, u) -> all(filter(matterCategories, c -> c.parentId.equals(r.s("parentId").isEmpty() ? "0" : r.s("parentId")))));
        on("matter/list", "userId", this::matterList);
        on("matter/collect", "userId", this::matterCollect);
        on("matter/share", null, (r, u) -> {
            Matter m = matter(r);
            m.shareNum++;
            return ok("分享成功", "shareNum", m.shareNum);
        });
        on("warehouse/combos", "userId", (r, u) -> warehouseList(r, u, true));
        on("warehouse/goods", "userId", (r, u) -> warehouseList(r, u, false));
        on("warehouse/goodsDetails", "userId", (r, u) -> {
            Stock st = find(warehouse, x -> x.id.equals(r.s("cloudId")) && x.userId.equals(u.id), "商品不存在");
            Map<String, Object> answer = ok("成功");
            answer.putAll(stockMap(st));
            answer.put("items", goods(st.goodsId).items.stream().map(this::goods).collect(toList()));
            return answer;
        });
        on("warehouse/addCart", "userId", this::addCart);
        on("warehouse/clearCart", "userId", (r, u) -> {
            carts.removeIf(c -> c.userId.equals(u.id));
            return ok("购物车已清空");
        });
        on("warehouse/shippingFee", "userId", (r, u) -> entity(fee(shop(r.s("shopId")), address(r.s("addressId"), u))));
        on("warehouse/saveTakeGoodsOrder", null, this::saveTakeGoodsOrder);
        on("address/default", "userId", (r, u) -> entity(find(addresses, a -> a.userId.equals(u.id) && a.isDefault, null)));
        on("address/list", "userId", (r, u) -> all(filter(addresses, a -> a.userId.equals(u.id))));
        on("order/count", "userId", (r, u) -> entity(map("orderNum", filter(orders, o -> o.userId.equals(u.id)).size())));
        routes.put("order/clientCount", routes.get("order/count"));
        on("config/phone", null, (r, u) -> ok("成功", "contactPhone", servicePhone));
        on("config/key", null, (r, u) -> {
            String key = r.s("configKey"), value = config.get(key);
            need(value != null, "配置不存在: " + key);
            return entity(map("configKey", key, "configValue", value));
        });
        on("app/update", null, (r, u) -> entity(map("codeNumber", update.codeNumber, "content", update.content,
                "forceUpdateFlag", update.forceUpdateFlag, "downloadUrl", r.base + "app/package.apk")));
    }

    /** With a userKey, the endpoint first finds the user of that parameter. */
    void on(String path, String userKey, Route route) {
        // The user lookup runs before the route, so an absent or unknown id fails with 用户不存在 even
        // on routes that never use the user; a null userKey passes u as null.
        routes.put(path, r -> route.answer(r, userKey == null ? null : user(r.s(userKey))));
    }

    public synchronized Object answer(String path, Req r) {
        Function<Req, Object> route = routes.get(path);
        if (route == null) throw new Fail(404, "接口不存在: " + path);
        return route.apply(r);
    }

    static void need(boolean ok, String msg) { if (!ok) throw new Fail(500, msg); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Pairs keys with values in order; an odd count throws ArrayIndexOutOfBoundsException, and
        // a key that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map("code", 200, "msg", msg);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> entity(Object entity) { return ok("成功", "entity", entity); }

    static Map<String, Object> all(List<?> list) { return ok("成功", "list", list, "isLastPage", 1, "totalNum", list.size()); }

    /** pageNum from 1; isLastPage 1 when pageNum * pageSize >= total. */
    static Map<String, Object> page(List<?> all, Req r) {
        // With 37 items, pageNum 3 and pageSize 15, from is 30, the list holds items 30 to 36 and
        // 45 >= 37 gives isLastPage 1; pageNum 5 caps from at 37 and gives an empty list.
        int pageNum = Math.max(1, r.num("pageNum", 1)), pageSize = Math.max(1, r.num("pageSize", 15));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return ok("成功", "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))),
                "isLastPage", pageNum * pageSize >= all.size() ? 1 : 0, "totalNum", all.size());
    }

    /** None found: null, or the failure failMsg. */
    static <T> T find(List<T> list, Predicate<T> test, String failMsg) {
        T found = list.stream().filter(test).findFirst().orElse(null);
        // With failMsg null the check always passes, so such callers must test the result for
        // null.
        need(found != null || failMsg == null, failMsg);
        return found;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> test) { return list.stream().filter(test).collect(toList()); }

    /**
     * Uses the JVM's default time zone, so "today" for sign-ins and tasks follows the machine's
     * zone.
     */
    static String day(long time) { return new SimpleDateFormat("yyyyMMdd").format(new Date(time)); }

    User user(String id) { return find(users, u -> u.id.equals(id), "用户不存在"); }

    User byPhone(String phone, String failMsg) { return find(users, u -> u.phone.equals(phone), failMsg); }

    Project project(String id) {
        need(id != null && !id.isEmpty(), "请选择项目");
        return find(projects, x -> x.id.equals(id), "项目不存在");
    }

    Shop shop(String id) { return find(shops, x -> x.id.equals(id), "店铺不存在"); }

    Goods goods(String id) { return find(goods, x -> x.id.equals(id), "商品不存在"); }

    Matter matter(Req r) { return find(matters, x -> x.id.equals(r.s("mediaId")), "素材不存在"); }

    Address address(String id, User owner) {
        return find(addresses, a -> a.id.equals(id) && (owner == null || a.userId.equals(owner.id)), "地址不存在");
    }

    /** A valid code of the phone (not used up here). */
    void checkCode(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        need(sms != null && sms.code.equals(code), "验证码错误");
        // The code is left stored; login, register and the password resets remove it only after
        // all their other checks pass, so a failed attempt can try again with the same code.
        need(System.currentTimeMillis() - sms.time <= CODE_LIFE, "验证码已过期");
    }

    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** type 1: for registering; 2, 3, 8: for a registered phone. */
    Object smsCode(Req r, User none) {
        String phone = r.s("phone"), type = r.s("type");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        need(type.matches("[1238]"), "验证码类型错误");
        boolean registered = byPhone(phone, null) != null;
        // Type 1 needs an unregistered phone and types 2, 3 and 8 a registered one: the check
        // fails when registered equals type.equals("1").
        need(registered != type.equals("1"), registered ? "该手机号已注册" : "用户不存在");
        Sms sms = new Sms();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.time = System.currentTimeMillis();
        smsCodes.put(phone, sms);
        // The code is only printed, so a run reads it from standard output or through lastSmsCode.
        System.out.println("[stub-server] SMS code for " + phone + ": " + sms.code);
        return ok("验证码已发送");
    }

    /** user/login (loginName, password) and user/codeLogin (phone, code). */
    Object login(Req r, boolean byCode) {
        Project project = project(r.companyId);
        String phone = r.s(byCode ? "phone" : "loginName");
        User u = byPhone(phone, "用户不存在");
        if (byCode) checkCode(phone, r.s("code"));
        else need(u.password.equals(r.s("password")), "密码错误");
        need(u.companyId.equals(project.id), "该账号不属于所选项目");
        if (byCode) smsCodes.remove(phone);
        return ok("登录成功", "entity", map("id", u.id, "phone", u.phone, "password", u.password,
                "projectName", project.name, "companyId", u.companyId, "setPayPassword", u.setPayPassword));
    }

    Object register(Req r, User none) {
        Project project = project(r.companyId);
        String phone = r.s("phone"), password = r.s("password");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        need(byPhone(phone, null) == null, "该手机号已注册");
        need(!password.isEmpty(), "请输入密码");
        checkCode(phone, r.s("code"));
        User u = new User();
        // One more than the largest numeric id, or 1001 with no users; an id that is not a number
        // throws NumberFormatException.
        u.id = String.valueOf(users.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(1000) + 1);
        u.phone = phone;
        u.password = password;
        u.companyId = project.id;
        u.payPassword = "";
        users.add(u);
        smsCodes.remove(phone);
        return ok("注册成功");
    }

    /** user/forgetPassword (userName) and user/changePassword (phone). */
    Object resetPassword(Req r, String phone, String msg) {
        User u = byPhone(phone, "用户不存在");
        need(!r.s("password").isEmpty(), "请输入密码");
        checkCode(phone, r.s("code"));
        u.password = r.s("password");
        smsCodes.remove(phone);
        return ok(msg);
    }

    Invitation invitation(Req r, int code, String failMsg) {
        Invitation inv = find(invitations, i -> i.code.equalsIgnoreCase(r.s("invitationCode")), null);
        if (inv == null) throw new Fail(code, failMsg);
        return inv;
    }

    Map<String, Object> invitationMap(Invitation inv) {
        User owner = user(inv.userId);
        Level level = find(levels, l -> l.id.equals(inv.levelId), null);
        return map("invitationCode", inv.code, "memberId", owner.id, "phone", owner.phone,
                "levelId", inv.levelId, "levelName", level == null ? "" : level.levelName);
    }

    Object invitationCreate(Req r, User u) {
        Level level = find(levels, l -> l.id.equals(r.s("levelId")), "会员等级不存在");
        Invitation inv = new Invitation();
        do {
            // Draws from 100000000 to 999999999 and writes it in upper-case base 36, which always
            // gives 6 characters; the loop draws again on a clash.
            inv.code = Long.toString(100000000L + RANDOM.nextInt(900000000), 36).toUpperCase();
        } while (find(invitations, i -> i.code.equals(inv.code), null) != null);
        inv.userId = u.id;
        inv.levelId = level.id;
        invitations.add(inv);
        return ok("邀请码已生成", "entity", invitationMap(inv));
    }

    List<Shop> projectShops(String companyId) { return filter(shops, x -> x.companyId.equals(companyId)); }

    int cartCount(User u) { return carts.stream().filter(c -> c.userId.equals(u.id)).mapToInt(c -> c.goodsNum).sum(); }

    /** Adds the shop to the list, or takes it out. */
    Object toggleShop(Req r, List<String> list, String onMsg, String offMsg) {
        Shop shop = shop(r.s("shopId"));
        // remove returns true when the id was listed, so a listed shop is taken out and any other
        // shop added.
        boolean on = !list.remove(shop.id);
        if (on) list.add(shop.id);
        return ok(on ? onMsg : offMsg);
    }

    /** The user's cart by shop, with totalNum the count of goods. */
    Object cart(Req r, User u) {
        Map<String, Map<String, Object>> byShop = new LinkedHashMap<>();
        for (CartLine c : filter(carts, c -> c.userId.equals(u.id))) {
            // Shops keep the order of their first cart line; a line whose shop is gone makes the
            // whole list fail with 店铺不存在.
            Map<String, Object> entry = byShop.computeIfAbsent(c.shopId, id -> map("shopId", id, "shopName", shop(id).name, "goodsList", new ArrayList<>()));
            ((List<Object>) entry.get("goodsList")).add(c);
        }
        return ok("成功", "list", new ArrayList<>(byShop.values()), "isLastPage", 1, "totalNum", cartCount(u));
    }

    Object courses(Req r, boolean recommend) {
        Map<String, Object> answer = page(filter(courses, c -> (!recommend || c.recommend) && r.fits("courseId", c.categoryId)
                && c.name.contains(r.s(recommend ? "txt" : "name"))), r);
        answer.put("courseCategoryList", courseCategories);
        return answer;
    }

    boolean doneToday(User u, String typeName) {
        String today = day(System.currentTimeMillis());
        return integralRecords.stream().anyMatch(x -> x.memberId.equals(u.id) && x.typeName.equals(typeName) && day(x.timestamp).equals(today));
    }

    void addRecord(User u, String typeName, int change) {
        Record x = new Record();
        x.memberId = u.id;
        x.typeName = typeName;
        x.integralChange = (change > 0 ? "+" : "") + change;
        x.timestamp = System.currentTimeMillis();
        integralRecords.add(x);
        u.integral += change;
    }

    /** sortType "1": most shared first; else newest first. */
    Object matterList(Req r, User u) {
        List<Matter> list = filter(matters, m -> r.fits("categoryIdOne", m.categoryIdOne) && r.fits("categoryIdTwo", m.categoryIdTwo)
                && r.fits("categoryIdThree", m.categoryIdThree) && r.fits("mediaTypes", m.mediaType));
        list.sort("1".equals(r.s("sortType")) ? Comparator.comparingInt((Matter m) -> m.shareNum).reversed()
                : Comparator.comparingLong((Matter m) -> m.createTime).reversed());
        Map<String, Object> answer = page(list, r);
        // Each Matter on the page becomes a JSON tree so it can carry url and isCollect, which
        // Matter has no fields for.
        answer.put("list", ((List<Matter>) answer.get("list")).stream().map(m -> {
            JsonObject item = GSON.toJsonTree(m).getAsJsonObject();
            item.addProperty("url", r.base + m.path);
            item.addProperty("isCollect", u.collectMedia.contains(m.id) ? 1 : 0);
            return item;
        }).collect(toList()));
        return answer;
    }

    Object matterCollect(Req r, User u) {
        Matter m = matter(r);
        if ("1".equals(r.s("isCollect"))) {
            if (!u.collectMedia.contains(m.id)) {
                u.collectMedia.add(m.id);
                m.collectNum++;
            }
            return ok("收藏成功");
        }
        // collectNum moves only when the user's list really changed, so repeated collect or
        // uncollect calls leave it as it is.
        if (u.collectMedia.remove(m.id)) m.collectNum--;
        return ok("取消收藏");
    }

    /** null when no material has that path. */
    public synchronized String mediaFile(String path) {
        Matter m = find(matters, x -> x.path.equals(path), null);
        // Returns a text line naming the material, not real media content.
        return m == null ? null : "stand-in media " + m.id + " " + m.title;
    }

    Map<String, Object> stockMap(Stock st) {
        Goods g = goods(st.goodsId);
        return map("id", st.id, "goodsId", g.id, "goodsName", g.name, "num", st.num, "price", g.price,
                "shopId", g.shopId, "shopName", shop(g.shopId).name, "goodsFlag", g.combo ? "2" : "1", "packageMapId", g.combo ? g.id : "");
    }

    Object warehouseList(Req r, User u, boolean combo) {
        return page(warehouse.stream().filter(st -> st.userId.equals(u.id) && goods(st.goodsId).combo == combo)
                .map(this::stockMap).collect(toList()), r);
    }

    Object addCart(Req r, User u) {
        String cloudId = r.s("cloudWarehouseId");
        // An empty cloudWarehouseId falls back to matching by goodsId; since the cart line's id is
        // the stock id, adding the same stock again raises goodsNum instead of adding a line.
        Stock st = find(warehouse, x -> x.userId.equals(u.id) && (cloudId.isEmpty() ? x.goodsId.equals(r.s("goodsId")) : x.id.equals(cloudId)), "商品不存在");
        int number = r.num("number", 0);
        need(number >= 1, "数量错误");
        Goods g = goods(st.goodsId);
        CartLine line = find(carts, c -> c.userId.equals(u.id) && c.id.equals(st.id), null);
        if (line == null) {
            line = new CartLine();
            line.userId = u.id;
            line.id = st.id;
            line.shopId = g.shopId;
            line.goodsId = g.id;
            line.goodsName = g.name;
            line.goodsFlag = g.combo ? "2" : "1";
            line.packageMapId = g.combo ? g.id : "";
            carts.add(line);
        }
        line.goodsNum += number;
        return ok("加入购物车成功");
    }

    double fee(Shop shop, Address a) {
        need(shop.cities.contains(a.city), "该地址不在配送范围");
        return shop.fee;
    }

    static Order order(String json) {
        try {
            return GSON.fromJson(json, Order.class);
        } catch (JsonSyntaxException e) {
            throw new Fail(500, "订单数据错误");
        }
    }

    Object saveTakeGoodsOrder(Req r, User none) {
        Order o = order(r.s("order"));
        need(o != null && o.addressId != null, "请选择收货地址");
        Address a = address(o.addressId, null);
        need(o.shopOrder != null && !o.shopOrder.isEmpty() && o.shopOrder.stream().allMatch(x -> x.goodsList != null && !x.goodsList.isEmpty()), "订单为空");
        // The user comes from the address owner, not from a parameter; payChecked is cleared once
        // the order is stored, so each order needs a new check, and code 300 marks this failure.
        User u = user(a.userId);
        if (!u.payChecked) throw new Fail(300, "请先校验支付密码");
        o.fee = 0;
        for (ShopOrder so : o.shopOrder) {
            // The fee is worked out here from shop and address, replacing any fee sent in the
            // order, and fails when the address city is not among the shop's cities.
            so.shippingFee = fee(shop(so.shopId), a);
            o.fee += so.shippingFee;
        }
        o.id = String.valueOf(orders.size() + 1);
        o.sn = "SN" + System.currentTimeMillis() + o.id;
        o.userId = u.id;
        o.time = System.currentTimeMillis();
        // the ordered goods leave the cart
        carts.removeIf(c -> c.userId.equals(u.id) && o.shopOrder.stream().anyMatch(so -> so.shopId.equals(c.shopId)
                && so.goodsList.stream().anyMatch(g -> Objects.equals(c.id, g.id) && Objects.equals(c.goodsId, g.goodsId))));
        orders.add(o);
        u.payChecked = false;
        return ok("下单成功", "orderId", o.id, "orderPaySn", o.sn, "totalFee", o.fee);
    }

    /** A small body naming the version of the update record. */
    public synchronized String packageFile() {
        StringBuilder body = new StringBuilder();
        while (body.length() < 2048) body.append("stand-in package, version ").append(update.codeNumber).append('\n');
        return body.toString();
    }
}
