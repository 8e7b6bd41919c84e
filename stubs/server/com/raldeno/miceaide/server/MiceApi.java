/*
 * Stand-in for the MiceAide backend's endpoints under /hzzswebservice (accounts, fairs, exhibitors, goods, news,
 * favourites, decoration, payments and the pages the app opens in a WebView). Each endpoint reads and writes the
 * in-memory collections of MiceServer; the form keys are the ones MiceNetWorker sends.
 */
package com.raldeno.miceaide.server;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

final class MiceApi {

    static final long DAY = 86400000L;
    private static final Object NONE = new Object();
    private static final String[] USER_TEXT = {"ucode", "phone", "avatar", "nickName", "realName", "qqNumber", "wechat",
            "companyName", "region", "email", "descrip", "tag", "logoUrl", "imgUrl", "videoLink"};
    private static final String[] COMPANY = {"ucode", "companyName", "phone", "avatar", "logoUrl", "imgUrl", "tag",
            "descrip", "videoLink", "productImg"};
    private static final String[] CONTINENTS = {"亚洲", "a", "欧洲", "b", "北美洲", "c", "南美洲", "d", "非洲", "e", "大洋洲", "f", "南极洲", "g"};

    /** A page for the WebView. */
    static final class Html {
        final int status;
        final String text;

