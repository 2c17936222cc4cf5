/*
 * Pop-up showing one patient's hospital cards. showPat or setIllPat fills the list from the
 * patient's hospitalCardList, creating the adapter the first time. Tapping a card hands it to the
 * PatCardListener and closes the pop-up. The add view opens CardHisHosActivity with the current
 * patient and name and leaves the pop-up open; other clicks close it. The views come from
 * initLayout, so they must exist before a patient is set.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;

import lorrizo.ui.activity.cards.his.CardHisHosActivity;
import lorrizo.ui.card.HospitalCardAdapter;

//选择就诊人的卡
public class PatCardPopup extends BasePopup implements AdapterView.OnItemClickListener {

    private ListView listView;
    public IllPatRes illPat;
    private HospitalCardAdapter adapter;
    private TextView cancelView, addHosView;

    public String patName;


    public PatCardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.lorrizo_popup_pat_card);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findContentView(R.id.lv);
        cancelView = (TextView) findContentView(R.id.cancel_tv);
        addHosView = (TextView) findContentView(R.id.add_hos_num);
        // Both views call onClick, which runs the base handler first.
        cancelView.setOnClickListener(this);
        addHosView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    private PatCardListener listener;

    public void setListener(PatCardListener callback) {
        this.listener = callback;
    }

    public void showPat(IllPatRes illPat, String patName) {
        // The name is kept for the add action, which passes it on with the patient.
        this.patName = patName;
        setIllPat(illPat);
    }

    public void setIllPat(IllPatRes illPat) {
        this.illPat = illPat;
        // The adapter is created and attached on the first patient and reused for later ones.
        if (adapter == null) {
            adapter = new HospitalCardAdapter();
            listView.setAdapter(adapter);
            adapter.setData(illPat.hospitalCardList);
        }
        adapter.setData(illPat.hospitalCardList);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the add view leaves the pop-up open; cancel and anything else close it.
        if (v.getId() == R.id.add_hos_num) {
            ActivityLauncher.startActivity(CardHisHosActivity.class, illPat,patName);

        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener must be set before a card is tapped.
        listener.onCardSelected(adapter.getItem(position));
        dismiss();
    }


    public interface PatCardListener {
        void onCardSelected(HospitalCard hosCard);
    }
}
