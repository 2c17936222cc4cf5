/*
 * Collects a certificate type and number, plus birth date and sex when they cannot be read from
 * the number, and uploads them as patient info. initApis requests the card-type list. When it
 * arrives (6200), parseCertificates selects the "CN" type, or the first entry if there is none.
 * From then on, onClick, CardNoTextWatcher and onCertificateSelected branch on
 * selectedCertificate.cardType. For "CN", a valid number fills sex and birthDate through
 * IdCardUtil; for other types the user picks them with GenderPopup and DatePickerPopup. Submit
 * validates the form and sends PatInfoUpdateApi. On 300 the returned patient becomes the
 * application's user, an ActionEvent is posted, and the activity finishes.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.api.account.PatInfoUpdateApi;
import maccount.net.res.user.UserPatDTO;

import com.common.json.JsonUtil;
import com.library.baseui.utile.other.IdCardUtil;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.GenderPopup;
import modulebase.ui.win.popup.datepicker.DateFormatter;
import modulebase.ui.win.popup.datepicker.DatePickerPopup;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 证件编辑页面
 */
public class MAccountCardEditActivity extends BaseActivity implements CertificatePopup.OnCertificateSelectedListener, GenderPopup.OnGenderSelectedListener {
    /**
     * selectedCertificate stays null until the card-type list arrives (6200). Only the card-type
     * click, submit and the ID number parsing check for null before reading cardType.
     */
    private EditText idCardEt;//证件编号
    private CertificatePopup cardTypePopup;//证件类型选择弹框
    private List<MCertificateBean> certificateList;//证件类型列表
    private MCertificateBean selectedCertificate;//选中证件类型

    private TextView submitBtn;//提交按钮
    private TextView cardTypeTv;//证件类型
    private TextView cardTypeTextTv;//证件类型文字提示

    private String idCard;//证件编号

    //自动输入部分
    private LinearLayout patInfoLayout;//性别等
    private TextView birthTv;//生日
    /**
     * birthDate is either built from the ID number's birthday with dashes inserted, or formatted
     * by DateFormatter from the picker. It is cleared to empty when a non-CN type is chosen.
     */
    private String birthDate;//用户生日

    private DatePickerPopup datePicker;//生日选择控件
    private TextView sexTv;//性别
    private GenderPopup sexPopup;//性别选择弹框
    /**
     * sex holds the value returned by GenderAvatarUtil.textToGender, not the displayed text; that
     * converted value is what submit sends.
     */
    private String sex;

