package localserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Local server stand-in: the health check-up and mall services (veltera). Check-up centres
 * ("hcOrg") by area ("hcArea") and level, their packages ("combo", types in "comboType", labels in
 * the "健康体检标签" dictionary), each package's daily quota ("dailyCount", bookable from tomorrow
 * for "bookDays" days; a slot's id is "comboId_yyyy-MM-dd" and its count goes down with every
 * booking), the user's check-up orders ("hcOrder": WAIT_PAY until paid, then WAIT_CHECK; unpaid
 * ones cancel themselves after 15 minutes) and the native part of the H5 mall: goods and shop
 * orders ("shopGoods", "shopOrder") and their payment. Seed: /localserver/mine.json.
 */
class CheckupServices implements ServiceModule {
    private static final long PAY_MILLIS = 15 * 60 * 1000L;

    @Override
    public void register(LocalServer server) {
        Payments.onPaid("hcOrder", (store, order) -> {
            order.put("orderStatus", "WAIT_CHECK");
            order.put("payTime", System.currentTimeMillis());
        });
        Payments.onPaid("shopOrder", (store, order) -> {
            order.put("orderStatus", "PAID");
            order.put("payTime", System.currentTimeMillis());
        });
        server.add("smarthos.system.hos.area", call -> Reply.obj(call.store().all("hcArea")));
        server.add("smarthos.system.healthcheck.hos.list", this::organizations);
        server.add("smarthos.healthcheck.org.detail", call -> found(call.store().get("hcOrg", call.need("id")), "体检机构不存在"));
        server.add("smarthos.healthcheck.combo.type.list", call -> Reply.list(call.store().find("comboType", "hosId", call.need("hosId"))));
        server.add("smarthos.healthcheck.combo.page", this::combos);
        server.add("smarthos.healthcheck.combo.details", call -> comboDetails(call.store(), found(call.store().get("combo", call.need("comboId")), "套餐不存在")));
        server.add("smarthos.healthcheck.num.list", this::numbers);
        server.addLoggedIn("smarthos.healthcheck.order.regist", this::book);
        server.addLoggedIn("smarthos.healthcheck.order.pay", this::pay);
        server.addLoggedIn("smarthos.healthcheck.order.page", this::orders);
        server.addLoggedIn("smarthos.healthcheck.order.details", call -> orderView(ownOrder(call)));
        server.addLoggedIn("smarthos.healthcheck.order.cancel", this::cancel);
        server.addLoggedIn("smarthos.healthcheck.order.delete", this::delete);
        server.add("smarthos.shop.goods.detail", call -> found(call.store().get("shopGoods", call.need("id")), "商品不存在"));
        server.addLoggedIn("smarthos.shop.order.info", call -> found(call.store().get("shopOrder", call.need("id")), "订单不存在"));
        server.addLoggedIn("smarthos.shop.order.pay", this::payShop);
    }

