/*
 * Maps User objects to and from the SQLite table USER through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The Properties ordinals, the column order in createTable, the statement
 * parameter indices in bindValues and the cursor offsets in readEntity all follow one fixed
 * sequence of 37 columns, where column i is bound at parameter i + 1 and read at offset + i. The
 * base class calls bindValues on insert or update, readEntity and readKey when loading rows, and
 * updateKeyAfterInsert with the new rowid after an insert. attachEntity hands each entity the
 * DaoSession this DAO was built with.
 */
package com.mivaro.fwplus.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The same table name is also written literally into the SQL in createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag mark this as the key column; its ordinal must
         * stay equal to its cursor offset and one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties use ordinals 1 to 27 and map to nullable TEXT columns, so a null field
         * is stored as SQL NULL and read back as null.
         */
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property RoleType = new Property(2, String.class, "roleType", false, "ROLE_TYPE");
        public final static Property SnCardNum = new Property(3, String.class, "snCardNum", false, "SN_CARD_NUM");
        public final static Property CustNum = new Property(4, String.class, "custNum", false, "CUST_NUM");
        public final static Property CustName = new Property(5, String.class, "custName", false, "CUST_NAME");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property CardNum = new Property(7, String.class, "cardNum", false, "CARD_NUM");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property TalkId = new Property(9, String.class, "talkId", false, "TALK_ID");
        public final static Property Area = new Property(10, String.class, "area", false, "AREA");
        public final static Property AreaCode = new Property(11, String.class, "areaCode", false, "AREA_CODE");
        public final static Property City = new Property(12, String.class, "city", false, "CITY");
        public final static Property CityCode = new Property(13, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Province = new Property(14, String.class, "province", false, "PROVINCE");
        public final static Property ProvinceCode = new Property(15, String.class, "provinceCode", false, "PROVINCE_CODE");
        public final static Property College = new Property(16, String.class, "college", false, "COLLEGE");
        public final static Property CollegeCode = new Property(17, String.class, "collegeCode", false, "COLLEGE_CODE");
        public final static Property Education = new Property(18, String.class, "education", false, "EDUCATION");
        public final static Property GraduationDate = new Property(19, String.class, "graduationDate", false, "GRADUATION_DATE");
        public final static Property Major = new Property(20, String.class, "major", false, "MAJOR");
        public final static Property SocialCollegeCode = new Property(21, String.class, "socialCollegeCode", false, "SOCIAL_COLLEGE_CODE");
        public final static Property SocialEducation = new Property(22, String.class, "socialEducation", false, "SOCIAL_EDUCATION");
        public final static Property SocialGraduationDate = new Property(23, String.class, "socialGraduationDate", false, "SOCIAL_GRADUATION_DATE");
        public final static Property SocialMajor = new Property(24, String.class, "socialMajor", false, "SOCIAL_MAJOR");
        public final static Property MyLevelTag = new Property(25, String.class, "myLevelTag", false, "MY_LEVEL_TAG");
        public final static Property Profession = new Property(26, String.class, "profession", false, "PROFESSION");
        public final static Property ProfessionCode = new Property(27, String.class, "professionCode", false, "PROFESSION_CODE");
        /**
         * Properties from ordinal 28 to 36 are primitive ints in NOT NULL INTEGER columns; they
         * are bound with no null check and read with getInt, so they can never come back as null.
         */
        public final static Property Gender = new Property(28, int.class, "gender", false, "GENDER");
        public final static Property InnerSchool = new Property(29, int.class, "innerSchool", false, "INNER_SCHOOL");
        public final static Property InnerSnIdentity = new Property(30, int.class, "innerSnIdentity", false, "INNER_SN_IDENTITY");
        public final static Property InnerSocial = new Property(31, int.class, "innerSocial", false, "INNER_SOCIAL");
        public final static Property MySkill = new Property(32, int.class, "mySkill", false, "MY_SKILL");
        public final static Property TotalSkill = new Property(33, int.class, "totalSkill", false, "TOTAL_SKILL");
        public final static Property SfbIdentity = new Property(34, int.class, "sfbIdentity", false, "SFB_IDENTITY");
        public final static Property UserStatus = new Property(35, int.class, "userStatus", false, "USER_STATUS");
        public final static Property PayrollFlag = new Property(36, int.class, "payrollFlag", false, "PAYROLL_FLAG");
    }

    /**
     * Set only by the two-argument constructor; it stays null when the one-argument constructor is
     * used, and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities attached through it receive a null session.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it on to every entity this DAO attaches.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"USER\" (", and
        // creating a table that already exists is then a no-op instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in the same order as the Properties ordinals. Because _id is declared
        // INTEGER PRIMARY KEY, SQLite uses it as the rowid, so an insert with a NULL id gets a new
        // rowid assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ROLE_TYPE\" TEXT," + // 2: roleType
                "\"SN_CARD_NUM\" TEXT," + // 3: snCardNum
                "\"CUST_NUM\" TEXT," + // 4: custNum
                "\"CUST_NAME\" TEXT," + // 5: custName
                "\"NICK_NAME\" TEXT," + // 6: nickName
                "\"CARD_NUM\" TEXT," + // 7: cardNum
                "\"PHONE\" TEXT," + // 8: phone
                "\"TALK_ID\" TEXT," + // 9: talkId
                "\"AREA\" TEXT," + // 10: area
                "\"AREA_CODE\" TEXT," + // 11: areaCode
                "\"CITY\" TEXT," + // 12: city
                "\"CITY_CODE\" TEXT," + // 13: cityCode
                "\"PROVINCE\" TEXT," + // 14: province
                "\"PROVINCE_CODE\" TEXT," + // 15: provinceCode
                "\"COLLEGE\" TEXT," + // 16: college
                "\"COLLEGE_CODE\" TEXT," + // 17: collegeCode
                "\"EDUCATION\" TEXT," + // 18: education
                "\"GRADUATION_DATE\" TEXT," + // 19: graduationDate
                "\"MAJOR\" TEXT," + // 20: major
                "\"SOCIAL_COLLEGE_CODE\" TEXT," + // 21: socialCollegeCode
                "\"SOCIAL_EDUCATION\" TEXT," + // 22: socialEducation
                "\"SOCIAL_GRADUATION_DATE\" TEXT," + // 23: socialGraduationDate
                "\"SOCIAL_MAJOR\" TEXT," + // 24: socialMajor
                "\"MY_LEVEL_TAG\" TEXT," + // 25: myLevelTag
                "\"PROFESSION\" TEXT," + // 26: profession
                "\"PROFESSION_CODE\" TEXT," + // 27: professionCode
                "\"GENDER\" INTEGER NOT NULL," + // 28: gender
                "\"INNER_SCHOOL\" INTEGER NOT NULL," + // 29: innerSchool
                "\"INNER_SN_IDENTITY\" INTEGER NOT NULL," + // 30: innerSnIdentity
                "\"INNER_SOCIAL\" INTEGER NOT NULL," + // 31: innerSocial
                "\"MY_SKILL\" INTEGER NOT NULL," + // 32: mySkill
                "\"TOTAL_SKILL\" INTEGER NOT NULL," + // 33: totalSkill
                "\"SFB_IDENTITY\" INTEGER NOT NULL," + // 34: sfbIdentity
                "\"USER_STATUS\" INTEGER NOT NULL," + // 35: userStatus
                "\"PAYROLL_FLAG\" INTEGER NOT NULL);"); // 36: payrollFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "USER", which does nothing when
        // the table is absent; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from one entity, binding each field at its Properties
     * ordinal plus one because SQL parameters are 1-based.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused between entities, so bindings are cleared first; otherwise a field
        // skipped because it is null would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so NULL is written to _id and SQLite picks the
        // rowid; updateKeyAfterInsert then copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        // Each string field follows the same rule: when it is null the parameter is skipped and
        // stays NULL from clearBindings. Account has ordinal 1, so it goes to parameter 2.
        if (account != null) {
            stmt.bindString(2, account);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(3, roleType);
        }

        String snCardNum = entity.getSnCardNum();
        if (snCardNum != null) {
            stmt.bindString(4, snCardNum);
        }

        String custNum = entity.getCustNum();
        if (custNum != null) {
            stmt.bindString(5, custNum);
        }

        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(6, custName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(8, cardNum);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindString(10, talkId);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(11, area);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(12, areaCode);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(14, cityCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }

        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(16, provinceCode);
        }

        String college = entity.getCollege();
        if (college != null) {
            stmt.bindString(17, college);
        }

        String collegeCode = entity.getCollegeCode();
        if (collegeCode != null) {
            stmt.bindString(18, collegeCode);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(19, education);
        }

        String graduationDate = entity.getGraduationDate();
        if (graduationDate != null) {
            stmt.bindString(20, graduationDate);
        }

        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(21, major);
        }

        String socialCollegeCode = entity.getSocialCollegeCode();
        if (socialCollegeCode != null) {
            stmt.bindString(22, socialCollegeCode);
        }

        String socialEducation = entity.getSocialEducation();
        if (socialEducation != null) {
            stmt.bindString(23, socialEducation);
        }

        String socialGraduationDate = entity.getSocialGraduationDate();
        if (socialGraduationDate != null) {
            stmt.bindString(24, socialGraduationDate);
        }

        String socialMajor = entity.getSocialMajor();
        if (socialMajor != null) {
            stmt.bindString(25, socialMajor);
        }

        String myLevelTag = entity.getMyLevelTag();
        if (myLevelTag != null) {
            stmt.bindString(26, myLevelTag);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(27, profession);
        }

        String professionCode = entity.getProfessionCode();
        if (professionCode != null) {
            stmt.bindString(28, professionCode);
        }
        // The int fields are always bound because they cannot be null. Gender has ordinal 28 and
        // goes to parameter 29, up to payrollFlag at ordinal 36 and parameter 37, the last of the
        // 37 parameters.
        stmt.bindLong(29, entity.getGender());
        stmt.bindLong(30, entity.getInnerSchool());
        stmt.bindLong(31, entity.getInnerSnIdentity());
        stmt.bindLong(32, entity.getInnerSocial());
        stmt.bindLong(33, entity.getMySkill());
        stmt.bindLong(34, entity.getTotalSkill());
        stmt.bindLong(35, entity.getSfbIdentity());
        stmt.bindLong(36, entity.getUserStatus());
        stmt.bindLong(37, entity.getPayrollFlag());
    }

    /**
     * Same binding as the DatabaseStatement overload, written against the platform SQLiteStatement
     * type; any change to the columns or indices must be made in both overloads the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(3, roleType);
        }

        String snCardNum = entity.getSnCardNum();
        if (snCardNum != null) {
            stmt.bindString(4, snCardNum);
        }

        String custNum = entity.getCustNum();
        if (custNum != null) {
            stmt.bindString(5, custNum);
        }

        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(6, custName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(8, cardNum);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindString(10, talkId);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(11, area);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(12, areaCode);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(14, cityCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }

        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(16, provinceCode);
        }

        String college = entity.getCollege();
        if (college != null) {
            stmt.bindString(17, college);
        }

        String collegeCode = entity.getCollegeCode();
        if (collegeCode != null) {
            stmt.bindString(18, collegeCode);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(19, education);
        }

        String graduationDate = entity.getGraduationDate();
        if (graduationDate != null) {
            stmt.bindString(20, graduationDate);
        }

        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(21, major);
        }

        String socialCollegeCode = entity.getSocialCollegeCode();
        if (socialCollegeCode != null) {
            stmt.bindString(22, socialCollegeCode);
        }

        String socialEducation = entity.getSocialEducation();
        if (socialEducation != null) {
            stmt.bindString(23, socialEducation);
        }

        String socialGraduationDate = entity.getSocialGraduationDate();
        if (socialGraduationDate != null) {
            stmt.bindString(24, socialGraduationDate);
        }

        String socialMajor = entity.getSocialMajor();
        if (socialMajor != null) {
            stmt.bindString(25, socialMajor);
        }

        String myLevelTag = entity.getMyLevelTag();
        if (myLevelTag != null) {
            stmt.bindString(26, myLevelTag);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(27, profession);
        }

        String professionCode = entity.getProfessionCode();
        if (professionCode != null) {
            stmt.bindString(28, professionCode);
        }
        stmt.bindLong(29, entity.getGender());
        stmt.bindLong(30, entity.getInnerSchool());
        stmt.bindLong(31, entity.getInnerSnIdentity());
        stmt.bindLong(32, entity.getInnerSocial());
        stmt.bindLong(33, entity.getMySkill());
        stmt.bindLong(34, entity.getTotalSkill());
        stmt.bindLong(35, entity.getSfbIdentity());
        stmt.bindLong(36, entity.getUserStatus());
        stmt.bindLong(37, entity.getPayrollFlag());
    }

    /**
     * Runs the base-class attach step first, then gives the entity this DAO's session, which is
     * null if the DAO was built without one.
     */
    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column. offset is where this entity's columns begin in the cursor row, so
     * the key is at offset + 0; a NULL _id gives null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from the row. Arguments are passed in column order, each taken from
        // offset + i; with offset 0, custName comes from column 5, and with offset 10 it comes
        // from column 15. Text columns return null for SQL NULL, while the last nine int columns
        // use getInt directly, which the NOT NULL constraints in createTable allow.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.getInt(offset + 28),
            cursor.getInt(offset + 29),
            cursor.getInt(offset + 30),
            cursor.getInt(offset + 31),
            cursor.getInt(offset + 32),
            cursor.getInt(offset + 33),
            cursor.getInt(offset + 34),
            cursor.getInt(offset + 35),
            cursor.getInt(offset + 36)
        );
        // The entity is returned unattached; the caller handles attaching it and any identity
        // tracking.
        return entity;
    }
     
    /**
     * Fills an existing User from the row instead of creating a new one, overwriting every field,
     * the id included, with the same offset + i mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // A NULL _id gives the entity a null id rather than 0, so hasKey will report false for it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSnCardNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCardNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTalkId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArea(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAreaCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCityCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProvinceCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCollege(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCollegeCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEducation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGraduationDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMajor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSocialCollegeCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSocialEducation(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSocialGraduationDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSocialMajor(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMyLevelTag(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProfession(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setProfessionCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // The nine int fields are read with no null check and rely on their NOT NULL columns; a
        // NULL in one of these columns would be read by getInt rather than turned into null.
        entity.setGender(cursor.getInt(offset + 28));
        entity.setInnerSchool(cursor.getInt(offset + 29));
        entity.setInnerSnIdentity(cursor.getInt(offset + 30));
        entity.setInnerSocial(cursor.getInt(offset + 31));
        entity.setMySkill(cursor.getInt(offset + 32));
        entity.setTotalSkill(cursor.getInt(offset + 33));
        entity.setSfbIdentity(cursor.getInt(offset + 34));
        entity.setUserStatus(cursor.getInt(offset + 35));
        entity.setPayrollFlag(cursor.getInt(offset + 36));
     }
    
    /**
     * Copies the rowid returned by the insert into the entity. Because _id is the rowid alias,
     * this is the stored primary key; a row inserted with id 42 gets rowid 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The rowid is autoboxed into the Long id field, so after an insert the entity holds its
        // database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id, which may be null when it has not been inserted yet; a null entity
     * also gives null instead of throwing.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Reports whether the entity already holds an id. Unlike getKey, it calls getId directly,
        // so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /**
     * Tells the greenDAO base class that User objects can be changed in place, as
     * updateKeyAfterInsert and the three-argument readEntity both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
