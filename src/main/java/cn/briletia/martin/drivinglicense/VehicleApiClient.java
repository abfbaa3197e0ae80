package cn.briletia.martin.drivinglicense;

import a.a.c.a_2;

import java.util.List;

/**
 * Blocking client for the vehicle service. Each public call runs sendX and then recvX. Run the two
 * halves in that order and one pair at a time on this object, because each recv reads the reply
 * for the name its send used.
 */
public class VehicleApiClient extends a.a.c.g {
    public VehicleApiClient(a.a.c.b.g prot) {
        // The same protocol object is passed as both constructor arguments.
        super(prot, prot);
    }

    public List queryCityList() throws a_2, ServiceException {
        sendQueryCityList();
        return recvQueryCityList();
    }

    public void sendQueryCityList() {
        // This name must stay identical to the string recvQueryCityList passes to a(). Every
        // send/recv pair below shares this rule.
        a("query_city_list", new QueryCityListArgs());
    }

    public List queryCityAreas(int cityId) throws a_2, ServiceException {
        sendQueryCityAreas(cityId);
        return recvQueryCityAreas();
    }

    public void sendQueryCityAreas(int cityId) {
        QueryCityAreasArgs args = new QueryCityAreasArgs();
        args.setCityId(cityId);
        a("query_city_areas", args);
    }

    /**
     * Declares service, network and auth exceptions. recvQueryVehicles checks them in that order.
     */
    public List queryVehicles(String sessionId) throws a_2, ServiceException, NetworkException, AuthException {
        sendQueryVehicles(sessionId);
        return recvQueryVehicles();
    }

    public void sendQueryVehicles(String sessionId) {
        QueryVehiclesArgs args = new QueryVehiclesArgs();
        args.setSessionId(sessionId);
        a("query_vehicles", args);
    }

    /**
     * The timestamp is a long and is passed through unchanged. Four exception types can come back,
     * checked as service, data, network, auth.
     */
    public LatestInfos queryLatestInfos(String sessionId, int vehicleId, long timestamp) throws a_2, ServiceException, DataException, NetworkException, AuthException {
        sendQueryLatestInfos(sessionId, vehicleId, timestamp);
        return recvQueryLatestInfos();
    }

    public void sendQueryLatestInfos(String sessionId, int vehicleId, long timestamp) {
        QueryLatestInfosArgs args = new QueryLatestInfosArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        args.setTimestamp(timestamp);
        a("query_latest_infos", args);
    }

    public ViolationList queryViolations(String sessionId, QueryRequest request) throws a_2, ServiceException, NetworkException, AuthException {
        sendQueryViolations(sessionId, request);
        return recvQueryViolations();
    }

    public void sendQueryViolations(String sessionId, QueryRequest request) {
        QueryViolationsArgs args = new QueryViolationsArgs();
        args.setSessionId(sessionId);
        args.setRequest(request);
        a("query_violations", args);
    }

    /**
     * The only call that can throw DuplicateVehicleException. It is checked right after the
     * service exception.
     */
    public VehicleInfo addVehicle(String sessionId, VehicleInfo vehicle) throws a_2, ServiceException, DuplicateVehicleException, DataException, NetworkException, AuthException {
        sendAddVehicle(sessionId, vehicle);
        return recvAddVehicle();
    }

    public void sendAddVehicle(String sessionId, VehicleInfo vehicle) {
        AddVehicleArgs args = new AddVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicle(vehicle);
        a("add_vehicle", args);
    }

    /**
     * The data list and file extension go into the args as given. Failures come back through the
     * see, ire and ae fields of the result.
     */
    public VehicleInfo recognizeDrivingLicense(String sessionId, List data, String fileExtension) throws a_2, ServiceException, DrivingLicenseIre, NetworkException {
        sendRecognizeDrivingLicense(sessionId, data, fileExtension);
        return recvRecognizeDrivingLicense();
    }

    public void sendRecognizeDrivingLicense(String sessionId, List data, String fileExtension) {
        RecognizeDrivingLicenseArgs args = new RecognizeDrivingLicenseArgs();
        args.setSessionId(sessionId);
        args.setData(data);
        args.setFileExtension(fileExtension);
        a("recognize_driving_license", args);
    }

    public UpdateInfo checkUpdate(String sessionId) throws a_2, ServiceException, NetworkException {
        sendCheckUpdate(sessionId);
        return recvCheckUpdate();
    }

    public void sendCheckUpdate(String sessionId) {
        CheckUpdateArgs args = new CheckUpdateArgs();
        args.setSessionId(sessionId);
        a("check_update", args);
    }

