/*
 * Shows a plain text page whose bar title comes from the arg0 extra and whose body comes from
 * arg1.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import mroom.R;

public class MRoomOrderHistoryActivity extends BaseActivity{

    private TextView valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_order_history);

        setBarColor();
        setBarBack();
        String desc=getStringExtra("arg1");
        setBarTvText(1,getStringExtra("arg0"));

        valueText = (TextView) findViewById(R.id.value_tv);
        // The body text is set exactly as received.
        valueText.setText(desc);
    }

}
