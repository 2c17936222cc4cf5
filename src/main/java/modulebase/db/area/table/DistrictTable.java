/*
 * Stores and queries the district table. saveDistricts wipes it, walks the tree from province to
 * city to district, and writes one AreaBean per district that carries the ids and names of all
 * three levels, then inserts them in one transaction. Lookups filter by city id, by city id and
 * district name, or by city name and district name. The single lookups return the first match or
 * null.
 */
package modulebase.db.area.table;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.DaoManager;
import modulebase.db.area.entity.AreaBean;
import modulebase.db.dao.TableDistrictsDao;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;
import modulebase.net.res.area.SubSysArea;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 区县表操作
 */
class DistrictTable extends DaoManager {
    /**
     * Cached DAO, created on first use from a new session.
     */
    private static TableDistrictsDao districtDao;
    private static TableDistrictsDao getDistrictDao(){
        if (districtDao==null) districtDao = getDaoMaster().newSession().getTableDistrictsDao();
        return districtDao;
    }

    public static void saveDistricts(List<ProvinceRes> provinces){
        // Clearing comes before the null check, so empty input leaves no districts.
        clearDistricts();
        if (provinces==null||provinces.size()==0) return;

        // Rows are gathered first so that a single insertInTx writes them together.
        List<AreaBean> districts = new ArrayList<>();// 保存区县集合
        // 循环所有省份
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceRes province = provinces.get(i);// 获取当前省份
            List<CityRes> cityList = province.subSysArea;// 获取当前省份下的所有城市
            // Provinces with no cities and cities with no districts are skipped and add no rows.
            if (cityList==null||cityList.size()==0) continue;
            // 循环所有城市
            for (int j = 0; j < cityList.size(); j++) {
                CityRes city = cityList.get(j);
                List<SubSysArea> subSysArea = city.subSysArea;// 获取当前城市下的所有区县
                if (subSysArea==null||subSysArea.size()==0) continue;
                // 循环所有区县
                for (int k = 0; k < subSysArea.size(); k++) {
                    SubSysArea subSysArea1 = subSysArea.get(k);
                    // 创建区县实体
                    AreaBean district = new AreaBean();
                    // Copying all three levels lets the lookup by city name filter on this table's
                    // own columns.
                    district.provinceId = province.id;
                    district.provinceName = province.areaName;
                    district.cityId = city.id;
                    district.cityName = city.areaName;
                    district.districtId = subSysArea1.id;
                    district.districtName = subSysArea1.areaName;
                    // Position restarts for each city, e.g. a city's first district gets 0 even if
                    // earlier cities had districts.
                    district.position = k;
                    // 加入集合
                    districts.add(district);
                }
            }
        }
        // 批量插入
        getDistrictDao().insertInTx(districts);
    }

    /**
     * 查询城市下的所有区县
     * @param cityId
     * @return
     */
    public static List<AreaBean> queryDistrictsByCity(String cityId) {
        // 构建查询器
        QueryBuilder<AreaBean> query = getDistrictDao().queryBuilder();
        // 设置查询条件
        query.where(TableDistrictsDao.Properties.CityId.eq((Object) cityId));
        // 执行查询
        return query.list();
    }

    /**
     * 查询指定区县
     * @param cityId
     * @param districtName
     * @return
     */
    public static AreaBean queryDistrict(String cityId, String districtName) {
        // 构建
        QueryBuilder<AreaBean> query = getDistrictDao().queryBuilder();
        // 设置条件
        query.where(
                TableDistrictsDao.Properties.CityId.eq((Object) cityId),
                TableDistrictsDao.Properties.DistrictName.eq(districtName)
        );
        // 执行查询
        List<AreaBean> districtList = query.list();
        // 判断
        return districtList != null && districtList.size() > 0 ? districtList.get(0) : null;
    }

    /**
     * When several rows share both names, only the first one in the list is returned. No match
     * gives null.
     */
    public static AreaBean queryDistrictByCityNameAndName(String cityName,String districtName){
        QueryBuilder<AreaBean> queryBuilder = getDistrictDao().queryBuilder();
        queryBuilder.where(TableDistrictsDao.Properties.CityName.eq((Object) cityName),
                TableDistrictsDao.Properties.DistrictName.eq((Object) districtName));
        List<AreaBean> districtList = queryBuilder.list();
        return districtList!=null&&districtList.size()>0?districtList.get(0):null;
    }

    /**
     * Removes every district row. saveDistricts calls it first.
     */
    public static void clearDistricts(){
        getDistrictDao().deleteAll();
    }
}
