package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local server stand-in: the personal health services (mmine). A patient's self-checks ("healthCheck":
 * weight, blood pressure, blood sugar, temperature, each graded when it is logged; the latest of
 * each group is also written into the patient's "medicalInfo", which smarthos.medical.info.detail
 * answers), the patient's own treatment records ("medicalHistory") and history texts, applications
 * for a mailed copy of a hospital record ("sendApply", charged by the hospital's "copyHos" row),
 * revisit extra-number applications to a doctor ("plusApply") and the user's payment history, read
 * from the confirmed payments of every module. Seed: /localserver/mine.json.
 */
class MineServices implements ServiceModule {
    static final String[] GROUPS = {"BMI", "BLOOD_PRESSURE", "BLOOD_SUGAR", "TEMPERATURE"};
    private static final String[] INFO_FIELDS = {"bmiCheck", "bloodPpressureCheck", "bloodSugarCheck", "temperatureCheck"};
    private static final String[] HISTORY = {"presentingComplaint", "pastHistory", "familyHistory", "allergyHistory"};
    /** What each module's order table is called in the payment history. */
    private static final String[][] BIZ_TYPES = {{"continuation", "CONTINUATION"}, {"hcOrder", "PHYSICAL_EXAMINATION"},
            {"recipeOrder", "RECIPE"}, {"sendApply", "MEDICAL_RECORD_SEND"}, {"shopOrder", "SHOP"}};

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/mine.json");
        Payments.onPaid("sendApply", (store, apply) -> {
            apply.put("applyStatus", "PAID");
            apply.put("payTime", System.currentTimeMillis());
        });
        // self-checks
        server.addLoggedIn("smarthos.health.check.add", this::addCheck);
        server.addLoggedIn("smarthos.health.check.list", call -> Reply.page(checks(call, ownPatient(call).get("id").asText(), group(call), true), call));
        server.addLoggedIn("smarthos.health.check.newrecord", call -> {
            List<ObjectNode> rows = checks(call, ownPatient(call).get("id").asText(), group(call), true);
            return rows.isEmpty() ? null : rows.get(0);
        });
        server.addLoggedIn("smarthos.health.check.delete", this::deleteCheck);
        server.addLoggedIn("smarthos.health.check.getCount", this::trend);
        // the health record
        server.addLoggedIn("smarthos.medical.info.modify", this::modifyHistory);
        server.addLoggedIn("smarthos.medical.history.list.page", this::records);
        server.addLoggedIn("smarthos.medical.history.add", call -> saveRecord(call, null));
        server.addLoggedIn("smarthos.medical.history.modify", call -> saveRecord(call, ownRecord(call)));
        server.addLoggedIn("smarthos.medical.history.delete", call -> {
            call.store().delete("medicalHistory", ownRecord(call).get("id").asText());
            return null;
        });
        // copies of records by mail
        server.add("smarthos.system.config.info", this::config);
        server.addLoggedIn("smarthos.medical.record.send.apply.add", this::addApply);
        server.addLoggedIn("smarthos.medical.record.send.apply.list", call -> Reply.list(newestFirst(call.store().find("sendApply", "userId", call.userId), "applyTime")));
        server.addLoggedIn("smarthos.medical.record.send.apply.detail", call -> ownApply(call));
        server.addLoggedIn("smarthos.medical.record.send.apply.cancel", this::cancelApply);
        server.addLoggedIn("smarthos.medical.record.send.apply.pay", this::payApply);
        // revisit extra numbers
        server.addLoggedIn("smarthos.plus.apply.add", this::addPlus);
        server.addLoggedIn("smarthos.plus.apply.list", call -> Reply.list(newestFirst(call.store().find("plusApply", "userId", call.userId), "createTime")));
        server.addLoggedIn("smarthos.plus.apply.detail", call -> {
            ObjectNode plus = own(call, "plusApply", "申请不存在");
            if (!plus.hasNonNull("patReadTime")) plus.put("patReadTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            return plus;
        });
        server.addLoggedIn("smarthos.user.pay.record.page", this::payRecords);
    }

    // ------------------------------------------------------------------ self-checks

    private Object addCheck(ServiceCall call) throws ServiceError {
        ObjectNode patient = ownPatient(call);
        String group = group(call);
        List<String[]> items = new ArrayList<>();
        for (JsonNode item : call.body.path("checkResultList")) {
            String name = item.path("itemName").asText("");
            String value = item.path("value").asText("");
            if (name.isEmpty() || value.isEmpty()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入完整的参数");
            items.add(new String[]{name, value});
        }
        if (items.isEmpty()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入完整的参数");
        long checkTime = time(call.need("checkDate") + " " + call.need("checkTime"), "yyyy-M-d H:m");
        if (checkTime > System.currentTimeMillis() + 60000) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "不能超过当前时间");
        ObjectNode row = call.store().newRecord();
        row.put("compatId", patient.get("id").asText());
        row.put("patId", call.userId);
        row.put("itemGroup", group);
        StringBuilder result = new StringBuilder();
        for (String[] item : items) {
            if (result.length() > 0) result.append(',');
            result.append(item[0]).append(':').append(item[1]);
        }
        row.put("checkResult", result.toString());
        grade(row, group, items);
        row.put("checkDate", checkTime);
        row.put("checkTime", checkTime);
        row.put("createTime", System.currentTimeMillis());
        call.store().insert("healthCheck", row);
        updateLatest(call.store(), row.get("compatId").asText(), group);
        return row;
    }

    /** Sets itemName and status: the reading's name and its grade. */
    private static void grade(ObjectNode row, String group, List<String[]> items) throws ServiceError {
        try {
            switch (group) {
                case "BMI": {
                    double height = value(items, "HEIGHT") / 100, weight = value(items, "WEIGHT");
                    double bmi = weight / (height * height);
                    row.put("itemName", "体重");
                    row.put("status", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
                    break;
                }
                case "BLOOD_PRESSURE": {
                    double high = value(items, "SYSTOLIC_PRESSURE"), low = value(items, "DIASTOLIC_PRESSURE");
                    row.put("itemName", "血压");
                    row.put("status", high >= 140 || low >= 90 ? "偏高" : high < 90 || low < 60 ? "偏低" : "正常");
                    break;
                }
                case "BLOOD_SUGAR": {
                    String key = items.get(0)[0];
                    double sugar = Double.parseDouble(items.get(0)[1]);
                    double top = "FASTING_BLOOD_SUGAR".equals(key) ? 6.1 : 7.8;
                    row.put("itemName", label(key, new String[]{"FASTING_BLOOD_SUGAR", "POSTPRANDIAL_1HOUR_BLOOD_SUGAR",
                            "POSTPRANDIAL_2HOUR_BLOOD_SUGAR"}, new String[]{"空腹血糖", "餐后1小时血糖", "餐后2小时血糖"}));
                    row.put("status", sugar < 3.9 ? "偏低" : sugar <= top ? "正常" : "偏高");
                    break;
                }
                case "TEMPERATURE": {
                    double degree = Double.parseDouble(items.get(0)[1]);
                    row.put("itemName", label(items.get(0)[0], new String[]{"ARMPIT", "FOREHEAD", "COCHLEA"}, new String[]{"腋下", "额头", "耳蜗"}));
                    row.put("status", degree < 37.3 ? "正常" : degree < 38.1 ? "低热" : degree < 39.1 ? "中热" : degree < 41 ? "高热" : "超高热");
                    break;
                }
                default:
                    throw new ServiceError(LocalServer.CODE_BAD_INPUT, "未知的检查类型");
            }
        } catch (NumberFormatException | NullPointerException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入正确的数值");
        }
    }

    private static double value(List<String[]> items, String name) {
        for (String[] item : items) {
            if (item[0].equals(name)) return Double.parseDouble(item[1]);
        }
        throw new NumberFormatException(name);
    }

    private static String label(String key, String[] keys, String[] labels) throws ServiceError {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) return labels[i];
        }
        throw new ServiceError(LocalServer.CODE_BAD_INPUT, "未知的检查项：" + key);
    }

    private Object deleteCheck(ServiceCall call) throws ServiceError {
        ObjectNode row = call.store().get("healthCheck", call.need("recordId"));
        if (row == null || !call.userId.equals(row.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "记录不存在");
        }
        call.store().delete("healthCheck", row.get("id").asText());
        updateLatest(call.store(), row.path("compatId").asText(), row.path("itemGroup").asText());
        return null;
    }

    /** One point per check between startDate and endDate, oldest first; the first value is the one a single-line chart draws. */
    private Object trend(ServiceCall call) throws ServiceError {
        String group = group(call);
        long from = time(call.need("startDate"), "yyyy-M-d");
        long to = time(call.need("endDate"), "yyyy-M-d") + 86400000L;
        List<ObjectNode> rows = checks(call, ownPatient(call).get("id").asText(), group, false);
        List<ObjectNode> points = new ArrayList<>();
        for (ObjectNode row : rows) {
            long at = row.path("checkTime").asLong();
            if (at < from || at >= to) continue;
            ObjectNode point = call.store().newRecord();
            point.put("time", format(new Date(at), "yyyy-MM-dd"));
            ArrayNode values = point.putArray("checkResultList");
            List<String[]> items = new ArrayList<>();
            for (String part : row.path("checkResult").asText().split(",")) {
                items.add(part.split(":", 2));
            }
            if ("BMI".equals(group)) Collections.reverse(items);
            String state = "BLOOD_SUGAR".equals(group) ? row.path("itemName").asText() : row.path("status").asText();
            for (String[] item : items) {
                values.addObject().put("itemName", item[0]).put("value", item.length > 1 ? item[1] : "").put("state", state);
            }
            points.add(point);
        }
        return Reply.list(points);
    }

    /** The patient's checks of a group (all groups when none is given), newest or oldest first. */
    private static List<ObjectNode> checks(ServiceCall call, String compatId, String group, boolean newest) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : call.store().find("healthCheck", "compatId", compatId)) {
            if (group == null || group.equals(row.path("itemGroup").asText())) rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(a.path("checkTime").asLong(), b.path("checkTime").asLong()));
        if (newest) Collections.reverse(rows);
        return rows;
    }

    private static String group(ServiceCall call) throws ServiceError {
        String group = call.need("itemGroup");
        for (String known : GROUPS) {
            if (known.equals(group)) return group;
        }
        throw new ServiceError(LocalServer.CODE_BAD_INPUT, "未知的检查类型");
    }

    /** Writes the patient's newest check of the group into the history record the detail service answers. */
    private static void updateLatest(Store store, String compatId, String group) {
        ObjectNode info = medicalInfo(store, compatId);
        ObjectNode latest = null;
        for (ObjectNode row : store.find("healthCheck", "compatId", compatId)) {
            if (!group.equals(row.path("itemGroup").asText())) continue;
            if (latest == null || row.path("checkTime").asLong() >= latest.path("checkTime").asLong()) latest = row;
        }
        String field = INFO_FIELDS[java.util.Arrays.asList(GROUPS).indexOf(group)];
        if (latest == null) info.remove(field);
        else info.set(field, latest.deepCopy());
    }

    private static ObjectNode medicalInfo(Store store, String compatId) {
        ObjectNode info = store.get("medicalInfo", compatId);
        if (info == null) {
            info = store.newRecord();
            info.put("id", compatId);
            info.put("compatId", compatId);
            store.insert("medicalInfo", info);
        }
        return info;
    }

    // ------------------------------------------------------------------ the health record

    private Object modifyHistory(ServiceCall call) throws ServiceError {
        ObjectNode patient = ownPatient(call);
        ObjectNode info = medicalInfo(call.store(), patient.get("id").asText());
        boolean any = false;
        for (String field : HISTORY) {
            if (call.body.has(field) && !call.body.get(field).isNull()) {
                info.put(field, call.body.get(field).asText());
                any = true;
            }
        }
        if (!any) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请填写病史");
        return info;
    }

    private Object records(ServiceCall call) throws ServiceError {
        String compatId = ownPatient(call).get("id").asText();
        List<ObjectNode> rows = call.store().find("medicalHistory", "compatId", compatId);
        rows.sort((a, b) -> Long.compare(b.path("medicalTime").asLong(), a.path("medicalTime").asLong()));
        List<ObjectNode> views = new ArrayList<>();
        for (ObjectNode row : rows) {
            views.add(recordView(call, row));
        }
        return Reply.page(views, call);
    }

    private Object saveRecord(ServiceCall call, ObjectNode row) throws ServiceError {
        Store store = call.store();
        if (row == null) {
            row = store.newRecord();
            row.put("compatId", ownPatient(call).get("id").asText());
            row.put("patId", call.userId);
            ObjectNode account = store.get("pat", call.userId);
            row.put("creatorName", account == null ? "" : account.path("patName").asText());
            row.put("createTime", System.currentTimeMillis());
        }
        String content = call.text("medContent");
        ArrayNode attas = store.mapper().createArrayNode();
        for (JsonNode url : call.body.path("attaList")) {
            ObjectNode atta = store.first("atta", "attaFileUrl", url.asText());
            if (atta != null) attas.add(atta);
        }
        if (content == null && attas.size() == 0) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入病历详情");
        row.put("medicalTime", time(call.need("medicalTime"), "yyyy-M-d"));
        row.put("medContent", content);
        row.set("attaList", attas);
        if (!row.hasNonNull("id")) store.insert("medicalHistory", row);
        return recordView(call, row);
    }

    private static ObjectNode recordView(ServiceCall call, ObjectNode row) {
        ObjectNode view = call.store().newRecord();
        ObjectNode history = row.deepCopy();
        history.remove("attaList");
        view.set("medicalHistory", history);
        view.set("attaList", row.path("attaList").deepCopy());
        view.put("canOper", call.userId.equals(row.path("patId").asText()));
        view.put("creatorName", row.path("creatorName").asText());
        return view;
    }

    private static ObjectNode ownRecord(ServiceCall call) throws ServiceError {
        return own(call, "medicalHistory", "病历不存在", "patId");
    }

    // ------------------------------------------------------------------ copies by mail

    private Object config(ServiceCall call) throws ServiceError {
        String key = call.need("configKey");
        String hosId = call.text("hosId");
        ObjectNode found = null;
        for (ObjectNode row : call.store().find("sysConfig", "configKey", key)) {
            if (!row.path("moduleType").asText().equals(call.need("moduleType"))) continue;
            if (row.hasNonNull("hosId") && !row.get("hosId").asText().equals(hosId)) continue;
            if (found == null || row.hasNonNull("hosId")) found = row;
        }
        if (found == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到配置：" + key);
        return found;
    }

    private Object addApply(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = store.get("commpat", call.need("commpatId"));
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        ObjectNode hos = store.get("copyHos", call.need("hosId"));
        if (hos == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "该医院未开通病历复印");
        String type = call.need("appointmentType");
        if (!"SEND".equals(type) && !"TAKE".equals(type)) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "取件方式错误");
        call.need("copyPurpose");
        call.need("copyContent");
        ObjectNode row = store.newRecord();
        for (String field : new String[]{"hosId", "commpatId", "commpatName", "commpatIdcard", "commpatMobile", "hospitalizedNo",
                "copyPurpose", "copyContent", "remark", "commpatIdcardAUrl", "commpatIdcardBUrl", "inHospitalTime", "outHospitalTime"}) {
            if (call.body.hasNonNull(field)) row.set(field, call.body.get(field));
        }
        row.put("appointmentType", type);
        if ("SEND".equals(type)) {
            for (String field : new String[]{"consigneeName", "consigneeMobile", "consigneeAddress"}) {
                row.put(field, call.need(field));
            }
        }
        row.put("userId", call.userId);
        row.put("hosName", hos.path("hosName").asText());
        row.put("copyFee", hos.path("copyFee").asInt());
        row.put("expressFee", "SEND".equals(type) ? hos.path("expressFee").asInt() : 0);
        boolean free = row.path("copyFee").asInt() + row.path("expressFee").asInt() == 0;
        row.put("applyStatus", hos.path("review").asBoolean() ? "APPLYING" : free ? "PAID" : "WAITPAY");
        row.put("applyTime", System.currentTimeMillis());
        return store.insert("sendApply", row);
    }

    private Object cancelApply(ServiceCall call) throws ServiceError {
        ObjectNode apply = ownApply(call);
        String status = apply.path("applyStatus").asText();
        if (!"APPLYING".equals(status) && !"WAITPAY".equals(status)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该申请不能取消");
        }
        apply.put("applyStatus", "CANCEL");
        return "";
    }

    private Object payApply(ServiceCall call) throws ServiceError {
        ObjectNode apply = ownApply(call);
        if (!"WAITPAY".equals(apply.path("applyStatus").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该申请无需支付");
        }
        int cents = apply.path("copyFee").asInt() + apply.path("expressFee").asInt();
        return Payments.start(call, "sendApply", apply.get("id").asText(), yuan(cents), "病历复印邮寄");
    }

    private static ObjectNode ownApply(ServiceCall call) throws ServiceError {
        return own(call, "sendApply", "申请不存在");
    }

    // ------------------------------------------------------------------ revisit extra numbers

    private Object addPlus(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode doc = store.get("doctor", call.need("docId"));
        if (doc == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "医生不存在");
        ObjectNode patient = ownPatient(call);
        String description = call.need("description");
        if (description.length() < 10) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入10字以上的病情描述");
        ObjectNode row = store.newRecord();
        row.put("userId", call.userId);
        row.put("docId", doc.get("id").asText());
        for (String field : new String[]{"docName", "docAvatar", "docTitle", "hosName", "deptName"}) {
            if (doc.hasNonNull(field)) row.put(field, doc.get(field).asText());
        }
        row.set("userDoc", doc.deepCopy());
        row.set("commpat", patient.deepCopy());
        row.put("compatAge", patient.path("commpatAge").asText(""));
        row.put("compatGender", patient.path("commpatGender").asText(""));
        row.put("description", description);
        ArrayNode attas = row.putArray("attaList");
        for (JsonNode url : call.body.path("attaList")) {
            ObjectNode atta = store.first("atta", "attaFileUrl", url.asText());
            if (atta != null) attas.add(atta);
        }
        row.put("numStatus", "APPLYING");
        row.put("resultDescription", "等待医生处理");
        row.put("createTime", System.currentTimeMillis());
        return store.insert("plusApply", row);
    }

    // ------------------------------------------------------------------ payment history

    private Object payRecords(ServiceCall call) {
        Store store = call.store();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode pay : store.all("payment")) {
            if (!pay.path("paid").asBoolean()) continue;
            String table = pay.path("table").asText();
            ObjectNode order = store.get(table, pay.path("orderId").asText());
            if (order == null || !call.userId.equals(order.path("userId").asText(order.path("patId").asText()))) continue;
            ObjectNode row = store.newRecord();
            row.put("platNo", pay.get("id").asText());
            row.put("patId", call.userId);
            row.put("tradeType", "PAY");
            row.put("tradeStatus", "SUCCESS");
            row.put("bizType", table);
            for (String[] type : BIZ_TYPES) {
                if (type[0].equals(table)) row.put("bizType", type[1]);
            }
            row.put("tradeAmount", new BigDecimal(pay.path("amount").asText("0")).movePointRight(2).intValue() + "");
            row.put("tradeTime", order.path("payTime").asLong(0));
            row.put("docName", order.path("docName").asText(order.path("hosName").asText("")));
            if (order.hasNonNull("docAvatar")) row.put("docAvatar", order.get("docAvatar").asText());
            rows.add(row);
        }
        return Reply.page(newestFirst(rows, "tradeTime"), call);
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's patient named by compatId (or commpatId). */
    static ObjectNode ownPatient(ServiceCall call) throws ServiceError {
        String id = call.text("compatId") != null ? call.text("compatId") : call.need("commpatId");
        ObjectNode patient = call.store().get("commpat", id);
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        return patient;
    }

    static ObjectNode own(ServiceCall call, String table, String missing) throws ServiceError {
        return own(call, table, missing, "userId");
    }

    static ObjectNode own(ServiceCall call, String table, String missing, String ownerField) throws ServiceError {
        ObjectNode row = call.store().get(table, call.need("id"));
        if (row == null || !call.userId.equals(row.path(ownerField).asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, missing);
        }
        return row;
    }

    static List<ObjectNode> newestFirst(List<ObjectNode> rows, String field) {
        List<ObjectNode> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.path(field).asLong(), a.path(field).asLong()));
        return sorted;
    }

    static long time(String text, String pattern) throws ServiceError {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "日期格式错误：" + text);
        }
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    /** Local midnight of the day of the given millis. */
    static long day(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }
}
