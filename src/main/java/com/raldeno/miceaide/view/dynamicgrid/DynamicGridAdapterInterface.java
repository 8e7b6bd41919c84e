/*
 * Lets a grid adapter report its column count and which positions may move, and apply a move.
 */
package com.raldeno.miceaide.view.dynamicgrid;

public interface DynamicGridAdapterInterface {
	
	void reorderItems(int originalPosition, int newPosition);

	boolean canReorder(int pos);
	
	/**
	 * 得到Column的数量
	 * 
	 * @return
	 */
	int getColumnCount();
}
