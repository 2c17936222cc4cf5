/*
 * Fills a list of YyghYyysVo entries with one schedule row each, showing the name, the skill or
 * hospital, the slot time from getScheme, a state label and the fee. The mode given at
 * construction decides where the fee appears: normally in the price view, or with mode 1 in the
 * state view with its own colour. The state label comes from the WsScheme state string through
 * getStateText. Two divider views are set from the previous row's isDoc, and the first row shows
 * neither. Rows reuse their views through a holder kept in the view tag.
 */
package mhos.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

public class DocTimeAdapter extends BaseListAdapter<YyghYyysVo> {

    private Context context;
    /**
     * Only the value 1 changes behaviour; any other value keeps the fee in the price view.
     */
    private int mode;

    public DocTimeAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    @SuppressLint("WrongConstant")
    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        DocTimeViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_time, null);
            viewHolder = new DocTimeViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DocTimeViewHolder) view.getTag();
        }

        YyghYyysVo yyghYyysVo = list.get(i);

        boolean isDoc = yyghYyysVo.isDoc();

        // A null title becomes empty text, so the concatenation below never produces the word
        // null.
        String docTitle = yyghYyysVo.docTitle == null ? "" : yyghYyysVo.docTitle;

        if (isDoc) {
            // The name and the title, with a full-width space in front, are passed to
            // SpannableUtil.styleJoin as two separate arrays.
            Spanned spanned = SpannableUtil.styleJoin(new String[]{yyghYyysVo.docname}, new String[]{"　" + docTitle});
            viewHolder.nameView.setText(spanned);
        } else
            viewHolder.nameView.setText("普通号");

        String docGoods = TextUtils.isEmpty(yyghYyysVo.docSkill) ? "暂未填写" : yyghYyysVo.docSkill;

        if (isDoc)
            viewHolder.goodsView.setText("擅长：" + docGoods);
        else
            viewHolder.goodsView.setText(yyghYyysVo.hosName);

        WsScheme wsScheme = yyghYyysVo.getScheme();

        String schstate = wsScheme.getSchstate();

        String schstateText = getStateText(schstate);

        viewHolder.stateView.setText(schstateText);

        // Only state "0" shows the fee, as the fee followed by 元. Every other state clears the
        // price text, so a recycled row shows no old fee.
        if ("0".equals(schstate)) {
            viewHolder.stateView.setTextColor(0xFF0893FF);
            viewHolder.priceView.setText(wsScheme.fee + "元");
        } else {
            viewHolder.stateView.setTextColor(0xFF999999);
            viewHolder.priceView.setText("");
        }

        viewHolder.numberView.setText(wsScheme.getTime());

        int defaultDocHead = isDoc ? GenderAvatarUtil.getDocHeadResIdByGender(yyghYyysVo.ysxb) : R.mipmap.hos_dept;

        ImageLoader.loadWithPlaceholder(context, yyghYyysVo.yszpwjm, defaultDocHead, viewHolder.avatarView);

        // Mode 1 shows the fee in the state view instead of the price view
        if (mode == 1)
            viewHolder.priceView.setText("");

        // This runs after the default block, so in mode 1 with state "0" the fee replaces the
        // label and colour set above. For example a fee of 10 shows "10元" in the state view, and
        // the price view stays empty.
        if (mode == 1 && "0".equals(schstate)) {
            viewHolder.stateView.setText(wsScheme.fee + "元");
            viewHolder.stateView.setTextColor(0xFFE8541E);
        }

        // Divider style depends on whether the previous row is a regular (non-doctor) entry
        boolean lastNotDoc = i > 0 && !list.get(i - 1).isDoc();

        if (lastNotDoc && !isDoc) {
            viewHolder.line1View.setVisibility(View.GONE);
            viewHolder.line2View.setVisibility(View.VISIBLE);
        }

        if (lastNotDoc && isDoc) {
            viewHolder.line1View.setVisibility(View.VISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        if (!lastNotDoc && isDoc) {
            viewHolder.line1View.setVisibility(View.GONE);
            viewHolder.line2View.setVisibility(View.VISIBLE);
        }

        // A non-doctor row right after a doctor row shows the first divider style.
        if (!lastNotDoc && !isDoc) {
            viewHolder.line1View.setVisibility(View.VISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        // This comes last so it overrides whatever the four blocks above chose. Those blocks cover
        // every combination, so every other row has both dividers set.
        if (i == 0) {
            viewHolder.line1View.setVisibility(View.GONE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The last matching check wins. Null, or a code outside "0" to "3", gives three full-width
     * spaces instead of empty text.
     */
    public String getStateText(String schstate) {

        String schstateText = "0".equals(schstate) ? "预约" : "　　　";
        schstateText = "1".equals(schstate) ? "停诊" : schstateText;
        schstateText = "2".equals(schstate) ? "已结束" : schstateText;
        schstateText = "3".equals(schstate) ? "已满" : schstateText;

        return schstateText;
    }

    class DocTimeViewHolder {

        View line1View;
        View line2View;
        ImageView avatarView;
        TextView nameView;
        TextView stateView;
        TextView priceView;
        TextView goodsView;
        TextView numberView;

        DocTimeViewHolder(View view) {
            line1View = view.findViewById(R.id.line_1_view);
            line2View = view.findViewById(R.id.line_2_view);
            avatarView = (ImageView) view.findViewById(R.id.user_iv);

            stateView = (TextView) view.findViewById(R.id.user_state_tv);
            priceView = (TextView) view.findViewById(R.id.user_price_tv);

            nameView = (TextView) view.findViewById(R.id.name_tv);
            goodsView = (TextView) view.findViewById(R.id.user_goods_tv);
            numberView = (TextView) view.findViewById(R.id.user_number_tv);
        }
    }
}
