/*
 * Describes a risk-check answer: its Type, a value and an optional UUID, which stays null with the
 * two-argument constructor; there are no setters, so all three are fixed at construction.
 */
package com.mivaro.fwplus.memberlogin.memberservice.model;

public class Risk {
    private String value;
    private String valueUuid;
    private Type type;

    public Risk(Type type, String value) {
        this.value = value;
        this.type = type;
    }

    public Risk(Type type, String value, String valueUuid) {
        this.value = value;
        this.valueUuid = valueUuid;
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public String getValueUuid() {
        return this.valueUuid;
    }

    public Type getType() {
        return this.type;
    }


    public enum Type {
        SLIDE,
        IMAGE,
        PUZZLE,
        OTHER;
    }
}
