/*
 * Tag-flow adapter that turns each disease entry into a text tag showing its illness name.
 */
package evnelia.ui.continuation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationDiseaseRes;

import modulebase.ui.view.tagflowlayout.TagAdapter;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;

/**
 * 功能描述 : 疾病标签
 */

public class DiseaseTagAdapter extends TagAdapter<ContinuationDiseaseRes> {

    private LayoutInflater inflater;
    public DiseaseTagAdapter(List<ContinuationDiseaseRes> datas, Context context) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(TagFlowLayout parent, int position, ContinuationDiseaseRes res) {
        // A fresh layout is inflated for every tag without attaching it to the parent, and the
        // TextView with id tv is what gets returned to the flow layout.
        TextView textView = (TextView) inflater.inflate(R.layout.
                evnelia_item_disease, parent, false).findViewById(R.id.tv);
        textView.setText(res.illnessName);

        return textView;
    }
}
