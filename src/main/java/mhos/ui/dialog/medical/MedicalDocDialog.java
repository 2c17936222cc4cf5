package mhos.ui.dialog.medical;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalDoc;
import modulebase.ui.win.dialog.BaseDialog;

/**
 * 解读医生：查看评价回调 onDialogBack(0, 1)，立即咨询回调 onDialogBack(0, 2)
 */
public class MedicalDocDialog extends BaseDialog {
    private MedicalDoc doc;
    private TextView nameTv, deptTv, skillTv;

    public MedicalDocDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_dialog_medical_doc);
        nameTv = (TextView) findViewById(R.id.doc_name_tv);
        deptTv = (TextView) findViewById(R.id.doc_dept_tv);
        skillTv = (TextView) findViewById(R.id.doc_skill_tv);
        findViewById(R.id.doc_evaluate_tv).setOnClickListener(this);
        findViewById(R.id.doc_consult_tv).setOnClickListener(this);
    }

    public void setDoc(MedicalDoc doc) {
        this.doc = doc;
    }

    public MedicalDoc getDoc() {
        return doc;
    }

    @Override
    public void show() {
        super.show();
        nameTv.setText(doc.docName + "  " + (doc.docTitle == null ? "" : doc.docTitle));
        deptTv.setText((doc.hosName == null ? "" : doc.hosName) + "  " + (doc.deptName == null ? "" : doc.deptName));
        skillTv.setText(doc.docSkill);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (backListener == null) {
            return;
        }
        backListener.onDialogBack(0, v.getId() == R.id.doc_evaluate_tv ? 1 : 2);
    }
}
