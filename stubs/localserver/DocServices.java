package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static localserver.AccountServices.ownRow;

/**
 * Local server stand-in: the services of the doctors module (dranodor) and health news
 * (information): doctors, departments, follows and follow-up chat, articles, knowledge audio,
 * hospital news and navigation, home nursing, family-doctor teams, medical records.
 * Seed: /localserver/doc.json. Doctors are "doctor" rows; what the app creates is kept in
 * "followDocpat", "followMessage", "knowLike", "nurseAppointment", "teamContract", "teamOrder".
 */
class DocServices implements ServiceModule {

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/doc.json");
        Payments.onPaid("nurseAppointment", (store, order) -> nurseOrderPaid(order));
        // home, doctors, departments
        server.add("smarthos.user.pat.index", this::home);
        server.add("smarthos.user.doc.list.lately", this::commonDocs);
        server.add("smarthos.user.doc.search", this::searchDocs);
        server.add("smarthos.system.stddept.hot.list", call -> Reply.list(call.store().find("hotDept", "subDocType",
                "NURSE".equals(call.text("subDocType")) ? "NURSE" : "DOC")));
        server.add("smarthos.system.stddept.dept.list", this::stdDepts);
        server.add("smarthos.system.stddept.illness.list",
                call -> Reply.list(call.store().find("illness", "stdDeptId", call.need("stdDeptId"))));
        server.add("smarthos.consult.dept.price", call -> Reply.list(listOf(setting(call.store(), "consultPrice"))));
        server.add("smarthos.consult.info.index", this::onlineIndex);
        server.add("smarthos.user.doc.card", this::docCard);
        server.add("smarthos.user.doc.card.more", this::docCardMore);
        server.add("smarthos.user.doc.qrcode", call -> {
            String code = call.need("qrcodeval");
            ObjectNode doc = call.store().first("doctor", "docQrcode", code);
            if (doc == null) doc = call.store().get("doctor", code);
            if (doc == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到医生");
            return doc.path("id").asText();
        });
        server.add("smarthos.user.doc.album.page",
                call -> Reply.page(call.store().find("docAlbum", "docId", call.need("docId")), call));
        server.add("smarthos.user.doc.album.info", call -> found(call.store().get("docAlbum", call.need("id")), "照片"));
        server.add("smarthos.system.comment.list.page", this::comments);
        // follows and follow-up chat
        server.addLoggedIn("smarthos.follow.docpat.add", this::follow);
        server.addLoggedIn("smarthos.follow.docpat.delete", this::unfollow);
        server.addLoggedIn("smarthos.follow.docpat.list", this::follows);
        server.addLoggedIn("smarthos.follow.message.page", this::messages);
        server.addLoggedIn("smarthos.follow.message.send", this::sendMessage);
        // articles, knowledge, news
        server.add("smarthos.doc.article.page", call -> Reply.page(articles(call), call));
        server.add("smarthos.doc.article.plate", this::articlePlate);
        server.add("smarthos.doc.article.detail", this::articleDetail);
        server.add("smarthos.doc.article.dept.list", call -> Reply.list(articleDepts(call.store())));
        server.add("smarthos.knowledge.module.list", call -> Reply.list(call.store().all("knowModule")));
        server.add("smarthos.knowledge.page", this::knows);
        server.add("smarthos.knowledge.detail", call -> knowVo(call,
                found(call.store().get("knowledge", call.need("id")), "名医知道")));
        server.addLoggedIn("smarthos.knowledge.like", this::like);
        server.add("smarthos.knowledge.listen", call -> {
            ObjectNode know = found(call.store().get("knowledge", call.need("id")), "名医知道");
            know.put("readNum", know.path("readNum").asInt() + 1);
            return know.path("readNum").asInt();
        });
        server.add("smarthos.information.module.list", call -> Reply.list(call.store().all("infoModule")));
        server.add("smarthos.information.news.page",
                call -> Reply.page(newest(call.store().find("news", "moduleId", call.text("moduleId"))), call));
        server.add("smarthos.information.news.hos.page",
                call -> Reply.page(newest(call.store().find("news", "category", "HOS")), call));
        // hospital navigation
        server.add("smarthos.system.hos.navigation", call -> found(call.store().get("hosNav", call.need("hosId")), "医院"));
        server.add("smarthos.system.hos.block.list", call -> Reply.list(call.store().find("hosBlock", "hosId", call.need("hosId"))));
        server.add("smarthos.system.hos.floor.list", call -> Reply.list(call.store().find("hosFloor", "blockId", call.need("blockId"))));
        // home nursing
        server.add("smarthos.nurse.index", this::nurseIndex);
        server.add("smarthos.nurse.serve.module.list", this::nurseModules);
        server.add("smarthos.nurse.serve.detail", call -> found(call.store().get("nurseServe", call.need("id")), "服务"));
        server.add("smarthos.nurse.serve.doc.list", this::nurseServes);
        server.add("smarthos.nurse.serve.charges", call -> Reply.list(charges(call.store(), call.need("serveId"))));
        server.addLoggedIn("smarthos.nurse.appointment.range", this::nurseRange);
        server.addLoggedIn("smarthos.nurse.appointment.add", this::reserveNurse);
        server.addLoggedIn("smarthos.nurse.appointment.page", this::nurseOrders);
        server.addLoggedIn("smarthos.nurse.appointment.detail", call -> ownRow(call, "nurseAppointment", call.need("id")));
        server.addLoggedIn("smarthos.nurse.appointment.cancel", this::cancelNurseOrder);
        server.addLoggedIn("smarthos.nurse.appointment.assess",
                call -> ownRow(call, "nurseAppointment", call.need("id")).get("assess"));
        server.addLoggedIn("smarthos.nurse.appointment.order.pay", this::payNurseOrder);
        server.addLoggedIn("smarthos.medical.center.order.pay", call -> {
            ObjectNode res = call.store().newRecord();
            res.put("success", true);
            res.put("data", "{\"code\":\"0\",\"orderId\":\"" + call.need("orderId") + "\"}");
            return res;
        });
        // family-doctor teams
        server.add("smarthos.system.area.list.serve", call -> Reply.list(call.store().all("serveArea")));
        server.add("smarthos.serve.hos.list", this::mechanisms);
        server.add("smarthos.system.hos.info.serve", call -> mechanism(call.store(),
                found(call.store().get("mechanism", call.need("hosId")), "机构")));
        server.add("smarthos.team.info.card", call -> teamCard(call.store(), call.need("id")));
        server.addLoggedIn("smarthos.serve.contract.apply", this::applyContract);
        server.addLoggedIn("smarthos.serve.contract.detail.pat", this::contractDetail);
        server.addLoggedIn("smarthos.serve.appointment.apply", this::applyTeamService);
        server.addLoggedIn("smarthos.serve.appointment.list",
                call -> Reply.page(newest(call.store().find("teamOrder", "userId", call.userId)), call));
        server.addLoggedIn("smarthos.serve.appointment.detail", call -> ownRow(call, "teamOrder", call.need("appointmentId")));
        server.addLoggedIn("smarthos.serve.appointment.cancel", this::cancelTeamService);
        // medical records written by doctors
        server.addLoggedIn("smarthos.medical.record.list.page", this::records);
        server.addLoggedIn("smarthos.medical.record.info", call -> {
            ObjectNode record = found(call.store().get("medicalRecord", call.need("id")), "病历");
            ownPatient(call, record.path("commpatId").asText());
            return record;
        });
    }

