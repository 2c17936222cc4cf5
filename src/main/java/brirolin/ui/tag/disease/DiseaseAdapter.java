/*
 * Single-choice list of disease names for a RecyclerView. selectedPos holds the chosen row, or -1
 * for none, and each bind gives the chosen row the selected background and colour and every other
 * row the plain ones. A tap moves the selection, rebinds all rows and passes this adapter's tagId
 * to the listener. One listener can therefore tell apart several adapters built with different
 * ids.
 */
package brirolin.ui.tag.disease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import brirolin.R;

public class DiseaseAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * -1 means nothing has been chosen yet; taps and selectPosition set it.
     */
    private int selectedPos = -1;
    public OnDiseaseSelectListener listener;
    private int tagId;

    public DiseaseAdapter(int tagId) {
        this.tagId = tagId;
    }

    public void setOnSelectListener(OnDiseaseSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((DiseaseViewHolder) holder, position);
    }

    protected DiseaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // context is captured here and used in bindHolder, which RecyclerView calls only after a
        // holder exists.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.mcousult_item_consult_pat_dise, parent, false);
        return new DiseaseViewHolder(itemView);
    }

    protected void bindHolder(DiseaseViewHolder holder, int position) {
        // Items must be CharSequence; getSelectedText likewise casts the chosen item to String.
        holder.diseaseTv.setText((CharSequence) getItem(position));
        if(position == selectedPos) {
            holder.diseaseTv.setBackgroundResource(R.drawable.consult_quick_select_true_bg);
            holder.diseaseTv.setTextColor(ContextCompat.getColor(context,R.color.colorff));
        } else {
            holder.diseaseTv.setBackgroundResource(R.drawable.consult_quick_select_false_bg);
            holder.diseaseTv.setTextColor(ContextCompat.getColor(context,R.color.color33));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The full rebind removes the highlight from the old selection. The listener must be set
        // before the first tap.
        selectedPos = position;
        notifyDataSetChanged();
        listener.onSelect(tagId);
    }

    public String getSelectedText() {
        return (String) getItem(selectedPos);
    }

    /**
     * True only when row 0 is chosen; isFirstChosen gives the same answer.
     */
    public boolean isFirstSelected() {
        return selectedPos == 0;
    }

    public boolean isFirstChosen(){
        return selectedPos == 0;
    }

    /**
     * Programmatic selection repaints the rows but, unlike a tap, does not notify the listener.
     */
    public void selectPosition(int position){
        selectedPos = position;
        notifyDataSetChanged();
    }

    public static class DiseaseViewHolder extends BaseHolder {

        private TextView diseaseTv;
        private View dividerView;

        DiseaseViewHolder(View itemView) {
            super(itemView);
            diseaseTv = (TextView) findView(R.id.dise_tv);
            dividerView = findView(R.id.view_stud);
        }
    }

    public interface OnDiseaseSelectListener {
        void onSelect(int tagId);
    }
}
