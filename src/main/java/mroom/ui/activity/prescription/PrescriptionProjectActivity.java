/*
 * Displays one PrescriptionProjectDetailsData from the "bean" extra. Department, doctor and
 * project name fill the text views, the project name is also the bar title, and its projects feed
 * the list adapter.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import mroom.R;
import mroom.ui.adapter.prescription.PrescriptionProjectAdapter;
import mroom.ui.bean.PrescriptionProjectDetailsData;

public class PrescriptionProjectActivity extends BaseActivity{
    TextView deptTv,docTv,priceTv;
    ListView itemList;

    private PrescriptionProjectAdapter projectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_project);
        setBarBack();
        setBarColor();

        deptTv=findViewById(R.id.project_dept_tv);
        docTv =findViewById(R.id.project_doc_tv);
        priceTv=findViewById(R.id.project_price_tv);
        itemList=findViewById(R.id.lv);

        // The extra must be present. PrescriptionDetailsAwaitActivity builds it with a single
        // project in the list.
        PrescriptionProjectDetailsData detailsData=(PrescriptionProjectDetailsData)getObjectExtra("bean");
        deptTv.setText(detailsData.deptName);
        docTv.setText(detailsData.docName);
        priceTv.setText(detailsData.projectName);
        setBarTvText(1,detailsData.projectName);

        projectAdapter=new PrescriptionProjectAdapter();
        itemList.setAdapter(projectAdapter);
        projectAdapter.setData(detailsData.projects);
    }
}
