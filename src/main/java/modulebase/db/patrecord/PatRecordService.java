/*
 * Saves and lists SummaryEntity records through a PatRecordBeanDao that is created lazily on first
 * use and then kept in a static field. Both public methods call initDao before touching the DAO.
 */
package modulebase.db.patrecord;

import java.util.List;

import modulebase.db.DaoManager;
import modulebase.db.dao.PatRecordBeanDao;
import modulebase.db.entity.summary.SummaryEntity;

public class PatRecordService extends DaoManager {

    private static PatRecordBeanDao patRecordDao;

    private static void initDao() {
        // Returning early keeps the first DAO instance and its session for every later call.
        if (null != patRecordDao) return;
        patRecordDao = getDaoMaster().newSession().getPatRecordBeanDao();
    }

    public static void savePatRecord(SummaryEntity entity){
        initDao();
        // insertOrReplace overwrites the row whose key matches the entity's id, or inserts a new
        // row when there is none.
        patRecordDao.insertOrReplace(entity);
    }

    public static List<SummaryEntity> loadPatRecords(){
        initDao();
        return patRecordDao.loadAll();
    }
}