        Html(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    /** A refusal: the reply is a failure envelope whose message the app toasts. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final MiceServer srv;
    private final Random random = new Random();
    // The request in progress; the server runs one call at a time under its lock.
    private Map<String, String> params;
    private Map<String, String> files;
    private String token;

    MiceApi(MiceServer srv) {
        this.srv = srv;
    }

    static Map<String, Object> failure(String message) {
        return obj("success", false, "message", message);
    }

    /** The envelope (or page) for one request, or null for an unknown path. */
    Object call(String path, Map<String, String> params, Map<String, String> files) {
        this.params = params;
        this.files = files;
        this.token = null;
        try {
            Object info = route(path);
            if (info == NONE) {
                return null;
            }
            if (info instanceof Html) {
                return info;
            }
            Map<String, Object> env = obj("success", true, "message", info instanceof String && !((String) info).startsWith("http") ? info : "操作成功", "info", info);
            if (token != null) {
                env.put("token", token);
            }
            return env;
        } catch (Refusal r) {
            return failure(r.getMessage());
        }
    }

    private Object route(String path) {
        switch (path) {
            // ---- accounts
            case "/version/checkVersion": return checkVersion();
            case "/client/login": return login();
            case "/client/regist": return regist();
            case "/client/getCode": return sendCode(true);
            case "/client/getPwdCode": return sendCode(false);
            case "/client/resetPwd": return resetPwd();
            case "/client/getUserInfo": return userOut(needUser(p("ucode")));
            case "/my/updateMyInfo": return updateMyInfo();
            case "/my/resetPassword": return resetPassword();
            case "/my/updateAvatar": return setImage("sss", "avatar", "请选择头像");
            case "/my/saveAdvice": return saveAdvice();
            case "/my/listMeal": return listMeal();
            case "/my/listRecharge": return pageOf(sorted(where("recharges", "ucode", p("ucode")), "rechargeTime", true));
            case "/my/myMessage": return myMessage();
            case "/my/getUnreadCount": return obj("count", unread(p("ucode")));
            // ---- pages
            case "/client/regDeclare": return sitePage("regDeclare");
            case "/my/technicalSuppor": return sitePage("technicalSuppor");
            case "/client/helper": return sitePage("helper");
            case "/client/aboutus": return sitePage("aboutus");
            case "/fair/fairContent": return fairContent();
            case "/news/getFairNews": return newsPage();
            case "/product/caseDetail": return casePage();
            case "/share/goods": return goodsPage();
            case "/share/exhibitor": return exhibitorPage();
            case "/share/product": return productPage();
            // ---- index, regions, common
            case "/index/listFair": return fairPage(filterFairs(true));
            case "/index/search": return fairPage(filterFairs(false));
            case "/index/globalInter": return globalInter();
            case "/index/listAdUser": return pageOf(countryExhibitors(p("countryId")));
            case "/index/listcountry": return listCountry();
            case "/index/listCityAndIndustry": return listCityAndIndustry();
            case "/index/listAd": return obj("listItems", ads(p("countryId")));
            case "/comm/getCurrentTime": return obj("currentTime", now());
            case "/comm/getDistrict": return obj("listItems", regions(where("regions", "parentId", p("parentId"))));
            case "/comm/getSysInfo": return obj("minFee", system().get("minFee"), "adSlots", system().get("adSlots"), "servicePhone", system().get("servicePhone"));
            // ---- fairs
            case "/fair/advanceFair": return advanceFair();
            case "/fair/listAllFair": return listAllFair();
            case "/fair/listOverFair": return organizerFairs(true);
            case "/fair/listOrgAllFair": return organizerFairs(false);
            case "/fair/getFairDetail": return fairDetail();
            case "/fair/listFairExhibitor": return pageOf(fairExhibitors(p("fairId")));
            case "/fair/listPosition": return listPosition();
            case "/fair/orderedPosition": return orderedPosition();
            case "/fair/extensionFair": return extensionFair();
            case "/fair/storeFair": return store("fair", "fairId");
            case "/fair/storeOrganizer": return store("organizer", "organizerId");
            case "/exhibitor/storeExhibitor": return store("exhibitor", "exhibitorId");
            case "/my/listExhibitorStore": return listStores("exhibitor");
            case "/my/listOrganizerStore": return listStores("organizer");
            case "/my/listFairStore": return listStores("fair");
            case "/my/cancelStore": return cancelStore();
            case "/index/checkTicket": return checkTicket();
            case "/index/getTicket": return getTicket();
            // ---- exhibitors
            case "/exhibitor/listOrganizer": return listCompanies(2, p("companyName"));
            case "/exhibitor/applyExhibitor": return applyExhibitor();
            case "/exhibitor/isApply": return isApply();
            case "/exhibitor/updateLogo": return setImage("sImg1", "logoUrl", "请选择图片");
            case "/exhibitor/updateFacade": return setImage("sImg1", "imgUrl", "请选择图片");
            case "/exhibitor/updateBaseInfo": return updateBaseInfo();
            case "/exhibitor/getExhibitorDetail": return exhibitorDetail();
            case "/exhibitor/listExhibitorGoods": return listExhibitorGoods();
            case "/exhibitor/getGoodsDetail":
            case "/goods/getGoodsDetail": return goodOut(needGood(p("goodsId")));
            case "/exhibitor/listEnterFair": return listEnterFair();
            case "/exhibitor/listPositionFair": return listPositionFair();
            case "/exhibitor/listAdBuy": return listAdBuy();
            case "/exhibitor/getAdBuyCount": return obj("count", adCheck(p("fairId"), p("fAdvertTime"), p("fee")));
            // ---- goods
            case "/goods/publishGoods": return publishGoods();
            case "/goods/saveCategory": return saveCategory();
            case "/goods/queryCategory": return obj("listItems", categoriesOf(owner()));
            case "/goods/deleteCategory": return deleteCategory();
            case "/goods/listGoods": return listGoods();
            case "/goods/updateGoodStatus": return updateGoodStatus();
            // ---- news
            case "/news/listNews": return listNews();
            case "/news/getNewsDetail": return newsDetail();
            case "/news/publishNews": return publishNews();
            // ---- decoration
            case "/exhibitor/listWorker": return listCompanies(4, "");
            case "/exhibitor/listDecoration": return listDecoration();
            case "/product/listProduct": return pageOf(map(where("products", "workerId", p("workerId")), "product"));
            case "/product/listCase": return pageOf(where("cases", "workerId", p("workerId")));
            case "/product/productDetails": return productOut(needProduct(p("productId")));
            case "/product/addProductOrder": return addProductOrder();
            // ---- share links
            case "/fair/shareFairDetail": return obj("url", srv.root() + "/fair/fairContent?fairId=" + needFair(p("fairId")).get("fairId"));
            case "/news/shareFairNews": return obj("url", srv.root() + "/news/getFairNews?newsId=" + needNews(p("newsId")).get("newsId"));
            case "/exhibitor/shareGoodsDetail": return obj("url", srv.root() + "/share/goods?goodsId=" + needGood(p("goodsId")).get("goodsId"));
            case "/exhibitor/shareExhibitorDetail": return obj("url", srv.root() + "/share/exhibitor?exhibitorId="
                    + needCompany(p("exhibitorId"), 3, "参展商不存在").get("ucode"));
            case "/product/shareProductDetails": return obj("url", srv.root() + "/share/product?productId=" + needProduct(p("productId")).get("productId"));
            // ---- payments
            case "/rechargeWxPay/getRechargeKey": return wxPay(vipOrder());
            case "/recharge/fetchAlipayOrder": return aliPay(vipOrder());
            case "/productWxPay/getRechargeKey": return wxPay(productOrder());
            case "/productPay/fetchAlipayOrder": return aliPay(productOrder());
            case "/ticketWxPay/getRechargeKey": return wxPay(ticketOrder());
            case "/ticket/fetchAlipayOrder": return aliPay(ticketOrder());
            case "/adWxPay/getRechargeKey": return wxPay(adOrder());
            case "/adPay/fetchAlipayOrder": return aliPay(adOrder());
            case "/pay/notify": return paid(p("out_trade_no"));
            default: return NONE;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Object checkVersion() {
        Map<String, Object> best = null;
        for (Map<String, Object> v : all("versions")) {
            if (best == null || d(v.get("versionCode")) > d(best.get("versionCode"))) {
                best = v;
            }
        }
        if (best == null) {
            throw new Refusal("当前已经是最新版本");
        }
        return MiceServer.copy(best);
    }

    private Object login() {
        if (!has(p("mobile"))) {
            throw new Refusal("请输入手机号");
        }
        Map<String, Object> u = find("users", "phone", p("mobile"));
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!s(u.get("password")).equals(p("password"))) {
            throw new Refusal("密码错误");
        }
        token = UUID.randomUUID().toString().replace("-", "");
        srv.tokens.put(token, s(u.get("ucode")));
        return userOut(u);
    }

    private String phone() {
        String phone = p("mobile").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号");
        }
        return phone;
    }

    private Object sendCode(boolean register) {
        String phone = phone();
        boolean known = find("users", "phone", phone) != null;
        if (register && known) {
            throw new Refusal("该手机号已注册");
        }
        if (!register && !known) {
            throw new Refusal("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        srv.codes.put(phone, code);
        System.out.println("[mice stand-in] SMS to " + phone + ": 您的验证码是" + code + "，请勿泄露。");
        return "验证码已发送";
    }

    private void checkCode(String phone) {
        if (!has(p("password"))) {
            throw new Refusal("请输入密码");
        }
        if (!has(p("code")) || !p("code").equals(srv.codes.get(phone))) {
            throw new Refusal("验证码错误");
        }
    }

    private Object regist() {
        String phone = phone();
        if (find("users", "phone", phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        checkCode(phone);
        Map<String, Object> u = obj("ucode", srv.newId("u"), "phone", phone, "password", p("password"),
                "avatar", srv.root() + "/img/avatar-" + phone + ".png", "nickName", "用户" + phone.substring(7),
                "supDays", 0, "isSup", 1, "userType", 1, "countryId", "100001", "productImg", "");
        for (String k : USER_TEXT) {
            if (!u.containsKey(k)) {
                u.put(k, "");
            }
        }
        stamp(u, "regTime");
        all("users").add(u);
        return "注册成功";
    }

    private Object resetPwd() {
        String phone = phone();
        Map<String, Object> u = find("users", "phone", phone);
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        checkCode(phone);
        u.put("password", p("password"));
        return "密码已重置";
    }

    private Object updateMyInfo() {
        Map<String, Object> u = needUser(p("ucode"));
        for (String k : new String[]{"nickName", "realName", "qqNumber", "wechat", "companyName", "email", "region"}) {
            if (has(p(k))) {
                u.put(k, p(k));
            }
        }
        return "修改成功";
    }

    private Object resetPassword() {
        Map<String, Object> u = needUser(p("ucode"));
        if (!s(u.get("password")).equals(p("oldPwd"))) {
            throw new Refusal("原密码错误");
        }
        if (!has(p("newPwd"))) {
            throw new Refusal("请输入新密码");
        }
        u.put("password", p("newPwd"));
        return "密码修改成功";
    }

    /** Saves the uploaded file of the field as the user's image; the reply is its URL. */
    private Object setImage(String field, String key, String missing) {
        Map<String, Object> u = needUser(p("ucode"));
        String url = files.get(field);
        if (url == null) {
            throw new Refusal(missing);
        }
        u.put(key, url);
        return url;
    }

    private Object saveAdvice() {
        if (!has(p("content").trim())) {
            throw new Refusal("请输入反馈内容");
        }
        all("advices").add(stamp(obj("adviceId", srv.newId("adv"), "ucode", p("ucode"), "content", p("content")), "addTime"));
        return "谢谢您的支持！";
    }

    private Object listMeal() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> v : all("vipPackages")) {
            out.add(obj("mealId", v.get("mealId"), "days", v.get("days"), "fee", v.get("fee")));
        }
        return out;
    }

    private Object myMessage() {
        List<Map<String, Object>> mine = sorted(where("messages", "ucode", p("ucode")), "rcdTime", true);
        List<Map<String, Object>> page = slice(mine);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> m : page) {
            out.add(obj("messageId", m.get("messageId"), "content", m.get("content"), "fRcdTime", m.get("fRcdTime"), "isRead", m.get("isRead")));
            m.put("isRead", 1);
        }
        return obj("listItems", out);
    }

    private int unread(String ucode) {
        int n = 0;
        for (Map<String, Object> m : where("messages", "ucode", ucode)) {
            if (i(m.get("isRead")) == 0) {
                n++;
            }
        }
        return n;
    }

    private void message(Object ucode, String content) {
        all("messages").add(stamp(obj("messageId", srv.newId("msg"), "ucode", ucode, "content", content, "isRead", 0), "rcdTime"));
    }

    // ------------------------------------------------------------------ index, regions

    private List<Map<String, Object>> filterFairs(boolean countryOnly) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : all("fairs")) {
            if (match(f, "countryId", p("countryId")) && (countryOnly || (contains(f.get("name"), p("name"))
                    && matchPlace(f, p("provinceId")) && matchPlace(f, p("cityId")) && match(f, "industryId", p("industryId"))))) {
                out.add(f);
            }
        }
        return out;
    }

