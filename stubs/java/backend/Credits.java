// Stand-in for the backend's credit paths (/app/credit/...: sign-in, ledger, goods, orders) and the remaining shared lookups.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

final class Credits {
    static void register() {
        on("credit/addSign", c -> {
            Map<String, Object> u = c.user();
            if (sign(c, u, 0) != null) {
                throw new Fail(40002, "今日已签到");
            }
            int streak = streak(c, u, 0);
            int credit = signCredit(c, streak);
            c.t("signs").add(rec("userId", u.get("userId"), "date", day(0), "streak", streak, "credit", credit));
            credit(c.store, u, credit, "签到", 0);
            return rec("creditToday", credit, "signCount", streak, "creditTomorrow", signCredit(c, streak + 1));
        });
        on("credit/mineSign", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> days = new ArrayList<>();
            int today = streak(c, u, 0);
            for (int d = -1; d <= 5; d++) {
                Map<String, Object> s = sign(c, u, d);
                int streak = s != null ? num(s.get("streak")) : d < 0 ? 0 : today + d;
                days.add(rec("time", day(d).substring(5).replace('-', '.'), "sign", s != null, "signCount", streak,
                        "credit", s != null ? num(s.get("credit")) : signCredit(c, Math.max(1, streak))));
            }
            int finished = 0;
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(where(c.t("creditRecords"), "userId", u.get("userId")))) {
                if (num(r.get("value")) > 0 && str(r.get("posttime")).startsWith(day(0))) {
                    finished += num(r.get("value"));
                }
                if (records.size() < 10) {
                    records.add(rec("message", r.get("changeDesc") + (num(r.get("value")) > 0 ? " +" : " ") + r.get("value") + "积分"));
                }
            }
            int surplus = 0;
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Map<String, Object> task : c.t("creditTasks")) {
                if (bool(task.get("daily"))) {
                    surplus += Math.max(0, num(task.get("count")) - done(c.store, u, task)) * num(task.get("score"));
                    tasks.add(Users.task(c, u, task));
                }
            }
            return rec("signCredits", days, "signRuleDesc", str(c.store.setting("signRuleDesc")), "creditOfFinished", finished,
                    "creditOfSurplus", surplus, "creditIncreaseRecords", records, "creditTasks", tasks, "recommendCreditGoods", recommended(c));
        });
        on("credit/getCredits", c -> num(c.user().get("credit")));
        on("credit/mineCredit", c -> rec("credit", "" + num(c.user().get("credit")), "recommendCreditGoods", recommended(c)));
        on("credit/listCreditChangeRecord", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(where(c.t("creditRecords"), "userId", c.user().get("userId")))) {
                items.add(rec("changeDesc", r.get("changeDesc"), "value", r.get("value"), "posttime", r.get("posttime")));
            }
            return page(c, items, "changeRecords", "pageCount");
        });
        on("credit/banners", c -> c.t("creditBanners"));
        on("credit/listBrand", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> b : c.t("brands")) {
                items.add(rec("brandId", num(b.get("brandId")), "name", str(b.get("name")), "englishName", str(b.get("englishName"))));
            }
            return items;
        });
        on("credit/listCreditGoods", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> g : c.t("goods")) {
                if (c.i("brandId") <= 0 || same(g.get("brandId"), c.i("brandId"))) {
                    items.add(goodsItem(c, g));
                }
            }
            return page(c, items, "creditGoods", "pageCount");
        });
        on("credit/detailOfCreditGoods", c -> {
            Map<String, Object> g = goods(c);
            Map<String, Object> item = goodsItem(c, g);
            List<Map<String, Object>> specifics = new ArrayList<>();
            for (Object s : list(g.get("specifics"))) {
                Map<?, ?> spec = (Map<?, ?>) s;
                specifics.add(rec("tag", str(spec.get("tag")), "stock", num(spec.get("stock")), "price", num(spec.get("price")), "discountPrice", num(spec.get("discountPrice"))));
            }
            item.put("price", "" + item.get("price"));
            item.put("discountPrice", "" + item.get("discountPrice"));
            item.put("specifics", specifics);
            item.put("images", strings(g.get("images")));
            item.put("detailImages", strings(g.get("detailImages")));
            item.put("exchangeLimit", num(g.get("exchangeLimit")));
            item.put("frankCredit", str(g.get("frankCredit")));
            item.put("type", num(g.get("type")));
            item.put("deadline", g.get("deadline") == null ? 0 : g.get("deadline"));
            item.put("desc", str(g.get("desc")));
            return item;
        });
        on("credit/getExchangeSurplus", c -> {
            Map<String, Object> g = goods(c);
            int limit = num(g.get("exchangeLimit"));
            return rec("exchangeSurplus", limit <= 0 ? -1 : Math.max(0, limit - ordered(c, g, c.user())));
        });
        on("credit/addOrder", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> g = goods(c);
            int count = Math.max(1, c.i("creditGoodsCount"));
            Map<String, Object> spec = null;
            for (Object s : list(g.get("specifics"))) {
                if (spec == null || c.p("specificTag").equals(((Map<?, ?>) s).get("tag"))) {
                    spec = (Map<String, Object>) s;
                }
            }
            if (spec == null || num(spec.get("stock")) < count) {
                throw new Fail(40002, "库存不足");
            }
            int limit = num(g.get("exchangeLimit"));
            if (limit > 0 && ordered(c, g, u) + count > limit) {
                throw new Fail(40002, "兑换次数不足");
            }
            int cost = (bool(g.get("activity")) ? num(spec.get("discountPrice")) : num(spec.get("price"))) * count;
            if (num(u.get("credit")) < cost) {
                throw new Fail(40003, "积分不足");
            }
            spec.put("stock", num(spec.get("stock")) - count);
            credit(c.store, u, -cost, "兑换" + str(g.get("name")), 0);
            Map<String, Object> address = rec("consignee", c.p("consignee"), "phone", c.p("phone"), "province", c.i("province"), "city", c.i("city"),
                    "cityName", cityName(c, c.i("province"), c.i("city")), "address", c.p("address"), "zipCode", c.p("zipCode"));
            if (!c.p("address").isEmpty()) {
                u.put("address", address);
            }
            c.t("orders").add(rec("id", c.store.newId(), "userId", u.get("userId"), "goodsId", g.get("id"), "count", count,
                    "specificsTag", str(spec.get("tag")), "credit", cost, "posttime", Store.now(), "status", 1, "address", address));
            return true;
        });
        on("credit/listExchange", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(where(c.t("orders"), "userId", c.user().get("userId")))) {
                Map<String, Object> g = c.store.find("goods", "id", o.get("goodsId"));
                items.add(rec("id", o.get("id"), "image", g == null ? "" : str(g.get("image")), "name", g == null ? "" : str(g.get("name")),
                        "credit", o.get("credit"), "posttime", o.get("posttime"), "status", o.get("status"), "count", o.get("count"),
                        "specificsTag", o.get("specificsTag")));
            }
            return page(c, items, "exchangeOrders", "pageCount");
        });
        on("credit/getDefaultShippingAddress", c -> {
            return c.user().get("address");
        });

        // shared lookups
        on("common/listProvince", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> p : c.t("provinces")) {
                items.add(rec("id", num(p.get("id")), "name", str(p.get("name"))));
            }
            return items;
        });
        on("common/listCityByProvince", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> p : where(c.t("provinces"), "id", c.i("province"))) {
                for (Object city : list(p.get("cities"))) {
                    items.add(rec("id", num(((Map<?, ?>) city).get("id")), "name", str(((Map<?, ?>) city).get("name"))));
                }
            }
            return items;
        });
        on("common/getAppRelease", c -> Users.release(c));
        on("common/getOssAssumeRole", c -> {
            c.need();
            Calendar expires = Calendar.getInstance();
            expires.add(Calendar.HOUR, 1);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return rec("accessKeyId", "STS." + Long.toHexString(System.nanoTime()), "accessKeySecret", Long.toHexString(Double.doubleToLongBits(Math.random())),
                    "securityToken", Long.toHexString(System.nanoTime()) + Long.toHexString(c.store.newId()), "expiration", iso.format(expires.getTime()));
        });
        on("common/getInfoStatus", c -> {
            Map<String, Object> u = c.need();
            int type = num(u.get("userType"));
            return type == 2 ? Users.status(u, "status") : type == 4 ? Users.status(u, "certifyStatus") : 2;
        });
        on("common/getStatusOfProfessor", c -> {
            Map<String, Object> u = c.need();
            return num(u.get("userType")) == 2 ? Users.status(u, "status") : -1;
        });
        on("common/downloadReport", c -> {
            c.t("reports").add(rec("userId", c.myId(), "channelCode", c.p("channelCode"), "dataJson", c.p("dataJson"), "posttime", Store.now()));
            return true;
        });
    }

    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    static Map<String, Object> sign(Api.Call c, Map<String, Object> u, int offset) {
        List<Map<String, Object>> signs = where(c.t("signs"), "userId", u.get("userId"), "date", day(offset));
        return signs.isEmpty() ? null : signs.get(0);
    }

    /** Today's run of signed days, counting today as signed. */
    static int streak(Api.Call c, Map<String, Object> u, int offset) {
        Map<String, Object> today = sign(c, u, offset);
        if (today != null) {
            return num(today.get("streak"));
        }
        Map<String, Object> before = sign(c, u, offset - 1);
        return before == null ? 1 : num(before.get("streak")) + 1;
    }

    /** The data file's signCredits list gives the credits of the nth day in a run; its last value goes on. */
    static int signCredit(Api.Call c, int streak) {
        List<Object> credits = list(c.store.setting("signCredits"));
        return credits.isEmpty() ? 0 : num(credits.get(Math.min(streak, credits.size()) - 1));
    }

    static Map<String, Object> goods(Api.Call c) {
        return found(c.store.find("goods", "id", c.i("creditGoodsId")), "商品");
    }

    static Map<String, Object> goodsItem(Api.Call c, Map<String, Object> g) {
        List<Object> specifics = list(g.get("specifics"));
        Map<?, ?> first = specifics.isEmpty() ? rec() : (Map<?, ?>) specifics.get(0);
        int expended = 0;
        for (Map<String, Object> o : where(c.t("orders"), "goodsId", g.get("id"))) {
            expended += num(o.get("count"));
        }
        return rec("id", num(g.get("id")), "name", str(g.get("name")), "image", str(g.get("image")), "price", num(first.get("price")),
                "discountPrice", num(first.get("discountPrice")), "activity", bool(g.get("activity")), "expendCount", expended);
    }

    static List<Map<String, Object>> recommended(Api.Call c) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : where(c.t("goods"), "recommend", true)) {
            items.add(goodsItem(c, g));
        }
        return items;
    }

    static int ordered(Api.Call c, Map<String, Object> g, Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> o : where(c.t("orders"), "goodsId", g.get("id"), "userId", u.get("userId"))) {
            n += num(o.get("count"));
        }
        return n;
    }

    static String cityName(Api.Call c, int province, int city) {
        for (Map<String, Object> p : where(c.t("provinces"), "id", province)) {
            for (Object k : list(p.get("cities"))) {
                if (same(((Map<?, ?>) k).get("id"), city)) {
                    return str(((Map<?, ?>) k).get("name"));
                }
            }
        }
        return "";
    }
}
