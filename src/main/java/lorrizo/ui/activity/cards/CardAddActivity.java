/*
 * Collects a new patient's details, checks them, confirms the phone number with a verification
 * code, submits them, and then notifies other screens about the added patient. On start the
 * existing patients load first (tag 702) and their ID numbers are kept for duplicate checks. Only
 * after that are the certificate types requested (tag 6200), which sets selectedCertificate; most
 * handlers read selectedCertificate.cardType, so they need that list loaded. For the "CN" type,
 * birth date, age and gender come from the ID number; for other types the user picks them, or a
 * photo scan fills them. Submission runs option(), then buildRequest(), then the code check in
 * CodeRequestCallback, then cardAddTask, whose tag 100 reply posts a refresh event and closes the
 * screen.
 */
package lorrizo.ui.activity.cards;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import res.card.R;
import com.common.json.JsonUtil;
import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.IdCardUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.code.BaseCodeView;
import com.mocr.net.manager.ocr.CardOcrTask;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.GenderPopup;
import modulebase.ui.win.popup.datepicker.DateFormatter;
import modulebase.ui.win.popup.datepicker.DatePickerPopup;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.req.cards.CardAddReq;
import lorrizo.net.visit.card.CardAddTask;
import mmine.net.task.IllPatTask;
import org.greenrobot.eventbus.EventBus;

/**
 * describe:就诊人
 */
public class CardAddActivity extends ImagePickActivity implements CertificatePopup.OnCertificateSelectedListener, GenderPopup.OnGenderSelectedListener {

    /**
     * Guardian section; its visibility, together with adult, decides whether buildRequest demands
     * a guardian phone. It is shown for an age under 15 and hidden for non-"CN" types.
     */
    private LinearLayout guardianLayout;
    EditText patNameEdit, idcardEdit;
    private TextView cardTypeTv, birthTv;
    private LinearLayout patInfoLayout;
    private LinearLayout scanningLayout;
    TextView ageTv, sexTv;
    private TextView scanningTv, scanIdTv;
    private ImageLoadingView scanningImage;
    EditText phoneEdit, codeEdit;
    private EditText guardianNameEdit,guardianIdcardEdit,guardianPhoneEdit;
    private VerificationCodeView codeView;

    private IllPatTask visitLoader;
    /**
     * Built in option() and kept until onVerifyResult adds the code's cid and submits it, so it
     * must outlive the asynchronous code check.
     */
    private CardAddReq request;
    private CardAddTask cardAddTask;
    private CardOcrTask ocrRequest;
    private CertificatePopup cardTypePopup;
    private SysCommentRequest sysCommentRequest;
    /**
     * Certificate types parsed from the tag 6200 reply; handed to the type popup each time it
     * opens.
     */
    private List<MCertificateBean> certificates;
    /**
     * Current certificate type, set by parseCertificates or onCertificateSelected; the code below
     * reads it directly, so it must be set before the user validates, types a number or scans.
     */
    private MCertificateBean selectedCertificate;
    private DatePickerPopup datePicker;
    private GenderPopup sexPopup;
    /**
     * Starts false and only onTextChanged sets it true, so the guardian phone is required, while the
     * guardian section is shown, until a valid ID card number of age 15 or more has been typed.
     */
    private boolean adult = false;

