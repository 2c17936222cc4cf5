/*
 * Shows one 加号 record read-only. The consult id from the intent is given to PlusDetailRequest, and
 * the 300 result fills the remark, status, illness, patient and doctor sections. onCreate sets
 * needNotify from "arg2" and then calls onNewIntent, which can switch it back on for push
 * launches, so the first launch and a reused instance share one load path. After a load with
 * needNotify set, it lowers the outpatient count and posts a TagEvent to MMinePlusActivity, then
 * clears the flag so later reloads do not repeat this. How back navigation behaves depends on
 * "source" and on whether this is the task root.
 */
package mmine.ui.activity.plus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.manager.plus.PlusDetailRequest;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.event.TagEvent;
import mmine.ui.view.EditLinearLayout;

import com.library.baseui.utile.other.SpannableUtil;

import modulebase.db.newmsg.NewMsgService;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.images.ImagePath;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的-加号  历史更新
 */
public class MMInePlusDetailActivity extends ImagePickActivity {

    /**
     * Created once in onCreate; onNewIntent sets its consult id before every request.
     */
    private PlusDetailRequest detailRequest;
    /**
     * Taken from "consultId" when a "push" extra is present and from "arg1" otherwise; it is also
     * used to clear the notification and as the TagEvent value.
     */
    private String consultId;

    // 滑动
    private ScrollView scrollView;

    // 加号备注信息
    private LinearLayout remarkLayout;
    private TextView remarkTv;

    // 医生信息
    private RelativeLayout docLayout;
    private ImageView docAvatarIv;
    private ImageView arrowRightIv;
    private RelativeLayout docInfoLayout;
    private TextView docNameTv;
    private TextView docWorkTv;
    private TextView docHospitalTv;
    private TextView docOfficeTv;
    /**
     * Assigned only in showDoc, so the doctor-card click does nothing until the first load
     * succeeds.
     */
    private DocRes doc;

    // 病人数据部分
    private EditLinearLayout editLayout;
    private TextView patCutTv;
    private TextView patNameTv;
    private TextView patNumberTv;
    private TextView patPhoneTv;
    private TextView patAgeTv;
    private TextView patSexTv;


    private TextView patIllTv;              // “病情”文本
    private EditText patIllEt;              // 具体的病情描述，不可编辑
    private ImagesLayout imagesLayout;      // 病历照片

    // 加号状态UI
    private ImageView plusStateIv;
    private TextView plusStateTv;
    private TextView plusStateTextTv;

    //更新字段信息
    private DocPlusRes plusRes;


