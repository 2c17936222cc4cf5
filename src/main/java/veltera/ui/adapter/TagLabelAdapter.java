/*
 * Tag adapter for a TagFlowLayout that turns each string into a label view inflated from
 * view_label_layout; the inflater is created once from the given context.
 */
package veltera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import veltera.R;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import modulebase.ui.view.tagflowlayout.TagAdapter;

public class TagLabelAdapter extends TagAdapter<String> {

    private Context context;
    private LayoutInflater inflater;

    public TagLabelAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(TagFlowLayout parent, int position, String s) {
        // Inflated against the flow layout for its layout params but not attached to it; the
        // TextView found inside is what gets returned as the tag view.
        View view = inflater.inflate(R.layout.view_label_layout, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.label_tv);
        tv.setText(s);
        return tv;
    }
}
