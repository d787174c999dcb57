/*
 * Holds the data board's two figure lists, one for the last seven days and one for the last
 * thirty, each made of ItemData. MyHomeFragment draws only the seven-day list but carries the
 * whole bean to CustomerServerDataActivity as Gson JSON and back. The field names here are
 * therefore also the JSON keys of that round trip.
 */
package com.mivaro.fwplus.my.model;

import java.util.List;

/**
 * 数据看板：近7天和近30天的服务数据
 */
public class CustomerServerBean {

    private List<ItemData> sevenDaysList;
    private List<ItemData> thirtyDaysList;

    public List<ItemData> getSevenDaysList() {
        return sevenDaysList;
    }

    public void setSevenDaysList(List<ItemData> sevenDaysList) {
        this.sevenDaysList = sevenDaysList;
    }

    public List<ItemData> getThirtyDaysList() {
        return thirtyDaysList;
    }

    public void setThirtyDaysList(List<ItemData> thirtyDaysList) {
        this.thirtyDaysList = thirtyDaysList;
    }

    /**
     * One figure: type 1/5 response, 2/6 satisfaction, 3/7 online time, 4/8 received.
     */
    public static class ItemData {
        /**
         * type is a String even though the codes are numbers, so compare it as text, for example
         * "1" and not 1.
         */
        private String type;
        private String title;
        private String value;
        private String unit;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
