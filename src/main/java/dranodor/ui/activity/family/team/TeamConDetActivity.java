/*
 * Shows the service details of one signed family-doctor contract. The contract passed in as the
 * "bean" extra supplies the id for a detail request. The reply fills a header (team card, phone,
 * signing period, consultations) above a list of the contract's service items. Taps on the header
 * and on list items open other screens, but while the reply marks the contract overdue, several of
 * them open an expired-contract dialog instead. The reply handler stores the overdue flag, team id
 * and team name in fields that the click handlers read later, and an event-bus message of type 5
 * aimed at this screen repeats the request.
 */
package dranodor.ui.activity.family.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.time.DateUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.data.doc.team.TeamServeRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamContractDetail;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.team.TeamContDetRes;
import dranodor.ui.activity.evaluates.DocEvaluatesActivity;
import dranodor.ui.activity.family.MechanismsActivity;
import dranodor.ui.family.team.TeamConsultAdapter;
import dranodor.ui.family.team.TeamServiceAdapter;
import dranodor.ui.model.form.FormItem;
import dranodor.ui.share2.SignExpiredDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：医生团队详情-服务详情
 */
public class TeamConDetActivity extends BaseActivity {

    private ImageView avatarIv;
    private TextView nameTv, hosNameTv, evalTv, telTv, signTimeTv, consultTeamTv;
    private TextView consultTxtTv, lookEvlTv, allServiceTv, allConsultTv;
    private RecyclerView consultRv;
    private FrameLayout detailsFl;
    private View line1;

    private RecyclerView initViews;
    private TeamConsultAdapter consultAdapter;
    private TeamServiceAdapter serveAdapter;

