package com.raldeno.miceaide.view.wheel;

/**
 * Wheel adapter.
 * 
*/
public interface WheelAdapter {
    /**
     * 得到Item数目
     *
     * @return Item数目
     */
    public int getItemsCount();

    /**
     * 获取对应位置数据
     */
    public String getItem(int index);

    /**
     * 得到最大长度
     */
    public int getMaximumLength();
}
