/*
 * Empty model class with no fields or methods.
 */
package com.mivaro.yunxin.fwchat.model;

public class ContactModelBean {

}
