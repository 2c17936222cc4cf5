/*
 * Edits one medical-history text field and returns it to the screen that opened it. The type code
 * from extra "arg0" picks the title and prompt, and the text from "arg1" prefills a 200-character
 * editor. The save action posts a CodeMessageEvent carrying the type code and the edited text,
 * then closes the screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.edit.MaxEditextLayout;

import mroom.R;
import mroom.ui.event.CodeMessageEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Opened with a two-string array, first the type code and then the current text, which arrive as
 * "arg0" and "arg1".
 */
public class MRoomHistoryActivity extends BaseActivity {

    TextView historyTypeTv;
    MaxEditextLayout historyEditLayout;

    int historyType;
    String historyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_history);
        setBarColor();
        setBarBack();
        setBarTvText(2, "保存");

        // The type arrives as a string, "0" to "3" from MRoomFastDataActivity, and is parsed to
        // the int that both setupByType and the posted event use.
        historyType = MoneyUtil.parseInt(getStringExtra("arg0"));
        historyContent = getStringExtra("arg1");

        historyTypeTv = (TextView) findViewById(R.id.type_name_tv);
        historyEditLayout = (MaxEditextLayout) findViewById(R.id.max_editext_layout);
        historyEditLayout.setMaxLength(200);
        historyEditLayout.setEditHintText("请输入病历详情（200字内）");

        setupByType();
    }

    @Override
    protected void option() {
        // The event is addressed to two activity classes; MRoomFastDataActivity accepts it only
        // after its target check and uses the code to choose which field to update.
        CodeMessageEvent event = new CodeMessageEvent();
        event.setTargets(MRoomFastDataActivity.class, MRoomRegisterDataActivity.class);
        event.code = historyType;
        event.message = historyEditLayout.getText();
        EventBus.getDefault().post(event);
        finish();
    }

    private void setupByType() {
        switch (historyType) {
            case 0:
                setBarTvText(1, "所患疾病");
                historyTypeTv.setText("请输入所患疾病");
                historyEditLayout.setText(historyContent);
                break;
            case 1:
                setBarTvText(1, "既往史");
                historyTypeTv.setText("请输入既往史");
                historyEditLayout.setText(historyContent);
                break;
            case 2:
                setBarTvText(1, "家族史");
                historyTypeTv.setText("请输入家族史");
                historyEditLayout.setText(historyContent);
                break;
            case 3:
                setBarTvText(1, "过敏史");
                historyTypeTv.setText("请输入过敏史");
                historyEditLayout.setText(historyContent);
                break;
            // An unknown type keeps the default title and an empty editor, and saving still posts
            // that code unchanged.
            default:
                break;
        }
    }
}
