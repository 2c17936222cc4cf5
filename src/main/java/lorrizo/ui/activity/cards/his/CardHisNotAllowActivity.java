/*
 * Shows the patient's identity under a title made from the hospital name in "arg0", with the
 * account section and add button hidden, and at once opens a one-button notice that the hospital
 * cannot create records online. It reuses the details layout. initViews must run before
 * loadArguments, because showPatientInfo writes into the views that initViews finds.
 */
package lorrizo.ui.activity.cards.his;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorrizo.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;

/**
 * 不支持建档项目
 * arg0:医院名称
 */
public class CardHisNotAllowActivity extends BaseActivity {
    private TextView nameText, typeText, idText,phoneText;
    private ConfirmDialog noticeDialog;
    private IllPatRes patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as CardHisHosDetailsActivity; hiding hos_acc_ll and add_account_number in
        // initViews leaves only the patient block.
        setContentView(R.layout.lorrizo_activity_card_his_hos_details);
        setBarBack();
        setBarColor();
        initViews();
        loadArguments();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.pat_name_tv);
        typeText = (TextView) findViewById(R.id.pat_type_tv);
        idText = (TextView) findViewById(R.id.pat_id_tv);
        phoneText = (TextView) findViewById(R.id.pat_phone_tv);
        findViewById(R.id.hos_acc_ll).setVisibility(View.GONE);
        findViewById(R.id.add_account_number).setVisibility(View.GONE);
    }

    private void loadArguments() {
        patient = (IllPatRes) getObjectExtra("bean");
        setBarTvText(1,getStringExtra("arg0"));
        showPatientInfo();
        showNotice();
    }

    private void showPatientInfo(){
        nameText.setText(patient.commpatName);
        typeText.setText(patient.getCertType());
        idText.setText(patient.commpatIdcard);
        phoneText.setText(patient.commpatMobile);
    }

    /**
     * Built once with fixed text and a single button; later calls only show it again.
     */
    private void showNotice(){
        if(noticeDialog==null){
            noticeDialog=new ConfirmDialog(this);
            noticeDialog.setOnDialogBackListener(this);
            noticeDialog.setMsgGravity(Gravity.CENTER);
            noticeDialog.setSingleButton( true);
            noticeDialog.setContent( "提示",  "抱歉，该医院暂不支持在线建档，请前往医院窗口或自助机办理");
            noticeDialog.setButtons( "确定");
        }
        noticeDialog.show();
    }
}
