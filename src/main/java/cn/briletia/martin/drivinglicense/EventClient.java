/*
 * Client stub for reporting a share. sendEvent packs the session id, the share channel and the
 * event into SendEventArgs and sends them as send_event. It then reads the reply into
 * SendEventResult with the same name. The reply holds no value, only one of three exceptions, so a
 * call that succeeds returns nothing.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Client of the event service: report what the user shared.
 */
public class EventClient extends TServiceClient {
	public EventClient(TProtocol protocol) {
		super(protocol, protocol);
	}

	public void sendEvent(String sessionId, ShareChannel channel, OnRoadEvent event) throws TException, ServiceException, NetworkException, AuthException {
		SendEventArgs args = new SendEventArgs();
		args.sessionId = sessionId;
		args.channel = channel;
		args.event = event;
		sendBase("send_event", args);
		SendEventResult result = new SendEventResult();
		receiveBase(result, "send_event");
		// The value is discarded; send_event returns nothing.
		result.getValue("send_event");
	}

	public static class SendEventArgs extends ThriftArgs {
		public ShareChannel channel;
		public OnRoadEvent event;

		public SendEventArgs() {
			super("sessionId", "channel", "event");
		}
	}

	/**
	 * No success field, only service, network or auth exceptions.
	 */
	public static class SendEventResult extends ThriftResult {
		public SendEventResult() {
			super("serviceException", "networkException", "authException");
		}
	}
}
