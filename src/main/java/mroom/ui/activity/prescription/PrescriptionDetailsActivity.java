/*
 * Shows one prescription invoice passed in the "bean" extra: a header with a barcode of the record
 * number, a list of charge groups and a set of action buttons chosen by invoice type.
 * InvoiceDetailTask loads the detail lines, and buildInvoiceList folds them into subtotal rows,
 * each pointing into projectGroups, so a row click can open that group's items. Home delivery runs
 * as a chain. HomeDeliveryRequest answers under 1000 and either reports delivery in progress or
 * opens the address picker. The picker's ExpressAddrEvent of type 3 triggers ExpressRequest, whose
 * reply under 900 posts a type-4 event to the delivery page. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.manager.express.ExpressRequest;
import lorrizo.net.manager.express.HomeDeliveryRequest;
import lorrizo.net.req.express.InvoiceInfo;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import lorrizo.ui.event.ExpressAddrEvent;

import mroom.R;
import mroom.net.prescription.InvoiceDetailTask;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.ui.activity.pay.RecipePayActivity;
import mroom.ui.adapter.prescription.InvoiceDetailAdapter;
import mroom.ui.bean.PrescriptionProjectDetailsData;
import mroom.ui.bean.PrescriptionProjects;
import mroom.ui.hospital2.GoHospitalDialog;
import mroom.ui.prescription.PrescriptionDeliveryPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PrescriptionDetailsActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Loads the invoice detail lines; its reply is handled in onBack under 300.
     */
    private InvoiceDetailTask prescriptionRequest;
    /**
     * Sends the courier details once an address is chosen; its reply is handled under 900.
     */
    private ExpressRequest expressRequest;
    /**
     * Checks home delivery for the invoice number; its reply is handled under 1000.
     */
    private HomeDeliveryRequest homeDeliveryRequest;

    private InvoiceDetailAdapter adapter;
    private InvoiceInfo invoiceInfo;
    /**
     * When the record number is empty, no barcode is drawn and "暂无" is shown instead.
     */
    private String caseNo;//添加的行头部的病案号
    /**
     * Entry i holds the item lines of the i-th subtotal group. A list row's index field points
     * here. The field stays null until a non-empty detail list has been built.
     */
    private List<List<PrescriptionProjects>> projectGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_details, true);
        setBarTvText(1, "处方检查");
        setBarBack();
        setBarColor();

        // The views must be bound before addInvoiceHeader and updateButtonVisibility, which both
        // use them.
        examineTv = (TextView) findViewById(R.id.prescription_examine_tv);
        hospitalTv = (TextView) findViewById(R.id.prescription_hos_tv);
        homeTv = (TextView) findViewById(R.id.prescription_home_tv);
        payTv = (TextView) findViewById(R.id.prescription_pay_tv);
        listView = (ListView) findViewById(R.id.lv);

        findViewById(R.id.prescription_examine_tv).setOnClickListener(this);
        findViewById(R.id.prescription_hos_tv).setOnClickListener(this);
        findViewById(R.id.prescription_home_tv).setOnClickListener(this);
        findViewById(R.id.prescription_pay_tv).setOnClickListener(this);

        // The invoice and its pat object must be non-null, since the record number is read from
        // them straight away.
        invoiceInfo = (InvoiceInfo) getObjectExtra("bean");

        caseNo = invoiceInfo.pat.getCompatRecordNumber();
        addInvoiceHeader();
        updateButtonVisibility();

        adapter = new InvoiceDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        prescriptionRequest = new InvoiceDetailTask(this);
        homeDeliveryRequest = new HomeDeliveryRequest(this);
        // The invoice id must be set before doRequest sends the first request.
        prescriptionRequest.setInvoiceId(invoiceInfo.invID);
        expressRequest = new ExpressRequest(this);
        doRequest();

        // Registration is needed to receive the ExpressAddrEvent that the address picker posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        prescriptionRequest.request();
    }

    /**
     * 首项添加处方头数据
     */
    private void addInvoiceHeader() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View headerView = layoutInflater.inflate(R.layout.item_prescription_details_head, null);
        ImageView codeIv = (ImageView) headerView.findViewById(R.id.order_code_iv);
        TextView codeTv = (TextView) headerView.findViewById(R.id.order_code_tv);
        if (!TextUtils.isEmpty(caseNo)) {
            // The 600x210 barcode and its click listener are added only when a record number
            // exists, so the R.id.order_code_iv branch in onClick can fire only when caseNo is
            // present.
            codeIv.setImageBitmap(QRCodeUtil.creatBarcode(this, caseNo, 600, 210, false));
            codeIv.setOnClickListener(this);
        }
        codeTv.setText("病案号：" + (TextUtils.isEmpty(caseNo) ? "暂无" : caseNo));
        TextView stateTv = (TextView) headerView.findViewById(R.id.order_state_tv);
        TextView projectNameTv = (TextView) headerView.findViewById(R.id.order_project_name_tv);
        TextView projectPriceTv = (TextView) headerView.findViewById(R.id.order_project_price_tv);
        TextView priceManTv = (TextView) headerView.findViewById(R.id.order_price_man_tv);
        TextView billTv = (TextView) headerView.findViewById(R.id.order_bill_tv);
        TextView timeTv = (TextView) headerView.findViewById(R.id.order_time_tv);
        TextView remarkTv = (TextView) headerView.findViewById(R.id.order_remark_tv);
        projectNameTv.setText(invoiceInfo.getInvoiceCateDesc());
        // The cast to Object selects that overload of SpannableUtil.format for the total amount.
        projectPriceTv.setText(SpannableUtil.format((Object) invoiceInfo.totalAmount));
        timeTv.setText(invoiceInfo.invDate);
        billTv.setText(invoiceInfo.invNo);
        priceManTv.setText("");
        remarkTv.setText("");

        // The state, remark and price-person parts of the shared header layout do not apply to an
        // invoice, so they are hidden.
        stateTv.setVisibility(View.GONE);
        headerView.findViewById(R.id.order_remark_ll).setVisibility(View.GONE);
        headerView.findViewById(R.id.order_price_man_ll).setVisibility(View.GONE);

        // The header takes list position 0, which is why onItemClick subtracts one before reading
        // the adapter.
        listView.addHeaderView(headerView);
    }

    /**
     * 根据处方类型决定显示哪些按钮
     */
    private void updateButtonVisibility() {
        // Every button is hidden first, so only the ones chosen for the type below end up visible.
        examineTv.setVisibility(View.GONE);
        hospitalTv.setVisibility(View.GONE);
        homeTv.setVisibility(View.GONE);
        payTv.setVisibility(View.GONE);

        // Types -10 and 3 show the examine, home and hospital buttons; 1 shows examine only; 0
        // shows pay only; 2 shows home and hospital. Any other type leaves all four hidden.
        switch (invoiceInfo.getType()) {
            case -10:
            case 3:
                examineTv.setVisibility(View.VISIBLE);
                homeTv.setVisibility(View.VISIBLE);
                hospitalTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                examineTv.setVisibility(View.VISIBLE);
                break;
            case 0:
                payTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                homeTv.setVisibility(View.VISIBLE);
                hospitalTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.order_code_iv) {
            ActivityLauncher.startActivity(MBaseCodeActivity.class, new String[]{caseNo});
        } else if (id == R.id.prescription_examine_tv) {
            showExamineDialog(1);
        } else if (id == R.id.prescription_hos_tv) {
            showExamineDialog(2);
        } else if (id == R.id.prescription_home_tv) {
            // The check runs against the invoice number; the loading dialog is closed in onBack.
            homeDeliveryRequest.setInvoiceNo(invoiceInfo.invNo);
            homeDeliveryRequest.request();
            dialogShow();
        } else if (id == R.id.prescription_pay_tv)//支付
            ActivityLauncher.startActivity(RecipePayActivity.class);
    }

    private GoHospitalDialog examineDialog;

    private void showExamineDialog(int payType) {
        // A single GoHospitalDialog is created on first use and reused. Option 1 comes from the
        // examine button and 2 from the hospital button.
        if (examineDialog == null)
            examineDialog = new GoHospitalDialog(this);
        examineDialog.showOption(payType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) return;//表头点击不显示弹出
        // The adapter has no header, so list position 3 maps to adapter item 2.
        InvoiceDetailInfo invoiceDetailInfo = adapter.getItem(position - 1);
        int index = invoiceDetailInfo.index;
        // Rows with a negative index, such as the date and department heading, open nothing.
        if (index < 0) return;//非项清单点击剔除
        PrescriptionProjectDetailsData detailsData = new PrescriptionProjectDetailsData();
        detailsData.deptName = invoiceInfo.admLoc;
        detailsData.docName = "";
        detailsData.projectName = invoiceDetailInfo.itemDesc;
        // A subtotal row's index matches the order in which groups were added, so group 0 belongs
        // to the first subtotal.
        detailsData.projects = projectGroups.get(index);
        ActivityLauncher.startActivity(PrescriptionProjectActivity.class, detailsData);//传递数据打开弹出界面
    }

    @Override
    public void onBack(int what, Object obj, String error, String flag) {
        switch (what) {
            case 300://订单清单请求回调处理
                // If the list is null or empty, buildInvoiceList leaves the adapter unchanged;
                // loadingSucceed then gets a flag saying whether the adapter is empty.
                buildInvoiceList((List<InvoiceDetailInfo>) obj);
                loadingSucceed();
                loadingSucceed(adapter.getCount() == 0, true);
                break;
            case 1000:
                // A non-null reply means delivery is already under way. A null reply opens the
                // address picker, whose choice returns as a type-3 ExpressAddrEvent.
                if (obj != null)
                    ToastUtil.showToast("正在配送");
                else
                    ActivityLauncher.startActivity(ExpressAddrOptionActivity.class);
                break;
            case 900://添加配送回调
                // The error text is replaced with a success message before it is passed to the
                // base handler.
                error = "添加配送成功";
                ExpressAddrEvent addrEvent = new ExpressAddrEvent();
                // A type-4 event targeted at PrescriptionDeliveryPage tells that page a delivery
                // was added.
                addrEvent.type = 4;
                addrEvent.setTargets(PrescriptionDeliveryPage.class);
                EventBus.getDefault().post(addrEvent);
                break;
            default:
                // Any other callback id, including failed replies, marks loading as failed.
                loadingFailed();
                break;
        }
        // Closes the dialog for every case, including the one opened for home delivery and express
        // requests.
        dialogDismiss();
        super.onBack(what, obj, error, flag);
    }

    /**
     * 构建订单清单项目分类列表
     *
     * @param detailInfoList 原始订单清单数据
     */
    private void buildInvoiceList(List<InvoiceDetailInfo> detailInfoList) {
        // On null or empty input, both the adapter and projectGroups are left unchanged.
        if (detailInfoList == null || detailInfoList.size() == 0) return;
        projectGroups = new ArrayList<>();
        List<PrescriptionProjects> projectsList = new ArrayList<>();
        List<InvoiceDetailInfo> invoiceDetailInfos = new ArrayList<>();
        // The heading row is type 1 with index -1, so clicks on it are ignored.
        InvoiceDetailInfo invoiceDetailHead = new InvoiceDetailInfo();//清单头部：日期与科室
        invoiceDetailHead.type = 1;
        invoiceDetailHead.title = invoiceInfo.invDate + "    " + invoiceInfo.admLoc;
        invoiceDetailHead.index = -1;
        invoiceDetailInfos.add(invoiceDetailHead);

        int len = detailInfoList.size();
        int index = 0;
        // This accumulator becomes the next subtotal row; it is replaced after each "小计" line.
        InvoiceDetailInfo invoiceDetailInfo = new InvoiceDetailInfo();
        for (int i = 0; i < len; i++) {//按小计合并为一条数据
            InvoiceDetailInfo data = detailInfoList.get(i);
            String group = data.itemCateDesc;
            String project = data.itemDesc;
            // A "合计" line is added as a type-3 row labelled with its category and skips grouping.
            // Its index keeps whatever value arrived with the line.
            if ("合计".equals(group)) {
                data.type = 3;
                data.itemDesc = group;
                invoiceDetailInfos.add(data);//添加合计数据
                continue;
            }
            // A line with both a category and an item name sets the group label, so the label is
            // the category of the last such line before the subtotal.
            if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(project)) {
                invoiceDetailInfo.itemDesc = group;

            }
            // Every line with an item name becomes a project entry in the current group.
            if (!TextUtils.isEmpty(project)) {
                PrescriptionProjects projects = new PrescriptionProjects();
                projects.projectName = data.itemDesc;
                projects.projectCount = data.qty;
                projects.projectUnit = data.uom;
                projects.projectPrice = data.price;
                projects.projectTotal = data.fee;
                projectsList.add(projects);
            }
            // A "小计" line closes the group. For example, lines (X, a), (X, b) and (小计, fee 10)
            // give one row labelled X with fee 10 and index 0, and projectGroups[0] holds [a, b].
            // Item lines after the last subtotal never reach the list.
            if ("小计".equals(group)) {
                invoiceDetailInfo.fee = data.fee;
                invoiceDetailInfo.index = index++;
                invoiceDetailInfos.add(invoiceDetailInfo);
                invoiceDetailInfo = new InvoiceDetailInfo();
                projectGroups.add(projectsList);
                projectsList = new ArrayList<>();
            }
        }
        adapter.setData(invoiceDetailInfos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent addrEvent) {
        // Events not aimed at this class are ignored.
        if (!addrEvent.isTarget(getClass().getName())) return;
        // Type 3 means an address was picked. The courier request is built from the patient, the
        // invoice and that address, and its reply arrives under 900.
        if (addrEvent.type == 3) {//添加处方快递信息
            dialogShow();
            expressRequest.setExpressInfo(invoiceInfo.pat, invoiceInfo, addrEvent.expressAddr);
            expressRequest.request();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These are bound in onCreate and used by the header and button setup.
     */
    TextView examineTv, hospitalTv, homeTv, payTv;
    ListView listView;
}
