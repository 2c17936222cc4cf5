package mhos.ui.page.medical;

import android.content.Context;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalDetailsRes;
import modulebase.ui.page.ListBasePage;

/**
 * 体检报告：总检结论与建议
 */
public class MedicalSuggestPage extends ListBasePage {
    private final MedicalDetailsRes res;

    public MedicalSuggestPage(Context context, int type, MedicalDetailsRes res) {
        super(context);
        this.res = res;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_page_medical_suggest);
        ((TextView) findViewById(R.id.results_tv)).setText(textOf(res.checkresults));
        ((TextView) findViewById(R.id.suggest_tv)).setText(textOf(res.suggestion));
        ((TextView) findViewById(R.id.check_doc_tv)).setText("主检医生：" + textOf(res.checkdocname) + "  " + textOf(res.checkdate));
        ((TextView) findViewById(R.id.audit_doc_tv)).setText("审核医生：" + textOf(res.auditdocname) + "  " + textOf(res.auditdate));
    }

    private static String textOf(String text) {
        return text == null ? "" : text;
    }
}
