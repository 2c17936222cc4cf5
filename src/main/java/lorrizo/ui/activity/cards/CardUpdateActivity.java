/*
 * Edits one field of a patient card, chosen by the "arg0" extra: 1 edits the name, 2 the ID number
 * with its certificate type, and 3 the phone number. onCreate binds the views with every section
 * hidden, then setupMode shows the part for the mode. Mode 2 first loads the certificate types,
 * and that reply picks the record's current type and fills in gender, age and birthday, either
 * parsed from a "CN" number or copied from the record. option() checks the input for the mode and
 * submit() sends it through PatCardRequest; a tag 1012 reply posts a RefreshEvent2 whose type and
 * targets depend on the returned flag, then the screen closes. In mode 3 the number saved must
 * match the number the code was sent to.
 */
package lorrizo.ui.activity.cards;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import patcard.res.R;

import com.common.json.JsonUtil;
import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.IdCardUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.code.BaseCodeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.GenderPopup;
import modulebase.ui.win.popup.datepicker.DatePickerPopup;
import modulebase.ui.win.popup.datepicker.DateFormatter;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.manager.card.PatCardRequest;

import org.greenrobot.eventbus.EventBus;

import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;

public class CardUpdateActivity extends BaseActivity implements CertificatePopup.OnCertificateSelectedListener, GenderPopup.OnGenderSelectedListener {

