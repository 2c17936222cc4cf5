/*
 * Row of the city table. Each city carries its province's id and name, and position is its index
 * within that province's city list as saved by CityTable.
 */
package modulebase.db.area.entity;

/**
 * 表映射
 */
public class CityEntity {
    /**
     * Only id is private and settable. The other fields are public and are written directly when
     * rows are built.
     */
    private Long id;
    public String provinceName;
    public String provinceId;
    public String cityName;
    public String cityId;
    public int position;

    public CityEntity(Long id, String provinceName, String provinceId,
                      String cityName, String cityId, int position) {
        this.id = id;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        this.position = position;
    }

    /**
     * No-arg constructor that CityTable uses before it fills the fields.
     */
    public CityEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getProvinceId() {
        return this.provinceId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCityId() {
        return this.cityId;
    }

    public int getPosition() {
        return this.position;
    }

}
