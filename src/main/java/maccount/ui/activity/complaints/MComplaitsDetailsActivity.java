/*
 * Loads one complaint or suggestion by the id passed as "arg0" and shows its fields, photos and
 * handling result. onCreate reads the id, binds the views, then requests; the reply lands in
 * onBack, which stores the ComplaintsRes and fills the views from it. The respondent and
 * occurrence-time rows start hidden and appear only for complaints. The handling block appears
 * only once the record is marked handled, and then the other texts turn gray.
 */
package maccount.ui.activity.complaints;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.utile.time.DateUtil;

import java.util.ArrayList;

import maccount.R;
import maccount.net.complaints.ComplaintsDetailsTask;
import maccount.net.res.complaints.ComplaintsRes;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.other.ToastUtil;

/**
 * 投诉举报详情
 */
public class MComplaitsDetailsActivity extends BaseActivity {

    private TextView statusText, appealTypeText, mechanismText, typeText,
            titleText, contentText,  phoneText, imageLabel,
            dealNameLabel, dealContentText, respondentText, timeText;
    private LinearLayout dealLayout, imagesContainer;
    private ComplaintsDetailsTask detailRequest;
    private String complaintId;
    private ImagesLayout imagesLayout;
    private ComplaintsRes complaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_complaits_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "详情");
        readArguments();
        bindViews();
        doRequest();
    }

    private void readArguments() {
        // Must run before doRequest, which passes this id to the task.
        complaintId = getStringExtra("arg0");
    }

    @Override
    protected void doRequest() {
        // Each call, a retry included, builds a new task with the current id instead of reusing
        // the last one.
        detailRequest = new ComplaintsDetailsTask(this);
        detailRequest.setComplaintId(complaintId);
        detailRequest.request();
    }

    private void bindViews() {
        statusText = findViewById(R.id.statue_tv);
        appealTypeText = findViewById(R.id.appeal_type_tv);
        mechanismText = findViewById(R.id.mechanism_tv);
        respondentText = findViewById(R.id.respondent_tv);
        timeText = findViewById(R.id.time_tv);
        typeText = findViewById(R.id.type_tv);
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.content_tv);
        imagesLayout = findViewById(R.id.images_view);
        phoneText = findViewById(R.id.phone_number_tv);
        imageLabel = findViewById(R.id.image_tv);
        imagesContainer = findViewById(R.id.images_ll);

        dealLayout = findViewById(R.id.dealName_ll);
        dealNameLabel = findViewById(R.id.dealName_tv);
        dealContentText = findViewById(R.id.dealName_content_tv);

        // Hidden by default so a suggestion never shows these rows; fillViews reveals them only
        // for complaints.
        respondentText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
    }

    @Override
    public void onBack(int what, Object object, String msg, String tag) {
        switch (what) {
            case 300: {
                complaint = (ComplaintsRes) object;
                fillViews();
                // The views are filled before the loading state is marked successful; on a failed
                // reply they keep their layout defaults.
                loadingSucceed();
                break;
            }
            case 301: {
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            }
        }
        super.onBack(what, object, msg, tag);
    }

    private void fillViews() {
        // The label prefix comes from getAppealType(), while the complaint check below compares
        // the raw appealType field with "COMPLAINT".
        String type = complaint.getAppealType();
        statusText.setText(complaint.getStatus());
        statusText.setTextColor(complaint.getStatusTextColor(this));
        appealTypeText.setText("诉求类型：" + complaint.getAppealType());
        mechanismText.setText("所选机构：" + complaint.hosName);
        typeText.setText( type + "类型：" + complaint.suggestType);
        titleText.setText( type + "标题：" + complaint.getSuggestTitle());
        contentText.setText( type + "内容：" + complaint.suggestContent);
        phoneText.setText(type + "人电话：" + complaint.complainterMobile);
        if (TextUtils.equals(complaint.appealType, "COMPLAINT")) {
            respondentText.setText("被投诉人：" +complaint.complaintName);
            // happenTime goes through DateUtil.format with DATE_FORMAT before being shown after
            // its label.
            String time = DateUtil.format(complaint.happenTime, DateUtil.DATE_FORMAT);
            timeText.setText("问题发生时间："+time);
            respondentText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
        }
        // With no attachments the whole image block is hidden; otherwise each attachment adds its
        // attaFileUrl, in list order, to the images layout.
        if (complaint.attas == null || complaint.attas.size() == 0) {
            imagesContainer.setVisibility(View.GONE);
        } else {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < complaint.attas.size(); i++) {
                images.add(complaint.attas.get(i).attaFileUrl);
            }
            imagesLayout.setImages(this, images);
        }

        // For a handled record the handler and result are filled and every other text, including
        // the image label, switches to color99; otherwise the handling block is hidden and the
        // texts keep their layout colors.
        if (complaint.dealStatus) {
            dealNameLabel.setText("处置人：" + complaint.dealName);
            dealContentText.setText("处置结果：" + complaint.dealContent);
            int color99 = ContextCompat.getColor(this, R.color.color99);
            appealTypeText.setTextColor(color99);
            mechanismText.setTextColor(color99);
            typeText.setTextColor(color99);
            titleText.setTextColor(color99);
            contentText.setTextColor(color99);
            phoneText.setTextColor(color99);
            respondentText.setTextColor(color99);
            timeText.setTextColor(color99);
            imageLabel.setTextColor(color99);
        } else {
            dealLayout.setVisibility(View.GONE);
        }


    }
}
