/*
 * Front for the area tables. saveAreas replaces the province, city and district tables from one
 * nested ProvinceRes tree, and the load and find methods pass lookups to the matching table class.
 * Callers walk provinces, then cities by provinceId, then districts by cityId.
 */
package modulebase.db.area.table;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.area.entity.AreaBean;
import modulebase.db.area.entity.CityEntity;
import modulebase.db.area.entity.ProvinceEntity;
import modulebase.net.res.area.ProvinceRes;

/**
 * 表操作
 */
public class AreaRepository {
    /**
     * Each save clears its table before checking its input, so a null or empty list empties all
     * three tables.
     */
    public static void saveAreas(List<ProvinceRes> provinces){
        ProvinceTable.saveProvinces(provinces);
        CityTable.saveCities(provinces);
        DistrictTable.saveDistricts(provinces);
    }

    public static int countProvinces(){
        return ProvinceTable.countProvinces();
    }

    public static List<ProvinceEntity> loadProvinces() {
        return ProvinceTable.loadProvinces();
    }

    public static ProvinceEntity findProvince(String provinceName){
        return ProvinceTable.findProvince(provinceName);
    }

    /**
     * @param provinceId {@link ProvinceEntity#provinceId}
     */
    public static List<CityEntity> loadCities(String provinceId){
        // A null or empty id returns a new empty list without running a query.
        if (TextUtils.isEmpty(provinceId)) return new ArrayList<>();
        return CityTable.queryCitiesByProvince(provinceId);
    }

    public static CityEntity findCity(String provinceId,String cityName){
        return CityTable.queryCity(provinceId,cityName);
    }

    /**
     * @param cityId {@link CityEntity#cityId}
     */
    public static List<AreaBean> loadDistricts(String cityId){
        // Same empty-id guard as loadCities.
        if (TextUtils.isEmpty(cityId)) return new ArrayList<>();
        return DistrictTable.queryDistrictsByCity(cityId);
    }

    public static AreaBean findDistrict(String cityId,String districtName){
        return DistrictTable.queryDistrict(cityId,districtName);
    }

    /**
     * Matches by names instead of ids and returns the first match or null.
     */
    public static AreaBean findDistrictByNames(String cityName,String districtName){
        return DistrictTable.queryDistrictByCityNameAndName(cityName,districtName);
    }
}
