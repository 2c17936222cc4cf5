/*
 * Serves as the app's Application subclass: it turns string names into activity classes and list
 * pages for ModuleApplication's callers, and wires in debug logging, notification cancelling, push
 * registration and cache release. On start, onCreate runs the parent setup and then turns on debug
 * flags unless AppUrls reports a release build. getActivityClass and openPage are lookup tables: a
 * known name yields a class or a new page, and any other name is logged and yields null. A push
 * device id passed to sendHandlerMessage goes through a Handler created with the application, so
 * the id upload runs on that handler's looper thread rather than the caller's.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.net.message.MessageManager;
import com.app.ui.getui.PushIntentService;
import com.app.ui.notify.NotificationHelper;
import com.baidu.aip.fp.IdCardActivity;
import com.igexin.sdk.PushManager;
import com.core.debug.DebugConfig;
import com.media.log.LogUtils;
import com.galnonix.ui.activity.AddrOptionMapActivity;
import com.galnonix.ui.activity.AddrOptionSearchActivity;
import com.galnonix.ui.activity.MMapActivity;
import com.galnonix.ui.activity.MMapPoiActivity;
import com.galnonix.ui.activity.MapWebActivity;

import information.ui.activity.InformationDetailsActivity;
import information.ui.fragment.InformationPlateFragment;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import maccount.ui.activity.user.MAccountCardEditActivity;

import brirolin.ui.activity.MyConsultActivity;
import brirolin.ui.activity.add.MDocConsultMedicalActivity;
import brirolin.ui.activity.add.MDocConsultPatDataActivity;
import brirolin.ui.activity.add.MDocConsultQuickActivity;
import brirolin.ui.activity.add.MDocConsultVideoQuickActivity;
import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsTeamActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.activity.list.ConsultListActivity;
import brirolin.ui.activity.pay.PayConsultActivity;
import brirolin.ui.activity.success.MDeptSuccessActivity;
import brirolin.ui.consult.ConsultChoicePage;
import brirolin.ui.consult.ConsultMePager;

import evnelia.ui.activity.ContinuationDeptActivity;
import evnelia.ui.activity.ContinuationHosActivity;
import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.activity.apply.ApplyContinuationActivity;
import evnelia.ui.activity.prescription.me.MePreActivity;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;

import mgeneral.ui.activity.ContinuedRecordActivity;

import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.activity.order.HealthyOrderListActivity;
import veltera.ui.activity.organiztion.HealthyOrganizationListActivity;
import veltera.ui.activity.web.HealthyWebMallActivity;

import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.drug.DrugSearchActivity;
import mhos.ui.activity.drug.DrugsActivity;
import mhos.ui.activity.examine.ExaminationTypeActivity;
import mhos.ui.activity.examine.ExamineDetailsActivity;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.activity.guide.LeftHandActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.medical.MedicalDocsActivity;
import mhos.ui.activity.medication.MedicalRecordsWebActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;

import mmine.ui.activity.mailing.CaseApplyActivity;
import mmine.ui.activity.mailing.MyApplyListActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.activity.plus.MMinePlusActivity;
import mmine.ui.activity.plus.MMinePlusApplyActivity;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.activity.user.MAccountUserDataActivity;
import mmine.ui.activity.user.MAccountUserUpdateActivity;

import modulebase.db.newmsg.NewMsgService;
import modulebase.net.config.AppUrls;
import modulebase.net.push.PushIdTask;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.AppLog;

import dranodor.cache.DocCacheManager;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.activity.doc.MDocOnlineActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.activity.evaluates.DocEvaluatesActivity;
import dranodor.ui.activity.family.team.TeamOrdersDetailsActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.nurse.SelectServiceTypeActivity;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;
import dranodor.ui.activity.nurse.order.MyServiceActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.activity.recordfolder.MedicalRecordFolderActivity;

import lorrizo.ui.activity.cards.CardDetailsActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.activity.express.ExpressAddrCreateActivity;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import lorrizo.ui.activity.express.ExpressAddrsActivity;

import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.activity.registered.MRoomFastDataActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;

/**
 * Each override here is a hook that the ModuleApplication base calls, so callers in other modules
 * reach these activities and pages by name without importing their classes.
 */
