/*
 * Lists health-check reports (Health). Each row is a header plus a nested HealthChildAdapter that
 * shows the report's childs only while the report is expanded. Clicking a report header flips
 * isExpansion and redraws every row. When a nested group header expands, the nested adapter calls
 * filter with that group's tag. filter rebuilds each report's childs so that matching groups keep
 * their rows and other groups shrink to collapsed headers. After 500 ms, the outer list is
 * scrolled to the first report with a match while the host activity's dialog is showing. context
 * must be a ModuleBaseActivity for both the dialog calls and the scroll handler.
 */
package mhos.ui.medical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.view.text.TextViewHelper;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.bean.Health;
import mhos.ui.bean.HealthItem;
import modulebase.ui.activity.ModuleBaseActivity;

/**
 * 体检结果数据
 */
public class HealthListAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter {

    private Context context;
    private RecyclerView recyclerView;
    private HealthChildAdapter childAdapter;
    /**
     * filterItems sets this to the filtered index of the last matching row it keeps. It stays -1
     * when nothing has matched since the reset in filter, so filter also reads it as a "something
     * matched" flag.
     */
    private int expandedPosition = -1;
    /**
     * This holds the outer index of the first report in which a match was found, which is the
     * target of the delayed scroll.
     */
    private int scrollPosition = -1;
    /**
     * The handler is created with no looper argument, so it binds to the thread that constructs
     * this adapter.
     */
    private ScrollHandler scrollHandler = new ScrollHandler();

