package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local server stand-in: the online clinic (mroom, mvideo). Departments, doctors and their
 * schedules for the coming days with numbered slots ("roomScheme", "roomNumber", made at start
 * from "roomSchemeTemplate"); registrations and fast visits ("roomOrder": book, pay, sign in,
 * cancel, waiting room, video room); the patient's history ("medicalInfo"); outpatient bills
 * ("roomBill", per ID card) and the invoices paying them makes ("roomInvoice", delivered by the
 * cards module); the video rooms of visits and video consults; ads.
 * Seed: /localserver/room.json.
 */
public class RoomServices implements ServiceModule {
    /** Seconds an unpaid registration is kept. */
    static final int PAY_SECONDS = 15 * 60;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] ACTIVE = {"1", "6", "7", "9"};

    @Override
    public void register(LocalServer server) {
        Store store = server.getStore();
        store.load("/localserver/room.json");
        makeSchemes(store);
        for (ObjectNode bill : store.all("roomBill")) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonNode item : bill.path("unpaidDetailInfos")) sum = sum.add(new BigDecimal(item.path("itemAmount").asText("0")));
            bill.put("amtSum", sum.setScale(2).toPlainString());
        }
        Payments.onPaid("roomOrder", (inStore, order) -> {
            paid(order, true);
            notify(inStore, order, "ONLINE_OUTPATIENT_PAY_SUCCESS", "支付成功");
        });
        Payments.onPaid("roomBill", RoomServices::billPaid);
        server.add("smarthos.system.adsetting.list", call -> Reply.list(call.text("adLayout") == null
                ? call.store().all("adsetting") : call.store().find("adsetting", "adLayout", call.text("adLayout"))));
        server.add("smarthos.online.outpatient.price", call -> {
            ObjectNode price = call.store().get("roomPrice", call.need("bookHosId"));
            return price == null ? "" : price.path("price").asText();
        });
        server.add("smarthos.yygh.ApiDepartmentService.oneClassDepartmentList",
                call -> Reply.list(call.store().find("roomDept", "orgid", call.need("orgid"))));
        server.add("smarthos.yygh.ApiDoctorService.pblist", this::deptDocs);
        server.add("smarthos.yygh.ApiDoctorService.allDocPblist", this::deptDocs);
        server.add("smarthos.yygh.ApiDoctorService.yspbinfo", this::docWork);
        server.add("smarthos.yygh.ApiDoctorService.ptpbinfo", this::deptWork);
        server.add("smarthos.yygh.ApiDoctorService.ysxxByname", this::searchDoc);
        server.add("smarthos.yygh.apiQueryNumberService.selectNum", this::numbers);
        server.addLoggedIn("smarthos.yygh.apiOrderService.register", call -> {
            ObjectNode order = book(call);
            ObjectNode vo = call.store().newRecord();
            vo.put("orderid", order.path("id").asText());
            vo.put("regfee", order.path("amount").asText());
            vo.put("amount", order.path("amount").asText());
            vo.put("qhmm", order.path("qhmm").asText());
            return vo;
        });
        server.addLoggedIn("smarthos.yygh.apiOrderService.wlmzPayRegister", call -> payData(book(call)));
        server.addLoggedIn("smarthos.yygh.apiOrderService.prePayment",
                call -> payData(call.text("orderid") == null ? book(call) : unpaid(call)));
        server.addLoggedIn("smarthos.yygh.ApiyGHpaymentService.ghPayment", this::pay);
        server.addLoggedIn("smarthos.yygh.ApiyGHpaymentService.wlmzGhPayment", this::pay);
        server.addLoggedIn("smarthos.yygh.apiOrderService.bookOrderList", this::orders);
        server.addLoggedIn("smarthos.yygh.ApiDoctorService.orderByDdid", call -> view(call.store(), ownOrder(call, call.need("orderid"))));
        server.addLoggedIn("smarthos.yygh.apiOrderService.cancel", this::cancel);
        server.addLoggedIn("smarthos.yygh.apiOrderService.cancelWlmzOrder", this::cancel);
        server.addLoggedIn("smarthos.online.outpatient.calling.list", this::callingNumbers);
        server.addLoggedIn("smarthos.online.outpatient.sign", this::signIn);
        server.addLoggedIn("smarthos.online.outpatient.supplement", this::supplement);
        server.addLoggedIn("smarthos.online.outpatient.details", call -> record(call, ownOrder(call, call.need("id"))));
        server.addLoggedIn("smarthos.online.outpatient.medicalrecord.details", call -> record(call, ownOrder(call, call.need("id"))));
        server.addLoggedIn("smarthos.medical.info.detail", call -> {
            ObjectNode info = call.store().get("medicalInfo", call.need("compatId"));
            return info == null ? call.store().newRecord() : info;
        });
        server.addLoggedIn("smarthos.online.outpatient.register", this::fastRegister);
        server.addLoggedIn("smarthos.online.outpatient.waiting.list", this::waiting);
        server.addLoggedIn("smarthos.online.outpatient.intovideo", this::intoVideo);
        server.addLoggedIn("smarthos.video.into.test", call -> {
            ObjectNode order = ownOrder(call, call.need("id"));
            return video(call.store(), order, "T" + order.path("id").asText());
        });
        server.addLoggedIn("smarthos.consult.intovideo", call -> {
            String consultId = call.need("consultId");
            ObjectNode consult = call.store().get("consult", consultId);
            if (consult == null || !call.userId.equals(consult.path("userId").asText())) {
                throw new ServiceError(LocalServer.CODE_NOT_FOUND, "咨询不存在");
            }
            ObjectNode video = call.store().newRecord();
            video.put("id", consultId);
            video.put("roomNo", "C" + consultId);
            video.putObject("room").put("roomNo", "C" + consultId);
            return video;
        });
        server.addLoggedIn("smarthos.yygh.ApiInvoiceService.getUnpaid", call -> {
            List<ObjectNode> bills = new ArrayList<>();
            for (ObjectNode bill : call.store().find("roomBill", "idcard", call.need("idcard"))) {
                if (!bill.path("paid").asBoolean() && bill.path("orgid").asText().equals(call.need("orgid"))) bills.add(bill);
            }
            return Reply.list(bills);
        });
        server.addLoggedIn("smarthos.yygh.ApiInvoiceService.pay", this::payBill);
        server.addLoggedIn("smarthos.online.invoice.list",
                call -> Reply.list(call.store().find("roomInvoice", "patvisitid", call.need("patvisitid"))));
        server.addLoggedIn("smarthos.yygh.ApiInvoiceService.getInvoiceDetail", call -> {
            ObjectNode invoice = call.store().get("roomInvoice", call.need("invID"));
            if (invoice == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "发票不存在");
            return Reply.list(listOf(invoice.path("details")));
        });
        server.addLoggedIn("smarthos.online.shipping.shipping.count", call -> {
            int count = 0;
            for (ObjectNode invoice : call.store().find("roomInvoice", "userId", call.userId)) {
                String status = invoice.path("shippingStatus").asText(null);
                if (status != null && !"COMPLATE".equals(status)) count++;
            }
            return count;
        });
    }

    // ------------------------------------------------------------------ schedules

    /** Schedules for today and the next days from the templates, each with its numbered slots. */
    private static void makeSchemes(Store store) {
        for (ObjectNode template : store.all("roomSchemeTemplate")) {
            String docid = template.path("docid").asText();
            ObjectNode doc = docid.isEmpty() ? null : store.get("roomDoctor", docid);
            ObjectNode dept = dept(store, template.path("deptid").asText());
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, template.path("dayOffset").asInt());
            ObjectNode scheme = store.newRecord();
            scheme.put("id", store.newId());
            scheme.put("schid", scheme.path("id").asText());
            scheme.put("docid", docid);
            scheme.put("docname", doc == null ? dept.path("deptname").asText() : doc.path("docname").asText());
            scheme.put("deptid", dept.path("deptid").asText());
            scheme.put("deptname", dept.path("deptname").asText());
            scheme.put("orgid", dept.path("orgid").asText());
            scheme.put("hosName", hosName(store, dept.path("orgid").asText()));
            scheme.put("schdate", format(day.getTime(), "yyyy-MM-dd"));
            scheme.put("weekNum", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            scheme.put("ampm", template.path("ampm").asText());
            scheme.put("fee", template.path("fee").asText());
            scheme.put("regfee", template.path("fee").asText());
            scheme.put("schstate", "0");
            scheme.put("onlineScheme", true);
            int count = template.path("numcount").asInt();
            scheme.put("numcount", String.valueOf(count));
            store.insert("roomScheme", scheme);
            int minutes = "2".equals(scheme.path("ampm").asText()) ? 14 * 60 : 8 * 60;
            for (int i = 1; i <= count; i++, minutes += 10) {
                ObjectNode number = store.newRecord();
                number.put("id", scheme.path("schid").asText() + "-" + i);
                number.put("numid", number.path("id").asText());
                number.put("schid", scheme.path("schid").asText());
                number.put("numno", String.valueOf(i));
                number.put("numdate", scheme.path("schdate").asText());
                number.put("numtime", String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
                number.put("used", false);
                store.insert("roomNumber", number);
            }
        }
    }

    private static ObjectNode dept(Store store, String deptid) {
        for (ObjectNode group : store.all("roomDept")) {
            for (JsonNode dept : group.path("deptList")) {
                if (deptid.equals(dept.path("deptid").asText())) return (ObjectNode) dept;
            }
        }
        return null;
    }

    private static String hosName(Store store, String orgid) {
        ObjectNode hospital = store.get("hospital", orgid);
        return hospital == null ? "" : hospital.path("hosName").asText();
    }

    /** The schedule with its remaining count; "date" (yyyyMMdd) and "docid" filters may be null. */
    static List<ObjectNode> schemes(Store store, String orgid, String deptid, String docid, String date) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode scheme : store.all("roomScheme")) {
            if (orgid != null && !orgid.equals(scheme.path("orgid").asText())) continue;
            if (deptid != null && !deptid.equals(scheme.path("deptid").asText())) continue;
            if (docid != null && !docid.equals(scheme.path("docid").asText())) continue;
            if (date != null && !date.equals(scheme.path("schdate").asText().replace("-", ""))) continue;
            int remain = 0;
            for (ObjectNode number : store.find("roomNumber", "schid", scheme.path("schid").asText())) {
                if (!number.path("used").asBoolean()) remain++;
            }
            scheme.put("numremain", String.valueOf(remain));
            found.add(scheme);
        }
        return found;
    }

    /** A doctor (or, with doc null, a department's general clinic) as the schedule lists show it. */
    static ObjectNode docVo(Store store, ObjectNode doc, ObjectNode dept, List<ObjectNode> schemes) {
        ObjectNode vo = doc == null ? store.newRecord() : doc.deepCopy();
        if (doc == null) {
            vo.put("deptid", dept.path("deptid").asText());
            vo.put("deptname", dept.path("deptname").asText());
            vo.put("orgid", dept.path("orgid").asText());
            vo.put("hosName", hosName(store, dept.path("orgid").asText()));
            vo.put("docSkill", dept.path("ksms").asText(null));
        }
        boolean open = false;
        for (ObjectNode scheme : schemes) open |= scheme.path("numremain").asInt() > 0;
        vo.put("schstate", open ? "4" : "2");
        ObjectNode group = vo.putArray("deptSchemeList").addObject();
        group.put("ysid", doc == null ? "" : doc.path("docid").asText());
        group.put("ysmc", vo.path("docname").asText(""));
        group.put("ksid", vo.path("deptid").asText());
        group.put("deptname", vo.path("deptname").asText());
        group.set("schemeList", group.arrayNode().addAll(schemes));
        return vo;
    }

    private Object deptDocs(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String orgid = call.text("orgid"), date = call.text("date");
        if (date == null && "0".equals(call.text("isSspb"))) date = format(new Date(), "yyyyMMdd");
        String deptid = call.text("deptId") == null ? call.text("deptid") : call.text("deptId");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode doc : store.all("roomDoctor")) {
            if (deptid != null && !deptid.equals(doc.path("deptid").asText())) continue;
            List<ObjectNode> schemes = schemes(store, orgid, null, doc.path("docid").asText(), date);
            if (!schemes.isEmpty()) rows.add(docVo(store, doc, null, schemes));
        }
        for (ObjectNode group : store.all("roomDept")) {
            for (JsonNode dept : group.path("deptList")) {
                String id = dept.path("deptid").asText();
                if (deptid != null && !deptid.equals(id)) continue;
                List<ObjectNode> schemes = schemes(store, orgid, id, "", date);
                if (!schemes.isEmpty()) rows.add(docVo(store, null, (ObjectNode) dept, schemes));
            }
        }
        return Reply.list(rows);
    }

    private Object docWork(ServiceCall call) throws ServiceError {
        ObjectNode doc = call.store().get("roomDoctor", call.need("docId"));
        if (doc == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "医生不存在");
        return docVo(call.store(), doc, null, schemes(call.store(), call.text("orgid"), null, doc.path("docid").asText(), call.text("date")));
    }

    private Object deptWork(ServiceCall call) throws ServiceError {
        ObjectNode dept = dept(call.store(), call.need("deptid"));
        if (dept == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "科室不存在");
        return docVo(call.store(), null, dept, schemes(call.store(), call.text("orgid"), dept.path("deptid").asText(), "", null));
    }

    private Object searchDoc(ServiceCall call) throws ServiceError {
        String name = call.need("docname");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode doc : call.store().all("roomDoctor")) {
            if (doc.path("docname").asText().contains(name)) {
                rows.add(docVo(call.store(), doc, null, schemes(call.store(), null, null, doc.path("docid").asText(), null)));
            }
        }
        return Reply.page(rows, call);
    }

    private Object numbers(ServiceCall call) throws ServiceError {
        List<ObjectNode> free = new ArrayList<>();
        for (ObjectNode number : call.store().find("roomNumber", "schid", call.need("schid"))) {
            if (!number.path("used").asBoolean()) free.add(number);
        }
        return Reply.list(free);
    }

    // ------------------------------------------------------------------ registrations

    /** Takes the slot and makes the order: unpaid when there is a fee, else booked. */
    private ObjectNode book(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode number = store.get("roomNumber", call.need("numid"));
        if (number == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "号源不存在");
        if (number.path("used").asBoolean()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该号源已被预约");
        ObjectNode patient = patient(call, call.need("patvisitid"));
        ObjectNode scheme = store.get("roomScheme", number.path("schid").asText());
        ObjectNode order = newOrder(store, call.userId, patient, scheme.path("orgid").asText(), scheme.path("fee").asText());
        order.put("patientid", call.text("patientid"));
        for (String field : new String[]{"deptid", "deptname", "docid", "docname", "hosName", "ampm", "schid"}) {
            order.set(field, scheme.get(field));
        }
        order.put("numid", number.path("numid").asText());
        order.put("bookNo", number.path("numno").asText());
        order.put("bookTime", number.path("numtime").asText());
        order.put("hyrq", scheme.path("schdate").asText());
        order.put("bookDate", scheme.path("schdate").asText().replace("-", ""));
        order.put("qhmm", String.format(Locale.US, "%06d", Math.abs(order.path("id").asText().hashCode()) % 1000000));
        order.put("isWlmz", "0");
        paid(order, order.path("amount").asDouble() == 0);
        String day = order.path("bookDate").asText();
        if (call.text("isWlmz") == null && order.has("payDeadline") && day.compareTo(format(new Date(), "yyyyMMdd")) > 0) {
            // the hospital's own registration (its request has no isWlmz) for a later day is paid on
            // its day (支付取号), so it waits unpaid until that day is over
            order.put("payDeadline", MineServices.time(day, "yyyyMMdd") + 24 * 3600 * 1000L);
        }
        number.put("used", true);
        if (!"9".equals(order.path("orderState").asText())) notify(store, order, "ONLINE_OUTPATIENT_REMIND", "预约成功");
        return store.insert("roomOrder", order);
    }

    /** A message to the order's user that opens the order (the app's ONLINE_OUTPATIENT message types). */
    private static void notify(Store store, ObjectNode order, String type, String title) {
        ObjectNode push = store.newRecord();
        push.put("type", type);
        push.put("outpatientId", order.path("id").asText());
        push.put("bookHosId", order.path("orgid").asText());
        AccountServices.addMessage(store, order.path("userId").asText(), "BOOK", title, order.path("hyrq").asText() + " "
                + order.path("deptname").asText() + " " + order.path("docname").asText() + " " + order.path("bookNo").asText() + "号", push);
    }

    private static ObjectNode newOrder(Store store, String userId, ObjectNode patient, String orgid, String fee) {
        ObjectNode order = store.newRecord();
        order.put("id", store.newId());
        order.put("orderid", order.path("id").asText());
        order.put("userId", userId);
        order.put("patid", userId);
        order.put("patvisitid", patient.path("id").asText());
        order.put("visitName", patient.path("commpatName").asText());
        order.put("sex", "F".equals(patient.path("commpatGender").asText()) ? "女" : "男");
        order.put("age", patient.path("commpatAge").asText());
        order.put("idcard", patient.path("commpatIdcard").asText(null));
        order.put("mobileno", patient.path("commpatMobile").asText(null));
        order.put("orgid", orgid);
        order.put("amount", new BigDecimal(fee).setScale(2).toPlainString());
        order.put("createTime", System.currentTimeMillis());
        return order;
    }

    /** Paid (or free): booked, or waiting to sign in when the visit is today. Unpaid: a pay deadline. */
    private static void paid(ObjectNode order, boolean paid) {
        if (!paid) {
            order.put("orderState", "9");
            order.put("payDeadline", System.currentTimeMillis() + PAY_SECONDS * 1000L);
            return;
        }
        order.remove("payDeadline");
        order.remove("remainTime");
        if ("4".equals(order.path("isWlmz").asText())) {
            order.put("orderState", "7");
            order.put("waitingStatus", "WAITING");
        } else {
            order.put("orderState", format(new Date(), "yyyyMMdd").equals(order.path("bookDate").asText()) ? "6" : "1");
        }
        if (order.path("amount").asDouble() > 0) order.put("invoicenumber", "FP" + order.path("id").asText()).put("invoiceState", "0");
    }

    /** The order as GhBespeakList reads it: seconds left to pay; an unpaid order past its time is cancelled. */
    private static ObjectNode view(Store store, ObjectNode order) {
        if ("9".equals(order.path("orderState").asText())) {
            long left = (order.path("payDeadline").asLong() - System.currentTimeMillis()) / 1000;
            if (left < 0) {
                release(store, order);
            } else {
                order.put("remainTime", String.valueOf(left));
            }
        }
        return order;
    }

    private static void release(Store store, ObjectNode order) {
        order.put("orderState", "3");
        order.remove("remainTime");
        order.remove("invoicenumber");
        order.remove("invoiceState");
        ObjectNode number = order.hasNonNull("numid") ? store.get("roomNumber", order.path("numid").asText()) : null;
        if (number != null) number.put("used", false);
    }

    private static ObjectNode patient(ServiceCall call, String id) throws ServiceError {
        ObjectNode patient = call.store().get("commpat", id);
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        return patient;
    }

    private static ObjectNode ownOrder(ServiceCall call, String id) throws ServiceError {
        ObjectNode order = call.store().get("roomOrder", id);
        if (order == null || !call.userId.equals(order.path("userId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "订单不存在");
        }
        return view(call.store(), order);
    }

    private static ObjectNode unpaid(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call, call.need("orderid"));
        if (!"9".equals(order.path("orderState").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "订单不是待支付状态");
        }
        return order;
    }

    private static ObjectNode payData(ObjectNode order) {
        ObjectNode data = order.deepCopy();
        data.put("time", order.path("remainTime").asInt(PAY_SECONDS));
        return data;
    }

    /** The pay string of an unpaid order; it is booked once the payment is confirmed. */
    private Object pay(ServiceCall call) throws ServiceError {
        ObjectNode order = unpaid(call);
        return Payments.start(call, "roomOrder", order.path("id").asText(), order.path("amount").asText(), call.service);
    }

    private Object orders(ServiceCall call) throws ServiceError {
        String state = call.text("orderState");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : call.store().find("roomOrder", "userId", call.userId)) {
            view(call.store(), order);
            String orderState = order.path("orderState").asText();
            if (state == null || state.equals(orderState) || "0".equals(state) && Arrays.asList(ACTIVE).contains(orderState)) {
                rows.add(order);
            }
        }
        Collections.reverse(rows);
        return Reply.page(HosServices.orderViews(call, rows), call);
    }

    private Object cancel(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call, call.need("orderid"));
        String state = order.path("orderState").asText();
        if (!"1".equals(state) && !"6".equals(state) && !"9".equals(state)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单不能取消");
        }
        release(call.store(), order);
        return null;
    }

    private Object signIn(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call, call.need("orderId"));
        if (!"6".equals(order.path("orderState").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请在就诊当日签到");
        }
        order.put("orderState", "7");
        order.put("waitingStatus", "WAITING");
        return null;
    }

    /** The number called now at each order's schedule: the first one still waiting, else the order's own. */
    private Object callingNumbers(ServiceCall call) throws ServiceError {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode id : call.body.path("onlineOutpatientIds")) {
            ObjectNode order = ownOrder(call, id.asText());
            int calling = order.path("bookNo").asInt();
            for (ObjectNode other : call.store().find("roomOrder", "schid", order.path("schid").asText(null))) {
                if ("7".equals(other.path("orderState").asText())) calling = Math.min(calling, other.path("bookNo").asInt());
            }
            ObjectNode row = call.store().newRecord();
            row.put("id", order.path("id").asText());
            row.put("callingNo", String.valueOf(calling));
            rows.add(row);
        }
        return Reply.list(rows);
    }

    // ------------------------------------------------------------------ visit data

    private static final String[] HISTORY = {"diseaseDescription", "presentingComplaint", "pastHistory", "familyHistory", "allergyHistory"};

    /** The visit's data, also kept as the patient's latest history. */
    private Object supplement(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call, call.need("id"));
        ObjectNode record = history(call, order.path("patvisitid").asText());
        record.put("id", order.path("id").asText());
        call.store().delete("roomRecord", order.path("id").asText());
        return call.store().insert("roomRecord", record);
    }

    private static ObjectNode history(ServiceCall call, String compatId) throws ServiceError {
        Store store = call.store();
        ObjectNode record = store.newRecord();
        boolean any = false;
        for (String field : HISTORY) {
            record.put(field, call.text(field));
            any |= call.text(field) != null;
        }
        ArrayNode attas = record.putArray("attaList");
        for (JsonNode id : call.body.path("attaIdList")) {
            ObjectNode atta = store.get("atta", id.asText());
            if (atta == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "附件不存在：" + id.asText());
            attas.add(atta);
        }
        if (!any && attas.size() == 0) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请填写资料");
        ObjectNode info = record.deepCopy();
        info.put("id", compatId);
        info.put("compatId", compatId);
        store.delete("medicalInfo", compatId);
        store.insert("medicalInfo", info);
        return record;
    }

    private static Object record(ServiceCall call, ObjectNode order) {
        ObjectNode record = call.store().get("roomRecord", order.path("id").asText());
        return record == null ? call.store().newRecord() : record;
    }

    /** A fast visit: the hospital's duty doctor, waiting at once when free, else after paying. */
    private Object fastRegister(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String hosId = call.need("bookHosId");
        ObjectNode patient = patient(call, call.need("compatId"));
        ObjectNode doc = null;
        for (ObjectNode row : store.find("roomDoctor", "orgid", hosId)) {
            if (row.path("fast").asBoolean()) doc = row;
        }
        if (doc == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "该医院暂未开通快速问诊");
        ObjectNode price = store.get("roomPrice", hosId);
        ObjectNode order = newOrder(store, call.userId, patient, hosId, price == null ? "0" : price.path("price").asText());
        for (String field : new String[]{"deptid", "deptname", "docid", "docname", "hosName"}) {
            order.set(field, doc.get(field));
        }
        String today = format(new Date(), "yyyy-MM-dd");
        order.put("hyrq", today);
        order.put("bookDate", today.replace("-", ""));
        order.put("bookTime", format(new Date(), "HH:mm"));
        order.put("isWlmz", "4");
        int waiting = 0;
        for (ObjectNode other : store.find("roomOrder", "docid", doc.path("docid").asText())) {
            if (today.equals(other.path("hyrq").asText())) waiting++;
        }
        order.put("bookNo", String.valueOf(waiting + 1));
        store.insert("roomOrder", order);
        ObjectNode record = history(call, patient.path("id").asText());
        record.put("id", order.path("id").asText());
        store.insert("roomRecord", record);
        paid(order, order.path("amount").asDouble() == 0);
        ObjectNode res = store.newRecord();
        res.put("id", order.path("id").asText());
        res.put("patId", call.userId);
        res.put("bookHosId", hosId);
        res.put("bookDeptId", order.path("deptid").asText());
        res.put("bookDocId", order.path("docid").asText());
        res.put("pay", !"9".equals(order.path("orderState").asText()));
        return res;
    }

    /** Today's signed-in visits of one doctor (or department clinic), in number order. */
    private Object waiting(ServiceCall call) throws ServiceError {
        String deptid = call.need("deptid");
        String docid = call.text("docid") == null ? "" : call.text("docid");
        String today = format(new Date(), "yyyy-MM-dd");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : call.store().find("roomOrder", "deptid", deptid)) {
            if (!docid.equals(order.path("docid").asText("")) || !today.equals(order.path("hyrq").asText())
                    || !"7".equals(order.path("orderState").asText())) continue;
            ObjectNode row = call.store().newRecord();
            row.put("id", order.path("id").asText());
            row.put("patId", order.path("patid").asText());
            row.put("compatId", order.path("patvisitid").asText());
            row.put("compatName", order.path("visitName").asText());
            row.put("compatGender", "女".equals(order.path("sex").asText()) ? "F" : "M");
            row.put("outpatientNo", order.path("bookNo").asText());
            row.put("waitingStatus", order.path("waitingStatus").asText("WAITING"));
            row.put("module", "ONLINE_OUTPATIENT");
            rows.add(row);
        }
        rows.sort((a, b) -> a.path("outpatientNo").asInt() - b.path("outpatientNo").asInt());
        Reply reply = Reply.list(rows);
        reply.obj = rows.size();
        return reply;
    }

    private Object intoVideo(ServiceCall call) throws ServiceError {
        ObjectNode order = ownOrder(call, call.need("id"));
        if (!"7".equals(order.path("orderState").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请先签到候诊");
        }
        order.put("waitingStatus", "WAITING_INTOVIDEO");
        return video(call.store(), order, "R" + order.path("id").asText());
    }

    private static ObjectNode video(Store store, ObjectNode order, String roomNo) {
        ObjectNode video = store.newRecord();
        video.put("id", order.path("id").asText());
        video.put("roomNo", roomNo);
        video.putObject("room").put("roomNo", roomNo);
        video.put("outpatientNo", order.path("bookNo").asText());
        video.put("bookHosId", order.path("orgid").asText());
        video.put("bookDeptId", order.path("deptid").asText());
        video.put("bookDocId", order.path("docid").asText());
        video.put("bookDeptName", order.path("deptname").asText());
        video.put("bookDocName", order.path("docname").asText());
        video.put("compatId", order.path("patvisitid").asText());
        video.put("compatName", order.path("visitName").asText());
        return video;
    }

    // ------------------------------------------------------------------ bills

    /** The pay string of an outpatient bill, with who pays it (for the invoice once the payment is confirmed). */
    private Object payBill(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String admRowid = call.need("identificationnumbers");
        ObjectNode bill = store.first("roomBill", "admRowid", admRowid);
        if (bill == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "缴费单不存在");
        if (bill.path("paid").asBoolean()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该缴费单已支付");
        ObjectNode payer = bill.putObject("payer");
        payer.put("userId", call.userId);
        payer.put("patvisitid", call.text("patvisitid"));
        payer.put("hosPatid", call.text("hosPatid"));
        payer.put("hosId", call.text("hosId"));
        return Payments.start(call, "roomBill", bill.path("id").asText(), bill.path("amtSum").asText(), "门诊缴费");
    }

    /** A paid outpatient bill leaves the unpaid list and becomes an invoice with its item list. */
    private static void billPaid(Store store, ObjectNode bill) {
        JsonNode payer = bill.path("payer");
        bill.put("paid", true);
        ObjectNode invoice = store.newRecord();
        invoice.put("id", store.newId());
        invoice.put("invID", invoice.path("id").asText());
        invoice.put("invNo", "FP" + invoice.path("id").asText());
        invoice.put("invDate", format(new Date(), "yyyy-MM-dd"));
        invoice.put("admLoc", bill.path("admLoc").asText());
        invoice.put("totalAmount", bill.path("amtSum").asText());
        invoice.put("invoiceCateDesc", bill.path("insuName").asText());
        invoice.put("type", bill.path("invoiceType").asInt(-10));
        invoice.put("userId", payer.path("userId").asText(null));
        invoice.put("patvisitid", payer.path("patvisitid").asText(null));
        invoice.put("patientid", payer.path("hosPatid").asText(null));
        invoice.put("hosid", payer.path("hosId").asText(null));
        ArrayNode details = invoice.putArray("details");
        String group = null;
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonNode item : bill.path("unpaidDetailInfos")) {
            if (group != null && !group.equals(item.path("itemType").asText())) {
                details.add(total(store, "小计", subtotal));
                subtotal = BigDecimal.ZERO;
            }
            group = item.path("itemType").asText();
            ObjectNode row = details.addObject();
            row.put("itemCateDesc", group);
            row.put("itemDesc", item.path("itemName").asText());
            row.put("qty", item.path("itemNumber").asText());
            row.put("uom", item.path("itemUnit").asText());
            row.put("price", item.path("itemUnitPrice").asText());
            row.put("fee", item.path("itemAmount").asText());
            subtotal = subtotal.add(new BigDecimal(item.path("itemAmount").asText("0")));
        }
        if (group != null) details.add(total(store, "小计", subtotal));
        details.add(total(store, "合计", new BigDecimal(bill.path("amtSum").asText())));
        store.insert("roomInvoice", invoice);
    }

    private static ObjectNode total(Store store, String name, BigDecimal fee) {
        ObjectNode row = store.newRecord();
        row.put("itemCateDesc", name);
        row.put("fee", fee.setScale(2).toPlainString());
        return row;
    }

    // ------------------------------------------------------------------ helpers

    static List<ObjectNode> listOf(JsonNode array) {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode row : array) rows.add((ObjectNode) row);
        return rows;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
