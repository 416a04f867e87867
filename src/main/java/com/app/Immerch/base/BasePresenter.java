/*
 * Base presenter that holds the view it drives, fixed at construction.
 */
package com.app.Immerch.base;

public abstract class BasePresenter<V extends BaseView> {

    public V baseView;

    public BasePresenter(V view) {
        baseView = view;
    }
}
