/*
 * Shows one saved health record, passed in the "bean" extra, with column labels chosen by the
 * measurement type in the "arg0" extra. onInitView parses the type, binds the views and writes
 * labels for types 3001, 3002 and 3003. showRecord, called from onCreate, fills the values and
 * relies on the views and measureType that onInitView sets.
 */
package mmine.ui.activity.health;

import android.os.Bundle;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.health.HealthRes;
import mmine.util.ValuePairParser;

import modulebase.ui.base.BaseActivity;

import com.library.baseui.utile.time.DateUtil;

/**
 * 我的记录_记录详情
 */
public class MMineMyRecordDetailsActivity extends BaseActivity {
    // 通用参数
    private TextView dateView, timeView, statusView;

    // 身高参数
    private TextView weightView, heightView, item1View,
            item2View, item3View;

    /**
     * Read from the extra in showRecord; when it is null, only the labels from onInitView are
     * shown.
     */
    private HealthRes record;// 记录实体

    /**
     * Parsed from the "arg0" extra; 3001, 3002 and 3003 get labels, and 3003 also changes how the
     * second value is shown.
     */
    private int measureType;// 检测类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_myrecord_details);
        setBarColor();
        setBarBack();
        setBarTvText(1, "记录详情");
        showRecord();
    }

    private void showRecord() {
        record = (HealthRes) getObjectExtra("bean");
        if (record == null) {
            return;
        }
        // The first parsed value goes to heightView and the second to weightView, so checkResult
        // is expected to parse to at least two values.
        String[] str = ValuePairParser.parseKeyValues(record.checkResult);
        heightView.setText(str[0]);
        weightView.setText(str[1]);
        statusView.setText(record.status);
        dateView.setText(DateUtil.formatDate(record.checkTime, DateUtil.DATE_FORMAT));
        timeView.setText(DateUtil.formatDate(record.checkTime, DateUtil.TIME_FORMAT));
        // For glucose, the second column shows the item name in place of the second parsed value.
        if (measureType == 3003) {//血糖
            weightView.setText(record.itemName);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Integer.parseInt throws NumberFormatException if "arg0" is missing or not numeric.
        measureType = Integer.parseInt(getStringExtra("arg0"));
        dateView = findViewById(R.id.item_measure_date);
        timeView = findViewById(R.id.item_measure_time);
        weightView = findViewById(R.id.item_measure_weight);
        heightView = findViewById(R.id.item_measure_height);
        statusView = findViewById(R.id.item_measure_status);
        item1View = findViewById(R.id.item_measure_item1);
        item2View = findViewById(R.id.item_measure_item2);
        item3View = findViewById(R.id.item_measure_item3);
        // Any other type keeps the labels defined in the layout.
        switch (measureType) {
            case 3001: // 身高体重
                item1View.setText("体重(千克)");
                item2View.setText("身高(cm)");
                break;
            case 3002: // 血压
                item1View.setText("舒张mmHg (低压)");
                item2View.setText("收缩mmHg (高压)");
                item3View.setText("血压");
                break;
            case 3003: // 血糖
                item1View.setText("测量状态");
                item2View.setText("血糖值mmol/L");
                break;
        }
    }
}
