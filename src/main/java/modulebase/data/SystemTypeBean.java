/*
 * Turns a module or order code from the server into the Chinese label shown to users, and falls
 * back to 未知类型 (unknown type) when nothing matches.
 */
package modulebase.data;

import android.text.TextUtils;

public class SystemTypeBean {

    /**
     * Each if is tested in turn with no else, so a later match overwrites an earlier one. The
     * codes are distinct apart from NURSE and TEAMPIC, which each appear twice with the same
     * label, so the order does not change the result. A null code matches nothing, because both
     * String.equals and TextUtils.equals return false for it, and it gets the fallback.
     */
    public static String getModuleDiyStr(String moudule) {
        String str = "未知类型";
        if ("ONE2ONEPIC".equals(moudule)) {//图文咨询
            str = "图文咨询";
        }
        if ("PLATFORMPIC".equals(moudule)) {//极速咨询
            str = "极速咨询";
        }
        if ("VIDEO".equals(moudule)) {//视频咨询
            str = "视频咨询";
        }
        if ("CONTINUATION".equals(moudule)) {//慢病续方
            str = "慢病续方";
        }
        if ("CONTINUATION_CONSULT".equals(moudule)) {//在线续方
            str = "在线续方";
        }
        if ("NURSE".equals(moudule)) {//专科护理
            str = "专科护理";
        }
        if ("NURSE_CONSUMABLE".equals(moudule)) {//网约护士耗材费
            str = "网约护士耗材费";
        }
        if ("NURSE_SERVE".equals(moudule)) {//网约护士服务费
            str = "网约护士服务费";
        }
        if ("TEAMPIC".equals(moudule)) {//团队咨询
            str = "团队咨询";
        }
        if ("BOOK".equals(moudule)) {//挂号
            str = "挂号";
        }
        if ("PHYSICAL_EXAMINATION".equals(moudule)) {//体检预约
            str = "体检预约";
        }
        if ("INPATIENTPAY".equals(moudule)) {//住院预缴金
            str = "住院预缴金";
        }
        if ("INTERDIAGNOSISPAY".equals(moudule)) {//诊间支付
            str = "诊间支付";
        }
        if ("HIS_CONTINUATION".equals(moudule)) {//院内续方支付
            str = "院内续方支付";
        }
        if ("MEDICAL_RECORD_SEND".equals(moudule)) {//病历邮寄
            str = "病历邮寄";
        }
        if ("RECIPE".equals(moudule)) {//处方
            str = "处方";
        }

        if (TextUtils.equals("NURSE", moudule)) {//专科护理
            str = "专科护理";
        }
        // This is a second code for the CONTINUATION label: "CONTINUATION_PRESCRIPTION" also gives
        // 慢病续方.
        if (TextUtils.equals("CONTINUATION_PRESCRIPTION", moudule)) {//续方
            str = "慢病续方";
        }
        if (TextUtils.equals("BOOKPAY", moudule)) {//挂号
            str = "挂号支付";
        }
        if (TextUtils.equals("NETPAY", moudule)) {//网络诊间
            str = "网络诊间挂号支付";
        }
        if (TextUtils.equals("RECIPEPAY", moudule)) {//处方
            str = "处方支付";
        }
        if (TextUtils.equals("ONLINE_OUTPATIENT", moudule)) {//网络诊间
            str = "网络诊间";
        }
        if (TextUtils.equals("TEAMPIC", moudule)) {//团队咨询
            str = "团队咨询";
        }
        // TEAM and TEAMPIC both give 团队咨询.
        if (TextUtils.equals("TEAM", moudule)) {//团队咨询
            str = "团队咨询";
        }
        if (TextUtils.equals("HEALTHCHECK", moudule)) {//健康体检
            str = "健康体检";
        }
        if (TextUtils.equals("SHOP", moudule)) {//健康商城
            str = "健康商城";
        }
        return str;
    }
}
