// Local server stand-in: the other side of the patient's jobs (doctor, hospital, pharmacy), called
// only by tests. Each call changes the store's records as that side's own system would, so that the
// app's screens then show its move (a reply, a new state, the next button).
package localserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

public final class OtherSide {
    private static final long DAY = 24L * 3600 * 1000;
    private static final long YEAR = 365 * DAY;

    private OtherSide() {
    }

    /** The doctor accepts a consult waiting for acceptance. */
    public static void acceptConsult(Store store, String consultId) {
        ObjectNode consult = row(store, "consult", consultId, "consultStatus", "1");
        consult.put("consultStatus", "2");
        consult.put("handleTime", System.currentTimeMillis());
    }

    /** The doctor replies to an accepted consult; the patient's message box gets a CONSULT_REPLY. */
    public static ObjectNode replyConsult(Store store, String consultId, String docId, String text) {
        ObjectNode consult = row(store, "consult", consultId, "consultStatus", "2", "3");
        long now = System.currentTimeMillis();
        ObjectNode message = store.newRecord();
        message.put("consultId", consultId);
        message.put("replierType", "DOC");
        message.put("replierId", docId);
        message.put("replyContent", text);
        message.put("replyContentType", "TEXT");
        message.put("msgLevel", "USER");
        message.put("createTime", now);
        message.put("replyTime", now);
        message.put("isRead", false);
        store.insert("consultMessage", message);
        consult.put("consultStatus", "3");
        consult.put("lastReplierId", docId);
        consult.put("lastReplyTime", now);
        consult.put("replyCount", String.valueOf(consult.path("replyCount").asInt() + 1));
        ObjectNode push = store.newRecord();
        push.put("type", "CONSULT_REPLY");
        push.put("consultId", consultId);
        push.put("consultType", consult.path("consultType").asText());
        ObjectNode doc = store.get("doctor", docId);
        String name = doc == null ? "医生" : doc.path("docName").asText() + "医生";
        AccountServices.addMessage(store, consult.path("userId").asText(), "CONSULT", name + "回复了您的咨询", text, push);
        return message;
    }

    /** The doctor ends a running consult: no more replies, it waits for the patient's evaluation. */
    public static void endConsult(Store store, String consultId) {
        ObjectNode consult = row(store, "consult", consultId, "consultStatus", "2", "3");
        consult.put("consultStatus", "4");
        consult.put("completeTime", System.currentTimeMillis());
        consult.put("patReplyRemainNumber", 0);
    }

    /** The team approves a family-doctor contract applied for; it runs a year from now. */
    public static void approveContract(Store store, String contractId) {
        ObjectNode contract = row(store, "teamContract", contractId, "contractStatus", "WAITCONTRACT");
        long now = System.currentTimeMillis();
        contract.put("contractStatus", "CONTRACT");
        contract.put("contractTime", now);
        contract.put("modifyTime", now);
        contract.put("endTime", now + YEAR);
    }

