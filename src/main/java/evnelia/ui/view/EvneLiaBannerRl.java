/*
 * Shows a banner of ad images and turns a tap on one into navigation. setData keeps the ad list
 * and passes each ad's adUrl, in order, to the parent BannerRl, so the image index matches the
 * list index. onBannerClick looks up the tapped ad by that index and switches on its clickLayout.
 * setContent supplies the ModuleApplication that resolves activity classes by name, and no tap
 * navigates until it has been set.
 */
package evnelia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import evnelia.R;
import information.net.res.SysAdSetting;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;
import modulebase.utile.other.ActivityLauncher;

public class EvneLiaBannerRl extends BannerRl {
    private List<SysAdSetting> ads;
    private ModuleApplication router;

    public EvneLiaBannerRl(Context context) {
        super(context);
    }

    public EvneLiaBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvneLiaBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> ads) {
        // A null list becomes an empty one, so the banner gets no URLs and the field is non-null
        // after the first call.
        if (ads == null) {
            ads = new ArrayList<>();
        }
        this.ads = ads;
        List<String> resultList = new ArrayList();
        for (int i = 0; i < ads.size(); i++) {
            resultList.add(ads.get(i).adUrl);
        }
        setUrls(resultList);
        setBackgroundResource(R.drawable.banner_empty_img);
    }

    public void setContent(ModuleApplication router) {
        this.router = router;
    }

    @Override
    public void onBannerClick(int mPosition) {
        // The null check covers taps that happen before setData has ever run.
        if (ads == null || ads.size() == 0) {
            return;
        }
        SysAdSetting res = ads.get(mPosition);
        String layout = res.clickLayout;
        String val = res.clickVal;
        // NVL, NEWS, unknown layouts and a missing router do nothing. URL opens
        // MBaseWebFlyActivity with clickVal as the address and adName as the title. The three
        // doctor layouts pass clickVal as their only string argument.
        if ("NVL".equals(layout) || router == null) {

        } else if ("URL".equals(layout)) {
            MBaseWeb mWebBean = new MBaseWeb();
            mWebBean.type = 1;
            mWebBean.url = val;
            mWebBean.title = res.adName;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class, mWebBean);
        } else if ("NEWS".equals(layout)) {

        } else if ("DOCARTICLE".equals(layout)) {
            Class mDocArtCls = router.getActivityClass("MDocArtDetailActivity");
            ActivityLauncher.startActivity(mDocArtCls, new String[]{val});
        } else if ("DOCCARD".equals(layout)) {
            Class mDocArtCls = router.getActivityClass("MDocCardActivity");
            ActivityLauncher.startActivity(mDocArtCls, new String[]{val});
        } else if ("KNOWLEDGE".equals(layout)) {
            Class mDocArtCls = router.getActivityClass("MDocKnowDetailActivity");
            ActivityLauncher.startActivity(mDocArtCls, new String[]{val});
        } else {

        }
    }
}
