package cn.briletia.common.location;

/**
 * The address of a location fix.
 */
public interface IAddress {
	String getFormattedAddress();
}
