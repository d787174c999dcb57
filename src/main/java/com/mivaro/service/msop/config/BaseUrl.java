/*
 * Host-and-path prefixes for three environments, written without a scheme.
 */
package com.mivaro.service.msop.config;

public class BaseUrl {
    public static String BASE_URL_PRE = "pre.shop-portal.example/msopweb/";
    public static String BASE_URL_SIT = "sit.shop-portal.example/msopweb/";
    public static String BASE_URL_PRD = "www.shop-portal.example/msopweb/";
}
