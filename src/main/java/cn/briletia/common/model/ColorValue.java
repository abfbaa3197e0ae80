package cn.briletia.common.model;

/**
 * Four values handed to a map marker. The first two are the point of the marker's icon that sits
 * on the marker's position, as fractions of the icon's width and height; the map stand-in has no
 * use for the other two.
 */
public class ColorValue {
	public final float x;
	public final float y;

	public ColorValue(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
	}
}
