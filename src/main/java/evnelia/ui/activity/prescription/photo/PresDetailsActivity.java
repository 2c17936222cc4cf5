/*
 * Shows one prescription-continuation record received in the "bean" extra, then reloads it from
 * the server by id and hospital id and redraws the screen from the reply. onCreate binds the views
 * and starts the detail request, and onBack routes each result by flag: 300 replaces the record
 * and calls refreshContent, which fills either the previous-prescription section (replyType
 * INSIDE) or the patient photo section, then sets the status icon, text and sections from
 * replyStatus. The bar option button fetches a hospital phone number once, caches it in openCode
 * and offers to dial it through a confirm dialog. EventBus events either reload the record
 * (ConsultEvent type 6) or make Back reopen ContinuationMainActivity (sticky OrderRefreshEvent
 * type 1).
 */
package evnelia.ui.activity.prescription.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import evnelia.R;
import evnelia.net.request.continuation.ContinuationDetailRequest;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.net.res.continuation.SysComment;
import evnelia.ui.continuation.adapter.DrugInfoAdapter;
import evnelia.ui.continuation.adapter.DrugOrderAdapter;
import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.event.OrderRefreshEvent;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.view.NoScrollViewListView;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.text.TextViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 续方
 */

public class PresDetailsActivity extends BaseActivity {

    private ImageView orderStateIcon;
    private TextView orderStateText;
    private TextView prescriptionExplain;
    private TextView detailsText;
    private TextView applyDateText;
    private TextView docNameText;
    private ImagesLayout imagesLayout;
    private TextView remarksText;
    private TextView patNameText;
    private TextView patAgeText, patSexText;
    private TextView docDeptText;
    private TextView dateText, diseaseText, drugTypeText, chainText;
    private TextView numberText, chineseUsageText;
    private CommonButton evaluationButton;
    /**
     * Starts as the object from the intent and is replaced by each successful detail response, so
     * later reloads use the response's id and hosId.
     */
    private ContinuationsRes continuation;
    private LinearLayout chineseNumberLayout, remarksLayout;
    private NoScrollViewListView drugListView;
    private TextView patInfoText, evaluatesContent;
    private TextView handlingDoctorName, handlingDoctorTime;
    private RecyclerView preRecyclerView;

    private RatingBar docGradeBar;

    private LinearLayout photoLayout;
    private LinearLayout historyLayout;
    private LinearLayout docEvaluatesLayout;
    private FrameLayout evaluationLayout;
    private FrameLayout handlingDoctorLayout;
    private FrameLayout handlingTimeLayout;
    /**
     * Rebuilt from attaList on every refresh that has attachments.
     */
    private ArrayList<String> attachmentUrls;
    /**
     * Created lazily on the first option tap and reused for later taps.
     */
    private SysCommentRequest dataRequest;
    // Hospital phone number; "nothing" marks that none is available
    private String openCode;
    /**
     * Set only by a type-1 OrderRefreshEvent and read in onBackPressed.
     */
    boolean returnToMain;

    private DrugInfoAdapter drugAdapter;
    private ConfirmDialog dialog;