public class MainApplication extends ModuleApplication {

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it binds to
     * the looper of the thread that constructs the application object, and every message it
     * handles runs there.
     */
    private Handler handler= new MessageHandler();

    /**
     * The parent setup runs first so that anything it prepares exists before the debug flags are
     * switched on.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initFlags();
    }

    /**
     * Release builds return at once and leave the three switches at whatever they already hold, so
     * logging stays off unless something else enables it.
     */
    private void initFlags() {
        if (AppUrls.isRelease()) {
            return;
        }
        // Outside release, all three logging switches are set together so the core debug layer,
        // AppLog and LogUtils all produce output in the same builds.
        DebugConfig.debug = true;
        AppLog.enabled = true;
        LogUtils.setDebugEnabled(true);
    }

    /**
     * Resolves a name to an activity class by exact, case-sensitive string match, returning null
     * for an empty or unknown name. Several names are aliases for one class, so a caller's name
     * and the returned class's simple name do not always match.
     */
    @Override
    public Class<?> getActivityClass(String activityName) {

        // TextUtils.isEmpty is true for both null and "", and the guard also matters because a
        // switch on a null String would throw NullPointerException before reaching any case.
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        // Stays null unless a case matches, and that null drives the not-found log below as well
        // as the return value.
        Class<?> cls = null;
        // Each case assigns one class and breaks, with no default branch, so a name missing from
        // the list falls through to the null check. Adding a screen means adding a case here with
        // the exact name its callers pass.
        switch (activityName) {

            case "MainActivity":
                cls = MainActivity.class;
                break;
            case "MAccountLoginActivity":
                cls = MAccountLoginActivity.class;
                break;
            case "MAccountRegisterActivity":
                cls = MAccountRegisterActivity.class;
                break;
            // Alias: the submit-data name resolves to MAccountRegisterDataActivity, so
            // "MAccountSubmitDataActivity" returns a class whose simple name differs from the key.
            case "MAccountSubmitDataActivity":
                cls = MAccountRegisterDataActivity.class;
                break;
            // Aliases continue here: the success, password and new-password names map to
            // MAccountSuccessActivity, MAccountPwdActivity and MAccountPwdNewActivity
            // respectively.
            case "MAccountRegisterSuccessActivity":
                cls = MAccountSuccessActivity.class;
                break;
            case "MAccountPasswordActivity":
                cls = MAccountPwdActivity.class;
                break;
            case "MAccountNewPswActivity":
                cls = MAccountPwdNewActivity.class;
                break;
            case "MAccountPhoneBindingOldActivity":
                cls = MAccountPhoneBindingOldActivity.class;
                break;
            case "MAccountCardEditActivity":
                cls = MAccountCardEditActivity.class;
                break;
            case "MRoomHomeActivity":
                cls = MRoomHomeActivity.class;
                break;
            case "MRoomOrderActivity":
                cls = MRoomOrderActivity.class;
                break;
            case "MRoomRegisterConfirmActivity":
                cls = MRoomRegisterConfirmActivity.class;
                break;
            case "PrescriptionPatActivity":
                cls = PrescriptionPatActivity.class;
                break;
            case "HosGuideActivity":
                cls = HosGuideActivity.class;
                break;
            case "HosRegisterDocActivity":
                cls = HosRegisterDocActivity.class;
                break;
            case "HospitaOptionlActivity":
                cls = HospitaOptionlActivity.class;
                break;
            case "HospitaliPatQueryActivity":
                cls = HospitaliPatQueryActivity.class;
                break;
            case "HosRegisterConfirmActivity":
                cls = HosRegisterConfirmActivity.class;
                break;
            case "RegisteredOrderActivity":
                cls = RegisteredOrderActivity.class;
                break;
            case "RegisteredOrderTakeActivity":
                cls = RegisteredOrderTakeActivity.class;
                break;
            case "MMineRecordsActivity":
                cls = MMineRecordsActivity.class;
                break;
            case "MDocQueryActivity":
                cls = MDocQueryActivity.class;
                break;
            case "MDocCardActivity":
                cls = MDocCardActivity.class;
                break;
            // A second name for the class that "MAccountCardEditActivity" also returns, so either
            // key opens the same card-edit screen.
            case "MAccountPatEditIdCardActivity":
                cls = MAccountCardEditActivity.class;
                break;
            case "MAccountUserDataActivity":
                cls = MAccountUserDataActivity.class;
                break;
            case "BriroLinDetailsActivity":
                cls = BriroLinDetailsActivity.class;
                break;
            case "BriroLinDetailsVideoActivity":
                cls = BriroLinDetailsVideoActivity.class;
                break;
            case "CardsActivity":
                cls = CardsActivity.class;
                break;
            case "MMinePayRecordActivity":
                cls = MMinePayRecordActivity.class;
                break;
            case "MMinePlusActivity":
                cls = MMinePlusActivity.class;
                break;
            // Matches "MMinePlusDetailActivity" with a lower-case i; the key
            // "MMInePlusDetailActivity" further down returns the same class, so both spellings
            // resolve.
            case "MMinePlusDetailActivity":
                cls = MMInePlusDetailActivity.class;
                break;
            case "MMinePlusApplyActivity":
                cls = MMinePlusApplyActivity.class;
                break;
            case "HospitalDeptsConsultActivity":
                cls = HospitalDeptsConsultActivity.class;
                break;
            case "MRoomDocSearchActivity":
                cls = MRoomDocSearchActivity.class;
                break;
            case "MDocSearchActivity":
                cls = MDocSearchActivity.class;
                break;
            case "HelpActivity":
                cls = HelpActivity.class;
                break;
            case "PayConsultActivity":
                cls = PayConsultActivity.class;
                break;
            case "MMapActivity":
                cls = MMapActivity.class;
                break;
            case "MMapPoiActivity":
                cls = MMapPoiActivity.class;
                break;
            // Alias: "MDocConsultListActivity" resolves to ConsultListActivity.
            case "MDocConsultListActivity":
                cls = ConsultListActivity.class;
                break;
            case "MBaseWebFlyActivity":
                cls = MBaseWebFlyActivity.class;
                break;
            case "MDocArtDetailActivity":
                cls = MDocArtDetailActivity.class;
                break;
            case "MDocKnowDetailActivity":
                cls = MDocKnowDetailActivity.class;
                break;
            case "DocEvaluatesActivity":
                cls = DocEvaluatesActivity.class;
                break;
            case "CaseApplyActivity":
                cls = CaseApplyActivity.class;
                break;
            case "ExpressAddrOptionActivity":
                cls = ExpressAddrOptionActivity.class;
                break;
            case "MyApplyListActivity":
                cls = MyApplyListActivity.class;
                break;
            case "MDocFunsActivity":
                cls = MDocFunsActivity.class;
                break;
            case "ContinuationMainActivity":
                cls = ContinuationMainActivity.class;
                break;
            case "ContinuationHosActivity":
                cls = ContinuationHosActivity.class;
                break;
            case "ContinuationDeptActivity":
                cls = ContinuationDeptActivity.class;
                break;
            case "InformationDetailsActivity":
                cls = InformationDetailsActivity.class;
                break;
            case "LeftHandActivity":
                cls = LeftHandActivity.class;
                break;
            case "MDocConsultPatDataActivity":
                cls = MDocConsultPatDataActivity.class;
                break;
            case "MDocConsultVideoQuickActivity":
                cls = MDocConsultVideoQuickActivity.class;
                break;
            case "MDocConsultQuickActivity":
                cls = MDocConsultQuickActivity.class;
                break;
            case "MDocConsultMedicalActivity":
                cls = MDocConsultMedicalActivity.class;
                break;
            case "MedicalDocsActivity":
                cls = MedicalDocsActivity.class;
                break;
            case "IdCardActivity":
                cls = IdCardActivity.class;
                break;
            case "CardDetailsActivity":
                cls = CardDetailsActivity.class;
                break;
            case "MRoomFastDataActivity":
                cls = MRoomFastDataActivity.class;
                break;
            case "AddrOptionMapActivity":
                cls = AddrOptionMapActivity.class;
                break;
            case "AddrOptionSearchActivity":
                cls = AddrOptionSearchActivity.class;
                break;
            case "ExpressAddrCreateActivity":
                cls = ExpressAddrCreateActivity.class;
                break;
            case "BriroLinEvaluateActivity":
                cls = BriroLinEvaluateActivity.class;
                break;
            case "ServiceIntroductionActivity":
                cls = ServiceIntroductionActivity.class;
                break;
            case "ExpressAddrsActivity":
                cls = ExpressAddrsActivity.class;
                break;
            case "PrescriptionsActivity":
                cls = PrescriptionsActivity.class;
                break;
            case "ApplyContinuationActivity":
                cls = ApplyContinuationActivity.class;
                break;
            case "ContinuedRecordActivity":
                cls = ContinuedRecordActivity.class;
                break;
            case "MePreActivity":
                cls = MePreActivity.class;
                break;
            case "MapWebActivity":
                cls = MapWebActivity.class;
                break;
            case "MePreDetailsActivity":
                cls = MePreDetailsActivity.class;
                break;
            case "SelectServiceTypeActivity":
                cls = SelectServiceTypeActivity.class;
                break;
            case "HospitalsActivity":
                cls = HospitalsActivity.class;
                break;
            case "ChatActivity":
                cls = ChatActivity.class;
                break;
            case "ExamineDetailsActivity":
                cls = ExamineDetailsActivity.class;
                break;
            case "ExaminationTypeActivity":
                cls = ExaminationTypeActivity.class;
                break;
            case "NursingOrderDetailsActivity":
                cls = NursingOrderDetailsActivity.class;
                break;
            case "CheckVerifyDetailActivity":
                cls = CheckVerifyDetailActivity.class;
                break;
            case "CheckExamineDetailActivity":
                cls = CheckExamineDetailActivity.class;
                break;
            case "MedicalDetailsActivity":
                cls = MedicalDetailsActivity.class;
                break;
            case "MyServiceActivity":
                cls = MyServiceActivity.class;
                break;
            case "MMInePlusDetailActivity":
                cls = MMInePlusDetailActivity.class;
                break;
            case "MAccountUserUpdateActivity":
                cls = MAccountUserUpdateActivity.class;
                break;
            case "BriroLinDetailsTeamActivity":
                cls = BriroLinDetailsTeamActivity.class;
                break;
            case "DrugsActivity":
                cls = DrugsActivity.class;
                break;
            case "HospitalDeptsActivity":
                cls=HospitalDeptsActivity.class;
                break;
            case "MRoomOrderDetailActivity":
                cls=MRoomOrderDetailActivity.class;
                break;
            case "TeamOrdersDetailsActivity":
                cls=TeamOrdersDetailsActivity.class;
                break;
            case "MedicalRecordsWebActivity":
                cls=MedicalRecordsWebActivity.class;
                break;
            case "MyConsultActivity":
                cls=MyConsultActivity.class;
                break;
            // Alias for MDocOnlineActivity; the "MDocOnlineActivity" key further down returns the
            // same class.
            case "ConsultationOnlineActivity":
                cls= MDocOnlineActivity.class;
                break;
            case "MDeptSuccessActivity":
                cls= MDeptSuccessActivity.class;
                break;
            case "DrugSearchActivity":
                cls= DrugSearchActivity.class;
                break;
            case "HealthyOrganizationListActivity":
                cls= HealthyOrganizationListActivity.class;
                break;
            case "HealthyOrderListActivity":
                cls= HealthyOrderListActivity.class;
                break;
            case "HealthyWebMallActivity":
                cls= HealthyWebMallActivity.class;
                break;
            case "MDocOnlineActivity":
                cls= MDocOnlineActivity.class;
                break;
            case "HealthyOrderDetailsActivity":
                cls= HealthyOrderDetailsActivity.class;
                break;
            case "MedicalRecordFolderActivity":
                cls= MedicalRecordFolderActivity.class;
                break;
        }
        // Logs under a tag that includes the requested name, so a missing mapping shows up in the
        // log while the caller still has to handle the null result.
        if (cls == null) {
            AppLog.logWithTag("跳转activity:" + activityName, "没有找到.....");
        }
        return cls;
    }

