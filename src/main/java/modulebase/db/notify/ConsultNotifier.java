package modulebase.db.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import modulebase.db.DaoManager;
import modulebase.db.dao.NotifyBeanDao;

/**
 * 咨询的系统通知：打开咨询时撤下为它显示的通知（NotifyBean 记录通知 id）
 */
public class ConsultNotifier extends DaoManager {
    private static NotifyBeanDao notifyDao;

    private static NotifyBeanDao getNotifyDao() {
        if (notifyDao == null) {
            notifyDao = getDaoMaster().newSession().getNotifyBeanDao();
        }
        return notifyDao;
    }

    /**
     * 记下为该咨询（或订单等）显示的通知
     */
    public static void addNotify(String consultId, int notifyId) {
        if (consultId == null) {
            return;
        }
        getNotifyDao().insert(new NotifyBean(null, consultId, notifyId));
    }

    public static void clearNotify(Context context, String consultId) {
        if (consultId == null) {
            return;
        }
        List<NotifyBean> beans = getNotifyDao().queryBuilder()
                .where(NotifyBeanDao.Properties.ConsultId.eq(consultId)).list();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotifyBean bean : beans) {
            manager.cancel(bean.getNotifyId());
            getNotifyDao().delete(bean);
        }
    }
}
