/*
 * Shows one team service appointment fetched by order id and rebuilds its screen from the server's
 * status each time a result arrives. onNewIntent reads the id and calls doRequest, and the details
 * result comes back through onBack, which stores the order and calls showOrder. showOrder clears
 * the content container back to the status header, then appends sections and reveals bottom
 * buttons according to serveStatus. Button taps open dialogs or other screens. A confirmed cancel
 * goes through TeamOrderCancel, and its success reloads the details and notifies
 * TeamOrdersActivity over EventBus. A ConsultEvent of type 6 aimed at this class reloads the order
 * the same way.
 */
package dranodor.ui.activity.family.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamOrderCancel;
import dranodor.net.manager.team.call.TeamOrderDetails;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.evaluate.SysComment;
import dranodor.net.res.family.team.TeamServiceOrderRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.model.form.FormItem;
import dranodor.ui.share2.CancelReasonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据状态显示操作: 取消预约,联系团队,重新预约,点评服务
 */
public class TeamOrdersDetailsActivity extends BaseActivity {

    /**
     * The first four are containers: detailsLl is rebuilt on every load, and the other three are
     * detached sections that get appended to it.
     */
    private LinearLayout detailsLl, orderStatusLl, applyInfoLl, serviceInfoLl;//详情父布局/状态信息/申请信息/服务信息
    private ImageView statusIv, patHeadIv, qrCodeIv, docAvatarIv;//状态图标/患者头像/二维码图/医生头像
    private TextView statusTv, statusInfoTv, applyTimeTv, applyProjectTv, applyTypeTv, applyAddressTv, patInfoTv,
            remarksTv, patNameTv, serviceTimeTv, docNameTv, docTitleTv, serviceCodeTv, visitTimeTv,
            serviceProjectTv, serviceTypeTv, serviceAddressTv;
    private TextView serviceEndTimeTv, summaryContentTv, summaryRemarksTv, summaryNameTv, summaryTimeTv;//小结：完成时间/内容/备注/医生姓名/时间
    private TextView evaluatesContextTv;
    private TextView serviceCancelTv, teamTelTv, serviceAgainTv, serviceEvaluateTv;
    private RatingBar docGradeRb;
    private RelativeLayout docCardRl, serviceSummaryRl, serviceObjectRl;
    private LinearLayout evaluatesLl;
    private ImageView summaryHeadIv;
    private ImagesLayout serviceImagesIl, summaryImagesIl;
    private RelativeLayout docCancelCardRl;
    private ImageView docCancelAvatarIv;
    private TextView docCancelNameTv, docCancelTitleTv;
    /**
     * Created on the first doRequest and reused; each request sets the appointment id before
     * sending.
     */
    private TeamOrderDetails detailsManager;
    /**
     * Created on the first cancel and reused for later cancels.
     */
    private TeamOrderCancel cancelManager;
    /**
     * Order id from the "arg0" extra. It is replaced on each new intent.
     */
    private String orderId;
    /**
     * Contact details copied from the last loaded order; they are handed to TeamConDetActivity
     * when the user books again.
     */
    private PatContract patContract;
    /**
     * Last order received from the server. Click handlers and dialog callbacks dereference it, so
     * they depend on a details load having completed.
     */
    private TeamServiceOrderRes order;
    /**
     * Confirmation dialog for cancels that need no reason; it is created lazily and reconfigured
     * on each use.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Reason-entry dialog used only when cancelling a WAIT_SERVE order.
     */
    private CancelReasonDialog cancelReasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_team_order_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约详情");
        initViews();
        // Routes the launch intent through onNewIntent, so first launch and relaunch share one
        // path for reading extras and requesting.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent switches the screen to the order named in "arg0".
        orderId = getStringExtra("arg0");
        // A non-empty "push" extra means the screen was opened from a notification, so the
        // notification keyed by the "teamId" extra is cleared.
        if (!TextUtils.isEmpty(getStringExtra("push")))
            ConsultNotifier.clearNotify(this, getStringExtra("teamId"));
        doRequest();
    }

    private void initViews() {
        // Registration pairs with the unregister in onDestroy. It makes the @Subscribe
        // onBack(ConsultEvent) receive events.
        EventBus.getDefault().register(this);
        //content
        detailsLl = (LinearLayout) findViewById(R.id.details_ll);
        //status
        orderStatusLl = (LinearLayout) findViewById(R.id.order_status_ll);
        statusTv = (TextView) findViewById(R.id.status_tv);
        statusInfoTv = (TextView) findViewById(R.id.status_info_tv);
        statusIv = (ImageView) findViewById(R.id.status_iv);
        //apply_info,cancel
        applyInfoLl = (LinearLayout) findViewById(R.id.apply_info_ll);
        applyTimeTv = (TextView) findViewById(R.id.apply_time_tv);
        applyProjectTv = (TextView) findViewById(R.id.apply_project_tv);
        applyTypeTv = (TextView) findViewById(R.id.apply_type_tv);
        applyAddressTv = (TextView) findViewById(R.id.apply_address_tv);
        docCancelCardRl = (RelativeLayout) findViewById(R.id.doc_cancel_card_rl);
        docCancelAvatarIv = (ImageView) findViewById(R.id.doc_cancel_avatar_iv);
        docCancelNameTv = (TextView) findViewById(R.id.doc_cancel_name_tv);
        docCancelTitleTv = (TextView) findViewById(R.id.doc_cancel_title_tv);
        // The cancelled-by-doctor card and the doctor card both open the same doctor profile in
        // onClick.
        docCancelCardRl.setOnClickListener(this);
        //pat_info
        serviceObjectRl = (RelativeLayout) findViewById(R.id.service_object_rl);
        patInfoTv = (TextView) findViewById(R.id.pat_info_tv);
        remarksTv = (TextView) findViewById(R.id.remarks_tv);
        serviceImagesIl = (ImagesLayout) findViewById(R.id.service_images_il);
        patHeadIv = (ImageView) findViewById(R.id.pat_head_iv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        serviceTimeTv = (TextView) findViewById(R.id.service_time_tv);
        //docInfo+info/qr
        serviceInfoLl = (LinearLayout) findViewById(R.id.service_info_ll);
        docCardRl = (RelativeLayout) findViewById(R.id.doc_card_rl);
        docCardRl.setOnClickListener(this);
        docAvatarIv = (ImageView) findViewById(R.id.doc_avatar_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docTitleTv = (TextView) findViewById(R.id.doc_title_tv);
        serviceCodeTv = (TextView) findViewById(R.id.service_code_tv);
        visitTimeTv = (TextView) findViewById(R.id.visit_time_tv);
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        serviceProjectTv = (TextView) findViewById(R.id.service_project_tv);
        serviceTypeTv = (TextView) findViewById(R.id.service_type_tv);
        serviceAddressTv = (TextView) findViewById(R.id.service_address_tv);
        //summary
        serviceSummaryRl = (RelativeLayout) findViewById(R.id.service_summary_rl);
        serviceEndTimeTv = (TextView) findViewById(R.id.service_end_time_tv);
        summaryContentTv = (TextView) findViewById(R.id.summary_content_tv);
        summaryRemarksTv = (TextView) findViewById(R.id.summary_remarks_tv);
        summaryImagesIl = (ImagesLayout) findViewById(R.id.summary_images_il);
        summaryHeadIv = (ImageView) findViewById(R.id.summary_head_iv);
        summaryNameTv = (TextView) findViewById(R.id.summary_name_tv);
        summaryTimeTv = (TextView) findViewById(R.id.summary_time_tv);
        //evaluates
        evaluatesLl = (LinearLayout) findViewById(R.id.evaluates_ll);
        docGradeRb = (RatingBar) findViewById(R.id.doc_grade_rb);
        evaluatesContextTv = (TextView) findViewById(R.id.evaluates_context_tv);
        //bottom
        serviceCancelTv = (TextView) findViewById(R.id.service_cancel_tv);
        teamTelTv = (TextView) findViewById(R.id.team_tel_tv);
        serviceAgainTv = (TextView) findViewById(R.id.service_again_tv);
        serviceEvaluateTv = (TextView) findViewById(R.id.service_evaluate_tv);
        serviceCancelTv.setOnClickListener(this);
        teamTelTv.setOnClickListener(this);
        serviceAgainTv.setOnClickListener(this);
        serviceEvaluateTv.setOnClickListener(this);
    }

    /**
     * Detaches every section so each load can append afresh; Android throws if a view that already
     * has a parent is added again. Bottom buttons are hidden so that only the status branch chosen
     * in showOrder reveals them.
     */
    private void resetLayout() {
        detailsLl.removeAllViews();
        detailsLl.addView(orderStatusLl);
        serviceCancelTv.setVisibility(View.GONE);
        teamTelTv.setVisibility(View.GONE);
        serviceAgainTv.setVisibility(View.GONE);
        serviceEvaluateTv.setVisibility(View.GONE);
    }

    @Override
    protected void doRequest() {
        // Lazily built so repeated reloads reuse one request object.
        if (detailsManager == null) detailsManager = new TeamOrderDetails(this);
        detailsManager.setAppointmentId(orderId);
        detailsManager.request();
    }

    @Override
    protected void onClick(int i) {
        if (i == R.id.service_cancel_tv) {
            // Only WAIT_SERVE asks for a reason. The other status that shows the cancel button,
            // WAIT_AUDIT, gets a yes/no dialog and cancels with an empty reason.
            if ("WAIT_SERVE".equals(order.serveStatus)) {
                if (cancelReasonDialog == null) {
                    cancelReasonDialog = new CancelReasonDialog(this);
                    cancelReasonDialog.setBackListener(new CancelReasonListener());
                }
                cancelReasonDialog.show();
            } else {
                if (confirmDialog == null) confirmDialog = new ConfirmDialog(this);
                confirmDialog.setButtons("确定取消", "我在想想");
                confirmDialog.setMessage("取消预约后无法撤销，是否确定取消");
                confirmDialog.setTitle("取消预约");
                confirmDialog.setMsgGravity(Gravity.CENTER);
                confirmDialog.setButtonColors(Color.parseColor("#999999"), Color.parseColor("#FF4859"));
                // The dialog result comes back through onDialogBack on this activity.
                confirmDialog.setOnDialogBackListener(this);
                confirmDialog.show();
            }
        } else if (i == R.id.team_tel_tv) {
            ActivityLauncher.dial(order.teamInfo.teamPhone);
        } else if (i == R.id.service_again_tv) {
            // Reuses the contact copied in showOrder, so booking again starts prefilled with this
            // order's contact.
            ActivityLauncher.startActivity(TeamConDetActivity.class, patContract);
        } else if (i == R.id.service_evaluate_tv) {
            // The evaluation screen is looked up by name and receives "2" and the order id as
            // positional arguments.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"),
                    new String[]{"2", order.id});
        } else if (i == R.id.doc_card_rl || i == R.id.doc_cancel_card_rl) {
            ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{order.userDoc.id});
        } else super.onClick(i);
    }

    @Override
    public void onDialogBack(int id, int result, String... params) {
        // Only result 1, the confirm button, cancels, and it sends an empty reason; any other
        // result leaves the order untouched.
        if (result == 1) cancelOrder("", order.id);
    }

    private void cancelOrder(String reason, String id) {
        if (cancelManager == null) cancelManager = new TeamOrderCancel(this);
        cancelManager.setCancelInfo(reason, id);
        cancelManager.request();
        // The progress dialog shown here is dismissed at the top of onBack, whatever result type
        // arrives.
        dialogShow();
    }

    @Override
    public void onBack(int type, Object object, String error, String des) {
        dialogDismiss();
        TeamServiceOrderRes result;
        // 300 and 301 are the details success and failure. 1898 only toasts the error. 1897
        // reloads the order.
        switch (type) {
            case 300:
                result = (TeamServiceOrderRes) object;
                // The order is stored before showOrder runs, because every show method reads this
                // field.
                order = result;
                showOrder();
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                ToastUtil.showToast(error);
                break;
            case 1898:
                ToastUtil.showToast(error);
                break;
            case 1897:
                // Reloads so the screen shows the new status, then posts a FormItem of type 2
                // carrying the order id to TeamOrdersActivity.
                doRequest();
                FormItem item = new FormItem();
                item.type = 2;
                item.answer = order.id;
                item.setTargets(TeamOrdersActivity.class);
                EventBus.getDefault().post(item);
                break;
        }
        super.onBack(type, object, error, des);
    }

    private void showOrder() {
        resetLayout();

        // The status header stays the first child after resetLayout, and its text and icon are
        // refreshed on every load.
        statusTv.setText(order.getServeStatus());
        statusInfoTv.setText(order.getServeStatusInfo());
        ImageLoader.loadAny(this, order.getServeStatusImage(), statusIv);

        // Sections appear in call order. For example, WAIT_COMMENT stacks summary, then doctor
        // info, then patient info under the status header. A status not listed here shows only the
        // header, with every button hidden.
        switch (order.serveStatus) {
            case "WAIT_AUDIT":
                showApplyInfo();
                showPatInfo();
                serviceCancelTv.setVisibility(View.VISIBLE);
                break;
            case "REFUSE":
                showApplyInfo();
                showPatInfo();
                teamTelTv.setVisibility(View.VISIBLE);
                serviceAgainTv.setVisibility(View.VISIBLE);
                break;
            case "WAIT_SERVE":
                showDocInfo();
                showPatInfo();
                teamTelTv.setVisibility(View.VISIBLE);
                serviceCancelTv.setVisibility(View.VISIBLE);
                break;
            case "WAIT_COMMENT":
                showSummary();
                showDocInfo();
                showPatInfo();
                teamTelTv.setVisibility(View.VISIBLE);
                serviceAgainTv.setVisibility(View.VISIBLE);
                serviceEvaluateTv.setVisibility(View.VISIBLE);
                break;
            case "COMMENTED":
                showDocInfo();
                showPatInfo();
                showEvaluation();
                teamTelTv.setVisibility(View.VISIBLE);
                serviceAgainTv.setVisibility(View.VISIBLE);
                break;
            case "CANCEL":
                // The card of whoever cancelled is shown: the service doctor section when the
                // doctor cancelled, otherwise the original application details.
                if (TextUtils.equals(order.cancelUserType, "DOC")) {
                    showDocInfo();
                } else {
                    showApplyInfo();
                }
                showPatInfo();
                teamTelTv.setVisibility(View.VISIBLE);
                serviceAgainTv.setVisibility(View.VISIBLE);
                break;
        }
        // Applied after the switch so that an overdue order never offers rebooking, whichever
        // status branch made the button visible.
        if (order.overdue)
            serviceAgainTv.setVisibility(View.GONE);
        patContract = new PatContract();
        patContract.contractName = order.contractName;
        patContract.contractGender = order.contractGender;
        patContract.contractAge = order.contractAge;
        patContract.contractMobile = order.contractMobile;
        patContract.contractIdcard = order.contractIdcard;
        patContract.compatId = order.compatId;
    }

    private void showApplyInfo() {
        detailsLl.addView(applyInfoLl);
        applyProjectTv.setText(buildHighlightText("服务项目：", order.serveName));
        applyTimeTv.setText(buildDetailText("期望时间：", order.getServeTime()));
        applyTypeTv.setText(buildDetailText("服务类型：", order.getServiceType()));
        applyAddressTv.setText(buildDetailText("服务地址：", order.getServeAddress()));
        // The doctor card is shown only when a doctor is attached to the order. Its subtitle joins
        // title and department with a space, for example "Chief Physician Cardiology".
        if (order.userDoc != null) {
            DocRes doc = order.userDoc;
            docCancelNameTv.setText(doc.docName);
            docCancelTitleTv.setText(doc.docTitle + " " + order.deptName);
            ImageLoader.loadWithPlaceholder(
                    this, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), docCancelAvatarIv);
            docCancelCardRl.setVisibility(View.VISIBLE);
        } else {
            docCancelCardRl.setVisibility(View.GONE);
        }
    }

    private void showPatInfo() {
        detailsLl.addView(serviceObjectRl);
        patInfoTv.setText(buildHighlightText("患者资料：", order.getPatInfo()));
        remarksTv.setText(buildDetailText("备注：", order.getRemark()));
        // Attachment thumbnails show only for a non-null list; otherwise the strip is hidden so a
        // previous order's images don't linger.
        if (order.attas != null) {
            serviceImagesIl.setImagesData(this, order.attas, true);
            serviceImagesIl.setVisibility(View.VISIBLE);
        } else {
            serviceImagesIl.setVisibility(View.GONE);
        }
        ImageLoader.loadWithPlaceholder(
                this, order.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(order.patAvatar), patHeadIv);
        patNameTv.setText(order.patName);
        serviceTimeTv.setText(DateUtil.formatDate(order.createTime, DateUtil.DATE_TIME_FORMAT));
    }

    private void showDocInfo() {
        detailsLl.addView(serviceInfoLl);
        DocRes doc = order.userDoc;

        ImageLoader.loadWithPlaceholder(
                this, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), docAvatarIv);
        // The QR bitmap is encoded from order.qrcode at size 1000 and loaded with a default image
        // as placeholder. Any exception from encoding or loading is printed, and the image view
        // keeps whatever it held.
        try {
            ImageLoader.loadBitmap(this, QRCodeUtil.createQRCode(order.qrcode, 1000), R.drawable.default_image, qrCodeIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        docNameTv.setText(doc.docName);
        docTitleTv.setText(doc.docTitle + " " + order.deptName);
        // Three colored runs: a dark label, the code in blue, and a grey note asking the patient
        // not to give the code before the service is finished.
        serviceCodeTv.setText(SpannableUtil.buildColorText(
                new String[]{"#333333", "#0893FF", "#999999"},
                new String[]{" 服务码为: ", order.serveCode, "（医护人员服务完成前，请不要提供）"}));
        visitTimeTv.setText(buildDetailText("上门时间：", order.getServeTime()));
        serviceProjectTv.setText(buildHighlightText("服务项目：", order.serveName));
        serviceTypeTv.setText(buildDetailText("服务类型：", order.getServiceType()));
        serviceAddressTv.setText(buildDetailText("服务地址：", order.getServeAddress()));
        // Once service is done, the service code and QR are hidden. Any other status shows them
        // again on later rebuilds of this screen.
        if (TextUtils.equals("WAIT_COMMENT", order.serveStatus)) {
            serviceCodeTv.setVisibility(View.GONE);
            qrCodeIv.setVisibility(View.GONE);
        } else {
            serviceCodeTv.setVisibility(View.VISIBLE);
            qrCodeIv.setVisibility(View.VISIBLE);
        }
    }

    public void showSummary() {
        detailsLl.addView(serviceSummaryRl);
        // The completion time reuses the order's serve time rather than recordServeTime, which
        // only feeds the signature time below.
        serviceEndTimeTv.setText(buildDetailText("服务完成时间：", order.getServeTime()));
        summaryContentTv.setText(buildDetailText("服务小结：", order.getRecordServeSummarize()));
        summaryRemarksTv.setText(buildDetailText("备注：", order.getRecordServeRemark()));

        summaryImagesIl = (ImagesLayout) findViewById(R.id.summary_images_il);
        summaryNameTv = (TextView) findViewById(R.id.summary_name_tv);
        summaryTimeTv = (TextView) findViewById(R.id.summary_time_tv);

        ImageLoader.loadWithPlaceholder(this, order.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(order.userDoc.docGender), summaryHeadIv);
        summaryNameTv.setText(order.docName);
        summaryTimeTv.setText(DateUtil.formatDate(order.recordServeTime, DateUtil.DATE_TIME_FORMAT));
        // As in showPatInfo, the summary image strip is hidden when there are no record
        // attachments.
        if (order.recordAttas != null) {
            summaryImagesIl.setImagesData(this, order.recordAttas, true);
            summaryImagesIl.setVisibility(View.VISIBLE);
        } else {
            summaryImagesIl.setVisibility(View.GONE);
        }
    }

    private void showEvaluation() {
        // The evaluation section is appended only when a comment object exists, so COMMENTED
        // orders without one show no rating.
        if (order.sysCommentDTO != null) {
            SysComment comment = order.sysCommentDTO.sysComment;
            // The score text is parsed with 0 as the fallback value and halved, so a score of "8"
            // fills 4 stars and an unparseable score fills none.
            docGradeRb.setRating(MoneyUtil.parseFloat(comment.score, 0f) / 2f);
            evaluatesContextTv.setText(comment.content);
            detailsLl.addView(evaluatesLl);
        }
    }

    /**
     * Only the first two arguments are used, as label and value; the label is dark and the value
     * blue. Fewer than two arguments throws ArrayIndexOutOfBoundsException.
     */
    private CharSequence buildHighlightText(String... texts) {
        return SpannableUtil.buildColorText(
                new String[]{"#333333", "#0893FF"}, new String[]{texts[0], texts[1]});
    }

    /**
     * Same two-run layout as buildHighlightText, but the value is drawn in a softer grey instead
     * of blue.
     */
    private CharSequence buildDetailText(String... texts) {
        return SpannableUtil.buildColorText(new String[]{"#333333", "#666666"}, new String[]{texts[0], texts[1]});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // The event bus carries ConsultEvents for many screens, so events not targeted at this
        // class are ignored.
        if (!event.isTarget(getClass())) return;
        switch (event.type) {
            case 6:
                doRequest();
                // Type 6 reloads the order behind a progress dialog, then tells TeamOrdersActivity
                // with a FormItem of type 3 and the order id. That is the same hand-off as a
                // cancel, with a different type.
                dialogShow();
                FormItem item = new FormItem();
                item.type = 3;
                item.answer = order.id;
                item.setTargets(TeamOrdersActivity.class);
                EventBus.getDefault().post(item);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone, matching the register in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 取消原因回调
     */
    private class CancelReasonListener implements CancelReasonDialog.InputCallback {
        @Override
        public void onConfirm(String reason) {
            // The reason typed in the dialog is sent with the currently loaded order's id, through
            // the same path as a confirmed cancel.
            cancelOrder(reason, order.id);
        }
    }
}