    public VehicleInfo queryVehicle(String sessionId, int vehicleId) throws a_2, ServiceException, DataException, NetworkException, AuthException {
        sendQueryVehicle(sessionId, vehicleId);
        return recvQueryVehicle();
    }

    public void sendQueryVehicle(String sessionId, int vehicleId) {
        QueryVehicleArgs args = new QueryVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        a("query_vehicle", args);
    }

    /**
     * This send is declared before its wrapper queryCheckPoints, but the call order is still send,
     * then recv.
     */
    public void sendQueryCheckPoints(String sessionId, int vehicleId, long timestamp) {
        QueryCheckPointsArgs args = new QueryCheckPointsArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        args.setTimestamp(timestamp);
        a("query_check_points", args);
    }

    public List queryCheckPoints(String sessionId, int vehicleId, long timestamp) throws a_2, ServiceException, NetworkException, AuthException {
        sendQueryCheckPoints(sessionId, vehicleId, timestamp);
        return recvQueryCheckPoints();
    }

    public VehicleInfo updateVehicle(String sessionId, VehicleInfo vehicle) throws a_2, ServiceException, DataException, NetworkException, AuthException {
        sendUpdateVehicle(sessionId, vehicle);
        return recvUpdateVehicle();
    }

    public void sendUpdateVehicle(String sessionId, VehicleInfo vehicle) {
        UpdateVehicleArgs args = new UpdateVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicle(vehicle);
        a("update_vehicle", args);
    }

    /**
     * Void call: success means recvMarkAlertmsgsRead threw nothing, and there is no value to
     * return.
     */
    public void markAlertmsgsRead(String sessionId, List alertmsgIds) throws ServiceException, NetworkException {
        sendMarkAlertmsgsRead(sessionId, alertmsgIds);
        recvMarkAlertmsgsRead();
    }

    public void sendMarkAlertmsgsRead(String sessionId, List alertmsgIds) {
        MarkAlertmsgsReadArgs args = new MarkAlertmsgsReadArgs();
        args.setSessionId(sessionId);
        args.setAlertmsgIds(alertmsgIds);
        a("mark_alertmsgs_read", args);
    }

    public List queryVehicleTypes(int cityId) throws a_2, ServiceException {
        sendQueryVehicleTypes(cityId);
        return recvQueryVehicleTypes();
    }

    public void sendQueryVehicleTypes(int cityId) {
        QueryVehicleTypesArgs args = new QueryVehicleTypesArgs();
        args.setCityId(cityId);
        // The wire name is "query_vehicles_types", which does not spell the Java method name
        // exactly. recvQueryVehicleTypes uses the same string, so change both together or neither.
        a("query_vehicles_types", args);
    }

    public List queryBrandTypes() throws a_2, ServiceException {
        sendQueryBrandTypes();
        return recvQueryBrandTypes();
    }

    public void sendQueryBrandTypes() {
        a("query_brand_types", new QueryBrandTypesArgs());
    }

    public AppConfig queryGlobalConfig(String sessionId) throws a_2, ServiceException, NetworkException {
        sendQueryGlobalConfig(sessionId);
        return recvQueryGlobalConfig();
    }

    public void sendQueryGlobalConfig(String sessionId) {
        QueryGlobalConfigArgs args = new QueryGlobalConfigArgs();
        args.setSessionId(sessionId);
        a("query_global_config", args);
    }

    public void markAllViolationsRead(String sessionId, int vehicleId) throws ServiceException, NetworkException, AuthException {
        sendMarkAllViolationsRead(sessionId, vehicleId);
        recvMarkAllViolationsRead();
    }

    public void sendMarkAllViolationsRead(String sessionId, int vehicleId) {
        MarkAllViolationsReadArgs args = new MarkAllViolationsReadArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        a("mark_all_violations_read", args);
    }

    /**
     * Void call. Only service and network exceptions are reported, and a reply with neither set
     * returns normally.
     */
    public void addFeedback(String sessionId, Feedback feedback) throws ServiceException, NetworkException {
        sendAddFeedback(sessionId, feedback);
        recvAddFeedback();
    }

    public void sendAddFeedback(String sessionId, Feedback feedback) {
        AddFeedbackArgs args = new AddFeedbackArgs();
        args.setSessionId(sessionId);
        args.setFeedback(feedback);
        a("add_feedback", args);
    }

