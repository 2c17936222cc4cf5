/*
 * Drives the drop-down pickers of a filter page: a generic item popup, a two-level department
 * popup and a hospital list popup, each built the first time it is needed. Department and hospital
 * data load on demand. The anchors passed to the show methods are stored so that onBack can open
 * the popup once the data arrives. Picks are passed to empty protected hooks that subclasses can
 * override, and a department pick also sends a department-list request keyed by the department's
 * standard id or its own id.
 */
package dranodor.ui.dept;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.base.net.listener.RequestListener;

import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.popup.ItemPopup;
import modulebase.utile.other.ToastUtil;

import dranodor.net.manager.dept.DeptListManager;
import dranodor.net.manager.dept.DeptManager;
import dranodor.net.manager.home.DocHomeManager;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.popup.DeptSelectPopup;
import dranodor.ui.popup.ListPopup;

public class DeptSelectPage extends ListBasePage {

    private ItemPopup                   popupWindow;
    /**
     * Read only when loadDepts first creates the department manager, so set it before the first
     * showDepts call.
     */
    protected boolean                   allowEmpty;
    private View                        anchor,secondAnchor;

    private List<DeptRes>               depts;
    private DeptSelectPopup             deptPopup;
    /**
     * Marked as the selection on every item popup show, but passed to the department request only
     * once, when its manager is created.
     */
    public int                          selectedIndex;
    public DeptsMinorRes                selectedDept;
    private boolean                     deptLoaded;
    private DeptManager                 deptManager;
    private DeptListManager             deptListManager;

    /**
     * Null until a 1300 response with a list arrives; showPopup type 3 treats null as no
     * department chosen yet.
     */
    private ArrayList<String>           illnessNames;
    private boolean                     hosLoaded;
    /**
     * Set when showHospitals is called before data exists; cleared when the 2223 response reopens
     * the popup or when a 2224 failure arrives.
     */
    private boolean                     hosPending;
    private ListPopup                   hosPopup;
    public String                       hosId;
    public String                       deptId;
    private DocHomeManager              hosManager;
    private List<YyghYyxx>              hospitals;

    DeptSelectPage(Context context, boolean isReal) {
        super(context, isReal);
    }

    @Override
    protected void onInit() {}

    /**
     * Only type 3 sets items here, taken from the 1300 response; for any other type the popup is
     * just switched to that type with selectedIndex marked.
     */
    void showPopup(int type,View drop,View second){
        if(popupWindow==null){
            popupWindow=new ItemPopup((Activity)context);
            popupWindow.setOnItemSelectListener(new PopupCallback());
        }
        if(type==3){
            if(illnessNames==null){
                ToastUtil.showToast("请选择科室");
                return;
            }
            if(illnessNames.size()==0){
                ToastUtil.showToast("该科室暂无病种咨询");
                return;
            }
            popupWindow.setItems(illnessNames);
        }
        popupWindow.setType(type, selectedIndex);
        // With a second anchor the popup drops below it, offset by its height plus 0.5dp in
        // pixels, truncated by the int cast. For example, height 96 at density 3 gives 96 + 1 =
        // 97, while at density 1.5 the 0.75 truncates to 0.
        if(second!=null){
            int s=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
            popupWindow.showDropDownAt(drop,0,second.getHeight()+s);
        }else{
            popupWindow.showDropDown(drop);
        }
    }

    void showHospitals(View left,View second){
        showHospitalsAt(left, second, hospitals);
    }

    private void showHospitalsAt(View drop,View second, List<YyghYyxx> data) {
        // Anchors are saved before the load check so that the 2223 handler can reopen the popup at
        // the same place.
        this.secondAnchor=second;
        this.anchor=drop;
        if(!hosLoaded){
            hosPending=true;
            loadHospitals();
            // The first call only starts loading. Code 2223 reopens the popup with the saved anchors.
            return;
        }
        if(hosPopup==null){
            hosPopup=new ListPopup((Activity)context);
            hosPopup.setOnItemSelectListener(new HospitalSelectListener());
        }
        if(data!=null){
            hosPopup.setData(data,hosId);
        }
        if(second!=null){
            int s=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
            hosPopup.showDropDownAt(drop,0,second.getHeight()+s);
        }else{
            hosPopup.showDropDown(drop);
        }
    }
    /**
     * 根据数据源和选中的key显示科室布局
     * */
    public void showDepts(View drop,View second) {
        this.secondAnchor=second;
        this.anchor=drop;
        // There is no pending flag here: every 300 response calls showDepts with the saved
        // anchors, so a load started here ends with the popup opening.
        if(!deptLoaded){
            loadDepts();
            return;
        }
        if(deptPopup==null){
            deptPopup=new DeptSelectPopup((Activity)context);
            deptPopup.setCallback(new DeptSelectListener());
        }
        // The popup gets the full list on every show, with deptId as the current selection key.
        deptPopup.setDepts(depts,deptId);
        if(second!=null){
            int s=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
            deptPopup.showDropDownAt(drop,0,second.getHeight()+s);
        }else{
            deptPopup.showDropDown(drop);
        }
    }

