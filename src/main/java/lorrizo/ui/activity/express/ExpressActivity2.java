/*
 * Base screen for express address lists. On create it builds an address task and registers with
 * the default EventBus, and when a request is due it asks the task to load the address list.
 * Replies from the task with tag 300, and address events aimed at this class, both end in
 * onResult. onResult is empty here, so subclasses decide what each state means. The register in
 * onCreate is paired with the unregister in onDestroy.
 */
package lorrizo.ui.activity.express;

import android.os.Bundle;

import com.library.baseui.utile.other.MoneyUtil;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import lorrizo.net.manager.express.ExpressAddrTask;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpressActivity2 extends BaseActivity {

    protected ExpressAddrTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ExpressAddrTask(this);

        // Registration lets the @Subscribe handler below receive ExpressAddrEvent posts; onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        presenter.loadAddressList();
    }

    @Override
    protected void option() {
        // The bar's option button opens the screen that creates a new address.
        ActivityLauncher.startActivity(ExpressAddrCreateActivity.class);
    }

    @Override
    public void onBack(int tag, Object obj, String error, String page) {

        switch (tag) {

            case 300:
                // For tag 300 the page argument carries a state and a message, not a page; "3-ok"
                // gives state 3 and message "ok", while "3" alone gives an empty message.
                String batchNo = page;
                // page holds "state-message"
                String[] bathStrs = batchNo.split("-");
                int state = MoneyUtil.parseInt(bathStrs[0]);
                String med = bathStrs.length > 1 ? bathStrs[1] : "";
                onResult(state, med, obj);
                loadingSucceed();
                break;

            // Any tag other than 300 counts as a failed load.
            default:
                loadingFailed();
                break;
        }

        // Dismissal and the super call run for every tag; super gets an empty page because the
        // value was already used above.
        dialogDismiss();
        super.onBack(tag, obj, error, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        // Events name their target classes; getClass() yields the runtime subclass, so only events
        // aimed at that exact class go on.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            // Event type 1 becomes state 1 and type 2 becomes state 4, each passing the event's
            // address; other types are ignored.
            case 1:
                onResult(1, "", event.expressAddr);
                break;
            case 2:
                onResult(4, "", event.expressAddr);
                break;
        }
    }

    /**
     * Subclass hook: state and msg come from the server reply or an event, and tag is the reply
     * object or the address.
     */
    protected void onResult(int state, String msg, Object tag) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
