/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.mivaro.service.msop.config;

public class OpenplatformUrl {
}
