package brirolin.ui.consult;

import android.content.Context;

import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.ConsultEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找医生里的"我的咨询"（页面名 MDocQueryConsultMePager）：全部咨询，随咨询事件更新
 */
public class ConsultMePager extends ConsultListPage {
    private static final String NAME = "MDocQueryConsultMePager";

    public ConsultMePager(Context context) {
        super(context, 0);
        EventBus.getDefault().register(this);
    }

    //咨询新建、支付、状态变化：重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (event.isTarget(getClass()) || event.isTarget(NAME)) {
            onEventUpdate("11");
        }
    }

    //回复数、结束、取消：更新列表中的咨询
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage event) {
        if (event.isTarget(getClass()) || event.isTarget(NAME)) {
            onEventUpdate(String.valueOf(event.type), event.consultId, event.replyCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
