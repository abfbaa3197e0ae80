package cn.briletia.martin.drivinglicense;

/**
 * The background image of the start screen.
 */
public class LaunchImage extends ThriftStruct {
	public String imageUrl;

	public LaunchImage() {
		super("imageUrl");
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
