/*
 * Stores and queries the city table. saveCities wipes the table, flattens every province's city
 * list into CityEntity rows and inserts them in one transaction. The queries filter by province
 * id, and optionally by city name as well.
 */
package modulebase.db.area.table;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.DaoManager;
import modulebase.db.area.entity.CityEntity;
import modulebase.db.dao.TableCitysDao;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 城市表操作
 */
class CityTable extends DaoManager{
    /**
     * Cached DAO from its own session on the shared DaoMaster, created on first use.
     */
    private static TableCitysDao cityDao;
    private static TableCitysDao getCityDao(){
        if (cityDao==null) cityDao = getDaoMaster().newSession().getTableCitysDao();
        return cityDao;
    }

    public static void saveCities(List<ProvinceRes> provinces){
        // Cleared first so a re-save never keeps old rows, even when the new list is null or
        // empty.
        clearCities();
        if (provinces==null||provinces.size()==0) return;

        List<CityEntity> cities = new ArrayList<>();
        // 循环所有省份
        for (int i = 0; i < provinces.size(); i++) {
            // Each city copies its province's id and name, so city rows can be found by provinceId
            // alone.
            ProvinceRes province = provinces.get(i);
            List<CityRes> subSysArea = province.subSysArea;
            // Provinces without cities add no rows.
            if (subSysArea==null||subSysArea.size()==0) continue;
            // 循环
            for (int j = 0; j < subSysArea.size(); j++) {
                CityRes cityRes = subSysArea.get(j);
                // 创建城市实体
                CityEntity city = new CityEntity();
                city.provinceId = province.id;
                city.provinceName = province.areaName;
                city.cityId = cityRes.id;
                city.cityName = cityRes.areaName;
                // Position restarts at 0 for each province, e.g. a province's third city gets 2.
                city.position = j;
                // 加入集合
                cities.add(city);
            }
        }
        // 批量插入
        getCityDao().insertInTx(cities);
    }

    /**
     * 查询某省份下的城市集合
     * @param provinceId
     * @return
     */
    public static List<CityEntity> queryCitiesByProvince(String provinceId){
        // 创建查询对象
        QueryBuilder<CityEntity> query = getCityDao().queryBuilder();
        // 设置查询条件
        query.where(TableCitysDao.Properties.ProvinceId.eq((Object) provinceId));
        // 执行查询
        return query.list();
    }

    /**
     * 查询指定城市
     * @param provinceId
     * @param cityName
     * @return
     */
    public static CityEntity queryCity(String provinceId, String cityName) {
        // 创建查询对象
        QueryBuilder<CityEntity> query = getCityDao().queryBuilder();
        // 设置查询条件
        query.where(
                TableCitysDao.Properties.ProvinceId.eq((Object) provinceId),
                TableCitysDao.Properties.CityName.eq(cityName)
        );
        // 执行查询
        List<CityEntity> cities = query.list();
        // 如果存在，返回第一个;否则返回null
        return cities != null && cities.size() > 0 ? cities.get(0) : null;
    }

    /**
     * 清空所有城市
     */
    public static void clearCities(){
        // Deletes every city row. saveCities relies on this.
        getCityDao().deleteAll();
    }
}
