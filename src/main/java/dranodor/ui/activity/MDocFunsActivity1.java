/*
 * Builds an all-apps screen of three swipeable pages and routes each tapped entry to another
 * screen. onCreate sets up the bar and calls initViews, which inflates the pages, wires the clicks
 * and caches the card views. Only then does loadHomeCards fill those cards from home data stored
 * on disk, because bindHomeCard writes to views that initViews found. onClick opens some screens
 * directly and sends the rest through a login check first. One entry asks DocHomeManager for a
 * hospital list while a progress dialog is shown, and onBack picks the next screen from how many
 * hospitals came back.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import modulebase.net.config.AppUrls;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.home.DocHomeManager;
import dranodor.net.res.home.DocAction;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.HosMedicalActivity;
import dranodor.ui.activity.hos.HospitaBlocksActivity;
import dranodor.ui.activity.hos.HospitaBlocksWebActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.view.tab.home.HomeViewPagerLayout;

public class MDocFunsActivity1 extends BaseActivity {
    /**
     * These are the first, second and third pager pages, inflated in initViews; tjImage holds the
     * whole first page, not an image.
     */
    private View tjImage,tabFunsView,tabServiceView;
    /**
     * These are the card views of the third page, cached in initViews and filled by bindHomeCard
     * from the stored home data.
     */
    private ImageView tjImage2,njImage,wardImage,szImage;
    private TextView tjNameText,tjMsgText,njNameText,njMsgText,wardNameText,wardMsgText,szNameText,szMsgText;
    /**
     * Created on first use in requestHospitalList and reused for later requests.
     */
    private DocHomeManager docHomeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_funs1);
        setBarColor();
        setBarTvText(1,"全部应用");
        setBarBack();
        initViews();
        // Must follow initViews, because bindHomeCard writes into card fields that are still null
        // before initViews runs.
        loadHomeCards();
    }

    private void loadHomeCards() {
        // Reads the home data saved under keyAppHomeData; nothing is fetched here, so the cards
        // show only what was stored earlier.
        DocHomeRes homeRes = (DocHomeRes) PrefsStore.readObjectFromFile(PrefsStore.keyAppHomeData);
        // With nothing stored, every card keeps its layout defaults.
        if(homeRes==null){
            return;
        }
        // Indexes 1 to 4 pick the card in bindHomeCard; the zh item fills the ward card at index
        // 3.
        bindHomeCard(1,homeRes.getTj());
        bindHomeCard(2,homeRes.getNj());
        bindHomeCard(3,homeRes.getZh());
        bindHomeCard(4,homeRes.getSz());
    }
    private void initViews() {
        HomeViewPagerLayout tabLayout = (HomeViewPagerLayout) findViewById(R.id.home_tab_layout);

        // Inflated without a parent; HomeViewPagerLayout takes them as its pages in the order
        // passed to addViews.
        tjImage = LayoutInflater.from(this).inflate(R.layout.mdoc_layout_home_tab4,null);
        tabFunsView = LayoutInflater.from(this).inflate(R.layout.mdoc_layout_home_tab2,null);
        tabServiceView = LayoutInflater.from(this).inflate(R.layout.mdoc_layout_home_tab3,null);

        tabLayout.addViews(tjImage,tabFunsView,tabServiceView);
        // Starts on the first page, the one holding the fun entries.
        tabLayout.setSelectIndex(0);

        // Each entry wired here reports its id to onClick(int); an id without a listener never
        // reaches that method.
        tjImage.findViewById(R.id.mdoc_home_fun1_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun2_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun3_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun4_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun5_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun6_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun7_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun8_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun9_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun10_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun11_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun12_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun13_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun14_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun15_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun16_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun17_tv).setOnClickListener(this);

        tjImage.findViewById(R.id.mdoc_home_fun19_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun21_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun22_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun23_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun24_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun25_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun26_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun27_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun28_tv).setOnClickListener(this);
        tjImage.findViewById(R.id.mdoc_home_fun29_tv).setOnClickListener(this);

        // Of the second page's entries, only consult_fast_rl opens without a login; the other four
        // go through the login check in onClick.
        tabFunsView.findViewById(R.id.mdoc_home_network_ll).setOnClickListener(this);
        tabFunsView.findViewById(R.id.mdoc_home_consult_ll).setOnClickListener(this);
        tabFunsView.findViewById(R.id.mdoc_home_net_nurse_ll).setOnClickListener(this);

        tabFunsView.findViewById(R.id.mdoc_home_consult_fast_rl).setOnClickListener(this);
        tabFunsView.findViewById(R.id.mdoc_home_continued_rl).setOnClickListener(this);

        // Third page: the image, name and message views of the four cards, kept for bindHomeCard.
        tjImage2 = (ImageView) tabServiceView.findViewById(R.id.mdoc_tj_iv);
        tjNameText= (TextView) tabServiceView.findViewById(R.id.mdoc_tj_name_tv);
        tjMsgText = (TextView) tabServiceView.findViewById(R.id.mdoc_tj_msg1_tv);
        njImage = (ImageView) tabServiceView.findViewById(R.id.mdoc_nj_iv);
        njNameText= (TextView) tabServiceView.findViewById(R.id.mdoc_nj_name_tv);
        njMsgText = (TextView) tabServiceView.findViewById(R.id.mdoc_nj_msg1_tv);
        wardImage = (ImageView) tabServiceView.findViewById(R.id.mdoc_ward_iv);
        wardNameText= (TextView) tabServiceView.findViewById(R.id.mdoc_ward_name_tv);
        wardMsgText = (TextView) tabServiceView.findViewById(R.id.mdoc_ward_msg1_tv);
        szImage = (ImageView) tabServiceView.findViewById(R.id.mdoc_sz_iv);
        szNameText= (TextView) tabServiceView.findViewById(R.id.mdoc_sz_name_tv);
        szMsgText = (TextView) tabServiceView.findViewById(R.id.mdoc_sz_msg1_tv);
        // After login, tj_rl opens the medical-centre web page, while ward, sz and nj all end in
        // functionNotOpened.
        tabServiceView.findViewById(R.id.mdoc_ward_rl).setOnClickListener(this);
        tabServiceView.findViewById(R.id.mdoc_sz_rl).setOnClickListener(this);
        tabServiceView.findViewById(R.id.mdoc_tj_rl).setOnClickListener(this);
        tabServiceView.findViewById(R.id.mdoc_nj_rl).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        // Branches before the final else need no login.
        if(id==R.id.mdoc_home_fun1_tv){
            //医院指南
            ActivityLauncher.startActivity(application.getActivityClass("HosGuideActivity"));
        }else if(id==R.id.mdoc_home_fun2_tv){
            ActivityLauncher.startActivity(application.getActivityClass("HospitaOptionlActivity"), "3");
        }else if(id==R.id.mdoc_home_fun3_tv){
            ActivityLauncher.startActivity(application.getActivityClass("HospitaOptionlActivity"), "4");
        }else if(id==R.id.mdoc_home_fun6_tv) {
            // Does not start a screen at once: it requests hospital type 1, and onBack decides
            // where to go when the list arrives.
            requestHospitalList(1);
        }else if(id==R.id.mdoc_home_fun7_tv) {
            ActivityLauncher.startActivity(HospitaBlocksWebActivity.class);
        }else if(id==R.id.mdoc_home_fun8_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("HelpActivity"), "2");
        }else if(id==R.id.mdoc_home_fun12_tv) {
            functionNotOpened();
        }else if(id==R.id.mdoc_home_fun13_tv) {
            functionNotOpened();
        }else if(id==R.id.mdoc_home_fun14_tv) {
            //药品
            ActivityLauncher.startActivity(application.getActivityClass("DrugsActivity"));
        }else if(id==R.id.mdoc_home_fun16_tv) {
            functionNotOpened();
        }else if(id==R.id.mdoc_home_fun17_tv) {
            ActivityLauncher.startActivity(HospitalsActivity.class, "4");
        }else if(id==R.id.mdoc_home_fun21_tv) {
            functionNotOpened();
        }else if(id==R.id.mdoc_home_fun19_tv) {
            functionNotOpened();
        }else if(id==R.id.mdoc_home_fun22_tv) {
            // fun22 and fun24 open the same query screen with the same argument.
            ActivityLauncher.startActivity(MDocQueryActivity.class, "2");
        }else if(id==R.id.mdoc_home_fun23_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("LeftHandActivity"));
        }else if(id==R.id.mdoc_home_fun24_tv){
            ActivityLauncher.startActivity(MDocQueryActivity.class, "2");
        }else if(id==R.id.mdoc_home_fun25_tv){
            ActivityLauncher.startActivity(HospitalsActivity.class, "5");
        }else if(id==R.id.mdoc_home_fun26_tv){
            //暂无操作
        }else if(id==R.id.mdoc_home_fun29_tv){
            functionNotOpened();
        }else if(id==R.id.mdoc_home_consult_fast_rl){
            //快速咨询
            ActivityLauncher.startActivity(application.getActivityClass("HospitalDeptsConsultActivity"));
        }else{
            // Every remaining id, including those of the second and third pages, needs a login.
            // Without one the user gets a toast and the login screen, and nothing else happens.
            if(!isLogin){
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            // This is a separate if, so after starting its screen continued_rl still runs through
            // the chain below, which matches none of its branches.
            if(id==R.id.mdoc_home_continued_rl){
                ActivityLauncher.startActivity(application.getActivityClass("ContinuationMainActivity"));
            }
            //需要登录操作
            if(id==R.id.mdoc_home_fun27_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "9");
            }else if(id==R.id.mdoc_home_fun28_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "5");
            }else if(id==R.id.mdoc_home_fun4_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("RegisteredOrderTakeActivity"));
            }else if(id==R.id.mdoc_home_fun5_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "4");
            }else if(id==R.id.mdoc_home_fun9_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "1");
            }else if(id==R.id.mdoc_home_fun10_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "3");
            }else if(id==R.id.mdoc_home_fun11_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "2");
            }else if(id==R.id.mdoc_home_fun15_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), "8");
            }else if(id==R.id.mdoc_home_network_ll) {
                ActivityLauncher.startActivity(application.getActivityClass("MRoomHomeActivity"));
            }else if(id==R.id.mdoc_home_consult_ll) {
                ActivityLauncher.startActivity(MDocQueryActivity.class);
            }else if(id==R.id.mdoc_home_net_nurse_ll) {
                //互联网护士
                ActivityLauncher.startActivityClearTop(NetNurseMainActivity.class);
            }else if(id==R.id.mdoc_tj_rl) {
                //体检中心
                MBaseWeb web = new MBaseWeb();
                web.isNotBar=true;
                web.type=1;
                web.title="体检中心";
                web.url = AppUrls.medicalCenterUrl();
                ActivityLauncher.startActivity(HosMedicalActivity.class, web);
            }else if(id==R.id.mdoc_nj_rl||id==R.id.mdoc_sz_rl||id==R.id.mdoc_ward_rl) {
                functionNotOpened();
            }
        }
    }

    /**
     * Fills one of the four cards with the item's picture, title and synopsis, loading picUrl
     * rounded with radius 5 and passing mdoc_home_tj as the drawable resource. A null item leaves
     * that card untouched, and an index outside 1 to 4 matches no case, so nothing changes.
     */
    private void bindHomeCard(int index, DocAction action) {
        if (action == null) {
            return;
        }
        switch (index) {
            case 1:
                ImageLoader.loadRoundedWithRadius(this,action.picUrl,R.drawable.mdoc_home_tj,5,tjImage2);
                tjNameText.setText(action.title);
                tjMsgText.setText(action.synopsis);
                break;
            case 2:
                ImageLoader.loadRoundedWithRadius(this,action.picUrl,R.drawable.mdoc_home_tj,5,njImage);
                njNameText.setText(action.title);
                njMsgText.setText(action.synopsis);
                break;
            case 3:
                ImageLoader.loadRoundedWithRadius(this,action.picUrl,R.drawable.mdoc_home_tj,5,wardImage);
                wardNameText.setText(action.title);
                wardMsgText.setText(action.synopsis);
                break;
            case 4:
                ImageLoader.loadRoundedWithRadius(this,action.picUrl,R.drawable.mdoc_home_tj,5,szImage);
                szNameText.setText(action.title);
                szMsgText.setText(action.synopsis);
                break;
        }
    }
    /**
     * Shows the progress dialog before sending, and onBack closes it. The type goes out as a
     * string, so fun6's 1 is sent as "1".
     */
    private void requestHospitalList(int hosType) {
        if(docHomeManager==null){
            docHomeManager = new DocHomeManager(this);
        }
        dialogShow();
        docHomeManager.requestHospitalList(String.valueOf(hosType));
    }
    @Override
    public void onBack(int method,Object object,String error,String tag) {
        // Only method 2223 is read here, with object cast to a YyghYyxx list; any other callback
        // just closes the dialog and goes to the base handler.
        if(method==2223){
            // Because error is cleared here, the base handler gets an empty error unless the list
            // comes back empty.
            error="";
            List<YyghYyxx> list = (List<YyghYyxx>) object;
            // More than one hospital opens the list screen with the callback tag. Exactly one
            // hospital goes straight to that hospital's orgid: to the blocks screen when the tag
            // is "2", and to the details screen otherwise.
            if(list.size()>1){
                ActivityLauncher.startActivity(HospitalsActivity.class, tag);
            }else if(list.size()==0){
                error="没有获取到医院信息";
            }else {
                YyghYyxx hos = list.get(0);
                if("2".equals(tag)){
                    ActivityLauncher.startActivity(HospitaBlocksActivity.class, new String[]{hos.orgid});
                }else {
                    ActivityLauncher.startActivity(HospitaDetailsActivity.class, hos.orgid);
                }
            }
        }
        // Runs for every callback, whatever the method, closing the dialog shown by
        // requestHospitalList.
        dialogDismiss();
        // Passes an empty tag to the base handler, not the tag it received.
        super.onBack(method, object,error, "");
    }
}
