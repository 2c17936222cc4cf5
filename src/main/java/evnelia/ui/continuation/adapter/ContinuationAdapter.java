/*
 * List adapter for continuation (repeat prescription) requests, where each row shows the state,
 * reply date, patient line, remark and either the attached photos or the previous prescription's
 * doctor, department and diagnosis. Rows are recycled through a view holder kept in the view's
 * tag, so every bind resets what the previous row may have left visible. When the reply status is
 * CONTINUATION, the row adds a count of issued prescriptions and a view button. Clicking that
 * button opens the detail screen directly when there is exactly one prescription, and otherwise a
 * shared bottom popup that lists them.
 */
package evnelia.ui.continuation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;
import evnelia.ui.view.popup.PrescriptionListPopup;

import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;

/**
 * 功能描述 : 续方适配器
 */

public class ContinuationAdapter extends BaseListAdapter<ContinuationsRes> {
    private Activity activity;
    /**
     * Created on the first multi-prescription click and reused for later clicks.
     */
    private PrescriptionListPopup recipeDialog;
    /**
     * Replaced with a new list on each bind that has attachments, and that new list is handed to
     * the row's image layout.
     */
    private List<String> imageUrls;

    public ContinuationAdapter(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("")
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ContinuationViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R
                            .layout.item_continuation_main
                    , null);
            holder = new ContinuationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContinuationViewHolder) convertView.getTag();
        }
        // A recycled row may still show the count and button from a CONTINUATION item, so both are
        // hidden here and shown again only further down.
        holder.prescriptionCountView.setVisibility(View.GONE);
        holder.lookPrescriptionButton.setVisibility(View.GONE);
        // The listener is rebuilt with this row's position on each bind, so a recycled view never
        // reports the position of the item it showed before.
        holder.lookPrescriptionButton.setOnClickListener(new ChildClickListener(position));

        ContinuationsRes res = getItem(position);
        holder.stateView.setText(res.continuationState());
        holder.dateView.setText(DateUtil.formatDate(res.replyTime, DateUtil.DATE_FORMAT));
        holder.patientInfoView.setText(res.commpatName + " " + GenderAvatarUtil.genderToText(res
                .commpatGender) + " " + res.commpatAge + "");

        // 图片和历史处方
        if (res.attaList != null) {
            imageUrls = new ArrayList<>();
            for (int i = 0; i < res.attaList.size(); i++) {
                imageUrls.add(res.attaList.get(i).getAttaFileUrl());
            }
            holder.imagesLayout.setImages(activity, imageUrls, true);
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.historyLayout.setVisibility(View.GONE);
        } else {
            holder.photoLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.doctorNameView.setText(res.previousPrescriptionDoc);
            holder.doctorDeptView.setText(res.previousPrescriptionDept);
            holder.diagnosisView.setText(res.previousPrescriptionDiagnosis);
        }

        // Setting an empty string explicitly clears text left over from a recycled row when the
        // remark is null or empty.
        if (TextUtils.isEmpty(res.remark)){
            holder.remarksView.setText("");
        }else {
            holder.remarksView.setText(res.remark);
        }

        //续方处方
        if ("CONTINUATION".equals(res.replyStatus)) {
            // The second shown segment is the size of recipeOrders, so a reply with three orders
            // displays the count 3 after the fixed lead text.
            holder.prescriptionCountView.setText(SpannableUtil.buildColorText(new String[]{"", "",
                    ""}, new String[]{"医生已为您开具", res.recipeOrders.size() + "",
                    ""}));
            holder.prescriptionCountView.setVisibility(View.VISIBLE);
            holder.lookPrescriptionButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        // Only the view-prescription button is handled; clicks from other views are ignored.
        if (viewId == R.id.look_pre_cb) {
            ContinuationsRes item = getItem(position);
            // With exactly one order the popup is skipped and the detail screen opens with that
            // order's id; zero or several orders fall through to the popup.
            if (item.recipeOrders.size() == 1) {
                ActivityLauncher.startActivity(MePreDetailsActivity.class, new String[]{item.recipeOrders.get
                        (0).id});
                return;
            }
            if (recipeDialog == null) {
                recipeDialog = new PrescriptionListPopup(activity);
            }
            recipeDialog.showPrescriptions(item.recipeOrders);
            recipeDialog.showCenter(Gravity.BOTTOM);
        }

    }

    /**
     * Caches the findViewById lookups for one inflated row so recycled rows skip the lookups.
     */
    static class ContinuationViewHolder {
        ImagesLayout imagesLayout;
        TextView dateView;
        TextView stateView;
        TextView remarksView;
        LinearLayout photoLayout;
        TextView patientInfoView;
        RelativeLayout historyLayout;
        TextView doctorNameView;
        TextView doctorDeptView;
        TextView diagnosisView;
        TextView prescriptionCountView;
        CommonButton detailsButton;
        CommonButton lookPrescriptionButton;

        ContinuationViewHolder(View view) {
            imagesLayout = (ImagesLayout) view.findViewById(R.id.images_view);
            dateView = (TextView) view.findViewById(R.id.date_tv);
            stateView = (TextView) view.findViewById(R.id.tvState);
            remarksView = (TextView) view.findViewById(R.id.tvRemarks);
            photoLayout = (LinearLayout) view.findViewById(R.id.photot_ll);
            patientInfoView = (TextView) view.findViewById(R.id.pat_info_tv);
            historyLayout = (RelativeLayout) view.findViewById(R.id.history_Rl);
            doctorNameView = (TextView) view.findViewById(R.id.doc_name_tv);
            doctorDeptView = (TextView) view.findViewById(R.id.doc_dept_tv);
            diagnosisView = (TextView) view.findViewById(R.id.diagnosis_tv);
            prescriptionCountView = (TextView) view.findViewById(R.id
                    .pre_count_tv);
            lookPrescriptionButton = (CommonButton) view.findViewById(R.id
                    .look_pre_cb);
            detailsButton = (CommonButton) view.findViewById(R.id.details_cb);
        }
    }
}
