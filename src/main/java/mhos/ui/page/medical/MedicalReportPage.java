package mhos.ui.page.medical;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.medical.MedicalDetailsRes;
import mhos.ui.bean.Health;
import mhos.ui.bean.HealthItem;
import mhos.ui.medical.HealthListAdapter;
import modulebase.ui.page.ListBasePage;

/**
 * 体检报告：按科室、项目组列出检查结果
 */
public class MedicalReportPage extends ListBasePage {
    private final MedicalDetailsRes res;

    public MedicalReportPage(Context context, MedicalDetailsRes res) {
        super(context);
        this.res = res;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);
        RecyclerView recyclerView = findViewById(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HealthListAdapter adapter = new HealthListAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setData(toHealths(res));
    }

    /**
     * 科室为一组；组内每个项目组是可展开的一行，展开后是它的检查项和体检医生
     */
    static List<Health> toHealths(MedicalDetailsRes res) {
        List<Health> healths = new ArrayList<>();
        if (res.list == null) {
            return healths;
        }
        int groupId = 0;
        for (MedicalDetailsRes.Dept dept : res.list) {
            Health health = new Health();
            health.tjName = dept.tjName;
            if (dept.groups != null) {
                for (MedicalDetailsRes.Group group : dept.groups) {
                    groupId++;
                    HealthItem head = new HealthItem();
                    head.itemDataType = 1;
                    head.isGroup = true;
                    head.groupId = groupId;
                    head.itemGroupName = group.itemGroupName;
                    head.itemGroupTag = group.itemGroupTag == null ? group.itemGroupName : group.itemGroupTag;
                    List<MedicalDetailsRes.Item> items = group.items == null ? new ArrayList<MedicalDetailsRes.Item>() : group.items;
                    for (int i = 0; i < items.size(); i++) {
                        MedicalDetailsRes.Item item = items.get(i);
                        HealthItem row = new HealthItem();
                        row.itemDataType = 2;
                        row.groupId = groupId;
                        row.chiledId = i;
                        row.name1 = item.itemName;
                        row.name2 = item.description == null ? "参考值：" + (item.refrange == null ? "" : item.refrange) : item.result;
                        row.vaule1 = item.unit;
                        row.vaule2 = item.result;
                        row.vauleState = item.resultState;
                        row.itemDescription = item.description;
                        head.childs.add(row);
                    }
                    HealthItem msg = new HealthItem();
                    msg.itemDataType = 3;
                    msg.groupId = groupId;
                    msg.docTj = group.docTj;
                    msg.timeTj = group.timeTj;
                    head.childs.add(msg);
                    health.childs.add(head);
                }
            }
            healths.add(health);
        }
        return healths;
    }
}
