/*
 * Completes registration after the phone step: it receives MAccountRegisterReq under "bean", loads
 * card types through SysCommentRequest and collects name, id number, password and invite code. For
 * the card type that IdCardUtil checks, gender and birthday are derived from the typed number. For
 * any other type they are picked by hand through GenderPopup and DatePickerPopup.
 * selectedCertificate, gender and birthday are shared between the watcher, the popups and the
 * submit branch. Submit fills the request and sends it through RegisterApi. On result 300, onBack
 * stores the new user and saved login, then opens MAccountSuccessActivity with "register".
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.common.json.JsonUtil;
import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.IdCardUtil;
import com.library.baseui.utile.time.DateUtil;

import maccount.R;
import maccount.net.api.account.RegisterApi;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.GenderPopup;
import modulebase.ui.win.popup.datepicker.DatePickerPopup;
import modulebase.ui.win.popup.datepicker.DateFormatter;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.SignUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 注册--->资料
 */

public class MAccountRegisterDataActivity extends BaseActivity implements CertificatePopup.OnCertificateSelectedListener, GenderPopup.OnGenderSelectedListener {
    private TextView submitButton;

    private EditText passwordEt;
    private EditText usernameEt;
    private EditText idCardEt;
    private EditText inviteCodeEt;

    private TextView cardTypeTv;
    private TextView cardTypeTextTv;
    private CertificatePopup cardTypePopup;

    private LinearLayout patInfoLayout;
    private TextView sexTv;
    private TextView birthTv;
    private DatePickerPopup birthPicker;
    private GenderPopup sexPopup;

    /**
     * name, idCard and password are copied from the inputs at submit. birthday and gender come
     * either from the parsed id number or from the pickers.
     */
    private String name, idCard, password, birthday, gender;
    private List<MCertificateBean> certificates;
    /**
     * Set by loadCertificates once card types arrive and replaced in onCertificateSelected; it
     * stays null until the card-type request succeeds.
     */
    private MCertificateBean selectedCertificate;
    private RegisterApi registerPresenter;
    private SysCommentRequest requestPresenter;