    /***
     * 根据pageName创建页面
     */
    @Override
    public ListBasePage openPage(ModuleBaseActivity activity, String pageName, Object para, String... headPara) {
        // Null and empty page names are logged and answered with null before the switch, for the
        // same null-switch reason as in getActivityClass.
        if (TextUtils.isEmpty(pageName)) {
            AppLog.logWithTag("获取pageName:" + pageName, "没有找到.....");
            return null;
        }
        // Each matching case builds a fresh page bound to the given activity, so two calls with
        // the same name give two separate instances.
        ListBasePage page = null;
        switch (pageName) {
            case "InformationPager":
                // Reads headPara[0], so callers asking for "InformationPager" must pass at least
                // one head parameter; with none, the array access throws
                // ArrayIndexOutOfBoundsException.
                page = new InformationPlateFragment(activity, headPara[0]);
                break;
            case "MDocQueryConsultChoicenessPager":
                // The two consult pages use only the activity and ignore headPara.
                page = new ConsultChoicePage(activity);
                break;
            case "MDocQueryConsultMePager":
                page = new ConsultMePager(activity);
                break;
        }
        // Unknown names fall through every case, leave page null and reach this log, and the null
        // is returned to the caller.
        if (page == null) {
            AppLog.logWithTag("获取pageName:" + pageName, "没有找到.....");
        }
        return page;
    }

