/*
 * Blocking Thrift client for the driving-license vehicle service, in which each public operation
 * calls a send method and then its matching recv method over one shared protocol. A send method
 * packs its parameters into an args struct and hands it to sendBase under a wire method name. The
 * recv method fills a fresh result struct through receiveBase under the same name. It returns the
 * success value when set, otherwise throws the first set exception field in a fixed order, and a
 * value-returning call with neither set fails with MISSING_RESULT. Because the base class keeps
 * one sequence id and one pair of streams, each send must be followed by its own recv before the
 * next send, and calls from several threads would interleave on the same streams.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

import java.util.List;

/**
 * TServiceClient owns the input and output protocols and the sequence id that sendBase and
 * receiveBase share across every call below.
 */
public class VehicleApiClient extends TServiceClient {
    /**
     * Passes one protocol as both input and output, so requests and replies go through the same
     * protocol object and its transport.
     */
    public VehicleApiClient(TProtocol protocol) {
        super(protocol, protocol);
    }

    /**
     * Blocks until the reply has been read; if sendQueryCityList throws, no reply is read. Every
     * two-step wrapper below follows this same send-then-receive pattern.
     */
    public List queryCityList() throws TException, ServiceException {
        sendQueryCityList();
        return recvQueryCityList();
    }

    /**
     * Takes no session id and sets no parameters, so an empty args struct is sent.
     */
    public void sendQueryCityList() throws TException {
        // This name must stay identical to the string recvQueryCityList passes to receiveBase(). Every
        // send/recv pair below shares this rule.
        sendBase("query_city_list", new QueryCityListArgs());
    }

    /**
     * cityId travels in QueryCityAreasArgs; the reply comes back as a raw List whose element type
     * this client does not check.
     */
    public List queryCityAreas(int cityId) throws TException, ServiceException {
        sendQueryCityAreas(cityId);
        return recvQueryCityAreas();
    }

    public void sendQueryCityAreas(int cityId) throws TException {
        QueryCityAreasArgs args = new QueryCityAreasArgs();
        args.setCityId(cityId);
        sendBase("query_city_areas", args);
    }

    /**
     * Declares ServiceException, NetworkException and AuthException, the three exception fields
     * recvQueryVehicles checks, in that order.
     */
    public List queryVehicles(String sessionId) throws TException, ServiceException, NetworkException, AuthException {
        sendQueryVehicles(sessionId);
        return recvQueryVehicles();
    }

    public void sendQueryVehicles(String sessionId) throws TException {
        QueryVehiclesArgs args = new QueryVehiclesArgs();
        args.setSessionId(sessionId);
        sendBase("query_vehicles", args);
    }

    /**
     * Passes the session id, the vehicle id and the long timestamp unchanged into one
     * QueryLatestInfosArgs.
     */
    public LatestInfos queryLatestInfos(String sessionId, int vehicleId, long timestamp) throws TException, ServiceException, DataException, NetworkException, AuthException {
        sendQueryLatestInfos(sessionId, vehicleId, timestamp);
        return recvQueryLatestInfos();
    }

    public void sendQueryLatestInfos(String sessionId, int vehicleId, long timestamp) throws TException {
        QueryLatestInfosArgs args = new QueryLatestInfosArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        args.setTimestamp(timestamp);
        sendBase("query_latest_infos", args);
    }

    /**
     * Returns a ViolationList struct rather than a raw List; request is placed into the args next
     * to the session id.
     */
    public ViolationList queryViolations(String sessionId, QueryRequest request) throws TException, ServiceException, NetworkException, AuthException {
        sendQueryViolations(sessionId, request);
        return recvQueryViolations();
    }

    public void sendQueryViolations(String sessionId, QueryRequest request) throws TException {
        QueryViolationsArgs args = new QueryViolationsArgs();
        args.setSessionId(sessionId);
        args.setRequest(request);
        sendBase("query_violations", args);
    }

    /**
     * The only call that can raise DuplicateVehicleException. recvAddVehicle tests it right after
     * ServiceException, so a reply carrying both reports the ServiceException.
     */
    public VehicleInfo addVehicle(String sessionId, VehicleInfo vehicle) throws TException, ServiceException, DuplicateVehicleException, DataException, NetworkException, AuthException {
        sendAddVehicle(sessionId, vehicle);
        return recvAddVehicle();
    }

