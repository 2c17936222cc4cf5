/*
 * Binds a patient's prescription orders to recycler rows and decides which action buttons each row
 * offers. bindOrder first hides every button, then fills the text fields. It then shows buttons
 * chosen by the order's status, its take mode and the modeFilter given at construction. Clicking a
 * row opens MePreDetailsActivity for that order's id. A button click goes to onItemChildClick,
 * which hands the button's view id and the order to the OrderActionListener registered through
 * setListener.
 */
package evnelia.ui.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;

import modulebase.ui.view.button.CommonButton;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

public class RecipeOrderAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Must be set through setListener before a row button is clicked, since onItemChildClick calls
     * it directly.
     */
    public OrderActionListener listener;
    /**
     * Holds the pickup-mode tokens that bindOrder matches by substring for AUDIT orders. It must
     * be non-null whenever such an order is bound.
     */
    private String modeFilter;

    public interface OrderActionListener {
        /**
         * itemId is the view id of the clicked button, so the listener tells actions apart by
         * comparing it with the button ids.
         */
        void onOrderAction(int itemId, RecipeOrderRes item);
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindOrder((RecipeOrderHolder) holder, position);
    }


    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public RecipeOrderAdapter(Context context, String modeFilter) {
        this.context = context;
        this.modeFilter = modeFilter;
    }

    protected RecipeOrderHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_prescripts, parent, false);
        return new RecipeOrderHolder(view);
    }

    protected void bindOrder(RecipeOrderHolder holder, int position) {
        // Every button is hidden first because holders are recycled. Only the status cases below
        // turn some of them back on.
        holder.selfTakingButton.setVisibility(View.GONE);
        holder.hosTakingButton.setVisibility(View.GONE);
        holder.homeButton.setVisibility(View.GONE);

        holder.receivingButton.setVisibility(View.GONE);
        holder.takeMedicineButton.setVisibility(View.GONE);
        holder.replacementButton.setVisibility(View.GONE);
        holder.takeMedicineNoticeButton.setVisibility(View.GONE);
        holder.againButton.setVisibility(View.GONE);

        // Each bind attaches fresh listeners built with the current position, so a reused holder
        // reports its new row rather than the row it first showed.
        holder.selfTakingButton.setOnClickListener(new ChildClickListener(position));
        holder.hosTakingButton.setOnClickListener(new ChildClickListener(position));
        holder.homeButton.setOnClickListener(new ChildClickListener(position));

        holder.receivingButton.setOnClickListener(new ChildClickListener(position));
        holder.takeMedicineButton.setOnClickListener(new ChildClickListener(position));
        holder.replacementButton.setOnClickListener(new ChildClickListener(position));
        holder.takeMedicineNoticeButton.setOnClickListener(new ChildClickListener(position));
        holder.againButton.setOnClickListener(new ChildClickListener(position));

        RecipeOrderRes info = (RecipeOrderRes) getItem(position);
        holder.presTime.setText("开具日期："+ DateUtil.formatDate(info.createDate,DateUtil.DATE_FORMAT));
        holder.presState.setText(info.getOrderStatus());
        holder.presDiagnosis.setText("诊        断："+info.diagnosis);
        holder.presType.setText(info.getOrderPresType());
        holder.presDrugType.setText(info.getDrugType());
        holder.presDoctor.setText("处方医生："+info.docName+"  "+info.deptName);
        // The patient line joins name, gender text and age with two spaces, so an age of 35 ends
        // the line with "35岁".
        holder.presPatInfo.setText("患者资料："+info.compatName+"  "+ GenderAvatarUtil.genderToText(info.compatGender)+"  "+info.compatAge+"岁");
        //按钮状态
        switch (info.status){
            case "AUDIT":
                // contains matches substrings. With "ALL" anywhere in modeFilter, all three pickup
                // buttons show. Otherwise a filter of "DELIVER,HOS", for example, shows the home
                // and hospital buttons but not self pickup.
                if (modeFilter.contains("ALL")){
                    holder.selfTakingButton.setVisibility(View.VISIBLE);
                    holder.homeButton.setVisibility(View.VISIBLE);
                    holder.hosTakingButton.setVisibility(View.VISIBLE);
                }else {
                    if (modeFilter.contains("DELIVER")){
                        holder.homeButton.setVisibility(View.VISIBLE);
                    }
                    if (modeFilter.contains("SELF")){
                        holder.selfTakingButton.setVisibility(View.VISIBLE);
                    }
                    if (modeFilter.contains("HOS")){
                        holder.hosTakingButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "WAITTAKE":
                // While an order waits for pickup, only SELF or HOS_SELF take modes get the
                // replacement button.
                if("SELF".equals(info.takeMode) || "HOS_SELF".equals(info.takeMode)) {
                    holder.replacementButton.setVisibility(View.VISIBLE);
                }
                break;
            case "SHIPPING":
                // During shipping, SELF and HOS_SELF orders get the take-medicine button and
                // LOGISTICS orders get the receiving button. Any other take mode shows neither.
                if ("SELF".equals(info.takeMode) || "HOS_SELF".equals(info.takeMode)){
                    holder.takeMedicineButton.setVisibility(View.VISIBLE);
                }else if ("LOGISTICS".equals(info.takeMode)){
                    holder.receivingButton.setVisibility(View.VISIBLE);
                }
                break;
            case "COMPLETE":
                break;
        }

        // A zero image resource means there is no status image, so the status text shows instead.
        // Otherwise the image is loaded and the text hidden. Both visibilities are set on every
        // bind because rows are recycled.
        if (info.getOrderStateImage() == 0){
            holder.presState.setVisibility(View.VISIBLE);
            holder.orderStateImage.setVisibility(View.GONE);
        }else {
            ImageLoader.loadAny(context,info.getOrderStateImage(),holder.orderStateImage);
            holder.orderStateImage.setVisibility(View.VISIBLE);
            holder.presState.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail screen with the order id as its only string argument.
        ActivityLauncher.startActivity(MePreDetailsActivity.class,new String[]{((RecipeOrderRes)getItem(position)).id});
    }

    @Override
    public void onItemChildClick(View view, int position, int childPosition) {
        RecipeOrderRes info = (RecipeOrderRes) getItem(position);
        // Passes the clicked button's view id together with the order for the row position that
        // the bindOrder listener reported.
        listener.onOrderAction(view.getId(), info);
    }

    /**
     * Caches the row's text fields, its status image and eight action buttons, each looked up once
     * per inflated view.
     */
    class RecipeOrderHolder extends BaseHolder {
        private TextView presTime;
        private TextView presState;
        private TextView presDiagnosis;
        private TextView presType;
        private TextView presDrugType;
        private TextView presDoctor;
        private TextView presPatInfo;
        private ImageView orderStateImage;
        private CommonButton selfTakingButton;
        private CommonButton hosTakingButton;
        private CommonButton homeButton;
        private CommonButton receivingButton;
        private CommonButton takeMedicineButton;
        private CommonButton replacementButton;
        private CommonButton takeMedicineNoticeButton;
        private CommonButton againButton;

        public RecipeOrderHolder(View itemView) {
            super(itemView);
            presTime = (TextView) itemView.findViewById(R.id.pres_time_tv);
            presState = (TextView) itemView.findViewById(R.id.pres_state_tv);
            presDiagnosis = (TextView) itemView.findViewById(R.id.pres_diagnosis_tv);
            presType = (TextView) itemView.findViewById(R.id.pres_type_tv);
            presDrugType = (TextView) itemView.findViewById(R.id.pres_drug_type_tv);
            presDoctor = (TextView) itemView.findViewById(R.id.pres_doc_tv);
            presPatInfo = (TextView) itemView.findViewById(R.id.pres_pat_info_tv);
            presState = (TextView) itemView.findViewById(R.id.pres_state_tv);
            orderStateImage = (ImageView) itemView.findViewById(R.id.order_state_iv);
            selfTakingButton = (CommonButton) itemView.findViewById(R.id.self_taking_cb);
            hosTakingButton = (CommonButton) itemView.findViewById(R.id.hos_taking_cb);
            homeButton = (CommonButton) itemView.findViewById(R.id.home_cb);

            receivingButton = (CommonButton) itemView.findViewById(R.id.receiving_cb);
            takeMedicineButton = (CommonButton) itemView.findViewById(R.id.take_medicine_cb);
            replacementButton = (CommonButton) itemView.findViewById(R.id.replacement_mode_cb);
            takeMedicineNoticeButton = (CommonButton) itemView.findViewById(R.id.take_medicine_notice_cb);
            againButton = (CommonButton) itemView.findViewById(R.id.again_cb);
        }
    }
}