    /**
     * Values sent only for non-"CN" types; filled by the date picker, gender popup, fillPatient or
     * fillFromIdcard, and cleared when a non-"CN" type is chosen so the user must pick again.
     */
    private String age, gender, birthday;
    private IllPatRes patRes;
    //已添加的就诊人身份证号
    private List<String> addedIdcards = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_add, true);
        setBarColor(); 
        setBarBack();
        setBarTvText(1, "添加就诊人");
        setBarTvText(2, 0xFF0893FF, "添加");
        initViews();
        initRequests();
    }

    /**
     * Creates the tasks and prepares the certificate-type request, which is sent only later, from
     * the tag 702 reply to the patient list loaded by doRequest.
     */
    private void initRequests() {
        cardAddTask = new CardAddTask(this);
        visitLoader = new IllPatTask(this);
        sysCommentRequest = new SysCommentRequest(this);
        sysCommentRequest.setKeySysCardType();
        doRequest();
    }

    private void initViews() {

        guardianLayout = (LinearLayout) findViewById(R.id.guardian_ll);

        patNameEdit = (EditText) findViewById(R.id.pat_name_et);

        cardTypeTv = (TextView) findViewById(R.id.pat_card_type_tv);
        idcardEdit = (EditText) findViewById(R.id.pat_idcard_et);
        ageTv = (TextView) findViewById(R.id.pat_age_tv);
        birthTv = (TextView) findViewById(R.id.pat_birth_tv);
        sexTv = (TextView) findViewById(R.id.pat_sex_tv);
        phoneEdit = (EditText) findViewById(R.id.pat_phone_et);
        codeEdit = (EditText) findViewById(R.id.pat_code_et);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);

        // Patient details start hidden; they appear once a valid "CN" number, a non-"CN" type or a
        // scan supplies them.
        patInfoLayout = (LinearLayout) findViewById(R.id.pat_info_ll);
        patInfoLayout.setVisibility(View.GONE);
        scanningLayout = (LinearLayout) findViewById(R.id.scanning_ll);
        scanningLayout.setVisibility(View.GONE);

        scanningTv = (TextView)findViewById(R.id.scanning_tv);
        scanIdTv = (TextView)findViewById(R.id.scan_id_tv);
        scanningImage = (ImageLoadingView) findViewById(R.id.scanning_iv);

        guardianNameEdit= (EditText) findViewById(R.id.guardian_name_ed);
        guardianIdcardEdit = (EditText) findViewById(R.id.guardian_idcard_ed);
        guardianPhoneEdit = (EditText) findViewById(R.id.guardian_tell_ed);


        scanningImage.setOnClickListener(this);
        scanIdTv.setOnClickListener(this);
        scanningTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        birthTv.setOnClickListener(this);
        cardTypeTv.setOnClickListener(this);

        // Three colored pieces form the scan prompt, with the middle phrase highlighted.
        Spanned span = SpannableUtil.buildColorText(
                new String[]{"#333333", "#0893FF", "#333333"},
                new String[]{"选择照片证件", "人像面", "照片\n智能识别信息"});
        scanningTv.setText(span);

        idcardEdit.addTextChangedListener(new BaseSearchBar());

        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF999999});
        // The code view asks CodeRequestCallback to send a code and reports verification results
        // back to it.
        codeView.setOnRequestCode(new CodeRequestCallback());

        //日期选择
        initDatePicker();
    }

    @Override
    protected void doRequest() {
        visitLoader.request();
    }


    @Override
    protected void option() {
        // Validation happens first; the code is then verified, and only a successful verification
        // submits the request in CodeRequestCallback.onVerifyResult.
        request = buildRequest();
        if (request == null) {
            return;
        }
        dialogShow();
        codeView.sendPhoneCode(request.captcha);
    }

    /**
     * 构建新增就诊人的请求参数
     */
    public CardAddReq buildRequest() {
        // Checks the fields in a fixed order and stops at the first failure with a toast and null,
        // so option() sends nothing; a valid name, number and phone with an empty code field fails
        // only at the code check.
        CardAddReq request = new CardAddReq();
        String name = patNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return null;
        }
        request.commpatName = name;
        String idCard = idcardEdit.getText().toString();
        // For "CN" only the number is checked, against the ID format and against the numbers from
        // tag 702, and gender, age and birth date are not put in the request; other types skip
        // both checks but need a picked birth date and gender.
        if ("CN".equals(selectedCertificate.cardType)) {
            if (!IdCardUtil.isIdCard(idCard)) {
                ToastUtil.showToast("请输入正确的身份证号");
                return null;
            }
            if (addedIdcards.contains(idCard)) {
                ToastUtil.showToast("该证件号已添加");
                return null;
            }
        } else {
            if (TextUtils.isEmpty(birthday)) {
                ToastUtil.showToast("请选择出生日期");
                return null;
            }
            if (TextUtils.isEmpty(gender)) {
                ToastUtil.showToast("请选择性别");
                return null;
            }
            request.commpatGender = gender;
            request.commpatAge = age;
            request.commpatBirthday = birthday;
        }
        request.commpatIdcard = idCard;
        request.commpatIdcardType = selectedCertificate.cardType;
        if (!SpannableUtil.isPhone(phoneEdit.getText().toString())) {
            ToastUtil.showToast("请输入正确的手机号");
            return null;
        }
        // 监护人信息验证
        if(!adult && guardianLayout.getVisibility() == View.VISIBLE){
            // Only when the section is visible and the last typed "CN" number did not give age 15
            // or more; for non-"CN" types the section is hidden, so this check is skipped.
            if(!SpannableUtil.isPhone(guardianPhoneEdit.getText().toString().trim())){
                ToastUtil.showToast("请输入正确的监护人联系电话");
                return null;
            }
        }

        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return null;
        }

        //监护人信息
        if (!"".equals(ageTv.getText().toString())) {
            // Guardian fields are copied whenever the shown age parses below 15, even if the phone
            // check above was skipped: "14" copies them and "15" does not. A blank age text skips
            // this.
            if (Integer.parseInt(ageTv.getText().toString()) < 15) {
                    request.guarderName = guardianNameEdit.getText().toString().trim();
                    request.guarderIdcard = guardianIdcardEdit.getText().toString().trim();
                    request.guarderMobile = guardianPhoneEdit.getText().toString().trim();
            }
        }

        request.captcha = code;
        return request;

    }

    @Override
    public void onBack(int tag, Object data, String desc, String code) {
        // The progress dialog is dismissed for every reply before the tag is handled, and
        // super.onBack runs after each case.
        dialogDismiss();
        switch (tag){
            case 100:
                patRes = (IllPatRes) data;
                // Other screens are notified before this one closes.
                notifyPatAdded(patRes);
                finish();
                break;
            case 702:
                List<IllPatRes> pats = (List<IllPatRes>) data;
                IllPatRes patRes;
                // These numbers feed the duplicate checks in buildRequest and onTextChanged.
                for (int i = 0; i < pats.size(); i++) {
                    patRes = pats.get(i);
                    addedIdcards.add(patRes.commpatIdcard);
                }
                // Certificate types are requested only after the patient list arrives, so
                // loadingSucceed comes with tag 6200.
                sysCommentRequest.request();
                break;
            case 6200:
                parseCertificates((String) data);
                loadingSucceed();
                break;
            case 6301:
                ToastUtil.showToast(desc);
                loadingFailed();
                break;
            case 133:
                ToastUtil.showToast(desc);
                break;
            case 703:
                loadingFailed();
                break;
            case 132:
                fillPatient((IllPatRes) data);
                break;
        }
        super.onBack(tag, data, desc, code);
    }

    private void parseCertificates(String json) {
        certificates = (List) JsonUtil.fromJson(json, ArrayList.class, MCertificateBean.class);
        // An empty or unparsable list returns before selectedCertificate or the label is set.
        if (certificates == null || certificates.size() == 0) return;
        // Takes the first "CN" entry; if the loop reaches the last entry without one, the first
        // entry is used, so types [A, B] select A.
        for (int i = 0; i < certificates.size(); i++) {
            if ("CN".equals(certificates.get(i).cardType)) {
                selectedCertificate = certificates.get(i);
                break;
            } else if (i == certificates.size() - 1) {
                selectedCertificate = certificates.get(0);
            }
        }
        cardTypeTv.setText(selectedCertificate.cardName);
    }

    /**
     * 添加就诊人后通知
     */
    public void notifyPatAdded(IllPatRes patRes) {
        // The event carries the new patient with type 1 and is addressed to screens given by name
        // and to CardsActivity by class.
        RefreshEvent2 event2 = new RefreshEvent2();
        event2.setTargets("MDocConsultQuickActivity", "HospitaliPatQueryActivity",
                "HosRegisterConfirmActivity", "MRoomRegisterConfirmActivity",
                "PrescriptionPatActivity", "MMinePlusApplyActivity",
                "MDocHomePage", "MMineRecordsActivity");

        event2.setTargets(CardsActivity.class);
        //传递添加后的就诊人信息
        event2.data = patRes;
        event2.type = 1;
        EventBus.getDefault().post(event2);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Acts only for the "CN" type and a number that passes IdCardUtil.isIdCard and is longer
        // than 15 characters; other input leaves the views unchanged.
        if ("CN".equals(selectedCertificate.cardType)
                && IdCardUtil.isIdCard(s.toString())
                && s.toString().length() > 15) {
            patInfoLayout.setVisibility(View.VISIBLE);
            // Dashes go after the year and month, so "YYYYMMDD" becomes "YYYY-MMDD" and then
            // "YYYY-MM-DD".
            StringBuilder builder = new StringBuilder(IdCardUtil.getBirthday(s.toString()));
            builder.insert(4, "-");
            builder.insert(7, "-");
            birthTv.setText(builder);
            ageTv.setText(IdCardUtil.getAge(s.toString()));
            // Only the views change here; the age, gender and birthday fields stay as they were,
            // since the request does not send them for "CN".
            sexTv.setText(IdCardUtil.getGender(s.toString()));
            if (addedIdcards.contains(s.toString())) {
                // Only a warning; buildRequest is what rejects the duplicate.
                ToastUtil.showToast("该证件号已添加");
            }

            // The only place adult changes: age 14 shows the guardian section, and 15 hides it.
            if(Integer.parseInt(IdCardUtil.getAge(s.toString()))<15){
                adult=false;
                guardianLayout.setVisibility(View.VISIBLE);//儿童显示监护人
            }else {
                adult=true;
                guardianLayout.setVisibility(View.GONE);//成人隐藏监护人
            }
        }
    }

    @Override
    protected void onClick(int vId) {
        super.onClick(vId);
        // All three scan controls open the same photo source popup.
        if (vId == R.id.scanning_tv || vId == R.id.scanning_iv || vId == R.id.scan_id_tv) {
            showPhotoPopup();
            showPopupMessage("选择照片");
        } else if (vId == R.id.pat_card_type_tv) {
            SoftKeyboardHelper.hideKeyboard(cardTypeTv);
            if (cardTypePopup == null) {
                cardTypePopup = new CertificatePopup(this);
                cardTypePopup.setOnCertificateSelectedListener(this);
            }
            // The popup gets the list and the current type each time it opens, so it reflects the
            // latest tag 6200 reply.
            cardTypePopup.setCertificates(certificates, selectedCertificate.cardType);
            cardTypePopup.showCenter(Gravity.BOTTOM);
        } else if (vId == R.id.pat_birth_tv) {
            // For "CN", birth date and gender come from the number, so their pickers open only for
            // other types.
            if (!"CN".equals(selectedCertificate.cardType)) {
                datePicker.show();
            }
        } else if (vId == R.id.pat_sex_tv) {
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
    public void onGenderSelected(String gender) {
        sexTv.setText(gender);
        // The display text stays in the view, and its converted form is stored for the request.
        this.gender = GenderAvatarUtil.textToGender(gender);
    }

    @Override
    public void onCertificateSelected(MCertificateBean certificateEntity) {
        this.selectedCertificate = certificateEntity;
        cardTypeTv.setText(certificateEntity.cardName);
        scanningImage.setImageResource(R.drawable.mpat_idcard);
        // Clearing the number drops data entered under the previous type.
        idcardEdit.setText("");

        if ("CN".equals(certificateEntity.cardType)) {
            if (idcardEdit.getText().toString().length()>15){
                fillFromIdcard(idcardEdit.getText().toString());
            }
            // Only "CN" offers the ID scan link.
            scanIdTv.setVisibility(View.VISIBLE);
            patInfoLayout.setVisibility(View.GONE);
        } else {
            scanIdTv.setVisibility(View.GONE);
            patInfoLayout.setVisibility(View.VISIBLE);
            // Resetting these makes buildRequest demand a fresh birth date and gender; hiding the
            // guardian section below also skips the guardian phone check.
            gender = "";
            age = "";
            birthday = "";
            //证件类型不是身份证，监护人不显示
            guardianLayout.setVisibility(View.GONE);
            ageTv.setText("未知");
            sexTv.setText("请选择性别");
            birthTv.setText("请选择出生日期");
        }
    }

    private void initDatePicker() {
        datePicker = new DatePickerPopup(this, new DatePickCallback());
        // The whole birth date is picked; the age below is worked out from the year alone.
        datePicker.setYearVisible(true);
        datePicker.setMonthVisible(true);
        datePicker.setDayVisible(true);
        // Time of day is hidden, so only a date is returned.
        datePicker.setTimeVisible(false);
    }

    @Override
    public void takePhoto() {
        getMediaPicker().openCamera();
    }

    @Override
    public void pickFromAlbum() {
        getMediaPicker().open(1, null);
    }

    @Override
    protected void onMediaPicked(List<MediaEntity> mediaEntities) {
        // Only the first picked item is used.
        File imageFile = new File(mediaEntities.get(0).filePathSource);
        recognizeImage(imageFile);
    }

    private void recognizeImage(File file) {
        if (file == null || !file.exists()) return;
        // The preview is requested before decoding, so a file that then fails to decode is still
        // shown.
        ImageLoader.loadRounded(this, file.getAbsolutePath(), R.drawable.mpat_idcard, scanningImage.getImageView());
        Bitmap bitmap = BitmapUtils.decodeSampled(file.getAbsolutePath());
        // A file that is not a picture is ignored too.
        if (bitmap == null) return;
        String imgBase64 = BitmapUtils.encodeBase64(bitmap);

        // One OCR task is created lazily and reused for later scans; each scan is sent
        // Base64-encoded with the current certificate type.
        if (ocrRequest == null) {
            ocrRequest = new CardOcrTask(this);
        }
        ocrRequest.submit(selectedCertificate.cardType, imgBase64);
        ocrRequest.request();
        scanningImage.setBackgroundResource(0);
        // The dialog is dismissed by onBack when a reply arrives.
        dialogShow();
    }

    /**
     * 识别证件信息
     */
    public void fillPatient(IllPatRes patRes) {

        // Fills both the stored request values and the views from a recognized patient.
        age = patRes.getPatAge();
        gender = GenderAvatarUtil.textToGender(patRes.getPatGender());
        birthday = DateUtil.formatDate(patRes.commpatBirthday, DateUtil.DATE_FORMAT);

        idcardEdit.setText(patRes.commpatIdcard);

        patNameEdit.setText(patRes.commpatName);
        sexTv.setText(patRes.getPatGender());
        ageTv.setText(age);
        birthTv.setText(birthday);

        patInfoLayout.setVisibility(View.VISIBLE);

        // Shows the guardian section below age 15 but leaves adult unchanged; the age text must be
        // numeric.
        if(Integer.parseInt(age)<15){
            guardianLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fillFromIdcard(String idcardNum) {
        // Same parsing as onTextChanged, but it also stores gender, age and birthday; with a
        // non-"CN" type or an invalid number it does nothing.
        if (selectedCertificate != null
                && "CN".equals(selectedCertificate.cardType)
                && IdCardUtil.isIdCard(idcardNum)) {
            patInfoLayout.setVisibility(View.VISIBLE);
            gender = GenderAvatarUtil.textToGender(IdCardUtil.getGender(idcardNum));
            age = IdCardUtil.getAge(idcardNum);
            StringBuilder builder = new StringBuilder(IdCardUtil.getBirthday(idcardNum));
            builder.insert(4, "-");
            builder.insert(7, "-");
            birthday = builder.toString();

            sexTv.setText(IdCardUtil.getGender(idcardNum));
            ageTv.setText(age);
            birthTv.setText(builder.toString());
        }
    }

    private class DatePickCallback implements DatePickerPopup.OnDateSelectedListener {

        @Override
        public void onDateSelected(long milliseconds) {
            // The formatter's text is both displayed and stored as the birthday.
            birthday = DateFormatter.format(milliseconds, false);

            //设置出生日期
            birthTv.setText(birthday);

            //自动设置年龄
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Age is the current year minus the year in the first four characters of the shown
            // date, so month and day are ignored: a birthday still ahead this year already counts
            // the full year.
            int birthYear = Integer.parseInt(birthTv.getText().toString().substring(0, 4));
            age = String.valueOf(year - birthYear);
            ageTv.setText(age);

        }

    }

    class CodeRequestCallback implements BaseCodeView.OnRequestCodeListener {

        @Override
        public void onRequestCode(BaseCodeView codeDialog) {
            // Validates the phone before asking the code view to send a code to it.
            String pohone = phoneEdit.getText().toString().trim();
            if (!SpannableUtil.isPhone(pohone)) {
                ToastUtil.showToast("请输入正确的手机号");
                return;
            }
            codeView.sendCode(pohone, 7);
        }

        @Override
        public void onVerifyResult(boolean succeed, Object result) {
            // A failed check only closes the dialog; the built request is kept but not sent.
            if (!succeed) {
                dialogDismiss();
                return;
            }
            // The cid from the code view is attached before the add request is sent.
            request.cid = codeView.getCodeCid();
            cardAddTask.setParams(request);
            cardAddTask.request();

        }

        @Override
        public void onCountDown(int second) {

        }

    }
}
