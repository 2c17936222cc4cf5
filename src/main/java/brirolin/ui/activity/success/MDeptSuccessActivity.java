/*
 * Shows the post-payment confirmation. It reads the consult id from arg0, asks DeptCountTask for a
 * count for the department id in arg1, and puts the result into a coloured tip line in onBack. Two
 * buttons then open the consult details or return to the main screen.
 */
package brirolin.ui.activity.success;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;
import brirolin.R;
import brirolin.net.deptcount.DeptCountTask;

/**
 * desc: 付过款的界面 arg0: deptConsultId, arg1: stdDeptId
 */
public class MDeptSuccessActivity extends BaseActivity {


    private TextView tipTv;
    public String deptConsultId;
    public String consultNo;
    private CommonButton consultDetailBtn;
    private CommonButton backHomeBtn;
    private DeptCountTask deptRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brirolin_activity_add_success_dept, true);

        setBarBack();
        setBarColor();
        setBarTvText(1, "极速咨询");
        // Views are bound before the request is sent, because onBack writes into tipTv.
        this.initViews();
        this.loadArgs();
        this.doRequest();
    }

    @Override
    protected void doRequest() {
        this.deptRequest=new DeptCountTask(this);
        deptRequest.setStdDeptId(getStringExtra("arg1"));
        deptRequest.request();
    }

    private void loadArgs() {
        this.deptConsultId = this.getStringExtra("arg0");
    }

    private void initViews() {
        this.tipTv = (TextView) this.findViewById(R.id.details_count_tv);
        this.consultDetailBtn = (CommonButton) this.findViewById(R.id.consult_detail_cb);
        this.backHomeBtn = (CommonButton) this.findViewById(R.id.back_home_cb);
        this.consultDetailBtn.setOnClickListener(this);
        this.backHomeBtn.setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);

        if (viewId == R.id.consult_detail_cb) {

            // The details screen opens without clearing the stack, and this page finishes so it is
            // not returned to.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinDetailsActivity"),deptConsultId,"8");
            this.finish();
        } else if (viewId == R.id.back_home_cb) {
            // The main screen opens with clear-top; this page does not call finish here.
            ActivityLauncher.startActivityClearTop(application.getActivityClass("MainActivity"));
        }
    }


    @Override
    public void onBack(int method, Object result, String error, String url) {
        switch (method) {
            case 600:
                // For 600 the result is a String placed as the blue middle part, and only then is
                // loading marked successful. For 601 the error text is toasted. Every method still
                // reaches super.onBack.
                consultNo = (String) result;
                tipTv.setText(SpannableUtil.buildColorText(new String[]{"#333333", "#0893FF", "#333333"}, new String[]{"已将您的咨询提交给该科室", consultNo + "", "位医生\n医生回复后将第一时间通知您"}));
                loadingSucceed();
                break;
            case 601:
               ToastUtil.showToast(error);
                break;
        }
        super.onBack(method, result, error, url);

    }
}
