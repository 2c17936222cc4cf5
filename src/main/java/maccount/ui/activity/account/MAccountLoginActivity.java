/*
 * Login screen with two forms in one pager through TabPagerAdapter: a password page at index 0 and
 * a verification-code page at index 1. The login button reads whichever page is current, shows the
 * progress dialog and sends a LoginApi request. Login results and agreement or privacy fetches are
 * handled in onBack, keyed by tag. A code login runs in two steps: loginByCode validates the input
 * and hands off to the code page, and onCodeCheckResult sends the request once the check passes.
 * On the success branch the returned user is stored in the application and the credentials in
 * preferences, and then the screen closes.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;

import maccount.R;
import maccount.net.api.account.LoginApi;
import maccount.net.help.HelpDetailsTask;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.login.CodeLoginPage;
import maccount.ui.login.PasswordLoginPage;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.SignUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 登陆
 */

public class MAccountLoginActivity extends BaseActivity {
    private TextView loginTv;
    private ViewPagerNotSlide pager;
    private TextView loginPwdTv,loginCodeTv,agreementTv,privacyTv;
    private TabPagerAdapter tabAdapter;
    /**
     * Shown for the unregistered-number case in onBack. Its button callbacks land in onDialogBack
     * because onCreate sets this activity as its listener.
     */
    private ConfirmDialog messageDialog;
    /**
     * Created on the first agreement or privacy tap and reused for both. The setter called just
     * before request() picks which content is fetched.
     */
    private HelpDetailsTask agreementRequest;

