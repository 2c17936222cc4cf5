/*
 * Shows a swipeable pager of doctor photos, starting at the index carried in a PhotoOptionBean
 * extra. Each page is a PhotoPage built from one MDocPhotosRes. On every selection the title
 * becomes "(position/total)" and PhotoUpdateManager is asked for the selected photo by its id.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;

import dranodor.R;
import dranodor.net.manager.doc.PhotoUpdateManager;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.bean.PhotoOptionBean;
import dranodor.ui.photo.PhotoPage;

public class MDocPhotoUpdateActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabPagerAdapter photoAdapter;
    private List<MDocPhotosRes> photos;
    private PhotoUpdateManager photoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_update);
        setBarColor();
        setBarBack();
        viewPager = (ViewPager) findViewById(R.id.vp);
        initPhotoPages();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("", "");
            }

            @Override
            public void onPageSelected(int position) {
                setBarTvText(1, "(" + (position + 1) + "/" + photos.size() + ")");
                requestPhotoInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("", "");
            }
        });
    }


    /**
     * The manager is created once and reused; each call only swaps the photo id before requesting.
     */
    private void requestPhotoInfo(int position) {
        if (photoManager == null) photoManager = new PhotoUpdateManager(this);
        photoManager.setPhotoId(photos.get(position).id);
        photoManager.request();
    }

    private void initPhotoPages() {
        PhotoOptionBean res = (PhotoOptionBean) getObjectExtra("bean");
        photos = res.photos;
        ArrayList<ListBasePage> pages = new ArrayList<>();
        int index = res.index;
        // With index 2 and five photos the title reads "(3/5)".
        setBarTvText(1, "(" + (index + 1) + "/" + photos.size() + ")");
        for (int i = 0; i < photos.size(); i++) {
            MDocPhotosRes photo = photos.get(i);
            PhotoPage page = new PhotoPage(this, photo);
            pages.add(page);
        }
        photoAdapter = new TabPagerAdapter();
        photoAdapter.setData(pages);
        viewPager.setAdapter(photoAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(index, false);

        // The page listener is attached after this method returns, so the initial setCurrentItem
        // fires no onPageSelected; this call requests the starting photo.
        requestPhotoInfo(index);
    }
}
