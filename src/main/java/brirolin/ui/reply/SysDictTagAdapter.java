/*
 * Turns each SysDictionary item into a tag view for a TagFlowLayout, showing its dicValue in a
 * TextView inflated from R.layout.tv.
 */
package brirolin.ui.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import modulebase.net.res.system.SysDictionary;
import modulebase.ui.view.tagflowlayout.TagAdapter;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import brirolin.R;

public class SysDictTagAdapter extends TagAdapter<SysDictionary> {

    private Context context;
    private LayoutInflater inflater;

    public SysDictTagAdapter(List<SysDictionary> datas, Context context) {
        super(datas);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(TagFlowLayout parent, int position, SysDictionary data) {
        // attachToRoot is false, so the parent supplies layout params but the returned view is not
        // yet added to it.
        TextView textView = (TextView) this.inflater.inflate(R.layout.tv, parent, false);
        textView.setText(data.dicValue);
        return textView;
    }


}
