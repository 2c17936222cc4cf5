/*
 * Shows a patient query screen whose title, visible sections and button targets all depend on a
 * query type string read from the "arg0" extra; a queue reminder notification forces that type to
 * "4". On create it sends a hospital list request, and callback 2223 picks the hospital whose
 * orgid matches AppConfig.appCode, loads the user's patient record and requests that patient's
 * cards. Clicks go through onClick into openByType, which needs both a hospital and a patient
 * before it starts a target screen. The portal codes first fetch a key through HosKeyRequest, and
 * callback 888 then opens a web page. Patient, card and hospital changes arrive as EventBus events
 * handled on the main thread.
 */
package mhos.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.HosKeyRequest;
import mhos.net.registered.HospitalRequest;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.cost.CostHospitalActivity;
import mhos.ui.activity.cost.CostOutpatientActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.medical.MedicalOperationActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.medication.MedicalRecordsWebActivity;
import mhos.ui.activity.medication.MedicationActivity;
import mhos.ui.activity.queue.HosMeQueusActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.activity.web.HosWebActivity;
import mhos.ui.event.SchemeArgs;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardHospitalTask;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.HospitalRes;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.net.roomcard.RoomPriceTask;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every click on a registered view ends up in onClick, and every request and dialog result ends up
 * in one of the onBack overloads or in onDialogBack.
 */
