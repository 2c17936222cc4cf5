/*
 * Runs an advertisement banner. setData turns the ad list into image URLs for the BannerRl base,
 * and onBannerClick maps the tapped ad's clickLayout to a screen to open. The URLs are built in
 * the same order as the ads, so a banner position indexes straight into adSettings. Doctor screens
 * are looked up by name through the ModuleApplication passed to setContent.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import information.net.res.SysAdSetting;
import information.ui.activity.InformationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;
import modulebase.utile.other.ActivityLauncher;
import dranodor.R;

public class MDocBannerRl extends BannerRl {

    private List<SysAdSetting> adSettings;
    private ModuleApplication activityResolver;

    public MDocBannerRl(Context context) {
        super(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDocBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> adList) {
        // A null list becomes empty, so the base receives an empty URL list. Every call also sets
        // the placeholder background.
        if (adList == null)
            adList = new ArrayList<>();
        adSettings = adList;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++)
            list.add(adList.get(i).adUrl);
        setUrls(list);
        setBackgroundResource(R.drawable.banner_empty_img);
    }

    public void setContent(ModuleApplication activityResolver) {
        this.activityResolver = activityResolver;
    }

    @Override
    public void onBannerClick(int position) {
        // With no ads stored, a click does nothing.
        if (adSettings == null || adSettings.size() == 0) {
            return;
        }
        SysAdSetting bean = adSettings.get(position);
        String layout = bean.clickLayout;
        String value = bean.clickVal;
        if ("NVL".equals(layout)) return;
        // Without a resolver no ad opens, including URL and NEWS ads that do not use it.
        if (activityResolver == null) return;
        // URL opens the web screen with type 1, the ad name as title and clickVal as address. NEWS
        // opens the information detail with a fixed title and clickVal. DOCARTICLE, DOCCARD and
        // KNOWLEDGE resolve an activity by name and pass it clickVal. A null layout or any other
        // value opens nothing.
        if ("URL".equals(layout)) {
            MBaseWeb mBaseWeb = new MBaseWeb();
            mBaseWeb.type = 1;
            mBaseWeb.url = value;
            mBaseWeb.title = bean.adName;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class, mBaseWeb);
        } else if ("NEWS".equals(layout)) {
            ActivityLauncher.startActivity(InformationDetailsActivity.class, new String[]{"资讯", value});
        } else if ("DOCARTICLE".equals(layout)) {
            ActivityLauncher.startActivity(activityResolver.getActivityClass("MDocArtDetailActivity"), new String[]{value});
        } else if ("DOCCARD".equals(layout)) {
            ActivityLauncher.startActivity(activityResolver.getActivityClass("MDocCardActivity"), new String[]{value});
        } else if ("KNOWLEDGE".equals(layout)) {
            ActivityLauncher.startActivity(activityResolver.getActivityClass("MDocKnowDetailActivity"), new String[]{value});
        }
    }
}
