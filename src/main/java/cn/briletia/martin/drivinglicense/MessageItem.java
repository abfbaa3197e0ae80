/*
 * Holds one message to the user: an id, subject, content and time, a command string, a share url,
 * an image and a direct-open flag, each with a getter and setter. The constructor lists the eight
 * field names in declaration order.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A message to the user, with an optional image and a command to open.
 */
public class MessageItem extends ThriftStruct {
	/**
	 * A long id, whereas trips and vehicles use int ids.
	 */
	public long id;
	public String subject;
	public String content;
	public long time;
	public String command;
	public String shareUrl;
	public ImageInfo image;
	/**
	 * False until it is set, as the default for a boolean field.
	 */
	public boolean directOpen;

	public MessageItem() {
		super("id", "subject", "content", "time", "command", "shareUrl", "image", "directOpen");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ImageInfo getImage() {
		return image;
	}

	public void setImage(ImageInfo image) {
		this.image = image;
	}

	public boolean isDirectOpen() {
		return directOpen;
	}

	public void setDirectOpen(boolean directOpen) {
		this.directOpen = directOpen;
	}
}
