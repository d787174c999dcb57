/*
 * Plain entity for one stored order: key, order number, task id, an integer state and a creation
 * time. The DAO fills it through its full constructor or setters.
 */
package com.mivaro.fwplus.model;


/**
 * A work order kept on the device.
 */
public class Order {

    /**
     * Null until inserted; the DAO then writes the assigned row id back.
     */
    private Long id;
    private String orderNo;
    private String taskId;
    /**
     * Primitive, so it reads 0 until set; the DAO always stores it.
     */
    private int state;
    private long createTime;

    public Order(Long id, String orderNo, String taskId, int state, long createTime) {
        this.id = id;
        this.orderNo = orderNo;
        this.taskId = taskId;
        this.state = state;
        this.createTime = createTime;
    }

    public Order() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
