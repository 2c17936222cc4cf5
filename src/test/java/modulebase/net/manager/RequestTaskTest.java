package modulebase.net.manager;

import com.app.ui.activity.MainApplication;
import com.base.net.listener.RequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import modulebase.net.captcha.CaptchaRequest;
import modulebase.net.config.AppUrls;
import modulebase.net.dictionary.DictionaryTask;
import modulebase.net.push.PushIdTask;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.system.SysDictionary;
import modulebase.utile.other.PrefsStore;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import support.RecordingListener;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RequestTaskTest {
    private LocalServer server;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        server = ServerSupport.start();
        AppUrls.setToken(null);
    }

    private void answer() {
        ServerSupport.waitFor(listener::answered, 10000);
    }

    @Test
    public void taskGetsItsParsedReplyUnderItsOwnCodeAndKey() {
        new DictionaryTask(listener).loadSuggestionTypes(null);
        answer();

        assertEquals(89843, listener.what);
        assertEquals("建议类型", listener.other);
        List<String> values = new ArrayList<>();
        for (Object entry : (List<?>) listener.obj) {
            values.add(((SysDictionary) entry).dicValue);
        }
        assertEquals(Arrays.asList("功能建议", "环境设施"), values);
    }

    @Test
    public void captchaIsIssuedAndOnlyItsCodePassesTheCheck() {
        CaptchaRequest captcha = new CaptchaRequest(listener);
        captcha.sendCaptcha("13800000001", "1");
        captcha.request("1");
        answer();
        assertEquals(600, listener.what);
        String cid = ((CaptchaVo) listener.obj).cid;
        String code = server.getStore().get("captcha", cid).get("captcha").asText();

        listener.reset();
        captcha.checkCaptcha(code.equals("000000") ? "111111" : "000000", cid);
        captcha.request("2");
        answer();
        assertEquals(601, listener.what);
        assertEquals("验证码错误", listener.msg);
        assertNull(listener.obj);

        listener.reset();
        captcha.checkCaptcha(code, cid);
        captcha.request("2");
        answer();
        assertEquals(600, listener.what);
        assertEquals("2", listener.other);
    }

    @Test
    public void badInputAndNoServerComeBackAsTheTasksFailure() {
        CaptchaRequest captcha = new CaptchaRequest(listener);
        captcha.sendCaptcha("12345", "3");
        captcha.request();
        answer();
        assertEquals(601, listener.what);
        assertEquals("请输入正确的手机号", listener.msg);

        listener.reset();
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, "http://127.0.0.1:1/");
        new DictionaryTask(listener).loadComplaintTypes(null);
        answer();
        assertEquals(97247, listener.what);
        assertNull(listener.obj);
    }

    @Test
    public void unknownTokenGivesTokenExpiryAndAKnownOneIsServed() {
        AppUrls.setToken("no-such-token");
        PushIdTask task = new PushIdTask(listener);
        task.setDeviceId("device-1");
        task.request();
        answer();
        assertEquals(-1302, listener.what);

        listener.reset();
        AppUrls.setToken(server.getStore().newToken("user-push"));
        task.request();
        answer();
        assertEquals(300, listener.what);
        assertEquals("device-1", server.getStore().first("pushDevice", "userId", "user-push").get("deviceId").asText());
    }

    @Test
    public void pagingAdvancesOnePageAtATimeAndStopsAtTheLast() {
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            added.add(server.getStore().insert("hospital", server.getStore().newRecord().put("hosName", "测试医院" + i)).get("id").asText());
        }
        try {
            int total = server.getStore().all("hospital").size();
            HospitalPageTask task = new HospitalPageTask(listener);
            task.request();
            answer();
            assertEquals(BaseApiTask.PAGE_SIZE, ((List<?>) listener.obj).size());
            assertTrue(task.isFirstPage());
            assertTrue(task.hasNextPage());
            assertEquals(total, task.getTotalCount());
            Object firstRow = ((List<?>) listener.obj).get(0);

            listener.reset();
            task.nextPage();
            task.request();
            answer();
            assertEquals(total - BaseApiTask.PAGE_SIZE, ((List<?>) listener.obj).size());
            assertFalse(task.isFirstPage());
            assertFalse(task.hasNextPage());

            listener.reset();
            task.resetPage();
            task.request();
            answer();
            assertTrue(task.isFirstPage());
            assertEquals(firstRow, ((List<?>) listener.obj).get(0));
        } finally {
            for (String id : added) {
                server.getStore().delete("hospital", id);
            }
        }
    }

    /**
     * A paged list task written the way the app's paged tasks are.
     */
    static class HospitalPageTask extends BaseApiTask {
        private MBasePageReq req;

        HospitalPageTask(RequestListener listener) {
            super(listener);
        }

        @Override
        protected void initRequest() {
            req = new MBasePageReq();
            req.service = "smarthos.system.hos.list";
            setRequest(req);
        }

        @Override
        protected void request(Retrofit retrofit, String key) {
            retrofit.create(HospitalApi.class).list(getHeaders(), req)
                    .enqueue(new ListResponseCallback<MBaseResultObject<Map<String, Object>>>(this, req, key) {
                        @Override
                        public Object parseResponse(Response<MBaseResultObject<Map<String, Object>>> response) {
                            setPage(response.body().page);
                            return response.body().list;
                        }
                    });
        }
    }

    interface HospitalApi {
        @POST("./")
        Call<MBaseResultObject<Map<String, Object>>> list(@HeaderMap Map<String, String> header, @Body MBasePageReq req);
    }
}