    public List queryFrequentCheckPoints(String sessionId, int vehicleId, int maxSize) throws a_2, ServiceException, NetworkException, AuthException {
        sendQueryFrequentCheckPoints(sessionId, vehicleId, maxSize);
        return recvQueryFrequentCheckPoints();
    }

    public void sendQueryFrequentCheckPoints(String sessionId, int vehicleId, int maxSize) {
        QueryFrequentCheckPointsArgs args = new QueryFrequentCheckPointsArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        // The caller's maxSize is stored as the args' limit, unchanged.
        args.setLimit(maxSize);
        a("query_frequent_check_points", args);
    }

    public List queryNearbyPois(String sessionId, double lat, double lng, NearbyPoiFilter filter) throws a_2, ServiceException, NetworkException, AuthException {
        sendQueryNearbyPois(sessionId, lat, lng, filter);
        return recvQueryNearbyPois();
    }

    /**
     * Latitude and longitude are both double, so swapped arguments compile. Keep the order lat,
     * then lng.
     */
    public void sendQueryNearbyPois(String sessionId, double lat, double lng, NearbyPoiFilter filter) {
        QueryNearbyPoisArgs args = new QueryNearbyPoisArgs();
        args.setSessionId(sessionId);
        args.setLatitude(lat);
        args.setLongitude(lng);
        args.setFilter(filter);
        a("query_nearby_pois", args);
    }

    /**
     * The caller's lastSyncedId becomes maxMsgId in sendSyncMessage and is stored with setMaxId,
     * unchanged.
     */
    public List syncMessage(String sessionId, long lastSyncedId) throws a_2, NetworkException, AuthException {
        sendSyncMessage(sessionId, lastSyncedId);
        return recvSyncMessage();
    }

    public void sendSyncMessage(String sessionId, long maxMsgId) {
        SyncMessageArgs args = new SyncMessageArgs();
        args.setSessionId(sessionId);
        args.setMaxId(maxMsgId);
        a("sync_message", args);
    }

    /**
     * Void call with four exception types, checked as service, data, network, auth.
     */
    public void deleteVehicle(String sessionId, int vehicleId) throws ServiceException, DataException, NetworkException, AuthException {
        sendDeleteVehicle(sessionId, vehicleId);
        recvDeleteVehicle();
    }

