package modulebase.ui.base;

import modulebase.ui.activity.ModuleBaseActivity;

/**
 * 业务界面的基类
 */
public class BaseActivity extends ModuleBaseActivity {
}
