/*
 * Adds, shows or edits one medical record, depending on the mode string in "arg0": "add", "check"
 * or "modify". initByMode sets the bar, editability and delete controls for the mode and fills the
 * fields when the intent carries a record. option sends add or change through the shared
 * RecordTask, and the delete button sends delete after confirmation. A 700 result posts a
 * RecordEvent to MedicalRecordsPage and closes the screen.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;

import mmine.R;
import mmine.net.task.record.RecordTask;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.page.record.MedicalRecordsPage;
import mmine.ui.event.RecordEvent;

import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *  病历的添加、查看与修改
 */
public class
MMineRecordDetailActivity extends ImagePickActivity {
    
    TextView recordDateText;
    TextView doctorInfoText;
    Button delRecordButton;
    LinearLayout delRecordLayout;
    EditText contentEdit;
    /**
     * Filled in by the date listener from the picked day; option sends the date text, not this
     * value.
     */
    long visitTime;
    /**
     * Null in add mode; in check and modify it comes from the "bean" extra.
     */
    private RecordVoRes record;
    private String    patId;
    private String    visitId
            ;
    private String mode;

    private DateTimePicker dateDialog;
    private RecordTask recordTask;
    private ConfirmDialog delDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mmine_activity_record_detail);
        initImagesView(false);
        setBarColor();
        setBarBack();

        mode = getStringExtra("arg0");
        patId = getStringExtra("arg1");
        visitId = getStringExtra("arg2");

        // The picker is created before initByMode, which sets its time in add and modify mode.
        dateDialog = new DateTimePicker(this);
        dateDialog.setActivity(this);
        dateDialog.setListener(new DateSelectListener());

        recordTask = new RecordTask(this);

        initViews();
        initByMode();
    }

    private void initViews(){
        recordDateText = (TextView) findViewById(R.id.record_data_tv);
        recordDateText.setOnClickListener(this);
        doctorInfoText = (TextView) findViewById(R.id.data_doc_info_tv);
        delRecordButton =(Button) findViewById(R.id.del_record_btn);
        delRecordButton.setOnClickListener(this);
        delRecordLayout = (LinearLayout) findViewById(R.id.record_del_ll);
        contentEdit = (EditText) findViewById(R.id.record_context_et);
    }

    @Override
    protected void onUploadFinished(FileUploadTask uploadTask) {
        uploadTask.useMedicalModule();
    }

    /**
     * The right-hand bar text is the screen's action (保存): shown in the action colour.
     */
    private void initBar() {
        ((TextView) barView.findViewById(R.id.bar_right_tv)).setTextColor(0xFF0893FF);
    }

    private void initByMode(){
        // mode must be present, as a switch on a null String throws NullPointerException; an
        // unknown mode matches no case.
        switch (mode){
            case "add":
                // A new record has nothing to delete, so both delete controls are hidden and the
                // date defaults to today.
                delRecordLayout.setVisibility(View.GONE);
                contentEdit.addTextChangedListener(new BaseSearchBar());
                delRecordButton.setVisibility(View.INVISIBLE);
                setBarTvText(2,"保存");
                setBarTvText(1,"添加病历");
                recordDateText.setText(DateUtil.format(new Date(System.currentTimeMillis()), DateUtil.DATE_FORMAT));
                dateDialog.setTime(System.currentTimeMillis());
                initBar();
                
                break;
            case "check":
                record = (RecordVoRes) getObjectExtra("bean");
                setBarTvText(1,"病历详情");
                // Read-only view: the text cannot take focus and the date view is disabled, so the
                // picker cannot open; option has no case for check.
                delRecordButton.setVisibility(View.GONE);
                contentEdit.setFocusable(false);
                recordDateText.setEnabled(false);
                imagesLayout.initView(this, true);

                break;
            case "modify":
                contentEdit.addTextChangedListener(new BaseSearchBar());
                dateDialog.setTime(System.currentTimeMillis());
                record = (RecordVoRes) getObjectExtra("bean");
                setBarTvText(2,"保存");
                setBarTvText(1,"病历详情");
                initBar();

                break;
        }

        // Only check and modify fill the form, from the record's history date, content, creation
        // time, creator name and attachments.
        if (record == null) {
            return;
        }
        recordDateText.setText(DateUtil.format(record.medicalHistory.medicalTime,DateUtil.DATE_FORMAT));
        contentEdit.setText(record.medicalHistory.medContent);
        doctorInfoText.setText(DateUtil.format(record.medicalHistory.createTime,DateUtil.DATE_FORMAT) + "  由  " + record.creatorName + "添加");
        showAttachments(record.attaList);
    }

    @Override
    protected void option() {
        // Saving waits until no picked image is still uploading.
        if (getUploadingCount() > 0) {
            ToastUtil.showToast("请稍等,图片正在上传...");
            return;
        }

        // The date is sent as the text shown, either in DateUtil.DATE_FORMAT or in the picker's
        // year-month-day form.
        String time = recordDateText.getText().toString();
        String recordText =  contentEdit.getText().toString();

        ArrayList<String> paths;
        switch (mode) {
            case "add":
                paths = getImagePaths();
                // A record needs either text or at least one image; it is refused only when both
                // are missing.
                if (TextUtils.isEmpty(recordText) && paths.size() == 0) {
                    ToastUtil.showToast("请输入病历详情");
                    break;
                }
                dialogShow();
                // A new record is tied to patId and visitId from the intent, while a change needs
                // only the existing record's id; the execute argument names the action.
                recordTask.setRecord(patId, visitId ,time,recordText,paths) ;
                recordTask.execute("add");

                break;
            case "modify":
                paths = getImagePaths();
                if (TextUtils.isEmpty(recordText) && paths.size() == 0) {
                    ToastUtil.showToast("请输入病历详情");
                    break;
                }
                dialogShow();
                recordTask.setRecord(record.getId(), time, recordText,paths) ;
                recordTask.execute("change");
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.del_record_btn) {
            // Built on first use and reused; the button choice comes back through onDialogBack.
            // Only modify mode can reach this, since add makes the button invisible and check
            // removes it.
            if ( delDialog == null) {
                delDialog = new ConfirmDialog(this);
                delDialog.setGravity(Gravity.CENTER);
                delDialog.setOnDialogBackListener(this);
                delDialog.setContent("提示","确认要删除诊疗档案？","取消","确认");
            }
            delDialog.show();
        }
        if (id == R.id.record_data_tv) {
            dateDialog.show();
        }
    }

    @Override
    public void onBack(int what, Object object, String action, String msg) {
        // On code 700 the msg string picks the event type: 2 for delete, 1 for add with the new
        // record, 3 for change with the updated record. The event is posted to MedicalRecordsPage
        // and the screen closes; the progress dialog is dismissed for every code.
        if(what==700){
            RecordEvent event=new RecordEvent();
            event.setTargets(MedicalRecordsPage.class);
            if ("delete".equals(msg)) {
                event.type = 2;
                ToastUtil.showToast("删除成功");
            }
            if ("add".equals(msg)){
                event.record = (RecordVoRes) object;
                event.type=1;
                ToastUtil.showToast("添加成功");
            }
            if ("change".equals(msg)){
                event.record = (RecordVoRes) object;
                event.type = 3;
                ToastUtil.showToast("修改成功");
            }
            EventBus.getDefault().post(event);
            finish();
        }
        dialogDismiss();
        super.onBack(what, object, action, msg);
    }

    @Override
    public void onDialogBack(int dialogId, int msg, String ... msgId) {
        switch (msg){
            // Only button value 2 starts the delete; other values do nothing here.
            case 2://确定删除
                delDialog.dismiss();
                recordTask.setRecordId(record.getId());
                dialogShow();
                recordTask.execute("delete");
                break;
        }
    }

    protected void hideKeyboard(){
        setInputMethod(false,contentEdit);
    }

    /**
     * 获取日期选择的数据
     */
    class DateSelectListener implements DateTimePicker.DateTimePickerListener {
        @Override
        public void onDateSelected(int year, int month, int day) {
            // Month and day below 10 get a leading 0, so month 3 is written "03" while 12 stays
            // "12".
            recordDateText.setText(year+"-"+(month<10 ? 0:"")+month+"-"+(day<10 ? 0:"")+day);
            // The calendar starts at the current moment and only year, month and day are replaced,
            // so visitTime keeps the current time of day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month );
            calendar.set(Calendar.DAY_OF_MONTH, day);
            visitTime = calendar.getTime().getTime();
        }

        @Override
        public void onTimeSelected(int year, int month) {

        }
    }
}
