/*
 * Shows one patient's health record: a header with name, avatar and gender, age and area, four
 * vital-sign tiles (weight, blood sugar, blood pressure, temperature), and a three-tab pager of
 * record pages. onCreate reads the current patient from the application, sends the record-history
 * request and registers for EventBus events. The first successful reply (702) binds the views and
 * builds the pages once, and every reply then redraws the header and tiles. A patient switch,
 * whether from setCurrentRecord, a RefreshEvent2 or an ActionEvent, goes through syncCurrentPat,
 * which resets patRes, recordId and patId, requests again and tells the three pages through a
 * RefreshEvent.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mmine.R;
import mmine.net.manager.record.RecordHistoryManager;
import mmine.net.res.record.RecordHistoryRes;
import mmine.ui.activity.health.MMineBodyTemperatureActivity;
import mmine.ui.activity.health.MMineGlucoseDetectionActivity;
import mmine.ui.activity.health.MMinePressureDetectionActivity;
import mmine.ui.activity.health.MMineStartRecordActivity;
import mmine.ui.activity.health.MMineWeightDetectionActivity;
import mmine.ui.event.RecordEvent;
import mmine.ui.event.RefreshEvent;
import mmine.ui.page.record.AssessmentPage;
import mmine.ui.page.record.MedicalHistoryPage;
import mmine.ui.page.record.MedicalRecordsPage;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabZoomLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import lorrizo.ui.activity.cards.CardsBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 健康档案
 *
 */
public class MMineRecordsActivity extends CardsBaseActivity {

