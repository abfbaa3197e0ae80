/*
 * Session task that loads a page of violations and feeds it crawler data from dynamically loaded
 * city crawlers. doRequest first runs crawlers that need no user input. It starts verify-code
 * fetches for each city, then queries the server. It then polls the cached CrawlRecords every 20
 * ms, starting fetches and submits as their states change and uploading finished results. Once no
 * record is pending, it queries again and stores the violations through the dao. The activity's
 * mainHandler receives progress messages throughout.
 */
package cn.briletia.martin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityManager;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.crawler.inter.CrawlerFactory;
import cn.briletia.martin.crawler.inter.ICrawler;
import cn.briletia.martin.crawler.inter.ICrawlerVerify;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.QueryRequest;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.ViolationList;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.ThriftUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

		/**
	 * Queries violations from the server, running the city crawlers and uploading their results
	 */
class ViolationQueryTask extends SessionLoginTask {
    final VehicleViolations violations;

    /**
     * Set by doRequest; QueryCallback reads it after success, and it is null before that.
     */
    private ViolationList result;
    /**
     * Package-visible so UploadThread can replace its crawler data between queries.
     */
    QueryRequest request;
    private boolean useCrawlers;
    private int resultCode = 0;
    /**
     * CrawlRecords still pending; addRecord keeps at most one per city.
     */
    private List cachedRecords = new ArrayList();
    private boolean crawlAllEnabled;
    private VehicleInfo vehicleInfo;
    private ViolationDao violationDao;
    /**
     * False by default. Without it crawlAll starts fetches but caches nothing, so doRequest does
     * not wait for them.
     */
    private boolean showVerifyHeader;

    public ViolationQueryTask(VehicleViolations violations, Context context, VehicleInfo vehicle, QueryRequest request,
                              boolean useCrawlers, boolean crawlAllEnabled, ViolationDao dao) {
        super(context);
        this.violations = violations;
        this.request = request;
        this.useCrawlers = useCrawlers;
        this.crawlAllEnabled = crawlAllEnabled;
        this.vehicleInfo = vehicle;
        this.violationDao = dao;
    }

    private ICrawlerVerify getVerifyCrawler(DexClassLoader classLoader, int cityId) {
        // The crawler is looked up by the city's pinyin first, then by its name.
        City city = (City) CityManager.getInstance(context).getCityDatabase().getCity(cityId);
        CrawlerFactory cFactory = new CrawlerFactory();
        ICrawler crawler = cFactory.getCrawler(classLoader, city.getPinyin());
        Log.e("VehicleViolations", "PING yin　=" + city.getPinyin() + ", Class = " + crawler);
        if (crawler == null) {
            crawler = cFactory.getCrawler(classLoader, city.getName());
        }
        if (!(crawler instanceof ICrawlerVerify))
            return null;
        return (ICrawlerVerify) crawler;
    }

    private String executeCrawler(DexClassLoader classLoader, int cityId, boolean forceCrawl) {
        // One stored mark per city and vehicle id, e.g. city 12 and vehicle 7 give
        // "pre_key_crawler_execute_time12_7".
        String key = "pre_key_crawler_execute_time" + cityId + "_" + vehicleInfo.getId();
        String lastCrawl = PreferenceStore.getInstance(context).getString(key);
        boolean shouldCrawl = true;
        // An earlier mark skips the crawl unless forced; doRequest always forces.
        if (lastCrawl != null && !forceCrawl) {
            shouldCrawl = false;
        }
        if (shouldCrawl) {
            City city = (City) CityManager.getInstance(context).getCityDatabase().getCity(cityId);
            CrawlerFactory cFactory = new CrawlerFactory();
            ICrawler crawler = cFactory.getCrawler(classLoader, city.getPinyin());
            if (crawler == null) {
                crawler = cFactory.getCrawler(classLoader, city.getName());
            }
            // Crawlers that need a verify code are left to the CrawlRecord path.
            if (crawler instanceof ICrawlerVerify)
                return null;
            if (crawler != null) {
                ICrawler.Vehi vi = new ICrawler.Vehi(vehicleInfo.getLicensePlate(), vehicleInfo.getEngineNumber(),
                        vehicleInfo.getBodyNumber());
                String res = crawler.crawl(vi);
                Log.i("VehicleViolations", "In executeCrawler: cityId_ = " + cityId + " res = " + res);
                // The mark is only written after a crawl has returned.
                PreferenceStore.getInstance(context).markUpdated(key);
                return res;
            }
        }
        return null;
    }

