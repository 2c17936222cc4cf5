package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static localserver.AccountServices.ownRow;
import static localserver.DocServices.listOf;

/**
 * Local server stand-in: the patient services (lorrizo, com.mocr). A user's patients are the rows
 * of "commpat" with patId = the user id (the self patient comes from AccountServices). The
 * hospitals' own patient records are "hisPatient" (orgid, patientid, idcard, mobileno, medcardno,
 * medcardtype; seed), and a patient's hospital cards are the rows of "hosCard" (commpatId, orgid,
 * patientid, medcardno, medcardtype): other modules read them with cards(store, commpatId, orgid).
 * Also delivery addresses ("address"), the delivery of paid invoices (the shipping fields of the
 * room module's "roomInvoice") and electronic invoices of the records that carry an invoice number.
 * Seed: /localserver/cards.json (hospital settings merged into "hospital", hospital records).
 */
public class CardServices implements ServiceModule {
    private static final int MAX_PATIENTS = 5;

    @Override
    public void register(LocalServer server) {
        Store store = server.getStore();
        store.load("/localserver/cards.json");
        for (ObjectNode setting : store.all("hisSetting")) {
            ObjectNode hospital = store.get("hospital", setting.path("id").asText());
            if (hospital != null) hospital.setAll(setting);
        }
        // patients
        server.addLoggedIn("smarthos.user.commpat.list", this::patients);
        server.addLoggedIn("smarthos.user.commpat.add", this::addPatient);
        server.addLoggedIn("smarthos.user.commpat.modify", this::modifyPatient);
        server.addLoggedIn("smarthos.user.commpat.delete", call -> {
            ObjectNode patient = ownPatient(call, call.need("id"));
            if (patient.path("self").asBoolean()) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "本人无法删除");
            for (ObjectNode card : call.store().find("hosCard", "commpatId", patient.get("id").asText())) {
                call.store().delete("hosCard", card.get("id").asText());
            }
            call.store().delete("commpat", patient.get("id").asText());
            return null;
        });
        server.addLoggedIn("smarthos.user.commpat.realname.auth", this::realNameAuth);
        server.addLoggedIn("smarthos.system.ocr.idcard", call -> {
            call.need("image");
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "未能识别证件信息，请手动填写");
        });
        // hospital cards
        server.addLoggedIn("smarthos.yygh.ApiPatientService.findHzxxList", this::hospitalRecords);
        server.addLoggedIn("smarthos.yygh.ApiPatientService.findPatidList", call -> Reply.list(perPatient(call, false)));
        server.addLoggedIn("smarthos.yygh.ApiPatientService.selectHosPatidByHosId", call -> Reply.list(perPatient(call, true)));
        server.addLoggedIn("smarthos.yygh.ApiPatientService.register", this::bindCard);
        server.addLoggedIn("smarthos.yygh.ApiPatientService.removeHosPatid", this::unbindCard);
        server.addLoggedIn("smarthos.yygh.ApiPatientService.selectHosPatvisitId", this::hospitalsOfPatient);
        server.add("smarthos.yygh.ApiPlatBaseService.selectCardType",
                call -> Reply.list(listOf(hospital(call.store(), call.need("orgid")).path("cardTypes"))));
        server.addLoggedIn("smarthos.online.outpatient.card.find", call -> {
            findRoomCard(call);
            return "needBind";
        });
        server.addLoggedIn("smarthos.online.outpatient.card.bind", this::bindRoomCard);
        // addresses
        server.addLoggedIn("smarthos.user.address.list", call -> Reply.list(call.store().find("address", "userId", call.userId)));
        server.addLoggedIn("smarthos.user.address.add", call -> saveAddress(call, null));
        server.addLoggedIn("smarthos.user.address.modify", call -> saveAddress(call, ownRow(call, "address", call.need("id"))));
        server.addLoggedIn("smarthos.user.address.delete", call -> {
            call.store().delete("address", ownRow(call, "address", call.need("id")).get("id").asText());
            return null;
        });
        // delivery of paid invoices
        server.addLoggedIn("smarthos.online.shipping.list", this::shippings);
        server.addLoggedIn("smarthos.online.shipping.add", this::addShipping);
        server.addLoggedIn("smarthos.online.shipping.invoice", call -> {
            ObjectNode invoice = ownInvoice(call, call.need("invoiceNo"));
            return invoice.hasNonNull("shippingStatus") ? shipping(invoice) : null;
        });
        server.addLoggedIn("smarthos.online.shipping.confirm", call -> {
            ObjectNode invoice = ownRow(call, "roomInvoice", call.need("id"));
            if (!"SHIPPING".equals(invoice.path("shippingStatus").asText())) {
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "药品尚未发出，无法确认收货");
            }
            invoice.put("shippingStatus", "COMPLATE");
            return shipping(invoice);
        });
        // electronic invoices
        server.addLoggedIn("smarthos.yygh.apiOrderService.applyInvoice", this::applyInvoice);
        server.addLoggedIn("smarthos.yygh.apiOrderService.downloadInvoice", this::downloadInvoice);
    }

    /** The hospital cards of a patient, at one hospital or (orgid null) at all. */
    public static List<ObjectNode> cards(Store store, String commpatId, String orgid) {
        List<ObjectNode> cards = new ArrayList<>();
        for (ObjectNode card : store.find("hosCard", "commpatId", commpatId)) {
            if (orgid == null || orgid.equals(card.path("orgid").asText())) cards.add(card);
        }
        return cards;
    }

    // ------------------------------------------------------------------ patients

    /** The user's patients, self first, each with its hospital count and record per hospital. */
    private Object patients(ServiceCall call) {
        List<ObjectNode> patients = new ArrayList<>();
        for (ObjectNode row : call.store().find("commpat", "patId", call.userId)) {
            ObjectNode patient = view(call.store(), row);
            if (row.path("self").asBoolean()) patients.add(0, patient);
            else patients.add(patient);
        }
        return Reply.list(patients);
    }

    private static ObjectNode view(Store store, ObjectNode row) {
        ObjectNode patient = row.deepCopy();
        Set<String> hospitals = new LinkedHashSet<>();
        ArrayNode records = patient.putArray("userCommonPatRecords");
        for (ObjectNode card : cards(store, row.get("id").asText(), null)) {
            if (!hospitals.add(card.path("orgid").asText())) continue;
            ObjectNode record = records.addObject();
            record.put("bookHosId", card.path("orgid").asText());
            record.put("bookHosName", card.path("hosName").asText());
            record.put("compatRecord", card.path("patientid").asText());
            record.put("recordType", card.path("medcardtype").asText());
        }
        patient.put("hosPatCount", String.valueOf(hospitals.size()));
        return patient;
    }

    private Object addPatient(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode captcha = BaseServices.checkCaptcha(store, call.need("cid"), call.need("captcha"));
        String idcard = call.need("commpatIdcard");
        List<ObjectNode> patients = store.find("commpat", "patId", call.userId);
        if (patients.size() >= MAX_PATIENTS) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "就诊人最多5个，无法添加更多");
        for (ObjectNode patient : patients) {
            if (idcard.equals(patient.path("commpatIdcard").asText())) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该证件号已添加");
        }
        ObjectNode patient = store.newRecord();
        patient.put("patId", call.userId);
        patient.put("self", false);
        patient.put("commpatName", call.need("commpatName"));
        patient.put("commpatMobile", captcha.path("mobile").asText());
        identity(patient, idcard, call.need("commpatIdcardType"), call.text("commpatGender"), call.text("commpatBirthday"));
        for (String field : new String[]{"guarderName", "guarderIdcard", "guarderMobile"}) {
            patient.put(field, call.text(field));
        }
        patient.put("authStatus", false);
        patient.put("createTime", System.currentTimeMillis());
        store.insert("commpat", patient);
        return view(store, patient);
    }

    /** Changes the fields the request holds; no id means the user's own patient. */
    private Object modifyPatient(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = call.text("id") == null ? AccountServices.selfPatient(store, call.userId) : ownPatient(call, call.text("id"));
        if (call.text("commpatName") != null) patient.put("commpatName", call.text("commpatName"));
        if (call.text("commpatIdcard") != null) {
            identity(patient, call.text("commpatIdcard"), call.need("commpatIdcardType"), call.text("commpatGender"), call.text("commpatBirthday"));
        }
        if (call.text("commpatMobile") != null) {
            ObjectNode captcha = BaseServices.checkCaptcha(store, call.need("cid"), call.need("captcha"));
            if (!call.text("commpatMobile").equals(captcha.path("mobile").asText())) {
                throw new ServiceError(BaseServices.CODE_CAPTCHA_WRONG, "验证码错误");
            }
            patient.put("commpatMobile", call.text("commpatMobile"));
        }
        if (call.text("areaCode") != null) {
            String areaName = areaName(store, call.text("areaCode"));
            if (areaName == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到地区：" + call.text("areaCode"));
            patient.put("areaCode", call.text("areaCode"));
            patient.put("areaName", areaName);
            if (patient.path("self").asBoolean()) AccountServices.account(store, call.userId).put("areaCode", call.text("areaCode"));
        }
        if (call.text("relationship") != null) patient.put("relationship", call.text("relationship"));
        return view(store, patient);
    }

    /** Checks the uploaded picture of the patient's (mainland) ID card and marks the patient verified. */
    private Object realNameAuth(ServiceCall call) throws ServiceError {
        ObjectNode patient = ownPatient(call, call.need("commpatId"));
        String url = call.need("idcardUrl");
        ObjectNode atta = null;
        for (ObjectNode row : call.store().all("atta")) {
            if (url.equals(row.path("attaFileUrl").asText())) atta = row;
        }
        if (atta == null || call.store().file(atta.get("id").asText()) == null) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到证件照片");
        }
        boolean verified = "CN".equals(patient.path("commpatIdcardType").asText()) && patient.hasNonNull("commpatIdcard");
        patient.put("authStatus", verified);
        return verified;
    }

    /** Card number, type, gender, birthday and age; a mainland number gives the last three itself. */
    static void identity(ObjectNode patient, String idcard, String type, String gender, String birthday) throws ServiceError {
        if ("CN".equals(type)) {
            if (!idcard.matches("\\d{17}[\\dXx]")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入正确的身份证号");
            birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
            gender = (idcard.charAt(16) - '0') % 2 == 1 ? "M" : "F";
        }
        if (gender == null || birthday == null) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请选择性别和出生日期");
        Calendar born = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            born.setTime(format.parse(birthday));
        } catch (ParseException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "出生日期格式错误：" + birthday);
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        patient.put("commpatIdcard", idcard);
        patient.put("commpatIdcardType", type);
        patient.put("commpatGender", gender);
        patient.put("commpatBirthday", born.getTimeInMillis());
        patient.put("commpatAge", String.valueOf(age));
        patient.put("commpatAgeDesc", age + "岁");
    }

    // ------------------------------------------------------------------ hospital cards

    /** The hospital's records of the patient (by ID card), each bound to the patient or not. */
    private Object hospitalRecords(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = ownPatient(call, call.need("patvisitId"));
        ObjectNode hospital = hospital(store, call.need("orgid"));
        List<ObjectNode> records = new ArrayList<>();
        for (ObjectNode his : hisRecords(store, patient, hospital.get("id").asText())) {
            ObjectNode record = hzxx(store, his);
            record.put("patvisitid", patient.get("id").asText());
            record.put("bindingState", boundCard(store, patient, his) == null ? "1" : "0");
            records.add(record);
        }
        ObjectNode res = store.newRecord();
        res.put("isOneCard", hospital.path("isOneCard").asText("0"));
        res.set("list", store.mapper().valueToTree(records));
        return res;
    }

    /** One row per patient of patvisitIds: hospitals bound (count), or (atHospital) the cards at orgid. */
    private List<ObjectNode> perPatient(ServiceCall call, boolean atHospital) throws ServiceError {
        Store store = call.store();
        String orgid = atHospital ? hospital(store, call.need("orgid")).get("id").asText() : null;
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode id : call.body.path("patvisitIds")) {
            ObjectNode patient = ownPatient(call, id.asText());
            ObjectNode row = store.newRecord();
            row.put("patvisitid", patient.get("id").asText());
            row.put("hosPatCount", view(store, patient).path("hosPatCount").asText());
            if (atHospital) {
                ArrayNode cards = row.putArray("list");
                for (ObjectNode card : cards(store, patient.get("id").asText(), orgid)) {
                    cards.add(hospitalCard(card));
                    if (!row.has("hosPatid")) {
                        row.put("hosPatid", card.path("patientid").asText());
                        row.put("hosType", card.path("medcardtype").asText());
                        row.put("orgid", orgid);
                        row.put("hosName", card.path("hosName").asText());
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Binds a record of the hospital to the patient: the one patientid names, else a new record the
     * hospital opens (with the card number and type given, or its own visit card).
     */
    private Object bindCard(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = ownPatient(call, call.need("patvisitId"));
        ObjectNode hospital = hospital(store, call.need("orgid"));
        String orgid = hospital.get("id").asText();
        ObjectNode his = null;
        String patientid = call.text("patientid");
        if (patientid != null) {
            for (ObjectNode row : hisRecords(store, patient, orgid)) {
                if (patientid.equals(row.path("patientid").asText())) his = row;
            }
            if (his == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到该就诊人在医院的账号");
            if (boundCard(store, patient, his) != null) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该医院账号已绑定");
        } else {
            if (!"1".equals(hospital.path("isAddUser").asText())) {
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "抱歉，该医院暂不支持在线建档，请前往医院窗口或自助机办理");
            }
            if (!patient.hasNonNull("commpatIdcard")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请先完善就诊人证件号");
            his = store.newRecord();
            his.put("orgid", orgid);
            his.put("patientid", "H" + store.newId());
            his.put("patname", patient.path("commpatName").asText());
            his.put("idcard", patient.path("commpatIdcard").asText());
            his.put("mobileno", patient.path("commpatMobile").asText(null));
            String cardNo = call.text("medcardno");
            his.put("medcardtype", cardNo == null ? "4" : call.need("medcardtype"));
            his.put("medcardno", cardNo == null ? "JZK" + his.path("patientid").asText().substring(1) : cardNo);
            store.insert("hisPatient", his);
        }
        ObjectNode card = bind(store, patient, his);
        ObjectNode hzxx = store.newRecord();
        for (String field : new String[]{"patientid", "orgid", "medcardno", "medcardtype", "hosName"}) {
            hzxx.set(field, card.get(field));
        }
        return hzxx;
    }

    /** Unbinds the patient's cards at the hospital (only the one patientid names, if given). */
    private Object unbindCard(ServiceCall call) throws ServiceError {
        ObjectNode patient = ownPatient(call, call.need("patvisitId"));
        String patientid = call.text("patientid");
        boolean found = false;
        for (ObjectNode card : cards(call.store(), patient.get("id").asText(), call.need("orgid"))) {
            if (patientid == null || patientid.equals(card.path("patientid").asText())) {
                call.store().delete("hosCard", card.get("id").asText());
                found = true;
            }
        }
        if (!found) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到绑定的医院账号");
        return null;
    }

    /** Every hospital, with its settings and the patient's cards there. */
    private Object hospitalsOfPatient(ServiceCall call) throws ServiceError {
        ObjectNode patient = ownPatient(call, call.need("patvisitId"));
        List<ObjectNode> hospitals = new ArrayList<>();
        for (ObjectNode row : call.store().all("hospital")) {
            ObjectNode hospital = row.deepCopy();
            hospital.put("orgid", row.get("id").asText());
            hospital.put("yydz", row.path("hosAddress").asText());
            ArrayNode cards = hospital.putArray("list");
            for (ObjectNode card : cards(call.store(), patient.get("id").asText(), row.get("id").asText())) {
                cards.add(hospitalCard(card));
            }
            hospitals.add(hospital);
        }
        return Reply.list(hospitals);
    }

    /** The hospital record the online clinic card names; it must be the patient's and not bound yet. */
    private ObjectNode findRoomCard(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode patient = ownPatient(call, call.need("commpatId"));
        String orgid = hospital(store, call.need("bookHosId")).get("id").asText();
        String cardNo = call.need("cardNo");
        String cardType = call.need("cardType");
        for (ObjectNode his : store.find("hisPatient", "medcardno", cardNo)) {
            if (!orgid.equals(his.path("orgid").asText()) || !cardType.equals(his.path("medcardtype").asText())) continue;
            if (!his.path("idcard").asText().equals(patient.path("commpatIdcard").asText())) {
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "就诊卡与就诊人证件号不一致");
            }
            if (boundCard(store, patient, his) != null) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该就诊卡已绑定");
            return his;
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未查询到该就诊卡的就诊信息");
    }

    private Object bindRoomCard(ServiceCall call) throws ServiceError {
        ObjectNode his = findRoomCard(call);
        ObjectNode card = bind(call.store(), ownPatient(call, call.need("commpatId")), his);
        ObjectNode record = call.store().newRecord();
        record.put("bookHosId", card.path("orgid").asText());
        record.put("bookHosName", card.path("hosName").asText());
        record.put("compatRecord", card.path("patientid").asText());
        record.put("recordType", card.path("medcardtype").asText());
        return record;
    }

    private static ObjectNode bind(Store store, ObjectNode patient, ObjectNode his) {
        ObjectNode card = store.newRecord();
        card.put("userId", patient.path("patId").asText());
        card.put("commpatId", patient.get("id").asText());
        for (String field : new String[]{"orgid", "patientid", "medcardno", "medcardtype"}) {
            card.set(field, his.get(field));
        }
        card.put("hosName", store.get("hospital", his.path("orgid").asText()).path("hosName").asText());
        return store.insert("hosCard", card);
    }

    private static List<ObjectNode> hisRecords(Store store, ObjectNode patient, String orgid) {
        List<ObjectNode> records = new ArrayList<>();
        if (!patient.hasNonNull("commpatIdcard")) return records;
        for (ObjectNode his : store.find("hisPatient", "idcard", patient.path("commpatIdcard").asText())) {
            if (orgid.equals(his.path("orgid").asText())) records.add(his);
        }
        return records;
    }

    private static ObjectNode boundCard(Store store, ObjectNode patient, ObjectNode his) {
        for (ObjectNode card : cards(store, patient.get("id").asText(), his.path("orgid").asText())) {
            if (card.path("patientid").asText().equals(his.path("patientid").asText())) return card;
        }
        return null;
    }

    /** A hospital record as YyghHzxx reads it; patid is the hospital's patient id. */
    private static ObjectNode hzxx(Store store, ObjectNode his) {
        ObjectNode record = store.newRecord();
        record.put("patid", his.path("patientid").asText());
        record.put("hosPatid", his.path("patientid").asText());
        for (String field : new String[]{"orgid", "medcardno", "medcardtype", "patname", "mobileno", "idcard"}) {
            record.set(field, his.get(field));
        }
        record.put("hosName", store.get("hospital", his.path("orgid").asText()).path("hosName").asText());
        return record;
    }

    /** A bound card as HospitalCard reads it. */
    private static ObjectNode hospitalCard(ObjectNode card) {
        ObjectNode view = card.deepCopy();
        view.put("hosPatidType", card.path("medcardtype").asText());
        view.put("hosId", card.path("orgid").asText());
        view.put("patvisitId", card.path("commpatId").asText());
        return view;
    }

    private static ObjectNode hospital(Store store, String orgid) throws ServiceError {
        ObjectNode hospital = store.get("hospital", orgid);
        if (hospital == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到医院：" + orgid);
        return hospital;
    }

    // ------------------------------------------------------------------ addresses and delivery

    private Object saveAddress(ServiceCall call, ObjectNode address) throws ServiceError {
        Store store = call.store();
        String mobile = call.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入正确的手机号码");
        String areaName = areaName(store, call.need("areaCode"));
        if (areaName == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到地区：" + call.text("areaCode"));
        if (address == null) {
            address = store.newRecord();
            address.put("userId", call.userId);
            store.insert("address", address);
        }
        address.put("name", call.need("name"));
        address.put("mobile", mobile);
        address.put("areaCode", call.text("areaCode"));
        address.put("areaName", areaName);
        address.put("location", call.need("location"));
        address.put("address", call.need("address"));
        address.put("latitude", call.text("latitude"));
        address.put("longitude", call.text("longitude"));
        boolean isDefault = call.body.path("isDefault").asBoolean();
        if (isDefault) {
            for (ObjectNode other : store.find("address", "userId", call.userId)) other.put("isDefault", false);
        }
        address.put("isDefault", isDefault);
        return address;
    }

    /** Delivering (state 1: waiting or on the way) or received (2) invoices of the user, newest first. */
    private Object shippings(ServiceCall call) throws ServiceError {
        boolean received = "2".equals(call.need("shippingState"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode invoice : call.store().find("roomInvoice", "userId", call.userId)) {
            if (!invoice.hasNonNull("shippingStatus")) continue;
            if (received == "COMPLATE".equals(invoice.path("shippingStatus").asText())) rows.add(shipping(invoice));
        }
        Collections.reverse(rows);
        return Reply.list(rows);
    }

    /** Asks the pharmacy to send a paid invoice's drugs to one of the user's addresses. */
    private Object addShipping(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode invoice = ownInvoice(call, call.need("invoiceNo"));
        if (invoice.hasNonNull("shippingStatus")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该发票已申请配送");
        ObjectNode patient = ownPatient(call, call.need("compatId"));
        ObjectNode address = ownRow(call, "address", call.need("addressId"));
        invoice.put("compatName", patient.path("commpatName").asText());
        invoice.put("shippingName", address.path("name").asText());
        invoice.put("shippingMobile", address.path("mobile").asText());
        invoice.put("areaName", address.path("areaName").asText());
        invoice.put("shippingAddress", address.path("location").asText() + " " + address.path("address").asText());
        invoice.put("shippingStatus", "WAIT");
        invoice.put("shippingTime", System.currentTimeMillis());
        return shipping(invoice);
    }

    /** A delivering invoice as ExpressRes reads it. */
    private static ObjectNode shipping(ObjectNode invoice) {
        ObjectNode view = invoice.deepCopy();
        view.put("invoiceNo", invoice.path("invNo").asText());
        view.put("medicalRecordNo", invoice.path("patientid").asText(""));
        return view;
    }

    private static ObjectNode ownInvoice(ServiceCall call, String invNo) throws ServiceError {
        for (ObjectNode invoice : call.store().find("roomInvoice", "invNo", invNo)) {
            if (call.userId.equals(invoice.path("userId").asText())) return invoice;
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "发票不存在");
    }

    // ------------------------------------------------------------------ electronic invoices

    /** Issues ("1") or cancels ("3") the electronic invoice of a paid record (invoiceState 0 / 1; 3 is paper). */
    private Object applyInvoice(ServiceCall call) throws ServiceError {
        ObjectNode record = invoiceRecord(call);
        String type = call.need("invoicetype");
        if ("3".equals(record.path("invoiceState").asText())) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "已开具纸质发票");
        if ("1".equals(type)) {
            record.put("invoiceState", "1");
            record.put("invoiceTime", System.currentTimeMillis());
        } else if ("3".equals(type)) {
            if (!"1".equals(record.path("invoiceState").asText())) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "电子发票未开具");
            record.put("invoiceState", "0");
        } else {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "发票类型错误：" + type);
        }
        return null;
    }

    /** The issued electronic invoice as a PNG (Base64) of its QR code: number, hospital, amount. */
    private Object downloadInvoice(ServiceCall call) throws ServiceError {
        ObjectNode record = invoiceRecord(call);
        if (!"1".equals(record.path("invoiceState").asText())) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "电子发票未开具");
        String orgid = call.need("orgid");
        String amount = record.hasNonNull("amount") ? record.path("amount").asText()
                : record.hasNonNull("totalcost") ? record.path("totalcost").asText() : record.path("totalAmount").asText();
        String content = "电子发票\n发票号码：" + call.need("invoicenumber") + "\n开票单位：" + hospital(call.store(), orgid).path("hosName").asText()
                + "\n金额：" + amount;
        return qrPng(content);
    }

    /** The user's record (registration, paid clinic bill or online invoice) the invoice number names. */
    private static ObjectNode invoiceRecord(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String number = call.need("invoicenumber");
        String orgid = call.need("orgid");
        Set<String> idcards = new LinkedHashSet<>();
        for (ObjectNode patient : store.find("commpat", "patId", call.userId)) idcards.add(patient.path("commpatIdcard").asText());
        List<ObjectNode> records = new ArrayList<>(store.find("roomOrder", "invoicenumber", number));
        records.addAll(store.find("hosPaidBill", "invoicenumber", number));
        records.addAll(store.find("roomInvoice", "invNo", number));
        for (ObjectNode record : records) {
            boolean own = call.userId.equals(record.path("userId").asText()) || idcards.contains(record.path("idcard").asText());
            String recordOrg = record.has("orgid") ? record.path("orgid").asText() : record.path("hosid").asText();
            if (own && orgid.equals(recordOrg)) return record;
        }
        throw new ServiceError(LocalServer.CODE_NOT_FOUND, "发票不存在");
    }

    private static String qrPng(String content) throws ServiceError {
        try {
            java.util.Map<EncodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 360, 360, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    for (int x = 0; x < width; x++) deflate.write(matrix.get(x, y) ? 0 : 255);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 0, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "发票生成失败");
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ helpers

    private static ObjectNode ownPatient(ServiceCall call, String id) throws ServiceError {
        ObjectNode patient = call.store().get("commpat", id);
        if (patient == null || !call.userId.equals(patient.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        return patient;
    }

    /** "Province City District" names of an area code in the area tree, or null. */
    private static String areaName(Store store, String code) {
        for (ObjectNode province : store.all("area")) {
            String name = areaName(province, code, "");
            if (name != null) return name;
        }
        return null;
    }

    private static String areaName(JsonNode area, String code, String prefix) {
        String name = prefix + area.path("areaName").asText();
        if (code.equals(area.path("id").asText())) return name;
        for (JsonNode child : area.path("subSysArea")) {
            String found = areaName(child, code, name);
            if (found != null) return found;
        }
        return null;
    }
}
