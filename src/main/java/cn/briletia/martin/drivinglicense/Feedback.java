package cn.briletia.martin.drivinglicense;

/**
 * Feedback on the app and how to reach its sender.
 */
public class Feedback extends ThriftStruct {
	public String contents;
	public String contacts;

	public Feedback() {
		super("contents", "contacts");
	}

	public Feedback(String contents, String contacts) {
		this();
		this.contents = contents;
		this.contacts = contacts;
	}
}
