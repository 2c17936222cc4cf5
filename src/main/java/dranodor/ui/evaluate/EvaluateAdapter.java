/*
 * Fills review rows from EvaluateRes items, each pairing a comment (sysComment) with the patient
 * who wrote it (userPat). Row views are reused through a holder stored in each view's tag.
 */
package dranodor.ui.evaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.net.res.pat.UserPat;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.SysComment;

/**
 * 评价列表适配器
 */

public class EvaluateAdapter extends BaseListAdapter<EvaluateRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        EvaluateHolder holder;
        if (convertView == null) {
            // On first use the row is inflated without a parent and tagged with its holder. Later
            // calls take the holder back from the tag instead of looking the views up again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_grade, null);
            holder = new EvaluateHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateHolder) convertView.getTag();
        }

        EvaluateRes evaluateRes = list.get(position);
        // sysComment and userPat are read without null checks, so every item must carry both.
        SysComment sysComment = evaluateRes.sysComment;
        UserPat userPat = evaluateRes.userPat;

        // The score is halved before it reaches the rating bar, so a score of "8" gives a rating
        // of 4. 0.0F is passed to the parse as its fallback argument.
        float rating = MoneyUtil.parseFloat(sysComment.score, 0.0F) / 2.0F;
        holder.ratingBar.setRating(rating);
        holder.sourceTag.setText(sysComment.getModuleDiyStr());
        holder.contentText.setText(sysComment.content);
        String timeStr = DateUtil.formatDate(sysComment.createTime);
        holder.timeText.setText("    |    " + timeStr);

        holder.patName.setText(userPat.getPatNameHint());
        // The placeholder is the default patient head, chosen by the patient's gender.
        ImageLoader.loadWithPlaceholder(
                parent.getContext(),
                userPat.patAvatar,
                GenderAvatarUtil.getPatHeadResIdByGender(userPat.patGender),
                holder.patHead);

        return convertView;
    }

    class EvaluateHolder {
        RatingBar ratingBar;
        TextView sourceTag;
        TextView contentText;
        TextView timeText;
        ImageView patHead;
        TextView patName;

        EvaluateHolder(View convertView) {
            ratingBar = (RatingBar) convertView.findViewById(R.id.grade_rb);
            sourceTag = (TextView) convertView.findViewById(R.id.grade_source_tv);
            contentText = (TextView) convertView.findViewById(R.id.grade_context_tv);
            timeText = (TextView) convertView.findViewById(R.id.grade_time_tv);
            patHead = (ImageView) convertView.findViewById(R.id.pat_head_iv);
            patName = (TextView) convertView.findViewById(R.id.pat_name_iv);

        }
    }
}