    /**
     * Arrives carrying phone, captcha and cid from MAccountRegisterActivity; the submit branch
     * adds the remaining fields before sending it.
     */
    private MAccountRegisterReq registerReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register_data, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");
        initViews();
        registerReq = (MAccountRegisterReq) getObjectExtra("bean");
        registerPresenter = new RegisterApi(this);
        //请求证件类型数据
        requestPresenter = new SysCommentRequest(this);
        // The answer comes back in onBack as 6200 with a JSON list, or as 6301 on failure.
        requestPresenter.setKeySysCardType();
        requestPresenter.request();
    }

    private void initViews() {
        usernameEt = (EditText) findViewById(R.id.username_et);
        usernameEt.addTextChangedListener(new BaseSearchBar());
        idCardEt = (EditText) findViewById(R.id.id_card_et);
        idCardEt.addTextChangedListener(new IdCardWatcher());
        passwordEt = (EditText) findViewById(R.id.password_et);
        submitButton = (TextView) findViewById(R.id.submit_in_button);
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        cardTypeTextTv = (TextView) findViewById(R.id.card_type_text_tv);
        inviteCodeEt = (EditText) findViewById(R.id.invitation_code_ed);

        submitButton.setOnClickListener(this);
        cardTypeTv.setOnClickListener(this);

        patInfoLayout = (LinearLayout) findViewById(R.id.ll_pat_info);
        patInfoLayout.setVisibility(View.GONE);
        birthTv = (TextView) findViewById(R.id.pat_birth_tv);
        sexTv = (TextView) findViewById(R.id.pat_sex_tv);
        birthTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);

        initDatePicker();
    }


    /**
     * 文本框内容改变监听
     *
     * @param charSequence
     * @param i
     * @param i1
     * @param i2
     */
    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the name decides whether submit is enabled; id number, password and invite code may
        // still be empty here.
        boolean flag = !TextUtils.isEmpty(usernameEt.getText().toString());
        submitButton.setSelected(flag);
        submitButton.setEnabled(flag);
    }

    /**
     * 点击监听
     *
     * @param id
     */
    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Hides the keyboard before any click is handled, including the picker fields.
        SoftKeyboardHelper.hideKeyboard(usernameEt);
        if (id == R.id.submit_in_button) {
            name = usernameEt.getText().toString();
            idCard = idCardEt.getText().toString();
            password = passwordEt.getText().toString();
            String code = inviteCodeEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("");
                return;
            }
            // An id number needs a loaded card type. The IdCardUtil-checked type must pass
            // IdCardUtil.isIdCard, while any other type needs a picked birthday and gender. Those
            // two values are copied into the request only in that second case.
            if (!TextUtils.isEmpty(idCard)) {
                if (selectedCertificate == null) {
                    ToastUtil.showToast("");
                    return;
                }
                if (TextUtils.equals("", selectedCertificate.cardType)) {
                    if (!IdCardUtil.isIdCard(idCard)) {
                        ToastUtil.showToast("");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(birthday)) {
                        ToastUtil.showToast("请选择出生日期");
                        return;
                    }
                    if (TextUtils.isEmpty(gender)) {
                        ToastUtil.showToast("");
                        return;
                    }
                    registerReq.gender = gender;
                    registerReq.patBirthday = birthday;
                }
            }

            // An empty invite code is sent as null.
            if (TextUtils.isEmpty(code)) {
                code = null;
            }

            registerReq.patIdcard = idCard;
            registerReq.patName = name;
            registerReq.inviterCode = code;
            registerReq.password = password;
            // password keeps the typed text and patPassword its SignUtil.sign result; onBack later
            // saves registerReq.password as the login password.
            registerReq.patPassword = SignUtil.sign(password);

            // deviceId is the push client id of this app instance.
            registerReq.deviceId = PushManager.getInstance().getClientid(this);
            // No card type is sent when none has loaded.
            registerReq.patIdcardType = selectedCertificate == null ? null : selectedCertificate.cardType;

            //注册
            registerPresenter.register(registerReq);

            // The result returns in onBack as 300 or 301, and both close the dialog shown next.
            registerPresenter.request();
            dialogShow();
        } else if (id == R.id.card_type_tv) {
            // The card-type popup can open only after loadCertificates has chosen a selection.
            if (selectedCertificate == null) {
                ToastUtil.showToast("");
                return;
            }
            if (cardTypePopup == null) {
                cardTypePopup = new CertificatePopup(this);
                cardTypePopup.setOnCertificateSelectedListener(this);
            }
            // The popup receives the full list plus the currently selected type.
            cardTypePopup.setCertificates(certificates, selectedCertificate.cardType);
            cardTypePopup.showCenter(Gravity.BOTTOM);
        } else if (id == R.id.pat_birth_tv) {
            // Birthday and gender are picked by hand only for types other than the
            // IdCardUtil-checked one; for that type they come from the number.
            if (!"".equals(selectedCertificate.cardType)) {
                birthPicker.show();
            }
        } else if (id == R.id.pat_sex_tv) {
            if (!"".equals(selectedCertificate.cardType)) {
                if (sexPopup == null) {
                    sexPopup = new GenderPopup(this);
                    sexPopup.setOnGenderSelectedListener(this);
                }
                sexPopup.showCenter(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 性别选择
     *
     * @param genderText
     */
    @Override
    public void onGenderSelected(String genderText) {
        sexTv.setText(genderText);
        // gender stores the GenderAvatarUtil form of the choice, while the label keeps the text
        // the user saw.
        gender = GenderAvatarUtil.textToGender(genderText);
    }

    //证件号输入监听
    class IdCardWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every edit re-parses the number, so the derived gender and birthday follow the typed
            // text.
            parseIdCard(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    //判断证件号类型
    private void parseIdCard(String text) {
        // For the IdCardUtil-checked type, and before types load, the extra fields stay hidden
        // until the number is valid. For other types they are always shown for manual entry.
        if (selectedCertificate == null || TextUtils.equals("", selectedCertificate.cardType)) {
            if (selectedCertificate == null || !IdCardUtil.isIdCard(text)) {
                patInfoLayout.setVisibility(View.GONE);
            } else {
                patInfoLayout.setVisibility(View.VISIBLE);
                gender = GenderAvatarUtil.textToGender(IdCardUtil.getGender(text));
                // Example: if getBirthday returns 19900101, inserting at 4 gives 1990-0101 and
                // inserting at 7 gives 1990-01-01.
                StringBuilder sb = new StringBuilder(IdCardUtil.getBirthday(text));
                sb.insert(4, "-");
                sb.insert(7, "-");
                birthday = sb.toString();
                sexTv.setText(IdCardUtil.getGender(text));
                birthTv.setText(sb.toString());
            }
        } else {
            patInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 证件类型选择
     *
     * @param cer
     */
    @Override
    public void onCertificateSelected(MCertificateBean cer) {
        selectedCertificate = cer;
        cardTypeTextTv.setText(cer.cardName + "");
        // Switching to the IdCardUtil-checked type re-derives gender and birthday from the current
        // number, then hides the extra fields. Switching to any other type clears both values, so
        // they must be picked again before submit.
        if ("".equals(cer.cardType)) {
            parseIdCard(idCardEt.getText().toString());
            patInfoLayout.setVisibility(View.GONE);
        } else {
            patInfoLayout.setVisibility(View.VISIBLE);
            gender = "";
            birthday = "";
            sexTv.setText("");
            birthTv.setText("");
        }
    }

    /**
     * 网络请求返回
     *
     * @param requestCode
     * @param result
     * @param msg
     * @param error
     */
    @Override
    public void onBack(int requestCode, Object result, String msg, String error) {
        switch (requestCode) {
            case 301: //失败
                dialogDismiss();
                break;
            case 300: //注册成功
                dialogDismiss();
                // A stored login name means an earlier session exists, so the application releases
                // its memory before the new user is set.
                if (!TextUtils.isEmpty(PrefsStore.getFromPrefs(PrefsStore.keyLoginName)))
                    application.releaseMemory();
                UserPatDTO req = (UserPatDTO) result;
                // Builds the session user: the pat object gains the common patient record and the
                // current time as loginTime, formatted with DateUtil.DATE_TIME_FORMAT.
                req.setPatIdCard();
                UserPat userPat = req.pat;
                userPat.patRecord = req.userCommonPatVo;
                userPat.loginTime = DateUtil.format(new Date(), DateUtil.DATE_TIME_FORMAT);
                application.setUserPat(userPat);
                // The phone and the typed password are saved as the login credentials.
                PrefsStore.saveToPrefs(PrefsStore.keyLoginName, (Object) registerReq.phone);
                PrefsStore.saveToPrefs(PrefsStore.keyLoginPassword, (Object) registerReq.password);
                // msg is blanked before it is passed to super.onBack below.
                msg = "";
                ActivityLauncher.startActivity(MAccountSuccessActivity.class, new String[]{"register"});
                break;
            case 6200: // 证件类型
                loadCertificates((String) result);
                loadingSucceed();
                break;
            case 6301: // 证件类型
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
        }
        // Every request code, handled here or not, is also passed to the base class.
        super.onBack(requestCode, result, msg, error);
    }


    /**
     * 设置证件类型
     *
     * @param result
     */
    private void loadCertificates(String result) {
        certificates = JsonUtil.fromJson(result, ArrayList.class, MCertificateBean.class);
        // Without any card types the form cannot be completed, so the screen closes.
        if (certificates == null || certificates.size() == 0) {
            finish();
            return;
        }
        // Picks the first element whose cardType matches the literal; if none matches, the last
        // pass picks element 0. Example: with three types and no match, i reaches 2 and the first
        // type is chosen.
        for (int i = 0; i < certificates.size(); i++) {
            if ("".equals(certificates.get(i).cardType)) {
                selectedCertificate = certificates.get(i);
                break;
            } else if (i == certificates.size() - 1)
                selectedCertificate = certificates.get(0);
        }
        cardTypeTextTv.setText(selectedCertificate.cardName + "");
    }


    //初始化日期选择控件
    private void initDatePicker() {
        // The picker shows year, month and day but no time; each selection is formatted by
        // DateFormatter without time.
        birthPicker = new DatePickerPopup(this, new BirthDateListener());
        birthPicker.setYearVisible(true);
        birthPicker.setMonthVisible(true);
        birthPicker.setDayVisible(true);
        birthPicker.setTimeVisible(false);
    }

    //出生日期选择监听
    private class BirthDateListener implements DatePickerPopup.OnDateSelectedListener {

        @Override
        public void onDateSelected(long time) {
            birthday = DateFormatter.format(time, false);
            birthTv.setText(birthday);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the picker so its popup closes along with the activity.
        birthPicker.dismiss();
    }

}
