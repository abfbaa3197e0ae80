/*
 * Tests two failure paths of the Thrift clients from ServiceFactory. The clients find their server
 * through the system property martin.server.port. The class points that property at a
 * StandInServer on a free port and restores the earlier value after the class. In the second test,
 * a one-shot socket server answers with an empty result struct, and the client reports
 * MISSING_RESULT.
 */
package cn.briletia.martin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;

import cn.briletia.martin.drivinglicense.*;
import cn.briletia.server.StandInServer;

/**
 * The error paths that the tasks rest on, through the clients that ServiceFactory hands out.
 */
public class ServiceClientsTest {
	private static StandInServer server;
	private static String oldPort;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0, 0);
		// setProperty returns the previous value, kept so stopServer can restore it or clear the
		// property.
		oldPort = System.setProperty("martin.server.port", "" + server.getThriftPort());
	}

	@AfterClass
	public static void stopServer() {
		if (oldPort != null) {
			System.setProperty("martin.server.port", oldPort);
		} else {
			System.clearProperty("martin.server.port");
		}
		server.stop();
	}

	private static String newSession() throws Exception {
		UserInfo info = new UserInfo();
		info.versionName = "1.0";
		return ServiceFactory.getSessionClient().createSession(info, 0);
	}

	@Test
	public void serviceExceptionAndMissingResult() throws Exception {
		try {
			ServiceFactory.getVehicleClient().queryViolation(newSession(), 1);
			fail();
		} catch (ServiceException e) {
			assertEquals("违章不存在", e.getMessage());
		}
		// a server that answers with an empty result struct
		final ServerSocket socket = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					// Accepts exactly one connection. It reads the call header and skips the
					// argument struct without decoding it.
					TProtocol p = new TBinaryProtocol(new TSocket(socket.accept()));
					TMessage call = p.readMessageBegin();
					TProtocolUtil.skip(p, TType.STRUCT);
					p.readMessageEnd();
					// The reply echoes the call's name and sequence id, which the client matches
					// against its call.
					p.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
					// A result struct with no field set carries neither a success value nor an
					// exception, so the client raises MISSING_RESULT.
					new QueryCityListResult().write(p);
					p.writeMessageEnd();
					p.getTransport().flush();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}.start();
		// accept() blocks until this client connects, so the port can be switched after the thread
		// starts.
		System.setProperty("martin.server.port", "" + socket.getLocalPort());
		try {
			ServiceFactory.getVehicleClient().queryCityList();
			fail();
		} catch (TApplicationException e) {
			assertEquals(TApplicationException.MISSING_RESULT, e.getType());
		} finally {
			System.setProperty("martin.server.port", "" + server.getThriftPort());
			socket.close();
		}
	}
}
