/*
 * Keeps a list of consultations in step with live updates and draws each one as a row. The update
 * methods find an entry by id through findPosition and change its ConsultInfo fields in place.
 * Most of them also move the entry to the top, and each one that changes the list calls
 * notifyDataSetChanged so getItemView redraws. The mode field decides whether updateReply and
 * addReply post ConsultEvents to ConsultMePager over EventBus, and whether the unread badge can
 * appear. The DTO objects are changed directly, so any other holder of the same objects sees the
 * new values.
 */
package brirolin.ui.consult.list;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import java.util.Date;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.ui.consult.ConsultMePager;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.event.ConsultEvent;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.MoneyFormatter;

import org.greenrobot.eventbus.EventBus;

public class ConsultListAdapter2 extends BaseListAdapter<ConsultInfoDTO> {
    private Context context;
    /**
     * Only mode 0 lets updateReply and addReply post EventBus events, and only mode 1 hides the
     * unread badge in every row; any other value does neither.
     */
    private int mode;

    public ConsultListAdapter2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    //更新回复数并标记已读
    public void updateReply(String consultId, String replyCount) {
        // In mode 0, an id that is empty or not in the list still posts a type 3 event targeted at
        // ConsultMePager before the method returns.
        int index = findPosition(consultId);
        if (mode == 0 && index == -1) {
            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.type = 3;
            consultEvent.setTargets(ConsultMePager.class);
            EventBus.getDefault().post(consultEvent);
        }
        if (index == -1) {
            return;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        ConsultInfo consultInfo = consultInfoDTO.consultInfo;
        // The type 5 event is posted in mode 0 when isRead() returns false, and this check runs
        // before the fields below are changed.
        if (mode == 0 && !consultInfoDTO.isRead()) {
            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.type = 5;
            consultEvent.setTargets(ConsultMePager.class);
            EventBus.getDefault().post(consultEvent);
        }

        //更新数据
        consultInfo.replyCount = MoneyUtil.parseInt(replyCount, 0) + "";
        consultInfo.isRead = "true";

        consultInfoDTO.noReadReplyCount = 0;

        notifyDataSetChanged();
    }

    /**
     * An id that is empty or not in the list is ignored without any change or redraw.
     */
    public void removeConsult(String consultId){
        int index = findPosition(consultId);
        if (index == -1) {
            return;
        }

        list.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Sets status "4" and moves the entry to index 0; for a list [a, b, c], marking c gives [c, a,
     * b]. Returns false, with nothing changed, when the id is not found.
     */
    public boolean markFinished(String consultId) {
        int index = findPosition(consultId);
        if (index == -1) {
            return false;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        consultInfoDTO.consultInfo.consultStatus = "4";
        list.remove(index);
        list.add(0, consultInfoDTO);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Same remove-and-reinsert-at-top pattern as markFinished, with status "-1".
     */
    public boolean markRefused(String consultId){
        int index = findPosition(consultId);
        if (index == -1) {
            return false;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        consultInfoDTO.consultInfo.consultStatus = "-1";
        list.remove(index);
        list.add(0, consultInfoDTO);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Same move-to-top pattern, with status "6".
     */
    public boolean markClosed(String consultId) {
        int index = findPosition(consultId);
        if (index == -1) {
            return false;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        consultInfoDTO.consultInfo.consultStatus = "6";
        list.remove(index);
        list.add(0, consultInfoDTO);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Status becomes "2" when consultType equals "VIDEO" exactly, case-sensitive, and "1"
     * otherwise. A null consultType takes the else branch.
     */
    public boolean markStarted(String consultId) {
        int index = findPosition(consultId);
        if (index == -1) {
            return false;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        ConsultInfo consultInfo = consultInfoDTO.consultInfo;
        if ("VIDEO".equals(consultInfo.consultType)) {
            consultInfo.consultStatus = "2";
        } else {
            consultInfo.consultStatus = "1";
        }
        list.remove(index);
        list.add(0, consultInfoDTO);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Records an incoming reply: the reply count goes up by one, lastReplyTime becomes now and the
     * status becomes "3", and then the entry moves to the top. Returns false only when the id is
     * not found.
     */
    public boolean addReply(String consultId, String senderId) {
        int index = findPosition(consultId);
        if (mode == 0 && index == -1) {
            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.type = 3;
            consultEvent.setTargets(ConsultMePager.class);
            EventBus.getDefault().post(consultEvent);
        }
        if (index == -1) {
            return false;
        }

        ConsultInfoDTO consultInfoDTO = list.get(index);
        ConsultInfo consultInfo = consultInfoDTO.consultInfo;
        // self is true when the consult id equals the sender id. In that case the entry moves to
        // the top, but the unread fields and the type 4 event below are skipped.
        boolean self = consultId.equals(senderId);

        //更新数据
        consultInfo.replyCount = String.valueOf(MoneyUtil.parseInt(String.valueOf(consultInfo.replyCount), 0) + 1);
        consultInfo.lastReplyTime = new Date();
        consultInfo.consultStatus = "3";

        if (self) {
            list.remove(index);
            list.add(0, consultInfoDTO);
            notifyDataSetChanged();
            return true;
        }

        // Whatever isRead() returns is held in isUnRead. When it is true, the isRead field is set
        // to "false" and noReadReplyCount is set to 1, not incremented.
        boolean isUnRead = consultInfoDTO.isRead();
        if (isUnRead) {
            consultInfo.isRead = "false";
            consultInfoDTO.noReadReplyCount = 1;
        }

        // The type 4 event goes out only in mode 0, under the same condition that set the unread
        // fields above.
        if (mode == 0 && isUnRead) {
            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.type = 4;
            consultEvent.setTargets(ConsultMePager.class);
            EventBus.getDefault().post(consultEvent);
        }
        list.remove(index);
        list.add(0, consultInfoDTO);
        notifyDataSetChanged();

        return true;
    }

    /**
     * A linear search that returns the first index whose consultInfo.id equals consultId. It
     * returns -1 when there is no match or when the id is null or empty, and later duplicates are
     * never reached. Every entry must have a non-null consultInfo and id, or the loop throws a
     * NullPointerException.
     */
    private int findPosition(String consultId) {
        if (TextUtils.isEmpty(consultId)) {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfoDTO infoDTO = list.get(i);
            if (infoDTO.consultInfo.id.equals(consultId)) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows reuse their views through the ConsultViewHolder stored in the tag.
        ConsultViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_me, null);
            holder = new ConsultViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        ConsultInfoDTO consultInfoDTO = list.get(position);
        ConsultInfo consultInfo = consultInfoDTO.consultInfo;

        //未读消息
        boolean isUnRead = consultInfoDTO.isRead();
        // The badge is visible when isRead() returns false, and mode 1 hides it in every case.
        int visibility = isUnRead ? View.GONE : View.VISIBLE;
        if (mode == 1) {
            visibility = View.GONE;
        }
        holder.unreadTv.setVisibility(visibility);

        //咨询类型
        String consultType = consultInfo.getConsultType();
        holder.typeTv.setText(consultType);

        //咨询价格
        double price = MoneyUtil.parseDouble(consultInfo.payFee + "", 0D) / 100;
        holder.priceTv.setText(SpannableUtil.format((Object) MoneyFormatter.trimTrailingZeros(String.valueOf(price))));

        //咨询状态
        String consultStatus = consultInfo.getConsultStatus();
        holder.stateTv.setText(consultStatus);

        // The grey colour applies only when the label from getConsultStatus matches this literal
        // exactly; every other status uses the other colour.
        if (TextUtils.equals("已取消", consultStatus)) {
            holder.stateTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color99));
        } else {
            holder.stateTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.mbaseHomophony1));
        }

        //医生信息
        DocRes docRes = consultInfoDTO.userDocVo;
        // The avatar and doctor name are set only when a doctor record exists. The null case is
        // handled further down, after the reply line, by hiding the avatar and showing the
        // department name. Together the two branches reset both views on recycled rows.
        if (docRes != null) {
            holder.avatarIv.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder((Activity) context, docRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender), holder.avatarIv);
            holder.docNameTv.setText(docRes.docName);
        }

        //视频咨询 显示 视频将于xxxx开始
        if ("3".equals(consultInfo.consultStatus) && "VIDEO".equals(consultInfo.consultType)) {
            String planTime = consultInfo.getPlanTime();
            String content = "视频将于" + planTime + "开始";
            // The coloured span starts at offset 4, right after the four-character prefix, and its
            // end argument is 4 + planTime.length() - 1. For a 16-character planTime the arguments
            // are 4 and 19.
            Spanned text = SpannableUtil.getColorSpan("#EC6768", content, 4, 4 + planTime.length() - 1);
            holder.docReplyTv.setText(text);
        } else {
            //创建时间 + x 条回复  无回复时显示 暂未回答
            String infoTime = " | 暂未回答";
            // Whether the reply count is shown depends on lastReplyTime being set, not on the
            // count itself.
            if (consultInfo.lastReplyTime != null) {
                infoTime = " | " + consultInfo.getReplyCount() + "条回复";
            }
            String replyTv = DateUtil.formatDate(consultInfo.createTime) + infoTime;
            holder.docReplyTv.setText(replyTv);
        }

        //无医生信息时 不显示医生 显示科室
        if (docRes == null) {
            holder.avatarIv.setVisibility(View.GONE);
            holder.docNameTv.setText(consultInfoDTO.stdDeptName);
        }

        //患病时长
        //希望获得的帮助
        //病情主诉
        holder.timeTv.setVisibility(View.GONE);
        holder.helpTv.setVisibility(View.GONE);
        holder.msgTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(consultInfo.sickTime)) {
            Spanned text = SpannableUtil.buildColorText(new String[]{"#333333", "#999999"}, new String[]{"患病时长：", consultInfo.sickTime});
            holder.timeTv.setText(text);
            holder.timeTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(consultInfo.hopeHelp)) {
            Spanned text = SpannableUtil.buildColorText(new String[]{"#333333", "#999999"}, new String[]{"希望获得的帮助：", consultInfo.hopeHelp});
            holder.helpTv.setText(text);
            holder.helpTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(consultInfo.consultContent)) {
            Spanned text = SpannableUtil.buildColorText(new String[]{"#333333", "#999999"}, new String[]{"病情主诉：", consultInfo.consultContent});
            holder.msgTv.setText(text);
            holder.msgTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Each row view is looked up once when the row is inflated, so binding never repeats
     * findViewById.
     */
    static class ConsultViewHolder {
        private TextView unreadTv;
        private TextView typeTv;
        private TextView priceTv;
        private TextView stateTv;
        private TextView msgTv;
        private TextView timeTv;
        private TextView helpTv;
        private ImageView avatarIv;
        private TextView docNameTv;
        private TextView docReplyTv;

        ConsultViewHolder(View view) {
            unreadTv = (TextView) view.findViewById(R.id.consult_unread_tv);
            typeTv = (TextView) view.findViewById(R.id.consult_type_tv);
            priceTv = (TextView) view.findViewById(R.id.consult_price_tv);
            stateTv = (TextView) view.findViewById(R.id.consult_state_tv);
            msgTv = (TextView) view.findViewById(R.id.consult_msg_tv);
            timeTv = (TextView) view.findViewById(R.id.consult_time_tv);
            helpTv = (TextView) view.findViewById(R.id.consult_help_tv);
            avatarIv = (ImageView) view.findViewById(R.id.doc_iv);
            docNameTv = (TextView) view.findViewById(R.id.doc_name_tv);
            docReplyTv = (TextView) view.findViewById(R.id.doc_reply_tv);
        }
    }
}
