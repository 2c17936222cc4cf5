package evnelia.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import evnelia.R;

import modulebase.ui.win.dialog.BaseDialog;

/**
 * 更换取药方式：0到院自取，1便民药房自取，2配送到家；只显示医院支持的方式
 */
public class ReplacementModeDialog extends BaseDialog {
    private static final int[] MODE_IDS = {R.id.mode_hos_tv, R.id.mode_self_tv, R.id.mode_home_tv};
    private static final String[] MODES = {"HOS", "SELF", "DELIVER"};
    private ReplacementModeListener listener;

    public ReplacementModeDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_dialog_replacement_mode);
        for (int id : MODE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.mode_cancel_tv).setOnClickListener(this);
    }

    public void setOnModeSelectedListener(ReplacementModeListener listener) {
        this.listener = listener;
    }

    /**
     * @param takeModes 医院支持的取药方式，如 ALL、DELIVER,SELF
     */
    public void setTakeModes(String takeModes) {
        String modes = takeModes == null ? "" : takeModes;
        for (int i = 0; i < MODE_IDS.length; i++) {
            boolean show = modes.contains("ALL") || modes.contains(MODES[i]);
            findViewById(MODE_IDS[i]).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        for (int i = 0; i < MODE_IDS.length; i++) {
            if (v.getId() == MODE_IDS[i]) {
                listener.onModeSelected(i);
            }
        }
    }

    public interface ReplacementModeListener {
        void onModeSelected(int mode);
    }
}
