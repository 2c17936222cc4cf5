package com.list.library.adapter.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.LoadingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paging of the RecyclerView adapter: a loading footer while more pages exist, one next-page
 * request at a time, and pages added after the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterPagingTest {

    private final List<Boolean> requests = new ArrayList<>();
    private TextAdapter adapter;
    private RecyclerView recyclerView;

    static class TextAdapter extends BaseRecyclerAdapter<String> {
        @Override
        protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindHolder(BaseHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TextAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOnLoadingListener(new LoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                requests.add(isRefresh);
            }
        });
    }

    @Test
    public void nextPageIsAskedOnceUntilTheLoadCompletes() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.setHasMore(true);
        // the two rows and the loading footer
        assertEquals(3, adapter.getItemCount());

        assertTrue(adapter.loadMore());
        assertFalse(adapter.loadMore());
        assertEquals(Arrays.asList(false), requests);

        adapter.addData(Arrays.asList("c"));
        adapter.onLoadingComplete();
        assertEquals(4, adapter.getItemCount());
        assertEquals("c", adapter.getItem(2));
        assertTrue(adapter.loadMore());
        assertEquals(Arrays.asList(false, false), requests);
    }

    @Test
    public void noFooterAndNoRequestWithoutMorePages() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.setHasMore(false);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.loadMore());

        // more pages, but load-more turned off
        adapter.setHasMore(true);
        adapter.setLoadMoreEnabled(false);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.loadMore());

        // an empty first page shows no footer either
        adapter.setLoadMoreEnabled(true);
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
        assertFalse(adapter.loadMore());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void scrollingToTheFooterAsksForTheNextPage() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        adapter.setData(rows);
        adapter.setHasMore(true);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        recyclerView.scrollBy(0, 10);
        assertEquals(Arrays.asList(false), requests);
    }
}
