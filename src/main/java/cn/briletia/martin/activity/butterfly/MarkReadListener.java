package cn.briletia.martin.activity.butterfly;

/**
 * A frame whose size follows a value between two bounds.
 */
public interface MarkReadListener {

	public void updateSize(float x, float y, float value);

	public int getCurHeight();

	public int getCurWidth();
}
