/*
 * Row of the province table. Position is the province's index in the full list passed to
 * ProvinceTable.saveProvinces.
 */
package modulebase.db.area.entity;

public class ProvinceEntity {
    /**
     * Only id has a setter. ProvinceTable fills the public fields directly after the no-arg
     * constructor.
     */
    private Long id;
    public String provinceName;
    public String provinceId;
    public int position;

    public ProvinceEntity(Long id, String provinceName, String provinceId,
            int position) {
        this.id = id;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.position = position;
    }

    public ProvinceEntity() {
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

    public int getPosition() {
        return this.position;
    }
}
