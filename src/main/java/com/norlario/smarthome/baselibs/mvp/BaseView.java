/*
 * Empty generic marker interface for MVP views; it declares no methods.
 */
package com.norlario.smarthome.baselibs.mvp;

public interface BaseView<T> {
}
