/*
 * Shows one drug's details from a DrugQueryRes passed in the launching intent under the key
 * "bean". onCreate sets up the title bar, reads the bean, binds the views, then fills them. That
 * order matters because setDrugData dereferences both the bean and every view field. The consult
 * entry is shown only for prescribable drugs. Tapping it opens a screen that the application
 * object looks up by name.
 */
package mhos.ui.activity.drug;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.other.SpannableUtil;

import mhos.R;
import mhos.net.res.medication.DrugQueryRes;
import mhos.ui.drug.DrugTagAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.FlowLayoutManager;

/**
 * 功能:药品详情
 */
public class DrugDetailsActivity extends BaseActivity {
    private TextView drugNameTv;
    private TextView drugMoneyTv;
    private TextView specificationsTv;
    private TextView companyTv;
    private TextView instructionsTv;
    private TextView consultTv;
    /**
     * Read once in initDrugData and must be present, since setDrugData reads its fields without a
     * null check.
     */
    private DrugQueryRes drugBean;
    private RecyclerView tagRc;
    private DrugTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_drug_details);
        setBarColor();
        setBarBack();
        setBarTvText(1, "药品详情");
        initDrugData();
        initDrugViews();
        setDrugData();
    }

    /**
     * 初始化数据
     */
    private void initDrugData() {
        drugBean = (DrugQueryRes) getObjectExtra("bean");
    }

    /**
     * 初始化控件
     */
    private void initDrugViews() {
        tagRc = (RecyclerView) findViewById(R.id.tab_rc);
        tagRc.setLayoutManager(new LinearLayoutManager(this));
        // The flow layout manager set here is the one the tag list keeps, so tags wrap across
        // rows; auto-measure lets the list size itself to its content.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tagRc.setLayoutManager(flowLayoutManager);
        tagAdapter = new DrugTagAdapter();
        tagRc.setAdapter(tagAdapter);

        drugNameTv = (TextView) findViewById(R.id.drug_name_tv);
        drugMoneyTv = (TextView) findViewById(R.id.drug_money_tv);
        specificationsTv = (TextView) findViewById(R.id.specifications_tv);
        companyTv = (TextView) findViewById(R.id.company_tv);
        instructionsTv = (TextView) findViewById(R.id.drug_instructions_tv);
        consultTv = (TextView) findViewById(R.id.drug_consult_tv);
        consultTv.setOnClickListener(this);
    }

    /**
     * 初始化数据显示
     */
    private void setDrugData() {
        drugNameTv.setText(drugBean.drugName);
        companyTv.setText(drugBean.drugOrigin);
        drugMoneyTv.setText(drugBean.getPrice());
        specificationsTv.setText(drugBean.getDrugSpecification());
        tagAdapter.setData(drugBean.getTagList());

        // A null or empty drugExplain becomes "", so the explanation segment is never null; the
        // heading "药品说明" and the text are passed alongside the two colours in the same order.
        Spanned spanned = SpannableUtil.buildColorText(new String[]{"#333333", "#999999"}, new String[]{"药品说明", TextUtils.isEmpty(drugBean.drugExplain) ? "" : drugBean.drugExplain});
        instructionsTv.setText(spanned);

        // GONE rather than INVISIBLE, so a non-prescribable drug leaves no blank space where the
        // consult entry would be.
        consultTv.setVisibility(!drugBean.prescriable ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.drug_consult_tv) {
            // The target class is looked up by the name "MedicalDocsActivity" through the
            // application object rather than referenced directly, and the three strings are handed
            // to ActivityLauncher with it.
            ActivityLauncher.startActivity(application.getActivityClass("MedicalDocsActivity"), new String[]{"", "", "1"});
        }
    }
}
