/*
 * A transition screen that asks to enter the consult video session for the "consultId" extra. On
 * success it passes the returned room number to T3VideoManager and closes. The task is set up with
 * enterConsult before doRequest sends it. onBack accepts only task id 54564 with a non-null
 * VideoInfo; anything else calls loadingFailed. The consult's notification is cleared on create
 * and again on success.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;

import modulebase.db.notify.ConsultNotifier;
import modulebase.ui.base.BaseActivity;
import mvideo.R;
import mvideo.net.res.video.VideoInfo;
import mvideo.net.video.EnterVideoTask;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 描述:进入视频过渡层
 */
public class MVideoInActivity extends BaseActivity {
    private EnterVideoTask enterVideoTask;

    private String consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_in, true);

        setBarTvText(1, "进入视频");
        setBarColor();
        setBarBack();
        consultId = getStringExtra("consultId");
        enterVideoTask = new EnterVideoTask(this);
        enterVideoTask.enterConsult(consultId);
        doRequest();
        T3VideoManager.getInstance(getApplication());
        ConsultNotifier.clearNotify(this, consultId);
    }

    @Override
    protected void doRequest() {
        enterVideoTask.request();
    }

    @Override
    public void onBack(int taskId, Object resultObject, String message, String url) {
        // 54564 is EnterVideoTask's success code. Every other id, including its failure code
        // 69777, is treated as a failure.
        if (taskId != 54564) loadingFailed();
        else {
            VideoInfo videoInfo = (VideoInfo) resultObject;
            if (videoInfo == null) loadingFailed();
            else {
                T3VideoManager.getInstance(getApplicationContext());
                ConsultNotifier.clearNotify(this, consultId);
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(MVideoInActivity.this,
                        videoInfo.room.roomNo, consultId);
                finish();
            }
        }

        // super.onBack runs for every outcome, after finish() in the success case.
        super.onBack(taskId, resultObject, message, url);
    }
}
