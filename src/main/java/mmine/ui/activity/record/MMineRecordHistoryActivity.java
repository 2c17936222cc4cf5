/*
 * Edits one section of a patient's medical history, chosen by the integer in "arg0": 0 illness, 1
 * past history, 2 family history, 3 allergy history, prefilled from the "bean" history. Saving
 * sends the type, text and record id through RecordHistoryTask. A 300 result posts a RecordEvent
 * of type 4 carrying the saved text to MedicalHistoryPage, then closes the screen.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import mmine.R;
import mmine.net.task.record.RecordHistoryTask;
import mmine.net.res.record.RecordHistoryRes;
import mmine.ui.page.record.MedicalHistoryPage;
import mmine.ui.event.RecordEvent;
import modulebase.ui.view.edit.MaxEditextLayout;

import modulebase.ui.base.BaseActivity;

/**
 * 病史
 */
public class MMineRecordHistoryActivity extends BaseActivity {


    private TextView typeNameText;
    private MaxEditextLayout contentLayout;
    private int    type;
    private RecordHistoryRes history;
    private String recordId;
    private RecordHistoryTask saveTask;
    /**
     * Kept from the last save so onBack can put the submitted text into the event.
     */
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_history);
        setBarBack();

        typeNameText= (TextView) findViewById(R.id.type_name_tv);
        contentLayout= (MaxEditextLayout) findViewById(R.id.max_editext_layout);

        // arg0 must be a decimal integer; Integer.valueOf throws NumberFormatException otherwise.
        type = Integer.valueOf(getStringExtra("arg0"));
        recordId = getStringExtra("arg1");
        history = (RecordHistoryRes) getObjectExtra("bean");
        setBarColor();

        // Input is capped at 200 characters, which matches the hint.
        contentLayout.setMaxLength(200);
        contentLayout.setHintText("请输入病历详情（200字内）");

        setupByType();
        setBarTvText(2,"保存");
    }

    @Override
    protected void option() {

        if (saveTask == null) {
            saveTask = new RecordHistoryTask(this);
        }
         content = contentLayout.getText().toString();
        saveTask.save(type,content,recordId);
        dialogShow();
        saveTask.execute();
    }

    private void setupByType(){
        // history must be non-null for types 0 to 3; any other type leaves the title and text
        // unset.
        switch (type){
            case 0:
                setBarTvText(1,"所患疾病");
                typeNameText.setText("请输入所患疾病");
                contentLayout.setText(history.getPresentingComplaint());
                break;
            case 1:
                setBarTvText(1,"既往史");
                typeNameText.setText("请输入既往史");
                contentLayout.setText(history.getPastHistory());
                break;
            case 2:
                setBarTvText(1,"家族史");
                typeNameText.setText("请输入家族史");
                contentLayout.setText(history.getFamilyHistory());
                break;
            case 3:
                setBarTvText(1,"过敏史");
                typeNameText.setText("请输入过敏史");
                contentLayout.setText(history.getAllergyHistory());
                break;
        }
    }

    @Override
    public void onBack(int what, Object object, String action, String msg) {
        dialogDismiss();
        // The dialog is dismissed for every code; only 300 notifies the page and finishes.
        if(what==300){
            RecordEvent event=new RecordEvent();
            event.setTargets(MedicalHistoryPage.class);
            event.type = 4;
            event.text=content;
            EventBus.getDefault().post(event);
            finish();
        }
        super.onBack(what, object, action, msg);
    }
}