    public HealthListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    protected com.list.library.adapter.recycler.BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(com.list.library.adapter.recycler.BaseHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    protected GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_all, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    /**
     * Besides binding the header, this rebinds the nested list, so every notifyDataSetChanged also
     * refreshes the children of each report.
     */
    protected void bindGroup(GroupViewHolder holder, int position) {
        Health health = (Health) list.get(position);
        holder.groupNameText.setText(health.tjName);
        String tagName = health.isExpansion ? "收起" : "查看";
        int resId = health.isExpansion ? R.drawable.medical_expansion : R.drawable.medical_close;
        holder.groupLayout.setOnClickListener(new ChildClickListener(position));
        // The state text shows "收起" with the expanded icon or "查看" with the closed icon, chosen by
        // isExpansion.
        TextViewHelper.setTextDrawable(context, holder.groupStateText, resId, tagName, 2);
        holder.bindChildren(health);
        // The hint is shown above the first report only.
        holder.hintText.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int childPosition) {
        Health health = (Health) list.get(groupPosition);
        // Only clicks on the report header flip the flag. The full redraw then lets bindChildren
        // show or clear that report's childs.
        if (view.getId() == R.id.group_rl) {
            health.isExpansion = !health.isExpansion;
            notifyDataSetChanged();
        }
    }

    /**
     * 过滤
     */
    public void filter(HealthChildAdapter childHos, String strType) {
        ((ModuleBaseActivity) context).dialogShow();
        // Both markers are reset before the scan so a previous filter's match cannot trigger a
        // scroll.
        expandedPosition = -1;
        scrollPosition = -1;
        childAdapter = childHos;
        for (int i = 0; i < list.size(); i++) {
            Health health = (Health) list.get(i);
            // Each report's childs is replaced by the filtered list, so a later filter works on
            // this already reduced list. Collapsed headers still carry their original childs, so
            // they can be expanded again.
            ArrayList<HealthItem> arrayList = filterItems(strType, health.childs);
            health.childs = arrayList;
            // Once any report has produced a match, the first such index is kept. For example, if
            // report 0 has no match and reports 1 and 2 do, scrollPosition becomes 1.
            if (expandedPosition != -1 && scrollPosition == -1) {
                //滚动定位
                scrollPosition = i;
            }
        }
        notifyDataSetChanged();
        // With no match anywhere, the dialog is dismissed right away and no scroll is scheduled.
        if (expandedPosition == -1) {
            ((ModuleBaseActivity) context).dialogDismiss();
            return;
        }

        // Message 1 is handled by ScrollHandler, which scrolls and then dismisses the dialog shown
        // at the start of filter.
        scrollHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 过滤数据
     */
    private ArrayList<HealthItem> filterItems(String strType, ArrayList<HealthItem> list) {
        // Walks the flat rows in order; strType must not be null. A group row whose tag equals
        // strType is kept as it is, together with the following rows of its groupId. Any other
        // group row is replaced by a collapsed copy, and its rows are dropped. For example, [G1
        // tagged A, c, c, G2 tagged B, c] filtered by "A" becomes [G1, c, c, G2 collapsed], and
        // expandedPosition becomes 0.
        ArrayList<HealthItem> filterItems = new ArrayList<>();
        boolean isFilter = false;
        int groupId = 0;
        for (int position = 0; position < list.size(); position++) {
            HealthItem filterItem = list.get(position);
            if (isFilter && groupId == filterItem.groupId && !filterItem.isGroup) {
                //过滤成功后，相关子类添加
                filterItems.add(filterItem);
                continue;
            }
            //再判断 分组数据
            if (filterItem.isGroup) {
                // isFilter changes only on group rows. Non-group rows inherit the decision made
                // for the last group row before them.
                isFilter = strType.equals(filterItem.itemGroupTag);
            }
            if (isFilter) {
                //用于所属父类暂时分组id
                groupId = filterItem.groupId;
                filterItems.add(filterItem);
                //第一次展开父类定位使用
                expandedPosition = filterItems.size() - 1;
            } else if (filterItem.isGroup) {
                // A new item is built so the original group's isExpansion is left untouched. The
                // childs list is shared with the original, not copied.
                HealthItem groupItem = new HealthItem();
                groupItem.itemGroupTag = filterItem.itemGroupTag;
                groupItem.groupId = filterItem.groupId;
                groupItem.isGroup = filterItem.isGroup;
                groupItem.itemGroupName = filterItem.itemGroupName;
                groupItem.itemDataType = filterItem.itemDataType;
                groupItem.childs = filterItem.childs;
                groupItem.isExpansion = false;
                //未过滤且 分组数据 需要添加分组 （可展开收缩）  子类数据不添加
                filterItems.add(groupItem);
            }
        }
        return filterItems;
    }

    /**
     * 滚动到指定的item
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //滚动定位
                    LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                    ll.scrollToPositionWithOffset(scrollPosition, 0);
                    ((ModuleBaseActivity) context).dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Item
     */
    class GroupViewHolder extends com.list.library.adapter.recycler.BaseHolder {

        private TextView groupNameText, groupStateText;
        private TextView hintText;
        private RelativeLayout groupLayout;
        private TagRecyclerView childList;
        /**
         * Each holder creates its nested adapter once, on its first bind, and reuses it whenever
         * the holder is recycled for another report.
         */
        private HealthChildAdapter childAdapter;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupLayout = (RelativeLayout) itemView.findViewById(R.id.group_rl);
            hintText = (TextView) itemView.findViewById(R.id.hint_tv);
            groupNameText = (TextView) itemView.findViewById(R.id.group_name_tv);
            groupStateText = (TextView) itemView.findViewById(R.id.group_sate_tv);
            childList = (TagRecyclerView) itemView.findViewById(R.id.chlid_view);
        }

        /**
         * A collapsed report gets an empty list rather than a hidden view, so the nested list
         * takes up no rows.
         */
        public void bindChildren(Health health) {
            boolean isExpansion = health.isExpansion;
            if (childAdapter == null) {
                childAdapter = new HealthChildAdapter(context, childList);
                childList.setLayoutManager(new LinearLayoutManager(context));
                childList.setAdapter(childAdapter);
                childAdapter.setParentAdapter(HealthListAdapter.this);
            }
            if (isExpansion) {
                childAdapter.setData(health.childs);
            } else {
                childAdapter.setData(new ArrayList<HealthItem>());
            }

        }

    }

}
