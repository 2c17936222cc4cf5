/*
 * Collects a medical-record copy application. It shows the current patient's name, ID number and
 * phone, lets the user pick admission and discharge dates, upload front and back ID photos, and
 * choose window pickup or express mailing with a receiver address, then submits everything through
 * ApplyAddTask. On create it binds the views, builds the start-date picker and two empty
 * attachment slots, checks the patient's ID number, registers on EventBus and requests the notice
 * configuration. Address and patient changes arrive as EventBus events, while photo picks flow
 * from the media picker to showIdImage, FileUploadTask and onUploadSuccess, which fills the
 * attachments. The submit reply opens SubmitSuccessfullyActivity with the second notice text from
 * the configuration.
 */
package mmine.ui.activity.mailing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mmine.R;
import mmine.net.task.mailing.ApplyAddTask;
import mmine.net.task.mailing.PurposeConfigTask;
import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.PatRecordEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;
import modulebase.utile.preview.ImagePreviewer;

import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:申请邮寄提交订单页面
 */

public class CopyApplyActivity extends CardsBaseActivity implements View.OnClickListener {

    /**
     * Delete button over the back ID photo; it is hidden until the back upload succeeds and hidden
     * again when tapped.
     */
    private ImageView delBackImage;

    /**
     * Shared by both date pickers; the selectingStart flag, set in onClick before a picker is
     * shown, decides whether a pick fills the admission or the discharge date.
     */
    class DateSetListener implements DateTimePicker.DateTimePickerListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelected(int year, int month, int day) {
            // Zero-pads to two digits so the text reads yyyy-MM-dd, e.g. month 3 becomes "03"; the
            // padding makes the string comparison below follow calendar order.
            String s_month = (month < 10 ? 0 + "" : "") + month;
            String s_day = (day < 10 ? 0 + "" : "") + day;
            String contentText = year + "-" + s_month + "-" + s_day;


