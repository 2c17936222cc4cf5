/*
 * Collects a star rating, optional tags and optional text, joins them into one comment, and
 * submits it through one of several requests chosen by consultType. Tags are loaded from the
 * dictionary at startup, and each rating change switches between showing the tag layout and
 * showing the complaint entry. Replies come back through onBack: successes post an EventBus event
 * to the listed screens and close this one, failures show the server message. The complaint entry
 * fetches its tip text once and then shows the cached text in a dialog.
 */
package brirolin.ui.activity.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.manager.consult.ComplainPresenter;
import brirolin.net.manager.consult.EvaluatePresenter;
import brirolin.net.evaluate.EvaluateTask;
import brirolin.ui.helper.HighlightUtil;
import brirolin.ui.reply.SysDictTagAdapter;
import brirolin.ui.view.CountNumImportView;

import modulebase.net.dictionary.DictionaryTask;
import modulebase.net.res.system.SysDictionary;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import modulebase.ui.win.dialog.AssistantDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文视频评价
 */
public class BriroLinEvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener{

    /**
     * Read from the intent extras arg0 to arg2 in onCreate; consultType chooses the submit request
     * in option.
     */
    private String consultId, orderId, consultType; //问诊标识,订单标识

    private RatingBar ratingBar; //用户评分录入

    private TextView ratingHint, //评分提示
            unfairView; //投诉入口

    private TagFlowLayout tagLayout;//标签的布局

    private CountNumImportView contentInput; //评价录入

    private EvaluatePresenter evaluatePresenter;

    private ComplainPresenter complainPresenter;

    private DictionaryTask dictPresenter;

    private SysDictTagAdapter tagAdapter;

    private AssistantDialog tipDialog;

    private EvaluateTask submitPresenter;

    /**
     * Rebuilt on each submit and read again by the tag-2345 reply to fill the event comment.
     */
    private StringBuilder commentBuilder; //评价生成器

    /**
     * Twice the star rating, so 3.5 stars is stored as 7.
     */
    private int ratingScore; //评分

