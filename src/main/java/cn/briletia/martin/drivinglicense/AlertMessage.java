package cn.briletia.martin.drivinglicense;

/**
 * A notice shown once as a dialog on the main page.
 */
public class AlertMessage extends ThriftStruct {
	public int type;
	public String title;
	public String content;

	public AlertMessage() {
		super("type", "title", "content");
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
