/*
 * Collects a complaint or a suggestion, with institution, type, title, content, phone and up to
 * four photos, and submits it. Loading runs as a chain: the hospital list reply selects the first
 * hospital and asks for its suggestion types, and the first suggestion-type reply asks for its
 * complaint types. switchType rebuilds the form for the chosen mode and, unless the hospitalPicked
 * flag is set, clears every input and resets the institution to the first hospital. Picking
 * another hospital or switching mode sets that flag before reloading the type list, so the reply
 * that follows keeps the form. A successful submit posts a PageState aimed at MComplaintsActivity
 * so that list reloads, then finishes.
 */
package maccount.ui.activity.complaints;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import maccount.R;
import maccount.net.complaints.ComplaintsAddTask;
import maccount.net.complaints.HospitalListTask;
import maccount.net.req.complaints.ComplaintsAddReq;
import maccount.net.res.complaints.HospitalRes;
import maccount.ui.model.PageState;
import maccount.ui.select.DictionaryPopup;
import maccount.ui.select.HospitalPopup;

import modulebase.net.dictionary.DictionaryTask;
import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.system.SysDictionary;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.images.ImagePath;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 投诉举报提交
 */
public class MComplaintsAddActivity extends ImagePickActivity {

    private RadioGroup typeGroup;
    private RadioButton complaintsRadio, adviceRadio;

    private LinearLayout respondentLayout, timeLayout;
    private EditText respondentEdit, phoneEdit, titleEdit, contentEdit;
    private TextView timeText, typeLabel, titleLabel, contentLabel, appealTypeLabel,
            mechanismSelectText, typeSelectText, phoneLabel;
    private FrameLayout timeFrame;

    private DictionaryTask dictionaryRequest;
    private HospitalListTask hospitalRequest;
    private ComplaintsAddTask complaintsAddRequest;

    private ImageView mechanismArrow, typeArrow;

