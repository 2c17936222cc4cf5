package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static localserver.RoomServices.format;
import static localserver.RoomServices.listOf;

/**
 * Local server stand-in: the hospital services (mhos). The hospital side of a patient, keyed by
 * ID card and hospital (orgid): lab and exam reports, queues, stays with day bills and deposits,
 * outpatient costs, clinic bills to pay, prescriptions, physical exams, operations; the guide
 * (symptoms, departments), the drug catalogue and the patient's check/lab orders. Registration
 * itself (departments, doctors, schedules, orders) is RoomServices'; this module adds the
 * hospital list, searches and department lists around it. Seed: /localserver/hos.json, where a
 * text "@d-N" / "@t-N" / "@ymd-N" / "@ms-N" becomes the date, date-time, yyyyMMdd date or epoch
 * millis of N days ago.
 */
class HosServices implements ServiceModule {
    private static final String[] TABLES = {"hosReport", "hosAssay", "hosCall", "hosCheckQueue", "hosBloodQueue",
            "hosStay", "hosRecharge", "hosOutpatient", "hosClinicBill", "hosPaidBill", "hosPrescription",
            "hosPrescDetail", "hosExam", "hosOperation", "hosServeDoc", "hosDrug", "hosExamApply",
            "guideSymptom", "guideSymptomDetail", "guideDept"};

