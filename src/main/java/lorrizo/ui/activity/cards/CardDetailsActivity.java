/*
 * Shows a patient card's details on top of PatientInfoActivity and handles deleting the card,
 * changing its area or relationship, and verifying identity with an ID-card photo. To verify, the
 * verify button asks for two permissions from Constants plus the camera, then opens the ID-card
 * screen; the IDCardEvent that comes back carries a photo path, which is uploaded, and the
 * returned URL goes to RealNameAuthManager, whose reply sets patRecord.authStatus. Request replies
 * arrive in onBack(int, ...) keyed by tag, and a successful edit or delete is posted as a
 * RefreshEvent2 so other screens can update. patRecord is the state that every handler reads and
 * changes.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import patcard.res.R;

import com.mocr.net.res.RealNameAuthRes;
import com.mocr.net.manager.auth.RealNameAuthManager;
import com.mocr.ui.event.IDCardEvent;

import java.io.File;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.Constants;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.manager.card.CardOperationRequest;
import lorrizo.net.manager.card.PatCardRequest;
import lorrizo.ui.event.HospitalCardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailsActivity extends PatientInfoActivity {

    private RealNameAuthManager photoUrlRequest;
    private FileUploadTask uploadRequest;
    private CardOperationRequest deleteRequest;
    private PatCardRequest authRequest;
    private ConfirmDialog deleteDialog;
    /**
     * imagePath comes from an IDCardEvent and feeds uploadPhoto(); imageUrl comes from the tag 800
     * reply and is sent on by uploadPhotoUrl().
     */
    private String imagePath, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_details);
        setBarBack();setBarColor();
        setBarTvText(1,"就诊人");
        setBarTvText(2,-1489082,"删除");

        deleteRequest=new CardOperationRequest(this);
        authRequest=new PatCardRequest(this);

        // These inherited fields are bound here, before initViews() runs.
        bindButtonsLayout=(LinearLayout) findViewById(R.id.real_name_ll);
        verifiedButton=(CommonButton) findViewById(R.id.real_name_cb);
        verifyButton=(CommonButton) findViewById(R.id.no_real_name_cb);

        verifyButton.setOnClickListener(this);
        verifiedButton.setOnClickListener(this);

        findViewById(R.id.real_approve_ll).setVisibility(View.GONE);
        // patRecord must be read from the "bean" extra here, because onResume dereferences it
        // right after onCreate.
        patRecord=(IllPatRes) getObjectExtra("bean");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only for the user's own record is onCheckIdentityCard() run again each time the screen
        // comes back to the front, such as after returning from the ID-card screen.
        if(patRecord.self){
            onCheckIdentityCard();
        }
    }

    @Override
    protected void option() {
        // The user's own record cannot be deleted. The confirm dialog is built once, on the first
        // tap, and reused after that.
        if(patRecord.self){
            ToastUtil.showToast("本人无法删除");
        }else{
            if(deleteDialog==null){
                deleteDialog=new ConfirmDialog(this);
                deleteDialog.setOnDialogBackListener(this);
                deleteDialog.setGravity(Gravity.CENTER);
                deleteDialog.setContent("提示","您确定删除就诊人吗？","取消","确定");
            }
            deleteDialog.show();
        }

    }

    @Override
    protected void onAreaCodeSelected(String areaCode) {
        super.onAreaCodeSelected(areaCode);
        dialogShow();

        // The user's own record sends a null id for the area change, and any other record sends
        // its id. The reply arrives as tag 1012 or 1013.
        if(patRecord.self){
            authRequest.changeArea(null,areaCode);
        }else{
            authRequest.changeArea(patRecord.id,areaCode);
        }
        authRequest.request();
    }

    @Override
    protected void onRelationChanged(String value) {
        super.onRelationChanged(value);

        dialogShow();
        authRequest.changeRelation(patRecord.id,value);
        authRequest.request();
    }


    /**
     * The dialog is dismissed whichever button is pressed, and only position 2 starts the delete
     * request.
     */
    @Override
    public void onDialogBack(int tag, int postion, String... txt) {
        deleteDialog.dismiss();
        switch (postion){
            case 2:
                dialogShow();
                deleteRequest.deleteCard(patRecord.id);
                deleteRequest.request();
                break;
        }
    }

    @Override
    public void onBack(int tag, Object object, String error, String flag) {
        switch (tag){
            case 300:
                // Tag 300: the deleted record is posted as a type 3 event for the card list and
                // "MDocHomePage", and the screen closes. The replaced error text is what reaches
                // super.onBack.
                RefreshEvent2 eventmessage=new RefreshEvent2();
                eventmessage.setTargets(CardsActivity.class);
                eventmessage.setTargets(new String[]{"MDocHomePage"});
                eventmessage.type=3;
                eventmessage.data=patRecord;
                EventBus.getDefault().post(eventmessage);
                error="删除成功";
                finish();
                break;
            case 800:
                // Tag 800 is the first step of verification: the uploaded file's URL is kept and
                // at once submitted with the record id.
                imageUrl=((AttaRes)object).getUrl();
                AppLog.logWithTag("上传图片成功",object+"");
                uploadPhotoUrl();
                break;
            case 801:
                ToastUtil.showToast("上传图片失败");
                dialogDismiss();
                break;
            case 142: //实名认证结果
                // The boolean in the reply becomes the record's auth status, and the bind buttons
                // are redrawn before the toast is shown.
                RealNameAuthRes authRes=(RealNameAuthRes)object;
                patRecord.authStatus=authRes.obj;
                updateBindButtons(); dialogDismiss();
                if(patRecord.authStatus){ //认证通过
                    ToastUtil.showToast("身份认证成功");
                }else{
                    ToastUtil.showToast("身份认证失败");
                }
                break;
            case 143:
                ToastUtil.showToast(error); dialogDismiss();
                break;
            case 1012: //修改地区或关系
                IllPatRes illPatRes=(IllPatRes)object;
                // A flag of "4" copies the new area fields and "5" copies the relationship. In
                // both cases a type 9 event carrying the updated record goes to CardsActivity.
                if(flag.equals("4")){
                    ToastUtil.showToast("地区修改成功");
                    patRecord.areaName=illPatRes.areaName;
                    patRecord.areaCode=illPatRes.areaCode;
                }
                if(flag.equals("5")){
                    patRecord.relationship=illPatRes.relationship;
                    ToastUtil.showToast("关系修改成功");
                }
                RefreshEvent2 eventmessage1=new RefreshEvent2();
                eventmessage1.setTargets(CardsActivity.class);
                eventmessage1.type=9;
                eventmessage1.data=patRecord;
                EventBus.getDefault().post(eventmessage1);
                dialogDismiss();
                break;
            case 1013: //失败
                ToastUtil.showToast("修改失败"); dialogDismiss();
                break;
        }
        // The base handler runs after every tag, including tags not handled above.
        super.onBack(tag, object, error, flag);
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.real_name_cb){

        }else if(id==R.id.no_real_name_cb){
            // Request code 900 identifies this permission request. The result comes back to
            // IdCardPermissionCallback.
            PermissionHelper.getInstance().requestPermissions(activity,new IdCardPermissionCallback(),900,new String[]{Constants.PERMISSIONS[0],Constants.PERMISSIONS[1],"android.permission.CAMERA"});
        }else{
            super.onClick(id);
        }
    }

    /**
     * 获取权限回调
     */
    class IdCardPermissionCallback implements PermissionHelper.PermissionCallback{
        @Override
        public void onResult(int resCode, int requestCode) {
            // resCode 0 counts as granted. The ID-card screen is opened by name with the patient's
            // name, ID number, record id and "1".
            if(resCode==0){
                ActivityLauncher.startActivity(
                        application.getActivityClass("IdCardActivity"),
                        new String[]{patRecord.commpatName,patRecord.commpatIdcard,patRecord.id,"1"});
             }else{
                ToastUtil.showToast("您需要授予权限");
            }
        }
        @Override
        public void onStateChanged(boolean isCancel) {
        }
    }

    /**
     *  上传图片
     */
    public void uploadPhoto(){
        // The upload task is created once, and usePatModule() is applied only when it is created.
        // Each call then uploads the current imagePath.
        if(uploadRequest==null){
            uploadRequest=new FileUploadTask(this);
            uploadRequest.usePatModule();
        }
        uploadRequest.setFile(new File(imagePath));
        uploadRequest.request();
        dialogShow();
    }

    /**
     * 把图片地址上传业务服务器
     */
    private void uploadPhotoUrl(){
        if(photoUrlRequest==null){
            photoUrlRequest=new RealNameAuthManager(this);
        }
        photoUrlRequest.setAuthData(patRecord.id,imageUrl);
        photoUrlRequest.request();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IDCardEvent photoEvent) {
        // Events are matched on this class's name, so events meant for other screens are ignored.
        if(!photoEvent.isTarget(this.getClass().getName()))return;
        imagePath=photoEvent.idCardPath;
        uploadPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalCardEvent cardEvent) {
        if(!cardEvent.isTarget(this.getClass().getName()))return;
        // Type 3 stores the event's index as the hospital card count, reloading patRecord from the
        // extras if it is still null.
        if(cardEvent.type==3){
            if(patRecord==null){
                patRecord=(IllPatRes) getObjectExtra("bean");
            }
            patRecord.hosPatCount=String.valueOf(cardEvent.index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event) {
        if(!event.isTarget(this.getClass().getName()))return;
        // Type 10 applies only to the user's own record: patRecord is swapped for the
        // application's current user record, and the info and buttons are redrawn.
        if(event.type==10&&patRecord.self){
            patRecord=application.getUserPat().patRecord;
            showPatInfo();
            updateBindButtons();
        }

    }

}
