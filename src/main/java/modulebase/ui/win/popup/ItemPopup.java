package modulebase.ui.win.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mbase.R;

/**
 * 下拉选项列表
 * type：1服务类型，2排序，3自定义选项（setItems），4咨询状态
 */
public class ItemPopup extends BasePopup implements AdapterView.OnItemClickListener {
    private static final String[] SERVICES = {"全部服务", "咨询服务", "视频咨询", "图文咨询", "续方服务", "护理服务", "加号服务", "挂号服务"};
    private static final String[] SORTS = {"综合排序", "评分最高", "咨询最多", "职称最高"};
    private static final String[] STATES = {"全部状态", "待回复", "已回复", "已完成"};
    private ListView listView;
    private ItemAdapter adapter;
    private List<String> items;
    private List<String> shown;
    private int type;
    private int selectedIndex;
    private ItemSelectListener listener;

    public ItemPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_list);
        listView = (ListView) findContentView(R.id.popup_lv);
        listView.setOnItemClickListener(this);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        findContentView(R.id.popup_bg_view).setOnClickListener(this);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * @param selectedIndex 高亮的选项
     */
    public void setType(int type, int selectedIndex) {
        this.type = type;
        this.selectedIndex = selectedIndex;
        switch (type) {
            case 1:
                shown = Arrays.asList(SERVICES);
                break;
            case 2:
                shown = Arrays.asList(SORTS);
                break;
            case 4:
                shown = Arrays.asList(STATES);
                break;
            default:
                shown = items == null ? new ArrayList<String>() : items;
                break;
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        dismiss();
        if (listener != null) {
            listener.onItemSelect(type, shown.get(position), position);
        }
    }

    public interface ItemSelectListener {
        void onItemSelect(int type, String text, int position);
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown == null ? 0 : shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.mbase_item_popup_text, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_tv);
            textView.setText(shown.get(position));
            textView.setTextColor(position == selectedIndex ? 0xff3b9dff : 0xff333333);
            return convertView;
        }
    }
}
