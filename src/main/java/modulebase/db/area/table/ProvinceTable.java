/*
 * Stores and queries the province table. saveProvinces replaces all rows with one entity per
 * ProvinceRes in list order, and the readers count, list or find by name.
 */
package modulebase.db.area.table;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.DaoManager;
import modulebase.db.area.entity.ProvinceEntity;
import modulebase.db.dao.TableProvincesDao;
import modulebase.net.res.area.ProvinceRes;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 省份表操作
 */
class ProvinceTable extends DaoManager {
    /**
     * Cached DAO from a new session, made on first use.
     */
    private static TableProvincesDao provinceDao;
    private static TableProvincesDao getProvinceDao(){
        if (provinceDao==null) provinceDao = getDaoMaster().newSession().getTableProvincesDao();
        return provinceDao;
    }

    public static void saveProvinces(List<ProvinceRes> provinces){
        // Cleared before the null check, so null input still empties the table.
        clearProvinces();
        if (provinces==null||provinces.size()==0) return;

        List<ProvinceEntity> list = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceRes province = provinces.get(i);
            ProvinceEntity provinceEntity = new ProvinceEntity();
            provinceEntity.provinceName = province.areaName;
            provinceEntity.provinceId = province.id;
            // Position is the index in the whole input, e.g. the fifth province gets 4.
            provinceEntity.position = i;
            list.add(provinceEntity);
        }
        getProvinceDao().insertInTx(list);
    }

    public static int countProvinces(){
        // Counts by loading every row and taking the list size. Zero means nothing has been saved.
        return getProvinceDao().queryBuilder().list().size();
    }

    public static List<ProvinceEntity> loadProvinces(){
        return getProvinceDao().queryBuilder().list();
    }

    /**
     * Exact name match that returns the first row, or null when there is none.
     */
    public static ProvinceEntity findProvince(String provinceName){
        QueryBuilder<ProvinceEntity> query = getProvinceDao().queryBuilder();
        query.where(TableProvincesDao.Properties.ProvinceName.eq(provinceName));
        List<ProvinceEntity> list = query.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static void clearProvinces(){
        getProvinceDao().deleteAll();
    }
}