    protected void onPopupItemSelected(int id,String name,int idx){

    }

    class PopupCallback implements ItemPopup.ItemSelectListener{

        @Override
        public void onItemSelect(int id, String name, int idx) {
            onPopupItemSelected(id,name,idx);
        }
    }

    class DeptSelectListener implements DeptSelectPopup.OnDeptSelectListener {

        @Override
        public void onDeptSelected(DeptsMinorRes dept, boolean isLast) {
            // The subclass hook runs first, and the department-list request is sent afterwards.
            DeptSelectPage.this.onDeptSelected(dept, isLast);
            if(deptListManager==null){
                // The hosting context must implement RequestListener, or this cast throws
                // ClassCastException.
                deptListManager=new DeptListManager((RequestListener) context);
            }
            // stdDeptId is used when it is non-empty; a null or empty one falls back to the
            // department's own id.
            if(TextUtils.isEmpty(dept.stdDeptId)){
                deptListManager.setDeptId(dept.id);
            }else{
                deptListManager.setDeptId(dept.stdDeptId);
            }
            deptListManager.request();
        }
    }

    protected void onDeptSelected(DeptsMinorRes dept, boolean isLast) {

    }

    @Override
    public void onBack(int requestCode, Object o, String message, String code) {
        // The loading dialog started in loadDepts is dismissed for every response code.
        dismissLoadingDialog();
        switch (requestCode){
            case 300:
                // A null result becomes an empty list, and an all-departments group holding one
                // child of the same name goes in at index 0, so the popup has at least that entry.
                deptLoaded =true;
                depts=(List<DeptRes>) o;
                if(depts==null){
                    depts =new ArrayList<>();
                }
                DeptRes d=new DeptRes();
                d.deptName= "全部科室";
                DeptsMinorRes d2=new DeptsMinorRes();
                d2.deptName= "全部科室";
                d.deptList=new ArrayList<>();
                d.deptList.add(d2);
                depts.add(0,d);
                showDepts(anchor, secondAnchor);
                // From here on, department-list requests fired by picks use a manager bound to
                // this page instead of the host context.
                deptListManager =new DeptListManager(this);
                break;
            case 301:
                ToastUtil.showToast(message);
                break;
            case 1300:
                // Null entries and blank names are dropped, and an all-diseases entry goes first.
                // A null result leaves illnessNames as it was.
                List<IllnessName> diseaseNames = (List<IllnessName>) o;
                if(diseaseNames !=null){
                    illnessNames=new ArrayList<>();
                    for(int i = 0; i< diseaseNames.size(); i++){
                        if(diseaseNames.get(i)!=null && !TextUtils.isEmpty(diseaseNames.get(i).illnessName)){
                            illnessNames.add(diseaseNames.get(i).illnessName);
                        }
                    }
                    illnessNames.add(0,"全部疾病");
                }
                break;
            case 2223:
                hosLoaded = true;
                hospitals=(List<YyghYyxx>) o;
                if(hospitals==null){
                    hospitals=new ArrayList<>();
                }
                // A single hospital is chosen automatically, checked before the all-hospitals
                // entry is added; a one-item response calls the hook, and the list then holds two
                // entries.
                if(hospitals.size()==1){
                    onHospitalChosen(hospitals.get(0).id);
                }
                YyghYyxx y=new YyghYyxx();
                y.hosName="全部医院";
                hospitals.add(0,y);
                loadingSucceed();
                if(hosPending){
                    hosPending=false;
                    showHospitals(anchor, secondAnchor);
                }
                break;
            case 2224:
                // hosLoaded stays false, so the next showHospitals retries the load, and clearing
                // the flag keeps a later load from opening the list unasked.
                hosPending=false;
                ToastUtil.showToast(message);
                break;
        }
        // The superclass also sees every code, including the codes not handled here.
        super.onBack(requestCode, o, message,code);
    }

    protected void onHospitalChosen(String id) {}

    private class HospitalSelectListener implements ListPopup.OnItemSelectListener {

        @Override
        public void onItemSelected(YyghYyxx obj, boolean isLast) {
            onHospitalSelected(obj,isLast);
        }
    }

    protected void onHospitalSelected(YyghYyxx obj, boolean isLast) {

    }

    /**
     * The manager is set up once with type "3" and the hospital request; each later call only
     * sends the request again, and if nothing is pending the 2223 response just caches the list.
     */
    public void loadHospitals(){
        if(hosManager==null){
            hosManager=new DocHomeManager(this);
            hosManager.setType("3");
            hosManager.setHospitalReq();
        }
        hosManager.request();
    }

    private void loadDepts(){
        if(deptManager==null){
            deptManager=new DeptManager(this);
            deptManager.setAllowEmpty(allowEmpty);
            // These settings are fixed when the manager is first created; later changes to
            // allowEmpty or selectedIndex do not reach it.
            deptManager.setRequestType(2,true,true);
            deptManager.setSelectedIndex(selectedIndex);
        }
        deptManager.request();
        // The dialog stays up until onBack dismisses it for whatever response comes back.
        showLoadingDialog();
    }
}
