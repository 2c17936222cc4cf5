/*
 * Lists the account's saved patients in a RecyclerView and keeps that list in step with the other
 * card screens. The base class fetches the records. Because operateType stays at its default of 0
 * here, the base class's list result reaches this class's onLoaded, which hands cards to the
 * adapter. EventBus events addressed to this class name reload the list, patch single rows, or
 * swap in the application's stored user record. Registration happens in onCreate and is undone in
 * onDestroy.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.R;
import com.list.library.listener.OnItemClickListener;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.card.CardListAdapter;
import lorrizo.ui.event.IllPatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardsActivity extends CardsBaseActivity {

    private RecyclerView recyclerView;
    /**
     * Set on each row click; it holds the adapter position that is forwarded to the details
     * screen.
     */
    private int clickedPosition;
    private CardListAdapter cardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "常用就诊人");
        recyclerView = findViewById(R.id.rc);
        recyclerView.setBackgroundColor(0xfff5f5f5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new CardListAdapter();
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new CardItemClickListener());
        doRequest();
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // This goes to the server every time, unlike requestCards, which reopens the picker from
        // cached cards. The code passed is AppConfig.appCode rather than the orgCode used by
        // reloadCards.
        requestFromServer(AppConfig.appCode);
    }

    @Override
    protected void option() {
        // Adding is refused once the loaded list holds five patients; otherwise the add screen
        // opens.
        if (cards.size() == 5) {
            ToastUtil.showToast("就诊人最多5个，无法添加更多");
            return;
        }
        ActivityLauncher.startActivity(CardAddActivity.class);
    }

    @Override
    protected void onLoaded() {
        // This runs after the base class has stored the fetched list in cards, so the add label
        // appears in the bar only after a successful load.
        loadingSucceed();
        setBarTvText(2, 0xff0893ff, "添加");
        cardAdapter.setData(cards);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // Events carry target class names; anything not addressed to this activity is ignored.
        if (!event.isTarget(getClass().getName()))
            return;
        int type = event.type;
        // PatientInfoActivity.broadcastPatRecord posts type 1 to this class after a record update,
        // so the whole list is fetched again.
        if (type == 1) {
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        if (!event.isTarget(getClass().getName()))
            return;
        IllPatRes illPat = event.data;
        int type = event.type;
        // Type 1 appends the record, type 3 removes the row with the same id, and any other type
        // replaces the matching row in place.
        switch (type) {
            case 1:
                cardAdapter.addItem(illPat);
                break;
            case 3:
                cardAdapter.removeById(illPat.id);
                break;
            default:
                cardAdapter.replaceItem(illPat);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        int type = event.type;
        // Only type 10 acts here: the row is replaced with the holder's own record as currently
        // stored in the application.
        if (type == 10) {
            UserPat userPat = application.getUserPat();
            cardAdapter.replaceItem(userPat.patRecord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class CardItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            clickedPosition = position;
            IllPatRes record = cardAdapter.getItem(clickedPosition);
            // The record goes to the details screen together with its position, passed as a string
            // extra.
            ActivityLauncher.startActivity(CardDetailsActivity.class, record, position + "");
        }
    }

}
