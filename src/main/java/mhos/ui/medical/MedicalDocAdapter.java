/*
 * Fills doctor rows for a list adapter from MedicalDoc beans. The holder is stored in
 * convertView's tag and reused when Android passes a recycled view back. Each row shows the
 * doctor's name, score, image-consult price with an optional reply-count suffix, department and
 * title, hospital, skills, average response time and an avatar with a gender-based placeholder.
 */
package mhos.ui.medical;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import mhos.R;
import mhos.net.res.medical.MedicalDoc;

import modulebase.net.res.doc.UserDocServe;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

/**
 * 医生列表
 */

public class MedicalDocAdapter extends com.list.library.adapter.list.BaseListAdapter<MedicalDoc> {

    /**
     * Needed by ImageLoader when loading the avatar.
     */
    private Context context;

    public MedicalDocAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        // A fresh view gets a new holder stored in its tag, and a recycled view returns its
        // existing holder.
        DocViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_doc, null);
            holder = new DocViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DocViewHolder) convertView.getTag();
        }

        MedicalDoc bean = list.get(position);

        holder.nameText.setText(bean.docName);
        String officeDes = bean.docScoure;
        // A score such as "4.8" is shown as "4.8分". A null or empty score is shown as "暂无评分".
        if (!TextUtils.isEmpty(officeDes)) {
            officeDes = bean.docScoure + "分";
        } else {
            officeDes = "暂无评分";
        }
        holder.evaluateText.setText(officeDes);

        // The price is visible only if the doctor has an image-consult service and its isUsed flag
        // is set. Otherwise the price is INVISIBLE, so it keeps its space in the row.
        boolean isImagePriceShow = false;
        String officePrice = "";
        UserDocServe serve = bean.getConImageServer();
        if (serve != null) {
            isImagePriceShow = serve.isUsed;
            officePrice = serve.getPriceDiscount();
        }

        // A reply count of 1 or more adds a suffix. For example, price "30" with count "20" reads
        // "30" followed by "元/20条". A count of 0 or less leaves only "元".
        int number = MoneyUtil.parseInt(bean.consultCanReplyNumber, 0);
        String system = "";
        if (number > 0) {
            system = "/" + number + "条";
        }
        Spanned spPrice = SpannableUtil.styleJoin(new String[]{officePrice}, new String[]{"元" + system});
        holder.priceText.setText(spPrice);
        holder.priceText.setVisibility(isImagePriceShow ? View.VISIBLE : View.INVISIBLE);
        holder.titleText.setText(bean.deptName + "   " + bean.docTitle);
        holder.hospitalText.setText(bean.hosName);
        holder.skillText.setText(bean.docSkill);

        String averageReplyTime = bean.averageReplyTime;
        // A null time becomes "", and an empty time hides the whole line, label included.
        if (averageReplyTime == null) {
            averageReplyTime = "";
        }
        holder.timeText.setText("平均响应时间:" + averageReplyTime);
        holder.timeText.setVisibility(TextUtils.isEmpty(averageReplyTime) ? View.GONE : View.VISIBLE);
        //头像
        ImageLoader.loadWithPlaceholder(context, bean.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(bean.docGender), holder.avatarImage);
        return convertView;
    }

    /**
     * Caches the row's views so repeated binds skip findViewById.
     */
    class DocViewHolder {

        private TextView nameText, priceText, timeText, skillText;
        private TextView titleText, hospitalText, evaluateText;
        private ImageView avatarImage;

        DocViewHolder(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.doc_iv);
            nameText = (TextView) view.findViewById(R.id.doc_name_tv);
            evaluateText = (TextView) view.findViewById(R.id.doc_evaluate_tv);
            priceText = (TextView) view.findViewById(R.id.doc_price_tv);
            titleText = (TextView) view.findViewById(R.id.doc_title_tv);
            hospitalText = (TextView) view.findViewById(R.id.doc_hos_tv);
            skillText = (TextView) view.findViewById(R.id.doc_sc_tv);
            timeText = (TextView) view.findViewById(R.id.doc_time_tv);
        }

    }

}
