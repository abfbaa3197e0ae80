/*
 * Three activity levels that DateUtil.currentActivityLevel picks from by the current hour.
 */
package cn.briletia.martin.util;

public enum ActivityLevel {
	LOW, MEDIUM, HIGH
}
