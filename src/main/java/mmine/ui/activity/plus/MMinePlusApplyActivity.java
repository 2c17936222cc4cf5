/*
 * Lets the user apply for an extra follow-up appointment slot with one doctor. onCreate fills the
 * doctor card from the intent's "bean" extra and the patient card from the application's current
 * user, then registers for EventBus events. Identity-card callbacks, the patient popup and events
 * all pass through showPatient, which sets selectedPatient. The bar action runs option, which
 * needs no pending upload, a selected patient and a long enough description before it sends
 * PlusApplyTask. onBack handles both the patient list and the submit result.
 */
package mmine.ui.activity.plus;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.utile.other.SpannableUtil;

import mmine.R;
import mmine.net.task.IllPatTask;
import mmine.net.task.plus.PlusApplyTask;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.view.EditLinearLayout;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.PatRefreshEvent;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.dialog.LoadingDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.activity.cards.CardAddActivity;
import lorrizo.ui.popup.PatSelectPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请复诊加号
 */
public class MMinePlusApplyActivity extends ImagePickActivity {

    private ScrollView scrollView;
    private RelativeLayout docRootLayout;
    private ImageView docAvatar;
    private ImageView arrowRight;
    private RelativeLayout docInfoLayout;
    private TextView docNameText;
    private TextView docTitleText;
    private TextView hospitalText;
    private TextView officeText;
    private EditLinearLayout editLayout;
    private TextView patCutText;
    private TextView patNameText;
    private TextView patNumberText;
    private TextView patPhoneText;
    private TextView patAgeText;
    private TextView patSexText;
    private EditText illnessEdit;

    /**
     * Set only by showPatient, and only for a non-null patient while identityCard is non-empty;
     * while it stays null, option refuses to submit.
     */
    protected IllPatRes selectedPatient;
    /**
     * Read from the application's user once in onCreate and sent as the applicant id; later user
     * reloads replace userPat but not this field.
     */
    private String  userId;
    /**
     * Read from the "bean" extra in showDocInfo; its id is used both for the submit and for
     * opening the doctor card.
     */
    private DocRes  docRes;

