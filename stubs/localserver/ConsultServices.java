package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static localserver.MineServices.newestFirst;

/**
 * Local server stand-in: the consultation services (issue, pay, my and featured lists, counts,
 * details, messages, finish/cancel/praise, evaluations of consults and orders, doctors per
 * department). A consult is a row of "consult" (ConsultInfo fields plus userId, docId, teamId,
 * attaIdList); its messages are rows of "consultMessage" (doctors' replies come from the doctor
 * side: the seed, and OtherSide in tests); praises of "consultPraise"; evaluations of "comment",
 * in the shape the doctor reviews read. Doctors, teams and standard departments are DocServices' "doctor",
 * "team"/"teamMember" and "stdDept". Seed: /localserver/consult.json.
 */
class ConsultServices implements ServiceModule {
    static final int PAY_WAIT_SECONDS = 15 * 60;
    private static final String[][] ISSUES = {
            {"smarthos.consult.platform.pic.issue", "PLATFORMPIC", "deptId"},
            {"smarthos.consult.one2one.pic.issue", "ONE2ONEPIC", "docId"},
            {"smarthos.consult.team.pic.issue", "TEAMPIC", "teamId"},
            {"smarthos.consult.continuation.issue", "CONTINUATION_CONSULT", "docId"},
            {"smarthos.consult.video.issue", "VIDEO", "docId"}};
    private static final String[] CONSULT_FIELDS = {"id", "consultType", "consultStatus", "payStatus",
            "payFee", "consultContent", "hopeHelp", "hopeTime", "illnessName", "deptId", "deptName",
            "consulterName", "consulterAge", "consulterGender", "consulterMobile", "consulterIdcard",
            "sickTime", "createTime", "consultTime", "payTime", "completeTime", "handleTime",
            "lastReplyTime", "lastReplierId", "replyCount", "readCount", "praiseCount", "isChoice",
            "patReplyRemainNumber", "refuseReason", "betweenConsultTime"};

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/consult.json");
        Payments.onPaid("consult", (store, consult) -> {
            consult.put("payStatus", "1");
            consult.put("consultStatus", "1");
            consult.put("payTime", System.currentTimeMillis());
        });
        for (final String[] issue : ISSUES) {
            server.addLoggedIn(issue[0], call -> issue(call, issue[1], issue[2]));
        }
        server.addLoggedIn("smarthos.consult.pay", this::pay);
        server.addLoggedIn("smarthos.consult.my.list.page", call -> myList(call, texts(call.body.get("consultTypeList"))));
        server.addLoggedIn("smarthos.consult.team.pic.list.pat", call -> myList(call, Arrays.asList("TEAMPIC")));
        server.addLoggedIn("smarthos.consult.nohandle.count", this::counts);
        server.add("smarthos.consult.all.list.page", this::featured);
        server.add("smarthos.consult.info.detail", this::details);
        server.add("smarthos.consult.message.page", this::messages);
        server.addLoggedIn("smarthos.consult.message.send", this::send);
        server.addLoggedIn("smarthos.consult.operate", this::operate);
        server.addLoggedIn("smarthos.system.comment.add", call -> comment(call, call.need("moduleType"),
                call.need("moduleId"), call.need("score"), call.text("content")));
        server.addLoggedIn("smarthos.online.outpatient.evaluate", call -> comment(call, "ONLINE_OUTPATIENT",
                call.need("orderId"), call.need("count"), call.text("info")));
        server.add("smarthos.user.doc.count.stddept", call ->
                String.valueOf(call.store().find("doctor", "stdDeptId", call.need("stdDeptId")).size()));
    }

    private Object issue(ServiceCall call, String type, String target) throws ServiceError {
        String targetId = call.need(target);
        call.need("consulterName");
        call.need("consultContent");
        Store store = call.store();
        ObjectNode consult = store.newRecord();
        for (String field : new String[]{"docId", "teamId", "deptId", "consulterName", "consulterAge",
                "consulterGender", "consulterMobile", "consulterIdcard", "sickTime", "hopeHelp", "hopeTime",
                "consultContent", "illnessName", "beenToHospital", "hasDiagnosis", "report"}) {
            consult.put(field, call.text(field));
        }
        if (!consult.hasNonNull("consulterAge") || !consult.hasNonNull("consulterGender")) {
            // a mainland ID card's consult leaves them to the server: the patient's record has them, else its card number
            String idcard = call.text("consulterIdcard");
            ObjectNode pat = store.newRecord();
            for (ObjectNode row : store.find("commpat", "patId", call.userId)) {
                if (row.path("commpatIdcard").asText().equals(idcard)) pat = row;
            }
            if (!pat.has("commpatAge") && idcard != null && idcard.matches("\\d{17}[\\dXx]")) CardServices.identity(pat, idcard, "CN", null, null);
            if (pat.has("commpatAge")) {
                consult.put("consulterAge", pat.path("commpatAge").asText());
                consult.put("consulterGender", pat.path("commpatGender").asText());
            }
        }
        if (call.body.has("attaIdList")) consult.set("attaIdList", call.body.get("attaIdList"));
        ObjectNode doc = "docId".equals(target) ? store.get("doctor", targetId) : null;
        if ("docId".equals(target) && doc == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "医生不存在");
        if ("teamId".equals(target) && store.get("team", targetId) == null) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "团队不存在");
        }
        ObjectNode dept = "deptId".equals(target) ? stdDept(store, targetId) : null;
        if (dept != null) consult.put("deptName", dept.path("deptName").asText());
        int fee = call.intValue("payFee", doc == null ? 0 : servePrice(doc, type));
        consult.put("userId", call.userId);
        consult.put("consultType", type);
        consult.put("payFee", String.valueOf(fee));
        consult.put("payStatus", fee > 0 ? "0" : "1");
        consult.put("consultStatus", fee > 0 ? "0" : "1");
        consult.put("createTime", System.currentTimeMillis());
        consult.put("replyCount", "0");
        consult.put("readCount", "0");
        consult.put("praiseCount", "0");
        consult.put("isChoice", false);
        if (!"VIDEO".equals(type)) consult.put("patReplyRemainNumber", -1);
        store.insert("consult", consult);
        return dto(store, consult, call.userId);
    }

    /** The doctor's price (fen) of the consult type: its userDocServes entry less the discount. */
    private static int servePrice(ObjectNode doc, String type) {
        String module = "VIDEO".equals(type) ? "CONSULT_VIDEO"
                : "CONTINUATION_CONSULT".equals(type) ? "CONSULT_CONTINUATION" : "CONSULT_PIC";
        for (JsonNode serve : doc.path("userDocServes")) {
            if (module.equals(serve.path("moduleId").asText())) {
                int discount = serve.path("discountPrice").asInt();
                return discount < 0 ? 0 : Math.max(0, serve.path("servePrice").asInt() - discount);
            }
        }
        return 0;
    }

    private Object pay(ServiceCall call) throws ServiceError {
        ObjectNode consult = own(call, call.need("consultId"));
        if (!"0".equals(consult.path("consultStatus").asText()) || payWait(consult) <= 0) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该咨询无需支付");
        }
        return Payments.start(call, "consult", consult.get("id").asText(),
                new BigDecimal(consult.path("payFee").asText("0")).movePointLeft(2).toPlainString(), call.service);
    }

    private Object myList(ServiceCall call, List<String> types) {
        List<String> statuses = texts(call.body.get("statusList"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode consult : newestFirst(call.store().find("consult", "userId", call.userId), "createTime")) {
            if (!statuses.isEmpty() && !statuses.contains(status(consult))) continue;
            if (!types.isEmpty() && !types.contains(consult.path("consultType").asText())) continue;
            rows.add(dto(call.store(), consult, call.userId));
        }
        return Reply.page(rows, call);
    }

    private Object counts(ServiceCall call) {
        int pay = 0, going = 0, comment = 0, unread = 0;
        for (ObjectNode consult : call.store().find("consult", "userId", call.userId)) {
            String status = status(consult);
            if ("0".equals(status)) pay++;
            if (Arrays.asList("1", "2", "3").contains(status)) going++;
            if ("4".equals(status)) comment++;
            unread += unread(call.store(), consult);
        }
        ObjectNode count = call.store().newRecord();
        count.put("needPayConsultCount", pay);
        count.put("goingConsultCount", going);
        count.put("needCommentConsultCount", comment);
        count.put("noReadMessageCount", unread);
        return count;
    }

    private Object featured(ServiceCall call) {
        List<String> statuses = texts(call.body.get("statusList"));
        String docId = call.text("docId");
        String stdDeptId = call.text("stdDeptId");
        String illness = call.text("illnessName");
        List<ObjectNode> consults = new ArrayList<>();
        for (ObjectNode consult : newestFirst(call.store().find("consult", "isChoice", "true"), "createTime")) {
            if (docId != null && !docId.equals(consult.path("docId").asText())) continue;
            if (stdDeptId != null && !stdDeptId.equals(consult.path("deptId").asText())) continue;
            if (illness != null && !illness.equals(consult.path("illnessName").asText())) continue;
            if (!statuses.isEmpty() && !statuses.contains(status(consult))) continue;
            consults.add(consult);
        }
        String sort = call.text("sort");
        if (sort != null) {
            final String field = sort.startsWith("PRAISE") ? "praiseCount" : "readCount";
            Collections.sort(consults, (a, b) -> b.path(field).asInt() - a.path(field).asInt());
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode consult : consults) rows.add(dto(call.store(), consult, call.userId));
        return Reply.page(rows, call);
    }

    private Object details(ServiceCall call) throws ServiceError {
        ObjectNode consult = visible(call, call.need("consultId"));
        if (call.userId != null && call.userId.equals(consult.path("userId").asText())) {
            for (ObjectNode message : call.store().find("consultMessage", "consultId", consult.get("id").asText())) {
                message.put("isRead", true);
            }
        } else {
            consult.put("readCount", String.valueOf(consult.path("readCount").asInt() + 1));
        }
        return dto(call.store(), consult, call.userId);
    }

    /** Page 1 is the newest messages, later pages the older ones; each page oldest first. */
    private Object messages(ServiceCall call) throws ServiceError {
        ObjectNode consult = visible(call, call.need("consultId"));
        List<ObjectNode> all = call.store().find("consultMessage", "consultId", consult.get("id").asText());
        Collections.sort(all, (a, b) -> Long.compare(a.path("createTime").asLong(), b.path("createTime").asLong()));
        int pageNo = Math.max(1, call.intValue("pageNo", 1));
        int pageSize = Math.max(1, call.intValue("pageSize", 20));
        int to = Math.max(0, all.size() - (pageNo - 1) * pageSize);
        int from = Math.max(0, to - pageSize);
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode message : all.subList(from, to)) rows.add(reply(call.store(), message));
        Reply reply = Reply.list(rows);
        reply.page = new int[]{pageNo, pageSize, all.size()};
        return reply;
    }

    private Object send(ServiceCall call) throws ServiceError {
        ObjectNode consult = own(call, call.need("consultId"));
        String content = call.need("replyContent");
        // Replies while the consult runs, unless the allowance (-1 none) is used up; afterwards
        // only within a remaining allowance.
        Integer remain = consult.hasNonNull("patReplyRemainNumber") ? consult.get("patReplyRemainNumber").asInt() : null;
        boolean running = Arrays.asList("1", "2", "3").contains(status(consult));
        if (running ? remain != null && remain == 0 : remain == null || remain <= 0) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "当前咨询不能回复");
        }
        if (remain != null && remain > 0) consult.put("patReplyRemainNumber", remain - 1);
        long now = System.currentTimeMillis();
        ObjectNode message = call.store().newRecord();
        message.put("consultId", consult.get("id").asText());
        message.put("replierType", "PAT");
        message.put("replierId", call.userId);
        message.put("replyContent", content);
        message.put("replyContentType", call.text("replyContentType") == null ? "TEXT" : call.text("replyContentType"));
        message.put("msgLevel", "USER");
        message.put("clientStr", call.text("clientStr"));
        message.put("createTime", now);
        message.put("replyTime", now);
        message.put("isRead", true);
        call.store().insert("consultMessage", message);
        consult.put("replyCount", String.valueOf(consult.path("replyCount").asInt() + 1));
        return message;
    }

    private Object operate(ServiceCall call) throws ServiceError {
        ObjectNode consult = visible(call, call.need("consultId"));
        int operate = call.intValue("operate", 0);
        String status = status(consult);
        if (operate == 3) {
            String id = consult.get("id").asText();
            for (ObjectNode praise : call.store().find("consultPraise", "consultId", id)) {
                if (call.userId.equals(praise.path("userId").asText())) {
                    throw new ServiceError(LocalServer.CODE_BAD_INPUT, "您已点过赞");
                }
            }
            ObjectNode praise = call.store().newRecord();
            praise.put("consultId", id);
            praise.put("userId", call.userId);
            call.store().insert("consultPraise", praise);
            consult.put("praiseCount", String.valueOf(consult.path("praiseCount").asInt() + 1));
            return null;
        }
        own(call, consult.get("id").asText());
        List<String> from;
        String to;
        switch (operate) {
            case 1:
            case 2:
                from = Arrays.asList("1", "2", "3");
                to = "4";
                break;
            case 4:
                from = Arrays.asList("0", "1", "2");
                to = "-1";
                break;
            case 5:
                from = Arrays.asList("0", "1", "2");
                to = "-3";
                break;
            case 6:
                from = Arrays.asList("2", "3");
                to = "4";
                break;
            default:
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "不支持的操作：" + operate);
        }
        if (!from.contains(status)) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "咨询状态已变更");
        consult.put("consultStatus", to);
        if ("4".equals(to)) consult.put("completeTime", System.currentTimeMillis());
        if (!"4".equals(to)) {
            consult.put("refuseReason", call.text("reason"));
            if ("1".equals(consult.path("payStatus").asText()) && consult.path("payFee").asInt() > 0) {
                consult.put("payStatus", "2");
            }
        }
        return null;
    }

    /**
     * An evaluation of a consult (type = its consult type; it must be waiting for one and
     * becomes evaluated) or of an order of another module (its type and id as given; a finished
     * online-clinic visit becomes evaluated, a served team order too and keeps it, a served
     * home-nursing visit finished); it shows in the reviews of the doctor or team it is about.
     */
    private Object comment(ServiceCall call, String type, String moduleId, String score, String content) throws ServiceError {
        ObjectNode consult = call.store().get("consult", moduleId);
        boolean isConsult = consult != null && type.equals(consult.path("consultType").asText());
        if (isConsult) {
            own(call, moduleId);
            if (!"4".equals(status(consult))) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该咨询暂不能评价");
            consult.put("consultStatus", "6");
        }
        ObjectNode visit = "ONLINE_OUTPATIENT".equals(type) ? call.store().get("roomOrder", moduleId) : null;
        if (visit != null && call.userId.equals(visit.path("userId").asText()) && "5".equals(visit.path("orderState").asText())) {
            visit.put("orderState", "12");
            visit.put("evaluationScore", score);
            visit.put("evaluationInfo", content);
        }
        ObjectNode nursing = "NURSE".equals(type) ? call.store().get("nurseAppointment", moduleId) : null;
        if (nursing != null && call.userId.equals(nursing.path("userId").asText()) && "WAIT_COMMENT".equals(nursing.path("appointmentStatus").asText())) {
            nursing.put("appointmentStatus", "FINISH");
        }
        ObjectNode comment = call.store().newRecord();
        ObjectNode sys = comment.putObject("sysComment");
        sys.put("moudleId", moduleId);
        sys.put("moudleType", type);
        sys.put("moduleDiyStr", type);
        sys.put("score", score);
        sys.put("content", content);
        sys.put("auditStatus", "PASS");
        sys.put("createTime", System.currentTimeMillis());
        ObjectNode pat = userPat(call.store(), call.userId);
        String name = pat.path("patName").asText("");
        pat.put("patName", name.isEmpty() ? name : name.charAt(0) + "*");
        comment.set("userPat", pat);
        comment.put("patId", call.userId);
        // the doctor or team the evaluation is about: the consult's, a nurse order's, a team order's
        ObjectNode about = isConsult ? consult : "NURSE".equals(type) ? call.store().get("nurseAppointment", moduleId)
                : "TEAM".equals(type) ? call.store().get("teamOrder", moduleId) : null;
        if (about != null) {
            boolean team = about.hasNonNull("teamId");
            String commenteeId = about.path(team ? "teamId" : "docId").asText(null);
            ObjectNode commentee = commenteeId == null ? null : call.store().get(team ? "team" : "doctor", commenteeId);
            comment.put("commenteeId", commenteeId);
            comment.put("commenteeName", commentee == null ? null : commentee.path(team ? "teamName" : "docName").asText());
            sys.put("commenteeId", commenteeId);
            sys.put("commenteeType", team ? "TEAM" : "DOC");
        }
        call.store().insert("comment", comment);
        if ("TEAM".equals(type) && about != null && call.userId.equals(about.path("userId").asText())
                && "WAIT_COMMENT".equals(about.path("serveStatus").asText())) {
            about.put("serveStatus", "COMMENTED");
            about.set("sysCommentDTO", comment);
        }
        return null;
    }

    /** What the app reads as ConsultInfoDTO. */
    static ObjectNode dto(Store store, ObjectNode consult, String viewerId) {
        ObjectNode dto = store.newRecord();
        ObjectNode info = dto.putObject("consultInfo");
        for (String field : CONSULT_FIELDS) {
            if (consult.has(field)) info.set(field, consult.get(field));
        }
        info.put("consultStatus", status(consult));
        String ownerId = consult.path("userId").asText(null);
        info.put("patId", ownerId);
        dto.set("userPat", userPat(store, ownerId));
        ObjectNode doc = consult.hasNonNull("docId") ? store.get("doctor", consult.get("docId").asText()) : null;
        if (doc != null) dto.set("userDocVo", doc);
        ObjectNode team = consult.hasNonNull("teamId") ? store.get("team", consult.get("teamId").asText()) : null;
        if (team != null) {
            ObjectNode info2 = dto.putObject("teamInfo");
            info2.setAll(team);
            info2.set("members", store.mapper().valueToTree(store.find("teamMember", "teamId", team.get("id").asText())));
        }
        ArrayNode attas = dto.putArray("attaList");
        for (String id : texts(consult.get("attaIdList"))) {
            ObjectNode atta = store.get("atta", id);
            if (atta != null) attas.add(atta);
        }
        if ("0".equals(status(consult))) dto.put("payWaitSeconds", payWait(consult));
        dto.put("stdDeptName", consult.path("deptName").asText(null));
        dto.put("noReadReplyCount", unread(store, consult));
        dto.put("betweenConsultTime", consult.path("betweenConsultTime").asText(null));
        for (ObjectNode praise : store.find("consultPraise", "consultId", consult.get("id").asText())) {
            if (viewerId != null && viewerId.equals(praise.path("userId").asText())) dto.set("praiseRecord", praise);
        }
        return dto;
    }

    /** A consult waiting for payment past its time is cancelled. */
    private static String status(ObjectNode consult) {
        if ("0".equals(consult.path("consultStatus").asText()) && payWait(consult) <= 0) {
            consult.put("consultStatus", "-1");
        }
        return consult.path("consultStatus").asText();
    }

    private static int payWait(ObjectNode consult) {
        long passed = (System.currentTimeMillis() - consult.path("createTime").asLong()) / 1000;
        return (int) Math.max(0, PAY_WAIT_SECONDS - passed);
    }

    private static int unread(Store store, ObjectNode consult) {
        int count = 0;
        for (ObjectNode message : store.find("consultMessage", "consultId", consult.get("id").asText())) {
            if (!message.path("isRead").asBoolean(true)) count++;
        }
        return count;
    }

    private static ObjectNode userPat(Store store, String userId) {
        ObjectNode pat = userId == null ? null : AccountServices.account(store, userId);
        ObjectNode view = store.newRecord();
        if (pat == null) return view;
        for (String field : new String[]{"id", "patName", "patAvatar", "patGender"}) {
            view.set(field, pat.get(field));
        }
        return view;
    }

    private static ObjectNode reply(Store store, ObjectNode message) {
        ObjectNode reply = store.newRecord();
        reply.set("consultMessage", message);
        if ("DOC".equals(message.path("replierType").asText())) {
            ObjectNode doc = store.get("doctor", message.path("replierId").asText());
            reply.set("userDocVo", doc == null ? store.newRecord() : doc);
        } else if ("PAT".equals(message.path("replierType").asText())) {
            reply.set("userPat", userPat(store, message.path("replierId").asText()));
        }
        return reply;
    }

    private static ObjectNode stdDept(Store store, String id) {
        for (ObjectNode dept : store.all("stdDept")) {
            if (id.equals(dept.path("id").asText())) return dept;
            for (JsonNode minor : dept.path("deptList")) {
                if (id.equals(minor.path("id").asText())) return (ObjectNode) minor;
            }
        }
        return null;
    }

    /** The caller's own consult. */
    private static ObjectNode own(ServiceCall call, String id) throws ServiceError {
        ObjectNode consult = call.store().get("consult", id);
        if (consult == null || call.userId == null || !call.userId.equals(consult.path("userId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "咨询不存在");
        }
        return consult;
    }

    /** The caller's own consult, or a featured one. */
    private static ObjectNode visible(ServiceCall call, String id) throws ServiceError {
        ObjectNode consult = call.store().get("consult", id);
        if (consult != null && consult.path("isChoice").asBoolean()) return consult;
        return own(call, id);
    }

    private static List<String> texts(JsonNode array) {
        List<String> texts = new ArrayList<>();
        if (array != null && array.isArray()) {
            for (JsonNode item : array) texts.add(item.asText());
        }
        return texts;
    }
}
