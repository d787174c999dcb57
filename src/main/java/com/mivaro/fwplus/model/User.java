/*
 * Holds one worker's profile, maps it to the USER table through greenDAO, and links it to that
 * worker's job intentions. The scalar fields are plain storage filled by the full constructor or
 * by setters. The job intention list is loaded lazily through the attached DaoSession and cached
 * in the object. resetJobIntentionList clears the cache so the next read queries again. A user
 * with no session or no id gets an empty list instead of a query.
 */
package com.mivaro.fwplus.model;

import java.util.List;


/**
 * The signed-in worker as the fwp server sends it (api/user/get.do) and the app keeps it
 * (table USER, one row with id 1). Personal fields arrive AES-encrypted.
 */
public class User {

    /**
     * Null means the user has no key; getJobIntentionList then returns an empty list without
     * querying.
     */
    private Long id;
    private String account;
    private String roleType;
    private String snCardNum;
    private String custNum;
    private String custName;
    private String nickName;
    private String cardNum;
    /**
     * Stored as given: this class does no encryption or decryption of any field.
     */
    private String phone;
    private String talkId;
    private String area;
    private String areaCode;
    private String city;
    private String cityCode;
    private String province;
    private String provinceCode;
    private String college;
    private String collegeCode;
    private String education;
    private String graduationDate;
    private String major;
    private String socialCollegeCode;
    private String socialEducation;
    private String socialGraduationDate;
    private String socialMajor;
    private String myLevelTag;
    private String profession;
    private String professionCode;
    /**
     * The int fields are primitives, so a User built with the no-argument constructor holds 0 in
     * each until set.
     */
    private int gender;
    private int innerSchool;
    private int innerSnIdentity;
    private int innerSocial;
    private int mySkill;
    private int totalSkill;
    private int sfbIdentity;
    private int userStatus;
    private int payrollFlag;

    /** Job intentions; sent by the server in the user JSON and kept in JOB_INTENTION_LIST_BEAN by user id. */
    private List<JobIntentionListBean> jobIntentionList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Takes every stored scalar field in declaration order. The job intention list and the session
     * fields are not parameters, so an object built here has no cached list and no session until
     * __setDaoSession is called.
     */
    public User(Long id, String account, String roleType, String snCardNum, String custNum, String custName, String nickName, String cardNum, String phone, String talkId, String area, String areaCode, String city, String cityCode, String province, String provinceCode, String college, String collegeCode, String education, String graduationDate, String major, String socialCollegeCode, String socialEducation, String socialGraduationDate, String socialMajor, String myLevelTag, String profession, String professionCode, int gender, int innerSchool, int innerSnIdentity, int innerSocial, int mySkill, int totalSkill, int sfbIdentity, int userStatus, int payrollFlag) {
        this.id = id;
        this.account = account;
        this.roleType = roleType;
        this.snCardNum = snCardNum;
        this.custNum = custNum;
        this.custName = custName;
        this.nickName = nickName;
        this.cardNum = cardNum;
        this.phone = phone;
        this.talkId = talkId;
        this.area = area;
        this.areaCode = areaCode;
        this.city = city;
        this.cityCode = cityCode;
        this.province = province;
        this.provinceCode = provinceCode;
        this.college = college;
        this.collegeCode = collegeCode;
        this.education = education;
        this.graduationDate = graduationDate;
        this.major = major;
        this.socialCollegeCode = socialCollegeCode;
        this.socialEducation = socialEducation;
        this.socialGraduationDate = socialGraduationDate;
        this.socialMajor = socialMajor;
        this.myLevelTag = myLevelTag;
        this.profession = profession;
        this.professionCode = professionCode;
        this.gender = gender;
        this.innerSchool = innerSchool;
        this.innerSnIdentity = innerSnIdentity;
        this.innerSocial = innerSocial;
        this.mySkill = mySkill;
        this.totalSkill = totalSkill;
        this.sfbIdentity = sfbIdentity;
        this.userStatus = userStatus;
        this.payrollFlag = payrollFlag;
    }

