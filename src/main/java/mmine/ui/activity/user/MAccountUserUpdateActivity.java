/*
 * Sends the inherited card-edit form for the signed-in user through UserUpdateManager. On success
 * (3010) it stores the refreshed UserPat, tells other screens over EventBus and closes. The
 * inherited mode picks the change: 1 for the name, 2 for the ID or certificate.
 */
package mmine.ui.activity.user;

import java.util.Date;

import com.library.baseui.utile.time.DateUtil;

import mmine.net.manager.user.UserUpdateManager;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;

import lorrizo.ui.activity.cards.CardUpdateActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.activity.cards.PatientInfoActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户信息
 *
 */
public class MAccountUserUpdateActivity extends CardUpdateActivity {
    private UserUpdateManager userRequest;

    @Override
    protected void submit(String realName, String cardType, String cardNumber) {
        if (null == userRequest) {
            userRequest = new UserUpdateManager(this);
        }
        switch (mode) {
            case 1:
                userRequest.setPatName(realName);
                dialogShow();
                userRequest.request();
                break;
            case 2:
                if ("CN".equals(selectedCertificate.cardType)) {
                    userRequest.setIdCard(realName, "CN");
                } else {
                    userRequest.setCardInfo(realName, selectedCertificate.cardType, age, gender, birthday);
                }
                dialogShow();
                userRequest.request();
                break;
        }
    }

    @Override
    public void onBack(int what, Object data, String result, String errCode) {
        switch (what) {
            case 3010:
                UserPatDTO userRes = (UserPatDTO) data;
                userRes.setPatIdCard();
                UserPat pat = userRes.pat;
                pat.patRecord = userRes.userCommonPatVo;
                pat.loginTime = DateUtil.format(new Date(), DateUtil.DATE_TIME_FORMAT);//存储登录时间
                //记录登录信息
                application.setUserPat(pat);
                patient = pat.patRecord;
                result = "修改成功";
                //发送消息使MinePage更新数据
                ActionEvent actionEvent = new ActionEvent();
                actionEvent.setTargets(new String[]{"MinePage"});
                actionEvent.setTargets(new String[]{"MDocHomePage"});
                actionEvent.setTargets(new Class[]{MAccountUserDataActivity.class});
                actionEvent.type= 10;
                EventBus.getDefault().post(actionEvent);
                loadArguments();
                finish();
                break;
        }
        super.onBack(what, data, result, errCode);
    }

    /**
     * 通知就诊人相关页面更新
     */
    private void loadArguments() {
        switch (mode) {
            case 1:
                RefreshEvent2 event = new RefreshEvent2();
                event.type = 4;
                event.setTargets(new String[]{"MDocHomePage"});
                event.setTargets(new Class[]{CardsActivity.class});
                event.setTargets(new Class[]{PatientInfoActivity.class});
                event.data =new IllPatRes();
                event.data = patient;
                EventBus.getDefault().post(event);
                break;
            case 2:
                RefreshEvent2 event2 = new RefreshEvent2();
                event2.type = 5;
                event2.setTargets(new Class[]{CardsActivity.class});
                event2.setTargets(new Class[]{PatientInfoActivity.class});
                event2.data = patient;
                EventBus.getDefault().post(event2);
                break;
        }
    }
}
