/*
 * Plain entity for one job intention row: a key, the owning user's id, a code, a name and a
 * checked flag. The DAO builds it through the full constructor when reading rows; the no-argument
 * constructor and setters fill it field by field.
 */
package com.mivaro.fwplus.model;


/**
 * One job intention of the user; checked 1 when chosen.
 */
public class JobIntentionListBean {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back here.
     */
    private Long id;
    /**
     * Links the row to a User; that user's list is queried by this value.
     */
    private Long userId;
    private String code;
    private String name;
    private int checked;

    public JobIntentionListBean(Long id, Long userId, String code, String name, int checked) {
        this.id = id;
        this.userId = userId;
        this.code = code;
        this.name = name;
        this.checked = checked;
    }

    public JobIntentionListBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChecked() {
        return this.checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