    @Override
    public void register(LocalServer server) {
        Store store = server.getStore();
        store.load("/localserver/hos.json");
        Payments.onPaid("hosRecharge", HosServices::recharged);
        Payments.onPaid("hosSettlement", HosServices::settled);
        for (String table : TABLES) {
            for (ObjectNode row : store.all(table)) dates(row);
        }
        // registration around RoomServices' departments, doctors and schedules
        server.add("smarthos.yygh.ApiPlatBaseService.areaHosList", this::hospitals);
        server.add("smarthos.system.dept.introduction.list", this::deptIntroductions);
        server.add("smarthos.yygh.ApiDepartmentService.minorList", call -> {
            String hosId = call.text("hosId");
            for (ObjectNode group : call.store().all("roomDept")) {
                if (call.need("deptcode").equals(group.path("deptCode").asText())
                        && (hosId == null || hosId.equals(group.path("orgid").asText()))) {
                    return Reply.list(listOf(group.path("deptList")));
                }
            }
            return Reply.list(new ArrayList<>());
        });
        server.add("smarthos.yygh.ApiDepartmentService.list", call -> {
            List<ObjectNode> depts = new ArrayList<>();
            for (ObjectNode group : call.store().find("roomDept", "orgid", call.need("orgid"))) {
                for (ObjectNode dept : listOf(group.path("deptList"))) {
                    ObjectNode copy = dept.deepCopy();
                    copy.set("deptName", dept.get("deptname"));
                    depts.add(copy);
                }
            }
            return Reply.list(depts);
        });
        server.add("smarthos.yygh.ApiDoctorService.selectDocPbListByDocName", this::searchScheduled);
        server.add("smarthos.user.doc.book.list", call -> {
            List<ObjectNode> docs = new ArrayList<>();
            for (ObjectNode doc : call.store().find("hosServeDoc", "bookDocId", call.need("bookDocId"))) {
                if (doc.path("bookHosId").asText().equals(call.text("bookHosId"))) docs.add(doc);
            }
            ObjectNode doc = call.store().get("roomDoctor", call.need("bookDocId"));
            if (docs.isEmpty() && doc != null && doc.path("orgid").asText().equals(call.text("bookHosId"))) {
                ObjectNode vo = call.store().newRecord();
                vo.put("bookDocId", doc.path("docid").asText());
                vo.put("bookHosId", doc.path("orgid").asText());
                vo.put("bookHosName", doc.path("hosName").asText());
                vo.put("docName", doc.path("docname").asText());
                docs.add(vo);
            }
            return Reply.list(docs);
        });
        server.addLoggedIn("smarthos.third.authorization.code.get.v2", call -> {
            ObjectNode code = call.store().newRecord();
            code.put("userId", call.userId);
            code.put("compatId", call.need("compatId"));
            code.put("bookHosId", call.need("bookHosId"));
            code.put("code", "AUTH" + call.store().newId());
            call.store().insert("authCode", code);
            return code.path("code").asText();
        });
        // queues
        server.add("smarthos.yygh.ApiWfCallService.myCall", call -> Reply.list(patientRows(call, "hosCall")));
        server.add("smarthos.yygh.ApiWfCallService.expertCall", call -> Reply.list(queue(call, call.need("deptid"), true)));
        server.add("smarthos.yygh.ApiWfCallService.upexpertCall", call -> Reply.list(queue(call, null, false)));
        server.add("smarthos.yygh.ApiWfCallService.selectCheckCallList",
                call -> Reply.page(call.store().find("hosCheckQueue", "orgid", call.need("orgid")), call));
        server.add("smarthos.yygh.ApiWfCallService.selectDrawBloodCallList",
                call -> Reply.page(call.store().find("hosBloodQueue", "orgid", call.need("orgid")), call));
        server.addLoggedIn("smarthos.yygh.ApiWfCallService.remind", this::remind);
        // reports
        server.add("smarthos.yygh.apiQueryInspectionService.selectInspectList", call -> Reply.list(reports(call, "hosReport", "inspectno", "reportid", "inspectdate")));
        server.add("smarthos.yygh.apiQueryInspectionService.selectExamList", call -> Reply.list(reports(call, "hosAssay", "assayno", "assayno", "checkdate")));
        server.add("smarthos.yygh.apiQueryInspectionService.selectExamDetailList", call -> {
            ObjectNode assay = call.store().first("hosAssay", "assayno", call.need("assayno"));
            if (assay == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "报告不存在");
            return Reply.list(listOf(assay.path("details")));
        });
        server.add("smarthos.yygh.apiQueryInspectionService.selectCloudoffilmList", call -> {
            ObjectNode report = call.store().first("hosReport", "reportid", call.need("reportid"));
            if (report == null || !"1".equals(report.path("isyunpacs").asText())) {
                throw new ServiceError(LocalServer.CODE_NOT_FOUND, "该报告没有影像");
            }
            return call.baseUrl() + "files/film-" + report.path("reportid").asText();
        });
        // stays
        server.add("smarthos.yygh.ApiPrepaidInpatientGoldService.queryInpatientInfo", call -> Reply.list(newestFirst(patientRows(call, "hosStay"), "begintime")));
        server.add("smarthos.yygh.ApiPrepaidInpatientGoldService.zyryxx", call -> {
            int days = "4".equals(call.text("dateType")) ? 3 * 365 : 365;
            return Reply.page(within(newestFirst(patientRows(call, "hosStay"), "begintime"), "begintime", days), call);
        });
        server.add("smarthos.yygh.ApiPrepaidInpatientGoldService.queryDailyHospitalizationList", this::dayBill);
        server.add("smarthos.yygh.ApiPrepaidInpatientGoldService.queryRechargeRecord", call -> {
            ObjectNode stay = stay(call, null);
            ObjectNode records = call.store().newRecord();
            List<ObjectNode> paid = new ArrayList<>();
            for (ObjectNode record : call.store().find("hosRecharge", "stayId", stay.path("id").asText())) {
                if (record.path("paid").asBoolean(true)) paid.add(record);
            }
            records.set("paymentrecord", records.arrayNode().addAll(newestFirst(paid, "payedTime")));
            return records;
        });
        server.addLoggedIn("smarthos.yygh.ApiPrepaidInpatientGoldService.prepaidRecharge", this::recharge);
        // outpatient costs
        server.add("smarthos.yygh.apiExpenditureService.selectOutPatientExpenditureList", call -> {
            String dateType = call.text("dateType");
            int days = "3".equals(dateType) ? 365 : "2".equals(dateType) ? 183 : 92;
            return Reply.page(within(newestFirst(patientRows(call, "hosOutpatient"), "expensedate"), "expensedate", days), call);
        });
        server.add("smarthos.yygh.apiExpenditureService.selectExpenditureInfoList", call -> {
            ObjectNode visit = call.store().first("hosOutpatient", "expenditureid", call.need("expenditureid"));
            if (visit == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "消费记录不存在");
            return Reply.list(listOf(visit.path("details")));
        });
        // clinic bills: unpaid, settle, pay, paid
        server.add("smarthos.yygh.ApiHosPayService.queryPendPayList", call -> {
            List<ObjectNode> unpaid = new ArrayList<>();
            for (ObjectNode bill : patientRows(call, "hosClinicBill")) {
                if (!bill.path("paid").asBoolean()) unpaid.add(bill);
            }
            return Reply.list(unpaid);
        });
        server.add("smarthos.yygh.ApiHosPayService.queryPendPayDetails", call -> {
            ObjectNode bill = bill(call.store(), call.need("identificationnumber"));
            ObjectNode info = call.store().newRecord();
            for (String field : new String[]{"deptname", "docname", "totalcost"}) info.set(field, bill.get(field));
            info.set("list", bill.get("items"));
            return info;
        });
        server.add("smarthos.yygh.ApiHosPayService.clinicPayPreSettlement", this::settle);
        server.addLoggedIn("smarthos.yygh.ApiHosPayService.pay", this::payBills);
        server.add("smarthos.yygh.ApiHosPayService.completePayList", call -> Reply.list(newestFirst(patientRows(call, "hosPaidBill"), "costdate")));
        server.add("smarthos.yygh.ApiHosPayService.completePayDetails", call -> {
            ObjectNode paid = call.store().first("hosPaidBill", "invoicenumber", call.need("invoicenumber"));
            if (paid == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "发票不存在");
            return Reply.list(listOf(paid.path("items")));
        });
        // prescriptions
        server.add("smarthos.yygh.ApiAddRecipeService.list", call -> Reply.page(newestFirst(patientRows(call, "hosPrescription"), "auditTime"), call));
        server.add("smarthos.yygh.apiPrescriptionDrugService.getPrescriptionDrugList",
                call -> Reply.page(call.store().find("hosPrescDetail", "prescriptionno", call.need("prescriptionno")), call));
        // physical exams, operations, doctors who read reports
        server.add("smarthos.yygh.apiQueryHealthExaminationService.selectHealthExaminationRecordList", call -> {
            String checkcode = call.text("checkcode");
            List<ObjectNode> exams = new ArrayList<>();
            for (ObjectNode exam : within(newestFirst(patientRows(call, "hosExam"), "reportdate"), "reportdate",
                    "2".equals(call.text("dateType")) ? 3 * 365 : 365)) {
                if (checkcode == null || checkcode.equals(exam.path("checkcode").asText())) exams.add(record(exam, "details"));
            }
            return Reply.list(exams);
        });
        server.add("smarthos.yygh.apiQueryHealthExaminationService.selectHealthExaminationResultList", call -> {
            ObjectNode exam = call.store().first("hosExam", "checkcode", call.need("checkCode"));
            if (exam == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "体检报告不存在");
            return exam.get("details");
        });
        server.add("smarthos.yygh.ApiWfCallService.selectOperationScheduleList",
                call -> Reply.page(newestFirst(patientRows(call, "hosOperation"), "operationdate"), call));
        server.add("smarthos.user.doc.server.list", call -> {
            List<ObjectNode> docs = new ArrayList<>();
            for (ObjectNode row : call.store().find("hosServeDoc", "serverModule", call.need("serverModule"))) {
                ObjectNode copy = row.deepCopy();
                ObjectNode doc = call.store().get("doctor", row.path("docId").asText());
                if (doc != null) copy.set("userDocServes", doc.get("userDocServes"));
                docs.add(copy);
            }
            return Reply.page(docs, call);
        });
        // drugs
        server.add("smarthos.recipe.drug.search", call -> {
            String keyword = call.text("keyword");
            List<ObjectNode> drugs = new ArrayList<>();
            for (ObjectNode drug : call.store().all("hosDrug")) {
                if (keyword == null || drug.path("drugName").asText().contains(keyword)
                        || drug.path("speedyCodePinyin").asText().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    drugs.add(drug);
                }
            }
            return Reply.page(drugs, call);
        });
        // the user's check and lab orders
        server.addLoggedIn("smarthos.inspection.apply.page", call -> {
            String type = call.need("type");
            List<ObjectNode> applies = new ArrayList<>();
            for (ObjectNode apply : newestFirst(userRows(call, "hosExamApply"), "createTime")) {
                if (type.equals(apply.path("type").asText())) applies.add(apply);
            }
            return Reply.page(applies, call);
        });
        server.addLoggedIn("smarthos.inspection.apply.detail", call -> {
            String id = call.need("id");
            for (ObjectNode apply : userRows(call, "hosExamApply")) {
                if (id.equals(apply.path("id").asText())) return apply;
            }
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "检查单不存在");
        });
        // guide
        server.add("smarthos.guide.symptom.list", call -> {
            String sex = call.text("partSex");
            List<ObjectNode> symptoms = new ArrayList<>();
            for (ObjectNode symptom : call.store().find("guideSymptom", "partId", call.need("partId"))) {
                if (sex == null || !symptom.hasNonNull("sex") || sex.equals(symptom.path("sex").asText())) symptoms.add(symptom);
            }
            return Reply.list(symptoms);
        });
        server.add("smarthos.guide.symptom.detail.list",
                call -> Reply.list(call.store().find("guideSymptomDetail", "symId", call.need("symId"))));
        server.add("smarthos.guide.dept.list", this::guideDepts);
    }

    // ------------------------------------------------------------------ patients and dates

    /**
     * The ID card a request names: idcard itself, or the patient (commpat) patientid names.
     */
    private static String idcard(ServiceCall call) throws ServiceError {
        String idcard = call.text("idcard");
        if (idcard != null) return idcard;
        String patientId = call.text("patientid");
        ObjectNode patient = patientId == null ? null : call.store().get("commpat", patientId);
        if (patient == null || !patient.hasNonNull("commpatIdcard")) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "缺少参数：idcard");
        }
        return patient.path("commpatIdcard").asText();
    }

    /** The rows of a table for the request's patient at the request's hospital (orgid). */
    private static List<ObjectNode> patientRows(ServiceCall call, String table) throws ServiceError {
        String idcard = idcard(call);
        String orgid = call.need("orgid");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : call.store().find(table, "idcard", idcard)) {
            if (orgid.equals(row.path("orgid").asText())) rows.add(row);
        }
        return rows;
    }

    /** The rows of a table for the ID cards of the logged-in user's patients. */
    private static List<ObjectNode> userRows(ServiceCall call, String table) {
        Set<String> idcards = new HashSet<>();
        for (ObjectNode patient : call.store().find("commpat", "patId", call.userId)) {
            if (patient.hasNonNull("commpatIdcard")) idcards.add(patient.path("commpatIdcard").asText());
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : call.store().all(table)) {
            if (idcards.contains(row.path("idcard").asText())) rows.add(row);
        }
        return rows;
    }

    /** Replaces "@d-N", "@t-N", "@ymd-N" and "@ms-N" texts, also in nested objects and arrays. */
    private static void dates(JsonNode node) {
        if (node.isArray()) {
            for (JsonNode item : node) dates(item);
            return;
        }
        if (!node.isObject()) return;
        ObjectNode object = (ObjectNode) node;
        Iterator<Map.Entry<String, JsonNode>> it = object.fields();
        List<String> names = new ArrayList<>();
        while (it.hasNext()) names.add(it.next().getKey());
        for (String name : names) {
            JsonNode value = object.get(name);
            String text = value.isTextual() ? value.asText() : null;
            if (text != null && text.matches("@(d|t|ymd|ms)-\\d+")) {
                String kind = text.substring(1, text.indexOf('-'));
                long time = System.currentTimeMillis() - Long.parseLong(text.substring(text.indexOf('-') + 1)) * 24L * 3600 * 1000;
                if ("ms".equals(kind)) {
                    object.put(name, time);
                } else {
                    object.put(name, format(new Date(time), "d".equals(kind) ? "yyyy-MM-dd" : "ymd".equals(kind) ? "yyyyMMdd" : "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                dates(value);
            }
        }
    }

    /** A date text's day as yyyyMMdd ("2024-03-01 10:00:00" gives "20240301"); epoch millis too. */
    private static String day(JsonNode value) {
        if (value == null || value.isNull()) return "";
        if (value.isNumber()) return format(new Date(value.asLong()), "yyyyMMdd");
        String text = value.asText().replace("-", "");
        return text.length() >= 8 ? text.substring(0, 8) : text;
    }

    private static List<ObjectNode> newestFirst(List<ObjectNode> rows, String field) {
        rows.sort((a, b) -> day(b.get(field)).compareTo(day(a.get(field))));
        return rows;
    }

    /** The rows whose date field lies within the last days. */
    private static List<ObjectNode> within(List<ObjectNode> rows, String field, int days) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_YEAR, -days);
        String since = format(from.getTime(), "yyyyMMdd");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode row : rows) {
            if (day(row.get(field)).compareTo(since) >= 0) found.add(row);
        }
        return found;
    }

    /** A copy of the row without the named fields. */
    private static ObjectNode record(ObjectNode row, String... without) {
        ObjectNode copy = row.deepCopy();
        copy.remove(java.util.Arrays.asList(without));
        return copy;
    }

    // ------------------------------------------------------------------ registration

    private Object hospitals(ServiceCall call) {
        List<ObjectNode> hospitals = new ArrayList<>();
        for (ObjectNode hospital : call.store().all("hospital")) {
            ObjectNode vo = hospital.deepCopy();
            vo.put("orgid", hospital.path("id").asText());
            hospitals.add(vo);
        }
        return Reply.list(hospitals);
    }

    private Object deptIntroductions(ServiceCall call) throws ServiceError {
        String name = call.text("deptName");
        List<ObjectNode> groups = new ArrayList<>();
        for (ObjectNode group : call.store().find("roomDept", "orgid", call.need("orgid"))) {
            ObjectNode copy = group.deepCopy();
            ArrayNode depts = copy.putArray("deptList");
            for (JsonNode dept : group.path("deptList")) {
                if (name == null || dept.path("deptname").asText().contains(name)) {
                    depts.add(dept.<ObjectNode>deepCopy().put("deptContent", dept.path("ksms").asText(null)));
                }
            }
            if (depts.size() > 0) groups.add(copy);
        }
        return Reply.page(groups, call);
    }

    /** Doctors whose name, and departments whose name, holds docname; each with its schedules. */
    private Object searchScheduled(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String name = call.need("docname");
        String orgid = call.text("orgid");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode doc : store.all("roomDoctor")) {
            if (doc.path("docname").asText().contains(name) && (orgid == null || orgid.equals(doc.path("orgid").asText()))) {
                rows.add(RoomServices.docVo(store, doc, null, RoomServices.schemes(store, orgid, null, doc.path("docid").asText(), null)));
            }
        }
        for (ObjectNode group : store.all("roomDept")) {
            for (JsonNode dept : group.path("deptList")) {
                if (dept.path("deptname").asText().contains(name) && (orgid == null || orgid.equals(dept.path("orgid").asText()))) {
                    rows.add(RoomServices.docVo(store, null, (ObjectNode) dept,
                            RoomServices.schemes(store, orgid, dept.path("deptid").asText(), "", null)));
                }
            }
        }
        return Reply.page(rows, call);
    }

    /**
     * The registrations as the hospital app's order list reads them (it asks with orderType 1 or
     * 2): an appointment (ordertype 1) whose orderState is 1 while waiting to be paid and taken
     * (2 on the visit day, when it can be), 7 once registered, 3 when cancelled; with orderid,
     * only that order. Other callers get the
     * rows as they are.
     */
    static List<ObjectNode> orderViews(ServiceCall call, List<ObjectNode> rows) {
        String type = call.text("orderType");
        if (!"1".equals(type) && !"2".equals(type)) return rows;
        String orderid = call.text("orderid");
        List<ObjectNode> views = new ArrayList<>();
        for (ObjectNode order : rows) {
            if (orderid != null && !orderid.equals(order.path("orderid").asText())) continue;
            ObjectNode view = order.deepCopy();
            String state = order.path("orderState").asText();
            view.put("ordertype", "1");
            boolean today = format(new Date(), "yyyyMMdd").equals(order.path("bookDate").asText());
            view.put("orderState", "9".equals(state) ? (today ? "2" : "1") : "3".equals(state) ? "3" : "7");
            view.set("numPassword", order.get("qhmm"));
            views.add(view);
        }
        return views;
    }

    // ------------------------------------------------------------------ queues

    /** Today's callings of a department's experts (a doctor's clinic), or of all ordinary clinics (no doctor). */
    private static List<ObjectNode> queue(ServiceCall call, String deptid, boolean expert) throws ServiceError {
        String orgid = call.need("orgid");
        List<ObjectNode> calls = new ArrayList<>();
        Set<String> clinics = new HashSet<>();
        for (ObjectNode row : call.store().find("hosCall", "orgid", orgid)) {
            if (expert == row.path("docid").asText().isEmpty()) continue;
            if (deptid != null && !deptid.equals(row.path("deptid").asText())) continue;
            String clinic = row.path("deptid").asText() + "/" + row.path("docid").asText();
            if (clinics.add(clinic)) calls.add(record(row, "idcard", "ghnumber", "remindnum", "beforenum"));
        }
        return calls;
    }

    private Object remind(ServiceCall call) throws ServiceError {
        String idcard = call.need("idcard");
        for (ObjectNode row : call.store().find("hosCall", "idcard", idcard)) {
            if (row.path("docid").asText().equals(call.text("docid")) && row.path("deptid").asText().equals(call.text("deptid"))
                    && row.path("orgid").asText().equals(call.need("hosid"))) {
                if ("1".equals(call.need("type"))) {
                    int remind = call.intValue("remind", 0);
                    if (remind < 1 || remind >= row.path("beforenum").asInt()) {
                        throw new ServiceError(LocalServer.CODE_BAD_INPUT, "提醒号数不正确");
                    }
                    row.put("remindnum", String.valueOf(remind));
                } else {
                    row.remove("remindnum");
                }
                return "ok";
            }
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "没有该就诊人的排队信息");
    }

    // ------------------------------------------------------------------ reports

    /** The patient's reports between bdate and edate (yyyyMMdd, either may be empty), or the one keyNo names. */
    private static List<ObjectNode> reports(ServiceCall call, String table, String keyField, String rowKey, String dateField) throws ServiceError {
        String keyNo = call.text(keyField);
        String orgid = call.need("orgid");
        List<ObjectNode> found = new ArrayList<>();
        if (keyNo != null) {
            for (ObjectNode row : call.store().find(table, rowKey, keyNo)) {
                if (orgid.equals(row.path("orgid").asText())) found.add(record(row, "details"));
            }
            return found;
        }
        String from = call.text("bdate"), to = call.text("edate");
        for (ObjectNode row : newestFirst(patientRows(call, table), dateField)) {
            String day = day(row.get(dateField));
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            found.add(record(row, "details"));
        }
        return found;
    }

    // ------------------------------------------------------------------ stays

    /** The stay a request names by inhospitalrecordnumber, else the patient's latest one. */
    private static ObjectNode stay(ServiceCall call, String recordNumber) throws ServiceError {
        List<ObjectNode> stays = newestFirst(patientRows(call, "hosStay"), "begintime");
        for (ObjectNode stay : stays) {
            if (recordNumber == null || recordNumber.equals(stay.path("inhospitalrecordnumber").asText())) return stay;
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "没有住院信息");
    }

    /** The day's bill of the stay: its daily charges on a day within the stay, none otherwise. */
    private Object dayBill(ServiceCall call) throws ServiceError {
        ObjectNode stay = stay(call, call.text("inhospitalrecordnumber"));
        String day = call.need("costdate").replace("-", "");
        String end = stay.hasNonNull("endtime") ? day(stay.get("endtime")) : format(new Date(), "yyyyMMdd");
        if (day.compareTo(day(stay.get("begintime"))) < 0 || day.compareTo(end) > 0) return null;
        ObjectNode bill = call.store().newRecord();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode group : stay.path("dailyCost")) total = total.add(new BigDecimal(group.path("amount").asText("0")));
        bill.put("totalcost", total.setScale(2).toPlainString());
        bill.set("maincostlist", stay.path("dailyCost").deepCopy());
        return bill;
    }

    private Object recharge(ServiceCall call) throws ServiceError {
        ObjectNode stay = stay(call, call.need("inhospitalrecordnumber"));
        if (!"0".equals(stay.path("inhospitalstatus").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "已出院，不能充值");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.need("payamount"));
        } catch (NumberFormatException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "充值金额不正确");
        }
        if (amount.signum() <= 0) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "充值金额不正确");
        ObjectNode record = call.store().newRecord();
        record.put("stayId", stay.path("id").asText());
        record.put("userId", call.userId);
        record.put("payAmount", amount.setScale(2).toPlainString());
        record.put("tradeChannel", call.text("tradeChannel"));
        record.put("paid", false);
        call.store().insert("hosRecharge", record);
        return Payments.start(call, "hosRecharge", record.path("id").asText(), record.path("payAmount").asText(), call.service);
    }

    /** A confirmed top-up: the deposit of the stay grows by it. */
    private static void recharged(Store store, ObjectNode record) {
        ObjectNode stay = store.get("hosStay", record.path("stayId").asText());
        record.put("paid", true);
        record.put("payedTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        BigDecimal paid = new BigDecimal(stay.path("payamount").asText("0")).add(new BigDecimal(record.path("payAmount").asText()));
        stay.put("payamount", paid.setScale(2).toPlainString());
        stay.put("arrearageamount", paid.subtract(new BigDecimal(stay.path("totalamount").asText("0"))).setScale(2).toPlainString());
    }

    // ------------------------------------------------------------------ clinic bills

    private static ObjectNode bill(Store store, String identificationnumber) throws ServiceError {
        ObjectNode bill = store.first("hosClinicBill", "identificationnumber", identificationnumber);
        if (bill == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "单据不存在");
        return bill;
    }

    /** Settles unpaid bills (comma-separated identificationNumbers) into one order to pay. */
    private Object settle(ServiceCall call) throws ServiceError {
        String idcard = idcard(call);
        BigDecimal amount = BigDecimal.ZERO;
        ArrayNode numbers = call.store().mapper().createArrayNode();
        for (String number : call.need("identificationNumbers").split(",")) {
            ObjectNode bill = bill(call.store(), number.trim());
            if (!idcard.equals(bill.path("idcard").asText()) || !bill.path("orgid").asText().equals(call.need("orgid"))) {
                throw new ServiceError(LocalServer.CODE_NOT_FOUND, "单据不存在");
            }
            if (bill.path("paid").asBoolean()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "单据已支付");
            amount = amount.add(new BigDecimal(bill.path("totalcost").asText("0")));
            numbers.add(number.trim());
        }
        ObjectNode settlement = call.store().newRecord();
        settlement.put("amount", amount.setScale(2).toPlainString());
        settlement.set("bills", numbers);
        call.store().insert("hosSettlement", settlement);
        settlement.put("orderid", settlement.path("id").asText());
        settlement.put("invoicenumber", "MZ" + settlement.path("id").asText());
        return settlement;
    }

    /** The pay string of a settlement, with who pays it (for the paid record once the payment is confirmed). */
    private Object payBills(ServiceCall call) throws ServiceError {
        ObjectNode settlement = call.store().get("hosSettlement", call.need("orderId"));
        if (settlement == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "结算单不存在");
        if (settlement.path("paid").asBoolean()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "结算单已支付");
        settlement.put("patName", call.text("patName"));
        settlement.put("patid", call.text("patid"));
        return Payments.start(call, "hosSettlement", settlement.path("id").asText(), settlement.path("amount").asText(), call.service);
    }

    /** A paid settlement: its bills become paid and one paid record (with invoice number) is made. */
    private static void settled(Store store, ObjectNode settlement) {
        ObjectNode paid = store.newRecord();
        ArrayNode items = paid.putArray("items");
        List<String> names = new ArrayList<>();
        ObjectNode first = null;
        for (JsonNode number : settlement.path("bills")) {
            ObjectNode bill = store.first("hosClinicBill", "identificationnumber", number.asText());
            bill.put("paid", true);
            if (first == null) first = bill;
            names.add(bill.path("projecttype").asText());
            for (JsonNode item : bill.path("items")) {
                ObjectNode line = item.deepCopy();
                line.set("deptname", bill.get("deptname"));
                line.set("docname", bill.get("docname"));
                items.add(line);
            }
        }
        settlement.put("paid", true);
        paid.put("idcard", first.path("idcard").asText());
        paid.put("orgid", first.path("orgid").asText());
        paid.put("costname", String.join("、", names));
        paid.put("patientname", settlement.path("patName").asText(null));
        paid.put("totalcost", settlement.path("amount").asText());
        paid.put("costdate", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        paid.put("invoicenumber", settlement.path("invoicenumber").asText());
        paid.put("invoiceState", "0");
        paid.put("executionstatus", "0");
        paid.put("jzkh", settlement.path("patid").asText(null));
        store.insert("hosPaidBill", paid);
    }

    // ------------------------------------------------------------------ guide

    /** Departments for a symptom (symId), or for the complications picked (symDetailIds). */
    private Object guideDepts(ServiceCall call) throws ServiceError {
        Set<String> deptIds = new HashSet<>();
        JsonNode detailIds = call.body.get("symDetailIds");
        if (detailIds != null && detailIds.isArray() && detailIds.size() > 0) {
            for (JsonNode id : detailIds) {
                ObjectNode detail = call.store().get("guideSymptomDetail", id.asText());
                if (detail == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "症状不存在");
                for (JsonNode deptId : detail.path("deptIds")) deptIds.add(deptId.asText());
            }
        } else {
            ObjectNode symptom = call.store().get("guideSymptom", call.need("symId"));
            if (symptom == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "症状不存在");
            for (JsonNode deptId : symptom.path("deptIds")) deptIds.add(deptId.asText());
        }
        List<ObjectNode> depts = new ArrayList<>();
        for (ObjectNode dept : call.store().all("guideDept")) {
            if (deptIds.contains(dept.path("id").asText())) depts.add(dept);
        }
        return Reply.list(depts);
    }
}
