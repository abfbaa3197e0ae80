/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package cn.briletia.martin.drivinglicense;

public interface ThemeListener {
}
