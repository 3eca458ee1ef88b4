/*
 * Holds a list of icons with a shared x and y offset that BitmapComposer adds to each icon's
 * position when drawing; null icons are dropped, and the setters return this for chaining.
 */
package net.talvezo.render;

import java.util.ArrayList;
import java.util.List;

import net.talvezo.weather.icon.WeatherIcon;

public class ItemGroup {
	private int groupX;
	private int groupY;
	private final List items = new ArrayList();
	
	public List getItems() {
		return items;
	}

	public ItemGroup setGroupX(int groupX) {
		this.groupX = groupX;
		return this;
	}

	public void addItem(WeatherIcon item) {
		if (item != null) {
			items.add(item);
		}
	}

	public int getGroupX() {
		return groupX;
	}

	public ItemGroup setGroupY(int groupY) {
		this.groupY = groupY;
		return this;
	}

	public int getGroupY() {
		return groupY;
	}
}