    /**
     * Leaves all references null and all ints 0; used when fields are filled one by one through
     * setters.
     */
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id does not clear a list already loaded; call resetJobIntentionList so the next
     * read queries by the new id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRoleType() {
        return this.roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getSnCardNum() {
        return this.snCardNum;
    }

    public void setSnCardNum(String snCardNum) {
        this.snCardNum = snCardNum;
    }

    public String getCustNum() {
        return this.custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getCustName() {
        return this.custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTalkId() {
        return this.talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCollege() {
        return this.college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCollegeCode() {
        return this.collegeCode;
    }

    public void setCollegeCode(String collegeCode) {
        this.collegeCode = collegeCode;
    }

    public String getEducation() {
        return this.education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraduationDate() {
        return this.graduationDate;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public String getMajor() {
        return this.major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSocialCollegeCode() {
        return this.socialCollegeCode;
    }

    public void setSocialCollegeCode(String socialCollegeCode) {
        this.socialCollegeCode = socialCollegeCode;
    }

    public String getSocialEducation() {
        return this.socialEducation;
    }

    public void setSocialEducation(String socialEducation) {
        this.socialEducation = socialEducation;
    }

    public String getSocialGraduationDate() {
        return this.socialGraduationDate;
    }

    public void setSocialGraduationDate(String socialGraduationDate) {
        this.socialGraduationDate = socialGraduationDate;
    }

    public String getSocialMajor() {
        return this.socialMajor;
    }

    public void setSocialMajor(String socialMajor) {
        this.socialMajor = socialMajor;
    }

    public String getMyLevelTag() {
        return this.myLevelTag;
    }

    public void setMyLevelTag(String myLevelTag) {
        this.myLevelTag = myLevelTag;
    }

    public String getProfession() {
        return this.profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionCode() {
        return this.professionCode;
    }

    public void setProfessionCode(String professionCode) {
        this.professionCode = professionCode;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getInnerSchool() {
        return this.innerSchool;
    }

    public void setInnerSchool(int innerSchool) {
        this.innerSchool = innerSchool;
    }

    public int getInnerSnIdentity() {
        return this.innerSnIdentity;
    }

    public void setInnerSnIdentity(int innerSnIdentity) {
        this.innerSnIdentity = innerSnIdentity;
    }

    public int getInnerSocial() {
        return this.innerSocial;
    }

    public void setInnerSocial(int innerSocial) {
        this.innerSocial = innerSocial;
    }

    public int getMySkill() {
        return this.mySkill;
    }

    public void setMySkill(int mySkill) {
        this.mySkill = mySkill;
    }

    public int getTotalSkill() {
        return this.totalSkill;
    }

    public void setTotalSkill(int totalSkill) {
        this.totalSkill = totalSkill;
    }

    public int getSfbIdentity() {
        return this.sfbIdentity;
    }

    public void setSfbIdentity(int sfbIdentity) {
        this.sfbIdentity = sfbIdentity;
    }

    public int getUserStatus() {
        return this.userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getPayrollFlag() {
        return this.payrollFlag;
    }

    public void setPayrollFlag(int payrollFlag) {
        this.payrollFlag = payrollFlag;
    }
    /**
     * To-many relationship, resolved on first access (and after reset). Without a database
     * session (a user read from JSON) the list is the one received, or empty.
     */
    public List<JobIntentionListBean> getJobIntentionList() {
        // Fast path: once a list is cached it is returned without locking or querying.
        if (jobIntentionList == null) {
            final DaoSession daoSession = this.daoSession;
            // Without a session or id, a new empty list is returned and not stored. Each call
            // therefore gives a fresh list, and changes made to it are not kept.
            if (daoSession == null || id == null) {
                return new java.util.ArrayList<JobIntentionListBean>();
            }
            // Uses the session's job intention DAO, whose query selects rows by USER_ID.
            JobIntentionListBeanDao targetDao = daoSession.getJobIntentionListBeanDao();
            // The query runs outside the lock, so two threads may both query on a first read; the
            // check below keeps only the first result.
            List<JobIntentionListBean> jobIntentionListNew = targetDao._queryUser_JobIntentionList(id);
            synchronized (this) {
                // Double check under the lock: a list stored meanwhile by another thread, or set
                // through setJobIntentionList, is not overwritten.
                if (jobIntentionList == null) {
                    jobIntentionList = jobIntentionListNew;
                }
            }
        }
        // Example: a user with id 1, attached to a session, with three stored rows whose USER_ID
        // is 1 gets those three on the first call. Later calls return the same list object until a
        // reset.
        return jobIntentionList;
    }

    /**
     * A list set here is returned by getJobIntentionList as it is, with no query; this method does
     * not write it to the database.
     */
    public void setJobIntentionList(List<JobIntentionListBean> jobIntentionList) {
        this.jobIntentionList = jobIntentionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetJobIntentionList() {
        // Uses the same lock as the store in getJobIntentionList.
        jobIntentionList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the user: myDao becomes null as well, and a list not yet cached
        // then reads as empty.
        this.daoSession = daoSession;
        // myDao follows the session: the session's UserDao when attached, null otherwise.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    @Override
    public String toString() {
        // Prints only the id, nick name, user status and sfbIdentity. Every other field, including
        // the job intention list, is left out, so printing never triggers a query.
        return "User{id=" + id + ", nickName='" + nickName + "', userStatus=" + userStatus
                + ", sfbIdentity=" + sfbIdentity + "}";
    }
}
