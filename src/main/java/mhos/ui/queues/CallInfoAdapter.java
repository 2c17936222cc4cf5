/*
 * Lists CallInfo entries. Each row shows a doctor name, or the department name when the doctor
 * name is empty, and a coloured line built from fixed text around the entry's newnumber. That line
 * is rebuilt on every bind.
 */
package mhos.ui.queues;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.queues.CallInfo;

public class CallInfoAdapter extends BaseListAdapter<CallInfo> {

    /**
     * Holds only the text from the latest bind; each bind overwrites it.
     */
    private Spanned tipText;

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        CallViewHolder callViewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_queues_doc, viewGroup, false);
            callViewHolder = new CallViewHolder(view);
            view.setTag(callViewHolder);
        } else {
            callViewHolder = (CallViewHolder) view.getTag();
        }

        CallInfo callInfo = getItem(i);

        // Falls back to deptname when docname is null or empty.
        callViewHolder.docNameView.setText(TextUtils.isEmpty(callInfo.docname) ? callInfo.deptname : callInfo.docname);

        // Parts and colours pair up by index, so newnumber gets the second colour. For example,
        // number 12 sits between 当前 and 号 in its own colour.
        tipText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666"}, new String[]{"当前", callInfo.newnumber, "号"});

        callViewHolder.patNumberView.setText(tipText);

        return view;
    }

    class CallViewHolder {

        private TextView docNameView;

        private TextView patNumberView;

        CallViewHolder(View view) {
            docNameView = (TextView) view.findViewById(R.id.doc_name_tv);
            patNumberView = (TextView) view.findViewById(R.id.pat_number_tv);
        }
    }
}
