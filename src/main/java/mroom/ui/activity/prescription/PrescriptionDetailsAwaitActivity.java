/*
 * Shows one unpaid invoice passed in as the "bean" extra: a list header with its name, total and
 * admission date, then a title row and one row per unpaid item with its amount. Tapping an item
 * row copies that item into a one-project details object and opens PrescriptionProjectActivity.
 * The pay button opens RecipePayActivity with the patient ids, the "arg0" pay code, and the
 * invoice's row id and total. EventBus registration in onCreate is paired with unregistration in
 * onDestroy, and a CodeEvent with code 1 aimed at this class hides the button bar.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import mroom.R;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.net.res.prescription.UnpaidDetailInfo;
import mroom.ui.activity.pay.RecipePayActivity;
import mroom.ui.adapter.prescription.InvoiceDetailAdapter;
import mroom.ui.bean.PrescriptionProjectDetailsData;
import mroom.ui.bean.PrescriptionProjects;
import mroom.ui.event.CodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionDetailsAwaitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    TextView hosTv,examineTv,homeTv,payTv;
    ListView itemList;
    /**
     * Taken from the invoice in onCreate; onClick reads its record number and ids when building
     * the pay arguments.
     */
    public IllPatRes patRes;

    /**
     * Set once in onCreate, and read by the header, the list builder and both click handlers.
     */
    private InvoiceUnpaidInfo invoice;
    private InvoiceDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_details,true);
        setBarTvText(1,"处方检查");
        setBarBack();
        setBarColor();

        examineTv=findViewById(R.id.prescription_examine_tv);
        hosTv=findViewById(R.id.prescription_hos_tv);
        homeTv=findViewById(R.id.prescription_home_tv);
        payTv =findViewById(R.id.prescription_pay_tv);
        itemList=findViewById(R.id.lv);
        findViewById(R.id.prescription_pay_tv).setOnClickListener(this);

        // The "bean" extra must be present and be an InvoiceUnpaidInfo, because the next line
        // dereferences it at once.
        invoice=(InvoiceUnpaidInfo)getObjectExtra("bean");
        patRes=invoice.patRes;

        // The header is added before the adapter is set, which older ListView versions require.
        addDetailHeader();
        hideStatusViews();

        detailAdapter=new InvoiceDetailAdapter();
        itemList.setAdapter(detailAdapter);
        itemList.setOnItemClickListener(this);
        loadInvoiceItems();

        EventBus.getDefault().register(this);
    }

    /**
     * The header is inflated with no parent and keeps only the invoice name, total and date. The
     * order code, bill, state, remark and price-man parts are hidden.
     */
    private void addDetailHeader(){
        View header= LayoutInflater.from(this).
                inflate(R.layout.item_prescription_details_head,null);

        header.findViewById(R.id.order_code_iv).setVisibility(View.GONE);
        header.findViewById(R.id.order_code_tv).setVisibility(View.GONE);
        header.findViewById(R.id.order_bill_ll).setVisibility(View.GONE);

        TextView typeTv =header.findViewById(R.id.order_state_tv);
        TextView nameTv =header.findViewById(R.id.order_project_name_tv);
        TextView priceTv=header.findViewById(R.id.order_project_price_tv);
        TextView docTv  =header.findViewById(R.id.order_price_man_tv);
        TextView timeTv =header.findViewById(R.id.order_time_tv);
        TextView remarkTv=header.findViewById(R.id.order_remark_tv);

        nameTv.setText(invoice.insuName);
        // The Object cast selects SpannableUtil's Object overload of format for the total amount.
        priceTv.setText(SpannableUtil.format((Object) invoice.amtSum));
        timeTv.setText(invoice.admDate);

        docTv.setText("");
        remarkTv.setText("");

        typeTv.setVisibility(View.GONE);

        header.findViewById(R.id.order_remark_ll).setVisibility(View.GONE);
        header.findViewById(R.id.order_price_man_ll).setVisibility(View.GONE);

        // The header takes list position 0, so onItemClick shifts every position down by one.
        itemList.addHeaderView(header);
    }

    private void hideStatusViews(){
        examineTv.setVisibility(View.GONE);
        hosTv.setVisibility(View.GONE);
        homeTv.setVisibility(View.GONE);
    }

    @Override
    protected void onClick(int res){
        if (res== R.id.prescription_pay_tv){
            // The "arg0" extra is read at click time and passed fourth. The full order is record
            // number, patient id, patId, pay code, admission row id, total.
            String payCode=getStringExtra("arg0");
            ActivityLauncher.startActivity(RecipePayActivity.class,
                    new String[]{patRes.getCompatRecordNumber(),patRes.id,patRes.patId,
                    payCode,invoice.admRowid,invoice.amtSum});
        }
    }


    /**
     * Maps a tapped list position back to the source detail. For example, position 2 minus the
     * header gives adapter item 1, the first item row, whose index 0 selects
     * unpaidDetailInfos.get(0).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position==0){
            return;
        }
        InvoiceDetailInfo info=detailAdapter.getItem(position-1);
        int index=info.index;
        // The title row carries index -1, so tapping it opens nothing.
        if (index<0){
            return;
        }

        UnpaidDetailInfo detail=invoice.unpaidDetailInfos.get(index);
        PrescriptionProjectDetailsData detailsData=new PrescriptionProjectDetailsData();
        detailsData.deptName=invoice.admLoc;
        detailsData.docName=invoice.admDoctor;

        detailsData.projectName=detail.itemType;

        PrescriptionProjects projects=new PrescriptionProjects();
        projects.projectName=detail.itemName;
        projects.projectCount=detail.itemNumber;
        projects.projectUnit=detail.itemUnit;
        projects.projectPrice=detail.itemUnitPrice;
        projects.projectTotal=detail.itemAmount;

        List<PrescriptionProjects> list=new ArrayList<>();
        list.add(projects);
        detailsData.projects=list;
        ActivityLauncher.startActivity(PrescriptionProjectActivity.class,detailsData);
    }


    /**
     * Rebuilds the rows from the invoice details. A null or empty list sets no data but still ends
     * the loading state. With three details the rows are the title (type 1, index -1) and then
     * items with indexes 0, 1 and 2. Only the third gets type 3, because state equals count only
     * when i is 2.
     */
    private void loadInvoiceItems(){
        List<UnpaidDetailInfo> list=invoice.unpaidDetailInfos;
        if (list==null||list.size()==0){
            loadingSucceed();
            return;
        }

        List<InvoiceDetailInfo> items=new ArrayList<>();

        InvoiceDetailInfo headInfo=new InvoiceDetailInfo();
        headInfo.type=1;
        // Four spaces separate the admission date and the location in the title.
        headInfo.title=invoice.admDate+"    "+invoice.admLoc;
        headInfo.index=-1;
        items.add(headInfo);

        int count=list.size();
        for (int i=0;i<count;i++){
            UnpaidDetailInfo detail=list.get(i);
            InvoiceDetailInfo info=new InvoiceDetailInfo();
            int state=i+1;
            // the last item gets the closing row type
            if (state==count){
                info.type=3;
            }
            info.itemDesc=detail.itemType;
            info.fee=detail.itemAmount;
            info.index=i;

            items.add(info);
        }

        detailAdapter.setData(items);
        loadingSucceed();
    }

    /**
     * Ignores events aimed at other classes; code 1 is the only code handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event){
        if (!event.isTarget(getClass().getName())){
            return;
        }

        switch (event.code){
            case 1:
                findViewById(R.id.btns_ll).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