    //网络请求
    private PatInfoUpdateApi cardApi;
    private SysCommentRequest patApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_card_edit);

        setBarBack();
        setBarColor();
        setBarTvText(1,"完善个人资料");

        initViews();
        // initViews runs before the request is started because the 6200 result writes to
        // cardTypeTextTv and reads the card views.
        initApis();
    }

    private void initApis() {
        cardApi=new PatInfoUpdateApi(this);
        patApi=new SysCommentRequest(this);
        // This selects the card-type list as what the request loads; the list comes back in onBack
        // as id 6200, and 6301 is handled as a load error.
        patApi.setKeySysCardType();
        patApi.request();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        idCardEt = (EditText) findViewById(R.id.id_card_et);
        // The watcher is attached before any type is loaded; parseCardInfo returns early while
        // selectedCertificate is null, so typing during loading has no effect.
        idCardEt.addTextChangedListener(new CardNoTextWatcher());
        submitBtn = (TextView) findViewById(R.id.submit_in_button);
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        cardTypeTextTv = (TextView) findViewById(R.id.card_type_text_tv);

        //点击事件
        submitBtn.setOnClickListener(this);
        cardTypeTv.setOnClickListener(this);

        //自动输入信息部分
        patInfoLayout = (LinearLayout) findViewById(R.id.ll_pat_info);
        // The section stays hidden until a valid CN number is entered or a non-CN type is
        // selected.
        patInfoLayout.setVisibility(View.GONE);
        birthTv = (TextView) findViewById(R.id.pat_birth_tv);
        sexTv = (TextView) findViewById(R.id.pat_sex_tv);
        birthTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        initDatePicker();
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        datePicker = new DatePickerPopup(this, new BirthDateSelectListener());
        datePicker.setDayVisible(true);
        datePicker.setTimeVisible(false);
        datePicker.setTimeVisible(false);
        datePicker.setTimeVisible(false);
    }

    @Override
    protected void onClick(int id) {
        //点击提交
        if (id == R.id.submit_in_button){
            idCard = idCardEt.getText().toString();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtil.showToast("请输入证件号码");
                return;
            }
            if (selectedCertificate == null) {
                ToastUtil.showToast("获取证件类型失败");
                return;
            }
            // For CN, sex and birthDate were already derived by parseCardInfo, so only the number
            // is checked. Other types require both fields to have been picked by hand.
            if ("CN".equals(selectedCertificate.cardType)) {
                boolean isCard = IdCardUtil.isIdCard(idCard);
                if (!isCard) {
                    ToastUtil.showToast("身份证填写错误");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(birthDate)) {
                    ToastUtil.showToast("请选择出生日期");
                    return;
                }

                if (TextUtils.isEmpty(sex)) {
                    ToastUtil.showToast("请选择性别");
                    return;
                }
            }
            // sex and birthDate are sent as they stand; with a CN type they come from the last
            // valid number parsed. The dialog shown next is closed in onBack on 300 or 301.
            cardApi.updatePatInfo(idCard, selectedCertificate.cardType, sex, birthDate);
            cardApi.request();
            dialogShow();
        }
        //点击证件类型
        else if (id == R.id.card_type_tv){
            // The type popup cannot open until the card-type list has loaded and a default has
            // been chosen.
            if (selectedCertificate == null) {
                ToastUtil.showToast("获取证件类型失败");
                return;
            }
            SoftKeyboardHelper.hideKeyboard(idCardEt);
            if (cardTypePopup == null) {
                cardTypePopup = new CertificatePopup(this);
                cardTypePopup.setOnCertificateSelectedListener(this);
            }
            // The current cardType is passed along with the list, so the popup opens against the
            // type already selected.
            cardTypePopup.setCertificates(certificateList, selectedCertificate.cardType);
            cardTypePopup.showCenter(Gravity.BOTTOM);
        }
        //出生日期选择
        else if (id == R.id.pat_birth_tv){
            // For CN the birth date comes from the ID number, so the picker only opens for other
            // types.
            if (!"CN".equals(selectedCertificate.cardType)) {
                datePicker.show();
            }
        }
        //性别
        else if (id == R.id.pat_sex_tv){
            // As with the birth date, sex is only chosen by hand for non-CN types.
            if (!"CN".equals(selectedCertificate.cardType)) {
                if (sexPopup == null) {
                    sexPopup = new GenderPopup(this);
                    sexPopup.setOnGenderSelectedListener(this);
                }
                sexPopup.showCenter(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onGenderSelected(String sexStr) {
        sexTv.setText(sexStr);
        sex = GenderAvatarUtil.textToGender(sexStr);
    }

    /**
     * 自动填充证件输入信息
     */
    private void parseCardInfo(String cardNo) {
        if (selectedCertificate == null) {
            return;
        }
        // parseCardInfo runs on every keystroke. A partial CN number hides the section, but keeps
        // any sex and birthDate derived earlier.
        if ("CN".equals(selectedCertificate.cardType)) {
            boolean isCard = IdCardUtil.isIdCard(cardNo);
            if (isCard) {
                patInfoLayout.setVisibility(View.VISIBLE);
                sex = GenderAvatarUtil.textToGender(IdCardUtil.getGender(cardNo));
                StringBuilder sb = new StringBuilder(IdCardUtil.getBirthday(cardNo));
                // Example: a birthday of "19900102" becomes "1990-0102" after the first insert.
                // Index 7 already accounts for that dash, so the second insert gives "1990-01-02".
                sb.insert(4, '-');
                sb.insert(7, '-');
                birthDate = sb.toString();
                sexTv.setText(IdCardUtil.getGender(cardNo));
                birthTv.setText(sb.toString());
            } else {
                patInfoLayout.setVisibility(View.GONE);
            }
        } else {
            // For non-CN types the section is always shown, so the user can pick the birth date
            // and sex.
            patInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCertificateSelected(MCertificateBean certificate) {
        selectedCertificate = certificate;
        cardTypeTextTv.setText("请填写您的" + certificate.cardName);
        //根据证件号码自动填充
        if ("CN".equals(certificate.cardType)) {
            // Switching back to CN re-parses the number already typed, so the derived fields match
            // it without another keystroke.
            parseCardInfo(idCardEt.getText().toString());
        } else {
            //显示自动填充信息
            patInfoLayout.setVisibility(View.VISIBLE);
            // Values derived from a CN number are cleared here, so they are not submitted under a
            // different type.
            sex = "";
            birthDate = "";
            sexTv.setText("");
            birthTv.setText("");
        }
    }

    @Override
    public void onBack(int id, Object result, String error, String msg) {
        switch (id){
            case 6200:
                //加载证件类型结果
                parseCertificates((String) result);
                loadingSucceed();
                break;
            case 300:
                //上传成功
                UserPatDTO r=(UserPatDTO)result;
                r.setPatIdCard();
                UserPat userPat = r.pat;
                userPat.patRecord=r.userCommonPatVo;
                application.setUserPat(userPat);
                // The event is posted after the new patient is set on application, so receivers
                // that refresh from it see the update.
                sendRefreshEvent();
                dialogDismiss();
                finish();
                break;
            case 6301:
                //加载异常
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            // 301 only closes the submit dialog; the form keeps its values for another attempt.
            case 301:
                dialogDismiss();
                break;
        }
        super.onBack(id, result, error, msg);
    }

    private void parseCertificates(String result) {
        certificateList = JsonUtil.fromJson(result, ArrayList.class, MCertificateBean.class);
        // For a null or empty list, selectedCertificate stays null, so the submit and type-click
        // checks keep showing the load-failure toast.
        if (certificateList == null || certificateList.size() == 0){return;}
        //默认选中国大陆身份证
        for (int i = 0; i < certificateList.size(); i++) {
            if ("CN".equals(certificateList.get(i).cardType)) {
                selectedCertificate = certificateList.get(i);
                break;
            } else {
                if (i == certificateList.size() - 1) {
                    selectedCertificate = certificateList.get(0);
                }
            }
        }
        cardTypeTextTv.setText("请填写您的" + selectedCertificate.cardName);
    }
    //出生日期选择
    private class BirthDateSelectListener implements DatePickerPopup.OnDateSelectedListener {
        @Override
        public void onDateSelected( long timeMillis) {
            birthDate = DateFormatter.format(timeMillis, false);
            birthTv.setText(birthDate);
        }
    }

    /**
     * 监听身份证输入框
     */
    class CardNoTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String cardNo=s.toString();
            parseCardInfo(cardNo);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selected state only tracks whether the field has text; onClick still runs its
            // own validation whatever this state is.
            if (s.toString().length()>0){
                submitBtn.setSelected(true);
            }else {
                submitBtn.setSelected(false);
            }
        }
    }

    /**
     * 发送界面刷新消息
     */
    public void sendRefreshEvent() {
        ActionEvent actionEvent = new ActionEvent();
        actionEvent.code = 10;
        actionEvent.setTargets("MAccountUserDataActivity",
                "MDocConsultQuickActivity",
                "MinePage",
                "CardDetailsActivity",
                "CardsActivity",
                "CopyApplyActivity");
        EventBus.getDefault().post(actionEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // datePicker is created in initViews during onCreate, so it is present here to be
        // dismissed.
        datePicker.dismiss();
    }
}
