package mhos.ui.page.guide;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.guide.PartsRes;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.guide.adapter.PartAdapter;
import modulebase.ui.page.ListBasePage;

/**
 * 智能导诊：按列表选择身体部位
 */
public class GuideBodyPage extends ListBasePage implements AdapterView.OnItemClickListener {
    private static final String[][] PARTS = {{"1", "头部"}, {"2", "颈部"}, {"3", "胸部"}, {"4", "腹部"},
            {"5", "腰背部"}, {"6", "上肢"}, {"7", "下肢"}, {"8", "皮肤"}, {"9", "全身"}};
    private static final String[] MAN_PARTS = {"10", "男性生殖"};
    private static final String[] WOMAN_PARTS = {"11", "女性生殖"};

    private PartAdapter adapter;
    private String sex = "1";

    public GuideBodyPage(Context context) {
        super(context);
    }

    /**
     * 某一性别可选的部位
     */
    public static List<PartsRes> getParts(String sex) {
        List<PartsRes> parts = new ArrayList<>();
        for (String[] part : PARTS) {
            parts.add(newPart(part));
        }
        parts.add(newPart("2".equals(sex) ? WOMAN_PARTS : MAN_PARTS));
        return parts;
    }

    private static PartsRes newPart(String[] part) {
        PartsRes res = new PartsRes();
        res.id = part[0];
        res.partName = part[1];
        return res;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new PartAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setData(getParts(sex));
    }

    public void setSex(String sex) {
        this.sex = sex;
        if (adapter != null) {
            adapter.setData(getParts(sex));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((HosGuideActivity) activity).handleParts(adapter.getItem(position), false);
    }
}
