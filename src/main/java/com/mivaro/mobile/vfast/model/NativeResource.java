/*
 * Maps one row of table_native_resource_list through ORMLite annotations, each annotated field
 * being a column named after the field. Getters and setters read and write the fields with no
 * checks, and the copy constructor duplicates every field, id included, so a copy still refers to
 * the same database row.
 */
package com.mivaro.mobile.vfast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An offline package of web resources: where it is downloaded from (channelName), which page
 * urls it serves (urls, ';' separated), its version and md5, and whether it must be used
 * (forceFlag "0").
 */
@DatabaseTable(tableName = "table_native_resource_list")
public class NativeResource {

    /**
     * Filled in by the database on insert; with no setter, only ORMLite assigns it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int sourceId;
    @DatabaseField
    private String channelName;
    @DatabaseField
    private int version;
    @DatabaseField
    private String urls;
    @DatabaseField
    private String downLimit;
    @DatabaseField
    private String forceFlag;
    @DatabaseField
    private String packageType;
    @DatabaseField
    private String md5;
    @DatabaseField
    private int typePreview;

    /**
     * No-argument constructor that ORMLite needs to create objects when reading rows.
     */
    public NativeResource() {
    }

    /**
     * other must not be null; all ten fields are copied, including the generated id, so saving the
     * copy updates the original's row rather than adding a new one.
     */
    public NativeResource(NativeResource other) {
        this.id = other.id;
        this.sourceId = other.sourceId;
        this.channelName = other.channelName;
        this.version = other.version;
        this.urls = other.urls;
        this.downLimit = other.downLimit;
        this.forceFlag = other.forceFlag;
        this.packageType = other.packageType;
        this.md5 = other.md5;
        this.typePreview = other.typePreview;
    }

    public int getId() {
        return id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getDownLimit() {
        return downLimit;
    }

    public void setDownLimit(String downLimit) {
        this.downLimit = downLimit;
    }

    public String getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(String forceFlag) {
        this.forceFlag = forceFlag;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getTypePreview() {
        return typePreview;
    }

    public void setTypePreview(int typePreview) {
        this.typePreview = typePreview;
    }
}
