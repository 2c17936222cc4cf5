/*
 * Collects an illness description, an optional "hope help" text, an optional expected video time
 * and picked images, then submits a consult whose kind comes from the "arg0" extra. onCreate reads
 * the request object passed as "bean", and setupByType shows or hides sections and reads the
 * extras each type needs. option() fills that same request through buildRequest, picks the
 * ConsultIssueTask method for the type and sends it. onBack handles result 126 by posting a
 * ConsultEvent and opening a details, success or payment screen, depending on the type and on
 * whether the returned fee is zero.
 */
package brirolin.ui.activity.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.issue.ConsultIssueTask;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;
import brirolin.ui.dialog.price.PricePickerDialog;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起咨询
 */
public class MDocConsultQuickActivity extends ImagePickActivity {
    /**
     * Request received through the "bean" extra. buildRequest writes the form fields into this
     * same instance, so any fields set by the launching screen are kept.
     */
    private ConsultIssueReq issueReq;
    private EditText illnessEdit;
    private TextView illnessCountText;
    private TextView priceText;

    private MaxEditextLayout helpLayout;
    private MaxEditextLayout videoLayout;
    private LinearLayout helpContainer;
    private LinearLayout videoContainer;

    private RelativeLayout priceLayout;
    private PricePickerDialog pricePicker;
    /**
     * Raw "arg0" extra. Both setupByType and option parse it with MoneyUtil.parseInt using default
     * 0, so a missing or unparseable value matches no case.
     */
    private String consultType;
    private ConsultIssueTask consultApi;
    /**
     * priceType and price are set only for type 2. price holds yuan as a decimal string, for
     * example "2&1500" gives priceType "2" and price "15.0".
     */
    private String priceType;
    private String price;
    private String deptId;
    private String secondaryExtra;

