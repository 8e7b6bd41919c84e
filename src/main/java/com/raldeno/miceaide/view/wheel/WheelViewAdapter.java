package com.raldeno.miceaide.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view
 * 
 */
public interface WheelViewAdapter {

	/**
	 * 得到滚轮的Item数目
	 * 
	 * @return
	 */
	public int getItemsCount();

	/**
	 * 获得指定索引的View
	 * 
	 * @param index
	 *            item索引
	 * @param convertView
	 *            convertView
	 * @param parent
	 *            parent
	 * @return view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获得空数据的View
	 * 
	 * @param convertView
	 *            convertView
	 * @param parent
	 *            parent
	 * @return empty item view or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据变化观察者
	 * 
	 * @param observer
	 *            wheel 观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 反注册数据变化
	 * 
	 * @param observer
	 *            wheel 观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
