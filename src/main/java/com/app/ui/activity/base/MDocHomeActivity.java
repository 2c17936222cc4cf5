/*
 * Base home screen with a custom bar that holds a scan icon, a search box, left and right texts
 * and a title. onInitView binds these views, routes their clicks to onClick and starts in search
 * mode with showState(0). Subclasses switch bar modes through showState and setLeftText. They
 * react to taps through the onRightClick and onUnhandledClick hooks. A scan tap first asks for the
 * camera permission, and ScanPermissionListener opens the scan screen only when the result code is
 * 0.
 */
package com.app.ui.activity.base;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;

import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.PermissionHelper;

import dranodor.ui.activity.doc.MDocScanActivity;

public class MDocHomeActivity extends ModuleBaseActivity implements View.OnClickListener {

    private ImageView scanView;
    private RelativeLayout searchLayout;
    private TextView rightView,leftView;
    private TextView titleView;

    /**
     * Every layout a subclass sets is combined with the shared action_bar_main bar layout; the
     * base class defines what the false flag means.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID, R.layout.action_bar_main, false);
    }

    /**
     * The bar views stay null until this runs, so showState and setLeftText must not be called
     * before it.
     */
    @Override
    protected void onInitView() {
        scanView = (ImageView) findViewById(R.id.mdoc_home_scan_iv);
        rightView = (TextView) findViewById(R.id.mdoc_home_right_tv);
        leftView = (TextView) findViewById(R.id.mdoc_home_left_tv);
        searchLayout = (RelativeLayout) findViewById(R.id.mdoc_home_search_ll);
        titleView = (TextView) findViewById(R.id.bar_title_tv);

        // The left text gets no click listener here, so its taps never reach onClick.
        rightView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        scanView.setOnClickListener(this);
        showState(0);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared with if/else instead of a switch, so they need not be compile-time
        // constants.
        if (id == R.id.mdoc_home_search_ll) {
            ActivityLauncher.startActivity(application.getActivityClass("MDocSearchActivity"));
        } else if (id == R.id.mdoc_home_scan_iv) {
            // 903 is the request code that PermissionHelper passes back to
            // ScanPermissionListener.onResult.
            PermissionHelper.getInstance().requestPermissions(this, new ScanPermissionListener(), 903,
                    new String[]{Manifest.permission.CAMERA});
        } else if (id == R.id.mdoc_home_right_tv) {
            onRightClick();
        } else {
            // Clicks from any other view that a subclass registers with this listener end up here.
            onUnhandledClick(id);
        }
    }


    protected void setLeftText(String text) {
        leftView.setText(text);
    }


    /**
     * 显示状态：0 搜索模式；1、3 显示左侧文字，隐藏搜索框和标题；2 及其他隐藏标题栏
     */
    protected void showState(int type) {
        // Cases 1 and 3 set identical visibilities. In those cases the scan icon is INVISIBLE
        // rather than GONE, so it still keeps its space in the bar. Case 2 and any unknown value
        // hide the whole bar through barViewGone.
        switch (type) {
            case 0:
                titleView.setVisibility(View.GONE);
                scanView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.GONE);
                rightView.setVisibility(View.GONE);
                barViewShow();
                break;
            case 1:
                leftView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                scanView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                barViewShow();
                break;
            case 2:
                barViewGone();
                break;
            case 3:
                leftView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                scanView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                barViewShow();
                break;
            default:
                barViewGone();
                break;
        }
    }


    /**
     * An empty hook for subclasses, reached only by taps on the right text.
     */
    protected void onRightClick() {

    }

    protected void onUnhandledClick(int id) {

    }

    /**
     * An inner class, not static, so it can use the enclosing activity's activity field for the
     * dialog.
     */
    class ScanPermissionListener implements PermissionHelper.PermissionCallback {

        @Override
        public void onResult(int what, int requestCode) {
            AppLog.log("what=" + what);
            // Code 0 opens the scan screen, and code 3 shows a dialog asking the user to grant
            // camera access by hand; any other code is only logged.
            switch (what) {
                case 0:
                    ActivityLauncher.startActivity(MDocScanActivity.class);
                    break;
                case 3:
                    PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法调用相机");
                    break;
            }
        }

        @Override
        public void onStateChanged(boolean is) {

        }
    }
}