    private PlusApplyTask  submitRequest;
    private IllPatTask     patientListRequest;
    protected LoadingDialog loadingDialog;
    /**
     * Built on the first patient-list result and kept, so later taps show it again without a new
     * request.
     */
    private  PatSelectPopup patientPicker;
    private  UserPat        userPat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mmine_activity_plus_apply);
        initImagesView(false);
        initViews();
        setBarColor();
        setBarBack();
        setBarTvText(1,"复诊加号");
        setBarTvText(2,"申请加号");
        initBar();

        editLayout.init();
        editLayout.setParentScrollview(scrollView);

        // Keyboard visibility changes go to KeyboardScrollListener, which scrolls the description
        // box clear of the keyboard.
        SoftKeyboardHelper helper = new SoftKeyboardHelper();
        helper.attachTo(this);
        helper.setVisibilityListener(new KeyboardScrollListener());


        // Created before any request can start, since showPatientPicker and option show it and
        // onBack dismisses it.
        loadingDialog = new LoadingDialog(this);
        showDocInfo();

        // The patient card starts from the current user's stored patient record; showPatient
        // ignores it if it is null or no identity card is known yet.
        userPat =application.getUserPat();
        userId=userPat.id;
        IllPatRes patRecord = userPat.patRecord;
        showPatient(patRecord);

        // Paired with the unregister in onDestroy, so the three subscriber methods stop getting
        // events once the screen is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * The right-hand bar text is the screen's action (申请加号): shown in the action colour.
     */
    private void initBar() {
        ((TextView) barView.findViewById(R.id.bar_right_tv)).setTextColor(0xFF0893FF);
    }

    public void initViews(){
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        docRootLayout = (RelativeLayout) findViewById(R.id.view_doc_rl);
        docAvatar = (ImageView) findViewById(R.id.doc_iv);
        arrowRight = (ImageView) findViewById(R.id.arrow_right_iv);
        docInfoLayout = (RelativeLayout) findViewById(R.id.doc_info_rl);
        docNameText = (TextView) findViewById(R.id.doc_name_tv);
        docTitleText = (TextView) findViewById(R.id.doc_work_tv);
        hospitalText = (TextView) findViewById(R.id.doc_hospital_tv);
        officeText = (TextView) findViewById(R.id.doc_office_tv);
        editLayout = (EditLinearLayout) findViewById(R.id.edit_ll);
        patCutText = (TextView) findViewById(R.id.pat_cut_tv);
        patNameText = (TextView) findViewById(R.id.pat_name_tv);
        patNumberText = (TextView) findViewById(R.id.pat_number_tv);
        patPhoneText = (TextView) findViewById(R.id.pat_phone_tv);
        patAgeText = (TextView) findViewById(R.id.pat_age_tv);
        patSexText = (TextView) findViewById(R.id.pat_sex_tv);
        illnessEdit = (EditText) findViewById(R.id.pat_ill_et);

        docRootLayout.setOnClickListener(this);
        patCutText.setOnClickListener(this);
    }

    /**
     * Returns early when the intent has no bean, leaving the doctor card as the layout defines it.
     */
    private void showDocInfo() {
        docRes = (DocRes) getObjectExtra("bean");
        if (docRes == null) return;

        // The gender-based default head is the placeholder while docAvatar loads.
        int headResId = GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender);
        ImageLoader.loadWithPlaceholder(this, docRes.docAvatar, headResId, docAvatar);

        docNameText.setText(docRes.docName);
        hospitalText.setText(docRes.hosName);
        officeText.setText(docRes.deptName);
        docTitleText.setText(docRes.docTitle);
    }

    @Override
    protected void onIdentityCardSucceed() {
        userPat =application.getUserPat();
        IllPatRes patRecord = userPat.patRecord;
        showPatient(patRecord);
    }

    /**
     * 就诊人信息
     */
    protected void showPatient(IllPatRes patient) {
        if (patient == null )
            return;
        // identityCard comes from the superclass; while it is empty the card is not filled and
        // selectedPatient keeps its previous value.
        if (TextUtils.isEmpty(identityCard))
            return;
        selectedPatient = patient;
        // Each line is a label in the first colour followed by the value in the second.
        String[] colors = new String[]{"#999999", "#333333"};
        Spanned patName = SpannableUtil.buildColorText(colors, new String[]{"姓名：", selectedPatient.commpatName});
        Spanned patNumber = SpannableUtil.buildColorText(colors, new String[]{"证件号：", selectedPatient.commpatIdcard});
        Spanned patPhone = SpannableUtil.buildColorText(colors, new String[]{"手机号码：", selectedPatient.commpatMobile});
        // Age and sex come from the ID number only when one exists; otherwise the card shows age 0
        // and an empty sex. getPatAge must then return a plain integer string, since
        // Integer.parseInt throws NumberFormatException on anything else.
        int age = 0;
        String sex = "";
        if (!TextUtils.isEmpty(selectedPatient.commpatIdcard)) {
            age = Integer.parseInt(selectedPatient.getPatAge());
            sex = selectedPatient.getPatGender();
        }
        Spanned patAge = SpannableUtil.buildColorText(colors, new String[]{"年龄：", String.valueOf(age)});
        Spanned patSex = SpannableUtil.buildColorText(colors, new String[]{"性别：", sex});
        patNameText.setText(patName);
        patNumberText.setText(patNumber);
        patPhoneText.setText(patPhone);
        patAgeText.setText(patAge);
        patSexText.setText(patSex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The identity-card check runs on every resume, including each return from another screen.
        onCheckIdentityCard();
    }

    /**
     * 设置上传参数
     */
    @Override
    protected void onUploadFinished(FileUploadTask uploadTask) {
        uploadTask.useAppointmentModule();
    }

    @Override
    protected void option() {
        if(submitRequest==null){
            submitRequest=new PlusApplyTask(this);
        }

        // Submitting is refused while any picked image is still uploading; the user must tap again
        // once uploads end.
        if (getUploadingCount() > 0) {
            ToastUtil.showToast("请稍等,图片正在上传...");
            return;
        }

        String inpatient = illnessEdit.getText().toString();


        if(selectedPatient==null){
            ToastUtil.showToast("请选择就诊人");
            return;
        }

        // The description needs at least 10 characters by String.length, so a 9-character text
        // gets the toast and 10 passes. Image paths are set before submit fills the ids and text,
        // and the dialog is shown before execute so onBack can dismiss it.
        if(!TextUtils.isEmpty(inpatient) &&inpatient.length()>=10){
            submitRequest.setImagePaths(getImagePaths());
            submitRequest.submit(docRes.id,userId,selectedPatient.id,inpatient);
            loadingDialog.show();
            submitRequest.execute();
        }else{
            ToastUtil.showToast("请输入10字以上的病情描述");
            return;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The doctor card screen is resolved by name through the application and gets the doctor
        // id as its argument.
        if (id == R.id.view_doc_rl) {
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docRes.id});
        }
        if (id == R.id.pat_cut_tv) {
            // The soft keyboard is hidden before the bottom-anchored popup appears.
            setInputMethod(false, illnessEdit);
            showPatientPicker();
        }

    }


    protected void showPatientPicker(){
        // Once the popup exists it is shown again with its current list; otherwise the patient
        // list is requested and arrives in onBack under code 702.
        if(patientPicker!=null){
            patientPicker.showCenter(Gravity.BOTTOM);
            return;
        }
        //请求网络获取数据
        if(patientListRequest==null){
            patientListRequest=new IllPatTask(this);
        }
        patientListRequest=new IllPatTask(this);
        loadingDialog.show();
        patientListRequest.request();
    }


    /**
     * 就诊人选择监听
     */
    class PatientSelectListener implements PatSelectPopup.PatSelectListener{
        @Override
        public void onPatSelected(boolean add, IllPatRes pat, int pos) {
            if(add){
                ActivityLauncher.startActivity(CardAddActivity.class);
            }else{
                showPatient(pat);
            }
        }
    }

    @Override
    public void onBack(int what, Object object, String action,String message) {
        // Dismissed first, whatever the result code.
        loadingDialog.dismiss();
        switch (what){
            //请求门诊就诊人
            case 702:
                // Code 702 carries the patient list requested by showPatientPicker; it replaces
                // the popup's list each time.
                List<IllPatRes> res=(List<IllPatRes>)object;

                if(patientPicker==null){
                    patientPicker=new PatSelectPopup(this);
                    patientPicker.setListener(new PatientSelectListener());
                }
                patientPicker.setPats(res);
                patientPicker.showCenter(Gravity.BOTTOM);

                break;
            // Code 900 is the submit result: the returned record gets the doctor and image paths,
            // the keyboard is hidden, the detail screen opens with "1" and the new record id, and
            // this screen finishes.
            case 900:
                DocPlusRes  recordRes=(DocPlusRes)object;
                recordRes.setDoc(docRes);
                recordRes.urls = getImagePaths();
                SoftKeyboardHelper.hideKeyboard(editLayout);
                ActivityLauncher.startActivity(application.getActivityClass("MMinePlusDetailActivity"),new String[]{"1",recordRes.id});
                finish();
                break;
            default:

                break;
        }
        super.onBack(what, object, action, message);
    }

    /**
     * 监听就诊人变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatRefreshEvent refreshEvent) {
        // Events aimed at another class are ignored.
        if (!refreshEvent.isTarget(getClass().getName())) return;

        // Type 1 shows the refreshed patient and, once the popup exists, writes it into position 0
        // of the popup's list.
        if (refreshEvent.type == 1) {
            showPatient(refreshEvent.data);
            if (patientPicker != null) {
                patientPicker.updatePat(0,refreshEvent.data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnBack(ActionEvent actionEvent) {
        if (!actionEvent.isTarget(getClass().getName())) return;

        userPat =application.getUserPat();
        IllPatRes patRecord = userPat.patRecord;
        showPatient(patRecord);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent actionEvent) {
        if (!actionEvent.isTarget(getClass().getName())) return;
        userPat =application.getUserPat();
        IllPatRes patRecord = userPat.patRecord;
        showPatient(patRecord);
    }

    /**
     * 监听键盘弹出，并上滑scrollview
     */
    class KeyboardScrollListener implements SoftKeyboardHelper.VisibilityListener{
        @Override
        public void onVisibilityChanged(boolean visible, int keyboardHeight) {
            if ( !visible)
                return;
            // Scrolls by the part of the keyboard that overlaps the box: on a 1920-pixel screen
            // with the box's bottom at 1500, the gap is 420, so an 800-pixel keyboard scrolls by
            // 380. A box already past the screen edge gives a gap of 0 and a scroll of the full
            // keyboard height.
            int height = getResources().getDisplayMetrics().heightPixels;
            //获取控件在窗口中的位置
            int[] location=new int[2];
            illnessEdit.getLocationInWindow(location);
            int bottom=location[1]+illnessEdit.getHeight();
            int i = height - bottom;
            if (i< 0) {
                i = 0;
            }
            int scroll_height=keyboardHeight-i;
            scrollView.smoothScrollBy(0, scroll_height);
        }
    }
}
