/*
 * Lists certificates in a ListView popup, leaving out those whose cardType matches the current
 * one. A tapped entry goes to the listener and the popup closes; the dismiss control only closes
 * it.
 */
package modulebase.ui.win.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mbase.R;
import modulebase.ui.adapter.popup.CertificateAdapter;
import modulebase.ui.bean.MCertificateBean;

public class CertificatePopup extends BasePopup implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CertificateAdapter adapter;
    private OnCertificateSelectedListener listener;

    public void setOnCertificateSelectedListener(OnCertificateSelectedListener listener) {
        this.listener = listener;
    }

    public CertificatePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_certificates);
        listView = (ListView) findContentView(R.id.lv);
        listView.setOnItemClickListener(this);
        // The adapter is attached only in setCertificates, so the list stays empty until that is
        // called.
        adapter = new CertificateAdapter();
        findContentView(R.id.dismiss_cb).setOnClickListener(this);
    }

    public void setCertificates(List<MCertificateBean> certs,String originCardType) {
        if (certs == null) {
            // A null list returns before the adapter is attached, so the list view keeps whatever
            // adapter it had.
            return;
        }
        // Filters a copy, so the caller's list is left as it is. TextUtils.equals treats two nulls
        // as equal, so a null originCardType removes entries whose cardType is null.
        List<MCertificateBean> newCerts = new ArrayList<>(certs);
        Iterator<MCertificateBean> iterator = newCerts.iterator();
        while (iterator.hasNext()) {
            MCertificateBean cert = iterator.next();
            if (TextUtils.equals(cert.cardType, originCardType)) {
                iterator.remove();
            }
        }
        adapter.setData(newCerts);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnCertificateSelectedListener {
        void onCertificateSelected(MCertificateBean cert);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row as selected in the adapter before the listener receives that row's item.
        adapter.setSelectPosition(position);
        // The listener is called without a null check, so it must be set before the list can be
        // tapped.
        listener.onCertificateSelected(adapter.getItem(position));
        dismiss();
    }
}
