/*
 * Lists institutions for a chosen area, page by page, and lets the user change the area from a
 * drop-down popup. The area code starts empty and is passed to MechanismsManager on each request.
 * Each list reply (code 300) replaces or extends the adapter, shows an empty notice when there are
 * no items, and fires a MecAddressManager request for area data. That area data (code 5652) is
 * kept in areas, may hide the area row, and feeds AddressPopup. Picking an area there stores its
 * id, shows its name and repeats the list request with a progress dialog.
 */
package dranodor.ui.activity.family;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.MecAddressManager;
import dranodor.net.manager.team.MechanismsManager;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.MecAddressRes;
import dranodor.ui.family.MechanismAdapter;
import dranodor.ui.popup.address.AddressPopup;

public class MechanismsActivity extends BaseActivity {
    private TextView emptyText;
    private RecyclerView listView;
    private MechanismAdapter adapter;
    private MechanismsManager mechanismRequest;
    private TextView addressText;
    private MecAddressManager areaRequest;
    private List<MecAddressRes> areas;
    private AddressPopup areaPopup;
    /**
     * Starts empty and is replaced only by a selection in the area popup.
     */
    private String areaCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mechanisms,true);
        setBarColor();
        setBarTvText(1, "选择机构");
        setBarBack();
        initViews();
        initAdapter();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The manager is created once and reused, so the isFirstPage and hasNextPage checks in
        // onBack query the same manager that sent the request.
        if (mechanismRequest == null) mechanismRequest = new MechanismsManager(this);
        mechanismRequest.setAreaCode(areaCode);
        mechanismRequest.request();
    }

    private void initViews() {
        addressText = (TextView) findViewById(R.id.address_tv);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        addressText.setOnClickListener(this);
        EmptyViewUtil.setTextDrawable(this, addressText, R.mipmap.mdoc_sel_address_false, 2);
        listView = (RecyclerView) findViewById(R.id.mechanism_rv);
    }

    private void initAdapter() {
        // The "bean" extra is handed to the adapter when it is built, so it is read only once.
        PatContract pat= (PatContract) getObjectExtra("bean");
        adapter = new MechanismAdapter(pat);
        // More pages are assumed before the first reply; each list reply then sets this from
        // hasNextPage.
        adapter.setHasMore(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    //显示机构信息
    @Override
    public void onBack(int what, Object obj, String error, final String orginal) {
        // Runs for every reply, which closes the dialog shown after an area selection.
        dialogDismiss();
        switch (what) {
            //机构列表
            case 300:
                List agencies = (List) obj;
                //请求地区数据
                areaRequest = new MecAddressManager(this);
                areaRequest.request();
                // A first-page reply replaces the adapter contents, and any later page is
                // appended.
                if (mechanismRequest.isFirstPage()) {
                    //刷新
                    adapter.setData(agencies);
                } else {
                    adapter.addData(agencies);
                }
                // The empty notice and the list are swapped so that only one of them is visible.
                if (adapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                adapter.setHasMore(mechanismRequest.hasNextPage());
                break;
            case 301:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            //地区数据
            case 5652:
                areas = (List<MecAddressRes>) obj;
                // The whole area row is hidden only when there is exactly one area with exactly
                // two sub-areas; one area with three sub-areas keeps the row visible.
                if (areas != null && areas.size() == 1 && areas.get(0).subSysArea.size()==2) findViewById(R.id.address_ll).setVisibility(View.GONE);
                // The page is marked loaded only once the area data arrives, not when the list
                // reply arrives.
                loadingSucceed();
                break;
            case 5653:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
        }
        // The base class also receives every code, including the ones handled above.
        super.onBack(what, obj, error, orginal);
    }

    @Override
    protected void onClick(int resID) {
        if(resID==R.id.address_tv){
            showAreaPopup();
        }
        // The base handler still runs after the popup is shown.
        super.onClick(resID);
    }
    class AreaSelectListener implements AddressPopup.OnAddressChangeListener {

        @Override
        public void onAddressChanged() {
            // The chosen area id replaces areaCode before doRequest, so the new request is
            // filtered by it.
            areaCode = areaPopup.getAreaId();
            addressText.setText(areaPopup.getAreaName());
            doRequest();
            dialogShow();
        }
    }
    private void showAreaPopup() {
        // The popup cannot open until an area reply has filled areas; until then a toast is shown.
        if (areas == null || areas.size() == 0) {
            ToastUtil.showToast("暂无地区数据");
            return;
        }
        // The selector icon switches to its "true" variant while the popup is open, and
        // PopupDismissListener switches it back.
        EmptyViewUtil.setTextDrawable(this, addressText, R.mipmap.mdoc_sel_address_true, 2);
        // The popup is built once, using the areas list present at that moment; later area replies
        // replace the field but are not passed to an existing popup.
        if (areaPopup == null) {
            areaPopup = new AddressPopup(this);
            areaPopup.setAddresses(areas);
            areaPopup.setOnAddressChangeListener(new AreaSelectListener());
            areaPopup.setOnDismissListener(new PopupDismissListener());
        }
        areaPopup.showAsDropDown(addressText);
    }
    private class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            EmptyViewUtil.setTextDrawable(MechanismsActivity.this, addressText, R.mipmap.mdoc_sel_address_false, 2);
        }
    }
}
