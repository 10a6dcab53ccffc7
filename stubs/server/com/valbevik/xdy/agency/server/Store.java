package com.valbevik.xdy.agency.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server, which can't be had: its data (a fresh copy of
 * stub-server-seed.json on every start) and its rules. Every answer is computed from the request
 * and this store; failures are thrown as Fail (code 500 unless told) with their message.
 * Public fields so that tests can read and change the data; every method is synchronized.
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

    public static class Project { public String id, name, referralCode; }

    public static class User {
        public String id, phone, password, companyId, payPassword, levelId;
        public boolean setPayPassword, partTimer;
        // true after a passed user/checkPayPassword, until the next order
        public boolean payChecked;
        public int integral;
        public List<String> collectShops = new ArrayList<>(), focusShops = new ArrayList<>(), collectMedia = new ArrayList<>();
    }

    public static class Shop {
        public String id, name, companyId;
        public double fee;
        public List<String> cities = new ArrayList<>();
    }

    /** A goods of a shop; a combo lists the goods ids it packs. */
    public static class Goods {
        public String id, name, shopId;
        public double price;
        public boolean combo;
        public List<String> items = new ArrayList<>();
    }

    /** A user's cloud warehouse holding of a goods (its id is the cloudId). */
    public static class Stock { public String id, userId, goodsId; public int num; }

    public static class CartLine { public String userId, shopId, id, goodsId, goodsName, goodsFlag, packageMapId; public int goodsNum; }

    /** Course categories (no parentId), courses (categoryId) and material categories (parentId). */
    public static class Category { public String id, name, parentId, categoryId; public boolean recommend; }

    public static class Matter { public String id, title, categoryIdOne, categoryIdTwo, categoryIdThree, mediaType, path; public int shareNum, collectNum; public long createTime; }

    public static class Record { public String memberId, typeName, integralChange; public long timestamp; }

    public static class Address { public String id, userId, consignee, tel, address, city; public boolean isDefault; }

    public static class Level { public String id, levelName; }

    public static class Task { public String name; public int integral; }

    public static class Invitation { public String code, userId, levelId; }

    public static class Update { public int codeNumber, forceUpdateFlag; public String content; }

    /** A saved pickup order; its JSON form is the app's WareOrderSubmitBean. */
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

    /** A fresh copy of the seed (class path resource, else the file under stubs/data). */
    public static Store load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("stub-server-seed.json");
        try {
            if (in == null) {
                in = new FileInputStream("stubs/data/stub-server-seed.json");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, Store.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- helpers

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    static void check(boolean ok, String msg) {
        if (!ok) {
            throw fail(msg);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map("code", 200, "msg", msg);
        m.putAll(map(kv));
        return m;
    }

    static <T> T find(List<T> list, Predicate<T> test, String failMsg) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        if (failMsg != null) {
            throw fail(failMsg);
        }
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    /** One page of all: pageNum from 1, isLastPage 1 when pageNum * pageSize >= total. */
    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int pageNum = Math.max(1, num(p, "pageNum", 1));
        int pageSize = Math.max(1, num(p, "pageSize", 15));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        List<?> list = all.subList(from, Math.min(all.size(), from + pageSize));
        return ok("成功", "list", new ArrayList<>(list), "isLastPage", pageNum * pageSize >= all.size() ? 1 : 0, "totalNum", all.size());
    }

    static Map<String, Object> all(List<?> list) {
        return ok("成功", "list", list, "isLastPage", 1, "totalNum", list.size());
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    User user(String id) {
        return find(users, u -> u.id.equals(id), "用户不存在");
    }

    User userByPhone(String phone) {
        return find(users, u -> u.phone.equals(phone), null);
    }

    Project project(String id) {
        check(id != null && !id.isEmpty(), "请选择项目");
        return find(projects, x -> x.id.equals(id), "项目不存在");
    }

    Shop shop(String id) {
        return find(shops, x -> x.id.equals(id), "店铺不存在");
    }

    Goods goods(String id) {
        return find(goods, x -> x.id.equals(id), "商品不存在");
    }

    Matter matter(String id) {
        return find(matters, x -> x.id.equals(id), "素材不存在");
    }

    Address address(String id, User owner) {
        return find(addresses, a -> a.id.equals(id) && (owner == null || a.userId.equals(owner.id)), "地址不存在");
    }

    Map<String, Object> beUser(User u) {
        return map("id", u.id, "phone", u.phone, "password", u.password, "projectName", project(u.companyId).name,
                "companyId", u.companyId, "setPayPassword", u.setPayPassword);
    }

    /** A valid code of the phone (not used up here). */
    void checkCode(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        check(sms != null && sms.code.equals(code), "验证码错误");
        check(System.currentTimeMillis() - sms.time <= CODE_LIFE, "验证码已过期");
    }

    // ---- user

    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    public synchronized Map<String, Object> smsCode(Map<String, String> p) {
        String phone = s(p, "phone"), type = s(p, "type");
        check(phone.matches("1\\d{10}"), "手机号格式不正确");
        boolean registered = userByPhone(phone) != null;
        if ("1".equals(type)) {
            check(!registered, "该手机号已注册");
        } else if (Arrays.asList("2", "3", "8").contains(type)) {
            check(registered, "用户不存在");
        } else {
            throw fail("验证码类型错误");
        }
        Sms sms = new Sms();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.time = System.currentTimeMillis();
        smsCodes.put(phone, sms);
        System.out.println("[stub-server] SMS code for " + phone + ": " + sms.code);
        return ok("验证码已发送");
    }

    public synchronized Map<String, Object> login(Map<String, String> p, String companyId) {
        Project project = project(companyId);
        User u = userByPhone(s(p, "loginName"));
        check(u != null, "用户不存在");
        check(u.password.equals(s(p, "password")), "密码错误");
        check(u.companyId.equals(project.id), "该账号不属于所选项目");
        return ok("登录成功", "entity", beUser(u));
    }

    public synchronized Map<String, Object> codeLogin(Map<String, String> p, String companyId) {
        Project project = project(companyId);
        String phone = s(p, "phone");
        User u = userByPhone(phone);
        check(u != null, "用户不存在");
        checkCode(phone, s(p, "code"));
        check(u.companyId.equals(project.id), "该账号不属于所选项目");
        smsCodes.remove(phone);
        return ok("登录成功", "entity", beUser(u));
    }

    public synchronized Map<String, Object> register(Map<String, String> p, String companyId) {
        Project project = project(companyId);
        String phone = s(p, "phone"), password = s(p, "password");
        check(phone.matches("1\\d{10}"), "手机号格式不正确");
        check(userByPhone(phone) == null, "该手机号已注册");
        check(!password.isEmpty(), "请输入密码");
        checkCode(phone, s(p, "code"));
        User u = new User();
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
    public synchronized Map<String, Object> resetPassword(String phone, String code, String password, String msg) {
        User u = userByPhone(phone);
        check(u != null, "用户不存在");
        check(!password.isEmpty(), "请输入密码");
        checkCode(phone, code);
        u.password = password;
        smsCodes.remove(phone);
        return ok(msg);
    }

    public synchronized Map<String, Object> checkPayPassword(Map<String, String> p) {
        User u = user(s(p, "userId"));
        check(u.setPayPassword, "未设置支付密码");
        check(u.payPassword.equals(s(p, "payPassword")), "支付密码错误");
        u.payChecked = true;
        return ok("校验成功");
    }

    // ---- project, invitation, levels

    public synchronized Map<String, Object> projectSearch(Map<String, String> p) {
        return all(filter(projects, x -> x.name.contains(s(p, "keySearch"))));
    }

    public synchronized Map<String, Object> analysis(Map<String, String> p) {
        String code = s(p, "shareCode");
        return ok("成功", "entity", find(projects, x -> x.referralCode.equals(code), "推荐码无效"));
    }

    Map<String, Object> invitationMap(Invitation inv) {
        User owner = user(inv.userId);
        Level level = find(levels, l -> l.id.equals(inv.levelId), null);
        return map("invitationCode", inv.code, "memberId", owner.id, "phone", owner.phone,
                "levelId", inv.levelId, "levelName", level == null ? "" : level.levelName);
    }

    public synchronized Map<String, Object> invitationCreate(Map<String, String> p) {
        User u = user(s(p, "userId"));
        Level level = find(levels, l -> l.id.equals(s(p, "levelId")), "会员等级不存在");
        Invitation inv = new Invitation();
        do {
            inv.code = Long.toString(100000000L + RANDOM.nextInt(900000000), 36).toUpperCase();
        } while (find(invitations, i -> i.code.equals(inv.code), null) != null);
        inv.userId = u.id;
        inv.levelId = level.id;
        invitations.add(inv);
        return ok("邀请码已生成", "entity", invitationMap(inv));
    }

    public synchronized Map<String, Object> invitationCheck(Map<String, String> p) {
        user(s(p, "userId"));
        Invitation inv = find(invitations, i -> i.code.equalsIgnoreCase(s(p, "invitationCode")), null);
        if (inv == null) {
            throw new Fail(800, "未查询到该会员");
        }
        return ok("成功", "entity", invitationMap(inv));
    }

    public synchronized Map<String, Object> invitationUpgrade(Map<String, String> p) {
        User u = user(s(p, "userId"));
        Invitation inv = find(invitations, i -> i.code.equalsIgnoreCase(s(p, "invitationCode")), "邀请码无效");
        u.partTimer = true;
        u.levelId = inv.levelId;
        Map<String, Object> entity = invitationMap(inv);
        entity.put("partTimer", true);
        return ok("已升级为兼职", "entity", entity);
    }

    public synchronized Map<String, Object> levels(Map<String, String> p) {
        return all(filter(levels, l -> l.levelName.contains(s(p, "levelName"))));
    }

    // ---- home, shops, carts, lexicon

    List<Shop> projectShops(String companyId) {
        return filter(shops, x -> x.companyId.equals(companyId));
    }

    int cartCount(String userId) {
        return carts.stream().filter(c -> c.userId.equals(userId)).mapToInt(c -> c.goodsNum).sum();
    }

    public synchronized Map<String, Object> homeDetails(Map<String, String> p) {
        User u = user(s(p, "userId"));
        List<Shop> list = projectShops(u.companyId);
        if (!s(p, "addressId").isEmpty()) {
            Address a = address(s(p, "addressId"), u);
            list = filter(list, x -> x.cities.contains(a.city));
        }
        return ok("成功", "shopList", list, "cartNum", cartCount(u.id), "integral", u.integral);
    }

    public synchronized Map<String, Object> banners(Map<String, String> p) {
        user(s(p, "userId"));
        List<Object> list = courses.stream().filter(c -> c.recommend)
                .map(c -> map("id", c.id, "title", c.name)).collect(Collectors.toList());
        return ok("成功", "bannerList", list);
    }

    public synchronized Map<String, Object> cityShopGoods(Map<String, String> p) {
        User u = user(s(p, "userId"));
        List<String> shopIds = projectShops(u.companyId).stream().map(x -> x.id).collect(Collectors.toList());
        String shopId = s(p, "shopId"), keyword = s(p, "keyword");
        return page(filter(goods, g -> shopIds.contains(g.shopId) && (shopId.isEmpty() || shopId.equals(g.shopId))
                && g.name.contains(keyword)), p);
    }

    /** shop/collect and shop/focus: adds the shop to the list, or takes it out. */
    public synchronized Map<String, Object> toggleShop(Map<String, String> p, boolean collect) {
        User u = user(s(p, "userId"));
        Shop shop = shop(s(p, "shopId"));
        List<String> list = collect ? u.collectShops : u.focusShops;
        boolean on = !list.remove(shop.id);
        if (on) {
            list.add(shop.id);
        }
        return ok(collect ? (on ? "收藏成功" : "取消收藏") : (on ? "关注成功" : "取消关注"));
    }

    public synchronized Map<String, Object> shopInfo(Map<String, String> p) {
        return ok("成功", "entity", shop(s(p, "shopId")));
    }

    public synchronized Map<String, Object> myShops(Map<String, String> p) {
        User u = user(s(p, "userId"));
        return all(projectShops(s(p, "companyId").isEmpty() ? u.companyId : project(s(p, "companyId")).id));
    }

    /** The user's cart by shop, with totalNum the count of goods. */
    public synchronized Map<String, Object> cart(Map<String, String> p) {
        User u = user(s(p, "userId"));
        Map<String, Map<String, Object>> byShop = new LinkedHashMap<>();
        for (CartLine c : carts) {
            if (c.userId.equals(u.id)) {
                Map<String, Object> entry = byShop.computeIfAbsent(c.shopId, id -> map("shopId", id, "shopName", shop(id).name, "goodsList", new ArrayList<>()));
                ((List<Object>) entry.get("goodsList")).add(c);
            }
        }
        return ok("成功", "list", new ArrayList<>(byShop.values()), "isLastPage", 1, "totalNum", cartCount(u.id));
    }

    public synchronized Map<String, Object> lexicon() {
        return all(lexicon.stream().map(w -> map("name", w)).collect(Collectors.toList()));
    }

    // ---- courses

    public synchronized Map<String, Object> courses(Map<String, String> p, boolean recommend) {
        String categoryId = s(p, "courseId"), name = s(p, recommend ? "txt" : "name");
        Map<String, Object> answer = page(filter(courses, c -> (!recommend || c.recommend)
                && (categoryId.isEmpty() || categoryId.equals(c.categoryId)) && c.name.contains(name)), p);
        answer.put("courseCategoryList", courseCategories);
        return answer;
    }

    // ---- integral

    boolean doneToday(String memberId, String typeName) {
        String today = day(System.currentTimeMillis());
        return integralRecords.stream().anyMatch(r -> r.memberId.equals(memberId) && r.typeName.equals(typeName) && day(r.timestamp).equals(today));
    }

    void addRecord(User u, String typeName, int change) {
        Record r = new Record();
        r.memberId = u.id;
        r.typeName = typeName;
        r.integralChange = (change > 0 ? "+" : "") + change;
        r.timestamp = System.currentTimeMillis();
        integralRecords.add(r);
        u.integral += change;
    }

    public synchronized Map<String, Object> integralInfo(Map<String, String> p) {
        User u = user(s(p, "memberId"));
        return ok("成功", "memberId", u.id, "integralInfoId", u.id, "integral", u.integral,
                "signIn", doneToday(u.id, SIGN_IN) ? 1 : 0, "exchangeCost", exchangeCost);
    }

    public synchronized Map<String, Object> signIn(Map<String, String> p) {
        User u = user(s(p, "memberId"));
        check(!doneToday(u.id, SIGN_IN), "今日已签到");
        Task task = find(tasks, t -> t.name.equals(SIGN_IN), "签到任务不存在");
        addRecord(u, SIGN_IN, task.integral);
        return ok("签到成功，积分+" + task.integral);
    }

    public synchronized Map<String, Object> todayTask(Map<String, String> p) {
        User u = user(s(p, "memberId"));
        return all(tasks.stream().map(t -> map("name", t.name, "integral", t.integral, "done", doneToday(u.id, t.name) ? 1 : 0))
                .collect(Collectors.toList()));
    }

    public synchronized Map<String, Object> integralHistory(Map<String, String> p) {
        User u = user(s(p, "memberId"));
        List<Record> list = filter(integralRecords, r -> r.memberId.equals(u.id));
        list.sort(Comparator.comparingLong((Record r) -> r.timestamp).reversed());
        return page(list, p);
    }

    public synchronized Map<String, Object> exchange(Map<String, String> p) {
        User u = user(s(p, "memberId"));
        check(u.integral >= exchangeCost, "积分不足");
        addRecord(u, "积分兑换", -exchangeCost);
        return ok("兑换成功");
    }

    // ---- materials

    public synchronized Map<String, Object> matterCategory(Map<String, String> p) {
        String parentId = s(p, "parentId").isEmpty() ? "0" : s(p, "parentId");
        return all(filter(matterCategories, c -> c.parentId.equals(parentId)));
    }

    /** sortType "1": most shared first; else newest first. */
    public synchronized Map<String, Object> matterList(Map<String, String> p, String base) {
        User u = user(s(p, "userId"));
        String one = s(p, "categoryIdOne"), two = s(p, "categoryIdTwo"), three = s(p, "categoryIdThree"), type = s(p, "mediaTypes");
        List<Matter> list = filter(matters, m -> (one.isEmpty() || one.equals(m.categoryIdOne)) && (two.isEmpty() || two.equals(m.categoryIdTwo))
                && (three.isEmpty() || three.equals(m.categoryIdThree)) && (type.isEmpty() || type.equals(m.mediaType)));
        list.sort("1".equals(s(p, "sortType")) ? Comparator.comparingInt((Matter m) -> m.shareNum).reversed()
                : Comparator.comparingLong((Matter m) -> m.createTime).reversed());
        Map<String, Object> answer = page(list, p);
        answer.put("list", ((List<Matter>) answer.get("list")).stream().map(m -> {
            JsonObject item = GSON.toJsonTree(m).getAsJsonObject();
            item.addProperty("url", base + m.path);
            item.addProperty("isCollect", u.collectMedia.contains(m.id) ? 1 : 0);
            return item;
        }).collect(Collectors.toList()));
        return answer;
    }

    public synchronized Map<String, Object> matterCollect(Map<String, String> p) {
        User u = user(s(p, "userId"));
        Matter m = matter(s(p, "mediaId"));
        if ("1".equals(s(p, "isCollect"))) {
            if (!u.collectMedia.contains(m.id)) {
                u.collectMedia.add(m.id);
                m.collectNum++;
            }
            return ok("收藏成功");
        }
        if (u.collectMedia.remove(m.id)) {
            m.collectNum--;
        }
        return ok("取消收藏");
    }

    public synchronized Map<String, Object> matterShare(Map<String, String> p) {
        Matter m = matter(s(p, "mediaId"));
        m.shareNum++;
        return ok("分享成功", "shareNum", m.shareNum);
    }

    /** The bytes of a material's file, null when no material has that path. */
    public synchronized byte[] mediaFile(String path) {
        Matter m = find(matters, x -> x.path.equals(path), null);
        return m == null ? null : ("stand-in media " + m.id + " " + m.title).getBytes(StandardCharsets.UTF_8);
    }

    // ---- cloud warehouse

    Map<String, Object> stockMap(Stock st) {
        Goods g = goods(st.goodsId);
        return map("id", st.id, "goodsId", g.id, "goodsName", g.name, "num", st.num, "price", g.price,
                "shopId", g.shopId, "shopName", shop(g.shopId).name, "goodsFlag", g.combo ? "2" : "1", "packageMapId", g.combo ? g.id : "");
    }

    public synchronized Map<String, Object> warehouseList(Map<String, String> p, boolean combo) {
        User u = user(s(p, "userId"));
        return page(warehouse.stream().filter(st -> st.userId.equals(u.id) && goods(st.goodsId).combo == combo)
                .map(this::stockMap).collect(Collectors.toList()), p);
    }

    public synchronized Map<String, Object> goodsDetails(Map<String, String> p) {
        User u = user(s(p, "userId"));
        Stock st = find(warehouse, x -> x.id.equals(s(p, "cloudId")) && x.userId.equals(u.id), "商品不存在");
        Map<String, Object> answer = ok("成功");
        answer.putAll(stockMap(st));
        answer.put("items", goods(st.goodsId).items.stream().map(this::goods).collect(Collectors.toList()));
        return answer;
    }

    public synchronized Map<String, Object> addCart(Map<String, String> p) {
        User u = user(s(p, "userId"));
        String cloudId = s(p, "cloudWarehouseId"), goodsId = s(p, "goodsId");
        Stock st = find(warehouse, x -> x.userId.equals(u.id) && (cloudId.isEmpty() ? x.goodsId.equals(goodsId) : x.id.equals(cloudId)), "商品不存在");
        int number = num(p, "number", 0);
        check(number >= 1, "数量错误");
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

    public synchronized Map<String, Object> clearCart(Map<String, String> p) {
        User u = user(s(p, "userId"));
        carts.removeIf(c -> c.userId.equals(u.id));
        return ok("购物车已清空");
    }

    double fee(Shop shop, Address a) {
        check(shop.cities.contains(a.city), "该地址不在配送范围");
        return shop.fee;
    }

    public synchronized Map<String, Object> shippingFee(Map<String, String> p) {
        User u = user(s(p, "userId"));
        return ok("成功", "entity", fee(shop(s(p, "shopId")), address(s(p, "addressId"), u)));
    }

    public synchronized Map<String, Object> saveTakeGoodsOrder(Map<String, String> p) {
        Order o;
        try {
            o = GSON.fromJson(s(p, "order"), Order.class);
        } catch (JsonSyntaxException e) {
            throw fail("订单数据错误");
        }
        check(o != null && o.addressId != null, "请选择收货地址");
        Address a = address(o.addressId, null);
        check(o.shopOrder != null && !o.shopOrder.isEmpty() && o.shopOrder.stream().allMatch(x -> x.goodsList != null && !x.goodsList.isEmpty()), "订单为空");
        User u = user(a.userId);
        if (!u.payChecked) {
            throw new Fail(300, "请先校验支付密码");
        }
        o.fee = 0;
        for (ShopOrder so : o.shopOrder) {
            so.shippingFee = fee(shop(so.shopId), a);
            o.fee += so.shippingFee;
        }
        o.id = String.valueOf(orders.size() + 1);
        o.sn = "SN" + System.currentTimeMillis() + o.id;
        o.userId = u.id;
        o.time = System.currentTimeMillis();
        for (ShopOrder so : o.shopOrder) {
            for (CartLine g : so.goodsList) {
                carts.removeIf(c -> c.userId.equals(u.id) && c.shopId.equals(so.shopId) && Objects.equals(c.id, g.id) && Objects.equals(c.goodsId, g.goodsId));
            }
        }
        orders.add(o);
        u.payChecked = false;
        return ok("下单成功", "orderId", o.id, "orderPaySn", o.sn, "totalFee", o.fee);
    }

    // ---- addresses, orders, config, update

    public synchronized Map<String, Object> defaultAddress(Map<String, String> p) {
        User u = user(s(p, "userId"));
        return ok("成功", "entity", find(addresses, a -> a.userId.equals(u.id) && a.isDefault, null));
    }

    public synchronized Map<String, Object> addressList(Map<String, String> p) {
        User u = user(s(p, "userId"));
        return all(filter(addresses, a -> a.userId.equals(u.id)));
    }

    public synchronized Map<String, Object> orderCount(Map<String, String> p) {
        User u = user(s(p, "userId"));
        return ok("成功", "entity", map("orderNum", filter(orders, o -> o.userId.equals(u.id)).size()));
    }

    public synchronized Map<String, Object> phone() {
        return ok("成功", "contactPhone", servicePhone);
    }

    public synchronized Map<String, Object> configKey(Map<String, String> p) {
        String key = s(p, "configKey"), value = config.get(key);
        check(value != null, "配置不存在: " + key);
        return ok("成功", "entity", map("configKey", key, "configValue", value));
    }

    public synchronized Map<String, Object> update(String base) {
        return ok("成功", "entity", map("codeNumber", update.codeNumber, "content", update.content,
                "forceUpdateFlag", update.forceUpdateFlag, "downloadUrl", base + "app/package.apk"));
    }

    /** The package of the update record: a small body naming its version. */
    public synchronized byte[] packageFile() {
        StringBuilder body = new StringBuilder();
        while (body.length() < 2048) {
            body.append("stand-in package, version ").append(update.codeNumber).append('\n');
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
