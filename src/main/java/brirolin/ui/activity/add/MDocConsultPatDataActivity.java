/*
 * Runs the first step of a consultation. It collects the patient, how long they have been ill,
 * whether they have been to a hospital, whether they were diagnosed, and the disease name. It then
 * passes a partly filled ConsultIssueReq, together with the original "arg1" to "arg3" extras, on
 * to MDocConsultQuickActivity. entryType, read from "arg0", picks the bar title. Entry "4" also
 * takes its patient from the "bean" extra and locks the patient row. Three DiseaseAdapter grids
 * report choices to OptionSelectListener, which stores the answers and shows or hides follow-up
 * sections. buildRequest then checks only what is currently visible.
 */
package brirolin.ui.activity.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.Arrays;

import brirolin.R;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.ui.tag.disease.DiseaseAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.activity.cards.CardsBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultPatDataActivity extends CardsBaseActivity {

    private TextView tagTv, patNameTv;
    private LinearLayout patLayout;
    private LinearLayout timeIllnessLayout, beenHospitalLayout, confirmedDiseaseLayout, diseaseNameLayout;
    private RecyclerView timeIllnessList, beenHospitalList, confirmedDiseaseList;
    private RelativeLayout consultContentLayout;
    private TextView consultContentTv;
    private EditText diseaseNameEt;
    private IllPatRes selectedPat;
    /**
     * Kept as the raw "arg0" string. It is compared as text with "4" and "3" and parsed as a
     * number for the title switch and the next screen.
     */
    private String entryType;
    /**
     * The first entry of the hospital and diagnosis arrays is the "yes" answer, which
     * isFirstSelected and isFirstChosen test for in the listener.
     */
    private String[] sickTimeOptions = {"一周内", "一个月", "半年内", "半年以上"};
    private String[] hospitalOptions = {"去过", "没去过"};
    private String[] diagnosisOptions = {"已确诊", "未确诊"};
    private DiseaseAdapter sickTimeAdapter, hospitalAdapter, diagnosisAdapter;


    // 患病时间、到院情况、是否确诊
    private String sickTime, beenToHospital, hasDiagnosis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_pat_data);
        setBarColor();
        setBarBack();
        // The order matters. loadUser must find the views before applyHospitalVisits writes tagTv
        // and patNameTv, and applyHospitalVisits must set entryType before syncCards reads it.
        loadUser();
        applyHospitalVisits();
        syncCards();
        EventBus.getDefault().register(this);
    }


    private void syncCards() {
        UserPat user = application.getUserPat();
        // For team entry "4", the patient comes from the "bean" extra and the row is disabled so
        // it cannot be changed. Every other entry uses the account's own patient record.
        if("4".equals(entryType)){
            IllPatRes per= (IllPatRes) getObjectExtra("bean");
            syncCurrentPat(per);
            patLayout.setEnabled(false);
        }else {
            syncCurrentPat(user.patRecord);
        }
    }


    public void loadUser() {
        tagTv = (TextView) findViewById(R.id.consult_tag_tv);
        patLayout = (LinearLayout) findViewById(R.id.consult_pat_ll);
        patNameTv = (TextView) findViewById(R.id.consult_pat_tv);
        patLayout.setOnClickListener(this);
        findViewById(R.id.quick_next_tv).setOnClickListener(this);

        timeIllnessLayout = (LinearLayout) findViewById(R.id.time_illness_ll);
        timeIllnessList = (RecyclerView) findViewById(R.id.time_illness_rv);
        beenHospitalLayout = (LinearLayout) findViewById(R.id.been_hospital_ll);
        beenHospitalList = (RecyclerView) findViewById(R.id.been_hospital_rv);
        confirmedDiseaseLayout = (LinearLayout) findViewById(R.id.confirmed_disease_ll);
        confirmedDiseaseList = (RecyclerView) findViewById(R.id.confirmed_disease_rv);
        diseaseNameLayout = (LinearLayout) findViewById(R.id.disease_name_ll);
        diseaseNameEt = (EditText) findViewById(R.id.disease_name_et);
        consultContentLayout = (RelativeLayout) findViewById(R.id.consult_cont_rl);
        consultContentTv = (TextView) findViewById(R.id.consult_cont_tv);
        // The no-visit warning starts hidden. Only the listener shows it, after "没去过" is picked
        // under entry type "3".
        consultContentLayout.setVisibility(View.GONE);
        consultContentTv.setText(SpannableUtil.buildColorText(new String[]{"#333333","#E94746"},
                new String[]{"若您未前往医院就诊过,","医生可能无法为您开方。"}));

        // All three option grids lay their choices out in two columns.
        timeIllnessList.setLayoutManager(new GridLayoutManager(this, 2));
        beenHospitalList.setLayoutManager(new GridLayoutManager(this, 2));
        confirmedDiseaseList.setLayoutManager(new GridLayoutManager(this, 2));
        // The number given to each adapter is the type it later reports to onSelect, so it must
        // match the 0/1/2 branches in OptionSelectListener.
        sickTimeAdapter = new DiseaseAdapter(0);
        sickTimeAdapter.setData(Arrays.asList(sickTimeOptions));
        sickTimeAdapter.setItemClickable(true);
        sickTimeAdapter.setOnSelectListener(new OptionSelectListener());
        hospitalAdapter = new DiseaseAdapter(1);
        hospitalAdapter.setData(Arrays.asList(hospitalOptions));
        hospitalAdapter.setItemClickable(true);
        hospitalAdapter.setOnSelectListener(new OptionSelectListener());
        diagnosisAdapter = new DiseaseAdapter(2);
        diagnosisAdapter.setData(Arrays.asList(diagnosisOptions));
        diagnosisAdapter.setItemClickable(true);
        diagnosisAdapter.setOnSelectListener(new OptionSelectListener());


        timeIllnessList.setAdapter(sickTimeAdapter);
        beenHospitalList.setAdapter(hospitalAdapter);
        confirmedDiseaseList.setAdapter(diagnosisAdapter);

    }


    private void applyHospitalVisits() {
        entryType = getStringExtra("arg0");
        // parseInt falls back to 0, so a missing or non-numeric "arg0" matches no case and leaves
        // the bar title and tag unset. Cases 1 and 7 produce the same title; 6 is not handled.
        switch (MoneyUtil.parseInt(entryType,0)){
            case 1:
                setBarTvText(1,"图文咨询");
                String ta=getStringExtra("arg2");
                tagTv.setText(ta);
                break;
            case 2:
                String jiSu=getStringExtra("arg2");
                tagTv.setText(jiSu);
                setBarTvText(1,"极速咨询");
                break;
            case 3:
                setBarTvText(1,"在线续方");
                tagTv.setText(getStringExtra("arg2"));
                break;
            case 4:
                setBarTvText(1,"团队咨询");
                String tag=getStringExtra("arg2");
                tagTv.setText(tag);
                EmptyViewUtil.setEmptyView(this,patNameTv, 0,2);
                break;
            case 5:
                setBarTvText(1,"视频咨询");
                String shiPin=getStringExtra("arg2");
                tagTv.setText(shiPin);
                break;
            case 7:
                setBarTvText(1,"图文咨询");
                String at=getStringExtra("arg2");
                tagTv.setText(at);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the real-name check repeats after returning from another
        // screen.
        onCheckIdentityCard();//实名制判断
    }

    private void syncCurrentPat(IllPatRes pat) {
        this.selectedPat = pat;
        // The label is the name, two spaces, gender, three spaces, then the age followed by 岁.
        String per = pat.commpatName + "  " + pat.getPatGender() + "   " + pat.getPatAge() + "岁";
        patNameTv.setText(per);
    }

    @Override
    protected void option() {
        // A null result covers both a missing patient and incomplete answers. With no patient,
        // buildRequest's own toast is followed by this one.
        ConsultIssueReq req = buildRequest();
        if (req == null) {
            ToastUtil.showToast("请完善病情信息");
            return;
        }
        // The type is passed on as its parsed number, so a non-numeric entryType reaches the next
        // screen as "0".
        int type=MoneyUtil.parseInt(entryType,0);
        ActivityLauncher.startActivity(MDocConsultQuickActivity.class,
                req,String.valueOf(type),getStringExtra("arg1"),
                getStringExtra("arg2"),getStringExtra("arg3"));
    }

    private ConsultIssueReq buildRequest() {
        ConsultIssueReq req = new ConsultIssueReq();
        if (selectedPat == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }
        // Illness duration and hospital visit are always required; the other two answers depend on
        // which sections are visible.
        if (TextUtils.isEmpty(sickTime) || TextUtils.isEmpty(beenToHospital)) {
            return null;
        }
        // View visibility doubles as form state: a diagnosis answer is demanded only while the
        // diagnosis section is shown.
        if (confirmedDiseaseLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(hasDiagnosis)) {
                return null;
            }
        }
        // Trimming means a name of only spaces counts as empty when the name field is visible.
        String sickName = diseaseNameEt.getText().toString().trim();
        if (diseaseNameLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(sickName)) {
                return null;
            }
        }
        req.sickTime = sickTime;
        req.beenToHospital = beenToHospital;
        // hasDiagnosis and beenToHospital hold "true"/"false" strings. hasDiagnosis stays null
        // after "没去过", and illnessName may be empty.
        req.hasDiagnosis = hasDiagnosis;
        req.illnessName = sickName;
        req.consulterName = selectedPat.commpatName;
        req.consulterMobile = selectedPat.commpatMobile;
        req.consulterIdcard = selectedPat.commpatIdcard;
        // Unlike the report screen, age and gender are copied whatever the ID type.
        req.consulterAge = selectedPat.commpatAge;
        req.consulterGender = selectedPat.commpatGender;
        return req;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            // For entry "4" the row is disabled, so this click does not arrive and the patient
            // stays fixed.
            reloadCards();
        } else if (id == R.id.quick_next_tv) {
            option();
        }
    }


    @Override
    protected void setCurrentRecord(IllPatRes res) {
        super.setCurrentRecord(res);
        syncCurrentPat(res);
    }


    /**
     * One class serves all three grids; the type argument tells it which grid fired.
     */
    private class OptionSelectListener implements DiseaseAdapter.OnDiseaseSelectListener {

        // type 为创建适配器时传入的标记：0 患病时间，1 到院情况，2 是否确诊
        @Override
        public void onSelect(int type) {
            if (type == 0) {
                sickTime = sickTimeAdapter.getSelectedText();
            } else if (type == 1) {
                // true when the first option, "去过", is selected.
                boolean beenTo = hospitalAdapter.isFirstSelected();
                if (beenTo) {
                    confirmedDiseaseLayout.setVisibility(View.VISIBLE);
                    consultContentLayout.setVisibility(View.GONE);
                    // Clears any earlier diagnosis choice, matching the reset of hasDiagnosis
                    // below, so the user must answer again.
                    diagnosisAdapter.selectPosition(-1);
                } else {
                    confirmedDiseaseLayout.setVisibility(View.GONE);
                    diseaseNameLayout.setVisibility(View.GONE);
                    // The name text is cleared, so a hidden name cannot be sent later.
                    diseaseNameEt.setText("");
                    // Only entry type "3" shows the warning that a doctor may not be able to
                    // prescribe.
                    if(TextUtils.equals("3", entryType)){//续方
                        consultContentLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Example: picking "去过" stores "true" and nulls hasDiagnosis, so buildRequest
                // returns null until a diagnosis option is chosen.
                beenToHospital = String.valueOf(beenTo);
                hasDiagnosis = null;
            } else if (type == 2) {
                // A "yes" answer reveals the name field, and buildRequest then requires a
                // non-blank name.
                boolean confirmedDisease = diagnosisAdapter.isFirstChosen();
                if (confirmedDisease) {

                    diseaseNameLayout.setVisibility(View.VISIBLE);
                } else {
                    diseaseNameLayout.setVisibility(View.GONE);
                    diseaseNameEt.setText("");
                }
                hasDiagnosis = String.valueOf(confirmedDisease);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 any) {
        // Only events addressed to this class are handled; the record is merged into the cards and
        // shown as current.
        if (!any.isTarget(getClass().getName())) {
            return;
        }
        upsertCard(any.data);
        syncCurrentPat(any.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent any) {
        if (!any.isTarget(getClass().getName())) {
            return;
        }
        // Falls back to the account's own patient record from application.getUserPat().
        syncCurrentPat(application.getUserPat().patRecord);
    }

}
