/*
 * Shows the details of one institution and its teams. onCreate builds a list whose header holds
 * the institution fields, reads the institution id from the "arg0" extra, and asks
 * MecDetailsManager to load it. The reply arrives in onBack under code 5655, which fills the
 * header views and gives the team list to TeamAdapter. initList must run before any reply so the
 * header views exist, and readArgs must run before doRequest so the id is set. Tapping a team row
 * opens TeamDetailsActivity, and tapping the phone view dials the shown number.
 */
package dranodor.ui.activity.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.data.doc.team.TeamRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.txt.EepansionTextView;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.StringUtils;

import dranodor.R;
import dranodor.net.manager.team.MecDetailsManager;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.MechanismsRes;
import dranodor.ui.activity.family.team.TeamDetailsActivity;
import dranodor.ui.family.team.TeamAdapter;

public class MecDetailsActivity extends BaseActivity {

    private String mecId;
    private ImageView bgImage;
    private TextView nameText;
    private TextView addressText;
    private TextView signText;
    private TextView scoreText;
    private TextView telText;
    private TeamAdapter adapter;
    private EepansionTextView agencyText;
    private MecDetailsManager presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarColor();
        setBarTvText(1, "机构详情");
        setBarBack();
        // The header views and adapter are created here, before the request is sent, because
        // showMechanism writes into them.
        initList();
        readArgs();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The manager is built once and reused, and the current mecId is set on it before every
        // request.
        if (presenter == null) presenter = new MecDetailsManager(this);
        presenter.setHosId(mecId);
        presenter.request();
    }


    //设置listview
    private void initList() {
        ListView mLv = (ListView) findViewById(R.id.lv);
        // The header is added before setAdapter, which older ListView versions require.
        mLv.addHeaderView(createHeader());
        adapter = new TeamAdapter(this);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new TeamItemClickListener());

    }

    class TeamItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //第0项是头部
            if (position == 0) return;
            // Row positions count the header as 0, so the adapter index is one less; for example,
            // position 3 maps to team item 2.
            String teamId = adapter.getItem(position - 1).id;
            // The "bean" extra this screen was started with is forwarded unchanged to the team
            // screen, together with the team id.
            PatContract pat = (PatContract) getObjectExtra("bean");
            ActivityLauncher.startActivity(TeamDetailsActivity.class, pat, teamId);
        }
    }


    //创建一个头部
    private View createHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.mdoc_layout_mec_details, null);
        bgImage = (ImageView) header.findViewById(R.id.mec_bg_iv);
        nameText = (TextView) header.findViewById(R.id.mec_name_tv);
        addressText = (TextView) header.findViewById(R.id.mec_address_tv);
        signText = (TextView) header.findViewById(R.id.sign_contract_tv);
        scoreText = (TextView) header.findViewById(R.id.score_tv);
        telText = (TextView) header.findViewById(R.id.tel_tv);
        agencyText = (EepansionTextView) header.findViewById(R.id.agency_pre_etv);
        return header;
    }


    private void readArgs() {
        mecId = getStringExtra("arg0");
    }

    @Override
    public void onBack(int what, Object obj, String error, String orginal) {
        switch (what) {
            //机构详情
            case 5655:
                // Only code 5655 is handled here; every other code goes to the base class.
                showMechanism((MechanismsRes) obj);
                loadingSucceed();
                break;
            default:
                super.onBack(what, obj, error, orginal);
                break;
        }
    }


    private void showMechanism(MechanismsRes mechanism) {
        nameText.setText(mechanism.hosName);
        addressText.setText(mechanism.hosAddress);
        signText.setText(mechanism.getSignCount());
        scoreText.setText(mechanism.getServeScore());
        telText.setText(mechanism.hosPhone);
        // hosResume is converted for display and then flattened with toString, so any styling
        // spans in the result are dropped.
        CharSequence cs= StringUtils.toDisplayText(
                mechanism.hosResume);
        agencyText.setText(cs.toString());
        // This replaces the list contents, so the header fields and the team rows always come from
        // the same reply.
        adapter.setData(mechanism.teamInfoVos);
    }


    @Override
    protected void onClick(int resID) {
        if (resID == R.id.tel_tv) {
            // Dials whatever telText shows at that moment, which is hosPhone once the details have
            // loaded.
            ActivityLauncher.dial(telText.getText().toString());
        } else {
            super.onClick(resID);
        }
    }
}
