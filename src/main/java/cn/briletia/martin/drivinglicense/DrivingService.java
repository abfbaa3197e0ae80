/*
 * Client stub for the trip service, using one Thrift protocol for both sending and receiving. Each
 * public method fills an args object with the session id and its parameters, sends it with
 * sendBase under a method name, then reads the reply into the matching result object with
 * receiveBase under the same name and asks it for the value. Each call waits for its reply before
 * it returns. Calls from two threads at once on one instance would mix their messages on the
 * shared protocol.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

import java.util.List;

/**
 * Client of the trip service: correct a trip's mode or address and send feedback on it.
 */
public class DrivingService extends TServiceClient {
	public DrivingService(TProtocol protocol) {
		super(protocol, protocol);
	}

	/**
	 * The names of the places near an address, to pick a better one from.
	 */
	public List getAddressList(String sessionId, int addressId) throws TException, ServiceException, NetworkException, AuthException {
		GetAddressListArgs args = new GetAddressListArgs();
		args.sessionId = sessionId;
		args.addressId = addressId;
		// The same name string must be given to receiveBase below.
		sendBase("get_address_list", args);
		GetAddressListResult result = new GetAddressListResult();
		receiveBase(result, "get_address_list");
		// The cast drops the element type; GetAddressListResult declares its success as
		// List<String>.
		return (List) result.getValue("get_address_list");
	}

	public void sendFeedback(String sessionId, FeedbackData feedback) throws TException, ServiceException, NetworkException, AuthException {
		SendFeedbackArgs args = new SendFeedbackArgs();
		args.sessionId = sessionId;
		args.feedback = feedback;
		sendBase("send_feedback", args);
		SendFeedbackResult result = new SendFeedbackResult();
		receiveBase(result, "send_feedback");
		// The value is discarded, since send_feedback returns nothing.
		result.getValue("send_feedback");
	}

	/**
	 * Changes a trip's mode on the server only; a DrivingSegment held locally is not touched by
	 * this call.
	 */
	public void updateTravelMode(String sessionId, int segmentId, TravelMode mode) throws TException, ServiceException, NetworkException, AuthException {
		UpdateTravelModeArgs args = new UpdateTravelModeArgs();
		args.sessionId = sessionId;
		args.segmentId = segmentId;
		args.mode = mode;
		sendBase("update_travel_mode", args);
		UpdateTravelModeResult result = new UpdateTravelModeResult();
		receiveBase(result, "update_travel_mode");
		result.getValue("update_travel_mode");
	}

	/**
	 * Each args and result class below pairs with one of the three calls and lists its field names
	 * for the superclass.
	 */
	public static class GetAddressListArgs extends ThriftArgs {
		public int addressId;

		public GetAddressListArgs() {
			super("sessionId", "addressId");
		}
	}

	/**
	 * Holds either the list of names or one of three exceptions.
	 */
	public static class GetAddressListResult extends ThriftResult {
		public List<String> success;

		public GetAddressListResult() {
			super("success", "serviceException", "networkException", "authException");
		}
	}

	public static class SendFeedbackArgs extends ThriftArgs {
		public FeedbackData feedback;

		public SendFeedbackArgs() {
			super("sessionId", "feedback");
		}
	}

	/**
	 * No success field, because send_feedback has no return value.
	 */
	public static class SendFeedbackResult extends ThriftResult {
		public SendFeedbackResult() {
			super("serviceException", "networkException", "authException");
		}
	}

	public static class UpdateTravelModeArgs extends ThriftArgs {
		public int segmentId;
		public TravelMode mode;

		public UpdateTravelModeArgs() {
			super("sessionId", "segmentId", "mode");
		}
	}

	/**
	 * No success field; like feedback, the mode update returns nothing.
	 */
	public static class UpdateTravelModeResult extends ThriftResult {
		public UpdateTravelModeResult() {
			super("serviceException", "networkException", "authException");
		}
	}
}
