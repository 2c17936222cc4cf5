package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Local server stand-in: the account services (register, login, user info and update, password,
 * phone, logout, invite code, push settings, message box, complaints, help texts). An account is a
 * row of "pat" (patMobile, patPassword, patName...); its self patient is a row of "commpat" with
 * patId = the account id and self = true. Other modules read them with account/selfPatient and
 * put messages in the box with addMessage. Seed: /localserver/account.json.
 */
public class AccountServices implements ServiceModule {
    /** Error text of a login, or of a login captcha, for a phone that has no account. */
    public static final String NOT_REGISTERED = "12020117";

    private final Random random = new Random();

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/account.json");
        server.add("smarthos.user.pat.register", this::register);
        server.add("smarthos.user.pat.login", this::login);
        server.add("smarthos.user.pat.captcha.login", this::captchaLogin);
        server.add("smarthos.user.pat.password.reset", this::resetPassword);
        server.addLoggedIn("smarthos.user.pat.logout", call -> {
            call.store().dropToken(call.token);
            return null;
        });
        server.addLoggedIn("smarthos.user.pat.info", call -> userPatDto(call.store(), account(call.store(), call.userId)));
        server.addLoggedIn("smarthos.user.pat.info.modify", this::modify);
        server.addLoggedIn("smarthos.user.pat.mobile.modify", this::modifyMobile);
        server.addLoggedIn("smarthos.user.invite.code.info", this::inviteInfo);
        server.addLoggedIn("smarthos.user.invite.code.generate", call -> inviteCode(call.store(), account(call.store(), call.userId)));
        server.addLoggedIn("smarthos.user.push.setting", this::savePushSetting);
        server.addLoggedIn("smarthos.user.push.setting.list", call -> Reply.list(call.store().find("pushSetting", "userId", call.userId)));
        server.addLoggedIn("smarthos.system.messagebox.page", call -> Reply.page(newestFirst(call.store().find("message", "userId", call.userId)), call));
        server.addLoggedIn("smarthos.system.messagebox.read", call -> {
            ownRow(call, "message", call.need("messageId")).put("isread", true);
            return null;
        });
        server.addLoggedIn("smarthos.system.messagebox.readall", call -> {
            for (ObjectNode message : call.store().find("message", "userId", call.userId)) message.put("isread", true);
            return null;
        });
        server.addLoggedIn("smarthos.system.suggestion.add", this::addSuggestion);
        server.addLoggedIn("smarthos.system.suggestion.page", call -> Reply.page(newestFirst(call.store().find("suggestion", "userId", call.userId)), call));
        server.addLoggedIn("smarthos.system.suggestion.detail", call -> ownRow(call, "suggestion", call.need("id")));
        server.add("smarthos.information.news.commguide.list", call -> Reply.list(call.store().find("news", "category", "COMMGUIDE")));
        server.add("smarthos.information.news.info", call -> viewed(call.store().get("news", call.need("id"))));
        server.add("smarthos.information.news.system.list", call -> viewed(call.store().first("news", "title", call.need("newsTitle"))));
    }

    /** The account of a user id (the id a token names), or null. */
    public static ObjectNode account(Store store, String userId) {
        return store.get("pat", userId);
    }

    /** The account's own patient record. */
    public static ObjectNode selfPatient(Store store, String userId) {
        for (ObjectNode pat : store.find("commpat", "patId", userId)) {
            if (pat.path("self").asBoolean()) return pat;
        }
        return null;
    }

    /** Puts a message into the user's message box, as the server does when a consult, order... changes. */
    public static ObjectNode addMessage(Store store, String userId, String pushType, String title, String body, ObjectNode push) {
        ObjectNode message = store.newRecord();
        message.put("userId", userId);
        message.put("pushType", pushType);
        message.put("messageTitle", title);
        message.put("messageBody", body);
        message.put("messageJson", (push == null ? store.newRecord() : push).toString());
        message.put("createTime", System.currentTimeMillis());
        message.put("isread", false);
        return store.insert("message", message);
    }

    /**
     * Creates an account with its self patient: what the register service does once the captcha
     * has passed. patPassword is the hash the app sends.
     */
    public static ObjectNode createAccount(Store store, String mobile, String patName, String patPassword) throws ServiceError {
        if (store.first("pat", "patMobile", mobile) != null) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该手机号已注册");
        }
        ObjectNode pat = store.newRecord();
        pat.put("patMobile", mobile);
        pat.put("patName", patName);
        pat.put("patPassword", patPassword);
        pat.put("patStatus", "NORMAL");
        pat.put("createTime", System.currentTimeMillis());
        store.insert("pat", pat);
        ObjectNode self = store.newRecord();
        self.put("patId", pat.get("id").asText());
        self.put("self", true);
        self.put("relationship", "本人");
        self.put("commpatName", patName);
        self.put("commpatMobile", mobile);
        store.insert("commpat", self);
        return pat;
    }

    private Object register(ServiceCall call) throws ServiceError {
        String phone = call.need("phone");
        checkCaptcha(call.store(), call.need("cid"), call.need("captcha"), phone);
        String inviterCode = call.text("inviterCode");
        ObjectNode inviter = inviterCode == null ? null : call.store().first("pat", "inviteCode", inviterCode);
        if (inviterCode != null && inviter == null) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "邀请码不存在");
        }
        ObjectNode pat = createAccount(call.store(), phone, call.need("patName"), call.need("patPassword"));
        if (inviter != null) pat.put("inviterId", inviter.get("id").asText());
        pat.put("deviceId", call.text("deviceId"));
        setIdentity(call.store(), pat, call.text("patIdcard"), call.text("patIdcardType"), call.text("gender"), call.text("patBirthday"));
        return login(call.store(), pat);
    }

    private Object login(ServiceCall call) throws ServiceError {
        ObjectNode pat = registered(call.store(), call.need("patMobile"));
        if (!call.need("patPassword").equals(pat.path("patPassword").asText())) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "密码错误");
        }
        return login(call.store(), pat);
    }

    private Object captchaLogin(ServiceCall call) throws ServiceError {
        String mobile = call.need("patMobile");
        ObjectNode pat = registered(call.store(), mobile);
        checkCaptcha(call.store(), call.need("cid"), call.need("captcha"), mobile);
        return login(call.store(), pat);
    }

    private static Reply login(Store store, ObjectNode pat) {
        return Reply.obj(userPatDto(store, pat)).token(store.newToken(pat.get("id").asText()));
    }

    /** Sets the password of the account the reset captcha was sent to; answers a new token. */
    private Object resetPassword(ServiceCall call) throws ServiceError {
        String password = call.need("patPassword");
        ObjectNode captcha = BaseServices.checkCaptcha(call.store(), call.need("cid"), call.need("captcha"));
        ObjectNode pat = registered(call.store(), captcha.path("mobile").asText());
        pat.put("patPassword", password);
        return call.store().newToken(pat.get("id").asText());
    }

    private Object modify(ServiceCall call) throws ServiceError {
        ObjectNode pat = account(call.store(), call.userId);
        ObjectNode self = selfPatient(call.store(), call.userId);
        String name = call.text("patName");
        if (name != null) {
            pat.put("patName", name);
            self.put("commpatName", name);
        }
        if (call.text("patAvatar") != null) pat.put("patAvatar", call.text("patAvatar"));
        if (call.text("areaCode") != null) {
            pat.put("areaCode", call.text("areaCode"));
            self.put("areaCode", call.text("areaCode"));
        }
        if (call.text("patIdcard") != null) {
            setIdentity(call.store(), pat, call.text("patIdcard"), call.need("patIdcardType"), call.text("gender"), call.text("patBirthday"));
        }
        return userPatDto(call.store(), pat);
    }

    /** Needs a captcha of the account's phone and one of the new phone. */
    private Object modifyMobile(ServiceCall call) throws ServiceError {
        ObjectNode pat = account(call.store(), call.userId);
        String mobile = call.need("patMobile");
        checkCaptcha(call.store(), call.need("cid"), call.need("captcha"), pat.path("patMobile").asText());
        checkCaptcha(call.store(), call.need("newCid"), call.need("newCaptcha"), mobile);
        ObjectNode other = call.store().first("pat", "patMobile", mobile);
        if (other != null && other != pat) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "该手机号已注册");
        }
        pat.put("patMobile", mobile);
        selfPatient(call.store(), call.userId).put("commpatMobile", mobile);
        return null;
    }

    private Object inviteInfo(ServiceCall call) {
        Store store = call.store();
        ObjectNode pat = account(store, call.userId);
        ObjectNode vo = store.newRecord();
        vo.put("inviterCode", pat.path("inviteCode").asText(null));
        ObjectNode inviter = pat.hasNonNull("inviterId") ? account(store, pat.get("inviterId").asText()) : null;
        if (inviter != null) {
            vo.put("userInviterCode", inviter.path("inviteCode").asText(null));
            vo.put("userInviterName", inviter.path("patName").asText(null));
        }
        Map<String, Integer> byMonth = new LinkedHashMap<>();
        List<ObjectNode> invited = store.find("pat", "inviterId", call.userId);
        for (ObjectNode one : invited) {
            String month = new SimpleDateFormat("yyyy-MM").format(one.path("createTime").asLong());
            byMonth.put(month, byMonth.containsKey(month) ? byMonth.get(month) + 1 : 1);
        }
        vo.put("inviteCount", invited.size());
        ArrayNode list = vo.putArray("inviteCountList");
        for (Map.Entry<String, Integer> month : byMonth.entrySet()) {
            list.addObject().put("dateRange", month.getKey()).put("inviteCount", month.getValue());
        }
        return vo;
    }

    private String inviteCode(Store store, ObjectNode pat) {
        if (!pat.hasNonNull("inviteCode")) {
            String code;
            do {
                code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
            } while (store.first("pat", "inviteCode", code) != null);
            pat.put("inviteCode", code);
        }
        return pat.get("inviteCode").asText();
    }

    private Object savePushSetting(ServiceCall call) throws ServiceError {
        JsonNode settings = call.body.path("settings");
        String classify = settings.path("pushClassify").asText(null);
        if (classify == null || !settings.has("open")) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "缺少参数：settings");
        }
        ObjectNode setting = null;
        for (ObjectNode row : call.store().find("pushSetting", "userId", call.userId)) {
            if (classify.equals(row.path("pushClassify").asText())) setting = row;
        }
        if (setting == null) {
            setting = call.store().newRecord();
            setting.put("userId", call.userId);
            setting.put("pushClassify", classify);
            call.store().insert("pushSetting", setting);
        }
        setting.put("open", settings.path("open").asBoolean());
        return setting;
    }

    private Object addSuggestion(ServiceCall call) throws ServiceError {
        Store store = call.store();
        ObjectNode row = store.newRecord();
        row.put("userId", call.userId);
        row.put("appealType", call.need("appealType"));
        row.put("suggestContent", call.need("suggestContent"));
        row.put("complainterMobile", call.need("complainterMobile"));
        ObjectNode hos = store.get("hospital", call.need("hosId"));
        if (hos == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到医院");
        row.put("hosId", hos.get("id").asText());
        row.put("hosName", hos.path("hosName").asText());
        for (String field : new String[]{"complaintName", "suggestType", "suggestTitle"}) {
            row.put(field, call.text(field));
        }
        row.put("complainter", account(store, call.userId).path("patName").asText(null));
        if (call.text("happenTime") != null) row.put("happenTime", time(call.text("happenTime")));
        ArrayNode attas = row.putArray("attas");
        for (JsonNode id : call.body.path("attaIds")) {
            ObjectNode atta = store.get("atta", id.asText());
            if (atta == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到附件：" + id.asText());
            attas.add(atta);
        }
        row.put("dealStatus", false);
        row.put("createTime", System.currentTimeMillis());
        row.put("suggestTime", System.currentTimeMillis());
        store.insert("suggestion", row);
        return Reply.page(newestFirst(store.find("suggestion", "userId", call.userId)), call);
    }

    /** The account of a phone; a phone without one answers NOT_REGISTERED. */
    private static ObjectNode registered(Store store, String mobile) throws ServiceError {
        ObjectNode pat = store.first("pat", "patMobile", mobile);
        if (pat == null) throw new ServiceError(LocalServer.CODE_BAD_INPUT, NOT_REGISTERED);
        return pat;
    }

    /** A captcha that passes the base check and was sent to this phone. */
    private static void checkCaptcha(Store store, String cid, String captcha, String mobile) throws ServiceError {
        ObjectNode issued = BaseServices.checkCaptcha(store, cid, captcha);
        if (!mobile.equals(issued.path("mobile").asText())) {
            throw new ServiceError(BaseServices.CODE_CAPTCHA_WRONG, "验证码错误");
        }
    }

    /** Card number, type, gender and birthday; a CN number gives the birthday and gender itself. */
    public static void setIdentity(Store store, ObjectNode pat, String idcard, String type, String gender, String birthday) throws ServiceError {
        if (idcard == null) return;
        if ("CN".equals(type)) {
            if (!idcard.matches("\\d{17}[\\dXx]")) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "身份证号码错误");
            birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
            gender = (idcard.charAt(16) - '0') % 2 == 1 ? "M" : "F";
        }
        if (birthday == null || gender == null) throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请填写性别和出生日期");
        long birth = time(birthday);
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        pat.put("patIdcard", idcard);
        pat.put("patIdcardType", type);
        pat.put("patGender", gender);
        pat.put("patAge", String.valueOf(age));
        ObjectNode self = selfPatient(store, pat.get("id").asText());
        self.put("commpatIdcard", idcard);
        self.put("commpatIdcardType", type);
        self.put("commpatGender", gender);
        self.put("commpatAge", String.valueOf(age));
        self.put("commpatBirthday", birth);
    }

    /** The account as other users and replies may see it (no password, phone or card number). */
    public static ObjectNode patView(Store store, ObjectNode pat) {
        ObjectNode view = store.newRecord();
        for (String field : new String[]{"id", "patName", "patAvatar", "patGender", "patAge", "areaCode", "patStatus"}) {
            view.set(field, pat.get(field));
        }
        return view;
    }

    /** What login, register and user info answer: the account, its private part and self patient. */
    static ObjectNode userPatDto(Store store, ObjectNode pat) {
        ObjectNode dto = store.newRecord();
        dto.put("inviterCode", pat.path("inviteCode").asText(null));
        dto.set("pat", patView(store, pat));
        ObjectNode secret = dto.putObject("patPrivate");
        secret.set("patIdcard", pat.get("patIdcard"));
        secret.set("patMobile", pat.get("patMobile"));
        dto.set("userCommonPatVo", selfPatient(store, pat.get("id").asText()));
        return dto;
    }

    /** The caller's row of the table, or "not found". */
    static ObjectNode ownRow(ServiceCall call, String table, String id) throws ServiceError {
        ObjectNode row = call.store().get(table, id);
        if (row == null || !call.userId.equals(row.path("userId").asText())) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "记录不存在");
        }
        return row;
    }

    private static ObjectNode viewed(ObjectNode news) throws ServiceError {
        if (news == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "资讯不存在");
        news.put("viewCount", news.path("viewCount").asInt() + 1);
        return news;
    }

    private static List<ObjectNode> newestFirst(List<ObjectNode> rows) {
        List<ObjectNode> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        Collections.sort(sorted, (a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return sorted;
    }

    /** Millis of "yyyy-MM-dd[ HH:mm[:ss]]". */
    private static long time(String text) throws ServiceError {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                if (text.length() == pattern.length()) return format.parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new ServiceError(LocalServer.CODE_BAD_INPUT, "时间格式错误：" + text);
    }
}
