package com.mivaro.fwplus.homepage.timepicker.adapter;

/**
 * Wheel adapter.
 *
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * get a Item
	 * @param index position
	 *
	 */
	public T getItem(int index);

	/**
	 * getItemIndex
	 * */
	public int indexOf(T o);
}
