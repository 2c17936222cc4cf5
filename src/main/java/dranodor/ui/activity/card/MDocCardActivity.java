/*
 * Shows the profile card of a doctor or nurse: header details, notices, bookable services, photos,
 * consults, knowledge posts and articles. Loading runs in two steps: doRequest first issues the
 * consult request, a result with code 1 binds the header, notices and services and then triggers
 * the card request, and a result with code 10 fills the list sections. Every binding method reads
 * the shared cardRes, so none may run before the code-1 result has arrived. Following and
 * unfollowing go through DocFollowManager and come back as code 800, and EventBus subscribers keep
 * the follow state and list statistics in step with other screens. A tab bar and the scroll
 * position are kept in sync through two anchor views.
 */
package dranodor.ui.activity.card;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.text.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.consult.ConsultsRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.view.txt.EepansionTextView;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.dialog.QrPopWindow;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.cache.DocCacheManager;
import dranodor.net.manager.doc.DocCardRequest;
import dranodor.net.manager.doc.DocConsultRequest;
import dranodor.net.manager.doc2.DocFollowManager;
import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.docs.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.evaluates.DocEvaluatesActivity;
import dranodor.ui.activity.know.MDocKnowsActivity;
import dranodor.ui.activity.nurse.NurseServiceActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.bean.PhotoOptionBean;
import dranodor.ui.doctor.article.ArticleListAdapter;
import dranodor.ui.doctor.consult.ConsultListAdapter;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import dranodor.ui.model.RangeItem;
import dranodor.ui.model.StatusItem;
import dranodor.ui.page.mine.FollowDocPage;
import dranodor.ui.share.DocShareDialog;
import dranodor.ui.share2.BirthDocShareDialog;
import dranodor.ui.share2.WxBirthDocShareDialog;
import dranodor.ui.view.tab.TabLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocCardActivity extends BaseActivity {

    private AppBarLayoutCustom appBarLayout;
    private View noticeCardLayout;
    private View noticeStopCardLayout;
    private View articleCardLayout;
    private View knowCardLayout;
    private View consultCardLayout;
    private View photoCardLayout;
    private TextView cardNameTv;
    private TextView focusTv;
    private TextView returnTopTv;

    private TextView prescribeTagTv;
    private ImageView docAvatarIv;
    private TextView docTagTv;
    private TextView docNameTv;
    private TextView deptTv;
    private TextView titleTv;
    private TextView hospitalTv;
    private TextView replyTimeTv;
    private TextView gradeTv;
    private TextView gradeMoreTv;

    private TextView serviceTv;
    private TextView attentionTv;
    private EepansionTextView skillView;
    private EepansionTextView resumeView;

    private RecyclerView consultRecycler;
    private RecyclerView knowRecycler;
    private RecyclerView articleRecycler;

    private TextView articleTitleTv;
    private TextView knowTitleTv;
    private TextView consultTitleTv;
    private TextView noticeTitleTv;
    private TextView illTimeTv;

    private View photosLayout;
    private TextView photoTv;
    /**
     * Exactly three thumbnail slots; bindSections always walks indices 0 to 2 and openPhotoUpdate
     * receives the same slot index.
     */
    private ImageView[] photoViews = new ImageView[3];
    private EepansionTextView noticeTv;
    private TextView noticeStopTimeTv;
    private TextView noticeStopTv;

    private TextView articleAllTv;
    private TextView knowAllTv;
    private TextView photoAllTv;
    private TextView consultAllTv;

    private View consultVideoLayout;
    private TextView consultVideoTv;
    private TextView consultVideoPriceOldTv;
    private TextView consultVideoPriceDiscountTv;

    private View consultLayout;
    private TextView consultTv;
    private TextView consultPriceOldTv;
    private TextView consultPriceDiscountTv;

    private View reviewLayout;
    private TextView reviewTv;
    private TextView reviewPriceOldTv;
    private TextView reviewPriceDiscountTv;

    private View plusLayout;
    private TextView plusTv;

    private View registerLayout;
    private TextView registerTv;

    private View nursingLayout;
    private TextView nursingTv;

    //1：护士，0：医生
    private int nurseFlag;

    private DocConsultRequest consultRequest;
    private DocCardRequest cardRequest;

    private ConsultListAdapter consultAdapter;
    private KnowledgeListAdapter knowAdapter;
    private ArticleListAdapter articleAdapter;

    private TextView goodTv;
    private TextView introductionTv;
    private TextView noticeTextTv;

    /**
     * Load step: 0 before or while the first request runs, 1 once the code-1 result is bound and
     * the card request is due, 2 after the list sections are bound; doRequest reads it to pick
     * which request to send.
     */
    private int loadState;
    /**
     * Taken from the "arg0" extra in onCreate and used for the first request and for the "all"
     * list screens; the card request uses the id from the response instead.
     */
    private String docId;
    /**
     * Null until the first code-1 result; almost every binder and click branch dereferences it
     * without a check, and the code-10 result merges its lists and counts into this same object.
     */
    private DocCardRes cardRes;

    /*关注功能*/
    private DocFollowManager followRequest;
    /**
     * Created once, on first use, and reused; its confirm callback arrives in onDialogBack.
     */
    private ConfirmDialog unfollowDialog;

    /**
     * Set in bindDoctorInfo from cardRes.doc and read by bindSections for the section title text,
     * so sections can only be bound after the doctor info.
     */
    private DocRes docInfo;

    private QrPopWindow qrPopWin;
    private ImageView qrImage;
    private TextView qrMsgTv;
    private TextView appQrTv, weichatQrTv;
    /**
     * Filled from docInfo.appQrcode only inside the weichat_lt QR branch of onClick.
     */
    private String appQrUrl;
    private DocShareDialog sharePopup;//分享弹出框
    private BirthDocShareDialog appQrPopup;
    private WxBirthDocShareDialog weichatQrPopup;

    private NestedScrollView scrollView;

    private TabLayoutView tabLayout;
    //点击标签滚动时不再联动选中标签
    private boolean userScrolling;
    private View noticeAnchor;//停诊公告、通知公告
    /**
     * Target of tab 1: the first non-empty card in the order consult, knowledge, article, chosen
     * in bindSections.
     */
    private View consultAnchor;

    /**
     * Looks up all views, wires their listeners, sets up the three list adapters, then starts
     * loading with loadState still 0, which makes doRequest send the consult request first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card, true);

        goodTv = findViewById(R.id.doc_good_text_tv);
        introductionTv = findViewById(R.id.doc_introduction_text_tv);
        noticeTextTv = findViewById(R.id.doc_notice_text_tv);

        cardNameTv = findViewById(R.id.mdoc_card_name_tv);
        focusTv = findViewById(R.id.doc_card_focus_tv);
        returnTopTv = findViewById(R.id.return_top_tv);

        // The activity is the listener for every clickable view, and clicks are dispatched to
        // onClick(int) by view id.
        focusTv.setOnClickListener(this);
        returnTopTv.setOnClickListener(this);
        findViewById(R.id.doc_card_share_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_card_back_iv).setOnClickListener(this);

        scrollView = findViewById(R.id.nested_scroll_view);
        // The scroll listener moves the tab selection with the content, and the touch listener
        // clears userScrolling so that syncing resumes after a tab-driven jump.
        scrollView.setOnScrollChangeListener(new ScrollListener());
        scrollView.setOnTouchListener(new TouchListener());

        tabLayout = findViewById(R.id.tab_layout_view);
        tabLayout.setOnTabOptionListener(new TabListener());

        appBarLayout = findViewById(R.id.bar_layout);
        appBarLayout.setAppBarChangeListener(new AppBarListener());

        noticeCardLayout = findViewById(R.id.mdoc_notice_card_ll);
        noticeStopCardLayout = findViewById(R.id.mdoc_notice_stop_card_ll);
        articleCardLayout = findViewById(R.id.mdco_article_card_ll);
        knowCardLayout = findViewById(R.id.mdco_know_card_ll);
        consultCardLayout = findViewById(R.id.mdco_consult_card_ll);
        photoCardLayout = findViewById(R.id.mdoc_photo_card_ll);

        prescribeTagTv = findViewById(R.id.doc_prescribe_tag_tv);
        docAvatarIv = findViewById(R.id.mdco_doc_iv);
        docTagTv = findViewById(R.id.mdoc_doc_tag_tv);
        docNameTv = findViewById(R.id.mdoc_doc_name_tv);
        deptTv = findViewById(R.id.mdoc_doc_dept_tv);
        titleTv = findViewById(R.id.mdoc_doc_title_tv);
        hospitalTv = findViewById(R.id.mdoc_doc_hos_tv);
        replyTimeTv = findViewById(R.id.mdoc_doc_time_tv);
        gradeTv = findViewById(R.id.mdoc_doc_grade_tv);
        gradeMoreTv = findViewById(R.id.mdoc_doc_grade_more_tv);
        findViewById(R.id.app_lt).setOnClickListener(this);
        findViewById(R.id.weichat_lt).setOnClickListener(this);
        findViewById(R.id.mdoc_doc_grade_more_ll).setOnClickListener(this);
        appQrTv = findViewById(R.id.app_qr_tv);
        weichatQrTv = findViewById(R.id.weichat_qr_tv);

        serviceTv = findViewById(R.id.mdoc_doc_service_tv);
        attentionTv = findViewById(R.id.mdoc_doc_attention_tv);
        skillView = findViewById(R.id.mdoc_good_view);
        resumeView = findViewById(R.id.mdoc_details_view);

        consultRecycler = findViewById(R.id.mdco_card_consult_rv);
        knowRecycler = findViewById(R.id.mdco_card_know_rv);
        articleRecycler = findViewById(R.id.mdco_card_article_rv);

        articleTitleTv = findViewById(R.id.mdoc_article_title_tv);
        knowTitleTv = findViewById(R.id.mdoc_know_title_tv);
        consultTitleTv = findViewById(R.id.doc_consult_title_tv);
        noticeTitleTv = findViewById(R.id.mdoc_notice_title_tv);
        illTimeTv = findViewById(R.id.mdoc_ill_time_tv);

        photosLayout = findViewById(R.id.mdoc_photos_ll);
        photoTv = findViewById(R.id.mdoc_photo_tv);
        photoViews[0] = findViewById(R.id.mdoc_photo_1_iv);
        photoViews[1] = findViewById(R.id.mdoc_photo_2_iv);
        photoViews[2] = findViewById(R.id.mdoc_photo_3_iv);
        noticeStopTimeTv = findViewById(R.id.mdoc_notice_stop_time_tv);
        noticeStopTv = findViewById(R.id.mdoc_notice_stop_tv);
        noticeTv = findViewById(R.id.mdoc_notice_tv);

        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        photoViews[2].setOnClickListener(this);

        articleAllTv = findViewById(R.id.mdoc_article_all_tv);
        articleAllTv.setOnClickListener(this);
        knowAllTv = findViewById(R.id.mdoc_know_all_tv);
        knowAllTv.setOnClickListener(this);
        photoAllTv = findViewById(R.id.mdoc_photo_all_tv);
        photoAllTv.setOnClickListener(this);
        consultAllTv = findViewById(R.id.doc_consult_all_tv);
        consultAllTv.setOnClickListener(this);

        consultAdapter = new ConsultListAdapter(application);
        consultAdapter.setRecyclerView(consultRecycler);
        consultAdapter.setItemClickable(true);
        consultRecycler.setAdapter(consultAdapter);

        knowAdapter = new KnowledgeListAdapter(6, application);
        knowAdapter.setRecyclerView(knowRecycler);
        knowAdapter.setItemClickable(true);
        knowRecycler.setAdapter(knowAdapter);

        articleAdapter = new ArticleListAdapter(this);
        articleAdapter.setCompact(true);
        articleAdapter.setItemClickable(true);
        articleAdapter.setRecyclerView(articleRecycler);
        articleRecycler.setAdapter(articleAdapter);

        // Three tabs; index 0 scrolls to the top, 1 to consultAnchor and 2 to noticeAnchor, in
        // both TabListener and ScrollListener.
        String[] tabs = {"", "", ""};
        tabLayout.setTabTitle(tabs);

        consultRequest = new DocConsultRequest(this);
        cardRequest = new DocCardRequest(this);

        docId = getStringExtra("arg0");
        doRequest();

        // The three @Subscribe onBack overloads receive events only while the activity is
        // registered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs only from the code-1 result, and only when the doctor has an app card picture or QR
     * code. It colours the first three characters of the app label and the first two of the WeChat
     * label, then builds the QR popup.
     */
    private void setQrTexts() {

        SpannableString spanString = new SpannableString("APP关注我功能\n更丰富");
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appQrTv.setText(spanString);

        SpannableString spanString1 = new SpannableString("微信关注我咨询\n更方便");
        spanString1.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weichatQrTv.setText(spanString1);

        showQrPopup();
    }

    /**
     * Inflates the QR popup once, hides its content block, routes its share and save buttons to
     * onClick, and keeps qrImage and qrMsgTv for filling later when the popup is shown.
     */
    public void showQrPopup() {
        View view = View.inflate(this, R.layout.qr_pop_layout1, null);
        view.findViewById(R.id.content_lt).setVisibility(View.GONE);
        view.findViewById(R.id.wx_friends_tv).setOnClickListener(this);
        view.findViewById(R.id.wx_circle_tv).setOnClickListener(this);
        view.findViewById(R.id.save_qr_tv).setOnClickListener(this);
        qrImage = view.findViewById(R.id.card_iv);
        qrMsgTv = view.findViewById(R.id.qr_msg_tv);

        qrPopWin = new QrPopWindow(view);
    }

    /**
     * Any state other than 1 starts over with the consult request, so calling this again after
     * loading has finished (state 2) reloads from the first step. State 1 is reset to 0 before the
     * card request is sent, so the card request fires only once per code-1 result.
     */
    @Override
    protected void doRequest() {
        if (loadState != 1) {
            consultRequest.setDocId(docId);
            consultRequest.request();
        } else {
            loadState = 0;
            cardRequest.request();
        }
    }

    /**
     * Needs cardRes already holding the code-1 result. nurseFlag must be set before bindServices
     * runs near the end, because service items 1 and 2 branch on it.
     */
    private void bindDoctorInfo() {
        docInfo = cardRes.doc;
        cardNameTv.setText(docInfo.docName);
        goodTv.setText(docInfo.getIsDocNusText() + "");
        introductionTv.setText(docInfo.getIsDocNusText() + "");
        knowTitleTv.setText(docInfo.getIsDocNusText() + "");
        noticeTextTv.setText(docInfo.getIsDocNusText() + "");
        nurseFlag = "NURSE".equals(docInfo.subDocType) ? 1:0;
        ImageLoader.loadWithPlaceholder(this, docInfo.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docInfo.docGender), docAvatarIv);
        docTagTv.setVisibility(docInfo.famous ? View.VISIBLE : View.GONE);
        prescribeTagTv.setVisibility(docInfo.isDocRecipeAuth() ? View.VISIBLE : View.GONE);
        titleTv.setText(docInfo.docTitle);
        docNameTv.setText(docInfo.docName);
        deptTv.setText(docInfo.deptName);
        hospitalTv.setText(docInfo.hosName);

        attentionTv.setText(docInfo.getFansNum());
        serviceTv.setText(docInfo.getServeNum());
        gradeTv.setText(docInfo.getDocScoureHint());
        gradeMoreTv.setText(docInfo.getEvaluateHint());
        // parseDouble falls back to 0.00, so a comment count that is missing or cannot be parsed
        // also hides the evaluation hint; nothing in this method makes it visible again.
        if (MoneyUtil.parseDouble(docInfo.commentNum, 0.00) == 0.00) {
            gradeMoreTv.setVisibility(View.INVISIBLE);
        }
        skillView.setText(docInfo.docSkill);
        resumeView.setText(docInfo.docResume);
        String replyTime = cardRes.averageReplyTime;
        // The label is set even when the time is empty, but the visibility check below then hides
        // the whole line.
        replyTimeTv.setText("平均响应时间：" + replyTime);
        illTimeTv.setText(docInfo.outpatientTime);

        replyTimeTv.setVisibility(!TextUtils.isEmpty(replyTime) ? View.VISIBLE : View.GONE);
        // Follow state starts as "has a followDocpat record" and is later overwritten by the
        // code-800 result and by StatusItem events.
        cardRes.isfollow = cardRes.followDocpat != null;

        refreshFollowText();
        bindServices();

        refreshTabs();
    }

    /**
     * Enables all three tabs unconditionally, whether or not their anchors exist; a tab whose
     * anchor is null simply does not scroll.
     */
    private void refreshTabs() {
        tabLayout.setTabEnabled(0, true);
        tabLayout.setTabEnabled(1, true);
        tabLayout.setTabEnabled(2, true);
    }

    /**
     * Chooses the follow button label from cardRes.isfollow; called after every change to that
     * flag.
     */
    private void refreshFollowText() {
        String text = cardRes.isfollow ? "" : "";
        focusTv.setText(text);
    }

    /**
     * Binds the photo, consult, knowledge and article sections from the code-10 data merged into
     * cardRes. A null album list is treated as empty so the loop below never dereferences null.
     */
    private void bindSections() {

        List<MDocPhotosRes> photos = cardRes.userDocAlbums;
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int photoSize = photos.size();
        photosLayout.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
        // Slots past the list size become INVISIBLE rather than GONE, keeping the row layout
        // steady; for example, with 2 photos slots 0 and 1 load images and slot 2 is blank but
        // still takes up space.
        for (int i = 0; i < 3; i++) {
            if (i >= photoSize) {
                photoViews[i].setVisibility(View.INVISIBLE);
            } else {
                photoViews[i].setVisibility(View.VISIBLE);
                ImageLoader.loadPlain(this, photos.get(i).url, R.drawable.default_image, photoViews[i]);
            }
        }
        // The total comes from docAlbumsCount, not from the list size, so "all" appears only when
        // the total exceeds the three thumbnails: a count of 3 leaves it invisible, while 5 shows
        // it.
        int photoCount = cardRes.docAlbumsCount;
        photoTv.setText(docInfo.getIsDocNusText() + "" + photoCount + ")");
        photoTv.setVisibility(photoCount == 0 ? View.GONE : View.VISIBLE);
        photoAllTv.setVisibility(photoCount < 4 ? View.INVISIBLE : View.VISIBLE);
        photoCardLayout.setVisibility(photoCount == 0 ? View.GONE : View.VISIBLE);

        List<ConsultsRes> consultList = cardRes.consultInfoList;
        consultAdapter.setData(consultList);
        int consultCount = cardRes.consultInfoCount;
        consultTitleTv.setText("" + consultCount + ")");
        consultTitleTv.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        // Here and in the two sections below, "all" is GONE below 4 items, so it shows only when
        // the count passes three.
        consultAllTv.setVisibility(consultCount < 4 ? View.GONE : View.VISIBLE);
        consultCardLayout.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        // Anchor priority is consult, then knowledge, then article; each later section claims the
        // anchor only while it is still null. With no consults but two knowledge posts, the
        // knowledge card becomes the target of tab 1.
        if (consultCount > 0) {
            consultAnchor = consultCardLayout;
        }
        List<DocKnowRes> knowList = cardRes.snsKnowledgeList;
        knowAdapter.setData(knowList);
        int knowCount = cardRes.snsKnowledgeCount;
        knowTitleTv.setText(docInfo.getIsDocNusText() + "" + knowCount + ")");
        knowTitleTv.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        knowAllTv.setVisibility(knowCount < 4 ? View.GONE : View.VISIBLE);
        knowCardLayout.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        if (knowCount > 0 && consultAnchor == null) {
            consultAnchor = knowCardLayout;
        }

        List<DocArticleRes> articleList = cardRes.userDocArticleList;
        articleAdapter.setData(articleList);
        int articleCount = cardRes.docArticleCount;
        articleTitleTv.setText(docInfo.getIsDocNusText() + "" + articleCount + ")");
        articleTitleTv.setVisibility(articleCount == 0 ? View.GONE : View.VISIBLE);
        articleAllTv.setVisibility(articleCount < 4 ? View.GONE : View.VISIBLE);
        articleCardLayout.setVisibility(articleCount == 0 ? View.GONE : View.VISIBLE);
        if (articleCount > 0 && consultAnchor == null) {
            consultAnchor = articleCardLayout;
        }
    }

    /**
     * Either notice may be null. The anchor is cleared first so that it reflects only this call.
     * The stop-service notice takes priority as the tab 2 target, and the general notice is used
     * only when there is no stop notice.
     */
    private void bindNotice(DocNoticeDetails notice, DocNoticeDetails stopNotice) {

        noticeAnchor = null;
        boolean hasNotice = notice != null;
        boolean hasStopNotice = stopNotice != null;

        // Tab 2 is selected with a true flag when a stop notice exists and with false otherwise,
        // before the stop-notice views are filled or hidden.
        if (hasStopNotice) {
            tabLayout.selectTab(2, true);
            String timeText = stopNotice.getTimeValid();
            String contentText = stopNotice.content;
            noticeStopTimeTv.setText("" + timeText);
            noticeStopTv.setText(contentText);

            noticeStopTimeTv.setVisibility(View.VISIBLE);
            noticeStopTv.setVisibility(View.VISIBLE);

        } else {
            tabLayout.selectTab(2, false);
            noticeStopTimeTv.setVisibility(View.GONE);
            noticeStopTv.setVisibility(View.GONE);
        }

        if (hasStopNotice) {
            noticeAnchor = noticeStopCardLayout;
        }
        noticeStopCardLayout.setVisibility(hasStopNotice ? View.VISIBLE : View.GONE);

        if (hasNotice) {
            String contentText = notice.content;
            noticeTv.setText(contentText);
            noticeTv.setVisibility(View.VISIBLE);
        } else {
            noticeTv.setVisibility(View.GONE);
        }
        // If both notices exist the anchor stays on the stop card; if neither exists it stays null
        // and tab 2 does nothing.
        if (hasNotice && noticeAnchor == null) {
            noticeAnchor = noticeCardLayout;
        }
        noticeCardLayout.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the whole album list with the tapped slot index, which matches the list position
     * loaded into that slot by bindSections.
     */
    private void openPhotoUpdate(int pos) {
        PhotoOptionBean option = new PhotoOptionBean();
        option.photos = cardRes.userDocAlbums;
        option.index = pos;
        ActivityLauncher.startActivity(MDocPhotoUpdateActivity.class, option);
    }

    /**
     * initOpenBusiness is called before any of the isOpen and get*Server queries made by the six
     * items, which are then bound in the fixed order 1 to 6.
     */
    @SuppressLint("")
    private void bindServices() {
        cardRes.initOpenBusiness();

        bindServiceItem(1);
        bindServiceItem(2);
        bindServiceItem(3);
        bindServiceItem(4);
        bindServiceItem(5);
        bindServiceItem(6);
    }

    /**
     * Each case finds its views on its first call only, guarded by a null check, so click
     * listeners and the strike-through flag are set once and later rebinds reuse the same views.
     */
    private void bindServiceItem(int type) {
        switch (type) {

            case 1: //上门护理
                if (nursingLayout == null) {
                    nursingLayout = findViewById(R.id.nursing_ll);
                    nursingLayout.setOnClickListener(this);
                    nursingTv = findViewById(R.id.nursing_tv);
                }
                // Home nursing is hidden for doctors (nurseFlag 0); for nurses the entry stays
                // visible and only its icon shows whether the service is open.
                if (nurseFlag == 0) nursingLayout.setVisibility(View.GONE);
                else {
                    boolean isOpen = cardRes.isOpenNursing();
                    int resId = isOpen ? R.drawable.mdoc_nursing_img_true : R.drawable.mdoc_nursing_img_false;
                    TextViewHelper.setTextDrawable(this, nursingTv, resId, "", 1);
                }
                break;

            case 2: //门诊挂号
                if (registerLayout == null) {
                    registerLayout = findViewById(R.id.register_ll);
                    registerLayout.setOnClickListener(this);
                    registerTv = findViewById(R.id.register_tv);
                }
                // Registration is the mirror of case 1: hidden for nurses, and with an open or
                // closed icon for doctors.
                if (nurseFlag == 1) registerLayout.setVisibility(View.GONE);
                else {
                    boolean isOpen = cardRes.isOpenRegistration();
                    int resId = isOpen ? R.drawable.mdoc_register_img_true : R.drawable.mdoc_register_img_false;
                    TextViewHelper.setTextDrawable(this, registerTv, resId, "", 1);
                }
                break;

            case 3: //图文问诊
                if (consultLayout == null) {
                    consultLayout = findViewById(R.id.consult_ll);
                    consultLayout.setOnClickListener(this);
                    consultTv = findViewById(R.id.consult_tv);
                    consultPriceOldTv = findViewById(R.id.consult_price_old_tv);
                    consultPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    consultPriceDiscountTv = findViewById(R.id.consult_price_discount_tv);
                }
                // isOpen and resId are declared here but share the whole switch block's scope, so
                // cases 4 to 6 assign and reuse them; wrapping this case in braces would break
                // those later cases.
                boolean isOpen = cardRes.isOpenConImage();
                int resId = isOpen ? R.drawable.mdoc_consult_img_true : R.drawable.mdoc_consult_img_false;
                TextViewHelper.setTextDrawable(this, consultTv, resId, "", 1);

                // The price lookup happens only for an open service; a closed one hides both price
                // views and keeps only the closed icon.
                UserDocServe consultServe = isOpen ? cardRes.getConImageServer() : null;
                if (consultServe == null) {
                    consultPriceOldTv.setVisibility(View.GONE);
                    consultPriceDiscountTv.setVisibility(View.GONE);
                } else {
                    // Price plus optional count. With a count of 3 the formatted price gains "/"
                    // and "3" goes in as the second part of styleJoin; with a count of 0 neither
                    // the slash nor the count is added.
                    String price = SpannableUtil.format((Object) consultServe.getPriceDiscount());
                    String countText = "";
                    int count = cardRes.getConImgeCount();
                    if (count > 0) {
                        price += "/";
                        countText = count + "";
                    }
                    Spanned s = SpannableUtil.styleJoin(new String[]{price}, new String[]{countText});
                    consultPriceDiscountTv.setText(s);

                    String oldPrice = consultServe.getPriceOld();
                    // An empty old price hides only the struck-through view, while the discount
                    // price stays visible.
                    if (TextUtils.isEmpty(oldPrice)) {
                        consultPriceOldTv.setVisibility(View.GONE);
                    } else {
                        oldPrice = SpannableUtil.format((Object) oldPrice);
                        countText = "";
                        if (count > 0) {
                            oldPrice += "/";
                            countText = count + "";
                        }
                        Spanned s2 = SpannableUtil.styleJoin(new String[]{oldPrice}, new String[]{countText});
                        consultPriceOldTv.setText(s2);
                    }
                }
                break;

            case 4: //视频问诊
                if (consultVideoLayout == null) {
                    consultVideoLayout = findViewById(R.id.consult_video_ll);
                    consultVideoLayout.setOnClickListener(this);
                    consultVideoTv = findViewById(R.id.consult_video_tv);
                    consultVideoPriceOldTv = findViewById(R.id.consult_video_price_old_tv);
                    consultVideoPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    consultVideoPriceDiscountTv = findViewById(R.id.consult_video_price_discount_tv);
                }
                isOpen = cardRes.isOpenConVideo();
                resId = isOpen ? R.drawable.mdoc_consult_video_img_true : R.drawable.mdoc_consult_video_img_false;
                TextViewHelper.setTextDrawable(this, consultVideoTv, resId, "", 1);

                UserDocServe videoServe = isOpen ? cardRes.getConVideoServer() : null;
                if (videoServe == null) {
                    consultVideoPriceOldTv.setVisibility(View.GONE);
                    consultVideoPriceDiscountTv.setVisibility(View.GONE);
                } else {
                    // Video consults show plain formatted prices with no per-count suffix, unlike
                    // the image and review entries.
                    String price = SpannableUtil.format((Object) videoServe.getPriceDiscount());
                    consultVideoPriceDiscountTv.setText(price);

                    String oldPrice = videoServe.getPriceOld();
                    if (TextUtils.isEmpty(oldPrice)) {
                        consultVideoPriceOldTv.setVisibility(View.GONE);
                    } else {
                        oldPrice = SpannableUtil.format((Object) oldPrice);
                        consultVideoPriceOldTv.setText(oldPrice);
                    }
                }
                break;

            case 5: //复诊开方
                if (reviewLayout == null) {
                    reviewLayout = findViewById(R.id.review_ll);
                    reviewLayout.setOnClickListener(this);
                    reviewTv = findViewById(R.id.review_tv);
                    reviewPriceOldTv = findViewById(R.id.review_price_old_tv);
                    reviewPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    reviewPriceDiscountTv = findViewById(R.id.review_price_discount_tv);
                }
                isOpen = cardRes.isOpenReview();
                // Unlike the image and video entries, a closed review service hides the whole
                // entry; when it is open it uses a single fixed icon and its count comes from
                // getContinuationCount.
                if (!isOpen) reviewLayout.setVisibility(View.GONE);
                else {
                    resId = R.drawable.mdoc_review_img;
                    TextViewHelper.setTextDrawable(this, reviewTv, resId, "", 1);
                    UserDocServe reviewServe = cardRes.getConServer();
                    if (reviewServe == null) {
                        reviewPriceOldTv.setVisibility(View.GONE);
                        reviewPriceDiscountTv.setVisibility(View.GONE);
                    } else {
                        String price = SpannableUtil.format((Object) reviewServe.getPriceDiscount());
                        String countText = "";
                        int count = cardRes.getContinuationCount();
                        if (count > 0) {
                            price += "/";
                            countText = count + "";
                        }
                        Spanned s = SpannableUtil.styleJoin(new String[]{price}, new String[]{countText});
                        reviewPriceDiscountTv.setText(s);

                        String oldPrice = reviewServe.getPriceOld();
                        if (TextUtils.isEmpty(oldPrice)) {
                            reviewPriceOldTv.setVisibility(View.GONE);
                        } else {
                            oldPrice = SpannableUtil.format((Object) oldPrice);
                            countText = "";
                            if (count > 0) {
                                oldPrice += "/";
                                countText = count + "";
                            }
                            Spanned s2 = SpannableUtil.styleJoin(new String[]{oldPrice}, new String[]{countText});
                            reviewPriceOldTv.setText(s2);
                        }
                    }
                }
                break;

            case 6: //+Plus
                if (plusLayout == null) {
                    plusLayout = findViewById(R.id.plus_ll);
                    plusLayout.setOnClickListener(this);
                    plusTv = findViewById(R.id.plus_tv);
                }
                isOpen = cardRes.isOpenPlusn();
                // The Plus entry is hidden entirely when the service is not open; otherwise it
                // only gets its fixed icon.
                if (!isOpen) plusLayout.setVisibility(View.GONE);
                else {
                    resId = R.drawable.mdoc_plus_img;
                    TextViewHelper.setTextDrawable(this, plusTv, resId, "", 1);
                }
                break;

        }
    }

    /**
     * The order of checks matters. Navigation items, return-to-top, follow (which has its own
     * login check), share and home nursing are handled before the login gate further down. Every
     * branch after that gate (QR popups, registration, consults, review, Plus) requires a
     * logged-in user.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.mdoc_card_back_iv) {
            finish();
            return;
        }

        if (viewId == R.id.mdoc_photo_all_tv) {
            ActivityLauncher.startActivity(MDocPhotosActivity.class, new String[]{docId});
            return;
        }

        if (viewId == R.id.mdoc_photo_1_iv) {
            openPhotoUpdate(0);
            return;
        }
        if (viewId == R.id.mdoc_photo_2_iv) {
            openPhotoUpdate(1);
            return;
        }
        if (viewId == R.id.mdoc_photo_3_iv) {
            openPhotoUpdate(2);
            return;
        }

        if (viewId == R.id.mdoc_article_all_tv) {
            // This branch, like the ones below it, reads cardRes.doc, so it is only valid after
            // the code-1 result has been bound.
            ActivityLauncher.startActivity(MDocArticlesActivity.class, new String[]{docId, cardRes.doc.docName});
            return;
        }

        if (viewId == R.id.mdoc_know_all_tv) {
            ActivityLauncher.startActivity(MDocKnowsActivity.class, new String[]{docId});
            return;
        }

        if (viewId == R.id.doc_consult_all_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("MDocConsultListActivity"),
                    new String[]{cardRes.doc.docName, cardRes.doc.id});
            return;
        }

        if (viewId == R.id.mdoc_doc_grade_more_ll) {
            // nurseFlag goes as a string so the evaluations screen receives "1" for a nurse and
            // "0" for a doctor.
            ActivityLauncher.startActivity(DocEvaluatesActivity.class, new String[]{docId,nurseFlag+""});
            return;
        }
        // Expands the app bar as well as scrolling the content back to the top, so the header
        // reappears and the AppBarListener hides this button again.
        if (viewId == R.id.return_top_tv) {
            appBarLayout.setExpanded(true);
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
            return;
        }

        //关注/取消关注
        if (viewId == R.id.doc_card_focus_tv) {
            if (!isLogin) {
                ToastUtil.showToast("");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            onFollowClick();
            return;
        }

        //分享
        if (viewId == R.id.doc_card_share_tv) {
            DocRes docInfo = cardRes.doc;
            if (sharePopup == null) sharePopup = new DocShareDialog(this);
            sharePopup.setDoc(docInfo);
            sharePopup.show();
            return;
        }
        //上门护理
        if (viewId == R.id.nursing_ll) {
            // Checked before the login gate, so a user who is not logged in can still see the
            // nursing screen or the not-open toast.
            if (!cardRes.isOpenNursing()){
                ToastUtil.showToast("暂未开通上门护理服务");
                return;
            }
            ActivityLauncher.startActivity(NurseServiceActivity.class, cardRes.doc);
            return;
        }


        // Common login gate: the user sees a toast and the login screen, and none of the branches
        // below it run.
        if (!isLogin) {
            ToastUtil.showToast("");
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }



        if (viewId == R.id.weichat_lt) {

            DocRes docInfo = cardRes.doc;
            if (weichatQrPopup == null) weichatQrPopup = new WxBirthDocShareDialog(this);
            weichatQrPopup.setDoc(docInfo);
            weichatQrPopup.show();

            return;
        }
        if (viewId == R.id.app_lt) {

            DocRes docInfo = cardRes.doc;
            if (appQrPopup == null) appQrPopup = new BirthDocShareDialog(this);
            appQrPopup.setDoc(docInfo);
            appQrPopup.show();

            return;
        }
        if (viewId == R.id.weichat_lt) {
            appQrUrl = docInfo.appQrcode;
            ImageLoader.loadOrPlaceholder(this, appQrUrl, R.mipmap.bank_bg, qrImage);

            String s = getResources().getString(R.string.weichatattention);
            SpannableString spanString = new SpannableString(s);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qrMsgTv.setText(spanString);
            qrPopWin.showAtGravity(qrMsgTv, Gravity.CENTER);
            return;
        }

        //门诊挂号
        if (viewId == R.id.register_ll) {
            if (!cardRes.isOpenRegistration()) {
                ToastUtil.showToast("该医生暂不提供该服务");
                return;
            }
            DocRes docInfo = cardRes.doc;
            ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"),
                    new String[]{"112", docInfo.bookDeptId, docInfo.bookDocId});
            return;
        }

        //图文问诊
        if (viewId == R.id.consult_ll) {
            if (!cardRes.isOpenConImage()) {
                ToastUtil.showToast("医生没有开通图文咨询");
                return;
            }
            // The image, video and review branches all open the same apply screen with the whole
            // cardRes and a mode string of "1", "2" or "3" respectively.
            ActivityLauncher.startActivity(MConsultingApplyActivity.class, cardRes, "1");
            return;
        }

        //视频问诊
        if (viewId == R.id.consult_video_ll) {
            if (!cardRes.isOpenConVideo()) {
                ToastUtil.showToast("医生没有开通视频咨询");
                return;
            }
            ActivityLauncher.startActivity(MConsultingApplyActivity.class, cardRes, "2");
            return;
        }

        //复诊开方
        if (viewId == R.id.review_ll) {
            if (cardRes != null && !cardRes.isOpenReview()) {
                ToastUtil.showToast("医生没有开通复诊咨询");
                return;
            }
            ActivityLauncher.startActivity(MConsultingApplyActivity.class, cardRes, "3");
            return;
        }

        //+Plus
        if (viewId == R.id.plus_ll) {

            // The Plus entry also requires a patient user on the application, beyond the login
            // gate above, and opens only when the doctor data is present.
            if (application.getUserPat() == null) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("");
                return;
            }

            if (cardRes.doc != null) {
                ActivityLauncher.startActivity(application.getActivityClass("MMinePlusApplyActivity"), cardRes.doc, "1");
            }

        }

    }

    /**
     * The manager is created once and reused for both directions. Following sends the request
     * straight away with a progress dialog; unfollowing first asks for confirmation. Both results
     * arrive in onBack with code 800.
     */
    private void onFollowClick() {
        if (followRequest == null) {
            followRequest = new DocFollowManager(this);
        }

        boolean isFollow = cardRes.isfollow;
        final DocRes docInfo = cardRes.doc;

        if (isFollow) {
            showUnfollowDialog();
        } else {
            followRequest.followDoc(docInfo.id);
            dialogShow();
            followRequest.request();
        }
    }

    /**
     * The dialog is built once with this activity as its callback; the text is set again on every
     * show.
     */
    private void showUnfollowDialog() {
        if (unfollowDialog == null) {
            unfollowDialog = new ConfirmDialog(this);
            unfollowDialog.setOnDialogBackListener(this);
        }
        String body = "取消关注后你无法再收到医生的停诊通知 、精选文章...";
        unfollowDialog.setContent("", body);
        unfollowDialog.setMsgGravity(16);
        unfollowDialog.setButtons("", "");
        unfollowDialog.show();
    }

    /**
     * followRequest is never null here, because this dialog is only shown from onFollowClick after
     * the manager exists.
     */
    @Override
    public void onDialogBack(int backType, int dialogType, String... values) {

        //确认取消关注
        if (dialogType == 1) {
            dialogShow();
            DocRes docInfo = cardRes.doc;
            followRequest.unfollowDoc(docInfo.id);
            followRequest.request();
        }

    }

    @Override
    public void onBack(int requestCode, Object result, String url, String json) {
        // The progress dialog is dismissed first, for every request code, including failures.
        dialogDismiss();
        switch (requestCode) {
            case 1:// 医生详情
                cardRes = (DocCardRes) result;
                // The card request uses the id from the response rather than the launch extra, so
                // both requests refer to the doctor that was actually returned.
                cardRequest.setDocId(cardRes.doc.id);
                if (cardRes.doc.appCardPic != null || cardRes.doc.appQrcode != null) {
                    setQrTexts();
                }
                // bindDoctorInfo must come first: it sets docInfo, which bindSections reads later,
                // and nurseFlag, which bindServices reads.
                bindDoctorInfo();
                bindNotice(cardRes.userDocNotice, cardRes.userDocRestNotice);
                // Moving to state 1 makes doRequest send the card request, which will come back as
                // code 10.
                loadState = 1;
                doRequest();
                break;
            case 10:
                DocCardRes extraRes = (DocCardRes) result;
                // A null result becomes empty lists with zero counts, so every list section ends
                // up hidden rather than the screen failing.
                if (extraRes == null) {
                    extraRes = new DocCardRes();
                    extraRes.userDocArticleList = new ArrayList<>();
                    extraRes.consultInfoList = new ArrayList<>();
                    extraRes.snsKnowledgeList = new ArrayList<>();
                }

                // Only the lists and counts are copied into the existing cardRes, so the doctor
                // info bound for code 1 is kept.
                cardRes.userDocArticleList = extraRes.userDocArticleList;
                cardRes.consultInfoList = extraRes.consultInfoList;
                cardRes.snsKnowledgeList = extraRes.snsKnowledgeList;

                cardRes.consultInfoCount = extraRes.consultInfoCount;
                cardRes.docArticleCount = extraRes.docArticleCount;
                cardRes.snsKnowledgeCount = extraRes.snsKnowledgeCount;

                bindSections();

                loadState = 2;
                loadingSucceed();
                break;
            case 800:// 关注/取消关注成功
                // Only the exact response text "true" counts as followed; anything else is treated
                // as unfollowed.
                final boolean follow = "true".equals(json);
                cardRes.isfollow = follow;
                refreshFollowText();

                final DocRes docInfo = cardRes.doc;
                StatusItem event=new StatusItem();
                event.setTargets(FollowDocPage.class);
                event.name=docInfo.id;
                // Status 1 means followed and 2 unfollowed, the same numbering that
                // onBack(StatusItem) decodes.
                event.status = follow ? 1 : 2;
                EventBus.getDefault().post(event);

                // On unfollow the doctor is removed from DocCacheManager; on follow the
                // followed-doctors page is instead asked to refresh with type -1.
                if (!follow){
                    DocCacheManager.removeDoc(docInfo.id);
                }else{
                    RefreshEvent eventMessage=new RefreshEvent();
                    eventMessage.type = -1;
                    eventMessage.setTargets(FollowDocPage.class);
                    EventBus.getDefault().post(eventMessage);
                }
                break;
            default:
                // Any other request code is treated as a load failure.
                loadingFailed();
                break;
        }
        super.onBack(requestCode, result, url, "");
    }

    @Override
    public void onBackPressed() {
        // When launched with "arg1" equal to "4", back opens MainActivity with clear-top and
        // closes this screen instead of returning to the previous one.
        String arg=getStringExtra("arg1");
        if (TextUtils.equals("4",arg)){
            ActivityLauncher.startActivityClearTop(application.getActivityClass("MainActivity"));
            finish();
            return;
        }
        super.onBackPressed();
    }

    //关注状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(StatusItem statusItem) {
        // Ignores the event unless it targets this activity, the card is loaded and the doctor id
        // matches. Status 1 sets following and 2 clears it; other values leave the flag as it is
        // but still refresh the label.
        if (!statusItem.isTarget(this)) return;
        if (cardRes == null) return;
        DocRes docInfo = cardRes.doc;
        if (docInfo == null) return;
        if (!(statusItem.name).equals(docInfo.id)) return;
        switch (statusItem.status) {
            case 1:
                cardRes.isfollow = true;
                break;

            case 2:
                cardRes.isfollow = false;
                break;
        }
        refreshFollowText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem item) {
        // Matched by class name; minValue picks the action: -1 updates stats, 0 records a like, 1
        // adds read counts, and other values are ignored. The label identifies the knowledge item.
        if (!item.isTarget(getClass().getName())) {
            return;
        }
        switch (item.minValue) {
            case -1:
                knowAdapter.updateStats(item.label, item.count, item.maxValue);
                break;

            case 0:
                knowAdapter.onLiked(item.label, item.count);
                break;

            case 1:
                knowAdapter.addReadNum(item.label, item.maxValue);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage messageEvent) {
        // Only type 8 is handled; it pushes new read and praise counts and the praised state for
        // one consult into the adapter.
        if (!messageEvent.isTarget(this.getClass())) {
            return;
        }
        if (messageEvent.type==8){
            consultAdapter.updateConsult(messageEvent.consultId,messageEvent.readCount,messageEvent.praiseCount,messageEvent.praised);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fades the collapsed title in as the app bar collapses. The ratio is |offset| / height: for a
     * height of 400, an offset of -380 gives 0.95 and shows return-to-top, while -300 gives 0.75
     * and hides it.
     */
    class AppBarListener implements AppBarLayoutCustom.AppBarChangeListener {

        @Override
        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int verticalOffset, int appBarHeight) {
            verticalOffset = Math.abs(verticalOffset);
            float alpha = verticalOffset / (appBarHeight * 1.0f);
            cardNameTv.setAlpha(alpha);
            if (alpha > 0.9) {
                returnTopTv.setVisibility(View.VISIBLE);
            } else {
                returnTopTv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps the tab selection in step with the scroll position unless a tab tap caused the scroll.
     * The notice anchor is tested first: with consult top 800 and notice top 2000, t=500 selects
     * tab 0, t=1200 tab 1 and t=2100 tab 2. If both anchors are null the selection is left alone.
     */
    class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {
            if (userScrolling) return;
            if (noticeAnchor != null) {
                int top = noticeAnchor.getTop();
                if (t >= top) {
                    tabLayout.selectTab(2, false);
                    return;
                }
            }
            if (consultAnchor != null) {
                int top = consultAnchor.getTop();
                if (t < top) {
                    tabLayout.selectTab(0, false);
                    return;
                }
                if (t >= top) {
                    tabLayout.selectTab(1, false);
                    return;
                }
            }
        }
    }

    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any touch marks the scroll as the user's own, so ScrollListener resumes syncing;
            // returning false leaves normal touch handling to the scroll view.
            userScrolling = false;
            return false;
        }
    }

    class TabListener implements TabLayoutView.TabOptionListener {

        @Override
        public void onTabSelected(int pos) {
            // Set before jumping so that the scroll changes this causes do not reselect another
            // tab; it stays set until the next touch. The app bar is collapsed so the section
            // lands under the tab bar, and a null anchor leaves the position unchanged.
            userScrolling = true;
            appBarLayout.setExpanded(false);
            switch (pos) {
                case 0:
                    scrollView.scrollTo(0, 0);
                    return;

                case 1:
                    if (consultAnchor != null) {
                        int top = consultAnchor.getTop();
                        scrollView.scrollTo(0, top);
                    }
                    return;

                case 2:
                    if (noticeAnchor != null) {
                        int top = noticeAnchor.getTop();
                        scrollView.scrollTo(0, top);
                    }
                    break;
            }
        }
    }

}
