/*
 * Collects photos and a remark, whose length is shown against 100, for a photo-based renewal
 * request, then hands them on to ApplyOuterCourtActivity. The image-pick base class does the
 * picking and uploading, and the upload callbacks here record each image's server id and url
 * against its key. On the next button, at least one picked image is required. A sticky
 * IllPatientEvent is then posted, carrying the image ids, the patient and a title from the extras,
 * and ApplyOuterCourtActivity is started with the local image paths and the remark text.
 */
package evnelia.ui.activity.apply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import evnelia.R;
import evnelia.ui.event.IllPatientEvent;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public class OuterCourtActivity extends ImagePickActivity {

    private EditText etRemarks;
    private CommonButton cbNext;
    private TextView tvRemarksNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_outer_court);
        initViews();
        initImagesView(false);

        setBarBack();
        setBarTvText(1, "拍照续方");
    }

    private void initViews() {
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        tvRemarksNumber = (TextView) findViewById(R.id.tvRemarksNumber);
        cbNext = (CommonButton) findViewById(R.id.cbNext);
        cbNext.setOnClickListener(this);

        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable etContent) {
                // The counter shows the current length over 100; for example, 12 typed characters
                // give "12/100". The text itself is not cut here.
                tvRemarksNumber.setText((etContent.length()) + "/100");
            }
        });

    }

    @Override
    protected void onUploadFinished(FileUploadTask task) {
        task.setConsultInfoImageDefault();
    }

    @Override
    protected void onUploadSuccess(AttaRes attachment, String key) {
        // The uploaded image keeps its server id, which collectImageIds hands on; a failed upload
        // keeps none.
        if (attachment == null) {
            updateImage(key, "", "");
        } else {
            updateImage(key, attachment.id, attachment.getUrl());
        }
    }

    @Override
    protected void onClick(int id) {
        // super.onClick gets every click id before the next button is checked, so the base class's
        // own views still respond.
        super.onClick(id);
        if (id == R.id.cbNext) {
            // The check counts picked image paths, not finished uploads.
            if (getImagePaths().size() == 0) {
                ToastUtil.showToast("请选择图片上传");
                return;
            }
            IllPatientEvent event = new IllPatientEvent();
            event.labels = collectImageIds();
            // The patient and title come from this screen's own extras and are passed on inside
            // the event, not as launch arguments.
            event.patRes = (IllPatRes) getObjectExtra("bean");
            event.title = getStringExtra("arg0");
            event.setTargets(new Class[]{ApplyOuterCourtActivity.class});
            // The event is posted sticky before the next activity starts, so EventBus keeps it and
            // can deliver it once ApplyOuterCourtActivity registers; setTargets names that class
            // as the receiver.
            EventBus.getDefault().postSticky(event);
            // The launch passes the local paths and the remark, while the server ids travel in the
            // event's labels.
            ActivityLauncher.startActivity(ApplyOuterCourtActivity.class, getImagePaths(), etRemarks.getText().toString());
        }
    }

}
