/*
 * Shows schedule groups in an expandable list; the groups come from setSchemes, and this page
 * sends no request of its own. onShow moves the group whose deptid matches this page's deptId to
 * the front, then expands every group. A child tap passes a scheme to the hosting
 * HosRegisterDocActivity only when its schstate is "0"; any other state gets a toast. The cast in
 * onChildClick means the page's context must be that activity.
 */
package mhos.ui.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.adapter.SchemeExpandableAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ToastUtil;

/*
 * 预约挂号-预约挂号
 */
public class DocNumberPage extends ListBasePage implements ExpandableListView.OnChildClickListener {
    private ExpandableListView listView;
    private SchemeExpandableAdapter adapter;
    private List<GhHisSchemeVo> schemes;
    private String deptId;

    public DocNumberPage(Context context,String deptId) {
        super(context);
        // The field has no initializer, so it starts as an empty list. This lets onShow run before
        // setSchemes and still reach the hint branch.
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        this.deptId=deptId;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_pager_docs_numbers);
        listView = (ExpandableListView) findViewById(R.id.expandable_view);
        adapter = new SchemeExpandableAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
    }

    public void setSchemes(List<GhHisSchemeVo> schemes) {
        this.schemes = schemes;
        // The field holds the caller's list reference, so the reordering in onShow changes the
        // list that was passed in.
        onShow();
        adapter.setSchemeGroups(this.schemes);
        if (this.schemes != null && this.schemes.size() > 0) {
            findViewById(R.id.hint_tv).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onShow() {
        if (schemes == null || schemes.size() == 0) {
            TextView hint = (TextView) findViewById(R.id.hint_tv);
            hint.setText("\u6682\u65e0\u6392\u73ed\u4fe1\u606f");
        } else {
            //选中的科室显示在第一位
            for(int i=0,len=schemes.size();i<len;i++){
                GhHisSchemeVo scheme=schemes.get(i);
                if(TextUtils.equals(scheme.deptid,deptId)){
                    schemes.remove(i);
                    schemes.add(0,scheme);
                    break;
                }
            }
            adapter.setSchemeGroups(schemes);
            // Every group is expanded so all time slots show without a tap.
            for (int i = 0, len = adapter.getGroupCount(); i < len; i++) {
                listView.expandGroup(i);
            }
        }
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        WsScheme scheme = (WsScheme) adapter.getChild(groupPosition, childPosition);
        // Any schstate other than "0", including null, is refused. Returning true in both branches
        // marks the click as handled.
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil.showToast("\u8be5\u65f6\u6bb5\u7684\u53f7\u6e90\u4e0d\u53ef\u9884\u7ea6");
            return true;
        }
        ((HosRegisterDocActivity) context).onSchemeSelected(scheme);
        return true;
    }
}
