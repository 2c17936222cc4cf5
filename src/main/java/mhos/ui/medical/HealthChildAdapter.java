/*
 * Shows the rows of one health-check report as a flat list in which group header rows
 * (itemDataType 1), result rows (2) and a doctor/date footer (3) share one layout, with the
 * section for the row's type made visible. Tapping a header row calls toggleItem. If the next row
 * has the header's groupId, collapse removes that header's rows; otherwise expand inserts the
 * header's childs right after it. When a header ends up expanded, the parent HealthListAdapter
 * filters every report by that header's tag and this list scrolls to the header, so
 * setParentAdapter must be called before any header can be clicked. List entries are cast both to
 * HealthItem and to TagBean, so each entry must work as both.
 */
package mhos.ui.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.view.line.DashLineView;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.bean.HealthItem;
import mhos.ui.bean.TagBean;

public class HealthChildAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter {

    /**
     * Kept for scrollTo, which smooth-scrolls this nested list.
     */
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Stays null until setParentAdapter is called. onItemChildClick dereferences it whenever a
     * header ends up expanded.
     */
    private HealthListAdapter parentAdapter;

    /**
     * The view is passed to the base class and also kept here for scrolling.
     */
    public HealthChildAdapter(Context context, RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    protected com.list.library.adapter.recycler.BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(com.list.library.adapter.recycler.BaseHolder holder, int position) {
        bindChild((ChildViewHolder) holder, position);
    }

    public void setParentAdapter(HealthListAdapter adapter) {
        this.parentAdapter = adapter;
    }

    /**
     * Every row type inflates the same layout. bindChild decides which section of it is visible.
     */
    protected ChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_child, parent, false);
        ChildViewHolder holder = new ChildViewHolder(view);
        return holder;
    }

    /**
     * Holders are recycled across row types, so every section is hidden first. Without this, a
     * reused view would still show the section from its previous row next to the new one.
     */
    protected void bindChild(ChildViewHolder holder, int position) {
        //初始化界面
        holder.groupRl.setVisibility(View.GONE);
        holder.groupTagLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.GONE);
        holder.msgLayout.setVisibility(View.GONE);
        holder.projectLayout.setVisibility(View.GONE);
        bindItem(holder, (HealthItem) list.get(position), position);
    }

    /**
     * 绑定 具体的 Item 数据
     */
    private void bindItem(ChildViewHolder holder, HealthItem bean, int position) {
        // Only types 1, 2 and 3 reveal a section. Any other value leaves the row with every
        // section hidden.
        switch (bean.itemDataType) {
            case 1: {
                holder.groupRl.setOnClickListener(new ChildClickListener(position));
                holder.groupRl.setVisibility(View.VISIBLE);
                holder.groupRl.setOnClickListener(new ChildClickListener(position));
                holder.groupNameText.setText(bean.itemGroupName);
                // The icon follows the bean's isExpansion flag, which expand and collapse update.
                int iconId = bean.isExpansion ? R.drawable.medical_item_expansion : R.drawable.medical_item_close;
                holder.groupIcon.setImageResource(iconId);
                //项目 标签
                bean.isItemTag = false;
                // isItemTag is cleared just above, so the tag text is hidden on every header row.
                holder.groupTagText.setVisibility(bean.isItemTag ? View.VISIBLE : View.GONE);
            }
            break;
            case 2: {
                // A result with no description is drawn as a numbered table row. A result with a
                // description uses the project layout, which shows the name, result and
                // description text instead.
                if (TextUtils.isEmpty(bean.itemDescription)) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    // chiledId 0 marks the first result of a group. That row shows the tag header
                    // and no dashed divider, and later rows show only the divider. For example,
                    // chiledId 0 is shown as number "1" under the header, and chiledId 2 is shown
                    // as "3" below a dashed line.
                    holder.groupTagLayout.setVisibility(bean.chiledId == 0 ? View.VISIBLE : View.GONE);
                    holder.dashLine.setVisibility(bean.chiledId != 0 ? View.VISIBLE : View.GONE);
                    //项目
                    holder.name1Text.setText(String.valueOf(bean.chiledId + 1));
                    //名称
                    holder.name2Text.setText(bean.name1);
                    holder.name3Text.setText(bean.name2);
                    //结果
                    holder.value2Text.setText(bean.vaule1);
                    //值
                    String value = bean.vaule2;
                    // Gray is kept for state 1 and for any state the switch below does not match.
                    int color = 0xFF999999;
                    // State 2 appends "↑" and turns the value red, and state 3 appends "↓" and
                    // turns it teal. For example, "5.6" with state 2 becomes "5.6↑" in red. State
                    // 1 leaves the text unchanged.
                    switch (bean.vauleState) {
                        case 1: {
                            value = value + "";
                        }
                        break;
                        case 2: {
                            value = value + "↑";
                            color = 0xFFF15A4A;
                        }
                        break;
                        case 3: {
                            value = value + "↓";
                            color = 0xFF2AB6B3;
                        }
                        break;
                    }
                    holder.value3Text.setTextColor(color);
                    holder.value3Text.setText(value);
                } else {
                    holder.projectLayout.setVisibility(View.VISIBLE);
                    holder.projectNameText.setText("项目名称：" + bean.name1);
                    holder.resultText.setText(bean.name2);
                    holder.descriptionText.setText(bean.itemDescription);
                }
            }
            break;
            case 3: {
                // Null fields become "" so the labels are never followed by the text "null".
                holder.msgLayout.setVisibility(View.VISIBLE);
                //医生
                String doc = bean.docTj == null ? "" : bean.docTj;
                //体检医生
                String docProject = bean.docCheck == null ? "" : bean.docCheck;
                //时间
                String time = bean.timeTj == null ? "" : bean.timeTj;
                //检查日期
                String checkData = bean.timeBg == null ? "" : bean.timeBg;
                // The label and the value are joined with no separator.
                holder.docText.setText("体检医生" + doc);
                holder.dateText.setText("检查日期" + time);
            }
            break;
        }
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int childPosition) {
        // Only clicks on the header area are handled. groupPosition is the clicked row's index in
        // this adapter's list.
        if (view.getId() == R.id.item_group_rl) {
            HealthItem item = (HealthItem) list.get(groupPosition);
            // The toggle happens without scrolling. Only when the result is an expanded header
            // does the parent get filtered by the header's tag, followed by a scroll to the
            // header.
            toggleItem(groupPosition, false);
            //父分组根据标签进行过滤
            if (item.isExpansion) {
                parentAdapter.filter(this, item.itemGroupTag);
                scrollTo(groupPosition);
            }
        }
    }

    /**
     * A header counts as expanded when the row right after it belongs to its group. A header with
     * no childs stays closed and nothing changes.
     */
    public void toggleItem(int index, boolean isScroll) {
        if (hasChildrenBelow(index)) {
            collapse(index, isScroll);
        } else {
            TagBean bean = (TagBean) list.get(index);
            ArrayList<HealthItem> childs = bean.childs;
            if (childs.size() == 0) {
                return;
            }
            expand(index);
        }
    }

    /**
     * 是否存在 子类数据
     */
    private boolean hasChildrenBelow(int index) {
        TagBean parentItem = (TagBean) list.get(index);
        // The size check makes the last row in the list count as not expanded instead of reading
        // past the end.
        return list.size() > index + 1 && ((TagBean<HealthItem>) list.get(index + 1)).groupId == parentItem.groupId;
    }

    private void collapse(int parentIndex, boolean isScroll) {
        TagBean parentItem = (TagBean) list.get(parentIndex);
        int childNumber = parentItem.childs.size();
        // Walks backward from parentIndex + childs.size() down to parentIndex + 1, so removing a
        // row never shifts the rows still to be visited. For example, a header at 3 with 4 childs
        // visits 7, 6, 5, 4. This relies on the childs sitting right after the header, where
        // expand puts them.
        for (int i = parentIndex + childNumber + 1 - 1; i > parentIndex; i--) {
            if (((TagBean<HealthItem>) list.get(i)).groupId == parentItem.groupId) {
                list.remove(i);
            }
        }
        parentItem.isExpansion = false;
        // The whole list is redrawn, and only afterwards is the scroll requested if asked for.
        notifyDataSetChanged();
        if (isScroll) {
            scrollTo(parentIndex);
        }
    }

    private void expand(int index) {
        TagBean parentItem = (TagBean) list.get(index);
        // The header's childs are inserted right after it, in order, and the flag is set. No
        // notify call is made here. On a header click, the redraw comes through the parent filter
        // call, which notifies the parent list.
        list.addAll(index + 1, parentItem.childs);
        parentItem.isExpansion = true;
    }

    /**
     * 滚动到指定的item
     */
    public void scrollTo(int position) {
        // position is an index in this nested list, not in the parent list.
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Item
     */
    class ChildViewHolder extends com.list.library.adapter.recycler.BaseHolder {

        /**
         * These views belong to the header section (type 1) and to the tag header shown above the
         * first result row.
         */
        private RelativeLayout groupRl, groupTagLayout;
        private ImageView groupIcon;
        private TextView groupNameText, groupTagText;

        /**
         * These views belong to the numbered result table (type 2 with no description).
         */
        private LinearLayout itemLayout;
        private DashLineView dashLine;
        private TextView name1Text, name2Text, name3Text;
        private TextView value2Text, value3Text;

        /**
         * These views belong to the footer section (type 3) and to the described-result section
         * (type 2 with a description).
         */
        private LinearLayout msgLayout, projectLayout;
        private TextView docText, dateText, projectNameText;
        private TextView resultText, descriptionText;

        public ChildViewHolder(View itemView) {
            super(itemView);
            groupRl = (RelativeLayout) itemView.findViewById(R.id.item_group_rl);
            groupIcon = (ImageView) itemView.findViewById(R.id.item_group_name_iv);
            groupNameText = (TextView) itemView.findViewById(R.id.item_group_name_tv);
            groupTagText = (TextView) itemView.findViewById(R.id.item_group_name_tag_tv);
            groupTagLayout = (RelativeLayout) itemView.findViewById(R.id.group_tag_rl);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            dashLine = (DashLineView) itemView.findViewById(R.id.dash_line_view);
            name1Text = (TextView) itemView.findViewById(R.id.item_name_1_tv);
            name2Text = (TextView) itemView.findViewById(R.id.item_name_2_tv);
            name3Text = (TextView) itemView.findViewById(R.id.item_name_3_tv);
            value2Text = (TextView) itemView.findViewById(R.id.item_value_2_tv);
            value3Text = (TextView) itemView.findViewById(R.id.item_value_3_tv);

            msgLayout = (LinearLayout) itemView.findViewById(R.id.item_msg_ll);
            projectLayout = (LinearLayout) itemView.findViewById(R.id.project_ll);
            docText = (TextView) itemView.findViewById(R.id.item_tj_doc_tv);
            dateText = (TextView) itemView.findViewById(R.id.item_tj_date_tv);
            projectNameText = (TextView) itemView.findViewById(R.id.project_name_tv);
            resultText = (TextView) itemView.findViewById(R.id.item_result_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.item_description_tv);
        }

    }

}