    public void sendAddVehicle(String sessionId, VehicleInfo vehicle) throws TException {
        AddVehicleArgs args = new AddVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicle(vehicle);
        sendBase("add_vehicle", args);
    }

    /**
     * Sends the List of data together with fileExtension in one request; its declared exceptions
     * differ from the other calls, and recvRecognizeDrivingLicense tests the fields see, ire and
     * ae.
     */
    public VehicleInfo recognizeDrivingLicense(String sessionId, List data, String fileExtension) throws TException, ServiceException, DrivingLicenseIre, NetworkException, AeException {
        sendRecognizeDrivingLicense(sessionId, data, fileExtension);
        return recvRecognizeDrivingLicense();
    }

    public void sendRecognizeDrivingLicense(String sessionId, List data, String fileExtension) throws TException {
        RecognizeDrivingLicenseArgs args = new RecognizeDrivingLicenseArgs();
        args.setSessionId(sessionId);
        args.setData(data);
        args.setFileExtension(fileExtension);
        sendBase("recognize_driving_license", args);
    }

    /**
     * Returns an UpdateInfo; only service and network exceptions are tested on the reply.
     */
    public UpdateInfo checkUpdate(String sessionId) throws TException, ServiceException, NetworkException {
        sendCheckUpdate(sessionId);
        return recvCheckUpdate();
    }

    public void sendCheckUpdate(String sessionId) throws TException {
        CheckUpdateArgs args = new CheckUpdateArgs();
        args.setSessionId(sessionId);
        sendBase("check_update", args);
    }

    /**
     * Fetches one VehicleInfo by id and can fail with service, data, network or auth exceptions,
     * tested in that order.
     */
    public VehicleInfo queryVehicle(String sessionId, int vehicleId) throws TException, ServiceException, DataException, NetworkException, AuthException {
        sendQueryVehicle(sessionId, vehicleId);
        return recvQueryVehicle();
    }

    public void sendQueryVehicle(String sessionId, int vehicleId) throws TException {
        QueryVehicleArgs args = new QueryVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        sendBase("query_vehicle", args);
    }

    /**
     * Declared ahead of its wrapper queryCheckPoints, which makes no difference to the call; it
     * sends the same three values as sendQueryLatestInfos, under a different wire name.
     */
    public void sendQueryCheckPoints(String sessionId, int vehicleId, long timestamp) throws TException {
        QueryCheckPointsArgs args = new QueryCheckPointsArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        args.setTimestamp(timestamp);
        sendBase("query_check_points", args);
    }

    public List queryCheckPoints(String sessionId, int vehicleId, long timestamp) throws TException, ServiceException, NetworkException, AuthException {
        sendQueryCheckPoints(sessionId, vehicleId, timestamp);
        return recvQueryCheckPoints();
    }

    /**
     * Same parameters and exceptions as queryVehicle, plus a whole VehicleInfo, and the reply is
     * the VehicleInfo returned by the server.
     */
    public VehicleInfo updateVehicle(String sessionId, VehicleInfo vehicle) throws TException, ServiceException, DataException, NetworkException, AuthException {
        sendUpdateVehicle(sessionId, vehicle);
        return recvUpdateVehicle();
    }

    public void sendUpdateVehicle(String sessionId, VehicleInfo vehicle) throws TException {
        UpdateVehicleArgs args = new UpdateVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicle(vehicle);
        sendBase("update_vehicle", args);
    }

    /**
     * Void operation: it returns normally whenever recvMarkAlertmsgsRead finds no exception field
     * set in the reply.
     */
    public void markAlertmsgsRead(String sessionId, List alertmsgIds) throws TException, ServiceException, NetworkException {
        sendMarkAlertmsgsRead(sessionId, alertmsgIds);
        recvMarkAlertmsgsRead();
    }

    public void sendMarkAlertmsgsRead(String sessionId, List alertmsgIds) throws TException {
        MarkAlertmsgsReadArgs args = new MarkAlertmsgsReadArgs();
        args.setSessionId(sessionId);
        args.setAlertmsgIds(alertmsgIds);
        sendBase("mark_alertmsgs_read", args);
    }

    public List queryVehicleTypes(int cityId) throws TException, ServiceException {
        sendQueryVehicleTypes(cityId);
        return recvQueryVehicleTypes();
    }