    /**
     * Empty until the tag-6200 reply fills it; while it is empty, tapping the complaint entry
     * fetches it instead of showing the dialog.
     */
    private String tipText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brirolin_evaluate2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "评价");
        consultType = getStringExtra("arg0");
        consultId = getStringExtra("arg1");
        orderId = getStringExtra("arg2");
        initViews();

        evaluatePresenter = new EvaluatePresenter(this);
        complainPresenter = new ComplainPresenter(this);
        //加载标签数据
        loadDictionaries();
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.access_rb);
        ratingHint = (TextView) findViewById(R.id.access_tv);
        unfairView = (TextView) findViewById(R.id.unfair_tv);
        tagLayout = (TagFlowLayout) findViewById(R.id.tgl_access_item);
        contentInput = (CountNumImportView) findViewById(R.id.access_content_ed);

        unfairView.setOnClickListener(this);

        // Colours only the tail of the hint: the range runs from the length of the prefix to the
        // length of the full text, which covers the last four characters.
        HighlightUtil.setHighlightText("遇到什么问题？请向我们反馈\n点击联系客服", "#2AB6B3", "遇到什么问题？请向我们反馈\n点击".length(), "遇到什么问题？请向我们反馈\n点击联系客服".length(), unfairView);

        ratingBar.setOnRatingBarChangeListener(this);

        // The same 200-character limit is checked again in option.
        contentInput.setNumLimit(200);

        contentInput.setHintText("您可以填写具体评价（选填）");

        contentInput.setTextStyle(16, 0xff333333);

        contentInput.setCountTxt(16);
    }

    private void loadDictionaries() {
        if (dictPresenter == null) {
            dictPresenter = new DictionaryTask(this);
        }
        // Tags arrive in the tag-89843 reply, or tag 97247 on failure.
        dictPresenter.loadRatingTags();
        dictPresenter.request();
    }

    @Override
    protected void option() {
        //提交评价
        String content = contentInput.getText().toString().trim();
        // The length is measured after trimming.
        if (!TextUtils.isEmpty(content) && content.length() > 200) {
            ToastUtil.showToast("评论不能超过200字");
            return;
        }
        commentBuilder = new StringBuilder();
        // Zero means no star was selected, which blocks submission.
        ratingScore = (int) (2 * ratingBar.getRating());
        if (ratingScore == 0) {
            ToastUtil.showToast("请评分");
            return;
        } else {
            // Example: selected tags with values A and B and the text "fast" give "A,B,fast"; tags
            // with no text give "A,B"; no tags give the text alone, which may be empty.
            List<Integer> positions = new ArrayList<>(tagLayout.getSelectedList());
            if (positions.size() > 0) {
                for (int i = 0; i < positions.size(); i++) {
                    SysDictionary sysDic = tagAdapter.getItem(positions.get(i));
                    commentBuilder.append(sysDic.dicValue);
                    if (i < positions.size() - 1) {
                        commentBuilder.append(",");
                    }
                }
                commentBuilder.append(TextUtils.isEmpty(content) ? "" : "," + content);
            } else {
                commentBuilder.append(content);
            }
        }

        dialogShow();
        // "-1" goes through EvaluateTask, which also needs orderId; "0" to "3" each have their own
        // evaluate call, and any other value is passed along as the type.
        if ("-1".equals(consultType)) {
            submitPresenter = new EvaluateTask(this);
            submitPresenter.setEvaluateInfo(orderId,consultId,ratingScore + "", commentBuilder.toString());
            submitPresenter.request();
        } else if ("0".equals(consultType)) {
            evaluatePresenter.evaluateDefault(consultId, ratingScore, commentBuilder.toString());
            evaluatePresenter.execute();
        } else if ("1".equals(consultType)) {
            evaluatePresenter.evaluateType1(consultId, ratingScore, commentBuilder.toString());
            evaluatePresenter.execute();
        } else if ("2".equals(consultType)) {
            evaluatePresenter.evaluateType2(consultId, ratingScore, commentBuilder.toString());
            evaluatePresenter.execute();
        } else if ("3".equals(consultType)) {
            evaluatePresenter.evaluateType3(consultId, ratingScore, commentBuilder.toString());
            evaluatePresenter.execute();
        } else {
            evaluatePresenter.evaluateWithType(consultType, consultId, ratingScore, commentBuilder.toString());
            evaluatePresenter.execute();
        }
    }

    private void setTags(List<SysDictionary> dictionaries) {
        // Any number of tags may be selected, up to all of them.
        tagLayout.setMaxSelectCount(dictionaries.size());
        tagAdapter = new SysDictTagAdapter(dictionaries, this);
        tagLayout.setAdapter(tagAdapter);
    }

    public void showTip() {
        // Created once and reused; its content is refreshed on each call.
        if (tipDialog == null) {
            tipDialog = new AssistantDialog(this);
        }
        tipDialog.setContent(tipText);
        tipDialog.show();
    }

    @Override
    public void onBack(int tag, Object result, String resultMsg, String other) {
        dialogDismiss();
        switch (tag) {
            case 6200:
                tipText = (String) result;
                showTip();
                break;
            case 2345: {
                // Order evaluation succeeded: the score and comment from the last submit go to the
                // listed screens before this one closes.
                OrderStateEvent event = new OrderStateEvent();
                event.type = 1;
                event.score = ratingScore;
                event.comment = commentBuilder.toString();
                event.setTargets("BriroLinEvaluateActivity", "MRoomOrderActivity", "MRoomHomeActivity");
                EventBus.getDefault().post(event);
                finish();
            }
            break;
            case 2346:
                ToastUtil.showToast(resultMsg);
                break;
            case 8021: {
                //评价成功事件发送
                ConsultEvent event = new ConsultEvent();
                event.type = 6;
                event.consultId = consultId;
                event.setTargets("MDocQueryConsultMePager", "MyServiceActivity", "NursingOrderDetailsActivity",
                        "NetNurseMainActivity", "BriroLinDetailsActivity", "BriroLinDetailsVideoActivity",
                        "TeamOrdersDetailsActivity", "PresDetailsActivity");
                EventBus.getDefault().post(event);
                if ("3".equals(consultType)) {
                    //处方成功页面
                    ActivityLauncher.startActivity(PrescriptionSuccessPageActivity.class);
                }
                finish();
            }
            break;
            case 8031:
                ToastUtil.showToast(resultMsg);
                break;
            case 89843:
                setTags((List<SysDictionary>) result);
                loadingSucceed();
                break;
            case 97247:
                loadingFailed();
                break;
        }
        super.onBack(tag, result, resultMsg, other);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.unfair_tv) {
            // The first tap fetches the tip text and later taps show the cached copy; if the
            // server returns empty text, the next tap fetches again.
            if (TextUtils.isEmpty(tipText)) {
                complainPresenter.prepare();
                complainPresenter.execute();
            } else {
                showTip();
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The second bar slot shows its submit text only once a rating is set.
        if (rating > 0) {
            setBarTvText(2, "发布");
        } else {
            setBarTvText(2, "");
        }

        contentInput.setVisibility(View.VISIBLE);
        ratingHint.setVisibility(View.VISIBLE);
        ratingHint.setText(ratingToText(rating));

        // Example: 2.0 stars shows the complaint entry, hides the tags and clears any selection,
        // so a low-rated submit carries only typed text; 2.5 stars shows the tags again.
        if (rating <= 2.0f) {
            unfairView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            tagLayout.clearSelection();
        } else {
            unfairView.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将分数1.0~5.0转换成文字提示
     * @param rating float 分数
     */
    public String ratingToText(float rating) {
        String str = "";
        // The cast truncates, so 2.5 shows the text for 2, while 0 or 0.5 match no case and give
        // an empty string.
        switch ((int) rating) {
            case 1:
                str = "不满意";
                break;
            case 2:
                str = "不太满意";
                break;
            case 3:
                str = "一般";
                break;
            case 4:
                str = "比较满意";
                break;
            case 5:
                str = "满意";
                break;
        }
        return str;
    }
}
