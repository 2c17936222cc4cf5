/*
 * Lists doctors page by page, either for report reading or for medication consulting, chosen once
 * in onCreate from the arg2 extra. That choice sets MedicalDocRequest's server module and the bar
 * title, and every load or refresh goes through doRequest, with results handled in onBack case
 * 300. Tapping a doctor while logged in opens a MedicalDocDialog, whose buttons call back
 * onDialogBack to show the doctor's evaluations or to start a consultation.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.library.baseui.utile.other.MoneyUtil;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalDocRequest;
import mhos.net.res.medical.MedicalDoc;
import mhos.ui.medical.MedicalDocAdapter;
import mhos.ui.dialog.medical.MedicalDocDialog;

import modulebase.net.res.doc.UserDocServe;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MedicalConsultBean;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * description：报告解读/用药咨询医生列表
 */
public class MedicalDocsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RefreshCustomList listView;
    private MedicalDocAdapter docAdapter;
    private MedicalDocRequest docsRequest;
    /**
     * Created on the first tap and reused afterwards; each tap only swaps its doctor.
     */
    private MedicalDocDialog docDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medical_doc, true);
        setBarColor();
        setBarBack(); //添加左上角返回事件

        listView = (RefreshCustomList) findViewById(R.id.lv);
        docAdapter = new MedicalDocAdapter(this);
        listView.setAdapter(docAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadingListener(new LoadingListener());

        docsRequest = new MedicalDocRequest(this);
        // Only the exact string "0" selects report reading; a missing or any other arg2 falls
        // through to medication consulting.
        if ("0".equals(getStringExtra("arg2"))) {
            docsRequest.setServerModule("PHYSICAL_EXAMINATION");
            setBarTvText(1, "报告解读");
        } else {
            docsRequest.setServerModule("MEDICATION_CONSULT");
            setBarTvText(1, "用药咨询");
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        docsRequest.request();
    }

    @Override
    public void onBack(int type, Object result, String error, String requestCode) {
        switch (type) {
            case 300:
                List<MedicalDoc> docs = (List<MedicalDoc>) result;
                // The first page replaces the adapter contents and later pages are appended, so a
                // refresh clears old rows.
                if (docsRequest.isFirstPage()) {
                    docAdapter.setData(docs);
                } else {
                    docAdapter.addData(docs);
                }
                // Load-more stays enabled only while the request reports a further page.
                listView.setLoadMore(docsRequest.hasNextPage());
                // The first argument tells the base screen whether the list is now empty.
                loadingSucceed(docAdapter.getCount() == 0, true);
                break;
            case 301:
                loadingFailed();
                break;
        }
        // The footer is dismissed for every callback type, including failures, so the load-more
        // spinner never stays on.
        listView.dismissFooter();
        super.onBack(type, result, error, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //未登录状态
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startIntent(application.getActivityIntent("MAccountLoginActivity"));
            return;
        }
        MedicalDoc doc = docAdapter.getItem(position);
        if (docDialog == null) {
            docDialog = new MedicalDocDialog(this);
            docDialog.setOnDialogBackListener(this);
        }
        docDialog.setDoc(doc);
        docDialog.show();
    }

    @Override
    public void onDialogBack(int viewId, int vid, String... values) {
        switch (vid) {
            case 1: {
                MedicalDoc doc = docDialog.getDoc();
                // vid 1 opens the evaluations screen for the doctor currently held by the dialog.
                ActivityLauncher.startActivity(application.getActivityClass("DocEvaluatesActivity"), new String[]{doc.id});
            }
            break;
            case 2: {
                MedicalDoc doc = docDialog.getDoc();
                // The same arg2 test as in onCreate: report reading builds a full consult bean,
                // and medication consulting opens the patient-data screen with type "7".
                if ("0".equals(getStringExtra("arg2"))) {
                    MedicalConsultBean medicalConsultBean = new MedicalConsultBean();
                    medicalConsultBean.docId = doc.id;
                    medicalConsultBean.docName = doc.docName;
                    medicalConsultBean.docAvatar = doc.docAvatar;
                    medicalConsultBean.docGender = doc.docGender;
                    medicalConsultBean.docDeptName = doc.deptName;
                    medicalConsultBean.docHosName = doc.hosName;
                    medicalConsultBean.docTitle = doc.docTitle;
                    medicalConsultBean.docSc = doc.docSkill;
                    UserDocServe docServer = doc.getConImageServer();
                    // The discounted price is set only when the doctor has an image consult
                    // service marked as used; otherwise docPrice keeps the bean's default.
                    if (docServer != null && docServer.isUsed) {
                        // 价格
                        medicalConsultBean.docPrice = docServer.getPriceDiscount();
                    }
                    // A reply count that cannot be parsed becomes 0 instead of failing.
                    medicalConsultBean.replyNumber = MoneyUtil.parseInt(doc.consultCanReplyNumber, 0);
                    // arg0 and arg1 are the report date and check results passed from the details
                    // screen.
                    medicalConsultBean.medicalTime = getStringExtra("arg0");
                    medicalConsultBean.medicalDetails = getStringExtra("arg1");
                    ActivityLauncher.startActivity(application.getActivityClass("MDocConsultMedicalActivity"), medicalConsultBean);
                } else {
                    ActivityLauncher.startActivity(application.getActivityClass("MDocConsultPatDataActivity"),
                            new String[]{"7", doc.id, doc.docName});
                }
            }
            break;
        }
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // isRefresh is ignored, so refresh and load-more send the same request. Which page
            // comes back is left to docsRequest, and onBack reads it through isFirstPage.
            doRequest();
        }
    }
}
