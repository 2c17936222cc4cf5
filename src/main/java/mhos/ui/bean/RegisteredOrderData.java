/*
 * Serializable registration order holding doctor, department and hospital names plus the chosen
 * WsScheme and WsResNum. An empty docId marks a general slot, which isDoc reports as false.
 */
package mhos.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;

import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;

/**
 * 挂号订单
 */

public class RegisteredOrderData implements Serializable {
    public String docUrl;
    public String docId;

    public String deptName;
    public String docName;
    public String hosName;

    public WsScheme bookScheme;
    public WsResNum bookNum;

    public String deptId;
    public String orgid;
    public int type = 2;

    public String getDocName() {
        // Side effect: an empty docId also stores the fixed label in docName, not only returns it.
        if (TextUtils.isEmpty(docId))
            return docName = "普通号";
        return docName;
    }

    public boolean isDoc() {
        return !TextUtils.isEmpty(docId);
    }
}
