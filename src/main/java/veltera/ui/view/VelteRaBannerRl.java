/*
 * A banner that shows ad images from SysAdSetting entries and opens a screen for the tapped entry.
 * setData keeps the list and passes each adUrl to the base banner in the same order, so a click
 * position indexes that list. onBannerClick picks the target from the entry's clickLayout. The
 * application object set through setContent resolves three of the targets by activity name, and no
 * click does anything until it is set.
 */
package veltera.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import information.net.res.SysAdSetting;
import information.ui.activity.InformationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import veltera.R;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;
import modulebase.utile.other.ActivityLauncher;

/**
 *  banner 轮播
 */
public class VelteRaBannerRl extends BannerRl {

    public VelteRaBannerRl(Context context) {
        super(context);
    }

    public VelteRaBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VelteRaBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private List<SysAdSetting> detailsRes;

    public void setData(List<SysAdSetting> details) {
        if (details == null) {
            // A null list is treated as empty, so setUrls always receives a list.
            details = new ArrayList<>();
        }
        detailsRes = details;

        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            urls.add(details.get(i).adUrl);
        }
        setUrls(urls);
        // The placeholder drawable is set as the background on every call, whatever the list
        // holds.
        setBackgroundResource(R.drawable.banner_empty_img);
    }

    private ModuleApplication activityListener;

    /**
     * 设置ModuleApplication
     *
     * @param activityListener
     */
    public void setContent(ModuleApplication activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onBannerClick(int position) {
        // With no data, a click does nothing.
        if (detailsRes == null || detailsRes.size() == 0) return;

        SysAdSetting setting = detailsRes.get(position);
        String type = setting.clickLayout;
        String clickVal = setting.clickVal;
        // Entries with no clickLayout or with "NVL", and every click before setContent, do
        // nothing. Unknown types fall through the switch with no action.
        if (type == null || "NVL".equals(type) || activityListener == null) return;
        switch (type) {
            case "URL":
                MBaseWeb web = new MBaseWeb();
                web.type = 1;
                // The web screen gets clickVal as its address and the ad's name as its title.
                web.url = clickVal;
                web.title = setting.adName;
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, web);
                break;
            case "NEWS":
                // News passes a fixed label and clickVal as a two-item string array.
                ActivityLauncher.startActivity(InformationDetailsActivity.class,
                        new String[]{"资讯", clickVal});
                break;
            case "DOCARTICLE":
                // The last three types resolve their activity class by name through the
                // application object and pass clickVal alone.
                ActivityLauncher.startActivity(activityListener.getActivityClass("MDocArtDetailActivity"),
                        new String[]{clickVal});
                break;
            case "DOCCARD":
                ActivityLauncher.startActivity(activityListener.getActivityClass("MDocCardActivity"),
                        new String[]{clickVal});
                break;
            case "KNOWLEDGE":
                ActivityLauncher.startActivity(activityListener.getActivityClass("MDocKnowDetailActivity"),
                        new String[]{clickVal});
                break;
        }
    }
}
