/*
 * An ArrayList of a group's children that carries the title shown in the group header.
 */
package cn.briletia.martin.activity;

import java.util.ArrayList;

public class ListGroup extends ArrayList{
	
	private String title;
	
	public ListGroup(String title) {
		this.title=title;
	}
	public String getTitle() {
		return title;
	}
}
