/*
 * Plain data holder for a customer number plus one nested IndividualInfo object with family
 * details for up to two babies. Every value is kept as a String exactly as set, with no parsing,
 * validation or cross-checking between fields. Callers fill it through the setters and read it
 * back through the getters.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

/**
 * Description  : 育婴师实体类
 */


public class BabiesInfoBean {
    private String custNum;
    /**
     * Stays null until setIndividualExtInfo is called, so callers must check it before reading any
     * baby field.
     */
    private IndividualInfo individualExtInfo;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    /**
     * Returns the stored object itself, so changes made through its setters show up in this bean
     * too.
     */
    public IndividualInfo getIndividualExtInfo() {
        return individualExtInfo;
    }

    public void setIndividualExtInfo(IndividualInfo individualExtInfo) {
        this.individualExtInfo = individualExtInfo;
    }


    /**
     * individualExtInfo对象
     */
    public  static class IndividualInfo {

        /**
         * Ages, genders and birthdates are stored as raw text; nothing here checks that a
         * birthdate and an age agree.
         */
        private String age1stBaby;
        private String age2ndBaby;
        private String gender1stBaby;
        private String birthdate1stBaby;
        private String gender2ndBaby;
        private String birthdate2ndBaby;
        /**
         * The second-baby fields are independent of babyQty. A bean can hold second-baby data
         * while babyQty says "1", or the reverse, and nothing here notices.
         */
        private String name2ndBaby;
        /**
         * Both status and momStatus are free-form strings; this class assigns no meaning to their
         * values.
         */
        private String status;
        private String momStatus;
        /**
         * Kept as text rather than a number, so callers must parse it themselves and handle empty
         * or non-numeric values.
         */
        private String babyQty;
        private String name1stBaby;

        public String getAge1stBaby() {
            return age1stBaby;
        }

        public void setAge1stBaby(String age1stBaby) {
            this.age1stBaby = age1stBaby;
        }

        public String getAge2ndBaby() {
            return age2ndBaby;
        }

        public void setAge2ndBaby(String age2ndBaby) {
            this.age2ndBaby = age2ndBaby;
        }

        public String getGender1stBaby() {
            return gender1stBaby;
        }

        public void setGender1stBaby(String gender1stBaby) {
            this.gender1stBaby = gender1stBaby;
        }

        public String getBirthdate1stBaby() {
            return birthdate1stBaby;
        }

        public void setBirthdate1stBaby(String birthdate1stBaby) {
            this.birthdate1stBaby = birthdate1stBaby;
        }

        public String getGender2ndBaby() {
            return gender2ndBaby;
        }

        public void setGender2ndBaby(String gender2ndBaby) {
            this.gender2ndBaby = gender2ndBaby;
        }

        public String getBirthdate2ndBaby() {
            return birthdate2ndBaby;
        }

        public void setBirthdate2ndBaby(String birthdate2ndBaby) {
            this.birthdate2ndBaby = birthdate2ndBaby;
        }

        public String getName2ndBaby() {
            return name2ndBaby;
        }

        public void setName2ndBaby(String name2ndBaby) {
            this.name2ndBaby = name2ndBaby;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMomStatus() {
            return momStatus;
        }

        public void setMomStatus(String momStatus) {
            this.momStatus = momStatus;
        }

        public String getBabyQty() {
            return babyQty;
        }

        public void setBabyQty(String babyQty) {
            this.babyQty = babyQty;
        }

        public String getName1stBaby() {
            return name1stBaby;
        }

        public void setName1stBaby(String name1stBaby) {
            this.name1stBaby = name1stBaby;
        }
    }
}
