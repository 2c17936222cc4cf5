/*
 * Keeps message counters in a table reached through a lazily created, statically cached
 * TableNewMsgDao. updateCounts replaces the whole table with one freshly built MsgCountBean. The
 * single-counter setters and adders read the existing bean with getMsgCountBean, change one field
 * and write it back with insertOrReplace. Every write path posts a RefreshEvent with action 0 so
 * the listed pages can refresh.
 */
package modulebase.db.newmsg;

import java.util.List;

import com.library.baseui.utile.other.MoneyUtil;

import modulebase.data.MsgNew;
import modulebase.db.DaoManager;
import modulebase.db.dao.TableNewMsgDao;
import modulebase.ui.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class NewMsgService extends DaoManager {

    private static TableNewMsgDao newMsgDao;

    public static TableNewMsgDao getNewMsgDao() {
        // The DAO is created once from a new session, and every later call reuses that same
        // instance.
        if (null == newMsgDao) {
            newMsgDao = getDaoMaster().newSession().getTableNewMsgDao();
        }
        return newMsgDao;
    }

    public static void updateCounts(MsgNew msgNew) {
        // Every existing row is deleted before the new bean is inserted, so counters absent from
        // msgNew do not survive from earlier data.
        clearAll();
        MsgCountBean bean = new MsgCountBean();
        // Each counter string is parsed by MoneyUtil.parseInt with 0 passed as the fallback
        // argument.
        bean.setUnReadCount(MoneyUtil.parseInt(msgNew.countUnReadMessage, 0));
        bean.setConsultCount(MoneyUtil.parseInt(msgNew.noReadCConsultMessage, 0));
        bean.setOutpatientCount(MoneyUtil.parseInt(msgNew.noReadOutpatientMessage, 0));
        bean.setMessageBoxCount(MoneyUtil.parseInt(msgNew.countMessageBox, 0));
        getNewMsgDao().insertOrReplace(bean);
        postRefreshEvent(0);
    }

    // The counters are kept in the row with message id "100"; a fresh bean is returned when it is missing.
    public static MsgCountBean getMsgCountBean() {
        List<MsgCountBean> msgBeanList = getNewMsgDao().queryBuilder().where(TableNewMsgDao.Properties.MsgId.eq((Object) "100")).list();
        MsgCountBean msgCountBean = new MsgCountBean();
        if (msgBeanList.size() > 0) msgCountBean = msgBeanList.get(0);
        return msgCountBean;
    }

    public static void setUnReadCount(int newCount) {
        MsgCountBean msgCountBean = getMsgCountBean();
        msgCountBean.setUnReadCount(newCount);
        getNewMsgDao().insertOrReplace(msgCountBean);
        postRefreshEvent(0);
    }

    public static void addUnReadCount(int addSend) {
        MsgCountBean msgCountBean = getMsgCountBean();
        // This is a read-modify-write: a stored count of 3 with addSend 2 becomes 5. A negative
        // addSend lowers the count, with no lower limit applied.
        msgCountBean.setUnReadCount(msgCountBean.getUnReadCount() + addSend);
        getNewMsgDao().insertOrReplace(msgCountBean);
        postRefreshEvent(0);
    }

    public static void setConsultCount(int newCount) {
        MsgCountBean msgCountBean = getMsgCountBean();
        msgCountBean.setConsultCount(newCount);
        getNewMsgDao().insertOrReplace(msgCountBean);
        postRefreshEvent(0);
    }

    public static void addOutpatientCount(int addCount) {
        MsgCountBean msgCountBean = getMsgCountBean();
        msgCountBean.setOutpatientCount(msgCountBean.getOutpatientCount() + addCount);
        getNewMsgDao().insertOrReplace(msgCountBean);
        postRefreshEvent(0);
    }

    public static void clearAll() {
        getNewMsgDao().deleteAll();
    }

    public static void postRefreshEvent(int action) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // The event names five targets, and EventBus posts it on its default bus to every
        // subscriber registered for RefreshEvent.
        refreshEvent.setTargets("MDocChatPage", "MainActivity", "MDocMinePage", "MAccountMinePage", "MDocQueryConsultMePager");
        refreshEvent.action = action;
        EventBus.getDefault().post(refreshEvent);
    }

}
