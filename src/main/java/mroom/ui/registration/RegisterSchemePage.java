/*
 * Shows a fixed list of doctor schedules passed into the constructor, with no request of its own.
 * Tapping a row hands its WsScheme to the host activity's bookScheme, so the page must be hosted
 * by MRoomRegisterDocActivity.
 */
package mroom.ui.registration;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.page.ListBasePage;

import mroom.R;
import mroom.net.res.registered.WsScheme;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.adapter.registered.ScheduleListAdapter;

public class RegisterSchemePage extends ListBasePage implements AdapterView.OnItemClickListener {

    private List<WsScheme> schemes;

    public RegisterSchemePage(Context context, List<WsScheme> list) {
        super(context);
        this.schemes = list;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);

        ListView lv = (ListView) findViewById(R.id.lv);

        ScheduleListAdapter adapter=new ScheduleListAdapter();
        lv.setAdapter(adapter);
        adapter.setData(schemes);

        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the ScheduleListAdapter filled in onInit, which holds the
        // WsScheme list given to the constructor. The cast therefore matches the data.
        WsScheme scheme=(WsScheme)parent.getItemAtPosition(position);
        ((MRoomRegisterDocActivity)activity).bookScheme(scheme);
    }
}
