package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MapBean;
import modulebase.ui.view.banner.BannerRl;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PermissionHelper;

import com.common.json.JsonUtil;

import dranodor.R;
import dranodor.net.manager.hos.HospitalDetailsManager;
import dranodor.net.res.hos.HosDetailsRes;

/**
 * Shows the description and image banner of the hospital whose id is in "arg0". It links to the
 * web floor map and to the map screen.
 */
public class HospitaDetailsActivity extends BaseActivity {

    private TextView msgView;

    private HosDetailsRes details;
    private HospitalDetailsManager loader;
    private BannerRl banner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_details, true);
        setBarColor();
        setBarBack();

        setBarTvText(1, "医院导航");
        // The right-hand bar text is the "nearby services" option, handled by option().
        setBarTvText(2, 0xFF3B9DFF, "周边服务");

        findViewById(R.id.hos_floor_rl).setOnClickListener(this);
        findViewById(R.id.hos_map_rl).setOnClickListener(this);
        banner = findViewById(R.id.hos_banner_rl);
        msgView = (TextView) findViewById(R.id.hos_msg_tv);
        loader = new HospitalDetailsManager(this);
        loader.setHosId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void option() {
        // Opens the POI map screen, looked up by name, with the hospital address as a type-1 tag.
        // It reads details, which is only set once the load has returned.
        MapBean bean = new MapBean();
        bean.tagType = 1;
        bean.tagAdrDetails = details.hosAddress;
        Class cls = application.getActivityClass("MMapPoiActivity");
        ActivityLauncher.startActivity(cls, bean);
    }

    @Override
    protected void doRequest() {
        loader.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hos_floor_rl) {
            // The same hospital id is forwarded as "arg0" of the floor-map web screen.
            ActivityLauncher.startActivity(HospitaBlocksWebActivity.class, new String[]{getStringExtra("arg0")});
            return;
        }
        if (id == R.id.hos_map_rl) {
            // The map opens only while fine location is granted. Otherwise a dialog asks the user
            // to grant it by hand.
            if (PermissionHelper.getInstance().hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                openLocationSettings();
                MapBean bean = new MapBean();
                bean.tagType = 1;
                bean.tagAdrDetails = details.hosAddress;
                Class cls = application.getActivityClass("MMapActivity");
                ActivityLauncher.startActivity(cls, bean);
            } else {
                PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，" +
                        "无法进行实时定位");
            }
            return;
        }
    }

    @Override
    public void onBack(int action, Object obj, String method, String message) {
        // Action 2223 is the detail result and 2224 is a failed load. A null result still ends
        // loading through the two-flag form of loadingSucceed.
        switch (action) {
            case 2223:
                details = (HosDetailsRes) obj;
                if (details == null) {
                    loadingSucceed(true, true);
                    break;
                }
                String content = details.content;
                // Null content is shown as empty text rather than passed to Html.fromHtml.
                if (content == null)
                    content = "";
                // The image field holds a JSON array of URL strings. If it is missing, empty or
                // parses to no URLs, the banner is hidden.
                String images = details.image;
                List<String> bitImages = null;
                if (!TextUtils.isEmpty(images))
                    bitImages = JsonUtil.fromJson(images, ArrayList.class, String.class);
                Spanned sp = Html.fromHtml(content);
                msgView.setText(sp);
                if (bitImages != null && bitImages.size() > 0) {
                    banner.setUrls(bitImages);
                } else {
                    banner.setVisibility(View.GONE);
                }
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(action, obj, method, message);
    }
}
