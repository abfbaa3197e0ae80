/*
 * Lets a frame track its open view indexes; bindPage resets frames that implement it.
 */
package cn.briletia.martin.activity.butterfly;

public interface OpenViewController {
	
	public int getOpenIndex();
	
	public int getNextOpenIndex();
	
	public void setOpenView(int index);
	
	public void reset();
}
