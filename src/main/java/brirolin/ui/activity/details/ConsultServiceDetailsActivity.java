/*
 * Shows a consult's service details: onCreate sets up the bar, initViews finds the views and hides
 * the end-time row, then bindData fills in the names from the ConsultInfoDTO passed as the "bean"
 * extra and picks the start-time text by status.
 */
package brirolin.ui.activity.details;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.DateUtil;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import modulebase.ui.base.BaseActivity;

/**
 * 描述：服务详情
 */
public class ConsultServiceDetailsActivity extends BaseActivity {

    //---------------------------------------组件属性---------------------------------------
    private TextView nameTv,teamNameTv,startTimeTv,endTimeTv;
    private FrameLayout endTimeFl;

    private ConsultInfoDTO info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_service_details);
        setBarBack();
        setBarColor();
        setBarTvText(1,"服务详情");
        initViews();
        bindData();
    }

    /**
     * Must run after initViews, as it writes to those views; it assumes the "bean" extra and its
     * consultInfo and teamInfo are present.
     */
    private void bindData() {
        info= (ConsultInfoDTO) getObjectExtra("bean");
        nameTv.setText(info.consultInfo.consulterName);
        teamNameTv.setText(info.teamInfo.teamName);
        // 状态 -1：咨询已取消
        if (MoneyUtil.parseInt(info.consultInfo.consultStatus) == -1) {
            startTimeTv.setText("咨询已取消");
        } else if (MoneyUtil.parseInt(info.consultInfo.getReplyCount()) == 0) {
            startTimeTv.setText("暂未同意咨询");
        }else{
            startTimeTv.setText(DateUtil.format(info.consultInfo.handleTime, DateUtil.DATE_FORMAT));
            endTimeTv.setText(DateUtil.format(info.contractEndTime, DateUtil.DATE_FORMAT));
            endTimeFl.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        nameTv= (TextView) findViewById(R.id.name_tv);
        teamNameTv= (TextView) findViewById(R.id.team_name_tv);
        startTimeTv= (TextView) findViewById(R.id.start_time_tv);
        endTimeFl= (FrameLayout) findViewById(R.id.end_time_fl);
        endTimeTv= (TextView) findViewById(R.id.end_time_tv);
        // Hidden by default; only the agreed branch of bindData shows it.
        endTimeFl.setVisibility(View.GONE);
    }

}