    private PatCardRequest updateRequest;// 就诊人更新接口
    private LinearLayout certTypeLayout;// 证件类型布局
    private TextView ageView; // 年龄
    private RelativeLayout inputLayout; // 输入框布局
    private EditText idCardEdit, phoneEdit, codeEdit; // 证件号，手机号，验证码输入框
    private VerificationCodeView codeView;// 获取验证码按钮
    private TextView genderView, birthView, certTypeView; // 性别，出生日期，证件类型文本描述
    private ImageView clearIcon; // 清除图标
    private CertificatePopup certPopup; // 证件类型选择弹窗
    private GenderPopup genderPopup; // 性别选择弹窗
    private LinearLayout phoneLayout, infoLayout, ageLayout; // 手机号，基本信息，年龄布局
    private SysCommentRequest certRequest; // 获取证件类型
    private DatePickerPopup datePicker; // 日期选择弹窗
    private List<MCertificateBean> certList; // 证件类型列表
    protected IllPatRes patient; // 就诊人信息类
    protected int mode; // 就诊人信息修改状态 1.修改姓名 2.修改证件号 3.修改手机号
    /**
     * These are sent with a non-"CN" ID number. birthday is written as yyyy-MM-dd when it is
     * parsed from a "CN" number.
     */
    protected String age, birthday, gender; // 年龄，出生日期，性别
    protected MCertificateBean selectedCertificate; // 选中的证件类型信息
    /**
     * Read from PrefsStore under keyCodeCid when saving. If it is empty, saving stops with a
     * prompt to get a code.
     */
    private String verifyToken = "";
    private String codeText = ""; // 验证码
    /**
     * changedText is the latest text seen by onTextChanged, and inputText is the value option()
     * read. expectedPhone is the number a code was last requested for, and saving compares against
     * it.
     */
    private String changedText, inputText, expectedPhone;
    /**
     * Rebuilt on each successful update. Its type and targets depend on which field changed.
     */
    private RefreshEvent2 eventMessage; // 刷新通知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macrd_activity_card_update, true);
        setBarColor();setBarBack();
        setBarTvText(2, "保存");
        // bindViews must run before loadArguments, because setupMode changes the views it binds.
        bindViews();
        loadArguments();
    }

    private void loadArguments() {
        patient = (IllPatRes) getObjectExtra("bean");
        // A missing or non-numeric arg0 leads to no case in setupMode, so every section stays
        // hidden.
        mode = MoneyUtil.parseInt(getStringExtra("arg0"));
        setupMode();
    }

    /**
     * 绑定布局
     */
    private void bindViews() {
        idCardEdit = (EditText) findViewById(R.id.pat_idcard_et);
        phoneLayout = (LinearLayout) findViewById(R.id.modify_phone_ll);
        phoneEdit = (EditText) findViewById(R.id.pat_phone_et);
        codeEdit = (EditText) findViewById(R.id.pat_code_et);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);
        clearIcon = (ImageView) findViewById(R.id.cancel_iv);
        ageView = (TextView) findViewById(R.id.pat_age_tv);
        certTypeView = (TextView) findViewById(R.id.pat_card_type_tv);
        birthView = (TextView) findViewById(R.id.pat_birth_tv);
        genderView = (TextView) findViewById(R.id.pat_sex_tv);

        infoLayout = (LinearLayout) findViewById(R.id.pat_info_ll);
        certTypeLayout = (LinearLayout) findViewById(R.id.cert_type_ll);
        inputLayout = (RelativeLayout) findViewById(R.id.input_text_rl);
        ageLayout = (LinearLayout) findViewById(R.id.pat_age_lt);

        clearIcon.setOnClickListener(this);
        infoLayout.setVisibility(View.GONE);
        certTypeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 根据不同模式控制页面显示
     */
    protected void setupMode() {
        switch (mode) {
            case 1: // 修改姓名
                findViewById(R.id.title_tv).setVisibility(View.GONE); // 布局提示文本
                inputLayout.setVisibility(View.VISIBLE); // 布局输入框
                idCardEdit.setText(patient.commpatName); // 显示姓名
                // Limits the name to 10 characters.
                idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); // 限定输入框输入字符个数
                setBarTvText(1, "修改姓名");
                loadingSucceed();
                break;
            case 2: // 修改证件号
                setBarTvText(1, "修改证件号"); // 标题
                idCardEdit.addTextChangedListener(new BaseSearchBar()); // 监听输入框变化
                inputLayout.setVisibility(View.VISIBLE);// 输入框
                certTypeLayout.setVisibility(View.VISIBLE); // 证件类型布局
                ageLayout.setVisibility(View.GONE); // 年龄布局
                idCardEdit.setText(patient.commpatIdcard); // 显示身份证号码
                genderView.setOnClickListener(this); // 打开性别选择弹窗
                birthView.setOnClickListener(this); // 打开日期选择弹窗
                certTypeView.setOnClickListener(this); // 打开证件类型弹窗
                initDatePicker(); // 日期选择弹窗
                // Mode 2 does not call loadingSucceed here. The page is shown when the tag 6200
                // reply arrives, or marked failed on 6301.
                doRequest(); // 获取证件类型
                break;
            case 3: // 修改手机号
                codeView.setTextColors(new int[]{-16215041, -6710887}); // 验证码字体颜色
                codeView.setOnRequestCode(new CodeRequestCallback()); // 发送验证码
                phoneEdit.setText(patient.commpatMobile); // 显示手机号
                phoneLayout.setVisibility(View.VISIBLE); // 显示手机号布局
                setBarTvText(1, "修改手机号"); // 标题
                loadingSucceed();
                break;
        }
    }

    /**
     * 获取证件类型
     */
    @Override
    protected void doRequest() {
        // The request is built and keyed to certificate types only once, so calling doRequest
        // again reuses it.
        if (certRequest == null) {
            certRequest = new SysCommentRequest(this);
            certRequest.setKeySysCardType();
        }
        certRequest.request();
    }

    /**
     * 提交接口
     */
    @Override
    protected void option() {
        // Mode 1 only needs a non-empty name. Mode 2 needs a loaded certificate type, then either
        // a valid "CN" number or a chosen birthday and gender. Any other mode goes through the
        // phone checks.
        switch (mode) {
            case 1:
                inputText = idCardEdit.getText().toString(); // 获取名字
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtil.showToast("请输入信息");
                    return;
                }
                submit(inputText, "", "");
                break;
            case 2:
                inputText = idCardEdit.getText().toString(); // 获取证件号码
                if (selectedCertificate == null) {
                    ToastUtil.showToast("请选择证件类型");
                    return;
                }
                if ("CN".equals(selectedCertificate.cardType)) { // 判断选中证件类型，如果是中国身份证进行身份证验证
                    if (!IdCardUtil.isIdCard(inputText)) {
                        ToastUtil.showToast("请输入正确的身份证号");
                        return;
                    }
                    submit(inputText,null, null);
                } else {
                    if (TextUtils.isEmpty(birthday)) {
                        ToastUtil.showToast("请选择出生日期");
                        return;
                    }

                    if (TextUtils.isEmpty(gender)) {
                        ToastUtil.showToast("请选择性别");
                        return;
                    }
                    submit(inputText, null, null);
                }
                break;
            default:
                String phone = phoneEdit.getText().toString().trim(); // 获取输入的手机号
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // The checks run in order: phone present, code requested, code entered, and phone
                // equal to the number the code went to. Changing the number after requesting a
                // code is rejected by the last check.
                verifyToken = PrefsStore.getFromPrefs(PrefsStore.keyCodeCid);
                if (TextUtils.isEmpty(verifyToken)) {
                    ToastUtil.showToast("请获取验证码");
                    return;
                }
                codeText = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(codeText)) { // 验证码为空
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                if (!phone.equals(expectedPhone)) {
                    ToastUtil.showToast("请输入获取验证码手机号");
                    return;
                }
                submit(phone, verifyToken, codeText);
                break;
        }
    }

    /**
     * 提交数据更新接口
     *
     * @param text  输入内容：姓名、证件号或手机号
     * @param token verification token
     * @param code  verification code
     */
    protected void submit(String text, String token, String code) {

        // The update request is created once and then reused, so each save reloads it with the
        // current mode's data before request().
        if (updateRequest == null) {
            updateRequest = new PatCardRequest(this);
        }
        switch (mode) {
            case 1:
                updateRequest.updateName(patient.id, text);
                break;
            case 2:
                // A "CN" number sends only the number and type. Any other type also sends age,
                // gender and birthday, which option() has already required.
                if ("CN".equals(selectedCertificate.cardType)) {
                    updateRequest.updateIdCard(patient.id, text, "CN");// 提交身份证
                } else {
                    updateRequest.updateIdCard(patient.id, text, selectedCertificate.cardType, age, gender, birthday);// 提交选择的证件类型，年龄，性别，生日
                }
                break;
            case 3:
                // The phone format is checked only here. A failure returns before request() and
                // dialogShow(), so no loading dialog is left open.
                if (!SpannableUtil.isPhone(text)) { // 检验手机号格式
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                updateRequest.updatePhone(patient.id, text, token, code);// 提交手机号
                break;
        }
        updateRequest.request();
        dialogShow();
    }

    /**
     * 点击事件
     *
     * @param id view id
     */
    @Override
    protected void onClick(int id) {
        if (id == R.id.cancel_iv) {
            // Clearing the field hides the parsed info only for "CN" types. For other types that
            // info is entered by hand, so it stays visible.
            if (selectedCertificate != null && "CN".equals(selectedCertificate.cardType)) { // 判断如果是中国身份证，将详情信息设为不可见
                infoLayout.setVisibility(View.GONE);
            }
            idCardEdit.setText(""); // 清除输入框文本
        } else if (id == R.id.pat_card_type_tv) {// 显示证件类型选择popup
            SoftKeyboardHelper.hideKeyboard(certTypeView); // 隐藏键盘
            if (certPopup == null) {
                certPopup = new CertificatePopup(this); // 新建证件类型选择popup
                certPopup.setOnCertificateSelectedListener(this); // 设置证件类型选择监听
            }
            // Nothing to pick until the certificate types have loaded.
            if (selectedCertificate == null) return;
            certPopup.setCertificates(certList, selectedCertificate.cardType); // 设置证件类型列表
            certPopup.showCenter(Gravity.BOTTOM); // 底部显示弹窗
        } else if (id == R.id.pat_birth_tv) { // 点击日期显示弹窗
            // Birthday and gender can be picked only for non-"CN" types. For "CN" they are derived
            // from the number in fillFromIdCard.
            if (!"CN".equals(selectedCertificate.cardType)) {
                datePicker.show();
            }
        } else if (id == R.id.pat_sex_tv) { // 点击性别显示弹窗
            if (!"CN".equals(selectedCertificate.cardType)) {
                if (genderPopup == null) {
                    genderPopup = new GenderPopup(this);
                    genderPopup.setOnGenderSelectedListener(this);
                }
                genderPopup.showCenter(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onBack(int tag, Object object, String error, String flag) {
        // The loading dialog is closed before any tag is handled, whether the reply succeeded or
        // failed.
        dialogDismiss();
        switch (tag) {
            case 1012:
                IllPatRes res = (IllPatRes) object;
                ToastUtil.showToast("修改成功");
                eventMessage = new RefreshEvent2();
                // The flag returned with the reply selects the event: 1 gives type 4, 2 gives type
                // 5 and 3 gives type 6, each with its own list of target screens. Any other flag
                // posts the event with the type unset.
                switch (MoneyUtil.parseInt(flag)) {
                    case 1: // 修改姓名
                        eventMessage.type = 4;
                        eventMessage.setTargets(new String[]{"MDocHomePage"});
                        eventMessage.setTargets(PatientInfoActivity.class, CardsActivity.class);
                        break;
                    case 2: // 修改证件号
                        eventMessage.type = 5;
                        eventMessage.setTargets(PatientInfoActivity.class, CardsActivity.class);
                        break;
                    case 3: // 修改手机号码
                        eventMessage.type = 6;
                        eventMessage.setTargets(PatientInfoActivity.class, CardHisHosDetailsActivity.class, CardsActivity.class);
                        break;
                }
                eventMessage.data = res;
                EventBus.getDefault().post(eventMessage);
                finish();
                break;
            case 6200: // 证件类型获取成功
                handleCertList((String) object);
                loadingSucceed(); // 显示布局页面
                break;
            case 6301: // 证件类型获取失败
                ToastUtil.showToast(error); // 提示错误信息
                loadingFailed();
                break;
        }
        // The base handler gets an empty flag, not the reply's flag.
        super.onBack(tag, object, error, "");
    }

    /**
     * 证件类型获取成功事件
     * @param json 成功json
     */
    private void handleCertList(String json) {
        // The record's current type is used as the starting selection. Its display name comes from
        // the first list entry with the same type code and is left unset if no entry matches.
        certList = JsonUtil.fromJson(json, ArrayList.class, MCertificateBean.class);// 获得证件类型列表
        selectedCertificate = new MCertificateBean();
        selectedCertificate.cardType = patient.commpatIdcardType;// 设置证件类型
        for (MCertificateBean bean : certList) { // 获取证件类型名称
            if (selectedCertificate.cardType.equals(bean.cardType)) {
                selectedCertificate.cardName = bean.cardName; // 将证件类型描述信息，用于页面显示
                break;
            }
        }
        // For "CN" the details are parsed from the number already in the field. For other types
        // they are copied from the record and shown right away.
        if ("CN".equals(selectedCertificate.cardType)) { // 判断选择的是否中国身份证
            fillFromIdCard(idCardEdit.getText().toString()); // 根据身份证号填充性别、年龄、生日
        } else {
            gender = patient.commpatGender; // 获取性别
            age = patient.commpatAge; // 获取年龄
            birthday = DateUtil.format(patient.commpatBirthday, DateUtil.DATE_FORMAT); // 获取生日
            ageView.setText(patient.commpatAgeDesc); // 显示年龄
            birthView.setText(birthday); // 显示生日
            genderView.setText(GenderAvatarUtil.genderToText(patient.commpatGender)); // 显示对应性别描述
            infoLayout.setVisibility(View.VISIBLE); // 显示详细信息
        }
        certTypeView.setText(selectedCertificate.cardName); // 显示证件类型描述
    }

    /**
     * 输入框文本监听
     *
     * @param s      文本
     * @param start  起始位置
     * @param before 改变之前
     * @param count  改变个数
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while there is text. Each edit also re-parses the details,
        // which changes things only for a valid "CN" number.
        changedText = s.toString(); // 当前文本
        if (TextUtils.isEmpty(changedText)) { // 若文本为空，将清除图标设为不可见
            clearIcon.setVisibility(View.GONE);
        } else { // 显示清除图标
            clearIcon.setVisibility(View.VISIBLE);
        }
        fillFromIdCard(changedText); // 添加相关信息
    }

    /**
     * 选择性别回调
     *
     * @param text 性别文字描述
     */

    @Override
    public void onGenderSelected(String text) {
        genderView.setText(text);
        gender = GenderAvatarUtil.textToGender(text);// 获取对应性别
    }

    /**
     * 选择证件类型回调
     *
     * @param cert 证件类型
     */
    @Override
    public void onCertificateSelected(MCertificateBean cert) {
        // Switching to a non-"CN" type clears gender, age and birthday. option() then refuses to
        // save until a birthday and gender are picked again.
        selectedCertificate = cert; // 将选定证件类型信息赋值
        certTypeView.setText(selectedCertificate.cardName); // 设置文本描述
        if ("CN".equals(cert.cardType)) { // 若选择证件类型为中国身份证，设置相关隐藏项
            // Switching to "CN" re-parses the current text. If that text is not a valid ID number,
            // the old gender, age and birthday values stay unchanged.
            fillFromIdCard(idCardEdit.getText().toString()); // 获得充足数据
            infoLayout.setVisibility(View.GONE); // 隐藏信息布局
        } else { // 若选择证件类型不为中国身份证，将详细信息的空白相关选项添加
            infoLayout.setVisibility(View.VISIBLE); // 显示信息布局
            gender = ""; // 性别
            age = ""; // 年龄
            birthday = ""; // 出生日期
            ageView.setText("未知"); // 年龄显示未知
            genderView.setText("请选择性别"); // 请选择性别
            birthView.setText("请选择出生日期"); // 请选择出生日期
        }
    }

    /**
     * 出生日期选择回调
     */
    private class DatePickCallback implements DatePickerPopup.OnDateSelectedListener {
        @Override
        public void onDateSelected(long timeInMillis) {
            // The birthday text is written to birthView first because the age is read back from
            // that text.
            birthday = DateFormatter.format(timeInMillis, false); // 格式化选择的日期
            birthView.setText(birthday); // 显示选择的生日
            int currentYear = Calendar.getInstance().get(Calendar.YEAR); // 获取当前年份
            // The age is the current year minus the first four characters of the birthday text,
            // which assumes the text starts with the year. Month and day are ignored, so two years
            // apart gives "2" even before the birthday has passed.
            int birthYear = Integer.parseInt(birthView.getText().toString().substring(0, 4)); // 获取生日年份
            age = String.valueOf(currentYear - birthYear); // 计算年龄
            ageView.setText(age); // 显示计算出的年龄
        }
    }

    /**
     * 验证码发送回调
     */
    class CodeRequestCallback implements BaseCodeView.OnRequestCodeListener {

        @Override
        public void onRequestCode(BaseCodeView dialog) {
            // expectedPhone is stored before the format check, so even an invalid number replaces
            // the previous one.
            expectedPhone = phoneEdit.getText().toString().trim(); // 获取预发送手机号
            if (!SpannableUtil.isPhone(expectedPhone)) { // 检验手机号合法性
                ToastUtil.showToast("请输入正确的手机号");
                return;
            }
            codeView.setCommpatId(patient.id); // 设置就诊人ID
            // The code is sent for the current record id, set just before, to the number save will
            // later require.
            codeView.sendCode(expectedPhone, 8); // 进行验证码发送，参数手机号，状态编号
        }

        @Override
        public void onCountDown(int remainSeconds) {

        }

        @Override
        public void onVerifyResult(boolean isOk, Object obj) {

        }
    }

    /**
     * 根据身份证信息进行数据填充
     * @param text 身份证信息
     */
    private void fillFromIdCard(String text) {
        // Only a valid number under the "CN" type fills the details. Otherwise the current values
        // are left as they are.
        if (selectedCertificate != null) { // 检验选择证件类型是否存在
            if ("CN".equals(selectedCertificate.cardType)) { // 检验证件类型是否为中国身份证
                if (IdCardUtil.isIdCard(text)) { // 判断身份证信息是否满足格式
                    infoLayout.setVisibility(View.VISIBLE); // 显示信息布局
                    gender = GenderAvatarUtil.textToGender(IdCardUtil.getGender(text)); // 获取对应性别
                    age = IdCardUtil.getAge(text); // 获取计算年龄
                    StringBuilder builder = new StringBuilder(IdCardUtil.getBirthday(text));
                    // Inserting at 4 and then at 7 (the 7 counts the first dash) turns yyyyMMdd
                    // into yyyy-MM-dd.
                    builder.insert(4, "-"); // 年份后添加-
                    builder.insert(7, "-"); // 月份后添加-
                    birthday = builder.toString(); // 获得生日日期
                    genderView.setText(IdCardUtil.getGender(text)); // 显示性别
                    ageView.setText(age + "岁"); // 显示年龄+岁
                    birthView.setText(builder.toString()); // 显示生日
                }
            }
        }
    }

    /**
     * 初始化日期选择回调
     */
    private void initDatePicker() {
        // 实例化日期选择弹窗
        datePicker = new DatePickerPopup(this, new DatePickCallback());
        // Shows year, month and day but not the time. The picker is built only in mode 2, the only
        // mode whose birthday view has a click listener.
        datePicker.setYearVisible(true); // 选择年
        datePicker.setMonthVisible(true); // 选择月
        datePicker.setDayVisible(true); // 选择日
        datePicker.setTimeVisible(false); // 选择时间
    }

}