    private HospitalPopup mechanismDialog;
    private DateTimePicker timePicker;
    private DictionaryPopup typeDialog;
    /**
     * suggestType holds the dicValue of the chosen type entry and is sent as it is; hospitalId is
     * the institution sent with the request and used for each type-list load.
     */
    private String suggestType,hospitalId;
    /**
     * Set just before a type-list reload that must not clear the form; switchType resets it to
     * false when it consumes it.
     */
    private boolean hospitalPicked;
    /**
     * Filled by the first hospital reply and null until then; the hospital popup takes whatever it
     * holds when the popup is first opened.
     */
    private List<HospitalRes> hospitals;
    /**
     * adviceTypes stays null until the first suggestion-type reply, which is how onBack recognizes
     * that reply; complaintTypes stays null until the first complaint-type reply, which
     * CheckedChangeListener uses to skip reloading during the initial chain.
     */
    private List<SysDictionary> adviceTypes, complaintTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_complaints_add);
        setBarColor();
        setBarBack();
        setBarTvText(1, "投诉举报");
        setBarTvText(2, 0xFF0893FF, "提交");
        initImagesView(false);
        initViews();
        initRequests();
    }

    private void initRequests() {
        hospitalRequest =new HospitalListTask(this);
        dictionaryRequest = new DictionaryTask(this);
        // Only the hospital list is requested here; the type lists are requested from onBack once
        // a hospital id exists.
        hospitalRequest.request();
    }

    @Override
    protected void doRequest() {
        // A retry restarts the whole chain from the hospital list.
        hospitalRequest.request();
    }

    private void initViews() {
        typeGroup = findViewById(R.id.radio_group);
        complaintsRadio = findViewById(R.id.complaints_rb);
        adviceRadio = findViewById(R.id.advice_rb);

        mechanismSelectText = findViewById(R.id.mechanism_select_tv);
        respondentLayout = findViewById(R.id.respondent_ll);
        respondentEdit = findViewById(R.id.respondent_et);
        timeLayout = findViewById(R.id.time_ll);
        timeText = findViewById(R.id.time_tv);
        timeFrame = findViewById(R.id.time_fl);
        typeLabel = findViewById(R.id.type_tv);
        typeSelectText = findViewById(R.id.type_select_tv);
        titleLabel = findViewById(R.id.title_tv);
        titleEdit = findViewById(R.id.title_et);
        contentLabel = findViewById(R.id.content_tv);
        contentEdit = findViewById(R.id.content_et);
        phoneEdit = findViewById(R.id.phone_number_et);

        appealTypeLabel = findViewById(R.id.appealing_type_tv);
        phoneLabel = findViewById(R.id.phone_number_tv);

        mechanismArrow = findViewById(R.id.mechanism_sp_iv);
        typeArrow = findViewById(R.id.type_sp_iv);

        appealTypeLabel.setText(formatLabel("诉求类型"));
        phoneLabel.setText(formatLabel("联系电话"));

        mechanismArrow.setImageResource(R.drawable.spinner_arrow_icon1);
        typeArrow.setImageResource(R.drawable.spinner_arrow_icon1);

        mechanismSelectText.setOnClickListener(this);
        typeSelectText.setOnClickListener(this);
        timeFrame.setOnClickListener(this);

        typeGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        typeDialog = new DictionaryPopup(this);
        typeDialog.setOnDismissListener(new TypeDismissListener());
        setMaxImages(4);
        setImageHint("(最多上传4张照片)", ContextCompat.getColor(this, R.color.color_red));
        setTipText("", ContextCompat.getColor(this, R.color.color33));
    }

    @Override
    public void onBack(int what, Object object, String msg, String tag) {
        dialogDismiss();
        switch (what) {
            case 5652: {
                hospitals =(List<HospitalRes>)object;
                // A missing or empty list returns before super.onBack and requests no type list,
                // leaving hospitalId null.
                if(hospitals==null || hospitals.isEmpty())return;
                hospitalId=hospitals.get(0).id;
                dictionaryRequest.loadSuggestionTypes(hospitalId);
                break;
            }
            case 300: {
                ToastUtil.showToast("提交成功");
                // The event names MComplaintsActivity as its target, which is the class name that
                // screen checks before resetting to its first page and reloading.
                PageState state = new PageState();
                state.mode = 1;
                state.setTargets(new Class[]{MComplaintsActivity.class});
                EventBus.getDefault().post(state);
                finish();
                break;
            }
            // The types arrive in two replies, told apart by tag. The first suggestion reply
            // (adviceTypes still null) requests the complaint types, and returning here skips
            // loadingSucceed() and super.onBack. Only the complaint reply ends the loading state.
            // Each reply calls switchType(), which clears every input, except after a hospital pick.
            case 89843: {
                if ("建议类型".equals(tag)) {
                    if (adviceTypes == null){
                        // This check must run before adviceTypes is assigned below, since null is
                        // what marks the first suggestion reply.
                        dictionaryRequest.loadComplaintTypes(hospitalId);
                    }
                    adviceTypes = (List<SysDictionary>) object;
                    switchType(R.id.advice_rb);
                    return;
                } else {
                    complaintTypes = (List<SysDictionary>) object;
                    switchType(R.id.complaints_rb);
                    loadingSucceed();
                }
                break;
            }
            // This code only shows the message, while 5653 and 97247 below also mark loading as
            // failed.
            case 301: {
                ToastUtil.showToast(msg);
                break;
            }
            case 5653:
            case 97247: {
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            }
        }
        super.onBack(what, object, msg, tag);
    }


    @Override
    protected void onUploadFinished(FileUploadTask imageUploadTask) {
        imageUploadTask.setConsultInfoImageDefault();
    }

    @Override
    protected void option() {
        super.option();
        submit();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.time_fl) {
            // The picker is built once, starting at the current time; later clicks reopen the same
            // instance.
            if (timePicker == null) {
                timePicker = new DateTimePicker(this);
                timePicker.setActivity(this);
                timePicker.setTime(System.currentTimeMillis());
                timePicker.setListener(new DatePickedListener());
            }
            timePicker.show();
        } else if (id == R.id.mechanism_select_tv) {
            // The popup is built on the first click and filled with hospitals as they are at that
            // moment; it is not refilled afterwards, even if the list arrives later.
            if (mechanismDialog == null) {
                mechanismDialog = new HospitalPopup(this);
                mechanismDialog.loadData(hospitals);
                mechanismDialog.setOnDismissListener(new MechanismDismissListener());

            }
            mechanismDialog.showCenter(Gravity.BOTTOM);
            // The arrow shows the open icon while a popup is up; each dismiss listener sets it
            // back.
            mechanismArrow.setImageResource(R.drawable.spinner_arrow_icon2);
        } else if (id == R.id.type_select_tv) {
            typeDialog.showCenter(Gravity.BOTTOM);
            typeArrow.setImageResource(R.drawable.spinner_arrow_icon2);
        }

    }


    private void submit() {
        // Content and then phone are checked, and the first failure shows a toast and returns;
        // title, respondent, date and photos are not checked.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
            return;
        }
        String phoneNumber = phoneEdit.getText().toString();
        if (!SpannableUtil.isPhone(phoneNumber)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        // One task is created on the first valid submit and reused for every later attempt.
        if (complaintsAddRequest == null) {
            complaintsAddRequest = new ComplaintsAddTask(this);
        }
        ComplaintsAddReq req = new ComplaintsAddReq();
        req.hosId = hospitalId;
        req.complainterMobile = phoneNumber;
        req.suggestType = suggestType;
        req.suggestContent = content;
        req.suggestTitle = titleEdit.getText().toString();
        req.attaIds = collectImageIds();
        // The checked radio button decides the mode sent, and only complaints carry an occurrence
        // time and respondent name.
        if (typeGroup.getCheckedRadioButtonId() == R.id.complaints_rb) {
            req.appealType = "COMPLAINT";
            // The picker writes yyyy/MM/dd, which becomes yyyy-MM-dd. It is joined by a space to
            // the current time of day (HH:mm).
            String date = timeText.getText().toString().replace("/", "-");
            // The time of day is taken when submit runs, not when the date was picked.
            String time = DateUtil.format(new Date(), DateUtil.TIME_FORMAT);
            date = date + " " + time;
            req.happenTime = date;
            req.complaintName = respondentEdit.getText().toString();
        } else {
            req.appealType = "SUGGEST";
        }
        complaintsAddRequest.submit(req);
        complaintsAddRequest.request();
        // The dialog shown here is dismissed at the start of onBack when the reply arrives.
        dialogShow();
    }

    private void switchType(int checkId) {


        // Any id other than the complaints button takes the suggestion branch.
        boolean isComplaints = checkId == R.id.complaints_rb;
        String keyPrefix, titlePrefix, contentPrefix;
        if (isComplaints) {
            respondentLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            keyPrefix = "投诉";
            titlePrefix = "投诉标题";
            contentPrefix = "投诉内容";
            // The first entry becomes the default, both on screen and in suggestType, and fills
            // the type popup; a null or empty list leaves the previous type and popup data
            // unchanged.
            if (complaintTypes != null && complaintTypes.size() != 0) {
                typeSelectText.setText(complaintTypes.get(0).dicValue);
                suggestType = complaintTypes.get(0).dicValue;
                typeDialog.loadData(complaintTypes);
            }
        } else {
            respondentLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            keyPrefix = "建议";
            titlePrefix = "建议标题";
            contentPrefix = "建议内容";
            if (adviceTypes != null && adviceTypes.size() != 0) {
                typeSelectText.setText(adviceTypes.get(0).dicValue);
                suggestType = adviceTypes.get(0).dicValue;
                typeDialog.loadData(adviceTypes);
            }
        }

        // The reply to a hospital pick only changes the type list; the picked hospital and the form stay.
        if (hospitalPicked) {
            hospitalPicked = false;
            return;
        }
        respondentEdit.setText("");
        // The date row goes back to today, in DateUtil.DATE_FORMAT.
        timeText.setText(DateUtil.format(new Date(), DateUtil.DATE_FORMAT));
        typeLabel.setText(formatLabel(keyPrefix + "类型"));
        titleLabel.setText(titlePrefix);
        contentLabel.setText(formatLabel(contentPrefix));
        titleEdit.setText("");
        contentEdit.setText("");
        phoneEdit.setText("");
        // Picked photos are dropped by handing the images layout an empty list.
        imagesLayout.setImages(new ArrayList<ImagePath>());
        // With no hospitals, the institution text and hospitalId keep their earlier values.
        if(hospitals==null || hospitals.size()==0)return;
        mechanismSelectText.setText(hospitals.get(0).hosName);
        hospitalId=hospitals.get(0).id;
    }

    private CharSequence formatLabel(String key) {
        // Each label is built from three parts, the key, an asterisk and a colon, with the color
        // at the same index applied to each by SpannableUtil.buildColorText.
        String[] colors = new String[]{"#333333", "#E94746", "#333333"};
        String[] labels = new String[]{key, "*", ":"};
        return  SpannableUtil.buildColorText(colors, labels);
    }


    /**
     * 日期已被选择回调类
     */
    class DatePickedListener implements DateTimePicker.DateTimePickerListener {
        @Override
        public void onTimeSelected(int hour, int minute) {

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelected(int year, int month, int day) {
            String mon, d;
            // Month and day below 10 get a leading zero, so month 3 and day 7 give "03" and "07"
            // while 11 stays "11"; month is treated as 1-based, as the month - 1 below shows.
            if (month < 10) mon = "0";
            else mon = "";
            if (day < 10) d = "0";
            else d = "";
            String date = year + "/" + mon + month + "/" + d + day;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            // Only this text keeps the chosen date; submit reads it back from timeText.
            timeText.setText(date);
        }
    }


    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // switchType runs while hospitalPicked is still false, so the form is cleared and the
            // hospital reset before the reload flag is set.
            switchType(checkedId);
            // The hospital was reset to the first one, so its type list for this mode is reloaded.
            if (complaintTypes == null) return;
            hospitalPicked = true;
            if (checkedId == R.id.complaints_rb) {
                dictionaryRequest.loadComplaintTypes(hospitalId);
            } else {
                dictionaryRequest.loadSuggestionTypes(hospitalId);
            }
        }
    }

    private class TypeDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            typeDialog.onDismiss();
            typeArrow.setImageResource(R.drawable.spinner_arrow_icon1);
            // Dismissing without a selection keeps the previous type and suggestType.
            if (typeDialog.getSelected() == null) return;
            suggestType=typeDialog.getSelected().dicValue;
            typeSelectText.setText(suggestType);
        }
    }

    private class MechanismDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            mechanismDialog.onDismiss();
            mechanismArrow.setImageResource(R.drawable.spinner_arrow_icon1);
            // Without a selection, the hospital and type list stay as they were.
            if (mechanismDialog.getSelected() == null) return;
            hospitalId=mechanismDialog.getSelected().id;
            mechanismSelectText.setText(mechanismDialog.getSelected().hosName);

            // The flag must be set before the request so that its reply keeps the user's inputs
            // and this hospital instead of resetting them.
            hospitalPicked = true;
            if (typeGroup.getCheckedRadioButtonId() == R.id.complaints_rb) {
                dictionaryRequest.loadComplaintTypes(hospitalId);
            } else {
                dictionaryRequest.loadSuggestionTypes(hospitalId);
            }
        }
    }
}
