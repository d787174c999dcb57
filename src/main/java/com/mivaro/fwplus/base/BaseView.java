/*
 * Contract for views that receive their presenter of type T through setPresenter.
 */
package com.mivaro.fwplus.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
