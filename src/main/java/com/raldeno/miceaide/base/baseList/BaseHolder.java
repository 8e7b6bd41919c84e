/*
 * Base row holder for list adapters. The constructor builds the row view through initView and tags
 * it with this holder. setData then stores the item and redraws the row through refreshView.
 */
package com.raldeno.miceaide.base.baseList;

import android.view.View;

public abstract class BaseHolder<T> {
    //T是数据的类
    private int position;
    View convertView;
    private T data;

    public BaseHolder() {
        //构造的时候初始化view
        convertView=initView();
        //设置tag
        convertView.setTag(this);
    }

    public void setData(T data, int position) {
        this.data=data;
        //刷新数据
        refreshView(data, position);

    }

    public View getContentView(){
        return convertView;
    }
    protected abstract View initView();
    protected abstract void refreshView(T data, int position);
}
