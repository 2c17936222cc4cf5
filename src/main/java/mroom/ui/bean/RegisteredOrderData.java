/*
 * Serializable registration order details, so the object can be put into a Bundle or Intent extra.
 */
package mroom.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;

import mhos.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;

public class RegisteredOrderData implements Serializable{
    public int type = 2;

    public WsResNum bookNum;

    //填充数据
    public String hosId, deptId, deptName;
    public String docId, docName, hosName, orderid;
    public WsScheme bookScheme;

    //没有医生id时为普通号
    public String getDocName(){
        // This also overwrites the docName field, not only the returned value.
        if(TextUtils.isEmpty(docId)){
            docName="普通号";
        }
        return docName;
    }
}