public class HospitaliPatQueryActivity extends CardsBaseActivity {
    private TextView hospitalNameTv, patNameTv, patPhoneTv, patNumberTv,
            patCardIdTv, selectPatCardTv;
    /**
     * Query type code; it sets the title and sections in onNewIntent, the target in onClick and
     * openByType, and the web page in applyHospitalVisits. It is set to "" when no code was given.
     */
    private String queryType;
    /**
     * Created on the first type "6" request and reused after that.
     */
    private RoomPriceTask applyRequest;
    /**
     * Cached by loadUser from the current record; only the outpatient click reads it.
     */
    private boolean noRecordNumber;
    private CardHospitalTask hisCardRequest;
    /**
     * Created once by syncCards with the user id, then reused with new book ids on each call.
     */
    private HosKeyRequest recordRequest;
    private int pendingAction;
    /**
     * One ConfirmDialog shared by the outpatient click, showNoBindDialog and showHospitalDialog.
     * Its text, buttons and listener are whatever the last configuring call set.
     */
    private ConfirmDialog bindDialog;
    /**
     * Stays null until callback 2223 finds a matching hospital or a SchemeArgs event supplies one;
     * openByType refuses to run while it is null.
     */
    private YyghYyxx selectedHospital;
    private FrameLayout fragmentContainer;
    private HospitalRequest patQueryRequest;
    /**
     * patKey comes from callback 888 and goes into the web page query; extraArg1 and extraArg2 are
     * read once, on the first syncCards call.
     */
    private String patKey, extraArg1, extraArg2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_hospitalized_query, true);
        setBarColor();
        setBarBack();
        setOperateType(1);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        fragmentContainer = (FrameLayout) findViewById(R.id.fr_show_fl);

        findViewById(R.id.hospital_name_ll).setOnClickListener(this);
        findViewById(R.id.select_pat_card_tv).setOnClickListener(this);
        findViewById(R.id.pat_cut_tv).setOnClickListener(this);

        findViewById(R.id.hospital_pat_query_tv).setOnClickListener(this);
        findViewById(R.id.check_examine_query_tv).setOnClickListener(this);
        findViewById(R.id.check_verify_query_tv).setOnClickListener(this);
        findViewById(R.id.check_tj_tv).setOnClickListener(this);

        findViewById(R.id.medication_info_fl).setOnClickListener(this);
        findViewById(R.id.hos_medication_info_fl).setOnClickListener(this);
        findViewById(R.id.outpatient_service_fl).setOnClickListener(this);
        findViewById(R.id.hos_cost_fl).setOnClickListener(this);

        findViewById(R.id.experts_cb).setOnClickListener(this);
        findViewById(R.id.check_cb).setOnClickListener(this);
        findViewById(R.id.ordinary_cb).setOnClickListener(this);
        findViewById(R.id.blood_cb).setOnClickListener(this);

        // The type is read before onNewIntent runs below, so the switch there already sees the
        // launch value.
        queryType = getStringExtra("arg0");
        patQueryRequest = new HospitalRequest(this);
        doRequest();
        // Android calls onNewIntent only for later intents, so it is invoked here by hand to apply
        // the title and sections for the launch intent too.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to re-check until a patient record has been loaded.
        if (currentRecord == null) return;
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        patQueryRequest.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String consultId = getStringExtra("consultId");
        // A queue reminder switches the screen to queue calling (type "4") and clears that
        // notification.
        if ("QUEUE_NUM_REMIND".equals(consultId)) {
            queryType = "4";
            ConsultNotifier.clearNotify(this, consultId);
        }

        //隐藏所有表格
        findViewById(R.id.hos_medication_info_fl).setVisibility(View.GONE);
        findViewById(R.id.check_ll).setVisibility(View.GONE);
        findViewById(R.id.medication_ll).setVisibility(View.GONE);
        findViewById(R.id.cost_ll).setVisibility(View.GONE);
        findViewById(R.id.line_up_ll).setVisibility(View.GONE);

        // A switch on a null String throws NullPointerException, so a missing type becomes "".
        // Unknown codes then leave the title empty.
        if (TextUtils.isEmpty(queryType)) queryType = "";
        String title = "";
        switch (queryType) {
            case "1":
                title = "诊间支付";
                break;
            case "2":
                title = "住院管家";
                break;
            case "3":
                title = "查报告单";
                //已读消息
                if (!TextUtils.isEmpty(getStringExtra("push")))
                    ConsultNotifier.clearNotify(HospitaliPatQueryActivity.this, getStringExtra("id"));

                // The report type shows the check section in place of the generic query button.
                findViewById(R.id.check_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
                break;
            case "4":
                title = "排队叫号";
                break;
            case "5":
                title = "用药查询";
                findViewById(R.id.medication_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
                break;
            case "6":
                title = "网络门诊";
                findViewById(R.id.hospital_name_ll).setVisibility(View.GONE);
                // The network clinic type hides the hospital row and stores "arg1" in the global
                // AppConfig.orgCode, which openByType "6" later sends as the book hospital id.
                AppConfig.orgCode = getStringExtra("arg1");
                break;
            case "7":
                title = "处方检查";
                break;
            case "8":
                title = "费用查询";
                findViewById(R.id.cost_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
                break;
            case "9":
                title = "电子病历";
                break;
            case "10":
                title = "体检报告";
                // The physical exam type hides both the hospital row and the check section and
                // keeps only the generic query button.
                findViewById(R.id.hospital_name_ll).setVisibility(View.GONE);
                findViewById(R.id.check_ll).setVisibility(View.GONE);
                findViewById(R.id.hospital_pat_query_tv).setVisibility(View.VISIBLE);
                break;
            case "11":
                title = "手术进度";
                break;
            case "100":
                title = "慢病续方";
                break;
            case "101":
                title = "去挂号";
                break;
            case "102":
                title = "门诊缴费";
                break;
            case "103":
                title = "住院缴费";
                break;
            case "104":
                title = "日费用查询";
                break;
            case "105":
                title = "预缴款查询";
                break;
            case "106":
                title = "回诊取号";
                break;
            case "107":
                title = "自助入院";
                break;
            case "108":
                title = "挂号记录";
                break;
            case "109":
                title = "续方记录";
                break;
            case "110":
                title = "去挂号";
                break;
            case "111":
                title = "云胶片影像";
                break;
            case "112":
                title = "去挂号";
                break;
            case "113":
                title = "体检报告";
                break;
            case "114":
                title = "网络诊间";
                break;
            case "115":
                title = "缴费记录";
                break;
            case "116":
                title = "历史缴费";
                break;
            case "117":
                title = "院内电子病历查询";
                break;
        }
        // Bar text slot 1 gets the title, which is empty for unlisted codes.
        setBarTvText(1, title);
    }

    private void loadUser() {
        patNameTv.setText("姓名：" + currentRecord.commpatName);
        patPhoneTv.setText("手机号：" + currentRecord.commpatMobile);
        patNumberTv.setText("证件号：" + currentRecord.getPatIdCard() + "(" + currentRecord.getCertType() + ")");
        // The card picker is shown only when the record has a record number and more than one
        // hospital card.
        if (TextUtils.isEmpty(currentRecord.recordNumber))
            selectPatCardTv.setVisibility(View.INVISIBLE);
        else selectPatCardTv.setVisibility(hasMultipleHospitalCards() ? View.VISIBLE : View.INVISIBLE);

        // For type "117", a patient with no bound hospital account has the fragment area hidden.
        if ("117".equals(queryType) && "医院账号：暂未绑定".equals(currentRecord.getPatRecordNumberCardType())) {
            fragmentContainer.setVisibility(View.INVISIBLE);
        }

        patCardIdTv.setText(currentRecord.getPatRecordNumberCardType());
        // This flag is what the outpatient click reads later, so it must be refreshed on every
        // loadUser.
        noRecordNumber = TextUtils.isEmpty(currentRecord.recordNumber);
    }

    @Override
    protected void onClick(int res) {
        if (res == R.id.hospital_name_ll) {
            ActivityLauncher.startActivity(HospitaOptionlActivity.class, new String[]{"1"});
        } else if (res == R.id.select_pat_card_tv) {
            showHospitalCardDialog();
        } else if (res == R.id.pat_cut_tv) {
            setInputMethod(false, patNameTv);
            showCardDialog();
        } else if (res == R.id.hospital_pat_query_tv) {
            // Surgery progress goes straight to its screen and skips the account binding check
            // used below.
            if ("11".equals(queryType) && selectedHospital != null && currentRecord != null) {
                ActivityLauncher.startActivity(MedicalOperationActivity.class,
                        currentRecord
                        , selectedHospital.orgid);
                return;
            }
            // Every type except "117" needs a bound record number. When currentRecord is null the
            // check passes, and openByType then shows its own toast.
            if (!"117".equals(queryType) && currentRecord != null && (TextUtils.isEmpty(currentRecord.recordNumber))) {
                showNoBindDialog();
                return;
            }
            openByType(queryType);
        } else if (res == R.id.check_examine_query_tv) {
            // Each check sub-button uses the same binding guard before opening its sub-type:
            // "3-1", "3-2" or "3-3".
            if (currentRecord != null && TextUtils.isEmpty(currentRecord.recordNumber)) {
                showNoBindDialog();
                return;
            }
            openByType("3-1");
        } else if (res == R.id.check_verify_query_tv) {
            if (currentRecord != null && TextUtils.isEmpty(currentRecord.recordNumber)) {
                showNoBindDialog();
                return;
            }
            openByType("3-2");
        } else if (res == R.id.check_tj_tv) {
            if (currentRecord != null && TextUtils.isEmpty(currentRecord.recordNumber)) {
                showNoBindDialog();
                return;
            }
            openByType("3-3");
        } else if (res == R.id.medication_info_fl) {
            if (currentRecord != null && TextUtils.isEmpty(currentRecord.recordNumber)) {
                showNoBindDialog();
                return;
            }
            openByType("8-1");
        } else if (res == R.id.hos_medication_info_fl) {
            functionNotOpened();
        } else if (res == R.id.outpatient_service_fl) {
            if (currentRecord != null && TextUtils.isEmpty(currentRecord.recordNumber)) {
                showNoBindDialog();
                return;
            }
            // It reaches here only when currentRecord is null or has a record number, so this uses
            // the value cached by the last loadUser.
            if (noRecordNumber) {
                if (bindDialog == null) {
                    pendingAction = 1;
                    bindDialog = new ConfirmDialog(this);
                    bindDialog.setOnDialogBackListener(this);
                    bindDialog.setMsgGravity(Gravity.CENTER);
                    bindDialog.setContent("提示", "该就诊人没有绑定就诊卡号，无法执行该操作？", "取消", "去绑卡");
                }
                bindDialog.show();
            } else openByType("8-3");
        } else if (res == R.id.hos_cost_fl) {
            // Inpatient cost has no binding check of its own.
            openByType("8-4");
        }

        // The queue buttons map to codes "0" to "3" as separate ifs, so they run after the chain
        // above without interfering.
        if (res == R.id.experts_cb) {
            openQueues("0");
        }
        if (res == R.id.ordinary_cb) {
            openQueues("1");
        }
        if (res == R.id.check_cb) {
            openQueues("2");
        }
        if (res == R.id.blood_cb) {
            openQueues("3");
        }
    }

    private void openQueues(String type) {
        // This passes the chosen hospital's orgid and name plus the queue code. It does not have
        // the null guard that openByType has.
        ActivityLauncher.startActivity(HosQueuesActivity.class, currentRecord, selectedHospital.orgid, selectedHospital.hosName, type);
    }

    @Override
    public void onBack(int what, Object object, String msg, String objStr) {
        switch (what) {
            // Hospital list result: the loop keeps the last entry whose orgid equals
            // AppConfig.appCode, and msg is blanked before it reaches super.onBack.
            case 2223:
                msg = "";
                List<YyghYyxx> appointmentList = (List<YyghYyxx>) object;
                if (appointmentList == null) appointmentList = new ArrayList<>();
                for (YyghYyxx yyxx : appointmentList) {
                    if (TextUtils.equals(yyxx.orgid, AppConfig.appCode))
                        selectedHospital = yyxx;
                }
                // With no matching hospital the method returns here, so super.onBack is not called
                // for this result.
                if (selectedHospital == null) {
                    return;
                }
                hospitalNameTv.setText(selectedHospital.hosName);
                // The record comes from the application's user, and the card request then uses the
                // matched hospital's orgid.
                currentRecord = application.getUserPat().patRecord;
                requestCards(selectedHospital.orgid);
                break;
            case 2224:
                loadingFailed();
                break;
            case 2229:
                loadingFailed();
                break;
            case 2222:
                // A HospitalRes list goes to showHospitalDialog, which looks for the selected
                // hospital in it.
                showHospitalDialog((List<HospitalRes>) object);
                msg = "";
                break;
            case 888:
                // The key returned by HosKeyRequest is stored before applyHospitalVisits builds
                // the page address with it.
                patKey = (String) object;
                applyHospitalVisits();
                break;
            case 707:
                CardFindResVo cardFindRes = (CardFindResVo) object;
                // Found card visits decide between the card details screen and a further card
                // search.
                checkHisCards(cardFindRes.obj.getList());
                dialogDismiss();
                break;
            case 708:
                loadingFailed();
                dialogDismiss();
                ToastUtil.showToast(msg);
                break;
            case 23667:
                String webUrl = (String) object;
                // An empty address opens nothing, but the loading dialog is still dismissed.
                if (!TextUtils.isEmpty(webUrl)) {
                    ActivityLauncher.startActivity(application.getActivityClass("MRoomFastDataActivity"),
                            currentRecord, webUrl, currentRecord.getCompatRecordNumber());
                }
                dialogDismiss();
                break;
            case 23668:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;

        }
        // Every handled result except the early return for 2223 is also passed to the base class.
        super.onBack(what, object, msg, objStr);
    }

    @Override
    protected void onHospitalCardSelected(HospitalCard hospitalCard) {
        loadUser();
    }

    @Override
    protected void onRecordUpdated(IllPatRes addRecord) {
        // Updates for any other record id are ignored.
        if (!currentRecord.id.equals(addRecord.id)) return;
        setCurrentRecord(addRecord);
    }

    public void openByType(String type) {
        if (selectedHospital == null) {
            ToastUtil.showToast("请先选择医院 ");
            return;
        }
        if (currentRecord == null) {
            ToastUtil.showToast("请先选择就诊人");
            return;
        }
        // The guards above ensure that both selectedHospital and currentRecord are non-null for
        // every case below.
        AppLog.log("类型：" + type);

        switch (type) {
            case "1":
                ActivityLauncher.startActivity(ExamineProjectActivity.class,
                        currentRecord
                        , selectedHospital.orgid,
                        selectedHospital.hosName);
                break;
            case "2"://住院管家
                ActivityLauncher.startActivity(HospitalizedDetailsActivity.class,
                        currentRecord
                        , selectedHospital.orgid);
                break;
            case "111":
            // Type "111" and sub-type "3-1" share a screen and pass "1-1" plus a fixed inspection
            // type key and label.
            case "3-1":
                ActivityLauncher.startActivity(ChecksActivity.class, currentRecord, "1-1",
                        selectedHospital.orgid,
                        selectedHospital.hosName, "inspcettyp_bchao", "检查报告");
                break;
            case "3-2":
                // The verify report passes code "2" and no inspection type arguments.
                ActivityLauncher.startActivity(ChecksActivity.class, currentRecord, "2",
                        selectedHospital.orgid,
                        selectedHospital.hosName);
                break;
            case "3-3":
            // Sub-type "3-3" and types "10" and "113" all open the medical exam list.
            case "10":
            case "113":
                ActivityLauncher.startActivity(MedicalsActivity.class,
                        currentRecord
                        , selectedHospital.orgid,
                        selectedHospital.hosName);
                break;
            case "4":
                ActivityLauncher.startActivity(HosMeQueusActivity.class, currentRecord,
                        selectedHospital.orgid,
                        selectedHospital.hosName);
                break;
            case "5":
                ActivityLauncher.startActivity(application.getActivityClass("MyApplyListActivity"),
                        new String[]{currentRecord.id});
                break;
            case "6":
                // Type "6" books against AppConfig.orgCode from onNewIntent rather than
                // selectedHospital, and shows the loading dialog after sending the request.
                if (applyRequest == null)
                    applyRequest = new RoomPriceTask(this);
                applyRequest.setBookHosId(AppConfig.orgCode);
                applyRequest.request();
                dialogShow();
                break;
            case "7":
                ActivityLauncher.startActivity(application.getActivityClass("PrescriptionsActivity"), currentRecord, selectedHospital.orgid);
                break;
            case "8-1":
                ActivityLauncher.startActivity(MedicationActivity.class, currentRecord, selectedHospital.orgid);
                break;
            case "8-3":
                openCostOutpatient();
                break;
            case "8-4":
                // The cost screen reads these six strings by position: orgid, patId, id card, id
                // card type, record number and medcardtype.
                ActivityLauncher.startActivity(CostHospitalActivity.class,
                        new String[]{selectedHospital.orgid
                        , currentRecord.patId
                        , currentRecord.getPatIdCard()
                        , currentRecord.commpatIdcardType,
                        currentRecord.recordNumber,
                        currentRecord.medcardtype});
                break;
            case "9":
                ActivityLauncher.startActivity(MedicalRecordsWebActivity.class, new String[]{currentRecord.commpatName});
                break;
            case "117":
                ActivityLauncher.startActivity(application.getActivityClass("MedicalRecordFolderActivity"), currentRecord);
                break;
            // Portal codes first fetch a patient key through syncCards; callback 888 then opens
            // the page for the current queryType. Codes not listed here, such as "11", do nothing.
            case "100":
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
            case "106":
            case "107":
            case "108":
            case "109":
            case "110":
            case "112":
            case "114":
            case "115":
            case "116":
                syncCards();
                break;

        }
    }

    private void syncCards() {
        // The user id and the "arg1"/"arg2" extras are set only when the request is first created;
        // later calls change only the book ids.
        if (recordRequest == null) {
            recordRequest = new HosKeyRequest(this);
            recordRequest.setUserId(userPat.id);
            extraArg1 = getStringExtra("arg1");
            extraArg2 = getStringExtra("arg2");
        }
        recordRequest.setBookIds(currentRecord.id, selectedHospital.orgid, extraArg1, extraArg2);
        dialogShow();
        recordRequest.request();
    }

    private void applyHospitalVisits() {
        String url = "";
        String title = "";
        // Pages are chosen by queryType, not by the openByType argument; an unlisted type leaves
        // url empty, giving "?pat_key=…&channl=3".
        switch (queryType) {
            case "100":
                //慢病续方
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/BrRxTipPage";
                title = "慢病续方";
                break;
            case "101":
                //去挂号
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/Department";
                title = "去挂号";
                break;
            case "102":
                //门诊缴费
                title = "门诊缴费";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/PrePayInfo";
                break;
            case "103":
                //住院缴费
                title = "住院缴费";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/BjYjkZylb";
                break;
            case "104":
                //日费用查询
                title = "日费用查询";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/RfyHzCx";
                break;
            case "105":
                //预缴款查询
                title = "预缴款查询";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/YjkCx";
                break;
            case "106":
                //回诊取号
                title = "回诊取号";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/HzBrQh";
                break;
            case "107":
                //自助入院
                title = "自助入院";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/BlRySx";
                break;
            case "108":
                //挂号记录
                title = "挂号记录";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/GhJl";
                break;
            case "109":
                //续方记录
                title = "续方记录";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/PortalEx/BrRxOrderHis";
                break;
            case "110":
                //去挂号
                title = "去挂号";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/ToDept";
                break;
            case "112":
                //去挂号
                title = "去挂号";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/ToDoctor";
                break;
            case "114":
                //核酸检测预约
                title = "核酸检测预约";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/XgJcSelectItems";
                break;
            case "115":
                //缴费记录
                title = "缴费记录";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/JiaoFeiJiLu?SfFsDm=46";
                break;
            case "116":
                //历史缴费
                title = "历史缴费";
                url = "http://www.clinic-portal.example:9080/YYGuaHao/Portal/JiaoFeiJiLu";
                break;
        }

        String u = "";
        // The key is appended with "&" when the page already has a query. Type "115" ends in
        // "SfFsDm=46" and gets "&pat_key=K&channl=3"; type "116" has none and gets
        // "?pat_key=K&channl=3".
        if (url.contains("?")) {
            u = url + "&" + "pat_key=" + patKey + "&channl=3";
        } else u = url + "?" + "pat_key=" + patKey + "&channl=3";

        MBaseWeb mbaseWeb = new MBaseWeb();
        mbaseWeb.url = u;
        mbaseWeb.title = title;
        mbaseWeb.type = 1;
        // The page address and the title are passed to the web screen in that order.
        ActivityLauncher.startActivity(HosWebActivity.class, new String[]{u, title});
    }

    private void openCostOutpatient() {
        // The outpatient cost screen reads these four strings by position: orgid, record number,
        // patId and record id.
        ActivityLauncher.startActivity(CostOutpatientActivity.class, new String[]{selectedHospital.orgid,
                currentRecord.recordNumber,
                currentRecord.patId,
                currentRecord.id}
        );
    }

    private void showNoBindDialog() {
        if (bindDialog == null) {
            bindDialog = new ConfirmDialog(this);
            bindDialog.setSingleButton(false);
            bindDialog.setMsgGravity(Gravity.CENTER);
        }
        // The listener is set on every show because showHospitalDialog may have set it to null for
        // its single-button notice.
        bindDialog.setOnDialogBackListener(this);
        bindDialog.setContent("", "该就诊人没有绑定医院账户，无法使用该功能，请先绑定医院账号");
        bindDialog.setButtons("取消", "去绑定");
        bindDialog.show();
    }

    @Override
    public void onDialogBack(int requestCode, int which, String... msg) {
        // Button 2 is the second, confirming button, and it opens account binding for the current
        // patient and hospital. The single-button notice has no listener, so it never gets here.
        if (which == 2) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, selectedHospital.orgid);
        }
    }

    private void checkHisCards(List<YyghHzxx> list) {
        // No visits means a further card search; otherwise the details screen opens with the extra
        // argument "10000".
        if (list == null || list.size() == 0) {
            requestCardFind();
        } else {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, selectedHospital.orgid, String.valueOf(10000));
        }
    }

    private void requestCardFind() {
        if (hisCardRequest == null)
            hisCardRequest = new CardHospitalTask(this);
        hisCardRequest.request();
    }

    private void showHospitalDialog(List<HospitalRes> list) {
        // Only the entry matching the selected hospital shows a dialog. If isAddUser is "1", it
        // offers to create an account; otherwise it shows a single-button notice.
        for (HospitalRes res : list) {
            if (res.orgid.equals(selectedHospital.orgid)) {
                if ("1".equals(res.isAddUser)) {
                    if (bindDialog == null) {
                        bindDialog = new ConfirmDialog(this);
                    }
                    bindDialog.setOnDialogBackListener(this);
                    bindDialog.setSingleButton(false);
                    bindDialog.setContent("提示", "该就诊人没有在医院建过档，需要新建医院账号，才能使用该功能");
                    bindDialog.setButtons("取消", "新建医院账号");
                } else {
                    if (bindDialog == null) {
                        bindDialog = new ConfirmDialog(this);
                    }
                    bindDialog.setOnDialogBackListener(null);
                    bindDialog.setSingleButton(true);
                    bindDialog.setContent("提示", "抱歉，该医院暂不支持在线建档，请前往医院窗口或自助机办理");
                    bindDialog.setButtons("确定");
                }
                bindDialog.show();
            }
        }
    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> list) {
        // With no visits, cards are queried for the current record with an empty second argument;
        // otherwise the details screen opens without the "10000" argument.
        if (list == null || list.size() == 0) {
            queryCardsByRecord(currentRecord, "");
        } else {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, selectedHospital.orgid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // Events aimed at other classes by name are ignored. Type 1 replaces the patient and
        // refreshes the labels, and type 4 applies a new card list.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            case 1:
                IllPatRes record = event.illPat;
                currentRecord = record;
                loadUser();
                break;
            case 4:
                applyHospitalCards(event.hospitalCards);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 refreshEvent) {
        // The target check takes this instance rather than a class name.
        boolean isRefresh = refreshEvent.isTarget(HospitaliPatQueryActivity.this);
        AppLog.logWithTag("-----------", isRefresh + "");
        if (!isRefresh) return;
        switch (refreshEvent.type) {
            case 1:
                // Type 1 inserts or updates a card, type 9 updates the common card, and every
                // targeted event then makes its data the current record.
                upsertCard(refreshEvent.data);
                break;
            case 9:
                updateCommonCard(refreshEvent.data);
                break;
        }
        setCurrentRecord(refreshEvent.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SchemeArgs args) {
        // A hospital chosen elsewhere replaces selectedHospital and its label, then the card list
        // is saved under its orgid.
        if (!args.isTarget(getClass().getName())) return;
        selectedHospital = args.appointment;
        hospitalNameTv.setText(selectedHospital.hosName);
        saveRecordList(selectedHospital.orgid, cards);
    }

}
