/*
 * Displays one article in a web view, with the author's card and a follow button above it and a
 * share action in the title bar. onCreate resolves the article id from the launch extras and
 * requests the details. When they arrive, onBack binds the doctor card and then chooses how to
 * load the article by its type. Following and unfollowing go through DocFollowManager, whose
 * result flips the stored follow state, updates the button and posts EventBus events to the follow
 * list and doctor card screens. The share popup builds a title, subtitle and link from the loaded
 * article.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.net.config.AppUrls;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.view.web.WebViewFly;
import modulebase.ui.win.popup.SharePopup;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ShareUtil;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.time.DateUtil;

import dranodor.R;
import dranodor.cache.DocCacheManager;
import dranodor.net.manager.article.ArticleDetailManager;
import dranodor.net.manager.doc2.DocFollowManager;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.model.StatusItem;
import dranodor.ui.page.mine.FollowDocPage;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情的展示页面
 */
public class MDocArtDetailActivity extends WebViewActivity {
    ImageView avatarIv;
    TextView docNameTv, docTitleTv, docHosTv, docDeptTv, artTitleTv, artRecommendTv, artTimeTv, readNumTv;
    LinearLayout artBarLl, contentLt;
    /**
     * Holds the loaded article and its doctor; it is null until the detail response, which is why
     * follow and share return early before then.
     */
    DocArticleRes articleRes;
    private ArticleDetailManager articleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_detail, true);

        setBarTvText(1, "文章详情");
        setBarColor();
        setBarBack();
        setBarTvText(2, -16215041, "分享");

        documentInjection();

        // The header bar stays hidden until an "APP" type article is bound; it is handed to the
        // web view as its head view.
        artBarLl.setVisibility(View.GONE);
        WebViewFly webView = (WebViewFly) findViewById(R.id.webview);
        webView.setWebViewHead(artBarLl);
        setWebView(webView);

        DocArticleRes bean = (DocArticleRes) getObjectExtra("bean");
        String id = getStringExtra("arg0");
        // An explicit "arg0" id wins; the passed bean's article id is used only when the launch
        // carried no id.
        if (bean != null && TextUtils.isEmpty(id)) {
            id = bean.docArticle.id;
        }
        articleManager = new ArticleDetailManager(this);
        articleManager.setArticleId(id, true);
        doRequest();
    }

    @Override
    protected void doRequest() {
        articleManager.request();
    }

    /**
     * Created on the first follow tap rather than in onCreate.
     */
    private DocFollowManager followManager;

    private void bindDoctor() {
        DocRes docRes = articleRes.getDoc();
        // While the avatar image loads, a placeholder chosen by the doctor's gender is shown.
        ImageLoader.loadWithPlaceholder(this, docRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender), avatarIv);
        docNameTv.setText(docRes.docName);
        docTitleTv.setText(docRes.docTitle);
        docHosTv.setText(docRes.hosName);
        docDeptTv.setText(docRes.deptName);
        // The label reflects the follow flag carried in the article response.
        refreshFollowText();
    }

    /*中间部分*/
    /*显示 标题 来源 浏览量 文章*/
    private TextView focusTv;

    private void documentInjection() {
        avatarIv = (ImageView) findViewById(R.id.doc_avter_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docTitleTv = (TextView) findViewById(R.id.doc_title_tv);
        docHosTv = (TextView) findViewById(R.id.doc_hos_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);

        contentLt = (LinearLayout) findViewById(R.id.content_lt);
        artBarLl = (LinearLayout) findViewById(R.id.art_bar_ll);
        artTitleTv = (TextView) findViewById(R.id.art_title_tv);
        artRecommendTv = (TextView) findViewById(R.id.art_recommand_tv);
        artTimeTv = (TextView) findViewById(R.id.art_time_tv);
        readNumTv = (TextView) findViewById(R.id.read_num_tv);

        focusTv = (TextView) findViewById(R.id.doc_focus_tv);
        focusTv.setOnClickListener(this);
    }

    private void bindArticle() {
        if (articleRes == null || articleRes.docArticle == null) {
            return;
        }
        DocArticle docArticle = articleRes.docArticle;
        String articleType = docArticle.articleType;
        String articleContent = articleRes.articleContent;

        // A null type becomes "" so the switch cannot throw; a type matching no case loads nothing
        // and leaves the header hidden.
        switch (articleType == null ? "" : articleType) {
            case "HTML": //本地图文
                artBarLl.setVisibility(View.GONE);
                // Local articles are served from the app's article URL with the article id
                // appended, without the native header.
                loadUrl(AppUrls.getArticleUrl() + docArticle.id);
                break;
            case "URL"://网页
                // For web articles, articleContent is the page address itself.
                loadUrl(articleContent);
                artBarLl.setVisibility(View.GONE);
                break;
            case "APP"://APP 文章，显示文章头部信息

                artTitleTv.setText(docArticle.title);
                artRecommendTv.setVisibility(docArticle.isGrade ? View.VISIBLE : View.GONE);
                // Only month and day are shown, using the "MM-dd" pattern.
                artTimeTv.setText(DateUtil.formatDate(docArticle.getTime(), "MM-dd"));
                readNumTv.setText(docArticle.readTimes + "阅读");


                String url = AppUrls.getArticleUrl() + docArticle.id;
                // Only this type shows the native header with title, recommend badge, date and
                // read count above the page.
                artBarLl.setVisibility(View.VISIBLE);
                loadUrl(url);
                break;


        }
    }

    /*响应*/

    @Override
    public void onBack(int id, Object result, String bCode, String content) {
        // Closes the dialog that toggleFollow opens before its request.
        dialogDismiss();
        switch (id) {
            case 800:
                // The follow result arrives as the last argument: "true" means the doctor is now
                // followed, and any other text counts as unfollowed.
                boolean isFollow = "true".equals(content);
                articleRes.setFollow(isFollow);
                refreshFollowText();

                DocRes docRes = articleRes.getDoc();
                // Tells FollowDocPage and MDocCardActivity about the change: name carries the
                // doctor id, and status is 1 for followed and 2 for unfollowed.
                StatusItem item = new StatusItem();
                item.setTargets(FollowDocPage.class, MDocCardActivity.class);
                item.name = docRes.id;
                item.status = isFollow ? 1 : 2;
                EventBus.getDefault().post(item);

                // An unfollowed doctor is removed from DocCacheManager; a new follow instead posts
                // a RefreshEvent to FollowDocPage.
                if (!isFollow) {
                    DocCacheManager.removeDoc(docRes.id);
                } else {
                    RefreshEvent event = new RefreshEvent();
                    event.type = -1;
                    event.setTargets(FollowDocPage.class);
                    EventBus.getDefault().post(event);
                }

                break;
            case 300:
                articleRes = (DocArticleRes) result;
                // The doctor card is bound before the article, so the follow label is set even
                // when the article type matches no case.
                bindDoctor();
                bindArticle();

                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        // The follow text is not passed on; super always receives an empty string here.
        super.onBack(id, result, bCode, "");
    }

    /*点击右 按钮 分享*/
    private SharePopup popup;

    @Override
    protected void option() {
        if (popup == null) {
            popup = new SharePopup(this);
            // The share options the user picks come back to onPopupBack.
            popup.setCallback(this);
        }
        popup.showCenter(Gravity.BOTTOM);
    }

    @Override
    protected void onClick(int v) {
        // Any click while logged out opens the login screen with a toast instead of acting.
        if (!isLogin) {
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            ToastUtil.showToast("请登录");
        } else {
            if (v == R.id.doc_focus_tv) {
                toggleFollow();
            }
        }
    }

    private void toggleFollow() {
        if (followManager == null) {
            followManager = new DocFollowManager(this);
        }
        if (articleRes == null) {
            return;
        }
        DocRes docRes = articleRes.getDoc();
        // The stored flag decides the direction: a followed doctor is unfollowed and an unfollowed
        // one followed; the flag itself only changes when the 800 response arrives.
        boolean isFollow = articleRes.isFollow();
        if (isFollow) {
            followManager.unfollowDoc(docRes.id);
        } else {
            followManager.followDoc(docRes.id);
        }
        dialogShow();
        followManager.request();
    }


    //刷新关注状态
    private void refreshFollowText(){
        boolean isFollow = articleRes.isFollow();
        String text = isFollow ? "取消" : "+关注";
        focusTv.setText(text);
    }

    @Override
    public void onPopupBack(int id, int position, Object result) {
        if (articleRes == null) {
            return;
        }
        // Position 1 shares to a friend and position 2 to moments; both use the same link and text
        // rules.
        switch (position) {
            case 1:
                // The link always points at the app's article page, even for "URL" type articles.
                String url = AppUrls.getArticleUrl() + articleRes.docArticle.id;
                String midContent = articleRes.docArticle.remark;
                // Web articles use the fixed label "[网页文章]" instead of their remark.
                if ("URL".equals(articleRes.docArticle.articleType)) {
                    midContent = "[网页文章]";
                }
                // Text longer than 30 characters is cut to its first 30; a 45-character remark,
                // for example, keeps characters 0 through 29.
                if (!TextUtils.isEmpty(midContent) && midContent.length() > 30) {
                    midContent = midContent.substring(0, 30);
                }
                DocRes docRes = articleRes.getDoc();
                // With no remark, the subtitle falls back to "听听" + hospital + " " + doctor name +
                // " 怎么说".
                String subtitle = TextUtils.isEmpty(midContent) ? "听听" + docRes.hosName + " " + docRes.docName + " 怎么说" : midContent;
                ShareUtil.getInstance().shareToFriend(this, articleRes.docArticle.title, subtitle, url, docRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender));
                break;
            case 2:
                // Same subtitle rules as position 1; only the share target differs.
                String url2 = AppUrls.getArticleUrl() + articleRes.docArticle.id;
                String content = articleRes.docArticle.remark;
                if ("URL".equals(articleRes.docArticle.articleType)) {
                    content = "[网页文章]";
                }
                if (!TextUtils.isEmpty(content) && content.length() > 30) {
                    content = content.substring(0, 30);
                }
                DocRes docRes2 = articleRes.getDoc();
                String subtitle2 = TextUtils.isEmpty(content) ? "听听" + docRes2.hosName + " " + docRes2.docName + " 怎么说" : content;
                ShareUtil.getInstance().shareToMoments(this, articleRes.docArticle.title, subtitle2, url2, docRes2.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes2.docGender));
                break;
        }

    }
}
