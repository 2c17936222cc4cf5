package support;

import android.app.Activity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;

import localserver.AccountServices;
import localserver.ServiceError;
import localserver.Store;
import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.SignUtil;

/**
 * Logs the test user in through the login screen and the local server's login service.
 */
public final class AccountSupport {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "test1234";
    public static final String NAME = "测试用户";
    /** The user's ID card (CN): a man born 1990-01-01. */
    public static final String IDCARD = "330102199001011234";

    private AccountSupport() {
    }

    /**
     * Creates the test user (with its self patient and ID card) if the server lacks it, then logs
     * in on MAccountLoginActivity as a user would: afterwards AppUrls holds the token and
     * ModuleApplication.getUserPat() the user, as after a real login.
     */
    public static UserPat login() {
        Store store = ServerSupport.start().getStore();
        if (store.first("pat", "patMobile", PHONE) == null) {
            try {
                ObjectNode pat = AccountServices.createAccount(store, PHONE, NAME, SignUtil.sign(PASSWORD));
                AccountServices.setIdentity(store, pat, IDCARD, "CN", null, null);
            } catch (ServiceError e) {
                throw new AssertionError(e);
            }
        }
        Activity screen = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ScreenSupport.type(screen, "login_phone_et", PHONE);
        ScreenSupport.type(screen, "login_pwd_et", PASSWORD);
        ScreenSupport.click(screen, "login_tv");
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);
        return ModuleApplication.instance.getUserPat();
    }
}