    /**
     * The team takes on a family-doctor service asked for: the doctor it sends, the service time (the
     * time hoped for, else a day on) and the service code (also as QR) the patient shows once served.
     */
    public static void acceptTeamOrder(Store store, String orderId, String docId) {
        ObjectNode order = row(store, "teamOrder", orderId, "serveStatus", "WAIT_AUDIT");
        DocServices.sendDoc(order, store.get("doctor", docId));
        order.put("serveTime", order.path("hopeTime").asLong(System.currentTimeMillis() + DAY));
        order.put("serveCode", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        order.put("qrcode", order.path("serveCode").asText());
        order.put("serveStatus", "WAIT_SERVE");
    }

    /** The team's doctor has served the order: the summary, remark and pictures of it; it waits for the patient's evaluation. */
    public static void finishTeamOrder(Store store, String orderId, String summary, String remark, String... pictureUrls) {
        ObjectNode order = row(store, "teamOrder", orderId, "serveStatus", "WAIT_SERVE");
        long now = System.currentTimeMillis();
        order.put("finshTime", now);
        order.put("recordServeTime", now);
        order.put("recordServeSummarize", summary);
        order.put("recordServeRemark", remark);
        for (String url : pictureUrls) {
            order.withArray("recordAttas").add(store.insert("atta", store.newRecord().put("attaFileUrl", url)));
        }
        order.put("serveStatus", "WAIT_COMMENT");
    }

    /** The doctor ends a signed-in online-clinic visit; it waits for the patient's evaluation. */
    public static void endVisit(Store store, String orderId) {
        row(store, "roomOrder", orderId, "orderState", "7").put("orderState", "5");
    }

    /** The pharmacy sends out (or hands out) a paid prescription order; delivery gets a waybill number. */
    public static void shipOrder(Store store, String orderId) {
        ObjectNode order = row(store, "recipeOrder", orderId, "status", "WAITTAKE");
        long now = System.currentTimeMillis();
        order.put("status", "SHIPPING");
        order.put("takeTime", now);
        order.put("modifyTime", now);
        if ("LOGISTICS".equals(order.path("takeMode").asText())) {
            order.with("onlineShipping").put("logisticsNo", "WB" + order.path("orderNo").asText(orderId));
        }
    }

    /**
     * The hospital assesses a booked home-nursing visit: the nurse it sends, the visit time (the
     * time hoped for, else a day on) and the assessment are set; the visit waits for its service fee.
     */
    public static void assessNurseVisit(Store store, String orderId, String nurseId, String conclusion) {
        ObjectNode order = row(store, "nurseAppointment", orderId, "appointmentStatus", "WAIT_ASSESS");
        ObjectNode nurse = store.get("doctor", nurseId);
        long now = System.currentTimeMillis();
        DocServices.sendDoc(order, nurse);
        order.put("serverTime", order.path("hopeTime").asLong(now + DAY));
        ObjectNode assess = order.putObject("assess");
        assess.put("assessResult", true);
        assess.put("assessStartTime", order.path("createTime").asLong());
        assess.put("assessEndTime", now);
        assess.put("assessConclusion", conclusion);
        assess.put("docName", nurse.path("docName").asText());
        order.put("appointmentStatus", "WAIT_PAY");
        order.put("modifyTime", now);
    }

    /** The nurse sets out for a paid visit: the order names her track entity, whose latest point the patient's map shows. */
    public static void setOutForNurseVisit(Store store, String orderId, String entityName) {
        row(store, "nurseAppointment", orderId, "appointmentStatus", "WAIT_SERVE").put("entityName", entityName);
    }

    /** The nurse has come and the visit is under way. */
    public static void startNurseVisit(Store store, String orderId) {
        ObjectNode order = row(store, "nurseAppointment", orderId, "appointmentStatus", "WAIT_SERVE");
        order.put("appointmentStatus", "GOING");
        order.put("startTime", System.currentTimeMillis());
    }

    /** The visit is done and recorded; the consumables used (fee in cents) are left to pay; it waits for the patient's evaluation. */
    public static void endNurseVisit(Store store, String orderId, long consumableFee) {
        ObjectNode order = row(store, "nurseAppointment", orderId, "appointmentStatus", "GOING");
        long now = System.currentTimeMillis();
        order.put("appointmentStatus", "WAIT_COMMENT");
        order.put("endTime", now);
        order.put("recordTime", now);
        order.put("consumableFee", consumableFee);
        order.put("consumablePayStatus", false);
    }

    /** The pharmacy sends out the drugs of an invoice asked for delivery, by its courier; the parcel gets a waybill number. */
    public static void shipInvoice(Store store, String invoiceId, String logisticsCompany) {
        ObjectNode invoice = row(store, "roomInvoice", invoiceId, "shippingStatus", "WAIT");
        invoice.put("shippingStatus", "SHIPPING");
        invoice.put("logisticsCompany", logisticsCompany);
        invoice.put("logisticsNo", "WB" + invoice.path("invNo").asText(invoiceId));
    }

    private static ObjectNode row(Store store, String table, String id, String field, String... states) {
        ObjectNode row = store.get(table, id);
        if (row == null || !Arrays.asList(states).contains(row.path(field).asText())) {
            throw new IllegalStateException(table + " " + id + " is not " + String.join("/", states));
        }
        return row;
    }
}