    @Override
    public void onAppEvent(Context context,int state) {
        // The int state is handed to NotificationHelper's cancel, so the event code doubles as the
        // id of the notification that gets removed.
        NotificationHelper.getInstance(context).cancel(state);
    }

    /***
     * 发送一个message交给handler处理
     * @param id
     */
    public void sendHandlerMessage(String id){
        // obj carries the device id and what is set to 1. MessageHandler reads only obj, so
        // anything else sent to this handler must also carry a String there or the cast will
        // throw.
        Message msg = new Message();
        msg.obj = id;
        msg.what = 1;
        // sendMessage queues the message, so this returns at once and the id upload happens later
        // on the handler's looper thread.
        handler.sendMessage(msg);
    }

    /**
     * Non-static inner class of the application; its only job is to forward a device id to
     * PushIdTask.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The base handleMessage is called first; after that, every message is treated as a
            // device-id upload whatever its what value.
            super.handleMessage(msg);
            // The cast throws ClassCastException if obj holds a non-String, and a null obj passes
            // through as a null id.
            String id = (String) msg.obj;
            // Stores the id on the shared PushIdTask instance and starts its request; the setter's
            // return value is chained, so the id must be set before request() runs.
            PushIdTask.getInstance().setDeviceId(id).request();
        }
    }
    /***
     * APP发送一个自己定义的消息
     */
    @Override
    public void sendAppMessage() {
        // Only a logged-in session triggers the message request; when isLogin() is false the
        // method does nothing.
        if (!isLogin())
            return;
        // The request goes through the shared MessageManager instance, so repeated calls reuse one
        // manager rather than building a new one.
        MessageManager.getInstance().request();
    }


    /***
     * 释放所有内存
     */
    @Override
    public void releaseMemory() {
        // Parent cleanup runs first, and then the two caches held by this app's modules are
        // emptied.
        super.releaseMemory();
        // Both caches are static and cleared with clearAll, so any data a screen reads from them
        // later has to be loaded again.
        DocCacheManager.clearAll();
        NewMsgService.clearAll();
    }

    /***
     * 个推推送启动方式
     */
    @Override
    public void initPush() {
        // initialize runs before registerPushIntentService, so the push SDK is set up before a
        // service class is attached to it. Both calls use the application context rather than an
        // activity context.
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Registers PushIntentService by class, so the SDK creates that service itself when it
        // delivers push events.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
    }

}