    public void sendQueryVehicleTypes(int cityId) throws TException {
        QueryVehicleTypesArgs args = new QueryVehicleTypesArgs();
        args.setCityId(cityId);
        // The wire name is query_vehicles_types, with an s after vehicle, and
        // recvQueryVehicleTypes reads its reply under the same spelling; changing only one side
        // breaks the call.
        sendBase("query_vehicles_types", args);
    }

    /**
     * Takes no session id and, like queryCityList, sends an empty args struct.
     */
    public List queryBrandTypes() throws TException, ServiceException {
        sendQueryBrandTypes();
        return recvQueryBrandTypes();
    }

    public void sendQueryBrandTypes() throws TException {
        sendBase("query_brand_types", new QueryBrandTypesArgs());
    }

    /**
     * Returns the AppConfig held by the server; updateGlobalConfig below sends one back.
     */
    public AppConfig queryGlobalConfig(String sessionId) throws TException, ServiceException, NetworkException {
        sendQueryGlobalConfig(sessionId);
        return recvQueryGlobalConfig();
    }

    public void sendQueryGlobalConfig(String sessionId) throws TException {
        QueryGlobalConfigArgs args = new QueryGlobalConfigArgs();
        args.setSessionId(sessionId);
        sendBase("query_global_config", args);
    }

    /**
     * Void call that, unlike markViolationsRead, takes a vehicle id instead of a list of ids.
     */
    public void markAllViolationsRead(String sessionId, int vehicleId) throws TException, ServiceException, NetworkException, AuthException {
        sendMarkAllViolationsRead(sessionId, vehicleId);
        recvMarkAllViolationsRead();
    }

    public void sendMarkAllViolationsRead(String sessionId, int vehicleId) throws TException {
        MarkAllViolationsReadArgs args = new MarkAllViolationsReadArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        sendBase("mark_all_violations_read", args);
    }

    public void addFeedback(String sessionId, Feedback feedback) throws TException, ServiceException, NetworkException {
        sendAddFeedback(sessionId, feedback);
        recvAddFeedback();
    }

    /**
     * AddFeedbackArgs.write leaves out any null field, so a null sessionId or feedback goes out as
     * an absent field rather than failing here.
     */
    public void sendAddFeedback(String sessionId, Feedback feedback) throws TException {
        AddFeedbackArgs args = new AddFeedbackArgs();
        args.setSessionId(sessionId);
        args.setFeedback(feedback);
        sendBase("add_feedback", args);
    }

    public List queryFrequentCheckPoints(String sessionId, int vehicleId, int maxSize) throws TException, ServiceException, NetworkException, AuthException {
        sendQueryFrequentCheckPoints(sessionId, vehicleId, maxSize);
        return recvQueryFrequentCheckPoints();
    }

    public void sendQueryFrequentCheckPoints(String sessionId, int vehicleId, int maxSize) throws TException {
        QueryFrequentCheckPointsArgs args = new QueryFrequentCheckPointsArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        // maxSize is stored through setLimit, so the parameter and the args field have different
        // names; the int value passes through unchanged.
        args.setLimit(maxSize);
        sendBase("query_frequent_check_points", args);
    }

    public List queryNearbyPois(String sessionId, double lat, double lng, NearbyPoiFilter filter) throws TException, ServiceException, NetworkException, AuthException {
        sendQueryNearbyPois(sessionId, lat, lng, filter);
        return recvQueryNearbyPois();
    }

    /**
     * lat and lng go into the latitude and longitude fields as doubles, and filter is attached
     * beside them.
     */
    public void sendQueryNearbyPois(String sessionId, double lat, double lng, NearbyPoiFilter filter) throws TException {
        QueryNearbyPoisArgs args = new QueryNearbyPoisArgs();
        args.setSessionId(sessionId);
        args.setLatitude(lat);
        args.setLongitude(lng);
        args.setFilter(filter);
        sendBase("query_nearby_pois", args);
    }

    /**
     * Declares no ServiceException, matching recvSyncMessage, which tests only the network and
     * auth fields.
     */
    public List syncMessage(String sessionId, long lastSyncedId) throws TException, NetworkException, AuthException {
        sendSyncMessage(sessionId, lastSyncedId);
        return recvSyncMessage();
    }

    public void sendSyncMessage(String sessionId, long maxMsgId) throws TException {
        SyncMessageArgs args = new SyncMessageArgs();
        args.setSessionId(sessionId);
        // The wrapper's lastSyncedId arrives here as maxMsgId and is stored with setMaxId; it is
        // the same long value under three names.
        args.setMaxId(maxMsgId);
        sendBase("sync_message", args);
    }

