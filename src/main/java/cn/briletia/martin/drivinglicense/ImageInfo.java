/*
 * Holds an image's url string with its width and height as ints, each with a getter and setter. A
 * message item carries one of these as its image.
 */
package cn.briletia.martin.drivinglicense;

/**
 * An image and its size.
 */
public class ImageInfo extends ThriftStruct {
	public String url;
	public int width;
	public int height;

	public ImageInfo() {
		super("url", "width", "height");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
