/*
 * Base for BaseAdapter lists backed by a public items list that subclasses read through getItems;
 * setItems replaces the contents and redraws, and each position doubles as its item id.
 */
package veltera.ui.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    public ArrayList<T> items;
    public BaseListAdapter(Context context){
        this.context=context;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list, so
     * later changes to the argument do not show up; null just empties it.
     */
    public void setItems(ArrayList<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use so callers can iterate before setItems runs.
     */
    public ArrayList<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
   @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
