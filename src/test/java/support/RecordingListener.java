package support;

import com.base.net.listener.RequestListener;

/**
 * Keeps the last onBack a task delivered.
 */
public class RecordingListener implements RequestListener {
    public int calls;
    public int what;
    public Object obj;
    public String msg;
    public String other;

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        calls++;
        this.what = what;
        this.obj = obj;
        this.msg = msg;
        this.other = other;
    }

    @Override
    public void onBackProgress(int what, String msg, String other, long total, long current) {
    }

    public boolean answered() {
        return calls > 0;
    }

    public void reset() {
        calls = 0;
        what = 0;
        obj = null;
        msg = null;
        other = null;
    }
}
