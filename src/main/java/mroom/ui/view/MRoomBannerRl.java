/*
 * Shows a carousel of ad images and, when an ad is tapped, opens a web screen if that ad's click
 * type is "url". setData builds the image URL list for the parent banner and keeps the ad list.
 * onBannerClick then uses the tapped position as an index into that list, which is in the same
 * order as the URLs.
 */
package mroom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;
import modulebase.utile.other.ActivityLauncher;

import mroom.R;
import information.net.res.SysAdSetting;

/**
 * 描述:轮播
 */
public class MRoomBannerRl extends BannerRl {
    private List<SysAdSetting> ads;

    public MRoomBannerRl(Context context) {
        super(context);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> ads) {
        // A null list becomes an empty one. The field is then never null after setData, and the
        // parent receives an empty URL list.
        if (ads == null) ads = new ArrayList<>();

        this.ads = ads;
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            SysAdSetting sysAdSetting = ads.get(i);
            urls.add(sysAdSetting.adUrl);
        }
        setUrls(urls);

        // The placeholder background is applied on every call, whether or not any ads were given.
        setBackgroundResource(R.drawable.banner_empty_img);
    }

    @Override
    public void onBannerClick(int position) {
        //处理点击事件
        if (ads == null || ads.size() == 0) return;
        // The position matches the order in which URLs were added, so position 2 is the third ad.
        SysAdSetting sysAdSetting = ads.get(position);
        // The match ignores case, so "URL" also opens the web screen. Any other or empty click
        // type does nothing.
        if (!TextUtils.isEmpty(sysAdSetting.clickType)
                && sysAdSetting.clickType.equalsIgnoreCase("url")) {  //外部链接
            MBaseWeb webBean = new MBaseWeb();
            webBean.url = sysAdSetting.clickVal;
            webBean.type = 1;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class, webBean);
        }
    }
}
