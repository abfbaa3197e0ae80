package cn.briletia.martin.drivinglicense;

/**
 * The vehicle is already in the account.
 */
public class DuplicateVehicleException extends ThriftException {
	public DuplicateVehicleException() {
	}

	public DuplicateVehicleException(String message) {
		super(message);
	}
}
