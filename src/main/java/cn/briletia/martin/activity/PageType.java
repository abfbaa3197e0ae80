/*
 * Page identifiers matched from external names, ignoring case and underscores. For example,
 * "violation_list" becomes "violationlist" and resolves to ViolationList, while null or an unknown
 * name gives null.
 */
package cn.briletia.martin.activity;

import java.util.EnumSet;

public enum PageType {
	Mainpage, ViolationList, NewCheckpoints, FrequentCheckpoints, Checkpoint, Violation, MessageList, OnroadTimeline, OnroadDayList;

	public static PageType fromName(String name) {
		if (name != null) {
			String normalizedName = name.toLowerCase().replace("_", "");
			for (PageType type : EnumSet.allOf(PageType.class))
				if (type.name().toLowerCase().equals(normalizedName)) {
					return type;
				}
		}
		return null;
	}
}
