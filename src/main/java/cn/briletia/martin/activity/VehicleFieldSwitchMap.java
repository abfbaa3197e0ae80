/*
 * Declares an empty package-private class with no members.
 */
package cn.briletia.martin.activity;

class VehicleFieldSwitchMap {
}