    // ------------------------------------------------------------------ shared helpers

    private static ObjectNode found(ObjectNode row, String what) throws ServiceError {
        if (row == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, what + "不存在");
        return row;
    }

    /** The user's patient (a "commpat" row of this user). */
    private static ObjectNode ownPatient(ServiceCall call, String commpatId) throws ServiceError {
        ObjectNode pat = call.store().get("commpat", commpatId);
        if (pat == null || !call.userId.equals(pat.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        return pat;
    }

    private static JsonNode setting(Store store, String id) {
        ObjectNode row = store.get("docSetting", id);
        return row == null ? null : row.get("value");
    }

    static List<JsonNode> listOf(JsonNode array) {
        List<JsonNode> list = new ArrayList<>();
        if (array != null) for (JsonNode item : array) list.add(item);
        return list;
    }

    private static List<ObjectNode> newest(List<ObjectNode> rows) {
        List<ObjectNode> list = new ArrayList<>(rows);
        Collections.sort(list, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong());
            }
        });
        return list;
    }

    private static boolean contains(ObjectNode row, String field, String key) {
        return row.path(field).asText().contains(key);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ home, doctors, departments

    private Object home(ServiceCall call) {
        Store store = call.store();
        ObjectNode home = store.newRecord();
        home.set("adsettings", store.mapper().valueToTree(store.find("adsetting", "adLayout", "INDEX")));
        home.set("docFamousList", store.mapper().valueToTree(store.find("doctor", "famous", "true")));
        home.set("docRecommendList", store.mapper().valueToTree(store.find("doctor", "isRecommend", "true")));
        List<ObjectNode> knows = new ArrayList<>();
        for (ObjectNode know : newest(store.all("knowledge"))) {
            if (knows.size() == 3) break;
            knows.add(knowVo(call, know));
        }
        home.set("knowledge", store.mapper().valueToTree(knows));
        home.set("knowledgeModuleList", store.mapper().valueToTree(store.all("knowModule")));
        List<ObjectNode> articles = articles(call);
        home.set("articleList", store.mapper().valueToTree(articles.subList(0, Math.min(3, articles.size()))));
        home.set("newsList", store.mapper().valueToTree(newest(store.find("news", "category", "HOS"))));
        home.putArray("sysDynamicList");
        home.set("deptPrice", setting(store, "consultPrice"));
        home.put("countServeHos", String.valueOf(store.all("mechanism").size()));
        home.put("countUnReadMessage", "0");
        home.put("countMessageBox", "0");
        if (call.userId != null) home.set("serveContractVOS", store.mapper().valueToTree(patContracts(store, call.userId)));
        if (call.userId != null) {
            // unread counts: the message box and the doctors' replies in the user's consults
            String box = String.valueOf(unread(store.find("message", "userId", call.userId), "isread"));
            home.put("countMessageBox", box);
            home.put("countUnReadMessage", box);
            int replies = 0;
            for (ObjectNode consult : store.find("consult", "userId", call.userId)) {
                replies += unread(store.find("consultMessage", "consultId", consult.path("id").asText()), "isRead");
            }
            home.put("noReadCConsultMessage", String.valueOf(replies));
        }
        return home;
    }

    private static int unread(List<ObjectNode> rows, String readField) {
        int count = 0;
        for (ObjectNode row : rows) {
            if (!row.path(readField).asBoolean(true)) count++;
        }
        return count;
    }

    /** Each patient of the user with the family-doctor contract it has (contractStatus empty when none). */
    private static List<ObjectNode> patContracts(Store store, String userId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode pat : store.find("commpat", "patId", userId)) {
            ObjectNode contract = store.first("teamContract", "compatId", pat.path("id").asText());
            ObjectNode vo = contract == null ? store.newRecord() : contract.deepCopy();
            vo.put("compatId", pat.path("id").asText());
            vo.put("contractName", pat.path("commpatName").asText());
            vo.put("contractGender", pat.path("commpatGender").asText());
            vo.put("contractAge", pat.path("commpatAge").asText());
            vo.put("contractMobile", pat.path("commpatMobile").asText());
            vo.put("contractIdcard", pat.path("commpatIdcard").asText());
            vo.put("relationship", pat.path("relationship").asText(null));
            if (contract != null) vo.set("teamInfo", store.get("team", contract.path("teamId").asText()));
            list.add(vo);
        }
        return list;
    }

    private Object commonDocs(ServiceCall call) {
        List<ObjectNode> docs = new ArrayList<>();
        if (call.userId == null) return Reply.list(docs);
        for (ObjectNode follow : call.store().find("followDocpat", "patId", call.userId)) {
            ObjectNode doc = call.store().get("doctor", follow.path("docId").asText());
            if (doc != null) docs.add(doc);
        }
        return Reply.list(docs);
    }

    private static boolean serveOpen(ObjectNode doc, String moduleId) {
        for (JsonNode serve : doc.path("userDocServes")) {
            if (moduleId.equals(serve.path("moduleId").asText()) && serve.path("isUsed").asBoolean()) return true;
        }
        return false;
    }

    private Object searchDocs(ServiceCall call) {
        String keyWord = call.text("keyWord");
        String deptId = call.text("deptId");
        String hosId = call.text("hosId");
        String subDocType = call.text("subDocType");
        String consultType = call.text("consultType");
        String subConsultType = call.text("subConsultType");
        boolean recipe = call.body.path("recipe").asBoolean();
        List<ObjectNode> docs = new ArrayList<>();
        for (ObjectNode doc : call.store().all("doctor")) {
            if (keyWord != null && !contains(doc, "docName", keyWord) && !contains(doc, "docSkill", keyWord)
                    && !contains(doc, "deptName", keyWord) && !contains(doc, "hosName", keyWord)) continue;
            if (deptId != null && !deptId.equals(doc.path("stdDeptId").asText())) continue;
            if (hosId != null && !hosId.equals(doc.path("hosId").asText())) continue;
            if (subDocType != null && !subDocType.equals(doc.path("subDocType").asText())) continue;
            if (recipe && !contains(doc, "docRecipeAuthority", "OPEN")) continue;
            if ("NURSE".equals(consultType) && !doc.path("netNurse").asBoolean()) continue;
            if ("CONSULT".equals(consultType) && subConsultType == null
                    && !serveOpen(doc, "CONSULT_PIC") && !serveOpen(doc, "CONSULT_VIDEO")) continue;
            if ("VIDEO".equals(subConsultType) && !serveOpen(doc, "CONSULT_VIDEO")) continue;
            if ("ONE2ONEPIC".equals(subConsultType) && !serveOpen(doc, "CONSULT_PIC")) continue;
            if (("CONTINUATION".equals(consultType) || "CONTINUATION_CONSULT".equals(subConsultType))
                    && !serveOpen(doc, "CONSULT_CONTINUATION")) continue;
            if ("BOOK".equals(consultType) && doc.path("bookDocId").asText().isEmpty()) continue;
            docs.add(doc);
        }
        final String order = call.body.path("orderByScore").asBoolean() ? "docScoure"
                : call.body.path("orderByNum").asBoolean() ? "serveNum"
                : call.body.path("orderByDocTitle").asBoolean() ? "titleLevel" : null;
        if (order != null) {
            Collections.sort(docs, new Comparator<ObjectNode>() {
                @Override
                public int compare(ObjectNode a, ObjectNode b) {
                    return Double.compare(b.path(order).asDouble(), a.path(order).asDouble());
                }
            });
        }
        return Reply.page(docs, call);
    }

    private Object stdDepts(ServiceCall call) {
        Store store = call.store();
        boolean hasDept = call.body.path("hasDept").asBoolean();
        boolean hasDoc = call.body.path("hasDoc").asBoolean();
        String subDocType = call.text("subDocType");
        List<ObjectNode> depts = new ArrayList<>();
        for (ObjectNode dept : store.all("stdDept")) {
            ObjectNode copy = dept.deepCopy();
            ArrayNode minors = copy.putArray("deptList");
            for (JsonNode minor : dept.path("deptList")) {
                if (hasDoc && !hasDoctor(store, minor.path("stdDeptId").asText(), subDocType)) continue;
                minors.add(minor);
            }
            if (hasDoc && minors.size() == 0) continue;
            if (!hasDept) copy.remove("deptList");
            depts.add(copy);
        }
        return Reply.list(depts);
    }

    private static boolean hasDoctor(Store store, String stdDeptId, String subDocType) {
        for (ObjectNode doc : store.find("doctor", "stdDeptId", stdDeptId)) {
            if (subDocType == null || subDocType.equals(doc.path("subDocType").asText())) return true;
        }
        return false;
    }

    private Object onlineIndex(ServiceCall call) {
        ObjectNode index = call.store().newRecord();
        ArrayNode featured = index.putArray("consultInfoDTOS");
        for (ObjectNode consult : MineServices.newestFirst(call.store().find("consult", "isChoice", "true"), "createTime")) {
            featured.add(ConsultServices.dto(call.store(), consult, call.userId));
        }
        index.putArray("sysDynamics");
        index.set("sysHotStdDeptVOS", call.store().mapper().valueToTree(call.store().find("hotDept", "subDocType", "DOC")));
        return index;
    }

    private static ObjectNode doctor(ServiceCall call) throws ServiceError {
        return found(call.store().get("doctor", call.need("docId")), "医生");
    }

    private Object docCard(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode doc = doctor(call);
        String docId = doc.path("id").asText();
        ObjectNode card = store.newRecord();
        card.set("doc", doc);
        card.set("docServeList", doc.path("userDocServes"));
        card.put("averageReplyTime", doc.path("averageReplyTime").asText(""));
        List<ObjectNode> albums = store.find("docAlbum", "docId", docId);
        card.set("userDocAlbums", store.mapper().valueToTree(albums.subList(0, Math.min(3, albums.size()))));
        card.put("docAlbumsCount", albums.size());
        ObjectNode follow = call.userId == null ? null : followOf(store, call.userId, docId);
        if (follow != null) card.set("followDocpat", follow);
        return card;
    }

    private Object docCardMore(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String docId = doctor(call).path("id").asText();
        ObjectNode more = store.newRecord();
        List<ObjectNode> articles = new ArrayList<>();
        for (ObjectNode article : newest(store.find("article", "docId", docId))) articles.add(articleVo(call, article));
        more.set("userDocArticleList", store.mapper().valueToTree(articles.subList(0, Math.min(3, articles.size()))));
        more.put("docArticleCount", articles.size());
        List<ObjectNode> knows = new ArrayList<>();
        for (ObjectNode know : newest(store.find("knowledge", "docId", docId))) knows.add(knowVo(call, know));
        more.set("snsKnowledgeList", store.mapper().valueToTree(knows.subList(0, Math.min(3, knows.size()))));
        more.put("snsKnowledgeCount", knows.size());
        more.putArray("consultInfoList");
        more.put("consultInfoCount", 0);
        return more;
    }

    private Object comments(ServiceCall call) throws ServiceError {
        Store store = call.store();
        String commenteeId = call.need("commenteeId");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode comment : store.find("comment", "commenteeId", commenteeId)) rows.add(comment);
        if ("TIME".equals(call.text("orderByType"))) rows = newest(rows);
        Reply reply = Reply.page(rows, call);
        ObjectNode team = store.get("team", commenteeId);
        if (team != null) reply.with("teamInfo", team);
        else reply.with("userDoc", found(store.get("doctor", commenteeId), "评价对象"));
        return reply;
    }

    // ------------------------------------------------------------------ follows and chat

    private static ObjectNode followOf(Store store, String userId, String docId) {
        for (ObjectNode follow : store.find("followDocpat", "patId", userId)) {
            if (docId.equals(follow.path("docId").asText())) return follow;
        }
        return null;
    }

    private Object follow(ServiceCall call) throws ServiceError {
        String docId = doctor(call).path("id").asText();
        if (followOf(call.store(), call.userId, docId) == null) {
            ObjectNode follow = call.store().newRecord();
            follow.put("patId", call.userId);
            follow.put("docId", docId);
            follow.put("vipStatus", true);
            follow.put("createTime", now());
            call.store().insert("followDocpat", follow);
        }
        return "true";
    }

    private Object unfollow(ServiceCall call) throws ServiceError {
        ObjectNode follow = followOf(call.store(), call.userId, call.need("docId"));
        if (follow == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未关注该医生");
        call.store().delete("followDocpat", follow.path("id").asText());
        return "false";
    }

    private Object follows(ServiceCall call) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode follow : newest(call.store().find("followDocpat", "patId", call.userId))) {
            ObjectNode doc = call.store().get("doctor", follow.path("docId").asText());
            if (doc == null) continue;
            ObjectNode vo = call.store().newRecord();
            vo.set("userDocVO", doc);
            vo.put("averageReplyTime", doc.path("averageReplyTime").asText(""));
            list.add(vo);
        }
        return Reply.list(list);
    }

    private static ObjectNode ownFollow(ServiceCall call) throws ServiceError {
        ObjectNode follow = call.store().get("followDocpat", call.need("followDocpatId"));
        if (follow == null || !call.userId.equals(follow.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未关注该医生");
        }
        return follow;
    }

    /** Page 1 is the newest messages; each page is in time order. */
    private Object messages(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode follow = ownFollow(call);
        List<ObjectNode> all = store.find("followMessage", "followDocpatId", follow.path("id").asText());
        int pageNo = Math.max(1, call.intValue("pageNo", 1));
        int pageSize = Math.max(1, call.intValue("pageSize", 20));
        int to = Math.max(0, all.size() - (pageNo - 1) * pageSize);
        int from = Math.max(0, to - pageSize);
        Reply reply = Reply.list(new ArrayList<>(all.subList(from, to)));
        reply.page = new int[]{pageNo, pageSize, all.size()};
        ObjectNode other = store.newRecord();
        other.set("followDocpat", follow);
        other.set("userDocVO", store.get("doctor", follow.path("docId").asText()));
        other.set("userPat", AccountServices.account(store, call.userId));
        reply.obj = other;
        return reply;
    }

    private Object sendMessage(ServiceCall call) throws ServiceError {
        ObjectNode follow = ownFollow(call);
        String type = call.need("msgType");
        String content = call.need("msgContent");
        if (!"TEXT".equals(type) && !"PIC".equals(type) && !"AUDIO".equals(type)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "不支持的消息类型：" + type);
        }
        ObjectNode message = call.store().newRecord();
        message.put("followDocpatId", follow.path("id").asText());
        message.put("msgSenderId", call.userId);
        message.put("msgSenderType", "PAT");
        message.put("msgReciverId", follow.path("docId").asText());
        message.put("msgReciverType", "DOC");
        message.put("msgType", type);
        message.put("msgContent", content);
        message.put("clientStr", call.text("clientStr"));
        message.put("duration", call.text("duration"));
        message.put("createTime", now());
        return call.store().insert("followMessage", message);
    }

    // ------------------------------------------------------------------ articles, knowledge

    private static ObjectNode articleVo(ServiceCall call, ObjectNode article) {
        ObjectNode vo = call.store().newRecord();
        ObjectNode docArticle = article.deepCopy();
        docArticle.remove("articleContent");
        vo.set("docArticle", docArticle);
        vo.put("articleContent", article.path("articleContent").asText(""));
        String docId = article.path("docId").asText();
        vo.set("userDoc", call.store().get("doctor", docId));
        vo.put("follow", call.userId != null && followOf(call.store(), call.userId, docId) != null);
        return vo;
    }

    /** Articles filtered by department, doctor, title or doctor name; sort NEW (default) or HOT. */
    private static List<ObjectNode> articles(ServiceCall call) {
        String deptId = call.text("deptId");
        String docId = call.text("docId");
        String title = call.text("title");
        String docName = call.text("docName");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode article : newest(call.store().all("article"))) {
            if (deptId != null && !deptId.equals(article.path("deptId").asText())) continue;
            if (docId != null && !docId.equals(article.path("docId").asText())) continue;
            if (title != null || docName != null) {
                ObjectNode doc = call.store().get("doctor", article.path("docId").asText());
                boolean titleHit = title != null && contains(article, "title", title);
                boolean docHit = docName != null && doc != null && contains(doc, "docName", docName);
                if (!titleHit && !docHit) continue;
            }
            rows.add(article);
        }
        if ("HOT".equals(call.text("sort"))) {
            Collections.sort(rows, new Comparator<ObjectNode>() {
                @Override
                public int compare(ObjectNode a, ObjectNode b) {
                    return Integer.compare(b.path("readTimes").asInt(), a.path("readTimes").asInt());
                }
            });
        }
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode article : rows) list.add(articleVo(call, article));
        return list;
    }

    private static List<ObjectNode> articleDepts(Store store) {
        List<ObjectNode> depts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (ObjectNode article : store.all("article")) {
            String id = article.path("deptId").asText();
            if (ids.contains(id)) continue;
            ids.add(id);
            ObjectNode dept = store.newRecord();
            dept.put("id", id);
            dept.put("deptName", article.path("deptName").asText());
            depts.add(dept);
        }
        return depts;
    }

    private Object articlePlate(ServiceCall call) {
        Reply page = Reply.page(articles(call), call);
        ObjectNode plate = call.store().newRecord();
        plate.set("deptList", call.store().mapper().valueToTree(articleDepts(call.store())));
        plate.set("list", call.store().mapper().valueToTree(page.list));
        page.list = null;
        page.obj = plate;
        return page;
    }

    private Object articleDetail(ServiceCall call) throws ServiceError {
        ObjectNode article = found(call.store().get("article", call.need("id")), "文章");
        if (call.body.path("addRead").asBoolean()) article.put("readTimes", article.path("readTimes").asInt() + 1);
        return articleVo(call, article);
    }

    private static ObjectNode knowVo(ServiceCall call, ObjectNode know) {
        Store store = call.store();
        ObjectNode vo = store.newRecord();
        vo.set("snsKnowledge", know);
        ObjectNode module = store.get("knowModule", know.path("moduleId").asText());
        if (module != null) vo.put("moduleName", module.path("moduleName").asText());
        ObjectNode doc = store.get("doctor", know.path("docId").asText());
        if (doc != null) {
            vo.put("docName", doc.path("docName").asText());
            vo.put("docAvatar", doc.path("docAvatar").asText(null));
            vo.put("docGender", doc.path("docGender").asText());
            vo.put("docTitle", doc.path("docTitle").asText());
            vo.put("docHosName", doc.path("hosName").asText());
            vo.put("docDeptName", doc.path("deptName").asText());
        }
        vo.put("islikes", call.userId != null && liked(store, call.userId, know.path("id").asText()));
        return vo;
    }

    private static boolean liked(Store store, String userId, String knowId) {
        for (ObjectNode like : store.find("knowLike", "patId", userId)) {
            if (knowId.equals(like.path("knowId").asText())) return true;
        }
        return false;
    }

    /** By plate (moduleId; none: all), by doctor (docId) or by keyword in title, description or doctor. */
    private Object knows(ServiceCall call) {
        Store store = call.store();
        String moduleId = call.text("moduleId");
        String docId = call.text("docId");
        String keyword = call.text("keyword");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode know : newest(store.all("knowledge"))) {
            if (moduleId != null && !moduleId.equals(know.path("moduleId").asText())) continue;
            if (docId != null && !docId.equals(know.path("docId").asText())) continue;
            if (keyword != null) {
                ObjectNode doc = store.get("doctor", know.path("docId").asText());
                if (!contains(know, "knowTitle", keyword) && !contains(know, "description", keyword)
                        && (doc == null || !contains(doc, "docName", keyword))) continue;
            }
            rows.add(knowVo(call, know));
        }
        return Reply.page(rows, call);
    }

    private Object like(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode know = found(store.get("knowledge", call.need("id")), "名医知道");
        String knowId = know.path("id").asText();
        if (liked(store, call.userId, knowId)) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "你已经点过赞了");
        ObjectNode like = store.newRecord();
        like.put("patId", call.userId);
        like.put("knowId", knowId);
        store.insert("knowLike", like);
        know.put("likes", know.path("likes").asInt() + 1);
        return know.path("likes").asInt();
    }

    // ------------------------------------------------------------------ home nursing

    private Object nurseIndex(ServiceCall call) {
        Store store = call.store();
        ObjectNode index = store.newRecord();
        index.set("adsettings", store.mapper().valueToTree(store.find("adsetting", "adLayout", "NURSE_INDEX")));
        index.set("nurseDepts", store.mapper().valueToTree(store.all("nurseDept")));
        List<ObjectNode> serves = store.all("nurseServe");
        Collections.sort(serves, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Integer.compare(b.path("appointmentNum").asInt(), a.path("appointmentNum").asInt());
            }
        });
        index.set("hotNurseServes", store.mapper().valueToTree(serves.subList(0, Math.min(3, serves.size()))));
        if (call.userId != null) {
            List<ObjectNode> orders = newest(store.find("nurseAppointment", "userId", call.userId));
            if (!orders.isEmpty()) index.set("nurseAppointmentVO", orders.get(0));
        }
        return index;
    }

    private Object nurseModules(ServiceCall call) throws ServiceError {
        Store store = call.store();
        List<ObjectNode> modules = new ArrayList<>();
        for (ObjectNode module : store.find("nurseModule", "hosId", call.need("hosId"))) {
            ObjectNode vo = module.deepCopy();
            vo.set("serves", store.mapper().valueToTree(store.find("nurseServe", "serveModuleId", module.path("id").asText())));
            modules.add(vo);
        }
        return Reply.list(modules);
    }

    /** The services a nurse offers (those of her hospital), with the nurse as obj. */
    private Object nurseServes(ServiceCall call) throws ServiceError {
        ObjectNode nurse = doctor(call);
        Reply reply = Reply.list(call.store().find("nurseServe", "hosId", nurse.path("hosId").asText()));
        reply.obj = nurse;
        return reply;
    }

    /** The charges of a service: the service itself and the visit fee. */
    private static List<ObjectNode> charges(Store store, String serveId) throws ServiceError {
        ObjectNode serve = found(store.get("nurseServe", serveId), "服务");
        List<ObjectNode> list = new ArrayList<>();
        ObjectNode fee = store.newRecord();
        fee.put("id", serveId);
        fee.put("serveTitle", serve.path("serveName").asText());
        fee.put("servePrice", serve.path("servePrice").asText());
        fee.put("serveBody", serve.path("serveIntro").asText());
        list.add(fee);
        JsonNode visit = setting(store, "nurseVisitFee");
        if (visit != null) {
            ObjectNode visitFee = store.newRecord();
            visitFee.put("id", "visit");
            visitFee.put("serveTitle", "上门费");
            visitFee.put("servePrice", visit.asText());
            visitFee.put("serveBody", "护士上门的交通费");
            list.add(visitFee);
        }
        return list;
    }

    /** An address counts as served when it lies within the range (km) of a hospital with nursing. */
    private Object nurseRange(ServiceCall call) throws ServiceError {
        double lat = parse(call.need("latitude"));
        double lng = parse(call.need("longitude"));
        double range = setting(call.store(), "nurseRangeKm").asDouble();
        for (ObjectNode nav : call.store().all("hosNav")) {
            double dLat = Math.toRadians(nav.path("latitude").asDouble() - lat);
            double dLng = Math.toRadians(nav.path("longitude").asDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (Math.sqrt(dLat * dLat + dLng * dLng) * 6371 <= range) return "true";
        }
        throw new ServiceError(LocalServer.CODE_BAD_INPUT, "服务地址不在上门护理服务范围内");
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" time the app sends. */
    private static long time(String text) throws ServiceError {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "时间格式错误：" + text);
        }
    }

    private static double parse(String number) throws ServiceError {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "位置格式错误：" + number);
        }
    }

    /** The nurse who is to visit for a home-nursing appointment, or the doctor a team sends to serve its order, as the order shows them. */
    static void sendDoc(ObjectNode order, ObjectNode doc) {
        order.put("docId", doc.path("id").asText());
        order.put("docName", doc.path("docName").asText());
        order.put("docTitle", doc.path("docTitle").asText());
        order.put("deptName", doc.path("deptName").asText());
        order.set("userDoc", doc);
    }

    private Object reserveNurse(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode serve = found(store.get("nurseServe", call.need("serveId")), "服务");
        ObjectNode pat = ownPatient(call, call.need("compatId"));
        ObjectNode address = ownRow(call, "address", call.need("addressId"));
        String illness = call.need("illnessName");
        ObjectNode order = store.newRecord();
        order.put("userId", call.userId);
        order.put("patId", call.userId);
        order.put("patName", AccountServices.account(store, call.userId).path("patName").asText());
        order.put("serveId", serve.path("id").asText());
        order.put("serveTitle", serve.path("serveName").asText());
        List<ObjectNode> charges = charges(store, serve.path("id").asText());
        long fee = 0;
        for (ObjectNode charge : charges) fee += charge.path("servePrice").asLong();
        order.put("serveFee", fee);
        order.set("charges", store.mapper().valueToTree(charges));
        order.put("compatId", pat.path("id").asText());
        order.put("compatName", pat.path("commpatName").asText());
        order.put("compatGender", pat.path("commpatGender").asText());
        order.put("compatAge", pat.path("commpatAge").asInt());
        order.put("compatMobile", pat.path("commpatMobile").asText());
        order.put("illnessName", illness);
        order.put("remark", call.text("remark"));
        order.put("consigneeId", address.path("id").asText());
        order.put("consigneeName", address.path("name").asText());
        order.put("consigneeMobile", address.path("mobile").asText());
        order.put("consigneeAddress", address.path("areaName").asText() + address.path("address").asText());
        String docId = call.text("docId");
        ObjectNode nurse = docId == null ? null : store.get("doctor", docId);
        if (nurse != null) sendDoc(order, nurse);
        String hopeTime = call.text("hopeTime");
        if (hopeTime != null) order.put("hopeTime", time(hopeTime));
        ArrayNode attas = order.putArray("attas");
        for (JsonNode attaId : call.body.path("attaIds")) {
            ObjectNode atta = store.get("atta", attaId.asText());
            if (atta != null) attas.add(atta);
        }
        order.put("appointmentStatus", "WAIT_ASSESS");
        order.put("createTime", now());
        store.insert("nurseAppointment", order);
        serve.put("appointmentNum", serve.path("appointmentNum").asInt() + 1);
        return order;
    }

    private Object nurseOrders(ServiceCall call) {
        List<String> states = new ArrayList<>();
        for (JsonNode state : call.body.path("statusList")) states.add(state.asText());
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : newest(call.store().find("nurseAppointment", "userId", call.userId))) {
            if (states.isEmpty() || states.contains(order.path("appointmentStatus").asText())) rows.add(order);
        }
        return Reply.page(rows, call);
    }

    private Object cancelNurseOrder(ServiceCall call) throws ServiceError {
        ObjectNode order = ownRow(call, "nurseAppointment", call.need("id"));
        String state = order.path("appointmentStatus").asText();
        if (!"WAIT_ASSESS".equals(state) && !"WAIT_PAY".equals(state) && !"WAIT_SERVE".equals(state)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单不能取消");
        }
        order.put("appointmentStatus", "CANCEL");
        order.put("refuseUserType", "PAT");
        return "true";
    }

    /** Payment parameters of the service fee (WAIT_PAY) or of the consumables (consumablePayStatus false). */
    private Object payNurseOrder(ServiceCall call) throws ServiceError {
        ObjectNode order = ownRow(call, "nurseAppointment", call.need("id"));
        boolean consumables = "CONSUMABLE_FEE".equals(call.text("biZType"));
        long amount;
        if (consumables) {
            if (order.path("consumablePayStatus").isMissingNode() || order.path("consumablePayStatus").asBoolean()) {
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "没有待支付的耗材费用");
            }
            amount = order.path("consumableFee").asLong();
        } else {
            if (!"WAIT_PAY".equals(order.path("appointmentStatus").asText())) {
                throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该订单不在待支付状态");
            }
            amount = order.path("serveFee").asLong();
        }
        order.put("payingConsumables", consumables);
        return Payments.start(call, "nurseAppointment", order.path("id").asText(), String.valueOf(amount), call.service);
    }

    /** A confirmed payment, with its time: the consumables are paid, or the service fee moves the order on to the visit. */
    private static void nurseOrderPaid(ObjectNode order) {
        if (order.path("payingConsumables").asBoolean()) {
            order.put("consumablePayStatus", true);
            order.put("consumablePayTime", now());
        } else {
            order.put("appointmentStatus", "WAIT_SERVE");
            order.put("servePayTime", now());
        }
    }

    // ------------------------------------------------------------------ family-doctor teams

    private Object mechanisms(ServiceCall call) {
        String areaCode = call.text("areaCode");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode mechanism : call.store().all("mechanism")) {
            if (areaCode != null && !mechanism.path("areaCode").asText().startsWith(areaCode)) continue;
            rows.add(mechanism);
        }
        return Reply.page(rows, call);
    }

    private static ObjectNode mechanism(Store store, ObjectNode mechanism) {
        ObjectNode vo = mechanism.deepCopy();
        vo.set("teamInfoVos", store.mapper().valueToTree(store.find("team", "hosId", mechanism.path("id").asText())));
        return vo;
    }

    private static ObjectNode teamCard(Store store, String teamId) throws ServiceError {
        ObjectNode team = found(store.get("team", teamId), "团队").deepCopy();
        team.set("members", store.mapper().valueToTree(store.find("teamMember", "teamId", teamId)));
        team.set("serveTeamSettingVOS", store.mapper().valueToTree(store.find("teamServe", "teamId", teamId)));
        return team;
    }

    private Object applyContract(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode team = found(store.get("team", call.need("teamId")), "团队");
        String applyName = call.need("applyName");
        String applyMobile = call.need("applyMobile");
        if (!applyMobile.matches("1\\d{10}")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入正确的手机号");
        String idcard = call.need("contractIdcard");
        ObjectNode pat = store.first("commpat", "commpatIdcard", idcard);
        if (pat == null || !call.userId.equals(pat.path("patId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "就诊人不存在");
        }
        ObjectNode contract = store.first("teamContract", "compatId", pat.path("id").asText());
        if (contract != null && !"CANCEL".equals(contract.path("contractStatus").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该居民已申请签约");
        }
        contract = store.newRecord();
        contract.put("userId", call.userId);
        contract.put("compatId", pat.path("id").asText());
        contract.put("teamId", team.path("id").asText());
        contract.put("hosName", team.path("hosName").asText());
        contract.put("applyName", applyName);
        contract.put("applyMobile", applyMobile);
        contract.put("contractName", pat.path("commpatName").asText());
        contract.put("contractGender", pat.path("commpatGender").asText());
        contract.put("contractMobile", pat.path("commpatMobile").asText());
        contract.put("contractIdcard", idcard);
        contract.put("contractAge", pat.path("commpatAge").asInt());
        contract.put("contractStatus", "WAITCONTRACT");
        contract.put("createTime", now());
        contract.put("modifyTime", now());
        contract.put("endTime", now() + 365L * 24 * 3600 * 1000);
        contract.set("serveIds", call.body.path("serveIds"));
        return store.insert("teamContract", contract);
    }

    private Object contractDetail(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode pat = ownPatient(call, call.need("compatId"));
        ObjectNode contract = store.first("teamContract", "compatId", pat.path("id").asText());
        if (contract == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "暂未签约");
        ObjectNode vo = contract.deepCopy();
        ObjectNode team = teamCard(store, contract.path("teamId").asText());
        vo.set("teamInfo", team);
        ArrayNode details = vo.putArray("details");
        for (JsonNode serve : team.path("serveTeamSettingVOS")) {
            ObjectNode detail = ((ObjectNode) serve).deepCopy();
            int used = 0;
            for (ObjectNode order : store.find("teamOrder", "compatId", pat.path("id").asText())) {
                if (detail.path("id").asText().equals(order.path("detailId").asText())
                        && !"CANCEL".equals(order.path("serveStatus").asText())) used++;
            }
            detail.put("serveUsedNumber", used);
            detail.put("canUsedCount", Math.max(0, detail.path("serveTotalNumber").asInt() - used));
            details.add(detail);
        }
        return vo;
    }

    private Object applyTeamService(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode serve = found(store.get("teamServe", call.need("detailId")), "服务");
        String compatId = call.text("compatId");
        ObjectNode pat = compatId == null ? AccountServices.selfPatient(store, call.userId) : ownPatient(call, compatId);
        ObjectNode contract = pat == null ? null : store.first("teamContract", "compatId", pat.path("id").asText());
        if (contract == null || !"CONTRACT".equals(contract.path("contractStatus").asText())
                || !serve.path("teamId").asText().equals(contract.path("teamId").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请先与该团队签约");
        }
        String hopeTime = call.need("hopeTime");
        ObjectNode team = store.get("team", serve.path("teamId").asText());
        ObjectNode order = store.newRecord();
        order.put("userId", call.userId);
        order.put("patId", call.userId);
        order.put("detailId", serve.path("id").asText());
        order.put("teamId", serve.path("teamId").asText());
        order.put("serveId", serve.path("serveId").asText());
        order.put("serveName", serve.path("serveInfo").path("serveName").asText());
        order.put("serveWay", serve.path("serveInfo").path("serveWay").asText());
        order.put("compatId", pat.path("id").asText());
        order.put("compatName", pat.path("commpatName").asText());
        order.put("compatGender", pat.path("commpatGender").asText());
        order.put("compatAge", pat.path("commpatAge").asInt());
        order.put("compatMobile", pat.path("commpatMobile").asText());
        order.put("hopeTime", time(hopeTime));
        order.put("remark", call.text("remark"));
        String addressId = call.text("addressId");
        if (addressId != null) {
            ObjectNode address = ownRow(call, "address", addressId);
            order.put("consigneeAddress", address.path("areaName").asText() + address.path("address").asText());
        }
        ArrayNode attas = order.putArray("attas");
        for (JsonNode attaId : call.body.path("attaIds")) {
            ObjectNode atta = store.get("atta", attaId.asText());
            if (atta != null) attas.add(atta);
        }
        order.set("teamInfo", team);
        order.put("hosName", team == null ? "" : team.path("hosName").asText());
        order.put("serveStatus", "WAIT_AUDIT");
        order.put("createTime", now());
        return store.insert("teamOrder", order);
    }

    private Object cancelTeamService(ServiceCall call) throws ServiceError {
        ObjectNode order = ownRow(call, "teamOrder", call.need("appointmentId"));
        String state = order.path("serveStatus").asText();
        if (!"WAIT_AUDIT".equals(state) && !"WAIT_SERVE".equals(state)) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该服务不能取消");
        }
        order.put("serveStatus", "CANCEL");
        order.put("cancelUserType", "PAT");
        order.put("refuseReason", call.text("cancelReason"));
        return null;
    }

    // ------------------------------------------------------------------ medical records

    private Object records(ServiceCall call) throws ServiceError {
        ObjectNode pat = ownPatient(call, call.need("commpatId"));
        List<ObjectNode> rows = call.store().find("medicalRecord", "commpatIdcard", pat.path("commpatIdcard").asText());
        for (ObjectNode record : rows) record.put("commpatId", pat.path("id").asText());
        return Reply.page(newest(rows), call);
    }
}