            // Starts from now and overwrites only year, month and day, so the Date keeps the
            // current time of day; Calendar months are zero-based, hence month - 1.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            if (selectingStart) {
                startDateView.setText(contentText);
                inDate = calendar.getTime();
                // A new start later than the chosen end clears the end, e.g. a start of 06-01
                // against an end of 05-01 in the same year compares "...-05-01" below "...-06-01",
                // so the end date is emptied.
                if (outDate != null && endDateView.getText().toString().compareTo(contentText) < 0) {
                    outDate = null;
                    endDateView.setText("");
                }
            } else {
                endDateView.setText(contentText);
                outDate = calendar.getTime();
            }
        }

        @Override
        public void onTimeSelected(int hour, int minute) {

        }
    }

    /**
     * The start picker is built once in syncCards; the end picker is rebuilt on each tap so its
     * minimum follows the current admission date.
     */
    private DateTimePicker startDatePicker;
    private DateTimePicker endDatePicker;
    /**
     * True while the start picker is the one open; DateSetListener reads it.
     */
    private boolean selectingStart;


    private ImageView delPositiveImage;
    private TextView nameView;
    private TextView phoneView;
    private TextView cardIdView;
    private EditText hospitalNoEdit;
    private TextView startDateView;
    private TextView endDateView;
    private TextView carefulView;

    private ImageLoadingView positiveImage;
    private ImageLoadingView backImage;
    private TextView newAddressView;
    private TextView receiptNameView;
    private TextView contactNumberView;
    private TextView receivingAddressView;
    private TextView expressView;
    private TextView nextButton;
    private TextView windowView;

    private TextView uploadBankView;
    private TextView uploadPositiveView;

    /**
     * Which slot the next photo pick is for: true for the front, false for the back; the upload
     * buttons set it before the photo popup opens.
     */
    private boolean isPositive = true;

    /**
     * Absolute path of the file most recently picked for the front slot.
     */
    private String positivePath;

    /**
     * Holds exactly two entries after syncCards: index 0 is the front ID photo, index 1 the back;
     * upload results replace an entry and the delete buttons null its attaFileUrl.
     */
    private List<AttaRes> attachments = new ArrayList<>();

    private LinearLayout receivingLayout;

    private String appointmentType = "SEND";//委托类型 TAKE(窗口取件),SEND(快递邮寄)

    private ImagePreviewer imageViewer;


    /**
     * Admission and discharge dates; null until picked, and outDate goes back to null when a later
     * admission date is chosen.
     */
    Date inDate, outDate;

    private ApplyAddTask applyTask;

    private PurposeConfigTask purposeTask;

    private FileUploadTask uploadTask;

    /**
     * Notice texts from the purpose configuration: firstTip is shown on this page, secondTip is
     * passed to the success page after submitting.
     */
    private String firstTip;
    private String secondTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_copy_apply, true);
        initPhotoOptionOnContent();
        setBarBack();
        setBarTvText(1, "病历复印申请");
        // syncCards binds every view before anything else touches them, and it also triggers the
        // ID-number check.
        syncCards();
        // The guard keeps a second register call from throwing when this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        purposeTask = new PurposeConfigTask(this);
        // The reply is handled by the onBack branch that casts the result to PurposeConfigRes and
        // hands it to fillPurposeConfig.
        purposeTask.loadAttentionsConfig();
        purposeTask.request();
    }

    private ConfirmDialog idCardDialog;
    /**
     * True while the patient's ID number is empty; onResume rechecks it only in that state.
     */
    private boolean hasIdCard;

    @SuppressLint("WrongConstant")
    private void syncCards() {
        nameView = (TextView) findViewById(R.id.tvName);
        phoneView = (TextView) findViewById(R.id.tvPhone);
        cardIdView = (TextView) findViewById(R.id.tvCardId);
        hospitalNoEdit = (EditText) findViewById(R.id.etHosNum);
        startDateView = (TextView) findViewById(R.id.tvStartDate);
        endDateView = (TextView) findViewById(R.id.tvEndDate);
        carefulView = (TextView) findViewById(R.id.tvCareful);

        positiveImage = findViewById(R.id.ivPositive);
        backImage = findViewById(R.id.ivBack);

        newAddressView = (TextView) findViewById(R.id.tvNewAddree);
        receiptNameView = (TextView) findViewById(R.id.tvReceiptName);
        contactNumberView = (TextView) findViewById(R.id.tvContactumber);
        receivingAddressView = (TextView) findViewById(R.id.tvReceivingAddress);
        expressView = (TextView) findViewById(R.id.tvExpress);

        nextButton = (TextView) findViewById(R.id.tvNext);

        windowView = (TextView) findViewById(R.id.tvWindow);

        uploadBankView = (TextView) findViewById(R.id.tvUploadBank);
        uploadPositiveView = (TextView) findViewById(R.id.tvUploadPositive);

        receivingLayout = (LinearLayout) findViewById(R.id.llReceiving);

        delBackImage = (ImageView) findViewById(R.id.ivDelBack);
        delPositiveImage = (ImageView) findViewById(R.id.ivDelPositive);
        // Delete buttons stay hidden until an upload for that side succeeds.
        delBackImage.setVisibility(View.GONE);
        delPositiveImage.setVisibility(View.GONE);

        expressView.setOnClickListener(this);
        windowView.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        newAddressView.setOnClickListener(this);

        endDateView.setOnClickListener(this);
        startDateView.setOnClickListener(this);

        nameView.setOnClickListener(this);
        uploadBankView.setOnClickListener(this);
        uploadPositiveView.setOnClickListener(this);
        delBackImage.setOnClickListener(this);
        delPositiveImage.setOnClickListener(this);
        positiveImage.setOnClickListener(this);
        backImage.setOnClickListener(this);

        startDatePicker = new DateTimePicker(this);
        startDatePicker.setActivity(this);
        // Dates after now cannot be picked as admission date.
        startDatePicker.setMaxTime(System.currentTimeMillis());
        startDatePicker.setListener(new DateSetListener());

        // Two placeholder entries so attachments.get(0) and get(1) are in range before any upload.
        attachments.add(new AttaRes());
        attachments.add(new AttaRes());

        if (imageViewer == null) {
            imageViewer = new ImagePreviewer(this);
        }

        applyHospitalVisits();
    }

    /**
     * 是否补全证件号码
     */
    private void applyHospitalVisits() {
        UserPat patInfo = application.getUserPat();
        currentRecord = patInfo.patRecord;
        // hasIdCard is true when the ID number is empty; then a dialog that cannot be dismissed by
        // tapping outside asks the user to fill it in, otherwise the patient fields are filled
        // straight away.
        hasIdCard = TextUtils.isEmpty(patInfo.getPatIdcard());
        if (hasIdCard) {
            idCardDialog = new ConfirmDialog(this);
            idCardDialog.setMsgGravity(Gravity.CENTER);
            idCardDialog.setMessage("请先完善您的证件号");
            idCardDialog.setButtons("取消", "前往填写");
            idCardDialog.setCanceledOnTouchOutside(false);
            // Button presses on the dialog come back to onDialogBack in this activity.
            idCardDialog.setOnDialogBackListener(this);
            idCardDialog.show();
        } else {
            fillPatInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the ID number was missing: after returning from the card edit screen it is
        // read again and, once present, the prompt closes and the refreshed patient record is
        // shown.
        if (!hasIdCard) {
            return;
        } else {
            hasIdCard = TextUtils.isEmpty(application.getUserPat().getPatIdcard());
            if (!hasIdCard) {
                if (idCardDialog != null) {
                    idCardDialog.dismiss();
                }
                currentRecord = application.getUserPat().patRecord;
                fillPatInfo();
            }
        }
    }

    @Override
    public void onDialogBack(int requestCode, int buttonType, String... input) {
        // buttonType 1 closes this page; 2 opens the account card edit screen, and onResume picks
        // up the result when the user comes back.
        if (buttonType == 1) {
            finish();
        }
        if (buttonType == 2) {
            ActivityLauncher.startActivity(application.getActivityClass("MAccountCardEditActivity"));
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        // Express and window options are exclusive: each sets appointmentType, shows or hides the
        // receiver block and swaps the two tag styles.
        if (vId == R.id.tvExpress) {
            appointmentType = "SEND";
            receivingLayout.setVisibility(View.VISIBLE);
            expressView.setBackgroundResource(R.drawable.purpose_tag_bg_select);
            windowView.setBackgroundResource(R.drawable.express_tak_bg);
            expressView.setTextColor(getResources().getColor(R.color.colorff));
            windowView.setTextColor(getResources().getColor(R.color.color66));
        }
        if (vId == R.id.tvWindow) {
            appointmentType = "TAKE";
            receivingLayout.setVisibility(View.GONE);
            windowView.setBackgroundResource(R.drawable.purpose_tag_bg_select);
            expressView.setBackgroundResource(R.drawable.express_tak_bg);
            expressView.setTextColor(getResources().getColor(R.color.color66));
            windowView.setTextColor(getResources().getColor(R.color.colorff));
        }
        if (vId == R.id.tvName) {
            // requestCards comes from CardsBaseActivity; setCurrentRecord below refills the
            // patient fields when a record is set.
            requestCards("3307830001");
        }
        if (vId == R.id.tvNewAddree) {
            // The chosen address returns as an ExpressAddrEvent handled further down.
            ActivityLauncher.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        }
        if (vId == R.id.tvUploadBank) {
            isPositive = false;
            showPhotoPopup();
        }
        if (vId == R.id.tvUploadPositive) {
            isPositive = true;
            showPhotoPopup();
        }

        // Deleting restores the placeholder image and clears the slot's URL, which loadUser then
        // sends as null; the AttaRes object itself stays in the list.
        if (vId == R.id.ivDelBack) {
            delBackImage.setVisibility(View.GONE);
            backImage.setImageResource(R.mipmap.iv_card_id_back);
            attachments.get(1).attaFileUrl = null;
        }
        if (vId == R.id.ivDelPositive) {
            delPositiveImage.setVisibility(View.GONE);
            attachments.get(0).attaFileUrl = null;
            positiveImage.setImageResource(R.mipmap.iv_card_id_positive);
        }
        if (vId == R.id.ivPositive) {
            // Preview opens only once an uploaded URL exists for that slot.
            if (!TextUtils.isEmpty(attachments.get(0).attaFileUrl))
                imageViewer.preview(attachments.get(0).attaFileUrl, 0);
        }
        if (vId == R.id.ivBack) {
            if (!TextUtils.isEmpty(attachments.get(1).attaFileUrl))
                imageViewer.preview(attachments.get(1).attaFileUrl, 0);
        }
        if (vId == R.id.tvStartDate) {
            selectingStart = true;
            startDatePicker.show();
        }
        if (vId == R.id.tvEndDate) {
            selectingStart = false;
            // The end picker needs an admission date for its minimum, so it refuses to open
            // without one.
            if (inDate == null) {
                ToastUtil.showToast("请先选择入院日期");
                return;
            }
            endDatePicker = new DateTimePicker(this);
            endDatePicker.setActivity(this);
            endDatePicker.setMaxTime(System.currentTimeMillis());
            endDatePicker.setListener(new CopyApplyActivity.DateSetListener());
            endDatePicker.setMinTime(inDate.getTime());
            endDatePicker.show();
        }
        if (vId == R.id.tvNext) {
            // A patient must be shown, checked through the phone field; for mailing, a receiver
            // must also be chosen, and receivingLayout visibility follows the express/window
            // toggle.
            if (TextUtils.isEmpty(phoneView.getText().toString())) {
                ToastUtil.showToast("请选择就诊人");
                return;
            }
            if (receivingLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(receiptNameView.getText().toString())) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                }
            }
            loadUser();
        }
    }

    /**
     * Builds the ApplyAddReq from the visible texts, the picked dates, both attachment URLs and
     * the current record, then submits it. Unpicked dates stay unset on the request, and the
     * receiver fields are sent for window pickup too, as whatever the views hold. Purpose, content
     * and remark come from intent extras arg0 to arg2 given by the launching screen.
     */
    public void loadUser() {
        ApplyAddReq req = new ApplyAddReq();
        req.appointmentType = appointmentType;
        req.commpatName = nameView.getText().toString();
        req.commpatIdcard = cardIdView.getText().toString();
        req.commpatMobile = phoneView.getText().toString();
        req.hospitalizedNo = hospitalNoEdit.getText().toString();

        if (inDate != null)
            req.inHospitalTime = inDate;

        if (outDate != null)
            req.outHospitalTime = outDate;

        req.commpatIdcardAUrl = attachments.get(0) == null ? null : attachments.get(0).attaFileUrl;
        req.commpatIdcardBUrl = attachments.get(1) == null ? null : attachments.get(1).attaFileUrl;
        req.consigneeName = receiptNameView.getText().toString();
        req.consigneeMobile = contactNumberView.getText().toString();
        req.consigneeAddress = receivingAddressView.getText().toString();
        // currentRecord comes from application.getUserPat() or from setCurrentRecord, whichever
        // ran last.
        req.commpatId = currentRecord.id;

        req.copyPurpose = getStringExtra("arg0");
        req.copyContent = getStringExtra("arg1");
        req.remark = getStringExtra("arg2");
        // The progress dialog is dismissed in onBack when the reply arrives.
        dialogShow();
        // The task is created once and reused for repeated submits.
        if (applyTask == null) {
            applyTask = new ApplyAddTask(this);
        }
        applyTask.submit(req);
        applyTask.request();
    }


    @Override
    public void takePhoto() {
        getMediaPicker().openCamera();
    }

    @Override
    public void pickFromAlbum() {
        // open is called with 1, and onMediaPicked uses only the first picked item.
        getMediaPicker().open(1, null);
    }

    @Override
    protected void onMediaPicked(List<MediaEntity> pickedMedias) {
        // The file goes to showIdImage for the side chosen by isPositive.
        showIdImage(new File(pickedMedias.get(0).filePathSource));
    }

    /**
     * Shows the local file in the slot chosen by isPositive, starts that slot's loading indicator
     * and uploads the file; a missing file returns without any change. The front path is recorded
     * so onUploadSuccess can tell which slot a returning upload belongs to.
     */
    private void showIdImage(File file) {
        if (file == null || !file.exists()) return;
        ImageLoader.loadOrPlaceholder(this,
                file.getAbsolutePath(), isPositive ? R.mipmap.iv_card_id_positive : R.mipmap.iv_card_id_back
                , isPositive ? positiveImage.getImageView() : backImage.getImageView());
        // One FileUploadTask is created lazily and reused; each pick replaces its file before the
        // request.
        if (uploadTask == null) {
            uploadTask = new FileUploadTask(this);
            uploadTask.usePatModule();
        }
        uploadTask.setFile(file);
        if (isPositive) {
            positivePath = file.getAbsolutePath();
            positiveImage.startLoading();
            positiveImage.setBackgroundResource(0);
        } else {
            backImage.setBackgroundResource(0);
            backImage.startLoading();
        }
        uploadTask.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onUploadSuccess(AttaRes attaRes, String localPath) {
        super.onUploadSuccess(attaRes, localPath);
        // The slot is chosen by the uploaded file's path, matched against the front pick.
        boolean positive = localPath == null ? isPositive
                : new File(localPath).getAbsolutePath().equals(positivePath);
        // Example: picking the front as a.jpg sets positivePath, so when that upload returns with
        // localPath a.jpg the result goes to index 0, and any other path to index 1; with no
        // localPath the current isPositive decides.
        attachments.set(positive ? 0 : 1, attaRes);
        if (positive) {
            positiveImage.stopLoading();
            delPositiveImage.setVisibility(View.VISIBLE);
        } else {
            delBackImage.setVisibility(View.VISIBLE);
            backImage.stopLoading();
        }
    }

    @Override
    public void onBack(int action, Object result, String method, String servertime) {
        dialogDismiss();
        // Action 105 opens the success page with secondTip; action 300 ends the loading state and
        // fills the notices; every action then reaches the base onBack with an empty servertime.
        switch (action) {
            case 105:
                ActivityLauncher.startActivity(SubmitSuccessfullyActivity.class, new String[]{secondTip});
                break;
            case 300:
                loadingSucceed();
                fillPurposeConfig((PurposeConfigRes) result);
                break;
        }
        super.onBack(action, result, method, "");
    }

    @Override
    protected void setCurrentRecord(IllPatRes load) {
        super.setCurrentRecord(load);
        fillPatInfo();
    }

    /**
     * Copies name, ID number and phone from currentRecord; the phone text later gates submission
     * in onClick.
     */
    private void fillPatInfo() {
        nameView.setText(currentRecord.commpatName);
        cardIdView.setText(currentRecord.commpatIdcard);
        phoneView.setText(currentRecord.commpatMobile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final ExpressAddrEvent event) {
        // Events carry target class names; only those aimed at this class and of type 3 fill the
        // receiver block.
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == 3) {
            fillReceiverInfo(event);
        }
    }

    public void fillReceiverInfo(ExpressAddrEvent event) {
        receiptNameView.setText(event.expressAddr.name);
        contactNumberView.setText(event.expressAddr.mobile);
        // Area name and street address are joined with no separator.
        receivingAddressView.setText(event.expressAddr.areaName + event.expressAddr.address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PatRecordEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        // The record is reread from the application rather than taken from the event.
        currentRecord = application.getUserPat().patRecord;
        fillPatInfo();
    }

    /**
     * Parses the config value as a JSON object and walks its keys in iterator order: the first
     * non-empty value becomes firstTip and each later value overwrites secondTip, so with three
     * keys secondTip holds the third. The "↵" marker becomes a line break. A parse error is
     * printed and leaves the tips as they were, and firstTip is displayed either way.
     */
    private void fillPurposeConfig(PurposeConfigRes result) {
        // A null result leaves the notice text unchanged.
        if (result == null) return;
        JSONObject jb;
        try {
            jb = new JSONObject(result.getConfigValue());
            Iterator<String> it = jb.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jb.get(key).toString();
                if (value.contains("↵")) {
                    value = value.replace("↵", "\n");
                }
                if (TextUtils.isEmpty(firstTip)) {
                    firstTip = value;
                } else {
                    secondTip = value;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        carefulView.setText(firstTip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
