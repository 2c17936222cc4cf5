package mhos.ui.page.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.res.guide.PartsRes;
import mhos.ui.activity.guide.HosGuideActivity;
import modulebase.ui.page.ListBasePage;

/**
 * 智能导诊：在人体图上点选部位
 */
public class GuideImagePage extends ListBasePage implements View.OnClickListener {
    private static final int[] PART_VIEWS = {R.id.part_head_tv, R.id.part_neck_tv, R.id.part_chest_tv,
            R.id.part_belly_tv, R.id.part_back_tv, R.id.part_arm_tv, R.id.part_leg_tv, R.id.part_skin_tv,
            R.id.part_body_tv, R.id.part_sex_tv};
    private ImageView bodyIv;
    private String sex = "1";

    public GuideImagePage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_page_guide_image);
        bodyIv = findViewById(R.id.body_iv);
        for (int id : PART_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        showSex();
    }

    public void setSex(String sex) {
        this.sex = sex;
        if (bodyIv != null) {
            showSex();
        }
    }

    private void showSex() {
        boolean woman = "2".equals(sex);
        bodyIv.setImageResource(woman ? R.drawable.hos_guide_body_woman : R.drawable.hos_guide_body_man);
        TextView sexTv = findViewById(R.id.part_sex_tv);
        sexTv.setText(GuideBodyPage.getParts(sex).get(PART_VIEWS.length - 1).partName);
    }

    @Override
    public void onClick(View v) {
        List<PartsRes> parts = GuideBodyPage.getParts(sex);
        for (int i = 0; i < PART_VIEWS.length; i++) {
            if (PART_VIEWS[i] == v.getId()) {
                ((HosGuideActivity) activity).handleParts(parts.get(i), false);
            }
        }
    }
}
