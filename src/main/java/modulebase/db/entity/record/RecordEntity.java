/*
 * Plain record holding an id, a level, naming and contact fields, an enabled flag, free text, a
 * creation Date and a deleted flag. It has a full-argument constructor, a no-arg constructor and
 * accessors.
 */
package modulebase.db.entity.record;

import java.util.Date;

public class RecordEntity {
    /**
     * id is a Long and may stay null until it is set through setId or the constructor.
     */
    private Long id;
    private int level;
    private String name;
    private String code;
    private String title;
    private String avatar;
    private boolean enabled;
    private String phone;
    private String address;
    private String remark;
    private String description;
    /**
     * The constructor and setCreatedAt store the given Date object itself, so later changes to
     * that Date show through getCreatedAt.
     */
    private Date createdAt;
    private boolean deleted;

    /**
     * Assigns every field in parameter order. This is the only way to set remark and deleted,
     * which have getters but no setters.
     */
    public RecordEntity(Long id, int level, String name, String code,
            String title, String avatar, boolean enabled, String phone,
            String address, String remark, String description, Date createdAt,
            boolean deleted) {
        this.id = id;
        this.level = level;
        this.name = name;
        this.code = code;
        this.title = title;
        this.avatar = avatar;
        this.enabled = enabled;
        this.phone = phone;
        this.address = address;
        this.remark = remark;
        this.description = description;
        this.createdAt = createdAt;
        this.deleted = deleted;
    }

    /**
     * Leaves every field at its default: null references, level 0 and both flags false.
     */
    public RecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * level is a primitive int, so an unset level reads as 0, not null.
     */
    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * deleted stays false unless the full constructor set it.
     */
    public boolean isDeleted() {
        return this.deleted;
    }

}