    private String executeCrawlers(Collection crawlerCities, boolean forceCrawl) {
        // Each call builds a new class loader over the crawler file.
        DexClassLoader classLoader = createClassLoader();
        if (classLoader == null)
            return null;

        JSONArray results = new JSONArray();
        // Walks the vehicle's city ids, collecting one JSON object per city that gave output.
        for (Iterator iterator = vehicleInfo.getCityIds().iterator(); iterator.hasNext(); ) {
            int cityId = ((Integer) iterator.next()).intValue();
            String r = executeCrawler(classLoader, cityId, forceCrawl);
            if (r != null) {
                try {
                    // Output that is not a JSON object is dropped.
                    results.put(new JSONObject(r));
                } catch (JSONException ignored) {
                }
            }
        }
        Log.e("VehicleViolations", "In executeCrawlers: Final Data = " + results);
        // Gives "[]" when no crawler returned data; null comes only from a missing class loader.
        return results.toString();
    }

    /**
     * Writes the code image to <verifyDir>/<cityId>.png, so each city has one file and a new fetch
     * overwrites the old one. Returns null when the directory cannot be created.
     */
    String saveVerifyImage(byte[] raw, CrawlRecord rec) throws IOException {
        File bugDir = new File(VehicleViolations.verifyDir);
        if (!bugDir.exists()) {
            bugDir.mkdirs();
        }
        if (!bugDir.exists())
            return null;

        // A .nomedia file keeps Android's media scanner out of this directory.
        File nomedia = new File(bugDir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (Exception ignored) {
            }
        }
        File target = new File(bugDir, rec.cityId + ".png");
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(raw);
            out.flush();
        } finally {
            // Closed in finally, so a failed write still releases the file.
            out.close();
        }
        return target.getAbsolutePath();
    }

    private void uploadCrawlerData(CrawlRecord rec, VehicleApiClient vac, String session) {
        String res = rec.getCrawlResult();
        Log.d("VehicleViolations", "In uploadCrawlerData: data = " + res);
        if (res != null)
            new UploadThread(this, res, vac, session).run();
    }

    private void crawlAll(Collection savedCities) {
        VehicleInfo info = vehicleInfo;
        for (Iterator i = info.getCityIds().iterator(); i.hasNext(); ) {
            int cityId = (Integer) i.next();
            // startVerify returns null for cities without a verify crawler, and addRecord rejects
            // null.
            CrawlRecord rec = new CrawlRecord(violations, cityId, vehicleInfo);
            rec = startVerify(rec, violations.mainHandler);
            if (showVerifyHeader && addRecord(rec))
                violations.sendMessage(violations.mainHandler, 0, rec);
        }
    }

    private boolean addRecord(CrawlRecord rec) {
        // CrawlRecord does not override equals, so contains checks for this same object.
        if (rec == null || cachedRecords.contains(rec))
            return false;

        // Walks backwards so remove(i) does not skip the next entry; an older record of the same
        // city is replaced.
        for (int i = cachedRecords.size() - 1; i >= 0; i--) {
            if (rec.cityId == ((CrawlRecord) cachedRecords.get(i)).cityId)
                cachedRecords.remove(i);
        }
        cachedRecords.add(rec);
        return true;
    }

    private DexClassLoader createClassLoader() {
        File crawlerFile = GlobalConfigManager.getInstance(context).getLogoFile();
        Log.d("VehicleViolations", "File is ok = " + crawlerFile);
        if (crawlerFile != null) {
            // Dex output goes to the app-private "output" directory, and the activity's class
            // loader is the parent.
            File fileRelease = violations.getDir("output", 0);
            DexClassLoader dclassLoader = new DexClassLoader(crawlerFile.getAbsolutePath(),
                    fileRelease.getAbsolutePath(), null, violations.getClassLoader());
            return dclassLoader;
        }
        return null;
    }

    /**
     * Starts a VerifyFetchThread that posts to uiHandler. Returns the record only when a fetch was
     * started, otherwise null.
     */
    public CrawlRecord startVerify(CrawlRecord rec, Handler uiHandler) {
        DexClassLoader classLoader = createClassLoader();
        if (classLoader == null || rec == null)
            return null;

        ICrawlerVerify verifyCrawler = getVerifyCrawler(classLoader, rec.cityId);
        if (verifyCrawler == null)
            return null;

        VerifyFetchThread thread = new VerifyFetchThread(this, rec, verifyCrawler, uiHandler);
        thread.start();
        return rec;
    }

    /**
     * Always returns null. With no verify crawler nothing starts and the record stays PENDING_RUN,
     * so the next polling pass tries again.
     */
    public String startCrawl(CrawlRecord rec) {
        DexClassLoader classLoader = createClassLoader();
        if (classLoader == null) {
            return null;
        }
        ICrawlerVerify verifyCrawler = getVerifyCrawler(classLoader, rec.cityId);
        if (verifyCrawler != null) {
            VerifySubmitThread thread = new VerifySubmitThread(this, rec, verifyCrawler);
            thread.start();
        }
        return null;
    }

    @Override
    protected Object doRequest(org.apache.thrift.TServiceClient client, String thriftSession)
            throws org.apache.thrift.TException, ServiceException, NetworkException, AuthException {
        // Message 3 is posted before any network or crawler work.
        violations.sendMessage(violations.mainHandler, 3);

        String crawlers = null;
        if (useCrawlers) {
            crawlers = executeCrawlers(vehicleInfo.getCityIds(), true);
        }
        if (crawlAllEnabled) {
            crawlAll(vehicleInfo.getCityIds());
        }

        VehicleApiClient vac = (VehicleApiClient) client;
        request.setVehicleId(vehicleInfo.getId());
        request.setCrawlerData(crawlers);

        // The first query returns the server data without waiting for verify-code crawls.
        result = vac.queryViolations(thriftSession, request);
        // keep polling the pending crawl records until all of them are done
        while (!cachedRecords.isEmpty()) {
            // Backwards again, so removing the current index keeps the rest in place.
            for (int i = cachedRecords.size() - 1; i >= 0; i--) {
                CrawlRecord rec = (CrawlRecord) cachedRecords.get(i);
                CrawlState state = rec.getState();
                if (state == CrawlState.PENDING_RUN)
                    startCrawl(rec);
                else if (state == CrawlState.CANCELED)
                    cachedRecords.remove(i);
                else if (state == CrawlState.FINISHED) {
                    uploadCrawlerData(rec, vac, thriftSession);
                    cachedRecords.remove(i);
                } else if (state == CrawlState.OVERTIME)
                    cachedRecords.remove(i);
                else if (state == CrawlState.PENDING_START)
                    startVerify(rec, violations.mainHandler);
            }
            try {
                // A 20 ms pause between passes keeps the loop from spinning.
                Thread.sleep(20L);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }
        try {
            // Picks up data uploaded during polling. If this query throws, result keeps the first
            // response.
            result = vac.queryViolations(thriftSession, request);
        } catch (Exception ignored) {
        }

        if (result == null || result.getViolations() == null) return -1;
        if (result.getUpdateTime() == 0)
            ThriftUtils.flushTransport(vac);
        // resultCode stays 0 until this insert; QueryCallback checks it for a positive value.
        resultCode = violationDao.insertAllWithConflict(result.getViolations(), 0x00000004);
        return 1;
    }

    @Override
    protected Dialog createDialog() {
        return super.createDialog();
    }

    @Override
    protected String getTaskKey() {
        // Each page gets its own key: base key "k" with page 2 and size 20 gives "k_2_20".
        return super.getTaskKey() + "_" + request.getPage() + "_" + request.getPageSize();
    }

    /**
     * Whether the verify-code rows of this load are shown at the head of the list.
     */
    public void setShowVerifyHeader(boolean showVerifyHeader) {
        this.showVerifyHeader = showVerifyHeader;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() throws org.apache.thrift.transport.TTransportException {
        return ServiceFactory.getVehicleClient();
    }

    public ViolationList getResult() {
        return result;
    }

    /**
     * Valid only after a successful doRequest, since result is null before.
     */
    public List getDataList() {
        return result.getViolations();
    }
}
