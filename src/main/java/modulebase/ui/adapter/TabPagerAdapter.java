package modulebase.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.page.ListBasePage;

/**
 * 页面（ListBasePage）翻页适配器，标题可选
 */
public class TabPagerAdapter extends PagerAdapter {
    public ArrayList<ListBasePage> pages = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    private boolean firstShown;

    public TabPagerAdapter() {
    }

    public TabPagerAdapter(List<ListBasePage> pages) {
        this(pages, null);
    }

    public TabPagerAdapter(List<ListBasePage> pages, List<String> titles) {
        setData(pages, titles);
    }

    public void setData(List<ListBasePage> pages) {
        setData(pages, null);
    }

    public void setData(List<ListBasePage> pages, List<String> titles) {
        this.pages = pages == null ? new ArrayList<ListBasePage>() : new ArrayList<>(pages);
        this.titles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        notifyDataSetChanged();
    }

    public void addPage(ListBasePage page, String title) {
        pages.add(page);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // A page view can still be attached after a data refresh.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The pager reports no selection of the page it shows first, so that page is selected here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!firstShown && object != null) {
            firstShown = true;
            pages.get(position).onSelected(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
