/*
 * Shows a clinic's waiting area as two lists, one for patients already in video and one for those
 * still waiting, and lets the user refresh or join a video visit. onCreate binds the views and
 * starts the list load. The loader and the video task report back through onBack, which fills both
 * lists or shows errors. Intent extras arg0, arg1 and arg4 feed the list request, arg2 feeds the
 * video request and arg3 sets the back behaviour.
 */
package mroom.ui.activity.waiting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.waiting.WaitingListLoader;
import mroom.net.res.waiting.WaitingListRes;
import mroom.net.res.waiting.WaitingsRes;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.waiting.WaitingAdapter;

import mvideo.net.video.EnterVideoTask;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 候诊区
 */
public class MRoomWaitingActivity extends BaseActivity {

    private ListView waitingList, visitingList;
    private WaitingAdapter waitingAdapter, visitingAdapter;
    private String source;
    private TextView nullViewTv, nullWaitingTv;
    /**
     * Both tasks are created on first use and then reused, so repeated clicks send again with
     * fresh parameters instead of making new tasks.
     */
    private WaitingListLoader request;
    private EnterVideoTask enterVideoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_waiting_area, true);
        barViewGone();
        // initViews must run first because it reads source from arg4, and doRequest passes source
        // to the loader.
        initViews();
        doRequest();
    }

    private void initViews() {
        source = getStringExtra("arg4");
        waitingList = (ListView) findViewById(R.id.lv);
        visitingList = (ListView) findViewById(R.id.visiting_lv);
        waitingAdapter = new WaitingAdapter(this, source);
        visitingAdapter = new WaitingAdapter(this, source, 1);
        waitingList.setAdapter(waitingAdapter);
        visitingList.setAdapter(visitingAdapter);
        findViewById(R.id.waiting_back_iv).setOnClickListener(this);
        findViewById(R.id.waiting_refresh_tv).setOnClickListener(this);
        findViewById(R.id.enter_video_cb).setOnClickListener(this);
        nullViewTv = (TextView) findViewById(R.id.null_view_tv);
        nullWaitingTv = (TextView) findViewById(R.id.null_waiting_tv);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.waiting_back_iv) {
            onBackPressed();
        } else if (id == R.id.waiting_refresh_tv) {
            doRequest();
            dialogShow();
        }

        if (id == R.id.enter_video_cb) {
            if (enterVideoRequest == null) {
                enterVideoRequest = new EnterVideoTask(this);
            }
            // arg2 is handed to enterOutpatient before the request is sent, and the loading dialog
            // stays up until onBack dismisses it.
            enterVideoRequest.enterOutpatient(getStringExtra("arg2"));
            enterVideoRequest.request();
            dialogShow();
        }
    }

    @Override
    protected void doRequest() {
        if (request == null) {
            request = new WaitingListLoader(this);
        }
        request.setParams(getStringExtra("arg0"), getStringExtra("arg1"), source);
        request.request();
    }

    @Override
    public void onBack(int type, Object object, String error, String pageTag) {
        // The dialog is dismissed for every result type, including ones no case matches.
        dialogDismiss();
        switch (type) {
            case 300:
                // This local waitingList is the result list and shadows the ListView field of the
                // same name.
                List<WaitingsRes> waitingList = ((WaitingListRes) object).list;
                showWaitings(waitingList);
                loadingSucceed();
                break;
            case 301:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            case 54564:
                VideoInfo videoInfo = (VideoInfo)object;
                if(videoInfo == null){
                    break;
                }
                // A video lookup that returns data opens the room by its roomNo and passes pageTag
                // through; a null result is ignored.
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(this,videoInfo.room.roomNo,pageTag);
                break;
            case 69777:
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(type, object, error, pageTag);
    }

    private void showWaitings(List<WaitingsRes> data) {
        // Both adapters are emptied first so a refresh replaces the rows instead of adding to the
        // last load.
        visitingAdapter.setData(null);
        waitingAdapter.setData(null);
        if (data == null || data.size() == 0) {
            nullViewTv.setVisibility(View.VISIBLE);
            visitingList.setVisibility(View.GONE);
            nullWaitingTv.setVisibility(View.VISIBLE);
            waitingList.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            // Entries whose waitingStatus is exactly INTOVIDEO go to the visiting list, and all
            // others, including a null status, go to the waiting list. With three entries, one of
            // them INTOVIDEO, visiting gets 1 row, waiting gets 2, and both lists are shown.
            if ("INTOVIDEO".equals(data.get(i).waitingStatus)) {
                visitingAdapter.addData(data.get(i));
            } else {
                waitingAdapter.addData(data.get(i));
            }
        }

        // Each list and its empty-text view are toggled separately, so one list can show its
        // placeholder while the other shows rows.
        if (visitingAdapter.getCount() == 0) {
            nullViewTv.setVisibility(View.VISIBLE);
            visitingList.setVisibility(View.GONE);
        } else {
            nullViewTv.setVisibility(View.GONE);
            visitingList.setVisibility(View.VISIBLE);
        }
        if (waitingAdapter.getCount() == 0) {
            nullWaitingTv.setVisibility(View.VISIBLE);
            waitingList.setVisibility(View.GONE);
        } else {
            nullWaitingTv.setVisibility(View.GONE);
            waitingList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When arg3 is "1", back goes to MRoomHomeActivity with clear-top instead of just closing
        // this screen.
        if ("1".equals(getStringExtra("arg3"))) {
            ActivityLauncher.startActivityClearTop(MRoomHomeActivity.class);
        } else {
            super.onBackPressed();
        }
    }
}
