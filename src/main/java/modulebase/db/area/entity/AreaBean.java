package modulebase.db.area.entity;

/**
 * A district row, with the ids and names of its province and city.
 */
public class AreaBean {
    private Long id;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    /**
     * Index of this district within its city's list as passed in.
     */
    public int position;

    public AreaBean(Long id, String provinceId, String provinceName, String cityId, String cityName,
                    String districtId, String districtName, int position) {
        this.id = id;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.districtId = districtId;
        this.districtName = districtName;
        this.position = position;
    }

    public AreaBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