    /**
     * Created on the first doRequest and reused; each request is given the recordId current at
     * that moment.
     */
    private RecordHistoryManager recordsRequest;//请求
    /**
     * Set only by syncCurrentPat and never cleared here, so after the first patient switch every
     * reply's redraw also posts a RecordEvent to the pages.
     */
    private boolean needRefresh;
    /**
     * Holds the latest reply. refreshViews replaces a null reply with an empty object, and the
     * tile click listeners exist only after that has run, so onClick can read its fields directly.
     */
    private RecordHistoryRes recordHistory;
    private ImageView patSelectIv, patPicIv;
    private TextView patNameTv, patInfoTv;
    private String patId;//就诊人id
    private String recordId;//档案id
    private TextView weightTv,weightTimeTv,bloodSugarTv,bloodSugarTimeTv,bloodPressureTv,bloodPressureTimeTv,
            bodyTemperatureTv,bodyTemperatureTimeTv,weightEmptyTv,bloodSugarEmptyTv,bloodPressureEmptyTv,bodyTemperatureEmptyTv;
    public TabZoomLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    /**
     * Null until the first 702 reply; onBack treats null or empty as "syncCards has not run yet".
     */
    public ArrayList<ListBasePage> pageList;
    /**
     * Order matches the page order built in applyHospitalVisits.
     */
    public String[] tabTitles = {"基本情况","诊疗记录","健康评估记录"};
    /**
     * The patient shown in the header; recordId and patId are always taken from it together.
     */
    private IllPatRes patRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records,true);
        setBarBack();
        setBarTvText(1, "健康档案");
        setBarColor();

        // loadUser must come first, because doRequest sends recordId.
        loadUser();
        doRequest();

        EventBus.getDefault().register(this);
    }

    /**
     * Assumes the application's UserPat and its patRecord are both set.
     */
    private void loadUser() {
        UserPat pat = application.getUserPat();
        patRes = pat.patRecord;
        recordId = patRes.id;
        patId = patRes.patId;
    }

    /**
     * Runs only once, from the first successful reply, so the header and tile fields stay null
     * until then. The click listeners are attached here too, so taps do nothing before that first
     * reply.
     */
    private void syncCards() {
        patPicIv = (ImageView) findViewById(R.id.pat_pic_iv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patInfoTv = (TextView) findViewById(R.id.pat_sex_old_address_tv);
        patSelectIv = (ImageView) findViewById(R.id.pat_select_iv);
        weightTv = (TextView) findViewById(R.id.weight_tv);
        weightTimeTv = (TextView) findViewById(R.id.weight_time_tv);
        bloodSugarTv = (TextView) findViewById(R.id.blood_sugar_tv);
        bloodSugarTimeTv = (TextView) findViewById(R.id.blood_sugar_time_tv);
        bloodPressureTv = (TextView) findViewById(R.id.blood_pressure_tv);
        bloodPressureTimeTv = (TextView) findViewById(R.id.blood_pressure_time_tv);
        bodyTemperatureTv = (TextView) findViewById(R.id.body_temperature_tv);
        bodyTemperatureTimeTv = (TextView) findViewById(R.id.body_temperature_time_tv);
        weightEmptyTv = (TextView) findViewById(R.id.weight_empty_tv);
        bloodSugarEmptyTv = (TextView) findViewById(R.id.blood_sugar_empty_tv);
        bloodPressureEmptyTv = (TextView) findViewById(R.id.blood_pressure_empty_tv);
        bodyTemperatureEmptyTv = (TextView) findViewById(R.id.body_temperature_empty_tv);

        tabLayout = (TabZoomLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages are built with the values current at this moment; later patient switches reach
        // them through events, not by rebuilding the adapter.
        adapter=new TabPagerAdapter(applyHospitalVisits());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTxt(tabTitles);
        tabLayout.initTabs();

        patSelectIv.setOnClickListener(this);
        findViewById(R.id.weight_rl).setOnClickListener(this);
        findViewById(R.id.blood_sugar_rl).setOnClickListener(this);
        findViewById(R.id.blood_pressure_rl).setOnClickListener(this);
        findViewById(R.id.body_temperature_rl).setOnClickListener(this);
    }

    /**
     * 创建各标签页
     */
    private ArrayList<ListBasePage> applyHospitalVisits() {
        pageList = new ArrayList<>();
        pageList.add(new MedicalHistoryPage(this,recordHistory,recordId));
        pageList.add(new MedicalRecordsPage(this,patId,recordId));
        pageList.add(new AssessmentPage(this,recordId));
        return pageList;
    }

    /**
     * Also called from the RefreshEvent handler and from syncCurrentPat, each time with the
     * current recordId.
     */
    @Override
    public void doRequest() {
        if (recordsRequest == null) {
            recordsRequest = new RecordHistoryManager(this);
        }
        recordsRequest.setRecordId(recordId);
        recordsRequest.request();
    }

    @Override
    public void onBack(int what, Object data, String result, String errCode) {
        switch (what) {
            // 702 is the success code; any other code is shown as a load failure.
            case 702:
                recordHistory = (RecordHistoryRes) data;
                // After syncCards, pageList holds three pages, so later replies skip straight to
                // refreshViews.
                if (null==pageList||pageList.size()==0) {
                    syncCards();
                }
                refreshViews();
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(what, data, result, errCode);
    }

    private void refreshViews() {
        patNameTv.setText("姓名：" + patRes.commpatName);
        // When the shown record is the account's own record, the account avatar is loaded; in both
        // branches the gender-based head image is the placeholder.
        if (application.getUserPat().patRecord.id.equals(patRes.id)) {
            ImageLoader.loadWithPlaceholder(this, application.getUserPat().patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(patRes.commpatGender), patPicIv);
        } else {
            ImageLoader.loadWithPlaceholder(this, patRes.commpatIdcardType, GenderAvatarUtil.getPatHeadResIdByGender(patRes.commpatGender), patPicIv);
        }
        // Commas in the area name become spaces, e.g. "X,Y" shows as "X Y". A null or empty name
        // shows the fixed placeholder text.
        String area = "暂无地区";
        if (!TextUtils.isEmpty(patRes.areaName)) {
            area = patRes.areaName.replace(",", " ");
        }
        // Gender, age and area are joined with single spaces.
        String value=patRes.getPatGender() + " " + patRes.getPatAge() + " " + area;
        patInfoTv.setText(value);

        // An empty history has all four check objects null, so every tile shows its empty state.
        if (null == recordHistory) {
            recordHistory = new RecordHistoryRes();
        }
        updateWeight();
        updateBloodSugar();
        updatePressure();
        updateTemperature();

        // Only after a patient switch: MedicalRecordsPage and MedicalHistoryPage get the new
        // history and record id with type -1.
        if (needRefresh) {
            RecordEvent event = new RecordEvent();
            event.history = recordHistory;
            event.visitId = recordId;
            event.setTargets(MedicalRecordsPage.class,MedicalHistoryPage.class);
            event.type = -1;
            EventBus.getDefault().post(event);
        }
    }

    private void updateTemperature() {
        boolean needRecord = recordHistory.temperatureCheck == null;
        updateItem(3, needRecord);
    }

    private void updatePressure() {
        boolean needRecord = recordHistory.bloodPpressureCheck == null;
        updateItem(2, needRecord);
    }

    private void updateBloodSugar() {
        boolean needRecord = recordHistory.bloodSugarCheck == null;
        updateItem(1, needRecord);
    }

    /**
     * Each of these four treats a null check object as "no reading yet" and passes the tile index
     * that updateItem expects.
     */
    private void updateWeight() {
        boolean needRecord = recordHistory.bmiCheck == null;
        updateItem(0, needRecord);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.pat_select_iv) {
            reloadCards();
            return;
        }
        if (viewId == R.id.weight_rl) {
            if (recordHistory.bmiCheck == null) {
                // The codes go 3001 weight, 3003 blood sugar, 3002 blood pressure, 3004
                // temperature, which is not the same order as the updateItem indexes.
                ActivityLauncher.startActivity(MMineStartRecordActivity.class, new String[]{"3001", recordId});
            } else {
                ActivityLauncher.startActivity(MMineWeightDetectionActivity.class, new String[]{recordId});
            }
        }
        if (viewId == R.id.blood_sugar_rl) {
            if (recordHistory.bloodSugarCheck == null) {
                ActivityLauncher.startActivity(MMineStartRecordActivity.class, new String[]{"3003", recordId});
            } else {
                ActivityLauncher.startActivity(MMineGlucoseDetectionActivity.class, new String[]{recordId});
            }
        }
        if (viewId == R.id.blood_pressure_rl) {
            if (recordHistory.bloodPpressureCheck == null) {
                ActivityLauncher.startActivity(MMineStartRecordActivity.class, new String[]{"3002", recordId});
            } else {
                ActivityLauncher.startActivity(MMinePressureDetectionActivity.class, new String[]{recordId});
            }
        }
        if (viewId == R.id.body_temperature_rl) {
            if (recordHistory.temperatureCheck == null) {
                ActivityLauncher.startActivity(MMineStartRecordActivity.class, new String[]{"3004", recordId});
            } else {
                ActivityLauncher.startActivity(MMineBodyTemperatureActivity.class, new String[]{recordId});
            }
        }
    }

    /**
     * 0 体重 1 血糖 2 血压 3 体温
     *
     * @param needRecord 需要记录
     * @param type       0 体重 1 血糖 2 血压 3 体温
     */
    private void updateItem(int type, boolean needRecord) {
        // INVISIBLE rather than GONE keeps each view's space, so a tile keeps its layout when it
        // switches between value and empty hint. A type outside 0 to 3 changes nothing.
        switch (type) {
            case 0:
                if (needRecord) {
                    weightTv.setVisibility(View.INVISIBLE);
                    weightTimeTv.setVisibility(View.INVISIBLE);
                    weightEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    weightEmptyTv.setVisibility(View.INVISIBLE);
                    weightTv.setVisibility(View.VISIBLE);
                    weightTimeTv.setVisibility(View.VISIBLE);

                    weightTv.setText(recordHistory.getWeightData());
                    weightTimeTv.setText(recordHistory.getWeightTime());
                }
                break;
            case 1:
                if (needRecord) {
                    bloodSugarTv.setVisibility(View.INVISIBLE);
                    bloodSugarTimeTv.setVisibility(View.INVISIBLE);
                    bloodSugarEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    bloodSugarTv.setVisibility(View.VISIBLE);
                    bloodSugarTimeTv.setVisibility(View.VISIBLE);
                    bloodSugarEmptyTv.setVisibility(View.INVISIBLE);

                    bloodSugarTv.setText(recordHistory.getSugarData());
                    bloodSugarTimeTv.setText(recordHistory.getSugarTime());
                }
                break;
            case 2:
                if (needRecord) {
                    bloodPressureTv.setVisibility(View.INVISIBLE);
                    bloodPressureTimeTv.setVisibility(View.INVISIBLE);
                    bloodPressureEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    bloodPressureTv.setVisibility(View.VISIBLE);
                    bloodPressureTimeTv.setVisibility(View.VISIBLE);
                    bloodPressureEmptyTv.setVisibility(View.INVISIBLE);

                    bloodPressureTv.setText(recordHistory.getPpressureData());
                    bloodPressureTimeTv.setText(recordHistory.getPpressureTime());
                }
                break;
            case 3:
                if (needRecord) {
                    bodyTemperatureTv.setVisibility(View.INVISIBLE);
                    bodyTemperatureTimeTv.setVisibility(View.INVISIBLE);
                    bodyTemperatureEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    bodyTemperatureTv.setVisibility(View.VISIBLE);
                    bodyTemperatureTimeTv.setVisibility(View.VISIBLE);
                    bodyTemperatureEmptyTv.setVisibility(View.INVISIBLE);

                    bodyTemperatureTv.setText(recordHistory.getTemperatureData());
                    bodyTemperatureTimeTv.setText(recordHistory.getTemperatureTime());
                }
                break;
        }
    }

    @Override
    protected void setCurrentRecord(IllPatRes res) {
        // The base class records the selection first, then this screen reloads everything for the
        // new patient.
        super.setCurrentRecord(res);
        syncCurrentPat(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        upsertCard(event.data);
        syncCurrentPat(event.data);
    }

    private void syncCurrentPat(IllPatRes res) {
        // The fields must change before doRequest, because the request reads recordId. needRefresh
        // makes the coming reply forward its history to the pages.
        patRes = res;
        recordId = res.id;
        patId = res.patId;
        needRefresh = true;
        doRequest();

        // Type 2 with the new recordId as message goes to all three pages so they reload for the
        // new patient.
        RefreshEvent event = new RefreshEvent();
        event.type = 2;
        event.message = recordId;
        event.setTargets(MedicalHistoryPage.class,MedicalRecordsPage.class,AssessmentPage.class);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent actionEvent) {
        if (!actionEvent.isTarget(getClass().getName())) {
            return;
        }
        UserPat pat = application.getUserPat();
        syncCurrentPat(pat.patRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (1 == event.type) {
            doRequest();
        }
    }

    /**
     * All three callbacks are empty, so the listener has no effect on paging.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageList != null) {
            for (ListBasePage page : pageList) {
                page.onDestroy();
            }
        }
    }
}