    public void sendDeleteVehicle(String sessionId, int vehicleId) {
        DeleteVehicleArgs args = new DeleteVehicleArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehicleId);
        a("delete_vehicle", args);
    }

    /**
     * Void call. Only service, data and network exceptions are checked; auth is not declared.
     */
    public void updateGlobalConfig(String sessionId, AppConfig config) throws ServiceException, DataException, NetworkException {
        sendUpdateGlobalConfig(sessionId, config);
        recvUpdateGlobalConfig();
    }

    public void sendUpdateGlobalConfig(String sessionId, AppConfig config) {
        UpdateGlobalConfigArgs args = new UpdateGlobalConfigArgs();
        args.setSessionId(sessionId);
        args.setConfig(config);
        a("update_global_config", args);
    }

    public void markViolationsRead(String sessionId, List violationIds) throws ServiceException, NetworkException, AuthException {
        sendMarkViolationsRead(sessionId, violationIds);
        recvMarkViolationsRead();
    }

    public void sendMarkViolationsRead(String sessionId, List violationIds) {
        MarkViolationsReadArgs args = new MarkViolationsReadArgs();
        args.setSessionId(sessionId);
        args.setViolationIds(violationIds);
        a("mark_violations_read", args);
    }

    public CheckPoint queryCheckPoint(String sessionId, int checkpointId) throws a_2, ServiceException, NetworkException {
        sendQueryCheckPoint(sessionId, checkpointId);
        return recvQueryCheckPoint();
    }

    public void sendQueryCheckPoint(String sessionId, int checkpointId) {
        QueryCheckPointArgs args = new QueryCheckPointArgs();
        args.setSessionId(sessionId);
        args.setCheckPointId(checkpointId);
        a("query_check_point", args);
    }

    public Violation queryViolation(String sessionId, int violationId) throws a_2, ServiceException, NetworkException {
        sendQueryViolation(sessionId, violationId);
        return recvQueryViolation();
    }

    public void sendQueryViolation(String sessionId, int violationId) {
        QueryViolationArgs args = new QueryViolationArgs();
        args.setSessionId(sessionId);
        args.setViolationId(violationId);
        a("query_violation", args);
    }

    /**
     * The vehiId parameter is stored with setVehicleId.
     */
    public VehicleReport queryVehiVioNum(String sessionId, int vehiId) throws a_2, ServiceException, DataException, NetworkException {
        sendQueryVehiVioNum(sessionId, vehiId);
        return recvQueryVehiVioNum();
    }

    public void sendQueryVehiVioNum(String sessionId, int vehiId) {
        QueryVehiVioNumArgs args = new QueryVehiVioNumArgs();
        args.setSessionId(sessionId);
        args.setVehicleId(vehiId);
        a("query_vehi_vio_num", args);
    }

    public List recvQueryCityList() throws a_2, ServiceException {
        QueryCityListResult result = new QueryCityListResult();
        // Success is tested before any exception field, so a reply that sets both still returns
        // the value. Every recv that returns a value follows this order.
        a(result, "query_city_list");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        // Reached only when neither success nor a checked exception field is set. The code 5 is
        // passed through as given, and every value-returning recv ends the same way.
        throw new a_2(5, "query_city_list failed: unknown result");
    }

    public List recvQueryCityAreas() throws a_2, ServiceException {
        QueryCityAreasResult result = new QueryCityAreasResult();
        a(result, "query_city_areas");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new a_2(5, "query_city_areas failed: unknown result");
    }

    public List recvQueryVehicles() throws a_2, ServiceException, NetworkException, AuthException {
        QueryVehiclesResult result = new QueryVehiclesResult();
        a(result, "query_vehicles");
        if (result.isSetSuccess()) {
            return result.success;
        }
        // Exception fields are tested one at a time, so only the first non-null one is thrown.
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new a_2(5, "query_vehicles failed: unknown result");
    }

    public LatestInfos recvQueryLatestInfos() throws a_2, ServiceException, DataException, NetworkException, AuthException {
        QueryLatestInfosResult result = new QueryLatestInfosResult();
        a(result, "query_latest_infos");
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
        throw new a_2(5, "query_latest_infos failed: unknown result");
    }

    public ViolationList recvQueryViolations() throws a_2, ServiceException, NetworkException, AuthException {
        QueryViolationsResult result = new QueryViolationsResult();
        a(result, "query_violations");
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
        throw new a_2(5, "query_violations failed: unknown result");
    }

    public VehicleInfo recvAddVehicle() throws a_2, ServiceException, DuplicateVehicleException, DataException, NetworkException, AuthException {
        AddVehicleResult result = new AddVehicleResult();
        a(result, "add_vehicle");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        // A reply holding both a service and a duplicate-vehicle exception throws the service one.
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
        throw new a_2(5, "add_vehicle failed: unknown result");
    }

    public VehicleInfo recvRecognizeDrivingLicense() throws a_2, ServiceException, DrivingLicenseIre, NetworkException {
        RecognizeDrivingLicenseResult result = new RecognizeDrivingLicenseResult();
        a(result, "recognize_driving_license");
        if (result.isSetSuccess()) {
            return result.success;
        }
        // Tested in the order see, ire, ae. Only the first non-null field is thrown.
        if (result.see != null) {
            throw result.see;
        }
        if (result.ire != null) {
            throw result.ire;
        }
        if (result.ae != null) {
            throw result.ae;
        }
        throw new a_2(5, "recognize_driving_license failed: unknown result");
    }

    public UpdateInfo recvCheckUpdate() throws a_2, ServiceException, NetworkException {
        CheckUpdateResult result = new CheckUpdateResult();
        a(result, "check_update");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new a_2(5, "check_update failed: unknown result");
    }

    public VehicleInfo recvQueryVehicle() throws a_2, ServiceException, DataException, NetworkException, AuthException {
        QueryVehicleResult result = new QueryVehicleResult();
        a(result, "query_vehicle");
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
        throw new a_2(5, "query_vehicle failed: unknown result");
    }

    public List recvQueryCheckPoints() throws a_2, ServiceException, NetworkException, AuthException {
        QueryCheckPointsResult result = new QueryCheckPointsResult();
        a(result, "query_check_points");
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
        throw new a_2(5, "query_check_points failed: unknown result");
    }

    public VehicleInfo recvUpdateVehicle() throws a_2, ServiceException, DataException, NetworkException, AuthException {
        UpdateVehicleResult result = new UpdateVehicleResult();
        a(result, "update_vehicle");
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
        throw new a_2(5, "update_vehicle failed: unknown result");
    }

    public void recvMarkAlertmsgsRead() throws ServiceException, NetworkException {
        MarkAlertmsgsReadResult result = new MarkAlertmsgsReadResult();
        a(result, "mark_alertmsgs_read");
        // Void calls have no success field to test. A reply with no exception set returns normally
        // and never reaches a_2.
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
    }

    public List recvQueryVehicleTypes() throws a_2, ServiceException {
        QueryVehicleTypesResult result = new QueryVehicleTypesResult();
        // Must match the "query_vehicles_types" string in sendQueryVehicleTypes.
        a(result, "query_vehicles_types");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new a_2(5, "query_vehicles_types failed: unknown result");
    }

    public List recvQueryBrandTypes() throws a_2, ServiceException {
        QueryBrandTypesResult result = new QueryBrandTypesResult();
        a(result, "query_brand_types");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        throw new a_2(5, "query_brand_types failed: unknown result");
    }

    public AppConfig recvQueryGlobalConfig() throws a_2, ServiceException, NetworkException {
        QueryGlobalConfigResult result = new QueryGlobalConfigResult();
        a(result, "query_global_config");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new a_2(5, "query_global_config failed: unknown result");
    }

    /**
     * Void call. Exceptions are tested as service, network, auth.
     */
    public void recvMarkAllViolationsRead() throws ServiceException, NetworkException, AuthException {
        MarkAllViolationsReadResult result = new MarkAllViolationsReadResult();
        a(result, "mark_all_violations_read");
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
     * Void call. An empty reply counts as success.
     */
    public void recvAddFeedback() throws ServiceException, NetworkException {
        AddFeedbackResult result = new AddFeedbackResult();
        a(result, "add_feedback");
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
    }

    public List recvQueryFrequentCheckPoints() throws a_2, ServiceException, NetworkException, AuthException {
        QueryFrequentCheckPointsResult result = new QueryFrequentCheckPointsResult();
        a(result, "query_frequent_check_points");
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
        throw new a_2(5, "query_frequent_check_points failed: unknown result");
    }

    public List recvQueryNearbyPois() throws a_2, ServiceException, NetworkException, AuthException {
        QueryNearbyPoisResult result = new QueryNearbyPoisResult();
        a(result, "query_nearby_pois");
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
        throw new a_2(5, "query_nearby_pois failed: unknown result");
    }

    public List recvSyncMessage() throws a_2, NetworkException, AuthException {
        // Only network and auth exceptions are tested here, matching what syncMessage declares.
        // There is no service-exception path.
        SyncMessageResult result = new SyncMessageResult();
        a(result, "sync_message");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        if (result.authException != null) {
            throw result.authException;
        }
        throw new a_2(5, "sync_message failed: unknown result");
    }

    /**
     * Void call. Exceptions are tested as service, data, network, auth, and an empty reply counts
     * as success.
     */
    public void recvDeleteVehicle() throws ServiceException, DataException, NetworkException, AuthException {
        DeleteVehicleResult result = new DeleteVehicleResult();
        a(result, "delete_vehicle");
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
     * Void call. Exceptions are tested as service, data, network.
     */
    public void recvUpdateGlobalConfig() throws ServiceException, DataException, NetworkException {
        UpdateGlobalConfigResult result = new UpdateGlobalConfigResult();
        a(result, "update_global_config");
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
     * Void call. Exceptions are tested as service, network, auth.
     */
    public void recvMarkViolationsRead() throws ServiceException, NetworkException, AuthException {
        MarkViolationsReadResult result = new MarkViolationsReadResult();
        a(result, "mark_violations_read");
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

    public CheckPoint recvQueryCheckPoint() throws a_2, ServiceException, NetworkException {
        QueryCheckPointResult result = new QueryCheckPointResult();
        a(result, "query_check_point");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new a_2(5, "query_check_point failed: unknown result");
    }

    public Violation recvQueryViolation() throws a_2, ServiceException, NetworkException {
        QueryViolationResult result = new QueryViolationResult();
        a(result, "query_violation");
        if (result.isSetSuccess()) {
            return result.success;
        }
        if (result.serviceException != null) {
            throw result.serviceException;
        }
        if (result.networkException != null) {
            throw result.networkException;
        }
        throw new a_2(5, "query_violation failed: unknown result");
    }

    /**
     * Data is tested between service and network. No auth exception is declared for this call.
     */
    public VehicleReport recvQueryVehiVioNum() throws a_2, ServiceException, DataException, NetworkException {
        QueryVehiVioNumResult result = new QueryVehiVioNumResult();
        a(result, "query_vehi_vio_num");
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
        throw new a_2(5, "query_vehi_vio_num failed: unknown result");
    }
}
