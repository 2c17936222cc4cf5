/*
 * Lets the user add supplementary information to a registration and submit it: a free-text
 * description, four history fields and picked images. When sourceType is "0", fields are filled
 * straight from the "bean" extra; otherwise a history request is sent and a 702 callback fills
 * them. Each history row opens MRoomHistoryActivity with a code "0" to "3", and the edited text
 * comes back through a CodeMessageEvent whose code picks the same field. A 300 callback posts the
 * result to MRoomOrderDetailActivity and leaves through option(). EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.view.images.ImagePath;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.datum.DatumHistoryService;
import mroom.net.registered.RegistrationDataTask;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.event.CodeMessageEvent;
import mroom.ui.event.RegistrationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补充资料
 */
public class MRoomRegisterDataActivity extends ImagePickActivity {


    //补充资料请求
    private RegistrationDataTask dataRequest;
    //已填资料请求
    private DatumHistoryService historyRequest;
    /**
     * The text shown in these four fields is both what gets submitted and what is handed to the
     * history editor as its starting value.
     */
    private TextView illnessTv, pastHistoryTv, familyHistoryTv, allergyTv;
    /**
     * Starts as the "bean" extra and is replaced by the object of a 702 callback before fillData
     * runs again.
     */
    private RegistrationDataRes registrationData;
    private MaxEditextLayout descEditLayout;
    /**
     * sourceType comes from "arg1": "0" fills from the passed bean, and "1" or "2" also change
     * where back navigation goes.
     */
    private String sourceType, hosId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_data, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "补充资料");
        initImagesView(false);

        descEditLayout = (MaxEditextLayout) findViewById(R.id.max_et);

        bindViews();

        findViewById(R.id.data_submit_tv).setOnClickListener(this);

        //设置输入控件
        descEditLayout.setLineLimits(8, 8);
        // The description box is fixed at 8 lines and capped at 200 characters.
        descEditLayout.setMaxLength(200);
        descEditLayout.setEditHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");

        historyRequest = new DatumHistoryService(this);
        dataRequest = new RegistrationDataTask(this);
        registrationData = (RegistrationDataRes) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        sourceType = getStringExtra("arg1");
        getStringExtra("arg2");

        application.getUserPat().getPatIdcard();
        setBarTvText(2, 0xff3b9dff, "暂不填写");

        // Any value other than "0", including null, takes the request path, using "arg3" as the
        // compat id; fillData then runs only when the 702 result arrives.
        if (!"0".equals(sourceType)) {
            String sid = getStringExtra("arg3");
            historyRequest.setCompatId(sid);
            historyRequest.request();
        } else {
            fillData();
        }
        // Registered last, after the views exist, so a CodeMessageEvent can always reach its text
        // views.
        EventBus.getDefault().register(this);
    }


    /**
     * Copies the five text fields and shows attachments only for a non-null, non-empty list;
     * loadingSucceed runs even when registrationData is null, so the page still leaves its loading
     * state.
     */
    private void fillData() {
        if (registrationData != null) {
            descEditLayout.setText(registrationData.diseaseDescription);
            illnessTv.setText(registrationData.presentingComplaint);
            pastHistoryTv.setText(registrationData.pastHistory);
            familyHistoryTv.setText(registrationData.familyHistory);
            allergyTv.setText(registrationData.allergyHistory);
            if (registrationData.attaList != null && registrationData.attaList.size() != 0) {
                showAttachments(registrationData.attaList);
            }
        }
        loadingSucceed();
    }

    /**
     * Whenever the base picker hands over an upload task, its request is started at once.
     */
    @Override
    protected void onUploadFinished(FileUploadTask task) {
        task.request();
    }

    private void bindViews() {
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        illnessTv = (TextView) findViewById(R.id.history_ill_tv);

        findViewById(R.id.history_past_ll).setOnClickListener(this);
        pastHistoryTv = (TextView) findViewById(R.id.history_past_tv);

        findViewById(R.id.history_family_ll).setOnClickListener(this);
        familyHistoryTv = (TextView) findViewById(R.id.history_family_tv);

        findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        allergyTv = (TextView) findViewById(R.id.history_allergic_tv);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.data_submit_tv) {
            //所有图片是否上传完成
            if (getUploadingCount() > 0) {
                ToastUtil.showToast("图片正在上传");
                return;
            }


            String con = descEditLayout.getText();
            String ill = illnessTv.getText().toString();
            String past = pastHistoryTv.getText().toString();
            String family = familyHistoryTv.getText().toString();
            String allerg = allergyTv.getText().toString();
            // The form is rejected only when all five texts are empty and there are no image ids;
            // any one filled field or one image is enough to submit.
            if (TextUtils.isEmpty(con) && TextUtils.isEmpty(ill)
                    && TextUtils.isEmpty(past)
                    && TextUtils.isEmpty(family)
                    && TextUtils.isEmpty(allerg)
                    && collectImageIds().size() == 0) {
                ToastUtil.showToast("请填写资料");
                return;
            }

            dialogShow();
            dataRequest.fillSupplement(hosId, con, ill, past, family, allerg, collectImageIds());
            dataRequest.request();
        }

        // The code strings "0" to "3" passed here line up with cases 0 to 3 in the
        // CodeMessageEvent handler below, so the edited text returns to the same field.
        if (id == R.id.history_ill_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"0", illnessTv.getText().toString()});
        }

        if (id == R.id.history_past_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"1", pastHistoryTv.getText().toString()});
        }

        if (id == R.id.history_family_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"2", familyHistoryTv.getText().toString()});
        }

        if (id == R.id.history_allergic_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"3", allergyTv.getText().toString()});
        }
    }

    /**
     * Sends the option action through onBackPressed so it follows the same sourceType rule.
     */
    @Override
    protected void option() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // For sourceType "1" or "2", back opens PaySucceedActivity instead of calling super, so
        // this activity is not finished here.
        if ("1".equals(sourceType) || "2".equals(sourceType)) {
            ActivityLauncher.startActivity(PaySucceedActivity.class);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog is dismissed for every tag. 702 carries loaded data, 703 marks loading failed,
     * and 300 is a finished submit, whose message is overwritten before it goes to super.onBack.
     */
    @Override
    public void onBack(int tag, Object object, String message, String id) {
        dialogDismiss();
        switch (tag) {
            case 702:
                registrationData = (RegistrationDataRes) object;
                fillData();
                break;
            case 703:
                loadingFailed();
                break;
            case 300:
                message = "提交完成";
                RegistrationDataRes dataRes = (RegistrationDataRes) object;
                List<AttaRes> attas = new ArrayList<>();
                // The response's attachment list is rebuilt from the images currently shown, each
                // with its show URL and urlId, so the order detail receives the images just
                // submitted.
                for (ImagePath path : imagesLayout.getImagePaths()) {
                    AttaRes attaRes = new AttaRes();
                    attaRes.attaFileUrl = path.getShowUrl();
                    attaRes.id = path.urlId;
                    attas.add(attaRes);
                }

                dataRes.attaList = attas;

                // Targeted at MRoomOrderDetailActivity with code 1 and the updated registration
                // data.
                RegistrationEvent event1 = new RegistrationEvent();
                event1.setTargets(MRoomOrderDetailActivity.class);
                event1.code = 1;
                event1.registration = dataRes;
                EventBus.getDefault().post(event1);
                // Leaves through option(), so after submit the sourceType rule decides between
                // PaySucceedActivity and a normal back.
                option();
                break;
            default:
                break;
        }
        // super.onBack runs for every tag, including the default case.
        super.onBack(tag, object, message, id);
    }

    /**
     * Events aimed at other classes are ignored; codes 0 to 3 set the matching field, and any
     * other code changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeMessageEvent event) {
        if (!event.isTarget(this.getClass().getName())) return;
        switch (event.code) {
            case 0:
                illnessTv.setText(event.message);
                break;
            case 1:
                pastHistoryTv.setText(event.message);
                break;
            case 2:
                familyHistoryTv.setText(event.message);
                break;
            case 3:
                allergyTv.setText(event.message);
                break;
        }
    }

    /**
     * Pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
