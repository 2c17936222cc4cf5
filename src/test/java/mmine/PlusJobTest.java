package mmine;

import com.app.ui.activity.MainApplication;
import android.app.Activity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.card.MDocCardActivity;
import localserver.Store;
import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.activity.plus.MMinePlusActivity;
import mmine.ui.activity.plus.MMinePlusApplyActivity;
import modulebase.net.res.pat.UserPat;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static mmine.MineScreens.extras;
import static mmine.MineScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Applying to a doctor for a revisit extra number, and the applications made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PlusJobTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        for (ObjectNode row : store.find("plusApply", "userId", user.id)) {
            store.delete("plusApply", row.get("id").asText());
        }
    }

    /** A short description is refused; a full one is sent, opens its details and heads the list of applications. */
    @After
    public void tearDown() throws Exception {
        MineScreens.release();
    }

    @Test
    public void applyForAnExtraNumber() throws Exception {
        Activity card = ScreenSupport.start(MDocCardActivity.class, extras("arg0", "doc-101"));
        assertTrue(ScreenSupport.waitFor(() -> card.findViewById(MineScreens.id(card, "plus_ll")).isShown()));
        ScreenSupport.click(card, "plus_ll");
        Activity apply = follow();
        assertEquals(MMinePlusApplyActivity.class, apply.getClass());
        assertTrue(ScreenSupport.texts().contains("王明"));
        assertTrue(ScreenSupport.texts().contains("证件号：" + AccountSupport.IDCARD));

        ScreenSupport.type(apply, "pat_ill_et", "胃痛三天");
        ScreenSupport.click(apply, "bar_right_tv");
        assertEquals("请输入10字以上的病情描述", ShadowToast.getTextOfLatestToast());
        ScreenSupport.type(apply, "pat_ill_et", "胃痛三天，饭后加重，伴有反酸");
        ScreenSupport.click(apply, "bar_right_tv");
        ServerSupport.waitFor(() -> store.first("plusApply", "userId", user.id) != null, 5000);
        ObjectNode plus = store.first("plusApply", "userId", user.id);
        assertEquals("doc-101", plus.path("docId").asText());
        assertEquals(user.patRecord.id, plus.path("commpat").path("id").asText());
        assertEquals("APPLYING", plus.path("numStatus").asText());

        Activity details = follow();
        assertEquals(MMInePlusDetailActivity.class, details.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("申请中..."), 5000);
        assertTrue(ScreenSupport.texts().contains("胃痛三天，饭后加重，伴有反酸"));

        ScreenSupport.start(MMinePlusActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("申请中"), 5000);
        assertTrue(ScreenSupport.texts().contains("王明"));
    }
}
