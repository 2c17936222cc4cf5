/*
 * Links a patient, passed in as the "bean" extra, to a hospital card number in two requests. The
 * user picks a card type and types a number; the find request goes first, and only a "needBind"
 * reply (tag 9223) starts the bind request. A bind reply (tag 9225) updates the patient's record,
 * posts a refresh event and closes the screen.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import res.card.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.RefreshEvent2;
import modulebase.utile.other.ToastUtil;
import lorrizo.net.roomcard.RoomBindTask;
import lorrizo.net.roomcard.RoomFindTask;
import lorrizo.ui.popup.CardTypePopup;
import org.greenrobot.eventbus.EventBus;

/**
 * describe:就诊人绑定医院账号
 */
public class CardBoundRoomActivity extends CardsBaseActivity {


    TextView cardTypeTv;
    EditText cardNumberEdit;

    /**
     * Patient being bound: its id goes into the find request, and the whole object goes into the
     * bind request and the refresh event.
     */
    private IllPatRes patRes;
    private RoomFindTask roomFindTask;
    /**
     * Card type code from the popup; while empty it blocks the next step.
     */
    private String cardType;
    private CardTypePopup cardTypePopup;
    private RoomBindTask roomBindTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mcard_activity_bound_room);
        setBarColor();
        setBarBack();
        setBarTvText(1, "绑定医院账号");
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        cardNumberEdit = (EditText) findViewById(R.id.card_number_et);
        findViewById(R.id.card_type_ll).setOnClickListener(this);
        findViewById(R.id.card_next_tv).setOnClickListener(this);

        patRes = (IllPatRes) getObjectExtra("bean");
        roomFindTask = new RoomFindTask(this);
        roomBindTask = new RoomBindTask(this);
    }

    @Override
    protected void onClick(int vId) {
        if(vId==R.id.card_type_ll){
            setInputMethod(false, cardNumberEdit);
            if (cardTypePopup == null) {
                cardTypePopup = new CardTypePopup(this);
                cardTypePopup.setCallback(this);
            }
            cardTypePopup.showCenter(Gravity.BOTTOM);

        }else if(vId==R.id.card_next_tv){
            if (TextUtils.isEmpty(cardType)) {
                ToastUtil.showToast("请选择就诊卡类型");
                return;
            }
            String cardNumber = cardNumberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cardNumber)) {
                ToastUtil.showToast("请填写真实就诊卡号");
                return;
            }
            dialogShow();
            roomFindTask.setFindParams(cardType, cardNumber, patRes.id);
            roomFindTask.request();
        }
    }

    @Override
    public void onPopupBack(int tag, int position, Object data) {
        // Popup data is read as "label-code": the first part is shown and the second becomes
        // cardType, so "A-B" shows A and sends B.
        String[] arrays = ((String) data).split("-");
        cardType = arrays[1];
        cardTypeTv.setText(arrays[0]);
        cardTypeTv.setTextColor(0xFF333333);
        cardTypePopup.dismiss();
    }

    @Override
    public void onBack(int tag, Object data, String desc, String code) {
        switch (tag) {
            case 9225://绑定医院账号
                UserCommonPatRecord record = (UserCommonPatRecord) data;
                // The returned record is merged into the patient before it goes to other screens
                // with type 9.
                patRes.updatePatRecord(record);

                RefreshEvent2 event2 = new RefreshEvent2();
                event2.type = 9;
                event2.data = patRes;//操作的就诊人
                event2.setTargets(loadUser());
                EventBus.getDefault().post(event2);
                ToastUtil.showToast("绑定成功");
                finish();
                break;
            case 9223://查询就诊信息
                // Non-string data counts as not needing a bind.
                String bindType = data instanceof String ? (String) data : "";
                if ("needBind".equals(bindType)) {
                    String cardNumber = cardNumberEdit.getText().toString().trim();
                    roomBindTask.setBindParams(patRes, cardType, cardNumber);
                    roomBindTask.request();
                    // Returning here keeps the dialog up while the bind runs and skips
                    // super.onBack; other 9223 replies dismiss the dialog.
                    return;
                }
                break;
        }
        dialogDismiss();
        super.onBack(tag, data, desc, code);
    }

    private ArrayList<Class<?>> loadUser() {
        // Screens looked up by name plus the card detail and list screens receive the refresh.
        ArrayList<Class<?>> classes = application.classesOf("MRoomRegisterConfirmActivity", "PrescriptionPatActivity");
        classes.add(CardDetailsActivity.class);
        classes.add(CardsActivity.class);
        return classes;
    }

}