    private Object organizations(ServiceCall call) {
        String area = call.text("areaCode");
        String level = call.text("hosLevel");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode org : call.store().all("hcOrg")) {
            if (area != null && !area.equals(org.path("areaCode").asText())) continue;
            if (level != null && !level.equals(org.path("hosLevel").asText())) continue;
            rows.add(org);
        }
        return Reply.list(rows);
    }

    private Object combos(ServiceCall call) throws ServiceError {
        String hosId = call.text("hosId");
        String name = call.text("comboName");
        String label = call.text("comboLabel");
        String type = call.text("comboTypeId");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode combo : call.store().all("combo")) {
            if (hosId != null && !hosId.equals(combo.path("hosId").asText())) continue;
            if (name != null && !combo.path("comboName").asText().contains(name)) continue;
            if (type != null && !type.equals(combo.path("comboTypeId").asText())) continue;
            if (label != null && !("," + combo.path("comboLabel").asText() + ",").contains("," + label + ",")) continue;
            rows.add(comboDetails(call.store(), combo));
        }
        String order = call.text("orderby");
        if ("PRICE_ASC".equals(order)) rows.sort((a, b) -> Integer.compare(a.path("comboFee").asInt(), b.path("comboFee").asInt()));
        else if ("PRICE_DESC".equals(order)) rows.sort((a, b) -> Integer.compare(b.path("comboFee").asInt(), a.path("comboFee").asInt()));
        else rows.sort((a, b) -> Integer.compare(a.path("comboSort").asInt(), b.path("comboSort").asInt()));
        return Reply.page(rows, call);
    }

    private static ObjectNode comboDetails(Store store, ObjectNode combo) {
        ObjectNode view = combo.deepCopy();
        ObjectNode org = store.get("hcOrg", combo.path("hosId").asText());
        ObjectNode type = store.get("comboType", combo.path("comboTypeId").asText());
        if (org != null) {
            view.put("hosName", org.path("hosName").asText());
            view.put("address", org.path("hosAddress").asText());
        }
        if (type != null) view.put("typeName", type.path("typeName").asText());
        return view;
    }

    private Object numbers(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode combo = found(store.get("combo", call.need("comboId")), "套餐不存在");
        long from = MineServices.time(call.need("startDate"), "yyyy-M-d");
        long to = MineServices.time(call.need("endDate"), "yyyy-M-d");
        long first = plusDays(MineServices.day(System.currentTimeMillis()), 1);
        long last = plusDays(first, combo.path("bookDays").asInt(14) - 1);
        List<ObjectNode> rows = new ArrayList<>();
        for (long day = Math.max(from, first); day <= Math.min(to, last); day = plusDays(day, 1)) {
            rows.add(number(store, combo, day));
        }
        return Reply.list(rows);
    }

    /** A day's slot of a package: its count and how many are left after the bookings that stand. */
    private static ObjectNode number(Store store, ObjectNode combo, long day) {
        String id = combo.get("id").asText() + "_" + MineServices.format(new java.util.Date(day), "yyyy-MM-dd");
        int booked = 0;
        for (ObjectNode order : store.find("hcOrder", "numId", id)) {
            if (!"CANCEL".equals(status(order))) booked++;
        }
        ObjectNode number = store.newRecord();
        number.put("id", id);
        number.put("comboId", combo.get("id").asText());
        number.put("hosId", combo.path("hosId").asText());
        number.put("numSourceDate", day);
        number.put("numSourceCount", combo.path("dailyCount").asInt());
        number.put("orderCount", booked);
        number.put("leftCount", Math.max(0, combo.path("dailyCount").asInt() - booked));
        return number;
    }

    private Object book(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = MineServices.ownPatient(call);
        String numId = call.need("numId");
        int cut = numId.lastIndexOf('_');
        ObjectNode combo = cut < 0 ? null : store.get("combo", numId.substring(0, cut));
        if (combo == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "号源不存在");
        long day = MineServices.time(numId.substring(cut + 1), "yyyy-MM-dd");
        long first = plusDays(MineServices.day(System.currentTimeMillis()), 1);
        if (day < first || day > plusDays(first, combo.path("bookDays").asInt(14) - 1)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该日期不可预约");
        }
        if (number(store, combo, day).path("leftCount").asInt() <= 0) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该日期号源已约满");
        }
        String marital = call.need("maritalStatus");
        ObjectNode org = found(store.get("hcOrg", combo.path("hosId").asText()), "体检机构不存在");
        ObjectNode order = store.newRecord();
        order.put("userId", call.userId);
        order.put("patId", call.userId);
        order.put("orderNo", "HC" + System.currentTimeMillis());
        order.put("numId", numId);
        order.put("healthcheckId", combo.get("id").asText());
        order.put("healthcheckTime", day);
        for (String field : new String[]{"comboName", "comboLabel", "comboPic", "comboSimpleDescription"}) {
            order.put(field, combo.path(field).asText(""));
        }
        ObjectNode type = store.get("comboType", combo.path("comboTypeId").asText());
        order.put("comboTypeName", type == null ? "" : type.path("typeName").asText());
        order.put("comboPrice", combo.path("comboFee").asInt());
        order.put("healthcheckFee", combo.path("comboFee").asInt());
        order.put("payFee", combo.path("comboFee").asInt());
        order.put("hosId", org.get("id").asText());
        order.put("hosName", org.path("hosName").asText());
        order.put("hosAddress", org.path("hosAddress").asText());
        order.put("hosAreaCode", org.path("areaCode").asText());
        order.set("orgInfo", org.deepCopy());
        order.put("compatId", patient.get("id").asText());
        order.put("compatName", patient.path("commpatName").asText());
        order.put("compatIdcard", patient.path("commpatIdcard").asText(""));
        order.put("compatIdcardType", patient.path("commpatIdcardType").asText(""));
        order.put("compatMobile", patient.path("commpatMobile").asText(""));
        order.put("compatGender", patient.path("commpatGender").asText(""));
        order.put("compatAge", patient.path("commpatAge").asInt(0));
        order.put("maritalStatus", marital);
        order.put("remark", call.text("remark"));
        order.put("orderStatus", combo.path("comboFee").asInt() > 0 ? "WAIT_PAY" : "WAIT_CHECK");
        order.put("createTime", System.currentTimeMillis());
        return orderView(store.insert("hcOrder", order));
    }

    private Object pay(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        if (!"WAIT_PAY".equals(status(order))) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单无需支付");
        return Payments.start(call, "hcOrder", order.get("id").asText(),
                MineServices.yuan(order.path("payFee").asInt()), order.path("comboName").asText());
    }

    private Object orders(ServiceCall call) {
        String hosId = call.text("hosId");
        String wanted = call.text("orderStatus");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : MineServices.newestFirst(call.store().find("hcOrder", "userId", call.userId), "createTime")) {
            if (order.path("deleted").asBoolean()) continue;
            if (hosId != null && !hosId.equals(order.path("hosId").asText())) continue;
            if (wanted != null && !wanted.equals(status(order))) continue;
            rows.add(orderView(order));
        }
        return Reply.page(rows, call);
    }

    private Object cancel(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        String status = status(order);
        if (!"WAIT_PAY".equals(status) && !"WAIT_CHECK".equals(status)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单不能取消");
        }
        order.put("orderStatus", "CANCEL");
        order.put("cancelReason", call.text("cancelReason"));
        order.put("cancelerType", "PAT");
        return orderView(order);
    }

    private Object delete(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        String status = status(order);
        if (!"CANCEL".equals(status) && !"COMPLETE".equals(status)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单不能删除");
        }
        order.put("deleted", true);
        return null;
    }

    private Object payShop(ServiceCall call) throws ServiceError {
        ObjectNode order = found(call.store().get("shopOrder", call.need("id")), "订单不存在");
        if (!"WAIT_PAY".equals(order.path("orderStatus").asText())) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单无需支付");
        order.put("userId", call.userId);
        return Payments.start(call, "shopOrder", order.get("id").asText(),
                MineServices.yuan(Integer.parseInt(order.path("payFee").asText("0"))), order.path("goodsName").asText());
    }

    /** An order's status, an unpaid one past its pay time counting as cancelled (and stored so). */
    private static String status(ObjectNode order) {
        if ("WAIT_PAY".equals(order.path("orderStatus").asText())
                && order.path("createTime").asLong() + PAY_MILLIS < System.currentTimeMillis()) {
            order.put("orderStatus", "CANCEL");
            order.put("cancelReason", "超时未支付");
            order.put("cancelerType", "SYSTEM");
        }
        return order.path("orderStatus").asText();
    }

    private ObjectNode orderView(ObjectNode order) {
        status(order);
        ObjectNode view = order.deepCopy();
        long left = order.path("createTime").asLong() + PAY_MILLIS - System.currentTimeMillis();
        view.put("surplusPaytime", "WAIT_PAY".equals(order.path("orderStatus").asText()) ? Math.max(0, left) : 0);
        return view;
    }

    private ObjectNode ownOrder(ServiceCall call) throws ServiceError {
        ObjectNode order = MineServices.own(call, "hcOrder", "订单不存在");
        if (order.path("deleted").asBoolean()) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "订单不存在");
        return order;
    }

    private static ObjectNode found(ObjectNode row, String missing) throws ServiceError {
        if (row == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, missing);
        return row;
    }

    private static long plusDays(long day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