    /**
     * Created on the first request and reused, so a reload triggered by the event bus sends the
     * same manager again with the same compat id.
     */
    private TeamContractDetail contDetManager;
    private String compatId, teamId, teamName;
    private PatContract patContract;
    private SignExpiredDialog serviceDialog;
    /**
     * Set from each detail reply and false before the first one, so clicks made before any reply
     * take the normal path.
     */
    private boolean overdue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarColor();
        setBarTvText(1, "家医服务");
        setBarBack();
        // readExtras must run before doRequest, because the request needs the compatId taken from
        // the extra.
        readExtras();
        initRecycler();
        doRequest();
        // Registered after the first request is sent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        if (contDetManager == null) {
            contDetManager = new TeamContractDetail(this);
        }
        contDetManager.setCompatId(compatId);
        contDetManager.request();
    }

    private void readExtras() {
        patContract = (PatContract) getObjectExtra("bean");
        // The "bean" extra is required here: compatId comes from it, and the consult click later
        // reads the patient fields and team info from the same object.
        compatId = patContract.compatId;
    }

    private void initRecycler() {
        initViews = findViewById(R.id.rc);
        initViews.setLayoutManager(new LinearLayoutManager(this));
        serveAdapter = new TeamServiceAdapter();
        serveAdapter.setListener(new ServeItemClickListener());
        // The team card, signing period and consultations are added as the adapter's header view,
        // so they scroll together with the service rows.
        serveAdapter.addHeaderView(createHeaderView());
        initViews.setAdapter(serveAdapter);
    }

    private View createHeaderView() {
        // Inflated with no parent, and its child views are kept in fields so that showDetails can
        // fill them when the reply arrives.
        View headerView = LayoutInflater.from(this).inflate(R.layout.mdoc_layout_family_doc_service, null);
        avatarIv = headerView.findViewById(R.id.team_avatar_iv);
        nameTv = headerView.findViewById(R.id.team_name_tv);
        hosNameTv = headerView.findViewById(R.id.team_hos_name_tv);
        evalTv = headerView.findViewById(R.id.team_eval_tv);
        telTv = headerView.findViewById(R.id.team_tel_tv);
        line1 = headerView.findViewById(R.id.view_line1);
        signTimeTv = headerView.findViewById(R.id.sign_time_tv);
        consultTeamTv = headerView.findViewById(R.id.consult_team_tv);
        lookEvlTv = headerView.findViewById(R.id.look_evl_tv);
        allServiceTv = headerView.findViewById(R.id.all_service_tv);
        detailsFl = headerView.findViewById(R.id.team_details_fl);

        consultTxtTv = headerView.findViewById(R.id.consult_txt_tv);
        allConsultTv = headerView.findViewById(R.id.all_consult_tv);
        consultRv = headerView.findViewById(R.id.consult_rv);

        consultRv.setLayoutManager(new LinearLayoutManager(this));
        consultAdapter = new TeamConsultAdapter(this);
        consultAdapter.setCompact(true);
        consultRv.setAdapter(consultAdapter);

        // All six clickable header views route to this activity, whose onClick(int) dispatches on
        // the view id.
        detailsFl.setOnClickListener(this);
        allConsultTv.setOnClickListener(this);
        lookEvlTv.setOnClickListener(this);
        telTv.setOnClickListener(this);
        allServiceTv.setOnClickListener(this);
        consultTeamTv.setOnClickListener(this);

        return headerView;
    }

    @Override
    public void onBack(int requestCode, Object result, String code, String destroy) {
        // 7789 is the failure reply, whose code text is shown as a toast, and 7788 carries a
        // TeamContDetRes. Any other code goes straight to the base class, which is called in every
        // case.
        switch (requestCode) {
            case 7789:
                ToastUtil.showToast(code);
                loadingFailed();
                break;
            case 7788:
                showDetails((TeamContDetRes) result);
                loadingSucceed();
                break;
        }
        super.onBack(requestCode, result, code, destroy);
    }

    @SuppressLint("SetTextI18n")
    private void showDetails(TeamContDetRes res) {
        TeamDetailsRes teamInfo = res.teamInfo;
        // buildServeList turns a missing details list into an empty one, so the adapter is never
        // given null.
        serveAdapter.setData(buildServeList(res));

        //相关信息
        teamId = teamInfo.id;
        // teamId and teamName are set only here, so the evaluation and team-detail clicks pass
        // null until the first reply arrives.
        teamName = teamInfo.teamName;
        ImageLoader.loadWithPlaceholder(this, teamInfo.teamAvatar, GenderAvatarUtil.getDefaultDocTeamPicResId(), avatarIv);
        nameTv.setText(teamInfo.teamName);
        hosNameTv.setText(teamInfo.hosName);
        evalTv.setText(teamInfo.getScore());

        //电话
        telTv.setText(teamInfo.teamPhone);

        //签约时间
        String start = DateUtil.formatDate(res.contractTime, DateUtil.DATE_FORMAT);
        String end = DateUtil.formatDate(res.endTime, DateUtil.DATE_FORMAT);
        // Both dates use the same DateUtil format and are joined with "至", giving text of the form
        // "<start>至<end>".
        signTimeTv.setText(start + "至" + end);

        overdue = res.overdue;
        // An overdue contract greys out the team-consult entry but leaves it clickable; its click
        // then opens the expired dialog.
        consultTeamTv.setTextColor(ContextCompat.getColor(this,
                overdue ? R.color.color99 : R.color.mbaseHomophony1));

        //咨询
        if (res.consultInfoDTO != null) {
            // With consultation data, the compact consult list and its "all" link replace the
            // team-consult entry; without it, only the entry shows, so exactly one of the two is
            // visible.
            consultAdapter.setConsultInfo(res.consultInfoDTO);
            consultTeamTv.setVisibility(View.GONE);
            consultTxtTv.setVisibility(View.VISIBLE);
            allConsultTv.setVisibility(View.VISIBLE);
            consultRv.setVisibility(View.VISIBLE);
        } else {
            consultTxtTv.setVisibility(View.GONE);
            allConsultTv.setVisibility(View.GONE);
            consultRv.setVisibility(View.GONE);
            consultTeamTv.setVisibility(View.VISIBLE);
        }

    }

    private List<TeamServeRes> buildServeList(TeamContDetRes res) {
        if (res.details == null) {
            // The empty list is also written back into res.details, so later reads of the same
            // reply see a list too.
            return res.details = new ArrayList<>();
        }
        return res.details;
    }

    /**
     * Handles the apply action of a service row. The checks run in order: an overdue contract
     * shows the dialog even when uses remain, then a remaining count of zero shows a toast, and
     * only after both does it open the apply screen.
     */
    private class ServeItemClickListener implements TeamServiceAdapter.OnApplyListener {

        @Override
        public void onApply(TeamServeRes item) {
            if (overdue) {
                showOptionDialog();
                return;
            }

            if (item.canUsedCount == 0) {
                // For serveTime "MONTH" the toast says this month's uses are gone; any other
                // value, including null, gets the general used-up message.
                ToastUtil.showToast(TextUtils.equals("MONTH", item.serveTime) ? "抱歉您本月次数已用完" : "抱歉您的次数已用完");
                return;
            }

            // Passes the compat id, the service item id and the service way as a string array;
            // item.serveInfo must be non-null here.
            ActivityLauncher.startActivity(TeamApplyServiceActivity.class, new String[]{
                    compatId, item.id, item.serveInfo.serveWay});
        }

    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.team_tel_tv) {
            // Dials whatever text the phone view shows: teamPhone after a reply, or the layout's
            // own text before one.
            ActivityLauncher.dial(telTv.getText().toString());
            return;
        }
        if (v == R.id.consult_team_tv) {
            // 发起团队咨询，标记过期就弹窗
            if (overdue) {
                showOptionDialog();
            } else {
                // The consult patient is built from the contract extra rather than the reply, and
                // the team id and name also come from the extra's teamInfo. The target activity is
                // looked up by name through the application and gets "4" as a fixed argument.
                TeamDetailsRes teamInfo = patContract.teamInfo;
                IllPatRes pat = new IllPatRes();
                pat.commpatName = patContract.contractName;
                pat.commpatGender = patContract.contractGender;
                pat.commpatAge = patContract.contractAge;
                pat.commpatMobile = patContract.contractMobile;
                pat.commpatIdcard = patContract.contractIdcard;
                ActivityLauncher.startActivity(application.getActivityClass("MDocConsultPatDataActivity"), pat, "4", teamInfo.id, teamInfo.teamName);
            }
            return;
        }
        if (v == R.id.look_evl_tv) {
            ActivityLauncher.startActivity(DocEvaluatesActivity.class, new String[]{teamId, "2"});
            return;
        }
        if (v == R.id.all_service_tv) {
            ActivityLauncher.startActivityClearTop(TeamOrdersActivity.class, patContract);
            return;
        }
        if (v == R.id.all_consult_tv) {
            ActivityLauncher.startActivity(TeamConsultActivity.class);
            return;
        }
        if (v == R.id.team_details_fl) {
            // Unlike the dialog's view-details choice, this launch adds a trailing "1";
            // TeamDetailsActivity treats the presence of its arg1 extra as read-only mode.
            ActivityLauncher.startActivity(TeamDetailsActivity.class, patContract, teamId, "1");
            return;
        }
        super.onClick(v);
    }

    private void showOptionDialog() {
        // Built once and reused; its listener reads patContract and teamId when a choice is made,
        // so it uses the latest reply's team id.
        if (serviceDialog == null) {
            serviceDialog = new SignExpiredDialog(this);
            serviceDialog.setBackListener(new OptionSelectListener());
        }
        serviceDialog.show();
    }

    private class OptionSelectListener implements SignExpiredDialog.SignChoiceListener {
        @Override
        public void onChoice(int tag) {
            // 查看详情
            if (tag == 1) {
                // Tag 1 opens team details without the trailing argument that the header tap
                // passes, tag 2 opens MechanismsActivity with the contract, and any other tag does
                // nothing.
                ActivityLauncher.startActivity(TeamDetailsActivity.class, patContract, teamId);
            }
            if (tag == 2) {
                ActivityLauncher.startActivity(MechanismsActivity.class, patContract);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FormItem item) {
        // Events not addressed to this class are ignored, and among those addressed here only type
        // 5 triggers a reload.
        if (!item.isTarget(getClass().getName())) {
            return;
        }
        if (item.type == 5) {
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
