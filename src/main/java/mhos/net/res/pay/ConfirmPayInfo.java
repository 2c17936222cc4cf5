/*
 * Serializable fee payment record read by Jackson, holding the payment fields and a visit card
 * number. The card number is drawn as a cached barcode, and an execution status code is turned
 * into a label.
 */
package mhos.net.res.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.utile.QRCodeUtil;

import java.io.Serializable;

/**
 * 各项费用缴费 体条
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmPayInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public String costname;
    public String patientname;
    public String totalcost;
    public String costdate;
    public String invoicenumber;
    public String cashierclerk;
    public String jzkh;
    public String remark;
    public String invoiceState;
    public String executionstatus;

    /**
     * Filled on the first successful getCodeBitmap call and reused after that.
     */
    private Bitmap codeBit;

    /**
     * 就诊卡号的条形码，生成后缓存
     */
    public Bitmap getCodeBitmap(Context context, int width, int height) {
        // Without a card number this returns null. The first bitmap is cached, so later calls with
        // a different width or height still get the image at its first size.
        if (TextUtils.isEmpty(jzkh)) return null;
        if (codeBit == null)
            codeBit = QRCodeUtil.creatBarcode(context, jzkh, width, height, false);
        return codeBit;
    }


    public String getExecutionstatus() {
        // Codes 0, 1 and 2 map to labels; any other value, including null, gives an empty string.
        String str = "";
        if ("0".equals(executionstatus))
            str = "（已付款）";
        if ("1".equals(executionstatus))
            str = "（已取药）";
        if ("2".equals(executionstatus))
            str = "（已执行）";
        return str;
    }
}
