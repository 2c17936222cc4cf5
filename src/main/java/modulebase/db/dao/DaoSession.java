package modulebase.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import modulebase.db.area.entity.AreaBean;
import modulebase.db.area.entity.CityEntity;
import modulebase.db.area.entity.ProvinceEntity;
import modulebase.db.entity.record.RecordEntity;
import modulebase.db.entity.summary.SummaryEntity;
import modulebase.db.newmsg.MsgCountBean;
import modulebase.db.notify.NotifyBean;

public class DaoSession extends AbstractDaoSession {

    private final NotifyBeanDao notifyBeanDao;
    private final PatRecordBeanDao patRecordBeanDao;
    private final TableChatLastDao tableChatLastDao;
    private final TableCitysDao tableCitysDao;
    private final TableDistrictsDao tableDistrictsDao;
    private final TableNewMsgDao tableNewMsgDao;
    private final TableProvincesDao tableProvincesDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        notifyBeanDao = new NotifyBeanDao(config(daoConfigMap, NotifyBeanDao.class, type), this);
        patRecordBeanDao = new PatRecordBeanDao(config(daoConfigMap, PatRecordBeanDao.class, type), this);
        tableChatLastDao = new TableChatLastDao(config(daoConfigMap, TableChatLastDao.class, type), this);
        tableCitysDao = new TableCitysDao(config(daoConfigMap, TableCitysDao.class, type), this);
        tableDistrictsDao = new TableDistrictsDao(config(daoConfigMap, TableDistrictsDao.class, type), this);
        tableNewMsgDao = new TableNewMsgDao(config(daoConfigMap, TableNewMsgDao.class, type), this);
        tableProvincesDao = new TableProvincesDao(config(daoConfigMap, TableProvincesDao.class, type), this);

        registerDao(NotifyBean.class, notifyBeanDao);
        registerDao(SummaryEntity.class, patRecordBeanDao);
        registerDao(RecordEntity.class, tableChatLastDao);
        registerDao(CityEntity.class, tableCitysDao);
        registerDao(AreaBean.class, tableDistrictsDao);
        registerDao(MsgCountBean.class, tableNewMsgDao);
        registerDao(ProvinceEntity.class, tableProvincesDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

    public PatRecordBeanDao getPatRecordBeanDao() {
        return patRecordBeanDao;
    }

    public TableChatLastDao getTableChatLastDao() {
        return tableChatLastDao;
    }

    public TableCitysDao getTableCitysDao() {
        return tableCitysDao;
    }

    public TableDistrictsDao getTableDistrictsDao() {
        return tableDistrictsDao;
    }

    public TableNewMsgDao getTableNewMsgDao() {
        return tableNewMsgDao;
    }

    public TableProvincesDao getTableProvincesDao() {
        return tableProvincesDao;
    }
}
