/*
 * Shows who invited the user and a list of invite counts. onCreate sets up the adapter and calls
 * doRequest, which creates InviteCodeInfoTask once and resends it on each call. onBack passes id
 * 300 to showInviteInfo and treats every other id as a load failure. showInviteInfo hides the
 * inviter card when there is no inviter code, and adds a header item carrying the total
 * inviteCount to the front of a non-empty list. It shows the empty text when the adapter ends up
 * with no items.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import maccount.R;
import maccount.net.invite.InviteCodeInfoTask;
import maccount.net.res.invite.UserInviteCodeVo;
import maccount.ui.invite.InviteCodeAdapter;

import modulebase.ui.base.BaseActivity;

/**
 * 邀请码页面
 */
public class MAccountInviteActivity extends BaseActivity {
    private CardView inviteCardView;
    private TextView inviteMeTv;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    private InviteCodeAdapter adapter;
    private InviteCodeInfoTask inviteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_invite, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的");
        inviteCardView = (CardView) findViewById(R.id.invite_me_cardview);
        inviteMeTv = (TextView) findViewById(R.id.invite_me_tv);
        emptyTv = (TextView) findViewById(R.id.invite_empty_tv);

        recyclerView = (RecyclerView) findViewById(R.id.rc);
        adapter = new InviteCodeAdapter();
        adapter.setRecyclerView(recyclerView);
        adapter.initRecyclerView(this, 1);
        recyclerView.setAdapter(adapter);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The task is created lazily and reused, so repeated doRequest calls resend the same
        // request object.
        if (inviteRequest == null) {
            inviteRequest = new InviteCodeInfoTask(this);
        }
        inviteRequest.request();
    }

    private void showInviteInfo( UserInviteCodeVo inviteCodeVo){
        // An empty inviter code hides the whole card; otherwise the card shows the name and code
        // separated by four spaces.
        if (TextUtils.isEmpty(inviteCodeVo.userInviterCode)) {//没有填写过邀请码
            inviteCardView.setVisibility(View.GONE);
        } else {//填写过邀请码
            inviteMeTv.setText(inviteCodeVo.userInviterName + "    " + inviteCodeVo.userInviterCode);
        }
        List<UserInviteCodeVo> inviteCodeVoList=inviteCodeVo.inviteCountList;
        if (inviteCodeVoList != null && inviteCodeVoList.size() > 0) {
            // The header item carries only the total inviteCount and goes in at index 0, so three
            // entries become four items. It is skipped for an empty or missing list, so that case
            // stays empty and the empty text shows.
            UserInviteCodeVo vo = new UserInviteCodeVo();
            vo.inviteCount = inviteCodeVo.inviteCount;
            inviteCodeVoList.add(0, vo);
        }
        adapter.setData(inviteCodeVoList);
        int num = adapter.getItemCount();
        emptyTv.setVisibility(num == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBack(int id, Object result, String error, String msg) {
        switch (id){
            case 300:
                // This cast assumes the 300 result is a UserInviteCodeVo; loadingSucceed runs only
                // after the view has been filled.
                showInviteInfo((UserInviteCodeVo) result);
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(id, result, error, msg);
    }
}
