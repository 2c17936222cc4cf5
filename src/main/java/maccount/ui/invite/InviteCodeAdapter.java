/*
 * RecyclerView adapter for invite code statistics. Row 0 is a header: its text comes from
 * buildHtmlText and its count view is hidden. Later rows show each record's date range and invite
 * count, and the divider is hidden on the last row.
 */
package maccount.ui.invite;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import maccount.R;
import maccount.net.res.invite.UserInviteCodeVo;

// 邀请码列表
public class InviteCodeAdapter extends BaseRecyclerAdapter<UserInviteCodeVo> {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindItemHolder((InviteCodeViewHolder) holder, position);
    }


    protected InviteCodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_invite, parent, false);
        return new InviteCodeViewHolder(view);
    }

    protected void bindItemHolder(InviteCodeViewHolder holder, int position) {
        final UserInviteCodeVo inviteCode = list.get(position);
        // With the empty arrays passed here, buildHtmlText loops zero times, so the header text is
        // only the html and body wrapper turned into a Spanned.
        if (position == 0) {//处理第一个，ui与别的不一样
            Spanned spanned = buildHtmlText(new String[]{},
                    new String[]{},
                    new Boolean[]{});
            holder.dateRangeTv.setText(spanned);
            holder.inviteCountTv.setVisibility(View.GONE);
        } else {
            holder.inviteCountTv.setVisibility(View.VISIBLE);
            holder.dateRangeTv.setText(inviteCode.dateRange);
            // Appending "" turns the count into a String before it is set.
            holder.inviteCountTv.setText(inviteCode.inviteCount + "" );
        }

        // getDataCount() - 1 is the last row. For 5 rows, position 4 hides its line and positions
        // 0 to 3 show it.
        holder.lineView.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one HTML string from parallel arrays: entry i uses texts[i] with colors[i], so colors
     * and isSmall must be at least as long as texts. A null isSmall[i] gives a bare font tag;
     * otherwise the font tag is wrapped in another tag, "small" when the value is false. For texts
     * {"A"}, colors {"#999"} and isSmall {null}, the result is one font tag around A inside html
     * and body.
     */
    private static Spanned buildHtmlText(String[] texts, String[] colors, Boolean[] isSmall) {
        String html = "<html><body>";
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            Boolean small = isSmall[i];
            if (small == null) {
                html += "<font color=\"" + colors[i] + "\">" + text + "</font>";
            } else {
                String tag = small ? "" : "small";
                html += "<" + tag + "><font color=\"" + colors[i] + "\">" + text + "</font></" + tag + ">";
            }
        }
        html += "</body></html>";
        return Html.fromHtml(html);
    }


    class InviteCodeViewHolder extends BaseHolder {
        private TextView dateRangeTv;
        private TextView inviteCountTv;
        private View lineView;

        InviteCodeViewHolder(View view) {
            super(view);
            dateRangeTv = (TextView) findView(R.id.value_1_tv);
            inviteCountTv = (TextView) findView(R.id.value_2_tv);
            lineView = findView(R.id.line_view);
        }
    }

}
