/*
 * Shows the four text sections of a patient's medical history and sends edits through
 * MMineRecordHistoryActivity. Tapping a section stores its index 0–3 in selectedIndex, then opens
 * the editor with the whole record, that index as a string and the patient id. Results return as
 * RecordEvents aimed at this class: type 4 writes the returned text into the remembered section,
 * and type -1 swaps in a new record and rebinds. A RefreshEvent of type 2 replaces patientId with
 * its message.
 */
package mmine.ui.page.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.record.RecordHistoryRes;
import mmine.ui.activity.record.MMineRecordHistoryActivity;
import mmine.ui.event.RecordEvent;
import mmine.ui.event.RefreshEvent;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalHistoryPage extends ListBasePage implements View.OnClickListener {

    //data
    private RecordHistoryRes history;
    /**
     * Index of the section last tapped; saveField relies on it still holding that value when the
     * type 4 event arrives.
     */
    private int selectedIndex;
    private String patientId;

    //ui
    private TextView presentingComplaintView,pastHistoryView,familyHistoryView,allergyHistoryView;


    public MedicalHistoryPage(Context context, RecordHistoryRes history,String patientId) {
        super(context);
        this.patientId=patientId;
        this.history=history;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mmine_page_records_medical_situation);
        initViews();
        bindRecord();
        EventBus.getDefault().register(this);
    }

    private void bindRecord() {
        // Replacing null with an empty record lets saveField write fields later without a null
        // check; null fields are shown as empty text.
        if (history == null) {
            history = new RecordHistoryRes();
        }
        presentingComplaintView.setText(history.presentingComplaint == null ? "" : history.presentingComplaint);
        pastHistoryView.setText(history.pastHistory == null ? "" : history.pastHistory);
        familyHistoryView.setText(history.familyHistory == null ? "" : history.familyHistory);
        allergyHistoryView.setText(history.allergyHistory == null ? "" : history.allergyHistory);
    }

    private void initViews(){
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        presentingComplaintView = (TextView)findViewById(R.id.history_ill_tv);

        findViewById(R.id.history_past_ll).setOnClickListener(this);
        pastHistoryView = (TextView)findViewById(R.id.history_past_tv);

        findViewById(R.id.history_family_ll).setOnClickListener(this);
        familyHistoryView = (TextView)findViewById(R.id.history_family_tv);

        findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        allergyHistoryView = (TextView)findViewById(R.id.history_allergic_tv);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only these four views carry this listener, so one branch always matches before the
        // launch below.
        if(id ==R.id.history_ill_ll){
            selectedIndex=0;
        }
        if(id ==R.id.history_past_ll){
            selectedIndex=1;
        }
        if(id ==R.id.history_family_ll){
            selectedIndex=2;
        }
        if(id ==R.id.history_allergic_ll){
            selectedIndex=3;
        }
        ActivityLauncher.startActivity(MMineRecordHistoryActivity.class,history,String.valueOf(selectedIndex),patientId);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecordEvent event) {
        if(!event.isTarget(getClass().getName()))
            return;
        switch (event.type){
            case -1:
                history=event.history;
                bindRecord();
                break;
            case 4:
                saveField(event.text);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if(!event.isTarget(getClass().getName()))return;
        switch (event.type){
            case 2:
                patientId=event.message;
                break;
        }
    }


    private void saveField(String text){
        // Both the label and the record are updated so the next launch sends the edited text; an
        // index outside 0–3 changes nothing.
        switch (selectedIndex){
            case 0:
                presentingComplaintView.setText(text);
                history.presentingComplaint=text;
                break;
            case 1:
                pastHistoryView.setText(text);
                history.pastHistory=text;
                break;
            case 2:
                familyHistoryView.setText(text);
                history.familyHistory=text;
                break;
            case 3:
                allergyHistoryView.setText(text);
                history.allergyHistory=text;
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
