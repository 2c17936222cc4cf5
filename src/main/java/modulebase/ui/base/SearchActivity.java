package modulebase.ui.base;

import android.text.TextWatcher;
import android.widget.EditText;

import mbase.R;

/**
 * 搜索界面：标题栏下方带搜索输入框
 */
public class SearchActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID, boolean showLoading) {
        setContentView(layoutResID, R.layout.mbase_bar_search, showLoading);
    }

    /**
     * 设置界面与标题
     */
    protected void open(int layoutResID, String title) {
        setContentView(layoutResID);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
    }

    public EditText getInputView() {
        return (EditText) barView.findViewById(R.id.search_et);
    }

    public String getInputText() {
        return getInputView().getText().toString().trim();
    }

    public void clearInputText() {
        getInputView().setText("");
    }

    public void setInputHint(String hint) {
        getInputView().setHint(hint);
    }

    public void setInputText(String text) {
        getInputView().setText(text);
    }

    public void addInputWatcher(TextWatcher watcher) {
        getInputView().addTextChangedListener(watcher);
    }
}
