package cn.briletia.martin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.briletia.common.util.HashUtils;
import cn.briletia.martin.drivinglicense.*;
import cn.briletia.martin.util.ProfileHolder;
import cn.briletia.server.StandInServer;

/**
 * Each call that a job makes, through the clients that ServiceFactory hands out, against the
 * stand-in server; then the error paths that the tasks rest on.
 */
public class ServiceClientsTest {
	private static StandInServer server;
	private static String oldPort;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0, 0);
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

	private static VehicleInfo car(String plate) {
		VehicleInfo v = new VehicleInfo();
		v.licensePlate = plate;
		v.engineNumber = "612345";
		v.addCityId(1);
		return v;
	}

	@Test
	public void accountCalls() throws Exception {
		String pwd = HashUtils.md5("secret1");
		String session = ServiceFactory.createUserClient()
				.register(ProfileHolder.createLoginCache(newSession(), "13711112222", pwd)).getSessionId();
		AccountClient account = ServiceFactory.getAccountClient();
		try {
			account.login(ProfileHolder.createLoginRequest(newSession(), "13711112222", HashUtils.md5("wrong")));
			fail();
		} catch (InvalidCredentialsException expected) {
		}
		account.changePassword(session, pwd, HashUtils.md5("secret2"));
		session = account.login(ProfileHolder.createLoginRequest(newSession(), "13711112222", HashUtils.md5("secret2")))
				.getSessionId();
		String anonymous = account.logout(session);
		assertNotNull(anonymous);
		try {
			account.logout(anonymous);
			fail();
		} catch (AuthException expected) {
		}
	}

	@Test
	public void vehicleCalls() throws Exception {
		String s = newSession();
		VehicleApiClient api = ServiceFactory.getVehicleClient();
		assertEquals(26, api.queryCityList().size());
		assertEquals(5, api.queryBrandTypes().size());
		assertEquals("朗逸", ((CarType) api.queryVehicleTypes(1).get(0)).name);
		List<Byte> jpeg = Arrays.asList((byte) 0xff, (byte) 0xd8, (byte) 0);
		assertEquals("京A12345", api.recognizeDrivingLicense(s, jpeg, "jpg").licensePlate);
		VehicleInfo v = api.addVehicle(s, car("京A12345"));
		assertEquals(v.id, ((VehicleInfo) api.queryVehicles(s).get(0)).id);
		v.remark = "新车";
		api.updateVehicle(s, v);
		assertEquals("新车", api.queryVehicle(s, v.id).remark);
		QueryRequest page = new QueryRequest();
		page.vehicleId = v.id;
		page.pageSize = 2;
		ViolationList list = api.queryViolations(s, page);
		assertEquals(5, list.totalCount);
		assertEquals(2, list.violations.size());
		int first = list.violations.get(0).id;
		assertEquals(5, api.queryVehiVioNum(s, v.id).violationIds.size());
		api.markViolationsRead(s, Collections.singletonList(first));
		assertTrue(api.queryViolation(s, first).read);
		api.markAllViolationsRead(s, v.id);
		assertTrue(api.queryVehiVioNum(s, v.id).violationIds.isEmpty());
		api.deleteVehicle(s, v.id);
		assertTrue(api.queryVehicles(s).isEmpty());
	}

	@Test
	public void mainScreenAndSettingsCalls() throws Exception {
		String s = newSession();
		VehicleApiClient api = ServiceFactory.getVehicleClient();
		LatestInfos infos = api.queryLatestInfos(s, 1, 0);
		assertEquals(3, infos.weathers.size());
		assertEquals(2, infos.alerts.size());
		api.markAlertmsgsRead(s, Collections.singletonList(1));
		assertEquals(1, api.queryLatestInfos(s, 1, 0).alerts.size());
		assertEquals(4, api.syncMessage(s, 0).size());
		assertEquals(2, api.syncMessage(s, 2).size());
		assertTrue(api.checkUpdate(s).newVersion);
		AppConfig config = api.queryGlobalConfig(s);
		assertNotNull(config.logoUrl);
		config.licenseDate = 1234567L;
		api.updateGlobalConfig(s, config);
		assertEquals(1234567L, api.queryGlobalConfig(s).licenseDate);
		api.addFeedback(s, new Feedback("好用", "13700000000"));
		assertEquals("好用", server.getFeedback().get(0).contents);
	}

	@Test
	public void checkPointAndNearbyCalls() throws Exception {
		String s = newSession();
		VehicleApiClient api = ServiceFactory.getVehicleClient();
		assertEquals("东城区", ((CheckPointRank) api.queryCityAreas(1).get(0)).name);
		CheckPoint p = (CheckPoint) api.queryCheckPoints(s, 1, 0).get(0);
		assertEquals(1, p.cityId);
		assertEquals(p.name, api.queryCheckPoint(s, p.id).name);
		List<CheckPoint> rank = api.queryFrequentCheckPoints(s, 1, 0);
		assertTrue(rank.get(0).count >= rank.get(rank.size() - 1).count);
		List<CheckPoint> parks = api.queryNearbyPois(s, 39.9042, 116.4074, NearbyPoiFilter.PARK);
		assertFalse(parks.isEmpty());
		assertEquals(NearbyPoiFilter.PARK, parks.get(parks.size() - 1).type);
	}

	@Test
	public void onRoadAndShareCalls() throws Exception {
		String s = newSession();
		RouteClient route = ServiceFactory.getRouteClient();
		long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
		assertEquals(3, route.getSummaries(s, 7, System.currentTimeMillis()).count);
		DrivingSegment trip = route.getDayRoute(s, yesterday).segments.get(0);
		DrivingService driving = ServiceFactory.getDrivingClient();
		driving.updateTravelMode(s, trip.id, TravelMode.Bike);
		int address = trip.startAddress.id;
		assertEquals(trip.startAddress.name, driving.getAddressList(s, address).get(0));
		ServiceFactory.createBindClient().bindAccount(s, address, "新家", "备注");
		trip = route.getDayRoute(s, yesterday).segments.get(0);
		assertEquals(TravelMode.Bike, trip.travelMode);
		assertEquals("新家", trip.startAddress.name);
		driving.sendFeedback(s, new FeedbackData(Collections.singleton(FeedbackReason.NO_DATA_ALWAYS), "不准", trip.eventId));
		assertEquals("不准", server.getOnRoadFeedback().get(0).text);
		route.uploadLocations(s, Collections.singletonList(new GpsPoint()));
		route.uploadModes(s, Collections.singletonList(new ModeRecord(1, 2, TravelMode.Walk)));
		assertEquals(0, route.getUploadStatus(s));
		assertEquals(1, server.getUploadedPoints(s).size());
		assertEquals(TravelMode.Walk, server.getUploadedModes(s).get(0).mode);
		ServiceFactory.getEventClient().sendEvent(s, ShareChannel.WEIBO, new OnRoadEvent(OnRoadEventType.ONROAD_EVENT, 7));
		assertEquals(7, server.getEvents().get(0).event.eventId);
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
					TProtocol p = new TBinaryProtocol(new TSocket(socket.accept()));
					TMessage call = p.readMessageBegin();
					TProtocolUtil.skip(p, TType.STRUCT);
					p.readMessageEnd();
					p.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
					new QueryCityListResult().write(p);
					p.writeMessageEnd();
					p.getTransport().flush();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}.start();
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

	@Test
	public void cachedClientKeepsAnswerForItsTime() throws Exception {
		String s = newSession();
		assertTrue(ServiceFactory.getCachedClient(null, 3600000).queryVehicles(s).isEmpty());
		ServiceFactory.getVehicleClient().addVehicle(s, car("京B54321"));
		assertTrue(ServiceFactory.getCachedClient(null, 3600000).queryVehicles(s).isEmpty());
		assertEquals(1, ServiceFactory.getCachedClient(null, 0).queryVehicles(s).size());
	}
}
