/*
 * Shows one department's introduction as HTML in a web view and offers a consult action.
 * loadExtras must run before the title is set, because the title is the department name taken from
 * the 'bean' extra. Whether the department's content text is non-empty decides three things: the
 * consult label colour, whether the web container is hidden, and whether a consult tap proceeds.
 */
package mhos.ui.activity.dept;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mhos.R;
import mhos.net.res.registered.DeptsMinorRes;

import modulebase.data.doc.DeptsMinorBean;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 功能描述：科室详情
 */
public class DeptIntroducedActivity extends WebViewActivity{

	private DeptsMinorRes deptBean;
	private String deptName;
	private String deptContent;
	private LinearLayout webContainer;
	private TextView consultingView;
	private boolean hasContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hos_activity_dept_introduced);
		setBarColor();
		setBarBack();
		loadExtras();
		setBarTvText(1,deptName);
		initViews();
	}

	/**
	 * 加载Intent带过来的值
	 */
	private void loadExtras() {
		// The 'bean' extra must be present, because its fields are read without a null check.
		deptBean = (DeptsMinorRes) getObjectExtra("bean");
		deptName = deptBean.deptname;
		deptContent = deptBean.deptContent;
		hasContent = !TextUtils.isEmpty(deptBean.deptContent);
	}

	private void initViews() {
		findViewById(R.id.registered_tv).setOnClickListener(this);
		consultingView = findViewById(R.id.consulting_tv);
		consultingView.setOnClickListener(this);
		consultingView.setTextColor(ContextCompat.getColor(this, hasContent?R.color.mbaseHomophony1:R.color.color99));
		webContainer = findViewById(R.id.web_view_ll);
		WebViewFly webView = findViewById(R.id.web_view);
		if (!hasContent){
			webContainer.setVisibility(View.GONE);
		}
		setWebView(webView);
		// The content is loaded even when it is empty; in that case its container has already been
		// hidden.
		loadHtml(deptContent);
	}

	@Override
	protected void setWebView(WebViewFly webView) {
		super.setWebView(webView);
		// Reapplies the bar back action after the base class has set up the web view.
		setBarBack();
	}

	@Override
	protected void onClick(int viewId) {
		super.onClick(viewId);
		if (viewId==R.id.registered_tv){
		}else if (viewId==R.id.consulting_tv){
			// With empty content, the tap only shows a toast and opens nothing.
			if (!hasContent){
				ToastUtil.showToast("该科室暂无医生开通咨询");
				return;
			}
			// Builds the query target from the standard department id and name, marks it as a
			// sub-department, and opens the activity registered under the name MDocQueryActivity.
			DeptsMinorBean deptsMinorBean = new DeptsMinorBean();
			deptsMinorBean.deptCode = deptBean.stdDeptId;
			deptsMinorBean.deptName = deptBean.deptname;
			deptsMinorBean.subDepartment = true;
			ActivityLauncher.startActivity(application.getActivityClass("MDocQueryActivity"), deptsMinorBean,"4");
		}
	}
}
