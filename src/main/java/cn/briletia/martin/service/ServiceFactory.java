package cn.briletia.martin.service;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.BindApiClient;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.RouteClient;
import cn.briletia.martin.drivinglicense.SessionCreator;
import cn.briletia.martin.drivinglicense.ThriftResult;
import cn.briletia.martin.drivinglicense.UserApiClient;
import cn.briletia.martin.drivinglicense.VehicleApiClient;

/**
 * Hands out the service clients. Each one gets its own connection, a TSocket with TBinaryProtocol
 * to the host and port of the settings martin.server.host and martin.server.port (this machine,
 * port 9090, by default); the task that uses it closes it.
 */
public class ServiceFactory {
	/** How long getDefaultCachedClient keeps an answer. */
	private static final int DEFAULT_CACHE_MILLIS = 10 * 60 * 1000;

	/**
	 * A connection that can't be opened is still handed out: the first call on it then fails with
	 * a TTransportException, which the task reports as a failure.
	 */
	private static TProtocol connect() {
		TSocket socket = new TSocket(System.getProperty("martin.server.host", "localhost"),
				Integer.getInteger("martin.server.port", 9090));
		try {
			socket.open();
		} catch (TTransportException e) {
			Log.w("ServiceFactory", "Cannot reach the server", e);
		}
		return new TBinaryProtocol(socket);
	}

	public static VehicleApiClient getVehicleClient() {
		return new VehicleApiClient(connect());
	}

	/**
	 * A vehicle client whose answers are kept for the given time.
	 */
	public static VehicleApiClient getCachedClient(Context context, int millis) throws TTransportException {
		return new CachedVehicleClient(connect(), millis);
	}

	public static VehicleApiClient getDefaultCachedClient(Context context) throws TTransportException {
		return getCachedClient(context, DEFAULT_CACHE_MILLIS);
	}

	public static AccountClient getAccountClient() {
		return new AccountClient(connect());
	}

	public static UserApiClient createUserClient() {
		return new UserApiClient(connect());
	}

	public static BindApiClient createBindClient() {
		return new BindApiClient(connect());
	}

	public static RouteClient getRouteClient() {
		return new RouteClient(connect());
	}

	public static EventClient getEventClient() {
		return new EventClient(connect());
	}

	public static SessionCreator getSessionClient() {
		return new SessionCreator(connect());
	}

	public static DrivingService getDrivingClient() {
		return new DrivingService(connect());
	}

	/**
	 * A vehicle client that answers a call from memory when the same call with the same arguments
	 * got a value less than the given time ago. Only values are kept, never exceptions.
	 */
	private static class CachedVehicleClient extends VehicleApiClient {
		private static final Map<String, Object[]> ANSWERS = new HashMap<String, Object[]>();
		private final long millis;
		private String key;
		private byte[] answer;

		CachedVehicleClient(TProtocol protocol, long millis) {
			super(protocol);
			this.millis = millis;
		}

		@Override
		protected void sendBase(String name, TBase args) throws TException {
			key = name + Arrays.toString(new TSerializer().serialize(args));
			synchronized (ANSWERS) {
				Object[] kept = ANSWERS.get(key);
				boolean fresh = kept != null && System.currentTimeMillis() - (Long) kept[0] < millis;
				answer = fresh ? (byte[]) kept[1] : null;
			}
			if (answer == null) {
				super.sendBase(name, args);
			}
		}

		@Override
		protected void receiveBase(TBase result, String name) throws TException {
			if (answer != null) {
				new TDeserializer().deserialize(result, answer);
				return;
			}
			super.receiveBase(result, name);
			if (result instanceof ThriftResult && ((ThriftResult) result).isSetSuccess()) {
				synchronized (ANSWERS) {
					ANSWERS.put(key, new Object[] {System.currentTimeMillis(), new TSerializer().serialize(result)});
				}
			}
		}
	}
}
