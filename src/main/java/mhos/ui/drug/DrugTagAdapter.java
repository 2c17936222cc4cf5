/*
 * Lists plain string tags, one TextView per row, with creation and binding routed from the library
 * base adapter through the typed createHolder and bindHolder methods. Tapping a tag opens
 * DrugDetailsActivity through ActivityLauncher, passing the tag string itself rather than a result
 * object.
 */
package mhos.ui.drug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.R;
import mhos.ui.activity.drug.DrugDetailsActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * DrugTagAdapter 标签adapter
 */

public class DrugTagAdapter extends BaseRecyclerAdapter{

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((DrugTagHolder) holder, position);
    }

    protected DrugTagHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hos_item_drug_search_details_tag,parent,false);
        return new DrugTagHolder(view);
    }

    protected void bindHolder(final DrugTagHolder holder, int position){
        // Items must be Strings; this cast and the one in onItemClick fail on any other type.
        String tag = (String) getItem(position);
        holder.tagText.setText(tag);
    }

    class DrugTagHolder extends BaseHolder {

        private TextView tagText;

        public DrugTagHolder(View view) {
            super(view);
            tagText = (TextView) findView(R.id.tag_tv);
        }

    }

    @Override
    public void onItemClick(View view, int pos) {
        ActivityLauncher.startActivity(DrugDetailsActivity.class,(String)getItem(pos));
    }

}