    /**
     * Tags which dialog is open so onDialogBack dials only for the phone dialog (value 1).
     */
    private int dialogType;
    private ContinuationDetailRequest detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_cont_pre_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "续方记录详情");
        setBarTvText(2, -16215041, "");

        // Without a record there is no id to request, so the activity closes before any view is
        // bound or request sent.
        continuation = (ContinuationsRes) getObjectExtra("bean");
        if (continuation == null) {
            finish();
            return;
        }
        bindViews();
        doRequest();
    }

    private void bindViews() {
        imagesLayout = findViewById(R.id.images_view);
        orderStateText = findViewById(R.id.order_state_tv);
        orderStateIcon = findViewById(R.id.order_state_iv);
        prescriptionExplain = findViewById(R.id.tv_prescription_explain);
        detailsText = findViewById(R.id.tv_details);
        applyDateText = findViewById(R.id.apply_date_tv);
        docNameText = findViewById(R.id.doc_name_tv);
        remarksLayout = findViewById(R.id.ll_remarks);
        remarksText = findViewById(R.id.remarks_tv);
        patNameText = findViewById(R.id.pat_name_tv);
        patSexText = findViewById(R.id.pat_sex_tv);
        patAgeText = findViewById(R.id.pat_age_tv);
        docDeptText = findViewById(R.id.doc_dept_tv);
        dateText = findViewById(R.id.date_tv);
        diseaseText = findViewById(R.id.disease_tv);
        drugTypeText = findViewById(R.id.drug_type_tv);
        chainText = findViewById(R.id.chain_tv);
        chineseNumberLayout = findViewById(R.id.chinese_number_ll);
        numberText = findViewById(R.id.number_tv);
        chineseUsageText = findViewById(R.id.chinese_usage_tv);
        patInfoText = findViewById(R.id.pat_info_tv);
        evaluationButton = findViewById(R.id.evaluation_cb);
        evaluationButton.setOnClickListener(this);
        handlingDoctorLayout = findViewById(R.id.handling_doctor_fl);
        handlingDoctorName = findViewById(R.id.handling_doctor_name_tv);
        handlingTimeLayout = findViewById(R.id.handling_time_fl);
        handlingDoctorTime = findViewById(R.id.handling_doctor_time_tv);
        drugListView = findViewById(R.id.drug_lv);
        docGradeBar = findViewById(R.id.doc_grade_rb);
        evaluatesContent = findViewById(R.id.evaluates_context_tv);
        docEvaluatesLayout = findViewById(R.id.doc_evaluates_ll);
        evaluationLayout = findViewById(R.id.evaluation_rl);
        photoLayout = findViewById(R.id.photo_ll);
        historyLayout = findViewById(R.id.history_ll);

        preRecyclerView = findViewById(R.id.pre_rv);
        preRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void option() {
        if (dataRequest == null)
            dataRequest = new SysCommentRequest(this);

        // An empty openCode means the number has not been fetched yet; the "nothing" marker means
        // it was fetched and came back empty, so that case skips the network and goes straight to
        // the toast in showOpenDialog.
        if (TextUtils.isEmpty(openCode)) {
            dialogShow();
            // Shows the progress dialog and asks for the hospital phone number; the reply comes
            // back through onBack with flag 6200.
            dataRequest.setKeyHosTelNum();
            dataRequest.request();
        } else {
            showOpenDialog();
        }
    }

    private void showOpenDialog() {
        // Both the empty case and the "nothing" marker mean no number to dial, so only a toast is
        // shown.
        if (TextUtils.isEmpty(openCode) || "nothing".equals(openCode)) {
            ToastUtil.showToast("抱歉，暂未开通");
        } else {
            // One dialog instance is kept and reused; its message is reset on each call.
            if (dialog == null)
                dialog = new ConfirmDialog(this);
            dialogType = 1;
            dialog.setMessage(openCode + "");
            dialog.setButtons("", "");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setOnDialogBackListener(this);
            dialog.show();
        }
    }

    @Override
    public void onDialogBack(int bindId, int which, String... values) {
        // Acts only on which == 2 from the phone dialog; any other button just closes the dialog.
        if (dialogType == 1 && which == 2) {
            ActivityLauncher.dial(openCode);
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.evaluation_cb) {
            // Opens the activity registered as "BriroLinEvaluateActivity" with "1" and this
            // record's id as its string arguments.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"1", continuation.id});
        }
        // The base handler still runs for every id, including the evaluation button.
        super.onClick(id);
    }

    @Override
    protected void doRequest() {
        if (detailRequest == null)
            detailRequest = new ContinuationDetailRequest(this);
        // Needs continuation to be non-null, which onCreate guarantees before the first call.
        detailRequest.setParams(continuation.id, continuation.hosId);
        detailRequest.request();
    }

    @Override
    public void onBack(int flag, Object o, String msg, String other) {
        switch (flag) {
            case 300:
                // The response object replaces the whole record, not just its changed fields.
                continuation = (ContinuationsRes) o;
                refreshContent();
                loadingSucceed();
                break;
            case 6200:
                // Hospital phone number loaded
                dialogDismiss();
                openCode = (String) o;
                if (TextUtils.isEmpty(openCode)) {
                    openCode = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    showOpenDialog();
                }
                break;
            case 6301:
                ToastUtil.showToast(msg);
                break;

            case 301:
                loadingFailed();
                ToastUtil.showToast(msg);
                break;
        }
        // The base class sees every flag after local handling, and the progress dialog is closed
        // whatever the result.
        super.onBack(flag, o, msg, other);
        dialogDismiss();
    }

    private void refreshContent() {
        // TextUtils.equals treats a null replyType as not INSIDE, so such records take the
        // patient-info path.
        if (TextUtils.equals("INSIDE", continuation.replyType)) {
            showPreviousPrescription();
        } else {
            showPatientInfo();
        }
        orderStateText.setText(continuation.continuationState());
        applyDateText.setText(DateUtil.format(continuation.replyTime, DateUtil.DATE_TIME_FORMAT));

        // Every status-dependent section is hidden first, so a reload whose status changed leaves
        // none of the old sections showing.
        handlingDoctorLayout.setVisibility(View.GONE);
        handlingTimeLayout.setVisibility(View.GONE);
        docEvaluatesLayout.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.GONE);
        preRecyclerView.setVisibility(View.GONE);

        // APPLYING means no doctor has handled the record yet, so the handler name and time stay
        // hidden. A status other than APPLYING, CONTINUATION or CANCEL shows the handler rows but
        // leaves the icon and explanation text as they were.
        if ("APPLYING".equals(continuation.replyStatus)) {
            findViewById(R.id.lineView).setVisibility(View.GONE);
            ImageLoader.loadResource(this, R.drawable.evnelia_order_tag1, orderStateIcon);
            prescriptionExplain.setText("请耐心等待医生处理，医生可能会联系您。");
        } else {
            handlingDoctorTime.setText(DateUtil.format(continuation.handleTime, DateUtil.DATE_TIME_FORMAT));
            handlingDoctorName.setText(continuation.handlerDocName);
            handlingDoctorLayout.setVisibility(View.VISIBLE);
            handlingTimeLayout.setVisibility(View.VISIBLE);
            if ("CONTINUATION".equals(continuation.replyStatus)) {
                // The count comes from recipeOrders.size(), so a CONTINUATION record must carry a
                // non-null recipeOrders list. For example, two orders put "2" after "医生已为您开具".
                prescriptionExplain.setText(SpannableUtil.buildColorText(
                        new String[]{"", "", ""},
                        new String[]{"医生已为您开具", continuation.recipeOrders.size() + "", ""}));
                ImageLoader.loadResource(this, R.drawable.evnelia_order_tag2, orderStateIcon);
                showRecipeOrders();
                // The evaluation state is shown only for CONTINUATION records, never for applying
                // or cancelled ones.
                showEvaluation();
            } else if ("CANCEL".equals(continuation.replyStatus)) {
                // The cancel reason is the second text segment, after an empty first segment.
                prescriptionExplain.setText(SpannableUtil.buildColorText(
                        new String[]{"", ""},
                        new String[]{"", continuation.cancelReason}));
                ImageLoader.loadResource(this, R.drawable.evnelia_order_tag3, orderStateIcon);
            }
        }

    }

    private void showEvaluation() {
        // With no comment attached, the evaluation entry layout is shown instead of the existing
        // rating and text.
        if (continuation.sysCommentDTO != null) {
            SysComment comment = continuation.sysCommentDTO.sysComment;
            // Score is on a 10-point scale, the rating bar shows 5 stars
            docGradeBar.setRating(MoneyUtil.parseFloat(comment.score, 0.0F) / 2f);
            evaluatesContent.setText(comment.content);

            docEvaluatesLayout.setVisibility(View.VISIBLE);
        } else {
            evaluationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPatientInfo() {
        historyLayout.setVisibility(View.GONE);
        patInfoText.setText(continuation.getContinPatInfo());
        // A null attachment list hides the image grid; an empty, non-null list still shows the
        // grid, with no images in it.
        if (continuation.attaList != null) {
            attachmentUrls = new ArrayList<>();
            for (int i = 0; i < continuation.attaList.size(); i++) {
                // Only each attachment's file URL is kept for the image grid.
                attachmentUrls.add(continuation.attaList.get(i).getAttaFileUrl());
            }
            imagesLayout.setImages(activity, attachmentUrls, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
        // An empty or null remark clears any text left from a previous refresh.
        if (TextUtils.isEmpty(continuation.remark)) {
            remarksText.setText("");
        } else {
            remarksText.setText(continuation.remark);
        }
    }


    private void showRecipeOrders() {
        // A fresh adapter is built on each refresh, so a reload shows the current recipeOrders
        // without reusing old state.
        DrugOrderAdapter drugOrderAdapter = new DrugOrderAdapter(this);
        drugOrderAdapter.setData(continuation.recipeOrders);
        drugOrderAdapter.setShowAll(true);
        preRecyclerView.setAdapter(drugOrderAdapter);
        preRecyclerView.setHasFixedSize(true);
        // Turning off nested scrolling stops this list from taking part in nested scrolling, so
        // the screen does not scroll it separately.
        preRecyclerView.setNestedScrollingEnabled(false);
        preRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showPreviousPrescription() {
        photoLayout.setVisibility(View.GONE);
        // Concatenating with "" turns each value into a String before setText.
        docNameText.setText(continuation.previousPrescriptionDoc + "");
        docDeptText.setText(continuation.previousPrescriptionDept + "");
        // Only the date part of replyTime is shown here, while applyDateText shows date and time.
        dateText.setText(DateUtil.format(continuation.replyTime, DateUtil.DATE_FORMAT) + "");
        patNameText.setText(continuation.getContinPatName() + "");
        patAgeText.setText(continuation.getContinPatAge() + "");
        patSexText.setText("" + GenderAvatarUtil.genderToText(continuation.getContinPatGender()));
        // The diagnosis row appears only when a diagnosis exists.
        if (!TextUtils.isEmpty(continuation.previousPrescriptionDiagnosis)) {
            diseaseText.setText(continuation.previousPrescriptionDiagnosis + "");
            diseaseText.setVisibility(View.VISIBLE);
        } else {
            diseaseText.setVisibility(View.GONE);
        }
        // INSIDE records must carry a non-null historyRecipeOrder, which is read here without a
        // check.
        String orderType = continuation.historyRecipeOrder.orderType;
        // CHINESE_RECIPE orders show dosage and usage and remove the list dividers. Every other
        // order type hides the chain, dosage and usage rows.
        if ("CHINESE_RECIPE".equals(orderType)) {
            TextViewHelper.setTextDrawable(this, drugTypeText, R.drawable.drugs_tag1, "", 0);
            drugListView.setDividerHeight(0);
            numberText.setText(continuation.historyRecipeOrder.tcmDosage + "");
            chineseUsageText.setText(continuation.historyRecipeOrder.tcmAdmission + "");
        } else {
            TextViewHelper.setTextDrawable(this, drugTypeText, R.drawable.drugs_tag2, "", 0);
            chainText.setVisibility(View.GONE);
            chineseNumberLayout.setVisibility(View.GONE);
            chineseUsageText.setVisibility(View.GONE);
        }
        // The adapter gets the order type so it can lay out Chinese and other drug lists
        // differently.
        drugAdapter = new DrugInfoAdapter(orderType);
        drugAdapter.setData(continuation.historyRecipeOrder.drugList);
        drugListView.setAdapter(drugAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events meant for other screens are ignored.
        if (!event.isTarget(getClass()))
            return;
        // Type 6 reloads the record so the screen shows the server's current state.
        if (event.type == 6) {
            doRequest();
        }
    }

    /**
     * Being sticky, an event posted before this activity registered is still delivered once
     * register runs in bindViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(OrderRefreshEvent event) {
        if (!event.isTarget(getClass()))
            return;

        if (event.type == 1) {
            returnToMain = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Brings ContinuationMainActivity to the front by clearing the activities above it;
        // super.onBackPressed then finishes this screen either way.
        if (returnToMain) {
            ActivityLauncher.startActivityClearTop(ContinuationMainActivity.class);
        }
        super.onBackPressed();
    }

}
