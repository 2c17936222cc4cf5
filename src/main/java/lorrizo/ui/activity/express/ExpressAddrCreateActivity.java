/*
 * Creates or edits one delivery address. If a "bean" extra is passed, the form is filled from it
 * and the bar's right text offers deletion. The region text, coordinates and area code come from
 * the map picker through a LocationEvent. Commit validates the form and calls save or update on
 * ExpressAddrTask, and delete follows the confirm dialog. Reply 300 is turned into an
 * ExpressAddrEvent for the address screens, and this screen then finishes. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package lorrizo.ui.activity.express;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.galnonix.ui.activity.AddrOptionMapActivity;

import modulebase.db.area.entity.AreaBean;
import modulebase.db.area.table.AreaRepository;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MapBean;
import modulebase.ui.event.LocationEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import lorrizo.R;
import lorrizo.net.manager.express.ExpressAddrTask;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpressAddrCreateActivity extends BaseActivity implements PermissionHelper.PermissionCallback {

    private ImageView defaultIv;//是否设置默认地址
    EditText nameEt;
    EditText phoneEt;
    TextView addrTv;
    EditText addrDetailsEt;

    /**
     * Stored as strings, taken from the edited address or from a LocationEvent; for a new address
     * they stay null until the map returns a location.
     */
    public String longitude;
    public String latitude;
    private boolean isDefault;
    /**
     * District id found by city and district name; it is sent with save and update.
     */
    private String areaCode;
    private ExpressAddrRes addrRes;

    private ExpressAddrTask addrPresenter;
    private ConfirmDialog optionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_addr_create);
        setBarColor();
        setBarBack();
        defaultIv = (ImageView) findViewById(R.id.set_default_address_iv);
        defaultIv.setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.user_name_et);
        phoneEt = (EditText) findViewById(R.id.user_phone_et);
        addrTv = (TextView) findViewById(R.id.user_addr_tv);
        addrDetailsEt = (EditText) findViewById(R.id.user_addr_details_et);
        findViewById(R.id.user_addr_tv).setOnClickListener(this);
        findViewById(R.id.user_commit_tv).setOnClickListener(this);

        addrRes = (ExpressAddrRes) getObjectExtra("bean");
        if (addrRes != null) {
            setBarTvText(1, "修改地址");
            setBarTvText(2, 0xff3b9dff, "删除地址");
            fillForm();
        } else {
            setBarTvText(1, "新建地址");
        }
        addrPresenter = new ExpressAddrTask(this);
        // Registration is needed to receive the LocationEvent that the map screen posts back.
        EventBus.getDefault().register(this);
    }

    private void fillForm() {
        areaCode = addrRes.areaCode;
        latitude = addrRes.latitude;
        longitude = addrRes.longitude;
        nameEt.setText(addrRes.name);
        addrTv.setText(addrRes.location);
        phoneEt.setText(addrRes.mobile);
        addrDetailsEt.setText(addrRes.address);
        isDefault = addrRes.isDefault;
        defaultIv.setSelected(isDefault);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.user_addr_tv) { //获取地址
            // With fine location granted, the map opens with tagType 1. Otherwise a request with
            // code 1 is made, and onResult repeats this click after a grant.
            if (PermissionHelper.getInstance().hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                openLocationSettings();
                MapBean bean = new MapBean();
                bean.tagType = 1;
                ActivityLauncher.startActivity(AddrOptionMapActivity.class, bean);
            } else {
                PermissionHelper.getInstance().requestPermission(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
            }
        } else if (id == R.id.user_commit_tv) {
            // All four fields are trimmed and checked in order: name, phone, region, detail. The
            // first failure shows a toast and nothing is sent.
            String name = nameEt.getText().toString().trim();
            String mobile = phoneEt.getText().toString().trim();
            String location = addrTv.getText().toString().trim();
            String address = addrDetailsEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入姓名");
                return;
            }
            if (!SpannableUtil.isPhone(mobile)) {
                ToastUtil.showToast("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(location)) {
                ToastUtil.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToast("请输入详细地址");
                return;
            }
            // The progress dialog shown here is closed in onBack whatever the reply code.
            dialogShow();
            if (addrRes == null) {
                addrPresenter.save(name, mobile, areaCode, address, location, latitude, longitude, isDefault);
            } else {
                // In edit mode the passed bean is changed in place and then sent; isDefault is
                // passed to update separately.
                addrRes.name = name;
                addrRes.mobile = mobile;
                addrRes.areaCode = areaCode;
                addrRes.location = location;
                addrRes.latitude = latitude;
                addrRes.longitude = longitude;
                addrRes.address = address;
                addrPresenter.update(addrRes, isDefault);
            }
        } else if (id == R.id.set_default_address_iv) {
            // The default flag can only be toggled once both the region and the detail are filled.
            // Toggling flips only the local flag, which is sent on commit.
            String location = addrTv.getText().toString().trim();
            String address = addrDetailsEt.getText().toString().trim();
            if (TextUtils.isEmpty(location)) {
                ToastUtil.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToast("请输入详细地址");
                return;
            }
            isDefault = !isDefault;
            defaultIv.setSelected(isDefault);
        }
    }

    @Override
    protected void option() {
        super.option();
        // The confirm dialog is created on first use and reused after that.
        if (optionDialog == null) {
            optionDialog = new ConfirmDialog(this);
            optionDialog.setOnDialogBackListener(this);
            optionDialog.setGravity(Gravity.CENTER);
            optionDialog.setContent("提示", "确定删除该地址？", "取消", "确定");
        }
        optionDialog.show();
    }

    @Override
    public void onDialogBack(int which, int click, String... value) {
        super.onDialogBack(which, click, value);
        optionDialog.dismiss();
        // Click 2 is the "确定" button. The delete request uses addrRes.id, which exists only in
        // edit mode, the only mode that shows the delete text.
        if (click == 2) {
            dialogShow();
            addrPresenter.delete(addrRes.id);
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String next) {
        switch (what) {
            case 300:
                ExpressAddrRes addr = (ExpressAddrRes) object;
                //next：操作类型-地址id
                String[] nextParts = next.split("-");
                int t = MoneyUtil.parseInt(nextParts[0]);
                ExpressAddrEvent event = new ExpressAddrEvent();
                event.setTargets(ExpressAddrOptionActivity.class, ExpressAddrsActivity.class);
                event.expressAddr = addr;
                if (t == 1) {
                    event.type = 1;
                }
                if (t == 3) {
                    event.type = 2;
                }
                if (t == 2) {
                    event.type = 0;
                    ExpressAddrRes addrRes = new ExpressAddrRes();
                    addrRes.id = String.valueOf(MoneyUtil.parseInt(nextParts[1]));
                    event.expressAddr = addrRes;
                }
                EventBus.getDefault().post(event);
                finish();
                break;
        }
        // Runs for every reply code; super.onBack always receives an empty next.
        dialogDismiss();
        super.onBack(what, object, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LocationEvent event) {
        // Events aimed at other screens are ignored.
        if (!event.isTarget(getClass().getName()))
            return;
        if (event.type == 1) {
            latitude = event.latitude;
            longitude = event.longitude;
            AreaBean areaBean = AreaRepository.findDistrictByNames(event.city, event.district);
            // City and district are used for the lookup. With no match, areaCode keeps its
            // previous value.
            if (areaBean != null)
                areaCode = areaBean.districtId;
            // Shown as province, two spaces, city, one space, district.
            addrTv.setText(event.province + "  " + event.city + " " + event.district);
        }
    }

    /**
     * The location permission asked for by a tap on the address: a grant opens the map as the tap
     * does with the permission held.
     */
    @Override
    public void onResult(int resultCode, int requestCode) {
        if (resultCode == 0) {
            onClick(R.id.user_addr_tv);
        }
    }

    @Override
    public void onStateChanged(boolean shouldShowRequestPermissionRationale) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no further events reach this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
