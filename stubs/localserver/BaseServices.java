package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Local server stand-in: the services of the app's base module (areas, dictionaries, captchas,
 * app version, uploads, push id, hospital list, system texts). Seed: /localserver/seed.json.
 */
class BaseServices implements ServiceModule {
    /** A captcha that was not issued, or not with this code. */
    public static final String CODE_CAPTCHA_WRONG = "00000004";

    static final String[] CAPTCHA_SERVICES = {
            "smarthos.captcha.pat.register", "smarthos.captcha.pat.login",
            "smarthos.captcha.pat.password.reset", "nethos.system.captcha.pat.password.reset",
            "smarthos.captcha.pat.mobile.modify", "smarthos.captcha.commpat.add",
            "smarthos.captcha.commpat.mobile.modify"};

    private final Random random = new Random();

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/seed.json");
        server.add("smarthos.system.area.list.third", call -> call.store().all("area"));
        server.add("smarthos.system.area.list.version", call -> setting(call.store(), "areaVersion"));
        server.add("smarthos.system.dictionary.list", this::dictionary);
        for (String service : CAPTCHA_SERVICES) {
            server.add(service, this::sendCaptcha);
        }
        server.add("smarthos.captcha.check", call -> {
            checkCaptcha(call.store(), call.need("cid"), call.need("captcha"));
            return captchaVo(call.store(), call.text("cid"));
        });
        server.add("smarthos.system.appversion.current", this::appVersion);
        server.add("smarthos.system.atta.upload", this::upload);
        server.addLoggedIn("smarthos.user.push.device", this::pushDevice);
        server.add("smarthos.system.hos.list", call -> Reply.page(call.store().all("hospital"), call));
        server.add("smarthos.system.syscomment.info", call -> {
            String key = call.need("key");
            ObjectNode text = call.store().get("sysComment", key);
            if (text == null) throw new ServiceError(LocalServer.CODE_NOT_FOUND, "未找到：" + key);
            return text.path("value").asText();
        });
    }

    /**
     * Fails unless cid names an issued captcha with this code; other modules check the captcha of
     * their requests (register, login...) with it.
     */
    public static ObjectNode checkCaptcha(Store store, String cid, String captcha) throws ServiceError {
        ObjectNode issued = store.get("captcha", cid);
        if (issued == null || !issued.path("captcha").asText().equals(captcha)) {
            throw new ServiceError(CODE_CAPTCHA_WRONG, "验证码错误");
        }
        return issued;
    }

    private Object sendCaptcha(ServiceCall call) throws ServiceError {
        // Without a mobile the code goes to the logged-in account's own phone (phone change).
        String mobile = call.text("mobile") == null && call.userId != null
                ? AccountServices.account(call.store(), call.userId).path("patMobile").asText() : call.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "请输入正确的手机号");
        }
        if ("smarthos.captcha.pat.login".equals(call.service) && call.store().first("pat", "patMobile", mobile) == null) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, AccountServices.NOT_REGISTERED);
        }
        ObjectNode captcha = call.store().newRecord();
        captcha.put("mobile", mobile);
        captcha.put("service", call.service);
        captcha.put("captcha", String.format("%06d", random.nextInt(1000000)));
        call.store().insert("captcha", captcha);
        return captchaVo(call.store(), captcha.get("id").asText());
    }

    private static ObjectNode captchaVo(Store store, String cid) {
        ObjectNode vo = store.newRecord();
        vo.put("cid", cid);
        return vo;
    }

    private Object dictionary(ServiceCall call) throws ServiceError {
        String hosId = call.text("hosId");
        List<ObjectNode> entries = new ArrayList<>();
        for (ObjectNode entry : call.store().find("dictionary", "dicName", call.need("dicName"))) {
            JsonNode entryHos = entry.get("hosId");
            if (hosId == null || entryHos == null || hosId.equals(entryHos.asText())) entries.add(entry);
        }
        return Reply.list(entries);
    }

    private Object appVersion(ServiceCall call) {
        ObjectNode version = call.store().first("appVersion", "bundleId", call.text("bundleId"));
        if (version == null) {
            List<ObjectNode> all = call.store().all("appVersion");
            version = all.isEmpty() ? null : all.get(all.size() - 1);
        }
        return version;
    }

    private Object upload(ServiceCall call) throws ServiceError {
        if (call.file == null) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "缺少上传文件");
        }
        ObjectNode atta = call.store().newRecord();
        atta.put("id", call.store().newId());
        atta.put("attaFileUrl", call.baseUrl() + "files/" + atta.get("id").asText());
        atta.put("fileName", call.text("randomY") != null ? call.text("randomY") : call.fileName);
        atta.put("module", call.text("module"));
        atta.put("fileType", call.text("fileType"));
        call.store().putFile(atta.get("id").asText(), call.file);
        return call.store().insert("atta", atta);
    }

    private Object pushDevice(ServiceCall call) throws ServiceError {
        String deviceId = call.need("deviceId");
        ObjectNode device = call.store().first("pushDevice", "userId", call.userId);
        if (device == null) {
            device = call.store().newRecord();
            device.put("userId", call.userId);
            call.store().insert("pushDevice", device);
        }
        device.put("deviceId", deviceId);
        return null;
    }

    private static String setting(Store store, String key) {
        ObjectNode setting = store.get("setting", key);
        return setting == null ? null : setting.path("value").asText();
    }
}
