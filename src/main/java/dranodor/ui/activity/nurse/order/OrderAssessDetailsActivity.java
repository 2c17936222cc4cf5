/*
 * Shows the result of a nursing assessment for one order. The order id and the bar title arrive as
 * the extras arg0 and arg1. AssessDetailsManager fetches the details, and onBack fills the text
 * views and the attachment images inherited from AttachImagesActivity.
 */
package dranodor.ui.activity.nurse.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.AttachImagesActivity;

import com.library.baseui.utile.time.DateUtil;

import dranodor.R;
import dranodor.net.manager.nurse.AssessDetailsManager;
import dranodor.net.res.nurse.AssertDetailsRes;

/**
 * 描述:护理评估结果页面
 */
public class OrderAssessDetailsActivity extends AttachImagesActivity {

    private AssessDetailsManager assessManager;
    private View attachmentContainer;
    private TextView assessResTv, assessStartTv, assessEndTv, docNameTv, describeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_order_assess_details, true);
        setBarColor();
        setBarBack();

        String orderId = getStringExtra("arg0");
        setBarTvText(1, getStringExtra("arg1"));

        assessResTv = findViewById(R.id.assess_res_tv);
        assessStartTv = findViewById(R.id.assess_time_start_tv);
        assessEndTv = findViewById(R.id.assess_time_end_tv);
        docNameTv = findViewById(R.id.assess_doc_name_tv);
        describeTv = findViewById(R.id.assess_res_describe_tv);
        attachmentContainer = findViewById(R.id.assess_res_img_ll);


        // The inherited image layout is set up before any result arrives, so loadAttachments in
        // onBack has somewhere to place images.
        initImagesLayout(true);

        assessManager = new AssessDetailsManager(this);
        // The order id must be set before doRequest, which sends the request with it.
        assessManager.setOrderId(orderId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        assessManager.request();
    }

    @Override
    public void onBack(int id, Object obj, String error, String emsg) {
        // Any open dialog is closed on both success and failure, and super.onBack still runs after
        // the switch.
        dialogDismiss();
        switch (id) {
            case 1:
                AssertDetailsRes res = (AssertDetailsRes) obj;
                // A null result skips all field updates and calls loadingSucceed(true, false)
                // instead.
                if (res == null) {
                    loadingSucceed(true, false);
                    break;
                }
                // A true assessResult shows pass in blue; false shows reject in red.
                assessResTv.setText(res.assessResult ? "通过" : "拒绝");
                assessResTv.setTextColor(res.assessResult ? 0xFF0893FF : 0xFFFF0000);
                assessStartTv.setText(DateUtil.formatDate(res.assessStartTime, DateUtil.DATE_TIME_FORMAT));
                assessEndTv.setText(DateUtil.formatDate(res.assessEndTime, DateUtil.DATE_TIME_FORMAT));
                describeTv.setText(res.assessConclusion);
                docNameTv.setText(res.docName);

                List<AttaRes> list = res.attaList;
                // A null list is replaced by an empty one, so the size check below hides the
                // attachment container rather than failing.
                if (list == null)
                    list = new ArrayList<>();
                loadAttachments(list);
                attachmentContainer.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                loadingSucceed();
                break;
            case 2:
                loadingFailed();
                break;
        }
        super.onBack(id, obj, error, emsg);
    }
}
