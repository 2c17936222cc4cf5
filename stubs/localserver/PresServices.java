package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static localserver.MineServices.newestFirst;
import static localserver.MineServices.yuan;

/**
 * Local server stand-in: the repeat-prescription and prescription-order services. A repeat
 * ("continuation") is a row of "continuation" that the app creates for one of the user's
 * patients at a hospital of "bookHos" (WAITPAY when the hospital charges for it, else APPLYING);
 * prescription orders are rows of "recipeOrder" (doctors issue them, so they come from the seed)
 * belonging to the patients with the order's patIdcard; the patient chooses delivery
 * (then pays) or pick-up at a row of "pharmacy", and confirms receipt. Payments go through
 * Payments: a repeat or order counts as paid once its payment is confirmed. Seed: /localserver/pres.json.
 */
class PresServices implements ServiceModule {
    private static final List<String> TAKING = Arrays.asList("WAITTAKE", "SHIPPING");

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/pres.json");
        Payments.onPaid("continuation", (store, row) -> {
            row.put("replyStatus", "APPLYING");
            row.put("payTime", System.currentTimeMillis());
        });
        Payments.onPaid("recipeOrder", (store, order) -> {
            order.put("status", "WAITTAKE");
            order.put("payTime", System.currentTimeMillis());
        });
        server.add("smarthos.system.book.hos.list", call -> Reply.list(call.store().all("bookHos")));
        server.add("smarthos.continuation.std.dept.list", call -> Reply.list(call.store().all("contDept")));
        server.add("smarthos.system.illness.list", this::illnesses);
        server.add("smarthos.system.logistics.list", call -> Reply.list(call.store().all("logistics")));
        server.add("smarthos.recipe.decocting.price", call -> call.store().get("presSetting", "decoctingPrice").path("value").asText());
        server.add("smarthos.recipe.pharmacy.list", this::pharmacies);
        // repeats
        server.addLoggedIn("smarthos.continuation.prescription.add", this::addContinuation);
        server.addLoggedIn("smarthos.continuation.prescription.list", this::continuations);
        server.addLoggedIn("smarthos.continuation.prescription.info", call -> continuationDto(call.store(), ownContinuation(call)));
        server.addLoggedIn("smarthos.continuation.prescription.count", this::continuationCounts);
        server.addLoggedIn("smarthos.continuation.prescription.pay", this::payContinuation);
        server.addLoggedIn("smarthos.continuation.prescription.address", this::continuationAddress);
        server.addLoggedIn("smarthos.continuation.prescription.receipt", this::continuationReceipt);
        // prescription orders
        server.addLoggedIn("smarthos.recipe.order.pat.history.list", this::history);
        server.addLoggedIn("smarthos.recipe.order.pat.history.info", call -> orderDto(call.store(), ownOrder(call)));
        server.addLoggedIn("smarthos.recipe.order.pat.list", this::orders);
        server.addLoggedIn("smarthos.recipe.order.info", call -> orderDto(call.store(), ownOrder(call)));
        server.addLoggedIn("smarthos.recipe.order.count", this::orderCounts);
        server.addLoggedIn("smarthos.recipe.order.logistics", this::delivery);
        server.addLoggedIn("smarthos.recipe.order.pay", this::payOrder);
        server.addLoggedIn("smarthos.recipe.pharmacy.info", this::pharmacyDetails);
        server.addLoggedIn("smarthos.recipe.order.selftake", this::selftake);
        server.addLoggedIn("smarthos.recipe.order.complete", this::complete);
    }

    private Object illnesses(ServiceCall call) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode illness : call.store().all("illness")) {
            ObjectNode row = illness.deepCopy();
            ObjectNode dept = call.store().first("contDept", "deptCode", illness.path("stdDeptId").asText());
            if (dept == null) continue;
            row.put("stdDeptName", dept.path("deptName").asText());
            rows.add(row);
        }
        return Reply.list(rows);
    }

    // ------------------------------------------------------------------ repeats

    private Object addContinuation(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String type = call.need("replyType");
        ObjectNode patient = store.get("commpat", call.need("compatId"));
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        ObjectNode hos = store.get("bookHos", call.need("hosId"));
        if (hos == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "医院不存在");
        ObjectNode row = store.newRecord();
        if ("INSIDE".equals(type)) {
            ObjectNode previous = store.first("recipeOrder", "orderNo", call.need("previousPrescriptionNo"));
            if (previous == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "历史处方不存在");
        } else if ("EXTERNAL".equals(type)) {
            ArrayNode attas = row.putArray("attaIdList");
            for (JsonNode id : call.body.path("attaIdList")) attas.add(id.asText());
            if (attas.size() == 0) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请上传处方照片");
        } else {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "续方类型错误");
        }
        for (String field : new String[]{"compatId", "hosId", "commpatMobile", "commpatMedicalRecord", "remark",
                "previousPrescriptionNo", "previousPrescriptionDate", "previousPrescriptionDoc",
                "previousPrescriptionDept", "previousPrescriptionDiagnosis", "previousPrescriptionPatidcard",
                "previousPrescriptionPatname", "previousPrescriptionPatage", "previousPrescriptionPatgender"}) {
            row.put(field, call.text(field));
        }
        row.put("userId", call.userId);
        row.put("replyType", type);
        row.put("commpatName", patient.path("commpatName").asText());
        row.put("commpatGender", patient.path("commpatGender").asText(null));
        row.put("commpatAge", patient.path("commpatAge").asText(null));
        row.put("commpatIdcard", patient.path("commpatIdcard").asText(null));
        String price = hos.path("conPrice").asText("0");
        row.put("prescriptionPrice", price);
        row.put("replyStatus", Integer.parseInt(price) > 0 ? "WAITPAY" : "APPLYING");
        row.put("replyTime", System.currentTimeMillis());
        return continuationDto(store, store.insert("continuation", row));
    }

    private Object continuations(ServiceCall call) {
        String status = call.text("replyStatus");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : newestFirst(call.store().find("continuation", "userId", call.userId), "replyTime")) {
            if (status == null || status.equals(row.path("replyStatus").asText())) {
                rows.add(continuationDto(call.store(), row));
            }
        }
        return Reply.page(rows, call);
    }

    private Object continuationCounts(ServiceCall call) {
        List<ObjectNode> rows = call.store().find("continuation", "userId", call.userId);
        ObjectNode count = call.store().newRecord();
        count.put("allCount", rows.size());
        count.put("applyCount", countStatus(rows, "APPLYING"));
        count.put("continuationCount", countStatus(rows, "CONTINUATION"));
        count.put("cancleCount", countStatus(rows, "CANCEL"));
        return count;
    }

    private Object payContinuation(ServiceCall call) throws ServiceError {
        ObjectNode row = ownContinuation(call);
        if (!"WAITPAY".equals(row.path("replyStatus").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该续方无需支付");
        }
        return Payments.start(call, "continuation", row.get("id").asText(),
                yuan(row.path("prescriptionPrice").asInt()), "续方费用");
    }

    private Object continuationAddress(ServiceCall call) throws ServiceError {
        ObjectNode row = ownContinuation(call);
        if (!"CONTINUATION".equals(row.path("replyStatus").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "医生尚未续方");
        }
        row.put("shippingName", call.need("shippingName"));
        row.put("shippingMobile", call.need("shippingMobile"));
        row.put("shippingAddress", call.need("shippingAddress"));
        row.put("areaCode", call.text("areaCode"));
        return row.get("id").asText();
    }

    private Object continuationReceipt(ServiceCall call) throws ServiceError {
        ObjectNode row = ownContinuation(call);
        if (!"CONTINUATION".equals(row.path("replyStatus").asText()) || row.hasNonNull("compeleteTime")) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该续方不能确认收货");
        }
        row.put("compeleteTime", System.currentTimeMillis());
        return continuationDto(call.store(), row);
    }

    private static ObjectNode ownContinuation(ServiceCall call) throws ServiceError {
        ObjectNode row = call.store().get("continuation", call.need("id"));
        if (row == null || !call.userId.equals(row.path("userId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "续方记录不存在");
        }
        return row;
    }

    /** A repeat as ContinuationsRes reads it: photos, the earlier prescription, issued orders, evaluation. */
    private static ObjectNode continuationDto(Store store, ObjectNode row) {
        ObjectNode dto = row.deepCopy();
        dto.remove("attaIdList");
        if (row.has("attaIdList")) {
            ArrayNode attas = dto.putArray("attaList");
            for (JsonNode id : row.path("attaIdList")) {
                ObjectNode atta = store.get("atta", id.asText());
                if (atta != null) attas.add(atta);
            }
        }
        ObjectNode previous = row.hasNonNull("previousPrescriptionNo")
                ? store.first("recipeOrder", "orderNo", row.get("previousPrescriptionNo").asText()) : null;
        if (previous != null) dto.set("historyRecipeOrder", previous);
        ArrayNode orders = dto.putArray("recipeOrders");
        for (ObjectNode order : store.find("recipeOrder", "bizId", row.get("id").asText())) orders.add(order);
        ObjectNode comment = comment(store, row.get("id").asText());
        if (comment != null) dto.putObject("sysCommentDTO").set("sysComment", comment.get("sysComment"));
        return dto;
    }

    // ------------------------------------------------------------------ prescription orders

    private Object history(ServiceCall call) throws ServiceError {
        ObjectNode patient = call.store().get("commpat", call.need("compatId"));
        String hosId = call.need("bookHosId");
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : newestFirst(call.store().find("recipeOrder", "patIdcard",
                patient.path("commpatIdcard").asText()), "createTime")) {
            if (hosId.equals(order.path("hosId").asText()) && "COMPLETE".equals(order.path("status").asText())) {
                rows.add(orderDto(call.store(), order));
            }
        }
        return Reply.list(rows);
    }

    private Object orders(ServiceCall call) {
        String status = call.text("recipeStatus");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : newestFirst(userOrders(call), "createTime")) {
            if (status == null || status.equals(category(order))) rows.add(orderDto(call.store(), order));
        }
        return Reply.page(rows, call);
    }

    private Object orderCounts(ServiceCall call) {
        List<ObjectNode> orders = userOrders(call);
        int handle = 0, received = 0, selfTake = 0;
        for (ObjectNode order : orders) {
            String category = category(order);
            if ("WAIT_HANDLE".equals(category)) handle++;
            if ("WAIT_RECEIVED".equals(category)) received++;
            if ("WAIT_SELF_TAKE".equals(category)) selfTake++;
        }
        ObjectNode count = call.store().newRecord();
        count.put("allRecipeCount", orders.size());
        count.put("waitHandleRecipeCount", handle);
        count.put("waitReceivedRecipeCount", received);
        count.put("waitSelfTakeRecipeCount", selfTake);
        return count;
    }

    /** Delivery to the patient's address: fixes the fees; the order then waits for payment. */
    private Object delivery(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        changeableTakeMode(order);
        ObjectNode shipping = order.putObject("onlineShipping");
        shipping.put("shippingName", call.need("shippingName"));
        shipping.put("shippingMobile", call.need("shippingMobile"));
        shipping.put("shippingAddress", call.need("shippingAddress"));
        shipping.put("areaCode", call.text("areaCode"));
        String logisticsName = call.text("logisticsName");
        ObjectNode logistics = logisticsName == null ? null : call.store().first("logistics", "logisticsName", logisticsName);
        if (logisticsName != null && logistics == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "物流公司不存在");
        shipping.put("logisticsCompany", logisticsName);
        order.put("logisticsPrice", logistics == null ? 0 : logistics.path("logisticsPrice").asInt());
        order.put("decoctingPrice", decoctingPrice(call, order));
        order.put("totalPrice", drugPrice(order) + order.path("logisticsPrice").asInt() + order.path("decoctingPrice").asInt());
        order.put("takeMode", "LOGISTICS");
        order.put("status", "AUDIT");
        order.remove(Arrays.asList("takeHosId", "takeHosInfo", "payTime"));
        return orderDto(call.store(), order);
    }

    private Object payOrder(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        if (!"AUDIT".equals(order.path("status").asText()) || !"LOGISTICS".equals(order.path("takeMode").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请先选择配送到家");
        }
        String pay = Payments.start(call, "recipeOrder", order.get("id").asText(),
                yuan(order.path("totalPrice").asInt()), "处方药品");
        return Reply.obj(pay).with("keyword", pay);
    }

    private Object pharmacyDetails(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        ObjectNode pharmacy = pharmacy(call);
        Set<String> shortDrugs = new HashSet<>();
        for (JsonNode name : pharmacy.path("shortDrugs")) shortDrugs.add(name.asText());
        boolean shortage = false;
        for (JsonNode drug : order.path("drugList")) shortage |= shortDrugs.contains(drug.path("drugName").asText());
        ObjectNode details = call.store().newRecord();
        details.set("takeHosInfo", pharmacy);
        details.set("drugList", order.get("drugList"));
        details.put("totalPrice", drugPrice(order));
        details.put("tcmDosage", order.path("tcmDosage").asInt());
        details.put("tcmAdmission", order.path("tcmAdmission").asText(null));
        details.put("shortageDrugFlag", shortage);
        return details;
    }

    /** Pick-up at a pharmacy (SELF) or at the hospital's pharmacy (HOS_SELF). */
    private Object selftake(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        changeableTakeMode(order);
        ObjectNode pharmacy = pharmacy(call);
        order.put("takeMode", "PHARMACY".equals(pharmacy.path("hosType").asText()) ? "SELF" : "HOS_SELF");
        order.put("takeHosId", pharmacy.get("id").asText());
        order.set("takeHosInfo", pharmacy);
        order.put("decoctingPrice", decoctingPrice(call, order));
        order.put("logisticsPrice", 0);
        order.put("totalPrice", drugPrice(order) + order.path("decoctingPrice").asInt());
        order.put("status", "WAITTAKE");
        order.remove("onlineShipping");
        return orderDto(call.store(), order);
    }

    /** The patient confirms having taken or received the drugs. */
    private Object complete(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call);
        if (!TAKING.contains(order.path("status").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该处方不能确认取药");
        }
        order.put("status", "COMPLETE");
        order.put("completeTime", System.currentTimeMillis());
        return orderDto(call.store(), order);
    }

    private static void changeableTakeMode(ObjectNode order) throws ServiceError {
        String status = order.path("status").asText();
        boolean unpaid = "AUDIT".equals(status) || "WAITTAKE".equals(status) && !"LOGISTICS".equals(order.path("takeMode").asText());
        if (!unpaid) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该处方不能更换取药方式");
    }

    private static int decoctingPrice(ServiceCall call, ObjectNode order) {
        if (!"CHINESE_RECIPE".equals(order.path("orderType").asText()) || !call.body.path("decocting").asBoolean()) return 0;
        int price = call.store().get("presSetting", "decoctingPrice").path("value").asInt();
        return price * order.path("tcmDosage").asInt();
    }

    private static int drugPrice(ObjectNode order) {
        int sum = 0;
        for (JsonNode drug : order.path("drugList")) sum += drug.path("drugTotalPrice").asInt();
        return sum;
    }

    /** The list tab an order belongs to: to handle, being delivered, to pick up; else none. */
    private static String category(ObjectNode order) {
        String status = order.path("status").asText();
        if ("AUDIT".equals(status)) return "WAIT_HANDLE";
        if (!TAKING.contains(status)) return null;
        return "LOGISTICS".equals(order.path("takeMode").asText()) ? "WAIT_RECEIVED" : "WAIT_SELF_TAKE";
    }

    private static List<ObjectNode> userOrders(ServiceCall call) {
        Set<String> idcards = new HashSet<>();
        for (ObjectNode patient : call.store().find("commpat", "patId", call.userId)) {
            if (patient.hasNonNull("commpatIdcard")) idcards.add(patient.path("commpatIdcard").asText());
        }
        List<ObjectNode> orders = new ArrayList<>();
        for (ObjectNode order : call.store().all("recipeOrder")) {
            if (idcards.contains(order.path("patIdcard").asText())) orders.add(order);
        }
        return orders;
    }

    private static ObjectNode ownOrder(ServiceCall call) throws ServiceError {
        String id = call.need("orderId");
        for (ObjectNode order : userOrders(call)) {
            if (id.equals(order.get("id").asText())) return order;
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "处方不存在");
    }

    /** An order as RecipeOrderRes reads it, with its doctor and whether it was evaluated. */
    private static ObjectNode orderDto(Store store, ObjectNode order) {
        ObjectNode dto = order.deepCopy();
        ObjectNode doc = store.get("doctor", order.path("docId").asText());
        if (doc != null) dto.set("userDoc", doc);
        dto.put("hasComment", comment(store, order.get("id").asText()) != null);
        return dto;
    }

    // ------------------------------------------------------------------ pharmacies

    private Object pharmacies(ServiceCall call) throws ServiceError {
        double lat = number(call, "latitude");
        double lng = number(call, "longitude");
        String type = call.need("hosType");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode pharmacy : call.store().find("pharmacy", "hosType", type)) {
            ObjectNode row = pharmacy.deepCopy();
            row.put("distance", Math.round(distance(lat, lng, row.path("latitude").asDouble(), row.path("longitude").asDouble())));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(a.path("distance").asDouble(), b.path("distance").asDouble()));
        return Reply.list(rows);
    }

    private static ObjectNode pharmacy(ServiceCall call) throws ServiceError {
        ObjectNode pharmacy = call.store().get("pharmacy", call.need("takeHosId"));
        if (pharmacy == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "药房不存在");
        return pharmacy;
    }

    private static double number(ServiceCall call, String name) throws ServiceError {
        try {
            return Double.parseDouble(call.need(name));
        } catch (NumberFormatException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "位置错误：" + name);
        }
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ helpers

    /** The evaluation (a row of "comment", written by the consult services) of a repeat or an order. */
    private static ObjectNode comment(Store store, String moduleId) {
        for (ObjectNode comment : store.all("comment")) {
            if (moduleId.equals(comment.path("sysComment").path("moudleId").asText())) return comment;
        }
        return null;
    }

    private static int countStatus(List<ObjectNode> rows, String status) {
        int n = 0;
        for (ObjectNode row : rows) if (status.equals(row.path("replyStatus").asText())) n++;
        return n;
    }
}