    /**
     * Void call; the vehicle is identified only by its int id and the session.
     */
    public void deleteVehicle(String sessionId, int vehicleId) throws TException, ServiceException, DataException, NetworkException, AuthException {
        sendDeleteVehicle(sessionId, vehicleId);
        recvDeleteVehicle();
    }

    public void sendDeleteVehicle(String sessionId, int vehicleId) throws TException {
        DeleteVehicleArgs args = new DeleteVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        sendBase("delete_vehicle", args);
    }

    /**
     * Void call with no AuthException; recvUpdateGlobalConfig tests service, data and network
     * fields.
     */
    public void updateGlobalConfig(String sessionId, AppConfig config) throws TException, ServiceException, DataException, NetworkException {
        sendUpdateGlobalConfig(sessionId, config);
        recvUpdateGlobalConfig();
    }

    public void sendUpdateGlobalConfig(String sessionId, AppConfig config) throws TException {
        UpdateGlobalConfigArgs args = new UpdateGlobalConfigArgs();
        args.setSessionId(sessionId);
        args.setConfig(config);
        sendBase("update_global_config", args);
    }

    /**
     * Sends the whole List of violation ids in one request instead of one call per id.
     */
    public void markViolationsRead(String sessionId, List violationIds) throws TException, ServiceException, NetworkException, AuthException {
        sendMarkViolationsRead(sessionId, violationIds);
        recvMarkViolationsRead();
    }

    public void sendMarkViolationsRead(String sessionId, List violationIds) throws TException {
        MarkViolationsReadArgs args = new MarkViolationsReadArgs();
        args.setSessionId(sessionId);
        args.setViolationIds(violationIds);
        sendBase("mark_violations_read", args);
    }

    /**
     * Returns a single CheckPoint looked up by its int id.
     */
    public CheckPoint queryCheckPoint(String sessionId, int checkpointId) throws TException, ServiceException, NetworkException {
        sendQueryCheckPoint(sessionId, checkpointId);
        return recvQueryCheckPoint();
    }

    public void sendQueryCheckPoint(String sessionId, int checkpointId) throws TException {
        QueryCheckPointArgs args = new QueryCheckPointArgs();
        args.setSessionId(sessionId);
        args.setCheckPointId(checkpointId);
        sendBase("query_check_point", args);
    }

    /**
     * Returns a single Violation looked up by its int id; the reply is tested only for service and
     * network exceptions.
     */
    public Violation queryViolation(String sessionId, int violationId) throws TException, ServiceException, NetworkException {
        sendQueryViolation(sessionId, violationId);
        return recvQueryViolation();
    }

    public void sendQueryViolation(String sessionId, int violationId) throws TException {
        QueryViolationArgs args = new QueryViolationArgs();
        args.setSessionId(sessionId);
        args.setViolationId(violationId);
        sendBase("query_violation", args);
    }

    /**
     * Returns a VehicleReport for one vehicle; no auth exception is declared for this call.
     */
    public VehicleReport queryVehiVioNum(String sessionId, int vehicleId) throws TException, ServiceException, DataException, NetworkException {
        sendQueryVehiVioNum(sessionId, vehicleId);
        return recvQueryVehiVioNum();
    }

    public void sendQueryVehiVioNum(String sessionId, int vehicleId) throws TException {
        QueryVehiVioNumArgs args = new QueryVehiVioNumArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        sendBase("query_vehi_vio_num", args);
    }

    /**
     * Builds a fresh result struct for each reply, so fields from an earlier call cannot carry
     * over. receiveBase reads the reply into it, rethrows a TApplicationException sent by the
     * server, and rejects a reply whose sequence id differs from the last send.
     */
    public List recvQueryCityList() throws TException, ServiceException {
        QueryCityListResult result = new QueryCityListResult();
        receiveBase(result, "query_city_list");
        // Success is tested before any exception field, so a reply carrying both a value and an
        // exception returns the value.
        if (result.isSetSuccess()) {
            return result.success;
        }
        // The exception object read from the reply is thrown as it is, not wrapped.
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        // Reached only when neither success nor a checked exception field is set. Every
        // value-returning recv ends the same way.
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_city_list failed: unknown result");
    }

    public List recvQueryCityAreas() throws TException, ServiceException {
        QueryCityAreasResult result = new QueryCityAreasResult();
        receiveBase(result, "query_city_areas");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_city_areas failed: unknown result");
    }

