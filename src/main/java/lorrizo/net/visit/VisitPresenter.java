/*
 * Coordinates a patient and hospital-card workflow. It owns three network tasks that all report
 * back to it, turns their results into updates on the patient objects, and re-emits them to the
 * caller's listener under its own type codes. Results are routed by the task's type code and by
 * the request id string given when each query was sent, so one handler serves several flows.
 * selectedPat and patList are shared across requests, so replies are applied to whichever patient
 * was chosen last.
 */
package lorrizo.net.visit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;

import lorrizo.net.hoscard.CardBindTask;
import lorrizo.net.hoscard.CardFindTask;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import mmine.net.task.IllPatTask;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;

public class VisitPresenter implements RequestListener {
    private Activity activity;
    private RequestListener callback;
    private IllPatTask visitLoader;
    private CardFindTask hosCardQuery;
    private CardBindTask recordBinder;
    /**
     * Hospital id sent with every query and bind and stored on records built from replies. Set it
     * before issuing requests.
     */
    private String hosId;
    private IllPatRes selectedPat;
    /**
     * Filled by the 702 reply and reused when the request id 1 reply arrives to update counts.
     */
    private List<IllPatRes> patList;

    public VisitPresenter(Activity activity, RequestListener callback) {
        this.callback = callback;
        visitLoader = new IllPatTask(this);
        hosCardQuery = new CardFindTask(this);
        recordBinder = new CardBindTask(this);
        this.activity = activity;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    /**
     * Starts a chain: the 702 reply sends a query with request id 1, and a 706 reply under that id
     * reaches the caller as type 1 with the updated patient list.
     */
    public void loadVisits() {
        visitLoader.request();
    }

    //查询该账户在该院就诊过的信息
    public void queryHosRecords(IllPatRes illPatRes) {
        this.selectedPat = illPatRes;
        // With request id 4, the 706 reply stores the first visit id found onto this patient.
        hosCardQuery.findPatientList(hosId, illPatRes);
        hosCardQuery.request("4");
    }

    public void queryAllRecords(IllPatRes illPatRes, List<IllPatRes> patList) {
        this.selectedPat = illPatRes;
        hosCardQuery.selectHosPatid(hosId, illPatRes, patList);
        // Replies under request id 7 are forwarded unchanged as type 16 (from 706) or 17 (from
        // 708).
        hosCardQuery.request("7");
    }

    private void bindRecord(IllPatRes illPatRes, String patientId) {
        this.selectedPat = illPatRes;
        //绑卡功能
        recordBinder.bindPatient(hosId, illPatRes, patientId);
    }

    public void attachRecord(IllPatRes selectedPat, String patientId) {
        this.selectedPat = selectedPat;
        bindRecord(selectedPat, patientId);
    }

    //解绑卡功能
    public void removeRecord(IllPatRes illPatRes) {
        this.selectedPat = illPatRes;
        recordBinder.removePatient(hosId, illPatRes);
    }

    @Override
    public void onBack(int type, Object res, String illPatId, String requestId) {
        // Task codes are mapped to different caller codes. Type 2 comes from both 703 and 708 with
        // id 1, and type 4 from both 708 with id 2 and 800 with id 1, so the caller cannot tell
        // those apart by type alone.
        switch (type) {
            case 702:           //查询病人列表成功
                patList = (List<IllPatRes>) res;
                hosCardQuery.findPatidList(hosId, patList);
                hosCardQuery.request("1");
                break;

            case 703:
                //直接转发
                callback.onBack(2, res, illPatId, requestId);
                break;

            case 706:         //查询所有医院对应信息成功，查信息
                CardFindResVo resVo = (CardFindResVo) res;
                List<YyghHzxx> list = resVo.getList();
                if ("1".equals(requestId)) {
                    for (int i = 0; i < list.size(); i++) {
                        YyghHzxx yyghHzxx = list.get(i);
                        if (!TextUtils.isEmpty(yyghHzxx.patvisitid)) {
                            // Only entries that carry a visit id are matched against patList.
                            updateHosCount(yyghHzxx);
                        }
                    }
                    callback.onBack(1, patList, illPatId, "");
                } else if ("2".equals(requestId)) {
                    //查询该人在医院是否有建过账户
                    String patid = list != null && list.size() > 0 ? list.get(0).patid : null;
                    this.checkHosAccount(patid);
                }
                if ("3".equals(requestId)) {
                    selectedPat.onPatRecordUnbound(hosId);
                    callback.onBack(5, list, illPatId, "");
                }
                if ("4".equals(requestId)) {
                    //挑出来院就诊id
                    for (int i = 0; i < list.size(); i++) {
                        YyghHzxx yyghHzxx = list.get(i);
                        if (!TextUtils.isEmpty(yyghHzxx.patvisitid)) {
                            UserCommonPatRecord userCommonPatRecord = new UserCommonPatRecord();
                            userCommonPatRecord.compatRecord = yyghHzxx.patvisitid;
                            userCommonPatRecord.bookHosId = hosId;
                            userCommonPatRecord.bookHosName = yyghHzxx.hosName;
                            selectedPat.updatePatRecord(userCommonPatRecord);
                            // Stops at the first entry with a visit id, so later entries are
                            // ignored. If no entry has one, the patient is passed back unchanged
                            // as type 9.
                            break;
                        }
                    }
                    callback.onBack(9, selectedPat, illPatId, "");
                }
                if ("5".equals(requestId)) {
                    callback.onBack(11, list, illPatId, "");
                }
                if ("6".equals(requestId)) {
                    // Replaces the patient's common records wholesale before reporting.
                    saveCommonRecords(list);
                    callback.onBack(14, selectedPat, illPatId, "");
                }
                if ("7".equals(requestId)) {
                    //查询该人在医院所有的信息
                    callback.onBack(16, list, illPatId, "");
                }
                break;

            case 708:
                //按请求类型转发结果
                if ("1".equals(requestId)) {
                    callback.onBack(2, res, illPatId, "");
                }
                if ("2".equals(requestId)) {
                    callback.onBack(4, res, illPatId, "");
                }
                if ("3".equals(requestId))  {
                    callback.onBack(6, res, illPatId, "");
                }
                if ("4".equals(requestId)) {
                    callback.onBack(10, res, illPatId, "");
                }
                if ("5".equals(requestId)) {
                    callback.onBack(12, res, illPatId, "");
                }
                if ("6".equals(requestId)) {
                    callback.onBack(15, res, illPatId, "");
                }
                if ("7".equals(requestId)) {
                    callback.onBack(17, res, illPatId, "");
                }
                break;

            // Id 3 reports an unbinding. Every other id stores the returned patientid as the
            // patient's record for hosId, but only id 1 tells the caller, as type 3.
            case 709:

                if ("3".equals(requestId)) {
                    selectedPat.onPatRecordUnbound(hosId);
                    callback.onBack(7, selectedPat, illPatId, "");
                } else {
                    Hzxx hzxx = (Hzxx) res;
                    UserCommonPatRecord userCommonPatRecord = new UserCommonPatRecord();
                    userCommonPatRecord.compatRecord = hzxx.patientid;
                    userCommonPatRecord.bookHosId = hosId;
                    selectedPat.updatePatRecord(userCommonPatRecord);
                    if ("1".equals(requestId)) {
                        callback.onBack(3, selectedPat, illPatId, "");
                    }
                }
                break;

            case 800:
                // Other request ids reach no callback.
                if ("3".equals(requestId)) {
                    callback.onBack(8, res, illPatId, "");
                } else if ("1".equals(requestId)) {
                    callback.onBack(4, res, illPatId, "");
                }
                break;
        }
    }

    /**
     * A non-empty patid opens the detail screen with the patient and hospital. Otherwise the
     * loading dialog is dismissed and the user is asked whether to create an account.
     */
    private void checkHosAccount(String patid) {
        if (!TextUtils.isEmpty(patid)) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, selectedPat, hosId);
        } else {
            if (activity instanceof ModuleBaseActivity) {
                ((ModuleBaseActivity) activity).dialogDismiss();
            }
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setContent("提示", "该就诊人没有在医院建过档，请先新建医院账户，才能使用该功能");
            dialog.setButtons("取消", "建立");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setOnDialogBackListener(new BaseDialog.DialogBackListener() {
                @Override
                public void onDialogBack(int which, int x, String... y) {
                    // Only x equal to 2 proceeds. It re-shows the loading dialog and binds with a
                    // null patient id.
                    if (x == 2) {
                        if (activity instanceof ModuleBaseActivity) {
                            ((ModuleBaseActivity) activity).dialogShow();
                        }
                        bindRecord(selectedPat, null);
                    }
                }
            });
            dialog.show();
        }
    }

    private void saveCommonRecords(List<YyghHzxx> res) {
        // A fresh list is built on each call, so nothing from earlier replies survives and entries
        // without hosPatid are dropped. For example, three entries with one empty hosPatid give
        // two records.
        selectedPat.userCommonPatRecords = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            YyghHzxx yyghHzxx = res.get(i);
            if (!TextUtils.isEmpty(yyghHzxx.hosPatid)) {
                UserCommonPatRecord commonPatRecord = new UserCommonPatRecord();
                commonPatRecord.compatRecord = yyghHzxx.hosPatid;
                commonPatRecord.recordType = yyghHzxx.hosType;
                commonPatRecord.bookHosId = yyghHzxx.orgid;
                commonPatRecord.bookHosName = yyghHzxx.hosName;
                selectedPat.userCommonPatRecords.add(commonPatRecord);
            }
        }
    }

    private void updateHosCount(YyghHzxx res) {
        String visitId = res.patvisitid;
        // Matches the visit id against IllPatRes.id and stops at the first hit. An empty count
        // leaves the existing value.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes illPatRes = patList.get(i);
            if (TextUtils.equals(visitId, illPatRes.id)) {
                if(!TextUtils.isEmpty(res.hosPatCount)){
                    illPatRes.hosPatCount = res.hosPatCount;
                }
                break;
            }

        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onBackProgress(int type, String msg, String illPatId, long total, long curPos) {

    }
}
