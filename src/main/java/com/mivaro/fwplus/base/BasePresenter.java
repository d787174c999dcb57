/*
 * Marker interface for presenters; it declares no methods itself.
 */
package com.mivaro.fwplus.base;

public interface BasePresenter {
}