    /**
     * Exception fields are tested in the fixed order service, network, auth, and only the first
     * non-null one is thrown.
     */
    public List recvQueryVehicles() throws TException, ServiceException, NetworkException, AuthException {
        QueryVehiclesResult result = new QueryVehiclesResult();
        receiveBase(result, "query_vehicles");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_vehicles failed: unknown result");
    }

    /**
     * Here data is tested between service and network, so a reply with both data and network set
     * throws the data exception.
     */
    public LatestInfos recvQueryLatestInfos() throws TException, ServiceException, DataException, NetworkException, AuthException {
        QueryLatestInfosResult result = new QueryLatestInfosResult();
        receiveBase(result, "query_latest_infos");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_latest_infos failed: unknown result");
    }

    public ViolationList recvQueryViolations() throws TException, ServiceException, NetworkException, AuthException {
        QueryViolationsResult result = new QueryViolationsResult();
        receiveBase(result, "query_violations");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_violations failed: unknown result");
    }

    /**
     * Tests five exception fields in the order service, duplicate-vehicle, data, network, auth.
     */
    public VehicleInfo recvAddVehicle() throws TException, ServiceException, DuplicateVehicleException, DataException, NetworkException, AuthException {
        AddVehicleResult result = new AddVehicleResult();
        receiveBase(result, "add_vehicle");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.duplicateVehicleException != null) {
            throw result.duplicateVehicleException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "add_vehicle failed: unknown result");
    }

    public VehicleInfo recvRecognizeDrivingLicense() throws TException, ServiceException, DrivingLicenseIre, NetworkException, AeException {
        RecognizeDrivingLicenseResult result = new RecognizeDrivingLicenseResult();
        receiveBase(result, "recognize_driving_license");
        if (result.isSetSuccess()) {
            return result.success;
        }
        // This reply names its exception fields see, ire and ae, and they are tested in that
        // order.
        if (result.see != null) {
            throw result.see;
        }
        if (result.ire != null) {
            throw result.ire;
        }
        if (result.ae != null) {
            throw result.ae;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "recognize_driving_license failed: unknown result");
    }

    /**
     * With success unset and both exception fields null, the method throws MISSING_RESULT.
     */
    public UpdateInfo recvCheckUpdate() throws TException, ServiceException, NetworkException {
        CheckUpdateResult result = new CheckUpdateResult();
        receiveBase(result, "check_update");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "check_update failed: unknown result");
    }

    /**
     * Same order of checks as recvUpdateVehicle: service, data, network, auth.
     */
    public VehicleInfo recvQueryVehicle() throws TException, ServiceException, DataException, NetworkException, AuthException {
        QueryVehicleResult result = new QueryVehicleResult();
        receiveBase(result, "query_vehicle");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_vehicle failed: unknown result");
    }

    /**
     * Three exception fields, tested as service, network, auth, before the MISSING_RESULT
     * fallback.
     */
    public List recvQueryCheckPoints() throws TException, ServiceException, NetworkException, AuthException {
        QueryCheckPointsResult result = new QueryCheckPointsResult();
        receiveBase(result, "query_check_points");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_check_points failed: unknown result");
    }

    /**
     * A VehicleInfo reply; exceptions are tested as service, data, network, auth.
     */
    public VehicleInfo recvUpdateVehicle() throws TException, ServiceException, DataException, NetworkException, AuthException {
        UpdateVehicleResult result = new UpdateVehicleResult();
        receiveBase(result, "update_vehicle");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "update_vehicle failed: unknown result");
    }

    /**
     * Two-exception void reply: service is tested before network.
     */
    public void recvMarkAlertmsgsRead() throws TException, ServiceException, NetworkException {
        MarkAlertmsgsReadResult result = new MarkAlertmsgsReadResult();
        receiveBase(result, "mark_alertmsgs_read");
        // Void calls have no success field to test. A reply with no exception set returns normally
        // and never reaches TApplicationException.
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
    }

    public List recvQueryVehicleTypes() throws TException, ServiceException {
        QueryVehicleTypesResult result = new QueryVehicleTypesResult();
        // Must keep the query_vehicles_types spelling used by sendQueryVehicleTypes.
        receiveBase(result, "query_vehicles_types");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_vehicles_types failed: unknown result");
    }

    /**
     * Only ServiceException can be raised, so a reply without success or that field ends in
     * MISSING_RESULT.
     */
    public List recvQueryBrandTypes() throws TException, ServiceException {
        QueryBrandTypesResult result = new QueryBrandTypesResult();
        receiveBase(result, "query_brand_types");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_brand_types failed: unknown result");
    }

    /**
     * Tests service, then network, before the MISSING_RESULT fallback.
     */
    public AppConfig recvQueryGlobalConfig() throws TException, ServiceException, NetworkException {
        QueryGlobalConfigResult result = new QueryGlobalConfigResult();
        receiveBase(result, "query_global_config");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_global_config failed: unknown result");
    }

    /**
     * Void reply with three exception fields, tested as service, network, auth.
     */
    public void recvMarkAllViolationsRead() throws TException, ServiceException, NetworkException, AuthException {
        MarkAllViolationsReadResult result = new MarkAllViolationsReadResult();
        receiveBase(result, "mark_all_violations_read");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
    }

    /**
     * AddFeedbackResult carries only service and network exceptions, and a clean reply returns
     * with nothing to hand back.
     */
    public void recvAddFeedback() throws TException, ServiceException, NetworkException {
        AddFeedbackResult result = new AddFeedbackResult();
        receiveBase(result, "add_feedback");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
    }

    /**
     * Returns the List of frequent check points; the size limit sent in the request is not checked
     * again here.
     */
    public List recvQueryFrequentCheckPoints() throws TException, ServiceException, NetworkException, AuthException {
        QueryFrequentCheckPointsResult result = new QueryFrequentCheckPointsResult();
        receiveBase(result, "query_frequent_check_points");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_frequent_check_points failed: unknown result");
    }

    /**
     * Tests service, network and auth in that order before the MISSING_RESULT fallback.
     */
    public List recvQueryNearbyPois() throws TException, ServiceException, NetworkException, AuthException {
        QueryNearbyPoisResult result = new QueryNearbyPoisResult();
        receiveBase(result, "query_nearby_pois");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_nearby_pois failed: unknown result");
    }

    /**
     * No service exception field is tested, so only network and then auth come before the
     * MISSING_RESULT fallback.
     */
    public List recvSyncMessage() throws TException, NetworkException, AuthException {
        SyncMessageResult result = new SyncMessageResult();
        receiveBase(result, "sync_message");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "sync_message failed: unknown result");
    }

    /**
     * Void reply: service, data, network and auth are tested in that order, and a reply with none
     * set returns normally.
     */
    public void recvDeleteVehicle() throws TException, ServiceException, DataException, NetworkException, AuthException {
        DeleteVehicleResult result = new DeleteVehicleResult();
        receiveBase(result, "delete_vehicle");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
    }

    /**
     * Void reply without an auth field, tested as service, data, network.
     */
    public void recvUpdateGlobalConfig() throws TException, ServiceException, DataException, NetworkException {
        UpdateGlobalConfigResult result = new UpdateGlobalConfigResult();
        receiveBase(result, "update_global_config");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
    }

    /**
     * Void reply tested as service, network, auth, the same order as recvMarkAllViolationsRead.
     */
    public void recvMarkViolationsRead() throws TException, ServiceException, NetworkException, AuthException {
        MarkViolationsReadResult result = new MarkViolationsReadResult();
        receiveBase(result, "mark_violations_read");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
    }

    /**
     * A CheckPoint reply; only service and network fields are tested.
     */
    public CheckPoint recvQueryCheckPoint() throws TException, ServiceException, NetworkException {
        QueryCheckPointResult result = new QueryCheckPointResult();
        receiveBase(result, "query_check_point");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_check_point failed: unknown result");
    }

    /**
     * A Violation reply; only service and network fields are tested.
     */
    public Violation recvQueryViolation() throws TException, ServiceException, NetworkException {
        QueryViolationResult result = new QueryViolationResult();
        receiveBase(result, "query_violation");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_violation failed: unknown result");
    }

    /**
     * Tests service, data and network; no auth field is checked for this reply.
     */
    public VehicleReport recvQueryVehiVioNum() throws TException, ServiceException, DataException, NetworkException {
        QueryVehiVioNumResult result = new QueryVehiVioNumResult();
        receiveBase(result, "query_vehi_vio_num");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.dataException != null) {
            throw result.dataException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        // The message embeds the wire name, e.g. "query_vehi_vio_num failed: unknown result", so a
        // logged failure can be traced back to its call.
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "query_vehi_vio_num failed: unknown result");
    }
}
