package orderserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ERP order server the app talks to, which cannot be had here. One program on the
 * JDK's HTTP server, on 127.0.0.1: its starting data comes from data.json beside this file, and
 * everything it learns (sessions, orders, audits, stock) is kept in memory. Every answer is
 * computed from that data and the requests received.
 *
 * Start: mvn -q test-compile exec:java -Dexec.args="8099" (port, then optionally the data file).
 */
public class OrderServer {
    private static final String SALE = "销售单";
    private static final String RETURN = "销退单";

    private final HttpServer server;
    private final JSONObject data;
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();

    public OrderServer(int port, String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        OrderServer s = new OrderServer(port, args.length > 1 ? args[1] : "stubs/server/orderserver/data.json");
        System.out.println("order server stand-in on http://127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        if (path.startsWith("/api/BaseInfo/")) {
            answer = oldApi(path.substring("/api/BaseInfo/".length()), form(body + "&" + ex.getRequestURI().getRawQuery()));
        } else {
            JSONObject in = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            answer = newApi(path, in);
        }
        byte[] out = answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- new API: {success, msg, data}

    private JSONObject newApi(String path, JSONObject in) {
        switch (path) {
            case "/base/checkLogin":
                return checkLogin(in);
            case "/base/getinventory":
                return ok(page(filter(list("goods"), "cinvcode", in.getString("cinvcode"), "cinvname", in.getString("cinvname")), in));
            case "/base/getcustomer":
                List<JSONObject> customers = new ArrayList<>();
                for (JSONObject c : filter(list("customers"), "ccuscode", in.getString("ccuscode"), "ccusabbname", in.getString("ccusabbname"))) {
                    JSONObject row = new JSONObject(new HashMap<>(c));
                    row.remove("branches");
                    customers.add(row);
                }
                return ok(page(customers, in));
            case "/base/getstock":
                return ok(page(stock(in), in));
            case "/base/getwarehouse":
                return ok(page(filter(list("warehouses"), "cwhcode", in.getString("cwhcode"), "cwhname", in.getString("cwhname")), in));
            case "/base/saletype":
                List<JSONObject> types = list("saleTypes");
                types.sort((a, b) -> a.getString("cstcode").compareTo(b.getString("cstcode")));
                return ok(types);
            case "/so/insertso":
                return insert(in, SALE);
            case "/so/returnorder":
                return insert(in, RETURN);
            case "/so/getlist":
                return ok(page(orders(in, false), in));
            case "/so/geteffect":
                return ok(page(orders(in, true), in));
            case "/so/checkorder":
                return audit(in);
            default:
                return null;
        }
    }

    private JSONObject checkLogin(JSONObject in) {
        if (!data.getString("accountSet").equals(in.getString("u8data"))) {
            return fail("账套 " + in.getString("u8data") + " 不存在");
        }
        for (JSONObject u : list("users")) {
            if (u.getString("user").equals(in.getString("user"))) {
                if (!u.getString("password").equals(in.getString("password"))) {
                    return fail("密码错误");
                }
                String sid = UUID.randomUUID().toString();
                sessions.put(sid, u.getString("user"));
                return ok(sid);
            }
        }
        return fail("用户 " + in.getString("user") + " 不存在");
    }

    /** Stock rows; iableqty is on hand less the quantities on sale orders not yet audited. */
    private List<JSONObject> stock(JSONObject in) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : filter(list("stock"), "cwhcode", in.getString("cwhcode"), "cinvcode", in.getString("cinvcode"))) {
            JSONObject goods = find("goods", "cinvcode", s.getString("cinvcode"));
            String name = in.getString("cinvname");
            if (name != null && !goods.getString("cinvname").contains(name)) {
                continue;
            }
            double onHand = s.getDoubleValue("iquantity");
            double ordered = 0;
            for (JSONObject o : orders) {
                if (SALE.equals(o.getString("cvouchtype")) && !o.getBooleanValue("audited") && o.getString("cwhcode").equals(s.getString("cwhcode"))) {
                    for (JSONObject item : items(o)) {
                        if (item.getString("cinvcode").equals(s.getString("cinvcode"))) {
                            ordered += item.getDoubleValue("iquantity");
                        }
                    }
                }
            }
            JSONObject row = new JSONObject();
            row.put("cinvcode", s.getString("cinvcode"));
            row.put("cinvname", goods.getString("cinvname"));
            row.put("cinvstd", goods.getString("cinvstd"));
            row.put("cbatch", s.getString("cbatch"));
            row.put("iquantity", num(onHand));
            row.put("iableqty", num(onHand - ordered));
            rows.add(row);
        }
        return rows;
    }

    private JSONObject insert(JSONObject in, String vouchType) {
        JSONObject customer = find("customers", "ccuscode", in.getString("ccuscode"));
        if (customer == null) {
            return fail("客户编码 " + in.getString("ccuscode") + " 不存在");
        }
        if (find("warehouses", "cwhcode", in.getString("cwhcode")) == null) {
            return fail("仓库编码 " + in.getString("cwhcode") + " 不存在");
        }
        JSONObject type = find("saleTypes", "cstcode", in.getString("cstname"));
        JSONArray lines = in.getJSONArray("Item");
        if (lines == null || lines.isEmpty()) {
            return fail("订单没有商品");
        }
        List<JSONObject> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject goods = find("goods", "cinvcode", line.getString("cinvcode"));
            if (goods == null) {
                return fail("商品编码 " + line.getString("cinvcode") + " 不存在");
            }
            double quantity = parse(line.getString("iquantity"));
            if (!(quantity > 0)) {
                return fail("商品 " + goods.getString("cinvname") + " 的数量须大于0");
            }
            double price = parse(line.getString("itaxunitprice"));
            double sum = line.getString("isum") == null ? quantity * price : parse(line.getString("isum"));
            JSONObject item = new JSONObject();
            item.put("cinvcode", goods.getString("cinvcode"));
            item.put("cinvname", goods.getString("cinvname"));
            item.put("iquantity", num(quantity));
            item.put("itaxunitprice", num(price));
            item.put("isum", num(sum));
            items.add(item);
            total = total.add(BigDecimal.valueOf(sum));
        }
        JSONObject order = new JSONObject();
        order.put("ccode", (SALE.equals(vouchType) ? "XS" : "XT") + String.format("%05d", orders.size() + 1));
        order.put("cvouchtype", vouchType);
        order.put("ddate", in.getString("ddate"));
        order.put("cstname", type == null ? in.getString("cstname") : type.getString("cstname"));
        order.put("ccuscode", customer.getString("ccuscode"));
        order.put("ccusname", customer.getString("ccusname"));
        order.put("cpersonname", in.getString("cpersonname"));
        order.put("cwhcode", in.getString("cwhcode"));
        order.put("itotalmoney", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.put("item", items);
        order.put("audited", false);
        orders.add(order);
        JSONObject answer = ok(null);
        answer.put("msg", vouchType + " " + order.getString("ccode") + " 已保存");
        return answer;
    }

    /** Orders of the voucher type, audited or not, with ddate from dstart to dend (either may be empty). */
    private List<JSONObject> orders(JSONObject in, boolean audited) {
        String start = in.getString("dstart");
        String end = in.getString("dend");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            String date = o.getString("ddate");
            if (o.getString("cvouchtype").equals(in.getString("cvouchtype")) && o.getBooleanValue("audited") == audited
                    && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
                JSONObject row = new JSONObject(new HashMap<>(o));
                row.remove("audited");
                rows.add(row);
            }
        }
        return rows;
    }

    /** Audits an order: a sale order takes its quantities off the warehouse's stock, a return puts them back. */
    private JSONObject audit(JSONObject in) {
        for (JSONObject o : orders) {
            if (o.getString("ccode").equals(in.getString("ccode")) && o.getString("cvouchtype").equals(in.getString("cvouchtype"))) {
                if (o.getBooleanValue("audited")) {
                    return fail("单据 " + o.getString("ccode") + " 已审核");
                }
                o.put("audited", true);
                double sign = SALE.equals(o.getString("cvouchtype")) ? -1 : 1;
                for (JSONObject item : items(o)) {
                    JSONObject row = null;
                    for (JSONObject s : list("stock")) {
                        if (s.getString("cwhcode").equals(o.getString("cwhcode")) && s.getString("cinvcode").equals(item.getString("cinvcode"))) {
                            row = s;
                            break;
                        }
                    }
                    if (row == null) {
                        row = new JSONObject();
                        row.put("cwhcode", o.getString("cwhcode"));
                        row.put("cinvcode", item.getString("cinvcode"));
                        row.put("cbatch", "");
                        row.put("iquantity", 0);
                        data.getJSONArray("stock").add(row);
                    }
                    row.put("iquantity", num(row.getDoubleValue("iquantity") + sign * item.getDoubleValue("iquantity")));
                }
                JSONObject answer = ok(null);
                answer.put("msg", "单据 " + o.getString("ccode") + " 审核成功");
                return answer;
            }
        }
        return fail("单据 " + in.getString("ccode") + " 不存在");
    }

    // ---------------------------------------------------------------- old API: {error_code, reason, result}

    private JSONObject oldApi(String name, Map<String, String> in) {
        JSONObject answer = new JSONObject();
        String user = sessions.get(in.get("Sid"));
        if (!name.equals("GetCompanyBrachList") && !name.equals("GetOrderTotal") && !name.equals("GetSaleTotal")) {
            return null;
        }
        if (user == null) {
            answer.put("error_code", 1);
            answer.put("reason", "登录已失效,请重新登录");
            return answer;
        }
        answer.put("error_code", -1);
        answer.put("reason", "成功");
        if (name.equals("GetCompanyBrachList")) {
            JSONObject customer = find("customers", "ccuscode", in.get("companyId"));
            List<JSONObject> branches = new ArrayList<>();
            if (customer != null && customer.getJSONArray("branches") != null) {
                branches = filter(customer.getJSONArray("branches").toJavaList(JSONObject.class), "ID", null, "Name", in.get("keyWords"));
            }
            JSONObject paging = new JSONObject();
            paging.put("pageIndex", in.get("pageIndex"));
            paging.put("pageSize", in.get("pageSize"));
            answer.put("result", page(branches, paging));
        } else {
            String month = LocalDate.now().toString().substring(0, 7);
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject o : orders) {
                if (SALE.equals(o.getString("cvouchtype")) && user.equals(o.getString("cpersonname"))
                        && o.getString("ddate").startsWith(month) && (name.equals("GetOrderTotal") || o.getBooleanValue("audited"))) {
                    total = total.add(new BigDecimal(o.getString("itotalmoney")));
                }
            }
            answer.put("result", total);
        }
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private List<JSONObject> list(String key) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        for (int i = 0; i < array.size(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private JSONObject find(String key, String field, String value) {
        for (JSONObject row : list(key)) {
            if (row.getString(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose codeField equals code and whose nameField contains name; empty or missing filters match all. */
    private static List<JSONObject> filter(List<JSONObject> rows, String codeField, String code, String nameField, String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if ((code == null || code.isEmpty() || code.equals(row.getString(codeField)))
                    && (name == null || name.isEmpty() || row.getString(nameField).contains(name))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Page pageIndex (from 1) of pageSize rows; no or a non-positive size gives every row. */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject in) {
        int size = in.getIntValue("pageSize");
        if (size <= 0) {
            return rows;
        }
        int from = (Math.max(in.getIntValue("pageIndex"), 1) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static List<JSONObject> items(JSONObject order) {
        return order.getJSONArray("item").toJavaList(JSONObject.class);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static BigDecimal num(double d) {
        BigDecimal n = BigDecimal.valueOf(d).stripTrailingZeros();
        return n.scale() < 0 ? n.setScale(0) : n;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JSONObject ok(Object result) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("msg", "成功");
        answer.put("data", result);
        return answer;
    }

    private static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("msg", msg);
        return answer;
    }
}
