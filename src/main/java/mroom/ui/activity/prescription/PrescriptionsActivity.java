/*
 * Hosts two tab pages, unpaid and paid prescriptions, for the patient record and hospital code
 * passed as "bean" and "arg0", plus a delivery banner. ShippingCountTask reports through onBack:
 * code 300 with an Integer sets deliveringCount and redraws the banner, and code 301 marks loading
 * as failed. Pages can change the count through addDeliveringCount or request a new count through
 * reloadData. A targeted CodeEvent with code 1 reloads both pages.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import lorrizo.ui.activity.express.ExpressActivity;

import mroom.R;
import mroom.net.prescription.ShippingCountTask;
import mroom.ui.event.CodeEvent;
import mroom.ui.prescription.PrescriptionDeliveryPage;
import mroom.ui.prescription.PrescriptionListPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionsActivity extends BaseActivity{
    ShippingCountTask requester;

    private TextView distributionTv;
    private ImageView distributionIv;

    private TabPagerAdapter pagerAdapter;

    /**
     * Kept at zero or above; zero switches the banner to the plain record label.
     */
    private int deliveringCount;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptions,true);
        setBarTvText(1,"处方检查");
        setBarBack();
        setBarColor();

        findViewById(R.id.prescription_distribution_rl).setOnClickListener(this);
        distributionTv=findViewById(R.id.prescription_distribution_tv);
        distributionIv=findViewById(R.id.prescription_distribution_iv);

        TabLayout slidingTabLayout=findViewById(R.id.view_pager_indicator);
        ViewPager viewPager=findViewById(R.id.view_pager);

        pagerAdapter =new TabPagerAdapter(createPages(),createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setupWithViewPager(viewPager);

        requester=new ShippingCountTask(this);
        EventBus.getDefault().register(this);

        doRequest();
    }

    @Override
    protected void doRequest(){
        requester.request();
    }

    /**
     * Any page index triggers the same full count request.
     */
    public void reloadData(int page){
        doRequest();
    }

    /**
     * Applies a relative change and clamps it. For example, a count of 2 plus -3 gives -1, which
     * becomes 0 and restores the record label.
     */
    public void addDeliveringCount(int count){
        deliveringCount+=count;
        if (deliveringCount<0){
            deliveringCount=0;
        }
        updateDeliveryView();
    }

    private void updateDeliveryView(){
        // For example, a count of 3 shows "您有3个订单正在配送中" with the active delivery icon.
        if (deliveringCount==0){
            distributionIv.setImageResource(R.drawable.prescription_distribution_record);
            distributionTv.setText("药品配送记录");
        }else{
            distributionIv.setImageResource(R.drawable.prescription_distribution);
            distributionTv.setText("您有"+deliveringCount+"个订单正在配送中");
        }
    }

    @Override
    protected void onClick(int res){
        if (res==R.id.prescription_distribution_rl){
            ActivityLauncher.startActivity(ExpressActivity.class);
        }
    }

    /**
     * The page order must match createTabTitles. The CodeEvent handler also reloads pages by index
     * 0 and 1.
     */
    private ArrayList<ListBasePage> createPages(){
        IllPatRes patRes=(IllPatRes)getObjectExtra("bean");
        String hospitalCode=getStringExtra("arg0");
        ArrayList<ListBasePage> pages=new ArrayList<>();
        pages.add(new PrescriptionListPage(this,patRes,hospitalCode));
        pages.add(new PrescriptionDeliveryPage(this,patRes,hospitalCode));
        return pages;
    }

    private ArrayList<String> createTabTitles(){
        ArrayList<String> titles=new ArrayList<>();
        titles.add("待支付");
        titles.add("已支付");
        return titles;
    }

    @Override
    public void onBack(int code, Object obj, String error, String flag){
        switch (code){
            case 300:
                loadingSucceed();
                // A null result on success keeps the previous count. A non-null result must be an
                // Integer for the int cast.
                if (obj==null){
                    break;
                }

                deliveringCount=(int)obj;
                updateDeliveryView();
                break;
            case 301:
                loadingFailed();
                break;
        }
        // super.onBack runs after local handling for every code, including codes not matched here.
        super.onBack(code, obj, error, flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event){
        if (!event.isTarget(getClass().getName())){
            return;
        }

        switch (event.code){
            case 1:
                pagerAdapter.pages.get(0).reload();
                pagerAdapter.pages.get(1).reload();
                break;
        }
    }

    @Override
    protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
