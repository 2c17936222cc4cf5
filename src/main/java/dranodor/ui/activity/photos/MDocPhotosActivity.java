/*
 * Lists a doctor's photos, chosen by the doctor id in arg0, in rows of four with pull-to-refresh
 * and paging. PhotosManager fetches pages. onBack groups each page into rows and either replaces
 * or extends both the adapter and the flat photos list. openPhotoUpdate copies that flat list into
 * a PhotoOptionBean to open the pager screen at a tapped photo. PhotosLoadMoreListener resets or
 * advances the page before each request.
 */
package dranodor.ui.activity.photos;

import android.graphics.Color;
import android.os.Bundle;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.photos.PhotosManager;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.photos.PhotosAdapter;
import dranodor.ui.bean.PhotoOptionBean;

public class MDocPhotosActivity extends BaseActivity {

    private RefreshList refreshList;
    private PhotosManager photosManager;
    private PhotosAdapter photosAdapter;

    /**
     * Starts empty so openPhotoUpdate works before the first reply; holds the photos flat, not
     * grouped in rows.
     */
    private List<MDocPhotosRes> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生相册");
        refreshList = (RefreshList) findViewById(R.id.lv);
        refreshList.setBackgroundColor(Color.WHITE);
        refreshList.showFooter();
        refreshList.setOnLoadingListener(new PhotosLoadMoreListener());
        setLayoutRefresh(refreshList.getSwipeLayout());
        photosAdapter = new PhotosAdapter(this);
        refreshList.setAdapter(photosAdapter);
        photosManager = new PhotosManager(this);
        photosManager.setDocId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        photosManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String type) {
        switch (what) {
            case 300:
                List<MDocPhotosRes> tem = (List<MDocPhotosRes>) object;
                // A null reply counts as an empty page, so on the first page it clears both the
                // adapter and the list.
                if (tem == null) tem = new ArrayList<>();
                List<ArrayList<MDocPhotosRes>> photosList = groupPhotosByRow(tem);

                // Rows are grouped per page, so a page whose size is not a multiple of four leaves
                // a short row before the next page's rows.
                if (photosManager.isFirstPage()) {
                    photosAdapter.setData(photosList);
                    photos = tem;
                } else {
                    photosAdapter.addData(photosList);
                    photos.addAll(tem);
                }
                // Load-more stays enabled only while the manager reports another page.
                refreshList.setLoadMore(photosManager.hasNextPage());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        dialogDismiss();
        refreshList.dismissFooter();
        super.onBack(what, object, msg, type);
    }

    /**
     * 处理数据按一行多少个放数据
     */
    private List<ArrayList<MDocPhotosRes>> groupPhotosByRow(List<MDocPhotosRes> tem) {
        List<ArrayList<MDocPhotosRes>> list = new ArrayList<>();
        int count = 0;
        ArrayList<MDocPhotosRes> tems = new ArrayList<>();
        // A row is closed each time count reaches a multiple of four: 10 photos give rows of 4, 4
        // and 2, and an empty list gives no rows.
        while (count < tem.size()) {
            tems.add(tem.get(count));
            count += 1;
            if (count % 4 == 0) {
                list.add(tems);
                tems = new ArrayList<MDocPhotosRes>();
            }
        }
        if (tems.size() > 0) list.add(tems);
        return list;
    }

    /**
     * position is used as an index into the flat photos list, so it must count photos, not rows.
     */
    public void openPhotoUpdate(int position) {
        List<MDocPhotosRes> date = new ArrayList<>();
        // The copy keeps later paging on this screen from changing the list handed to the pager
        // screen.
        for (int i = 0; i < photos.size(); i++) date.add(photos.get(i));
        PhotoOptionBean res = new PhotoOptionBean();
        res.index = position;
        res.photos = date;
        ActivityLauncher.startActivity(MDocPhotoUpdateActivity.class, res);
    }

    //////////////////////////监听/////////////////////////////////////

    class PhotosLoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page. A load-more advances the page.
            if (isRefresh) photosManager.resetPage();
            else photosManager.nextPage();
            doRequest();
        }
    }
}
