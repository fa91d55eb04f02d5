/*
 * Presenter base that holds one view: attachView sets it, and detachView clears it so getView then
 * returns null.
 */
package com.weather.weathersam.ui;

public abstract class BasePresenter<V extends ViewContract> {
    private V view;

    public void attachView(V view){
        this.view = view;
    }

    public void detachView(){
        view = null;
    }

    public V getView(){
        return view;
    }
}
