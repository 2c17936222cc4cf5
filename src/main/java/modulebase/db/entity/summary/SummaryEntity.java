/*
 * Code and label pair with an optional Long id. Only id has a setter, and code and label are
 * public fields.
 */
package modulebase.db.entity.summary;

public class SummaryEntity {
    private Long id;
    public String code;
    public String label;

    public SummaryEntity(Long id, String code, String label) {
        this.id = id;
        this.code = code;
        this.label = label;
    }

    /**
     * Leaves id, code and label null.
     */
    public SummaryEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }

}