    /**
     * Kept from the last login attempt so the success branch of onBack can save them and compare
     * the phone with the previously stored one. A code login sets password to empty.
     */
    private String phone,password;
    /**
     * Created lazily by whichever login path runs first and then shared by both paths.
     */
    private LoginApi loginRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_login);
        setBarColor();
        setBarBack(R.drawable.maccount_back);

        setBarLineShow(false);
        initViews();

        messageDialog = new ConfirmDialog(this);
        messageDialog.setOnDialogBackListener(this);
        messageDialog.setMsgGravity(Gravity.CENTER);

    }

    private void initViews() {
        loginTv = (TextView) findViewById(R.id.login_tv);
        pager = (ViewPagerNotSlide) findViewById(R.id.page);
        loginPwdTv = (TextView) findViewById(R.id.login_pwd_tv);
        loginCodeTv = (TextView) findViewById(R.id.login_code_tv);
        agreementTv = (TextView) findViewById(R.id.agreement_tv);
        privacyTv = (TextView) findViewById(R.id.privacy_tv);

        privacyTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        loginPwdTv.setOnClickListener(this);
        loginCodeTv.setOnClickListener(this);

        findViewById(R.id.login_register_tv).setOnClickListener(this);

        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);


        // Page order matters: index 0 must stay the password page and index 1 the code page,
        // because onClick, loginByPwd, loginByCode, onCodeCheckResult and onDialogBack cast pages
        // by these positions.
        PasswordLoginPage PwdPage = new PasswordLoginPage(this, loginTv);
        CodeLoginPage codePage = new CodeLoginPage(this, loginTv);
        ArrayList<ListBasePage> pages = new ArrayList<>();
        pages.add(PwdPage);
        pages.add(codePage);
        tabAdapter = new TabPagerAdapter(pages);
        pager.setAdapter(tabAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // When a tab is chosen, its label gets the highlight colour and the other label the grey
        // one. The pager moves to that page and onShow is called on it. The forgot-password link
        // is visible only on the password tab.
        if (id == R.id.login_pwd_tv) {
            //密码登陆
            loginPwdTv.setTextColor(0xff0893ff);
            loginCodeTv.setTextColor(0xffcccccc);
            pager.setCurrentItem(0, true);
            tabAdapter.pages.get(0).onShow();
            findViewById(R.id.login_forget_pwd_tv).setVisibility(View.VISIBLE);
        }

        if (id == R.id.login_code_tv) {
            //验证码登陆
            loginCodeTv.setTextColor(0xff0893ff);
            loginPwdTv.setTextColor(0xffcccccc);
            pager.setCurrentItem(1, true);
            tabAdapter.pages.get(1).onShow();
            findViewById(R.id.login_forget_pwd_tv).setVisibility(View.INVISIBLE);
            return;
        }

        if (id == R.id.login_forget_pwd_tv) {
            //忘记密码
            ActivityLauncher.startActivity(MAccountPwdActivity.class, new String[]{"forget_psw"});
            return;
        }
        // Registration is prefilled with the phone typed on the password page, even when the code
        // tab is showing.
        if (id == R.id.login_register_tv) {
            //注册
            phone = ((PasswordLoginPage) tabAdapter.pages.get(0)).getPhone();
            ActivityLauncher.startActivity(MAccountRegisterActivity.class,new String[]{phone});
            return;
        }
        if (id == R.id.login_tv) {
            // The current pager item picks the login path, so the button always submits the
            // visible form.
            if (pager.getCurrentItem() == 0) {
                loginByPwd();
            } else {
                loginByCode();
            }
            return;
        }
        if(id==R.id.agreement_tv){
            //用户协议
            if (null == agreementRequest) {
                agreementRequest = new HelpDetailsTask(this);
            }
            // The progress dialog stays up until onBack dismisses it; its 800 branch is the one
            // that reads a HelpDetailsRes.
            dialogShow();
            agreementRequest.setServiceAgreement();
            agreementRequest.request();
            return;
        }
        if(id== R.id.privacy_tv){
            //隐私政策
            if (null == agreementRequest) {
                agreementRequest = new HelpDetailsTask(this);
            }
            dialogShow();
            agreementRequest.setPrivacyPolicy();
            agreementRequest.request();
            return;
        }

    }

    //密码登陆
    private void loginByPwd() {
        if (null == loginRequest) {
            loginRequest = new LoginApi(this);
        }
        // The phone and password are sent without any local check. The password goes through
        // SignUtil.sign and is sent with the push client id from PushManager.
        phone = ((PasswordLoginPage) tabAdapter.pages.get(0)).getPhone();
        password = ((PasswordLoginPage) tabAdapter.pages.get(0)).getPassword();

        dialogShow();
        String cid = PushManager.getInstance().getClientid(this);
        loginRequest.loginByPassword(phone, SignUtil.sign(password), cid);
        loginRequest.request();
    }

    //验证码登陆
    private void loginByCode() {
        if (null == loginRequest) {
            loginRequest = new LoginApi(this);
        }
        phone = ((CodeLoginPage) tabAdapter.pages.get(1)).getPhone();
        password = "";
        String codeId = ((CodeLoginPage) tabAdapter.pages.get(1)).getCodeCid();
        String codeStr = ((CodeLoginPage) tabAdapter.pages.get(1)).getCode();

        // A missing code id or code returns here before the progress dialog is shown, so these
        // exits leave nothing to dismiss.
        if (TextUtils.isEmpty(codeId)) {
            ToastUtil.showToast("");
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtil.showToast("");
            return;
        }
        // The progress dialog stays open through the page's code step. onCodeCheckResult closes it
        // on a failed check; otherwise onBack closes it after the login reply.
        dialogShow();
        ((CodeLoginPage) tabAdapter.pages.get(1)).startCountdown(codeStr);
    }

    /**
     * Second half of a code login. It relies on the loginRequest and phone that loginByCode has
     * already set, and it reads the code id and code again from the page instead of caching them.
     */
    public void onCodeCheckResult(boolean isPass) {
        if (!isPass) {
            dialogDismiss();
            return;
        }

        String codeId = ((CodeLoginPage) tabAdapter.pages.get(1)).getCodeCid();
        String codeStr = ((CodeLoginPage) tabAdapter.pages.get(1)).getCode();

        String cid = PushManager.getInstance().getClientid(this);
        loginRequest.loginByCaptcha(phone,cid, codeStr, codeId);
        loginRequest.request();
    }


    /**
     * Every branch dismisses the progress dialog. All cases except a null 800 result then reach
     * super.onBack with the message, which the 300 branch blanks first.
     */
    @Override
    public void onBack(int backTag, Object data, String message, String type) {
        switch (backTag) {
            //跳转协议详情
            case 800:
                dialogDismiss();
                HelpDetailsRes details = (HelpDetailsRes) data;
                if (null == details)  return;
                MBaseWeb web=new MBaseWeb();
                // A "URL" newsType opens the source link as web type 1. Any other type renders the
                // returned HTML content as type 2.
                if("URL".equals(details.newsType)){
                    web.url=details.sourceUrl;
                    web.title=details.title;
                    web.type=1;
                }else {
                    web.htmlCode=details.content;
                    web.type=2;
                    web.title=details.title;
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, web);
                break;

            case 300:
                message = "";
                // If the phone stored from the previous login is non-empty and differs from this
                // one, the application's memory is released before the new user is stored.
                String lastLoginPhone = PrefsStore.getFromPrefs(PrefsStore.keyLoginName);
                if (!TextUtils.isEmpty(lastLoginPhone) && !lastLoginPhone.equals(phone)) {
                    application.releaseMemory();
                }
                dialogDismiss();
                //保存数据，记录登录账号密码
                UserPatDTO userPatDTO = (UserPatDTO) data;
                // Order here: setPatIdCard runs on the DTO first. Then the common patient record
                // is attached to the pat and the login time stamped, and only then is the user
                // handed to the application and the app message sent.
                userPatDTO.setPatIdCard();
                UserPat userPat = userPatDTO.pat;
                userPat.patRecord = userPatDTO.userCommonPatVo;
                userPat.loginTime = DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT);
                application.setUserPat(userPat);
                application.sendAppMessage();
                // Saves the phone and the password field. After a code login that field is empty,
                // so the stored password becomes an empty string.
                PrefsStore.saveToPrefs(PrefsStore.keyLoginName, (Object) phone);
                PrefsStore.saveToPrefs(PrefsStore.keyLoginPassword, (Object) password);
                finish();
                break;
            case 506://没注册
                dialogDismiss();
                messageDialog.setContent("","\u8be5\u624b\u673a\u53f7\u6ca1\u6709\u6ce8\u518c");
                messageDialog.setButtons("", "");
                messageDialog.show();
                break;
            default:
                dialogDismiss();
                break;
        }
        super.onBack(backTag, data, message, type);
    }

    @Override
    public void onDialogBack(int tag, int index, String... psw) {
        // Index 2 opens registration with the phone from the password page; the dialog is
        // dismissed for every index.
        if (index == 2) {
            //跳转到注册
            phone = ((PasswordLoginPage) tabAdapter.pages.get(0)).getPhone();
            ActivityLauncher.startActivity(MAccountRegisterActivity.class,new String[]{phone});
        }
        messageDialog.dismiss();
    }
}
