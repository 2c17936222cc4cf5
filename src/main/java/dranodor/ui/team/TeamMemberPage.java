/*
 * Lists a team's members in a non-scrolling list and opens a doctor card screen for the tapped
 * member.
 */
package dranodor.ui.team;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import modulebase.data.doc.team.TeamMemberRes;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.NoScrollViewListView;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.family.TeamMemberAdapter;

public class TeamMemberPage extends ListBasePage implements AdapterView.OnItemClickListener {

    private List<TeamMemberRes> memberList;

    public TeamMemberPage(Context context, List<TeamMemberRes> memberList) {
        super(context);
        this.memberList = memberList;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_team_member);
        initListView();
    }

    private void initListView() {
        NoScrollViewListView mListView = (NoScrollViewListView) findViewById(R.id.member_lv);
        TeamMemberAdapter adapter = new TeamMemberAdapter(context);
        adapter.setData(memberList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes memberList directly, which works because the adapter was given this
        // same list in initListView. The member's docId travels as the single element of a String
        // array.
        ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{memberList.get(position).docId});
    }


}