    /**
     * Read from "arg1" for types 1, 3, 4, 5 and 7. For type 4 it holds the team and is sent as
     * teamId.
     */
    private String docId;
    private TextView presText;
    private TextView photoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick);
        setBarColor();
        setBarBack();
        initViews();
        // initViews must already have run, because setupByType changes the visibility of the views
        // it looks up.
        issueReq = (ConsultIssueReq) getObjectExtra("bean");
        consultType = getStringExtra("arg0");
        consultApi = new ConsultIssueTask(this);
        setupByType();
        initImagesView(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    public void initViews() {
        priceLayout = findViewById(R.id.consult_price_rl);
        priceText = findViewById(R.id.consult_price_tv);

        illnessEdit = findViewById(R.id.illness_et);
        illnessCountText = findViewById(R.id.illness_count_tv);

        helpLayout = findViewById(R.id.doc_help_et);
        videoLayout = findViewById(R.id.doc_video_et);
        helpContainer = findViewById(R.id.consult_help_ll);
        videoContainer = findViewById(R.id.consul_video_ll);

        presText = (TextView) findViewById(R.id.pres_text_tv);
        // Hidden by default and made visible only by the type 3 branch of setupByType.
        presText.setVisibility(View.GONE);
        photoText = (TextView) findViewById(R.id.photo_tv);

        illnessEdit.setHint("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");
        illnessEdit.setTextSize(14);
        illnessEdit.addTextChangedListener(new BaseSearchBar());
        illnessEdit.setText("");

        helpLayout.setEditHintText("如病情咨询、报告解读、用药指导等。");
        helpLayout.setLineLimits(5, 4);
        helpLayout.setMaxLength(100);
        helpLayout.setTextSize(14);

        videoLayout.setHintText("期望视频时间");
        videoLayout.setEditHintText("请简要概述，供医生参考（例如本周末下午皆可）");
        videoLayout.setLineLimits(5, 4);
        videoLayout.setMaxLength(50);
        videoLayout.setTextSize(14);

        findViewById(R.id.quick_next_tv).setOnClickListener(this);
    }

    @Override
    protected void onUploadSuccess(AttaRes res, String requestCode) {
        // A null upload result still calls updateImage with an empty id and path, so the slot for
        // requestCode is updated in either case.
        String attaId = "";
        String path = "";
        if (res != null) {
            attaId = res.id;
            path = res.getUrl();
        }
        updateImage(requestCode, attaId, path);
    }

    @Override
    protected void onCameraClick() {
        // Closes the soft keyboard of both text inputs when the camera option is chosen.
        SoftKeyboardHelper.hideKeyboard(helpLayout.getEditText());
        SoftKeyboardHelper.hideKeyboard(illnessEdit);
    }

    @SuppressLint("SetTextI18n")
    private void setupByType() {
        int consultType2 = MoneyUtil.parseInt(consultType, 0);
        switch (consultType2) {
            case 3://在线续方
                setBarTvText(1, "在线续方");
                docId = getStringExtra("arg1");
                photoText.setText("处方照片");

                helpContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                presText.setVisibility(View.VISIBLE);
                break;
            case 1:
                setBarTvText(1, "图文咨询");
                docId = getStringExtra("arg1");
                videoContainer.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                break;
            case 2://极速专科
                setBarTvText(1, "极速咨询");
                videoContainer.setVisibility(View.GONE);
                secondaryExtra = getStringExtra("arg2");
                deptId = getStringExtra("arg3");
                // 格式：价格类型&金额（分）
                String sharePrice = getStringExtra("arg1");
                // Only the first two parts of the split are read. A value without "&" leaves
                // priceType and price null, so none of the price branches below apply.
                if (!TextUtils.isEmpty(sharePrice) && sharePrice.contains("&")) {
                    String[] array = sharePrice.split("&");
                    priceType = array[0];
                    double v0 = MoneyUtil.parseDouble(array[1]);
                    // The amount arrives in fen and is divided by 100, so "3&500" gives "5.0".
                    price = String.valueOf(v0 / 100);
                }
                // Types "1" and "2" hide the price row. Type "2" still writes the fixed amount
                // into priceText, and type "3" keeps the row visible and opens the picker from
                // onClick.
                if ("1".equals(priceType)) {
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                }
                if ("2".equals(priceType)) {
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                    priceText.setText(price + "元");
                }
                if ("3".equals(priceType)) {//悬赏金额
                    findViewById(R.id.consult_price_rl).setOnClickListener(this);
                }
                break;
            case 4://团队咨询
                setBarTvText(1, "团队咨询");
                docId = getStringExtra("arg1");
                String teamName = getStringExtra("arg2");
                priceLayout.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                break;
            case 5://视频咨询
                setBarTvText(1, "视频咨询");
                docId = getStringExtra("arg1");
                priceLayout.setVisibility(View.GONE);
                break;
            case 7:
                setBarTvText(1, "图文咨询");
                docId = getStringExtra("arg1");
                videoContainer.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Up to and including 10 characters, a prompt with a red "10" is shown. Above that the
        // label shows "length/2000", for example 57 characters gives "57/2000".
        if (length <= 10) {
            illnessCountText.setText(SpannableUtil.buildColorText(new String[]{"#999999", "#E94746", "#999999"}, new String[]{"请输入", "10", "字以上"}));
        } else {
            // The toast fires only when the length is exactly 2000. This method does not enforce
            // the limit.
            if (length == 2000) {
                ToastUtil.showToast("输入内容2000以内");
            }
            illnessCountText.setText(SpannableUtil.buildColorText(new String[]{"#999999"}, new String[]{length + "/2000"}));
        }
    }

    @Override
    protected void option() {
        // This local variable refers to the field object returned by buildRequest, or is null when
        // validation fails.
        ConsultIssueReq issueReq = buildRequest();
        if (issueReq == null) return;

        int consultType2 = MoneyUtil.parseInt(consultType, 0);
        switch (consultType2) {
            case 1:
                issueReq.docId = docId;
                consultApi.issueOneToOnePic(issueReq);
                break;
            case 2://极速专科
                issueReq.deptId = deptId;
                consultApi.issuePlatformPic(issueReq);

                // This check runs after issuePlatformPic has configured the task. Returning here
                // skips request() and dialogShow, so nothing is sent until a reward above zero is
                // picked.
                double money = MoneyUtil.parseDouble(price);
                if ("3".equals(priceType) && money <= 0) {
                    ToastUtil.showToast("请选择悬赏金额");
                    return;
                }
                // Only the paid price types pass a fee to the task. Type "1" leaves the fee unset.
                if ("2".equals(priceType) || "3".equals(priceType)) {//付费
                    consultApi.setPayFee(price);
                }
                break;
            case 5://视频咨询
                issueReq.docId = docId;
                consultApi.issueVideo(issueReq);
                break;
            case 3://在线续方
                issueReq.docId = docId;
                consultApi.issueContinuation(issueReq);
                break;
            case 4://团队咨询
                issueReq.teamId = docId;
                consultApi.issueTeamPic(issueReq);
                break;
            case 7:
                issueReq.docId = docId;
                consultApi.issueOneToOnePic(issueReq);
                break;
        }
        // request() and the loading dialog run after each case that does not return. dialogDismiss
        // in onBack closes the dialog.
        consultApi.request();
        dialogShow();
    }

    private ConsultIssueReq buildRequest() {
        String illness = illnessEdit.getText().toString();

        // An empty description, or one shorter than 10 characters, blocks submission here.
        if (TextUtils.isEmpty(illness) || illness.length() < 10) {
            ToastUtil.showToast("问诊内容最少不能低于10个字");
            return null;
        }
        String hopeHelp = helpLayout.getText();
        String hopeTime = videoLayout.getText();
        issueReq.consultContent = illness;
        issueReq.hopeHelp = hopeHelp;
        issueReq.hopeTime = hopeTime;

        ArrayList<String> picArray = collectImageIds();
        // When no image ids are collected, attaIdList keeps whatever value the bean already
        // carried.
        if (picArray != null) {
            issueReq.attaIdList = picArray;
        }
        return issueReq;
    }

    @Override
    protected void onUploadFinished(FileUploadTask fileTask) {
        fileTask.setConsultInfoImageDefault();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_price_rl) {//价格选择
            // The picker is created once and then reused, and its listener is attached only at
            // creation.
            if (pricePicker == null) {
                pricePicker = new PricePickerDialog(this);
                pricePicker.setOnPriceSelectListener(new PriceSelectHandler());
            }
            pricePicker.showAtGravity(Gravity.BOTTOM);
        } else if (id == R.id.quick_next_tv) {//下一步
            option();
        }
    }

    class PriceSelectHandler implements PricePickerDialog.PriceSelectListener {
        @Override
        public void onPriceSelected(String s) {
            // Strips the unit from the picked label, so "20元" stores "20", which option later
            // parses with parseDouble.
            price = s.replace("元", "");
            priceText.setText(price + "元");
        }
    }

    @Override
    public void onBack(int what, Object object, String response, String method) {
        dialogDismiss();
        // The dialog is dismissed for every callback, but only result 126 is handled here.
        if (what == 126) {//发布问诊
            DeptsConsultRes res = (DeptsConsultRes) object;
            ConsultInfo consultInfo = res.consultInfo;

            int payFee = MoneyUtil.parseInt(consultInfo.payFee);
            int endTime = res.payWaitSeconds;

            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.type = 8;
            // Posted with no targets set, before any navigation.
            EventBus.getDefault().post(consultEvent);

            // Team consults open team details whatever the fee is.
            if (TextUtils.equals(consultType, "4")) {
                ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("BriroLinDetailsTeamActivity"), new String[]{consultInfo.id});
                finish();
                return;
            }

            // For free consults, the second string passed to the details screen depends on the
            // type: 1 passes "3", 7 passes "7", and 3 passes "4". Type 2 goes to a success screen
            // with deptId instead.
            if (payFee == 0) {
                // 免费咨询
                Class aClass = application.getActivityClass("BriroLinDetailsActivity");
                if (TextUtils.equals("1", consultType)) {
                    ActivityLauncher.startActivityClearTop(aClass, new String[]{consultInfo.id, "3"});
                    // These free branches return without finish(), unlike the paid path and the
                    // fallback branch.
                    return;
                } else if (TextUtils.equals("7", consultType)) {
                    ActivityLauncher.startActivityClearTop(aClass, new String[]{consultInfo.id, "7"});
                    return;
                } else if ("3".equals(consultType)) {
                    ActivityLauncher.startActivityClearTop(aClass, new String[]{consultInfo.id, "4"});
                    return;
                } else if ("2".equals(consultType)) {
                    Class dAClass = application.getActivityClass("MDeptSuccessActivity");
                    ActivityLauncher.startActivityClearTop(dAClass, new String[]{consultInfo.id, deptId});
                    return;
                } else if ("5".equals(consultType)) {
                    ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsVideoActivity"), new String[]{consultInfo.id, "1"});
                    return;
                } else {
                    finish();
                }
            } else {
                // The payment screen receives the type, the consult id, the fee string and the
                // wait seconds.
                ActivityLauncher.startActivity(application.getActivityClass("PayConsultActivity"), new String[]{consultType, consultInfo.id, consultInfo.payFee + "", endTime + ""});
                finish();
            }
        }
        // Not reached for the team case or the free branches that return early. Every other
        // callback, including paid 126, gets here.
        super.onBack(what, object, response, method);
    }
}
