package com.mivaro.fwplus.homepage;

/**
 * Answer of api/task/stateLocation.do: the worker's task state (1 a task is running and its chat
 * channel must be bound, 2 a task waits to be looked at) and the running task's channel and time.
 */
public class StateLocation {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int taskState;
        private String channelCode;
        private String startDateTime;
        private String endDateTime;

        public int getTaskState() {
            return taskState;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }
    }
}
