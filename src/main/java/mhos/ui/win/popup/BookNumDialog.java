package mhos.ui.win.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.res.registered.WsResNum;
import mhos.ui.adapter.DeptNumberAdapter;
import modulebase.ui.win.popup.BasePopup;

/**
 * 选择号源：列出一个排班的可预约序号，选中后回调并关闭
 */
public class BookNumDialog extends BasePopup implements AdapterView.OnItemClickListener {

    private TextView titleTv;
    private DeptNumberAdapter adapter;
    private BookNumSelectListener listener;

    public BookNumDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.hos_popup_book_num);
        titleTv = (TextView) findContentView(R.id.title_tv);
        findContentView(R.id.cancel_tv).setOnClickListener(this);
        ListView listView = (ListView) findContentView(R.id.lv);
        adapter = new DeptNumberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setListener(BookNumSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setNumbers(List<WsResNum> numbers) {
        adapter.setData(numbers);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            listener.onBookNumSelected(adapter.getItem(position));
        }
    }

    public interface BookNumSelectListener {
        void onBookNumSelected(WsResNum bookNum);
    }
}