    /** Upcoming and running fairs first by start, then the ended ones. */
    private Object fairPage(List<Map<String, Object>> fairs) {
        final long now = now();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(fairs);
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                boolean ea = l(a.get("endTime")) < now;
                boolean eb = l(b.get("endTime")) < now;
                if (ea != eb) {
                    return ea ? 1 : -1;
                }
                return Long.compare(l(a.get("startTime")), l(b.get("startTime"))) * (ea ? -1 : 1);
            }
        });
        return pageOf(map(list, "fair"));
    }

    private Object advanceFair() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : all("fairs")) {
            if (i(f.get("advance")) == 1 && l(f.get("startTime")) > now() && match(f, "countryId", p("countryId"))
                    && contains(f.get("name"), p("name"))) {
                out.add(f);
            }
        }
        return fairPage(out);
    }

    private Object listAllFair() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : all("fairs")) {
            if (contains(f.get("name"), p("name")) && matchPlace(f, p("cityId"))) {
                out.add(f);
            }
        }
        return fairPage(out);
    }

    private Object organizerFairs(boolean endedOnly) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : where("fairs", "organizerId", p("organizerId"))) {
            if ((!endedOnly || l(f.get("endTime")) < now()) && contains(f.get("name"), p("name"))) {
                out.add(f);
            }
        }
        return fairPage(out);
    }

    private Object globalInter() {
        String country = p("countryId");
        return obj("pageMap", pageOf(countryExhibitors(country)), "adList", ads(country), "topCountries", regions(hotCountries()));
    }

    private List<Object> countryExhibitors(String country) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> u : all("users")) {
            if (i(u.get("userType")) == 3 && match(u, "countryId", country)) {
                Map<String, Object> booth = find("positions", "exhibitorId", s(u.get("ucode")));
                out.add(adOut(u, booth == null ? "" : s(booth.get("positionCode"))));
            }
        }
        return out;
    }

    private List<Object> ads(String country) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> a : where("ads", "countryId", country)) {
            out.add(obj("adId", a.get("adId"), "imgUrl", a.get("imgUrl"), "linkUrl", a.get("linkUrl")));
        }
        return out;
    }

    private List<Map<String, Object>> hotCountries() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : where("regions", "type", "country")) {
            if (i(r.get("isHot")) == 1) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<Object> regions(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> o = obj("regionId", r.get("regionId"), "name", r.get("name"));
            if (r.containsKey("topPic")) {
                o.put("topPic", r.get("topPic"));
            }
            out.add(o);
        }
        return out;
    }

    private Object listCountry() {
        List<Map<String, Object>> continents = where("regions", "type", "continent");
        Map<String, Object> out = obj("hotCountries", regions(hotCountries()), "continents", regions(continents));
        for (int k = 0; k < CONTINENTS.length; k += 2) {
            Map<String, Object> c = null;
            for (Map<String, Object> r : continents) {
                if (CONTINENTS[k].equals(r.get("name"))) {
                    c = r;
                }
            }
            out.put(CONTINENTS[k + 1] + "Countries", c == null ? new ArrayList<Object>()
                    : regions(where("regions", "parentId", s(c.get("regionId")))));
        }
        return out;
    }

    private Object listCityAndIndustry() {
        List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : where("regions", "type", "city")) {
            if (match(r, "countryId", p("countryId"))) {
                cities.add(r);
            }
        }
        List<Object> industries = new ArrayList<Object>();
        for (Map<String, Object> r : all("industries")) {
            industries.add(obj("industryId", r.get("industryId"), "industryName", r.get("industryName")));
        }
        return obj("cityList", regions(cities), "industryList", industries);
    }

    // ------------------------------------------------------------------ fairs

    private Object fairDetail() {
        Map<String, Object> f = needFair(p("fairId"));
        String ucode = p("ucode");
        Map<String, Object> org = find("users", "ucode", s(f.get("organizerId")));
        Map<String, Object> out = obj("fairDetail", fairOut(f),
                "fairIsStore", storeOf(ucode, "fair", s(f.get("fairId"))) == null ? 0 : 1,
                "fairStoreCount", where("stores", "collectedId", s(f.get("fairId"))).size());
        out.put("organizer", org == null ? obj("ucode", "", "companyName", "", "avatar", "") : companyOut(org));
        String orgId = s(f.get("organizerId"));
        out.put("orgIsStore", storeOf(ucode, "organizer", orgId) == null ? 0 : 1);
        out.put("orgStoreCount", where("stores", "collectedId", orgId).size());
        out.put("fairCount", where("fairs", "organizerId", orgId).size());
        out.put("mallPavilion", obj("pavilionName", s(f.get("pavilionName")), "lngAndLat", s(f.get("lngAndLat"))));
        out.put("positionImgs", f.get("positionImgs") == null ? new ArrayList<Object>() : f.get("positionImgs"));
        out.put("exhibitorMap", pageOf(fairExhibitors(s(f.get("fairId")))));
        return out;
    }

    private List<Object> fairExhibitors(String fairId) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> pos : where("positions", "fairId", fairId)) {
            Map<String, Object> u = find("users", "ucode", s(pos.get("exhibitorId")));
            if (u != null) {
                out.add(adOut(u, s(pos.get("positionCode"))));
            }
        }
        return out;
    }

    private Object listPosition() {
        Map<String, Object> f = needFair(p("fairId"));
        List<Object> free = new ArrayList<Object>();
        for (Map<String, Object> pos : where("positions", "fairId", s(f.get("fairId")))) {
            if (!has(s(pos.get("exhibitorId")))) {
                free.add(obj("positionId", pos.get("positionId"), "positionCode", pos.get("positionCode")));
            }
        }
        return obj("fairPosition", free);
    }

    private Object orderedPosition() {
        Map<String, Object> u = needUser(p("exhibitorId"));
        if (i(u.get("userType")) != 3) {
            throw new Refusal("只有参展商可以预订展位");
        }
        Map<String, Object> f = needFair(p("fairId"));
        if (!"0".equals(s(f.get("status")))) {
            throw new Refusal("该展会暂未开放展位预订");
        }
        String code = MiceServer.decode(p("positionCode")).trim();
        Map<String, Object> booth = null;
        for (Map<String, Object> pos : where("positions", "fairId", s(f.get("fairId")))) {
            if (code.equals(s(pos.get("positionCode")))) {
                booth = pos;
            }
        }
        if (booth == null) {
            throw new Refusal("请选择展位");
        }
        if (has(s(booth.get("exhibitorId")))) {
            throw new Refusal("该展位已被预订");
        }
        booth.put("exhibitorId", u.get("ucode"));
        booth.put("isExtension", 0);
        stamp(booth, "time");
        message(u.get("ucode"), "您已成功预订" + f.get("name") + "的展位" + code);
        return "预订成功";
    }

    private Object extensionFair() {
        Map<String, Object> booth = find("positions", "positionId", p("positionId"));
        if (booth == null) {
            throw new Refusal("展位不存在");
        }
        if (i(booth.get("isExtension")) != 1) {
            throw new Refusal("该展位不能续展");
        }
        booth.put("isExtension", 0);
        booth.put("extended", 1);
        Map<String, Object> f = find("fairs", "fairId", s(booth.get("fairId")));
        message(booth.get("exhibitorId"), "您已申请续展" + (f == null ? "" : s(f.get("name"))) + "的展位" + booth.get("positionCode"));
        return "续展成功";
    }

    /** Favourites the fair, organizer or exhibitor named by the param for the user. */
    private Object store(String type, String param) {
        Map<String, Object> u = needUser(p("ucode"));
        Object collectedId = type.equals("fair") ? needFair(p(param)).get("fairId")
                : needCompany(p(param), type.equals("organizer") ? 2 : 3, type.equals("organizer") ? "主办方不存在" : "参展商不存在").get("ucode");
        if (storeOf(s(u.get("ucode")), type, s(collectedId)) != null) {
            throw new Refusal("您已收藏过了");
        }
        all("stores").add(stamp(obj("storeId", srv.newId("s"), "ucode", u.get("ucode"), "type", type, "collectedId", collectedId), "addTime"));
        return "收藏成功";
    }

    private Map<String, Object> storeOf(String ucode, String type, String collectedId) {
        for (Map<String, Object> st : where("stores", "ucode", ucode)) {
            if (type.equals(st.get("type")) && collectedId.equals(s(st.get("collectedId")))) {
                return st;
            }
        }
        return null;
    }

    private Object listStores(String type) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> st : sorted(where("stores", "ucode", p("ucode")), "addTime", true)) {
            if (!type.equals(st.get("type"))) {
                continue;
            }
            Map<String, Object> o = obj("storeId", st.get("storeId"), "collectedId", st.get("collectedId"));
            if (type.equals("fair")) {
                Map<String, Object> f = find("fairs", "fairId", s(st.get("collectedId")));
                if (f != null) {
                    out.add(putAll(o, "fairName", f.get("name"), "imgUrl", f.get("imgUrl"), "pavilionName", f.get("pavilionName"),
                            "fStartTime", f.get("fStartTime"), "fEndTime", f.get("fEndTime"), "price", f.get("price")));
                }
            } else {
                Map<String, Object> c = find("users", "ucode", s(st.get("collectedId")));
                if (c != null) {
                    out.add(putAll(o, "companyName", c.get("companyName"), "logoUrl", c.get("logoUrl"), "avatar", c.get("avatar"),
                            "imgUrl", c.get("imgUrl")));
                }
            }
        }
        return pageOf(out);
    }

    private Object cancelStore() {
        Map<String, Object> st = find("stores", "storeId", p("storeId"));
        if (st == null) {
            throw new Refusal("收藏不存在");
        }
        all("stores").remove(st);
        return "已取消收藏";
    }

    private Map<String, Object> ticketOf(String ucode, String fairId) {
        for (Map<String, Object> t : where("tickets", "ucode", ucode)) {
            if (fairId.equals(s(t.get("fairId")))) {
                return t;
            }
        }
        return null;
    }

    private Object checkTicket() {
        Map<String, Object> u = needUser(p("ucode"));
        Map<String, Object> f = needFair(p("fairId"));
        return obj("hasTicket", ticketOf(s(u.get("ucode")), s(f.get("fairId"))) == null ? 0 : 1, "price", f.get("price"));
    }

    private Object getTicket() {
        Map<String, Object> u = needUser(p("ucode"));
        Map<String, Object> t = ticketOf(s(u.get("ucode")), p("fairId"));
        Map<String, Object> f = t == null ? null : find("fairs", "fairId", p("fairId"));
        if (f == null) {
            throw new Refusal("未找到门票");
        }
        return obj("ticketId", t.get("ticketId"), "ucode", u.get("ucode"), "fairId", f.get("fairId"), "nickName", u.get("nickName"),
                "fairName", f.get("name"), "pavilionName", f.get("pavilionName"), "startTime", f.get("startTime"),
                "fStartTime", f.get("fStartTime"));
    }

    // ------------------------------------------------------------------ exhibitors

    private Object listCompanies(int userType, String name) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> u : all("users")) {
            if (i(u.get("userType")) == userType && contains(u.get("companyName"), name)) {
                out.add(companyOut(u));
            }
        }
        return pageOf(out);
    }

    private Object applyExhibitor() {
        Map<String, Object> u = needUser(p("ucode"));
        if (i(u.get("userType")) == 3) {
            throw new Refusal("您已经是参展商了");
        }
        Map<String, Object> org = needCompany(p("organizerId"), 2, "请选择展会主办方");
        for (Map<String, Object> a : where("applies", "ucode", s(u.get("ucode")))) {
            if ("0".equals(s(a.get("status")))) {
                throw new Refusal("您的申请正在审核中");
            }
        }
        if (!files.containsKey("sImg1") || !files.containsKey("sImg2") || !files.containsKey("sImg3")) {
            throw new Refusal("请上传身份证正反面和营业执照");
        }
        all("applies").add(stamp(obj("applyId", srv.newId("ap"), "ucode", u.get("ucode"), "organizerId", org.get("ucode"), "status", "0",
                "idCardFront", files.get("sImg1"), "idCardBack", files.get("sImg2"), "license", files.get("sImg3")), "addTime"));
        return "申请已提交，请等待审核";
    }

    private Object isApply() {
        Map<String, Object> u = needUser(p("ucode"));
        Map<String, Object> last = null;
        for (Map<String, Object> a : where("applies", "ucode", s(u.get("ucode")))) {
            last = a;
        }
        return obj("isApply", last == null ? 0 : 1, "status", last == null ? "" : s(last.get("status")), "userType", u.get("userType"));
    }

    private Object updateBaseInfo() {
        Map<String, Object> u = needUser(p("ucode"));
        if (params.containsKey("tag")) {
            u.put("tag", p("tag"));
        }
        for (String k : new String[]{"descrip", "companyName", "videoLink"}) {
            if (has(p(k))) {
                u.put(k, p(k));
            }
        }
        return "保存成功";
    }

    private Object exhibitorDetail() {
        Map<String, Object> u = needCompany(p("exhibitorId"), 3, "参展商不存在");
        String id = s(u.get("ucode"));
        return obj("exhibitorDetail", companyOut(u), "cateList", categoriesOf(id),
                "fairIsStore", storeOf(p("ucode"), "exhibitor", id) == null ? 0 : 1,
                "goodsMap", pageOf(map(exhibitorGoods(id), "good")));
    }

    private List<Map<String, Object>> exhibitorGoods(String exhibitorId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : sorted(where("goods", "exhibitorId", exhibitorId), "addTime", true)) {
            if (i(g.get("status")) == 0 && (!has(p("isTop")) || i(g.get("isTop")) == i(p("isTop"))) && match(g, "categoryId", p("categoryId"))) {
                out.add(g);
            }
        }
        return out;
    }

    private Object listExhibitorGoods() {
        return pageOf(map(exhibitorGoods(p("exhibitorId")), "good"));
    }

    private Object listEnterFair() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> pos : sorted(where("positions", "exhibitorId", owner()), "time", true)) {
            Map<String, Object> f = find("fairs", "fairId", s(pos.get("fairId")));
            if (f != null) {
                out.add(obj("fairId", f.get("fairId"), "fairName", f.get("name"), "fTime", pos.get("fTime"), "positionCode", pos.get("positionCode")));
            }
        }
        return pageOf(out);
    }

    private Object listPositionFair() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> pos : sorted(where("positions", "exhibitorId", owner()), "time", true)) {
            Map<String, Object> f = find("fairs", "fairId", s(pos.get("fairId")));
            if (f != null) {
                out.add(obj("positionId", pos.get("positionId"), "positionCode", pos.get("positionCode"), "fairId", f.get("fairId"),
                        "fairName", f.get("name"), "fairImgUrl", f.get("imgUrl"), "pavilionName", f.get("pavilionName"),
                        "fStartTime", f.get("fStartTime"), "fEndTime", f.get("fEndTime"), "isExtension", i(pos.get("isExtension"))));
            }
        }
        return pageOf(out);
    }

    private Object listAdBuy() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> a : sorted(where("adBuys", "ucode", owner()), "buyTime", true)) {
            Map<String, Object> f = find("fairs", "fairId", s(a.get("fairId")));
            Map<String, Object> o = new LinkedHashMap<String, Object>(a);
            o.put("fairName", f == null ? "" : f.get("name"));
            out.add(o);
        }
        return pageOf(out);
    }

    /** Checks an ad purchase (fair, day, fee, free slots that day) and gives the slots left. */
    private int adCheck(String fairId, String day, String fee) {
        Map<String, Object> f = find("fairs", "fairId", fairId);
        if (f == null) {
            throw new Refusal("请选择展会");
        }
        long t = parseTime(day);
        long today = parseTime(format(now(), "yyyy-MM-dd"));
        if (t < 0 || t < today) {
            throw new Refusal("广告时间必须大于当前时间");
        }
        if (t < parseTime(format(l(f.get("startTime")), "yyyy-MM-dd"))) {
            throw new Refusal("广告时间必须大于等于展会开始时间:" + f.get("fStartTime"));
        }
        double min = d(system().get("minFee"));
        if (!fee.trim().matches("\\d+(\\.\\d{1,2})?")) {
            throw new Refusal("请输入正确的金额");
        }
        if (d(fee) < min) {
            throw new Refusal("支付费用不能低于" + system().get("minFee"));
        }
        int sold = 0;
        for (Map<String, Object> a : where("adBuys", "fairId", fairId)) {
            if (format(l(a.get("advertTime")), "yyyy-MM-dd").equals(format(t, "yyyy-MM-dd"))) {
                sold++;
            }
        }
        int left = i(system().get("adSlots")) - sold;
        if (left <= 0) {
            throw new Refusal("该日期的广告位已售完");
        }
        return left;
    }

    // ------------------------------------------------------------------ goods

    private Object publishGoods() {
        Map<String, Object> u = needUser(p("ucode"));
        if (i(u.get("userType")) != 3) {
            throw new Refusal("只有参展商可以发布商品");
        }
        if (!has(p("name").trim())) {
            throw new Refusal("请输入商品名称");
        }
        Map<String, Object> g;
        boolean create = !has(p("goodsId"));
        if (create) {
            g = obj("goodsId", srv.newId("g"), "exhibitorId", u.get("ucode"), "thumbnail", "",
                    "imgUrlLists", new ArrayList<Object>(), "detailsUrlLists", new ArrayList<Object>());
            stamp(g, "addTime");
        } else {
            g = needGood(p("goodsId"));
            if (!s(g.get("exhibitorId")).equals(s(u.get("ucode")))) {
                throw new Refusal("商品不存在");
            }
        }
        Map<String, Object> cat = null;
        for (Map<String, Object> c : categoriesOf(s(u.get("ucode")))) {
            if (s(c.get("name")).equals(p("categoryName"))) {
                cat = c;
            }
        }
        putAll(g, "name", p("name").trim(), "categoryName", cat == null ? p("categoryName") : cat.get("name"),
                "categoryId", cat == null ? "" : cat.get("categoryId"), "content", p("content"),
                "status", "1".equals(p("status")) ? 1 : 0, "isTop", "0".equals(p("isTop")) ? 0 : 1);
        List<String> pics = filesOf("sImg");
        List<String> details = filesOf("tImg");
        if (!pics.isEmpty()) {
            g.put("imgUrlLists", pics);
        }
        if (!details.isEmpty()) {
            g.put("detailsUrlLists", details);
        }
        if (files.containsKey("fImg1")) {
            g.put("thumbnail", files.get("fImg1"));
        } else if (create && !pics.isEmpty()) {
            g.put("thumbnail", pics.get(0));
        }
        if (create) {
            all("goods").add(g);
        }
        return create ? "发布成功" : "修改成功";
    }

    /** The uploaded URLs of the fields prefix0, prefix1, ... in number order. */
    private List<String> filesOf(String prefix) {
        TreeMap<Integer, String> byIndex = new TreeMap<Integer, String>();
        for (Map.Entry<String, String> e : files.entrySet()) {
            if (e.getKey().matches(prefix + "\\d+")) {
                byIndex.put(Integer.parseInt(e.getKey().substring(prefix.length())), e.getValue());
            }
        }
        return new ArrayList<String>(byIndex.values());
    }

    private List<Map<String, Object>> categoriesOf(String exhibitorId) {
        return where("categories", "exhibitorId", exhibitorId);
    }

    private Object saveCategory() {
        Map<String, Object> u = needUser(owner());
        String name = MiceServer.decode(p("name")).trim();
        if (!has(name)) {
            throw new Refusal("请输入分类名称");
        }
        Map<String, Object> cat = null;
        if (has(p("categoryId"))) {
            cat = find("categories", "categoryId", p("categoryId"));
            if (cat == null || !s(cat.get("exhibitorId")).equals(s(u.get("ucode")))) {
                throw new Refusal("分类不存在");
            }
        }
        for (Map<String, Object> c : categoriesOf(s(u.get("ucode")))) {
            if (c != cat && name.equals(s(c.get("name")))) {
                throw new Refusal("该分类已存在");
            }
        }
        if (cat == null) {
            all("categories").add(stamp(obj("categoryId", srv.newId("c"), "name", name, "exhibitorId", u.get("ucode")), "addTime"));
            return "添加成功";
        }
        cat.put("name", name);
        for (Map<String, Object> g : where("goods", "categoryId", s(cat.get("categoryId")))) {
            g.put("categoryName", name);
        }
        return "修改成功";
    }

    private Object deleteCategory() {
        Map<String, Object> u = needUser(owner());
        Map<String, Object> cat = find("categories", "categoryId", p("categoryId"));
        if (cat == null || !s(cat.get("exhibitorId")).equals(s(u.get("ucode")))) {
            throw new Refusal("分类不存在");
        }
        all("categories").remove(cat);
        for (Map<String, Object> g : where("goods", "categoryId", s(cat.get("categoryId")))) {
            putAll(g, "categoryId", "", "categoryName", "");
        }
        return "删除成功";
    }

    private Object listGoods() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : sorted(where("goods", "exhibitorId", owner()), "addTime", true)) {
            if ((!has(p("status")) || i(g.get("status")) == i(p("status"))) && contains(g.get("name"), p("name"))) {
                out.add(g);
            }
        }
        return pageOf(map(out, "good"));
    }

    private Object updateGoodStatus() {
        Map<String, Object> u = needUser(p("ucode"));
        if (!p("type").matches("[01]")) {
            throw new Refusal("操作类型错误");
        }
        int changed = 0;
        for (String id : p("goodsIds").split(",")) {
            Map<String, Object> g = find("goods", "goodsId", id.trim());
            if (g != null && s(g.get("exhibitorId")).equals(s(u.get("ucode")))) {
                g.put("status", i(p("type")));
                changed++;
            }
        }
        if (changed == 0) {
            throw new Refusal("请选择商品");
        }
        return "操作成功";
    }

    // ------------------------------------------------------------------ news

    private Object listNews() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> n : sorted(all("news"), "publishTime", true)) {
            if (match(n, "newsType", p("newsType")) && contains(n.get("title"), p("title")) && match(n, "countryId", p("countryId"))
                    && matchPlace(n, p("cityId"))) {
                String link = has(s(n.get("linkUrl"))) ? s(n.get("linkUrl")) : srv.root() + "/news/getFairNews?newsId=" + n.get("newsId");
                out.add(obj("newsId", n.get("newsId"), "newsType", n.get("newsType"), "title", n.get("title"), "address", s(n.get("address")),
                        "region", s(n.get("region")), "phone", s(n.get("phone")), "thumbnailUrl", n.get("thumbnailUrl"),
                        "fPublishTime", n.get("fPublishTime"), "linkUrl", link));
            }
        }
        return pageOf(out);
    }

    private Object newsDetail() {
        Map<String, Object> n = needNews(p("newsId"));
        n.put("hits", i(n.get("hits")) + 1);
        Map<String, Object> o = MiceServer.copy(n);
        if (o.get("detailsImgList") == null) {
            o.put("detailsImgList", new ArrayList<Object>());
        }
        return o;
    }

    private Object publishNews() {
        Map<String, Object> u = needUser(p("ucode"));
        if (i(u.get("isSup")) != 0) {
            throw new Refusal("开通超级会员后才能发布信息");
        }
        if (!p("newsType").matches("[1-4]")) {
            throw new Refusal("请选择信息类别");
        }
        if (!has(p("title").trim())) {
            throw new Refusal("请输入标题");
        }
        List<String> imgs = new ArrayList<String>();
        if (files.containsKey("fImg")) {
            imgs.add(files.get("fImg"));
        }
        imgs.addAll(filesOf("sImg"));
        Map<String, Object> n = obj("newsId", srv.newId("n"), "newsType", p("newsType"), "title", p("title").trim(), "ucode", u.get("ucode"),
                "region", p("region"), "address", p("address"), "phone", p("phone"), "content", p("content"),
                "countryId", has(p("countryId")) ? p("countryId") : "100001", "provinceId", p("provinceId"), "cityId", p("cityId"),
                "hits", 0, "thumbnailUrl", imgs.isEmpty() ? "" : imgs.get(0), "detailsImgList", imgs, "linkUrl", "");
        all("news").add(stamp(n, "publishTime"));
        return "发布成功";
    }

    // ------------------------------------------------------------------ decoration

    private Object listDecoration() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> o : sorted(where("productOrders", "exhibitorId", owner()), "addTime", true)) {
            if ("1".equals(s(o.get("status")))) { // paid: the records show the payment time
                out.add(MiceServer.copy(o));
            }
        }
        return pageOf(out);
    }

    private Object addProductOrder() {
        Map<String, Object> u = needUser(owner());
        Map<String, Object> pr = needProduct(p("productId"));
        Map<String, Object> w = find("users", "ucode", s(pr.get("workerId")));
        Map<String, Object> o = obj("orderId", srv.newId("o"), "orderSn", orderNo(), "productId", pr.get("productId"),
                "productname", pr.get("title"), "workerId", pr.get("workerId"), "workerName", w == null ? "" : w.get("companyName"),
                "phone", w == null ? "" : w.get("phone"), "totalAmount", d(pr.get("price")), "thumbnailUrl", pr.get("thumbnailUrl"),
                "exhibitorId", u.get("ucode"), "status", "0");
        all("productOrders").add(stamp(o, "addTime"));
        return MiceServer.copy(o);
    }

    // ------------------------------------------------------------------ payments (paid only by the payment service's notice)

    private Map<String, Object> payUser() {
        String ucode = srv.tokens.get(p("token"));
        Map<String, Object> u = ucode == null ? null : find("users", "ucode", ucode);
        if (u == null) {
            throw new Refusal("登录已失效，请重新登录");
        }
        return u;
    }

    private Map<String, Object> payOrder(String kind, Map<String, Object> u, String subject, double amount, Object... extra) {
        Map<String, Object> o = obj("orderNo", orderNo(), "kind", kind, "ucode", u.get("ucode"), "subject", subject,
                "amount", String.format("%.2f", amount), "status", "0");
        putAll(o, extra);
        all("payOrders").add(stamp(o, "addTime"));
        return o;
    }

    private Map<String, Object> vipOrder() {
        Map<String, Object> u = payUser();
        for (Map<String, Object> v : all("vipPackages")) {
            if (i(v.get("days")) == i(p("days")) && Math.abs(d(v.get("fee")) - d(p("fee"))) < 0.005) {
                return payOrder("vip", u, "超级会员" + v.get("days") + "天", d(v.get("fee")), "days", i(v.get("days")));
            }
        }
        throw new Refusal("会员套餐不存在");
    }

    private Map<String, Object> productOrder() {
        Map<String, Object> u = payUser();
        Map<String, Object> o = find("productOrders", "orderId", p("orderId"));
        if (o == null || !s(o.get("orderSn")).equals(p("orderSn")) || !s(o.get("exhibitorId")).equals(s(u.get("ucode")))) {
            throw new Refusal("订单不存在");
        }
        if (Math.abs(d(o.get("totalAmount")) - d(p("totalAmount"))) >= 0.005) {
            throw new Refusal("订单金额不符");
        }
        return payOrder("product", u, "展台装修：" + o.get("productname"), d(o.get("totalAmount")), "orderSn", o.get("orderSn"));
    }

    private Map<String, Object> ticketOrder() {
        Map<String, Object> u = payUser();
        Map<String, Object> f = needFair(p("fairId"));
        double price = d(f.get("price"));
        if (price <= 0) {
            throw new Refusal("该展会免费入场，无需购票");
        }
        if (ticketOf(s(u.get("ucode")), s(f.get("fairId"))) != null) {
            throw new Refusal("您已购买该展会门票");
        }
        if (Math.abs(price - d(p("fee"))) >= 0.005) {
            throw new Refusal("票价不符");
        }
        return payOrder("ticket", u, f.get("name") + "门票", price, "fairId", f.get("fairId"));
    }

    private Map<String, Object> adOrder() {
        Map<String, Object> u = payUser();
        adCheck(p("fairId"), p("fAdvertTime"), p("fee"));
        Map<String, Object> f = needFair(p("fairId"));
        return payOrder("ad", u, f.get("name") + "广告（" + p("fAdvertTime") + "）", d(p("fee")), "fairId", f.get("fairId"),
                "fAdvertTime", p("fAdvertTime"));
    }

    /**
     * The payment service's notice that an order is paid, at the notify address: marks the order paid and applies it
     * by kind. A repeated notice changes nothing.
     */
    Object paid(String orderNo) {
        Map<String, Object> o = find("payOrders", "orderNo", orderNo);
        if (o == null) {
            throw new Refusal("订单不存在");
        }
        if (!"0".equals(s(o.get("status")))) {
            return "success";
        }
        stamp(o, "payTime").put("status", "1");
        Map<String, Object> u = find("users", "ucode", s(o.get("ucode")));
        switch (s(o.get("kind"))) {
            case "ticket":
                all("tickets").add(stamp(obj("ticketId", srv.newId("t"), "ucode", o.get("ucode"), "fairId", o.get("fairId")), "buyTime"));
                break;
            case "vip":
                all("recharges").add(stamp(obj("rechargeId", srv.newId("r"), "ucode", o.get("ucode"), "days", o.get("days"),
                        "fee", d(o.get("amount")), "paymentName", i(o.get("paymentType")) == 0 ? "微信支付" : "支付宝"), "rechargeTime"));
                u.put("supDays", i(u.get("supDays")) + i(o.get("days")));
                u.put("isSup", 0);
                break;
            case "ad":
                all("adBuys").add(stamp(obj("advertbuyId", srv.newId("a"), "ucode", o.get("ucode"), "account", u.get("phone"),
                        "realName", u.get("realName"), "fairId", o.get("fairId"), "fee", d(o.get("amount")),
                        "paymentType", o.get("paymentType"), "fAdvertTime", o.get("fAdvertTime"),
                        "advertTime", parseTime(s(o.get("fAdvertTime")))), "buyTime"));
                break;
            default: // product
                Map<String, Object> po = find("productOrders", "orderSn", s(o.get("orderSn")));
                po.put("status", "1");
                po.put("paymentTime", String.valueOf(o.get("payTime")));
        }
        return "success";
    }

    private Object wxPay(Map<String, Object> order) {
        order.put("paymentType", 0);
        Map<String, Object> sys = system();
        TreeMap<String, Object> req = new TreeMap<String, Object>();
        req.put("appid", sys.get("wxAppId"));
        req.put("partnerid", sys.get("wxPartnerId"));
        // The prepay id is made up here from the time and the order number's MD5, where WeChat Pay
        // issues it from its unified order call.
        req.put("prepayid", "wx" + format(now(), "ddHHmmss") + hex(md5(s(order.get("orderNo")))).substring(0, 20));
        req.put("noncestr", hex(md5(UUID.randomUUID().toString())));
        req.put("timestamp", String.valueOf(now() / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        plain.append("key=").append(sys.get("payKey"));
        Map<String, Object> out = new LinkedHashMap<String, Object>(req);
        out.put("sign", hex(md5(plain.toString())).toUpperCase());
        return putAll(out, "outTradeNo", order.get("orderNo"), "body", order.get("subject"), "totalFee", order.get("amount"));
    }

    private Object aliPay(Map<String, Object> order) {
        order.put("paymentType", 1);
        Map<String, Object> sys = system();
        String biz = com.alibaba.fastjson.JSON.toJSONString(obj("out_trade_no", order.get("orderNo"), "total_amount", order.get("amount"),
                "subject", order.get("subject"), "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"));
        Map<String, Object> req = obj("app_id", sys.get("alipayAppId"), "biz_content", biz, "charset", "utf-8",
                "method", "alipay.trade.app.pay", "notify_url", srv.root() + "/pay/notify", "sign_type", "RSA2", "timestamp", format(now(), "yyyy-MM-dd HH:mm:ss"), "version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            String sep = plain.length() == 0 ? "" : "&";
            plain.append(sep).append(e.getKey()).append('=').append(e.getValue());
            info.append(sep).append(e.getKey()).append('=').append(enc(s(e.getValue())));
        }
        // The sign is the Base64 of an MD5 digest over the joined parameters plus payKey, where
        // Alipay's RSA2 sign is an RSA signature over SHA-256 made with the merchant's private
        // key.
        info.append("&sign=").append(enc(Base64.getEncoder().encodeToString(md5(plain + s(sys.get("payKey"))))));
        return obj("payinfo", info.toString(), "outTradeNo", order.get("orderNo"), "totalAmount", order.get("amount"));
    }

    private String orderNo() {
        return "MO" + format(now(), "yyyyMMddHHmmss") + srv.seq.incrementAndGet();
    }

    // ------------------------------------------------------------------ pages

    private Object sitePage(String name) {
        Map<String, Object> page = find("pages", "page", name);
        if (page == null) {
            return notFound();
        }
        String body = paragraphs(s(page.get("body")));
        if (name.equals("technicalSuppor") || name.equals("aboutus")) {
            body += "<p>客服电话：" + esc(s(system().get("servicePhone"))) + "</p>";
        }
        return html(s(page.get("title")), body);
    }

    private Object fairContent() {
        Map<String, Object> f = find("fairs", "fairId", p("fairId"));
        if (f == null) {
            return notFound();
        }
        Map<String, Object> org = find("users", "ucode", s(f.get("organizerId")));
        return html(s(f.get("name")), img(f.get("imgUrl")) + "<p>时间：" + esc(s(f.get("fStartTime"))) + " 至 " + esc(s(f.get("fEndTime")))
                + "</p><p>地点：" + esc(s(f.get("pavilionName"))) + "</p><p>主办：" + esc(org == null ? "" : s(org.get("companyName")))
                + "</p><p>门票：" + (d(f.get("price")) > 0 ? esc(s(f.get("price"))) + "元" : "免费") + "</p>" + paragraphs(s(f.get("content"))));
    }

    private Object newsPage() {
        Map<String, Object> n = find("news", "newsId", p("newsId"));
        if (n == null) {
            return notFound();
        }
        return html(s(n.get("title")), "<p>" + esc(s(n.get("fPublishTime"))) + "</p>" + img(n.get("thumbnailUrl")) + paragraphs(s(n.get("content"))));
    }

    private Object casePage() {
        Map<String, Object> c = find("cases", "caseId", has(p("caseId")) ? p("caseId") : p("workerId"));
        if (c == null) {
            return notFound();
        }
        Map<String, Object> w = find("users", "ucode", s(c.get("workerId")));
        return html(s(c.get("name")), img(c.get("imgUrl")) + "<p>设计施工：" + esc(w == null ? "" : s(w.get("companyName"))) + "</p>"
                + paragraphs(s(c.get("content"))));
    }

    private Object goodsPage() {
        Map<String, Object> g = find("goods", "goodsId", p("goodsId"));
        if (g == null) {
            return notFound();
        }
        Map<String, Object> o = goodOut(g);
        return html(s(g.get("name")), img(g.get("thumbnail")) + "<p>" + esc(s(o.get("exhibitorName"))) + "</p>" + paragraphs(s(g.get("content"))));
    }

    private Object exhibitorPage() {
        Map<String, Object> u = find("users", "ucode", p("exhibitorId"));
        if (u == null || i(u.get("userType")) != 3) {
            return notFound();
        }
        return html(s(u.get("companyName")), img(u.get("logoUrl")) + "<p>" + esc(s(u.get("tag"))) + "</p>" + paragraphs(s(u.get("descrip"))));
    }

    private Object productPage() {
        Map<String, Object> pr = find("products", "productId", p("productId"));
        if (pr == null) {
            return notFound();
        }
        return html(s(pr.get("title")), img(pr.get("thumbnailUrl")) + "<p>价格：" + esc(s(pr.get("price"))) + "元</p>" + paragraphs(s(pr.get("content"))));
    }

    private static Html html(String title, String body) {
        return new Html(HttpURLConnection.HTTP_OK, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    private static Html notFound() {
        Html page = html("内容不存在", "<p>您访问的内容不存在或已删除。</p>");
        return new Html(HttpURLConnection.HTTP_NOT_FOUND, page.text);
    }

    private static String img(Object url) {
        return has(s(url)) ? "<p><img style=\"max-width:100%\" src=\"" + esc(s(url)) + "\"></p>" : "";
    }

    private static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                b.append("<p>").append(esc(line.trim())).append("</p>");
            }
        }
        return b.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ shapes

    private Map<String, Object> userOut(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<String, Object>(u);
        o.remove("password");
        for (String k : USER_TEXT) {
            if (o.get(k) == null) {
                o.put(k, "");
            }
        }
        putAll(o, "supDays", i(u.get("supDays")), "isSup", i(u.get("isSup")), "userType", i(u.get("userType")));
        return o;
    }

    private static Map<String, Object> companyOut(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        for (String k : COMPANY) {
            o.put(k, s(u.get(k)));
        }
        return o;
    }

    private static Map<String, Object> adOut(Map<String, Object> u, String positionCode) {
        return obj("ucode", u.get("ucode"), "companyName", u.get("companyName"),
                "imgUrl", has(s(u.get("logoUrl"))) ? u.get("logoUrl") : u.get("avatar"), "positionCode", positionCode);
    }

    private Map<String, Object> fairOut(Map<String, Object> f) {
        Map<String, Object> o = new LinkedHashMap<String, Object>(f);
        o.remove("content");
        long left = l(f.get("startTime")) - now();
        o.put("countdown", left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY));
        o.put("status", s(f.get("status")));
        o.put("price", has(s(f.get("price"))) ? s(f.get("price")) : "0.00");
        return o;
    }

    private Map<String, Object> goodOut(Map<String, Object> g) {
        Map<String, Object> o = MiceServer.copy(g);
        Map<String, Object> u = find("users", "ucode", s(g.get("exhibitorId")));
        putAll(o, "exhibitorName", u == null ? "" : s(u.get("companyName")), "phone", u == null ? "" : s(u.get("phone")));
        for (String k : new String[]{"imgUrlLists", "detailsUrlLists"}) {
            if (o.get(k) == null) {
                o.put(k, new ArrayList<Object>());
            }
        }
        return o;
    }

    private static Map<String, Object> productOut(Map<String, Object> pr) {
        Map<String, Object> o = MiceServer.copy(pr);
        for (String k : new String[]{"imgUrlLists", "detailsUrlLists"}) {
            if (o.get(k) == null) {
                o.put(k, new ArrayList<Object>());
            }
        }
        return o;
    }

    private List<Object> map(List<Map<String, Object>> rows, String shape) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : rows) {
            out.add(shape.equals("fair") ? fairOut(r) : shape.equals("good") ? goodOut(r) : productOut(r));
        }
        return out;
    }

    // ------------------------------------------------------------------ lookups

    private Map<String, Object> needUser(String ucode) {
        Map<String, Object> u = has(ucode) ? find("users", "ucode", ucode) : null;
        if (u == null) {
            throw new Refusal("请先登录");
        }
        return u;
    }

    private Map<String, Object> needCompany(String ucode, int userType, String missing) {
        Map<String, Object> u = find("users", "ucode", ucode);
        if (u == null || i(u.get("userType")) != userType) {
            throw new Refusal(missing);
        }
        return u;
    }

    private Map<String, Object> needFair(String fairId) {
        return need("fairs", "fairId", fairId, "展会不存在");
    }

    private Map<String, Object> needGood(String goodsId) {
        return need("goods", "goodsId", goodsId, "商品不存在");
    }

    private Map<String, Object> needNews(String newsId) {
        return need("news", "newsId", newsId, "信息不存在");
    }

    private Map<String, Object> needProduct(String productId) {
        return need("products", "productId", productId, "套餐不存在");
    }

    private Map<String, Object> need(String collection, String key, String value, String missing) {
        Map<String, Object> r = find(collection, key, value);
        if (r == null) {
            throw new Refusal(missing);
        }
        return r;
    }

    private Map<String, Object> system() {
        List<Map<String, Object>> rows = all("system");
        return rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
    }

    private List<Map<String, Object>> all(String collection) {
        return srv.all(collection);
    }

    private Map<String, Object> find(String collection, String key, String value) {
        for (Map<String, Object> r : all(collection)) {
            if (s(r.get(key)).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private List<Map<String, Object>> where(String collection, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : all(collection)) {
            if (s(r.get(key)).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, final String key, final boolean desc) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(l(a.get(key)), l(b.get(key))) * (desc ? -1 : 1);
            }
        });
        return out;
    }

    /** The owner the app names as exhibitorId on many endpoints, else ucode. */
    private String owner() {
        return has(p("exhibitorId")) ? p("exhibitorId") : p("ucode");
    }

    private String p(String key) {
        String v = params.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    /** Page number from "page" (negative counts as 0) times "pageSize" (10 by default). */
    private <T> List<T> slice(List<T> rows) {
        int page = Math.max(0, i(p("page")));
        int size = i(p("pageSize")) > 0 ? i(p("pageSize")) : 10;
        int from = Math.min(rows.size(), page * size);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private <T> Map<String, Object> pageOf(List<T> rows) {
        return obj("listItems", slice(rows));
    }

    private static boolean match(Map<String, Object> row, String key, String value) {
        return !has(value) || value.equals(s(row.get(key)));
    }

    /** A place filter matches the row's city or province. */
    private static boolean matchPlace(Map<String, Object> row, String regionId) {
        return !has(regionId) || regionId.equals(s(row.get("cityId"))) || regionId.equals(s(row.get("provinceId")));
    }

    private static boolean contains(Object field, String q) {
        return !has(q.trim()) || s(field).contains(q.trim());
    }

    // ------------------------------------------------------------------ values

    static Map<String, Object> obj(Object... kv) {
        return putAll(new LinkedHashMap<String, Object>(), kv);
    }

    private static Map<String, Object> putAll(Map<String, Object> m, Object... kv) {
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** Sets key to now in ms and its formatted twin (addTime and fAddTime). */
    private Map<String, Object> stamp(Map<String, Object> row, String key) {
        long now = now();
        row.put(key, now);
        row.put("f" + Character.toUpperCase(key.charAt(0)) + key.substring(1), format(now, "yyyy-MM-dd HH:mm"));
        return row;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static long parseTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int i(Object o) {
        return (int) d(o);
    }

    private static long l(Object o) {
        try {
            return Long.parseLong(s(o).trim());
        } catch (NumberFormatException e) {
            return (long) d(o);
        }
    }

    private static double d(Object o) {
        try {
            return Double.parseDouble(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
