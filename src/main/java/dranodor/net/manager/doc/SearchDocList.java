/*
 * Builds and sends a filtered, sorted doctor search. One SearchDocListReq is created in
 * initRequest and then changed in place by the public setters. The keyword, department and
 * hospital setters write one field each. The service-type filter first clears the older service
 * fields, then maps a label onto consultType and subConsultType. sortBy sets at most one ordering
 * flag. Most setters call resetPage after the change, but filterByNurse and setRecipeFilter do
 * not. request posts the object through DocApi.searchDocs and stores the returned page before
 * handing back the list.
 */
package dranodor.net.manager.doc;

import android.text.TextUtils;

import java.util.List;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.SearchDocListReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchDocList extends BaseApiTask {
    private SearchDocListReq searchReq;

    public SearchDocList(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        // Creates the request only when none exists, so a repeated initRequest keeps the filters
        // already set on it.
        if (searchReq == null) {
            searchReq = new SearchDocListReq();
        }
        setRequest(searchReq);
    }

    /**
     * Only depId 1 sets subDocType to NURSE; any other value leaves subDocType as it is, and the
     * page is not reset either way.
     */
    public void filterByNurse(int depId) {
        if (depId == 1) {
            searchReq.subDocType = "NURSE";
        }
    }

    /**
     * Like every setter here, this writes into searchReq and so relies on initRequest having
     * created it.
     */
    public void setKeyWord(String keyword) {
        this.searchReq.keyWord = keyword;
        resetPage();
    }

    public void setDeptId(String deptId) {
        searchReq.deptId = deptId;
        resetPage();
    }

    public void setHosId(String hosId) {
        searchReq.hosId = hosId;
        resetPage();
    }

    /**
     * Passes an empty label, which matches no case in applyConsultFilter, so only the fixed fields
     * of each type apply. For example, type 2 ends with CONSULT, CONTINUATION_CONSULT and recipe
     * true, while type 3 only clears the filters.
     */
    public void filterByType(int serviceType) {
        applyServiceType("", serviceType);
    }

    /**
     * Applies the service type filter
     *
     * @param str         the filter string
     * @param serviceType the index of the selected service type
     */
    public void applyServiceType(String str, int serviceType) {
        // Clearing first means a new type never keeps recipe, consultType, subDocType or
        // subConsultType from an earlier choice; types other than 0, 1, 2 and 4 end here with all
        // four cleared.
        resetFilters();
        switch (serviceType) {
            case 0: // plain doctor
                applyPlainType(str);
                break;

            case 1: // Nurse
                applyNurseType(str);
                break;

            case 2: // Follow up
                applyFollowUpType(str);
                break;

            case 4: // Consultation
                applyConsultType(str);
                break;
        }
    }

    /**
     * Clears only the service fields; keyword, department, hospital and the sort flags stay as
     * they were.
     */
    private void resetFilters() {
        searchReq.recipe = null;
        searchReq.subDocType = null;
        searchReq.consultType = null;
        searchReq.subConsultType = null;
        resetPage();
    }

    private void applyPlainType(String str) {
        applyConsultFilter(str);
    }

    private void applyNurseType(String str) {
        // consultType is set before the label mapping, so a label such as 视频咨询 replaces NURSE with
        // CONSULT plus VIDEO, while an unmatched label keeps NURSE. subDocType is set last and
        // always ends as NURSE.
        searchReq.consultType = "NURSE";
        applyConsultFilter(str);
        searchReq.subDocType = "NURSE";
    }

    private void applyFollowUpType(String str) {
        // A null or empty label falls back to 续方咨询, giving consultType CONSULT and subConsultType
        // CONTINUATION_CONSULT. recipe is set true in both branches.
        if (TextUtils.isEmpty(str)) {
            applyConsultFilter("续方咨询");
        } else {
            applyConsultFilter(str);
        }
        searchReq.recipe = true;
    }

    private void applyConsultType(String str) {
        applyConsultFilter(str);
        // Set after the mapping, so it overrides whatever consultType the label chose: 护理服务 still
        // ends as CONSULT. A subConsultType set by the label, such as VIDEO, is kept.
        searchReq.consultType = "CONSULT";
    }

    /**
     * applying the service type of consultation
     *
     * @param str the filter string
     */
    private void applyConsultFilter(String str) {
        // str must not be null, since a Java switch on a null String throws NullPointerException.
        // A label not listed leaves every field unchanged. Only the 视频咨询, 图文咨询 and 续方咨询 cases set
        // subConsultType.
        switch (str) {
            case "全部服务":
                searchReq.consultType = null;
                break;

            case "咨询服务":
                searchReq.consultType = "CONSULT";
                break;

            case "视频咨询":
                searchReq.consultType = "CONSULT";
                searchReq.subConsultType = "VIDEO";
                break;

            case "图文咨询":
                searchReq.consultType = "CONSULT";
                searchReq.subConsultType = "ONE2ONEPIC";
                break;

            case "续方咨询":
                searchReq.consultType = "CONSULT";
                searchReq.subConsultType = "CONTINUATION_CONSULT";
                break;

            case "续方服务":
                searchReq.consultType = "CONTINUATION";
                break;

            case "护理服务":
                searchReq.consultType = "NURSE";
                break;

            case "加号服务":
                searchReq.consultType = "APPOINTMENT";
                break;

            case "挂号服务":
                searchReq.consultType = "BOOK";
                break;
        }
    }

    /**
     * Sets recipe without resetting the page; a later applyServiceType call clears it again
     * through resetFilters.
     */
    public void setRecipeFilter() {
        searchReq.recipe = true;
    }

    /**
     * Each listed value sets at most one of the three ordering flags to true and the other two to
     * null, and 0 clears all three. Any other value changes no flag but still resets the page.
     */
    public void sortBy(int siftType) {
        switch (siftType) {
            case 0:
                searchReq.orderByNum = null;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                break;

            case 1: // sort by score
                searchReq.orderByNum = null;
                searchReq.orderByScore = true;
                searchReq.orderByDocTitle = null;
                break;

            case 2: // Sort by number of consultations
                searchReq.orderByNum = true;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                break;

            case 3: // Sort by professional title
                searchReq.orderByNum = null;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = true;
                break;
        }
        resetPage();
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class)
                .searchDocs(getHeaders(), searchReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocRes>>(this, searchReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                        // The page data from the body is stored on the task through setPage before
                        // the list is returned.
                        MBaseResultObject obj = response.body();
                        List list = obj.list;
                        SearchDocList.this.setPage(obj.page);
                        return list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        // Returns 54647 directly without calling super.onSuccess, and onFailed
                        // likewise returns 54648 without passing the message to super.
                        return 54647;
                    }

                    @Override
                    public int onFailed(int what, String strMsg) {
                        return 54648;
                    }
                });
    }
}
