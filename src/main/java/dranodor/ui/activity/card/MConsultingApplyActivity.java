/*
 * Shows the application notice for consulting a doctor: the doctor's profile, the price of the
 * chosen consult type, its usage rules and an agreement checkbox that gates the next step.
 * onCreate sends a request for the agreement name; the result comes back through onBack, and only
 * then does bindDocInfo read the intent extras and fill the views. The checkbox and EventBus
 * ToggleItem events set the shared agreed flag. The next button reads that flag and the stored
 * consultType and docCard to open the patient data screen. Tapping the agreement text fetches its
 * content and opens it in the protocol screen.
 */
package dranodor.ui.activity.card;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.help.ConsultAgreementManager;
import dranodor.net.res.card.DocCardRes;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.activity.MProtocolActivity;
import dranodor.ui.model.toggle.ToggleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MConsultingApplyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RelativeLayout headRl;

    private ImageView docAvatarIv;
    private TextView docTagTv, docNameTv, docDeptTv, docTitleTv, docHosTv;

    private TextView consultTypeTv;
    private TextView consultPriceTv, consultPriceOldTv;

    private CheckBox hosAgreementCb;
    private TextView hosAgreementTv;

    private LinearLayout textLl;
    private TextView textTv;

    private LinearLayout videoTextLl;
    private TextView videoTextTv;

    private LinearLayout reviewTextLl;
    private TextView reviewTextTv;

    private TextView nextTv;

    /**
     * Consult type code from extra "arg0": "1" is image-text, "2" video and "3" online
     * prescription renewal; it is read only in bindDocInfo, so it stays null until the agreement
     * request succeeds.
     */
    private String consultType;
    private DocCardRes docCard;

    private ConsultAgreementManager agreementManager;
    private SysCommentRequest requestManager;

    private String agreementName;
    /**
     * Mirrors the checkbox state; the next button refuses to continue while it is false.
     */
    private boolean agreed;

    private MBaseWeb protocolWeb;//协议web对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_consult_apply, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请须知");

        initViews();

        doRequest();

        //注册事件订阅
        EventBus.getDefault().register(this);

    }

    @Override
    protected void doRequest() {
        // The request object is built and configured once and then reused, so any later retry of
        // doRequest sends the same agreement query again.
        if (requestManager == null) {
            requestManager = new SysCommentRequest(this);
            requestManager.setKeyConsultAgreement();
        }
        requestManager.request();
    }

    //绑定相关信息
    private void bindDocInfo() {
        // Extras are read here rather than in onCreate, so they are read only after the agreement
        // name has arrived.
        consultType = getStringExtra("arg0");
        docCard = (DocCardRes) getObjectExtra("bean");

        DocRes doc = docCard.doc;

        docTitleTv.setText(doc.docTitle);
        docNameTv.setText(doc.docName);
        docDeptTv.setText(doc.deptName);
        docHosTv.setText(doc.hosName);
        ImageLoader.loadWithPlaceholder(this, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), docAvatarIv);
        docTagTv.setVisibility(doc.famous ? View.VISIBLE : View.GONE);

        //价格信息
        switch (consultType) {
            case "1": //图文咨询
                consultTypeTv.setText("图文咨询价格");
                textLl.setVisibility(View.VISIBLE);

                // The image-text price is the discounted price plus a per-message suffix; e.g.
                // discount "30" and 5 messages gives "30元/5条", and an old price "50" is shown
                // struck through as "50/5条".
                UserDocServe serverPic = docCard.getConImageServer();
                if (serverPic == null) {
                    consultPriceOldTv.setVisibility(View.GONE);
                    consultPriceTv.setVisibility(View.GONE);
                } else {
                    String priceNow = serverPic.getPriceDiscount() + "元";
                    String picTip = "";
                    int imgCount = docCard.getConImgeCount();
                    // A count of zero or less drops the "/n条" suffix from both the new and the old
                    // price.
                    if (imgCount > 0) {
                        picTip = "/" + imgCount + "条";
                    }
                    priceNow += picTip;
                    consultPriceTv.setText(priceNow);
                    String oldPriceStr = serverPic.getPriceOld();
                    // Without an old price the struck-through view is hidden, so only the current
                    // price shows.
                    if (TextUtils.isEmpty(oldPriceStr)) {
                        consultPriceOldTv.setVisibility(View.GONE);
                    } else {
                        consultPriceOldTv.setText(oldPriceStr + picTip);
                    }
                }
                break;
            case "2": //视频咨询
                consultTypeTv.setText("视频咨询价格");
                videoTextLl.setVisibility(View.VISIBLE);
                UserDocServe video = docCard.getConVideoServer();
                // With no video service the price text is set to an empty string rather than
                // hidden.
                String priceNow = video != null ? video.getPriceDiscount() + "元" : "";
                consultPriceTv.setText(priceNow);
                break;
            case "3": //在线续方
                consultTypeTv.setText("在线续方价格");
                reviewTextLl.setVisibility(View.VISIBLE);
                UserDocServe reviewServer = docCard.getConServer();
                if (reviewServer == null) {
                    consultPriceOldTv.setVisibility(View.GONE);
                    consultPriceTv.setVisibility(View.GONE);
                } else {
                    // This reuses the priceNow variable declared in the video branch; a switch
                    // shares one scope, and the assignment here gives it its value.
                    priceNow = reviewServer.getPriceDiscount() + "元";
                    String reviewTip = "";
                    int reviewCount = docCard.getContinuationCount();
                    if (reviewCount > 0) {
                        reviewTip = "/" + reviewCount + "条";
                    }
                    priceNow += reviewTip;
                    consultPriceTv.setText(priceNow);
                    String oldPriceStr = reviewServer.getPriceOld();
                    if (TextUtils.isEmpty(oldPriceStr)) {
                        consultPriceOldTv.setVisibility(View.GONE);
                    } else {
                        consultPriceOldTv.setText(oldPriceStr + reviewTip);
                    }
                }
                break;
        }

        //图文咨询说明
        Spanned textSpanned;
        int imgCount = docCard.getConImgeCount();
        if (imgCount > 0) {
            // Text pieces are paired with colors by index, so both arrays must have the same
            // length; blue marks the 48-hour limit and the reply count.
            String[] str = new String[]{"1.咨询", "最长48小时,", "，逾期自动结束。", "您最多可回复" + imgCount + "条", ",请尽量将您的问题一次性提出。"};
            String[] color = new String[]{"#333333", "#37A7FF", "#333333", "#37A7FF", "#333333"};
            textSpanned = SpannableUtil.buildColorText(color, str);
        } else {
            String[] str = new String[]{"1.咨询", "最长48小时,", "，逾期自动结束。"};
            String[] color = new String[]{"#333333", "#37A7FF", "#333333"};
            textSpanned = SpannableUtil.buildColorText(color, str);
        }
        textTv.setText(textSpanned);

        //视频咨询说明
        String tempTip;
        // The nurse wording is used only for type "4"; every other type gets the doctor wording.
        if (consultType.equals("4")) {
            tempTip = "1.护士会为您安排视频咨询时间，如需取消请提前联系客服申请退款。";
        } else {
            tempTip = "1.医生会为您安排视频咨询时间，如需取消请提前联系客服申请退款。";
        }
        Spanned videoTextSpanned = SpannableUtil.getColorSpan("#37A7FF", tempTip, 16, tempTip.length() - 2);
        videoTextTv.setText(videoTextSpanned);

        //续方
        if (docCard.getContinuationCount() > 0) {
            String colors[] = {"#333333", "#37A7FF", "#333333", "#37A7FF", "#333333"};
            String text[] = {" 3.咨询", "最长48小时,", "逾期自动结束。您", "最多可回复" + docCard.getContinuationCount() + "条,", "请尽量将您的问题一次性提出。"};
            Spanned spanned = SpannableUtil.buildColorText(colors, text);
            reviewTextTv.setText(spanned);
        } else {
            String colors[] = {"#333333", "#37A7FF", "#333333"};
            String text[] = {" 3.咨询", "最长48小时,", "逾期自动结束。"};
            Spanned spanned = SpannableUtil.buildColorText(colors, text);
            reviewTextTv.setText(spanned);
        }

        //平台协议
        String colors[] = {"#333333", "#37A7FF"};
        String tip1 = "我已阅读并同意";
        // The agreement name from the server is wrapped in 《》 and colored blue so that it reads as
        // the tappable link handled in onClick.
        String text[] = {tip1, "《" + agreementName + "》"};
        Spanned spanned = SpannableUtil.buildColorText(colors, text);
        hosAgreementTv.setText(spanned);
    }

    private void initViews() {
        headRl = (RelativeLayout) findViewById(R.id.doc_head_rl);
        docAvatarIv = (ImageView) findViewById(R.id.mdco_doc_iv);
        docTagTv = (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        docNameTv = (TextView) findViewById(R.id.mdoc_doc_name_tv);
        docDeptTv = (TextView) findViewById(R.id.mdoc_doc_dept_tv);
        docTitleTv = (TextView) findViewById(R.id.mdoc_doc_title_tv);
        docHosTv = (TextView) findViewById(R.id.mdoc_doc_hos_tv);

        consultTypeTv = (TextView) findViewById(R.id.consult_type_tv);
        consultPriceTv = (TextView) findViewById(R.id.consult_price_tv);
        consultPriceOldTv = (TextView) findViewById(R.id.consult_price_old_tv);
        // The old price is drawn struck through to set it apart from the discounted price.
        consultPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        hosAgreementCb = (CheckBox) findViewById(R.id.consult_hos_agreement_cb);
        hosAgreementTv = (TextView) findViewById(R.id.consult_hos_agreement_tv);

        textLl = (LinearLayout) findViewById(R.id.consult_text_ll);
        textTv = (TextView) findViewById(R.id.consult_text_tv);

        videoTextLl = (LinearLayout) findViewById(R.id.consult_video_text_ll);
        videoTextTv = (TextView) findViewById(R.id.consult_video_text_tv);

        reviewTextLl = (LinearLayout) findViewById(R.id.consult_review_text_ll);
        reviewTextTv = (TextView) findViewById(R.id.consult_review_text_tv);

        nextTv = (TextView) findViewById(R.id.next_tv);

        // The activity is its own listener for the checkbox and for both clicks; the clicks are
        // routed to the onClick(int) override below.
        hosAgreementCb.setOnCheckedChangeListener(this);
        nextTv.setOnClickListener(this);
        hosAgreementTv.setOnClickListener(this);

        // All three rule blocks start hidden, and bindDocInfo shows only the one that matches the
        // consult type.
        textLl.setVisibility(View.GONE);
        videoTextLl.setVisibility(View.GONE);
        reviewTextLl.setVisibility(View.GONE);

        // The checkbox starts unchecked, and agreed is copied from it, so the flow begins without
        // agreement.
        hosAgreementCb.setChecked(false);
        agreed = hosAgreementCb.isChecked();
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.next_tv) {
            // Without agreement a toast names the agreement and no screen is opened.
            if (!agreed) {
                ToastUtil.showToast("请您先同意《" + agreementName + "》");
                return;
            }

            // The patient data screen is looked up by name through the application object, not
            // referenced as a class.
            Class patient = application.getActivityClass("MDocConsultPatDataActivity");

            // Local types map to the codes the patient screen receives: "1" to "1", "2" to "5" and
            // "3" to "3"; any other value opens nothing.
            switch (consultType) {
                case "1":
                    ActivityLauncher.startActivity(patient, new String[]{"1", docCard.getDocId(), docCard.getDocName()});

                    break;
                case "2":
                    ActivityLauncher.startActivity(patient, new String[]{"5", docCard.getDocId(), docCard.getDocName()});
                    break;
                case "3":
                    ActivityLauncher.startActivity(patient, new String[]{"3", docCard.getDocId(), docCard.getDocName()});
                    break;
            }
            // Returning here skips super.onClick for the next button, while the agreement-text
            // branch falls through to it.
            return;

        } else if (v == R.id.consult_hos_agreement_tv) {
            // The agreement content manager is created lazily on the first tap and reused on later
            // taps.
            if (agreementManager == null) {
                agreementManager = new ConsultAgreementManager(this);
                agreementManager.setConsultAgreement();
            }
            agreementManager.request();
        }

        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
        // The color change is visual only; onClick still checks agreed itself.
        if (agreed) {
            nextTv.setBackgroundColor(0xff0893ff);
        } else {
            nextTv.setBackgroundColor(0xff999999);
        }
    }

    @Override
    public void onBack(int tag, Object obj, String error, String code) {
        switch (tag) {
            // A successful agreement-name result is cast to String, then the loading state ends
            // and the doctor info is bound, so the view contents depend on this result arriving.
            case 6200:
                agreementName = (String) obj;
                loadingSucceed();
                bindDocInfo();
                break;
            // On failure the page shows its failed-loading state, the doctor info is never bound,
            // and consultType and docCard stay null.
            case 6301:
                loadingFailed();
                ToastUtil.showToast(error);
                break;
            case 800:
                HelpDetailsRes helpDetails = (HelpDetailsRes) obj;
                // A new web object is built on each result; if the details are null it stays empty
                // and no screen opens.
                protocolWeb = new MBaseWeb();

                if (helpDetails == null) {
                    break;
                }

                //判断消息类型
                if ("URL".equals(helpDetails.newsType)) {
                    protocolWeb.url = helpDetails.sourceUrl;
                    protocolWeb.title = helpDetails.title;
                    protocolWeb.type = 1;
                } else {
                    protocolWeb.htmlCode = helpDetails.content;
                    protocolWeb.type = 2;
                    protocolWeb.title = helpDetails.title;
                }
                ActivityLauncher.startActivity(MProtocolActivity.class, protocolWeb, "2");
                break;
            case 801:
                ToastUtil.showToast(error);
                break;

        }
    }

    /**
     * 接收协议勾选状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅方法
    public void onBack(ToggleItem bean) {
        // Events aimed at other screens are ignored.
        if (!bean.isTarget(this))
            return;

        // Only label "2" changes the checkbox, and setChecked fires onCheckedChanged, which
        // updates agreed and the button color.
        if (TextUtils.equals("2", bean.label)) hosAgreementCb.setChecked(bean.selected);
    }
}