    // 来源，为"1"时返回主页
    private String source;
    // 是否需要减少未读计数并通知加号列表
    private boolean needNotify = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_plus_update_detail);

        initViews();
        initImagesView(true);
        setBarColor();
        setBarTvText(1, "我的加号");
        setBarBack();
        source = getStringExtra("arg0");
        String isPush = getStringExtra("arg2");
        // Only the exact string "true" turns notification on here; any other value or a missing
        // extra turns it off, though onNewIntent can still turn it on for push launches.
        if ("true".equals(isPush)) {
            needNotify = true;
        } else {
            needNotify = false;
        }
        detailRequest = new PlusDetailRequest(this);
        // Calling onNewIntent directly gives the first launch the same extra parsing and loading
        // as intents delivered later to this instance.
        onNewIntent(getIntent());
    }

    @SuppressLint("WrongConstant")
    public void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        remarkLayout = (LinearLayout) findViewById(R.id.remark_lt);
        remarkTv = (TextView) findViewById(R.id.plus_remark_tv);  // 加号备注信息

        // 医生信息部分
        docLayout = (RelativeLayout) findViewById(R.id.view_doc_rl);
        docAvatarIv = (ImageView) findViewById(R.id.doc_iv);
        arrowRightIv = (ImageView) findViewById(R.id.arrow_right_iv);
        docInfoLayout = (RelativeLayout) findViewById(R.id.doc_info_rl);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docWorkTv = (TextView) findViewById(R.id.doc_work_tv);
        docHospitalTv = (TextView) findViewById(R.id.doc_hospital_tv);
        docOfficeTv = (TextView) findViewById(R.id.doc_office_tv);

        // 病人信息部分
        editLayout = (EditLinearLayout) findViewById(R.id.edit_ll);
        patCutTv = (TextView) findViewById(R.id.pat_cut_tv);  // 切换就诊人
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);  // 姓名
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv); // 证件号
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv); // 电话
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv); // 年龄
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv); // 性别

        patIllTv = (TextView) findViewById(R.id.pat_ill_tv);// 病情描述
        patIllEt = (EditText) findViewById(R.id.pat_ill_et); // 具体病情信息
        imagesLayout = (ImagesLayout) findViewById(R.id.images_view);
        docInfoLayout.setOnClickListener(this);

        plusStateIv = (ImageView) findViewById(R.id.plus_state_iv);
        plusStateTv = (TextView) findViewById(R.id.plus_state_tv);
        plusStateTextTv = (TextView) findViewById(R.id.plus_atate_text_tv);
        // 切换就诊人不可见
        patCutTv.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // A non-empty "push" extra forces notification on and reads the id from "consultId"; an
        // empty or missing one leaves needNotify unchanged and reads "arg1".
        String isPush = getStringExtra("push");
        if (!TextUtils.isEmpty(isPush)) {
            needNotify = true;
            consultId = getStringExtra("consultId");
        } else {
            consultId = getStringExtra("arg1");
        }
        loadingRest();
        // The id must be set before doRequest, because the request sends whatever id it currently
        // holds.
        detailRequest.setConsultId(consultId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        detailRequest.request();
    }

    /**
     * 更新加号状态  "APPLYING" 申请中
     * "AGREED" 添加成功
     * "REFUSED" 添加失败
     */
    public void updateState(String s, String str) {
        // An unknown or null state keeps every default: empty texts and iconId -1. For example,
        // "REFUSED" with the text "full" shows the refuse icon, 加号已拒绝 and "full".
        String resultFlag = "";
        String resultDescription = "";
        int iconId = -1;
        int resultTipColor = R.color.plus_top_text;
        if ("APPLYING".equals(s)) {
            resultDescription = str;
            resultFlag = "申请中...";
            iconId = R.drawable.plus_undeal;
        }
        if ("AGREED".equals(s)) {
            resultDescription = str;
            resultFlag = "加号已成功";
            iconId = R.drawable.plus_agree;
        }
        if ("REFUSED".equals(s)) {
            resultDescription = str;
            resultFlag = "加号已拒绝";
            iconId = R.drawable.plus_refuse;
        }
        // A value of -1 means no state matched, so the image is cleared instead of keeping an
        // earlier icon.
        plusStateIv.setImageDrawable(iconId == -1 ? null : getResources().getDrawable(iconId));
        plusStateTv.setText(resultFlag);
        plusStateTextTv.setText(resultDescription);

    }

    @SuppressLint("WrongConstant")
    private void fillData(DocPlusRes plusRes) {
        // 加号温馨提示信息部分
        String remark = plusRes.remark;
        int visible = View.VISIBLE;
        // A null or empty remark hides the whole remark row; the text is still set, so a later
        // reload never shows an old remark.
        if (TextUtils.isEmpty(remark)) {
            visible = View.GONE;
        }
        remarkTv.setText(remark);
        remarkLayout.setVisibility(visible);

        // 加号状态的UI
        updateState(plusRes.numStatus, plusRes.resultDescription);
        //病情信息部分
        patIllEt.setFocusable(false);
        // The description is an EditText that is made non-focusable so it only displays text, and
        // unlimited max lines keep long descriptions from being cut off.
        patIllEt.setFocusableInTouchMode(false);
        patIllEt.setText(plusRes.description);
        patIllEt.setMaxLines(Integer.MAX_VALUE);

        // 就诊人信息
        showPat(plusRes.getPat());

        ArrayList<String> images = plusRes.urls;

        // 有附件时优先显示附件
        List<AttaRes> attas = plusRes.attaList;
        // Attachments take priority over plain URLs; with neither, the images area is hidden. For
        // example, one attachment and two URLs shows only the attachment.
        if (attas != null && attas.size() > 0) {
            showAttachments(attas);
        } else if (images != null && images.size() > 0) {
            imagesLayout.setImages(this, images);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
    }

    private void showDoc(DocPlusRes plusRes) {
        // userDoc is read for docGender to pick the placeholder avatar, while the name, hospital,
        // department and title come from plusRes fields.
        doc = plusRes.userDoc;
        ImageLoader.loadWithPlaceholder(this, plusRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), docAvatarIv);
        docNameTv.setText(plusRes.docName);
        docHospitalTv.setText(plusRes.hosName);
        docOfficeTv.setText(plusRes.deptName);
        docWorkTv.setText(plusRes.docTitle);
    }

    /**
     * 显示当前信息
     */
    protected void showPat(IllPatRes patRes) {
        // A null patient leaves every patient row unchanged.
        if (patRes == null) {
            return;
        }
        // Each row pairs a grey label with a darker value, matched by array position in
        // buildColorText.
        String colors[] = {"#999999", "#333333"};


        Spanned patName = SpannableUtil.buildColorText(colors, new String[]{"姓名：", patRes.commpatName});
        Spanned patNumber = SpannableUtil.buildColorText(colors, new String[]{"证件号：", patRes.commpatIdcard});
        Spanned mobile = SpannableUtil.buildColorText(colors, new String[]{"手机号码：", patRes.commpatMobile});
        // Age and gender come from the plusRes field, not patRes, so this relies on onBack
        // assigning plusRes before it calls fillData.
        Spanned age = SpannableUtil.buildColorText(colors, new String[]{"年龄：", plusRes.compatAge});
        Spanned sex = SpannableUtil.buildColorText(colors, new String[]{"性别：", GenderAvatarUtil.genderToText(plusRes.compatGender)});
        patNameTv.setText(patName);
        patNumberTv.setText(patNumber);
        patPhoneTv.setText(mobile);
        patAgeTv.setText(age);
        patSexTv.setText(sex);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Needs both the info-block id and a loaded doctor; the doctor's id is passed as the only
        // string argument.
        if (R.id.doc_info_rl == id && doc != null) {// 跳转到医生名片
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{doc.id});
        }
    }

    @Override
    public void onBack(int id, Object data, String error, String resultCode) {
        switch (id) {
            case 300:
                // The notification for this consult is cleared on every 300 result, whatever
                // needNotify is.
                ConsultNotifier.clearNotify(this, consultId);
                plusRes = (DocPlusRes) data;
                // 加载数据
                fillData(plusRes);
                // 加载医生信息
                showDoc(plusRes);
                // Lowers the count by one and asks the list screen to mark this consult as read
                // (type 1).
                if (needNotify) {
                    NewMsgService.addOutpatientCount(-1);
                    TagEvent tagEvent = new TagEvent();
                    tagEvent.setTargets(MMinePlusActivity.class);
                    tagEvent.type = 1;
                    tagEvent.value = consultId;
                    EventBus.getDefault().post(tagEvent);
                }
                // Cleared on every 300 result, so refreshing the same consult never lowers the
                // count twice.
                needNotify = false;
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
            default:
                break;
        }
        super.onBack(id, data, error, resultCode);
    }

    @Override
    public void onBackPressed() {
        // Source "1" always returns to MainActivity with the top cleared. Otherwise MainActivity
        // is started only when this is the task root, and in every other case normal back handling
        // applies.
        if ("1".equals(source)) {
            ActivityLauncher.startActivityClearTop(application.getActivityClass("MainActivity"));
            finish();
        } else {
            if (isTaskRoot()) {
                ActivityLauncher.startActivity(application.getActivityClass("MainActivity"));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }
}
