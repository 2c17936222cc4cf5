/*
 * Hosts the triage start screen: a pager with an image-based and a body-based part picker,
 * switched by two tab labels whose style follows both taps and swipes. When a page hands over a
 * chosen body part through handleParts, the activity first needs an age, opening the age/sex
 * dialog if none is known and keeping the part until the dialog answers. A new sex from the dialog
 * is pushed to both pages, and a part stamped with age and sex opens the symptom screen.
 */
package mhos.ui.activity.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.guide.PartsRes;
import mhos.ui.dialog.guide.AgeSexDialog;
import mhos.ui.page.guide.GuideBodyPage;
import mhos.ui.page.guide.GuideImagePage;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 功能: 智能导诊页面
 */
public class HosGuideActivity extends BaseActivity {

    private TextView imageTv, bodyTv;
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private PartsRes parts;
    private AgeSexDialog presenter;
    /**
     * age stays null until the dialog returns one, which is what makes handleParts ask; sex starts
     * as "1" and is the value the dialog opens with.
     */
    private String age, sex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_guide);
        setBarColor();
        setBarBack();
        setBarTvText(1, "智能导诊");

        imageTv = (TextView) findViewById(R.id.tab_image_tv);
        bodyTv = (TextView) findViewById(R.id.tab_body_tv);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(createPages());
        pager.setAdapter(pagerAdapter);
        imageTv.setOnClickListener(this);
        bodyTv.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the tab labels in step with swipes, not only with taps.
                selectTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The dialog reports back through this activity's onDialogBack.
        presenter = new AgeSexDialog(this);
        presenter.setOnDialogBackListener(this);
    }

    /**
     * 创建页面
     */
    private ArrayList<ListBasePage> createPages() {
        // Order matters: onDialogBack casts index 0 to GuideImagePage and setSex casts index 1 to
        // GuideBodyPage.
        ArrayList<ListBasePage> list = new ArrayList<>();
        GuideImagePage pageImage = new GuideImagePage(this);
        list.add(pageImage);
        GuideBodyPage pageBody = new GuideBodyPage(this);
        list.add(pageBody);
        return list;
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tab_image_tv) {
            pager.setCurrentItem(0, true);
            // Styles the tab at once instead of relying only on the page-change listener.
            selectTab(0);
        }
        if (id == R.id.tab_body_tv) {
            pager.setCurrentItem(1, true);
            selectTab(1);
        }
    }

    /**
     * 选择标签
     */
    private void selectTab(int index) {
        // Index 0 highlights the image tab; every other index highlights the body tab, and the
        // other label gets the unselected background and the accent text colour.
        if (index == 0) {
            imageTv.setBackgroundResource(R.drawable.guide_select_left_true_bg);
            imageTv.setTextColor(Color.WHITE);
            bodyTv.setBackgroundResource(R.drawable.guide_select_right_false_bg);
            bodyTv.setTextColor(0xff0893ff);

        } else {
            imageTv.setBackgroundResource(R.drawable.guide_select_left_false_bg);
            imageTv.setTextColor(0xff0893ff);
            bodyTv.setBackgroundResource(R.drawable.guide_select_right_true_bg);
            bodyTv.setTextColor(Color.WHITE);
        }
    }

    /**
     * 验证年龄
     */
    public void handleParts(PartsRes parts, boolean isChange) {
        // Without an age the part cannot go on, so the dialog opens with the current sex
        // preselected and the part waits in the field for onDialogBack.
        if (TextUtils.isEmpty(age)) {
            presenter.show(this.sex); //选择年龄
            this.parts = parts; //先保存起来
        } else {
            this.parts = null; //清空
            parts.partSex = this.sex; //加上性别
            parts.age = age; //加上年龄
            // When the dialog changed the sex, the part is stamped but no screen opens.
            if (isChange) return;
            ActivityLauncher.startActivity(HosGuideSymptomActivity.class, parts);
        }
    }

    /**
     * 对话框返回
     */
    @Override
    public void onDialogBack(int requestCode, int state, String... result) {
        super.onDialogBack(requestCode, state, result);
        if (state == 1) { //年龄/性别选择返回
            presenter.dismiss();
            this.age = result[0];
            String oldSex = this.sex;
            this.sex = result[1];
            // Example: sex was "1" and the dialog returns "2", so isChange is true, both pages get
            // "2", and handleParts stamps the kept part without opening the symptom screen.
            boolean isChange = !oldSex.equals(this.sex);
            if (isChange) {
                setSex(sex); //设置性别
                GuideImagePage pageImage = (GuideImagePage) pagerAdapter.pages.get(0);
                pageImage.setSex(sex);
            }
            // age is now set, so handleParts takes its second branch and clears the kept part.
            handleParts(parts, isChange);
        }
    }

    public void setSex(String sex) {
        // Only the body page is updated here; onDialogBack updates the image page itself.
        this.sex = sex;
        GuideBodyPage pageBody = (GuideBodyPage) pagerAdapter.pages.get(1);
        pageBody.setSex(sex);
    }
}
