/*
 * Drawable resource ids for sun icons; setResources decodes the four day and night ones.
 */
package net.talvezo.render.sun;

public class ResourceIds {
	public int colorDayRes;
	public int plainDayRes;
	public int colorNightRes;
	public int plainNightRes;
	public int spareRes;
}
