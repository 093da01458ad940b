/*
 * Keeps one shared set of service endpoint settings, each held in a field and mirrored in the
 * Remember key-value store under a fixed key. setup walks the endpoints and writes each non-empty
 * field to the store. When a field is empty and the store has nothing for its key, setup writes a
 * built-in default instead. Getters read lazily: an empty field is filled from the store on first
 * use and then cached, so later store writes are not seen while the field holds a value. Most
 * setters update both the field and the store.
 */
package com.ellalin.android.componentlib.dataservice;

import android.text.TextUtils;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.EnvVar;

/**
 * Description:     //用于存储所有服务地址
 */
public class ServiceParams {

    /**
     * Single instance, created by share() on first use and reused for every later call.
     */
    private static ServiceParams ServiceParams;

    //数据服务 DataService
    private String DataService;

    /**
     * Point-of-sale endpoint, mirrored under the pos_web_server key.
     */
    private String PosWebServer;

    private String TaskService;

    // wms 接口
    private String WmsWebServer;

    private String OssService;

    private String LogsService;

    private String BankService;

    private String OpenService;

    //OSS system 域名
    private String OssSystemDomain;
    //OSS customer 域名
    private String OssCustomerDomain;
    //OSS endPoint
    private String Endpoint;

    /**
     * Bucket name, mirrored under the bucket key; setup gives it a default like the address
     * fields.
     */
    private String Bucket;

    private String PrintWebServer;

    private String PlayDomain;

    /**
     * Mirrored under pos_screen_img, but setup never touches it and it has no built-in default.
     */
    private String PosScreenImg;

    private ServiceParams() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ServiceParams share() {
        if (ServiceParams == null) {
            ServiceParams = new ServiceParams();
        }
        return ServiceParams;
    }

    /**
     * Run this after any setters whose values should override stored ones. A field left empty
     * never overwrites the store, so stored values survive, and defaults fill only keys that still
     * have no value. WmsWebServer, PlayDomain and PosScreenImg are not handled here.
     */
    public void setup() {
        // 初始化所有可以获取到的接口
        judgeDomainNeedUpdate("bank_service", BankService);
        judgeDomainNeedUpdate("oss_service", OssService);
        judgeDomainNeedUpdate("open_service", OpenService);
        judgeDomainNeedUpdate("task_service", TaskService);
        judgeDomainNeedUpdate("system_domain", OssSystemDomain);
        judgeDomainNeedUpdate("customer_domain", OssCustomerDomain);
        judgeDomainNeedUpdate("logs_service", LogsService);
        judgeDomainNeedUpdate("end_point", Endpoint);
        judgeDomainNeedUpdate("bucket", Bucket);
        judgeDomainNeedUpdate("print_web_server", PrintWebServer);
        judgeDomainNeedUpdate("pos_web_server", PosWebServer);
        // The data endpoint uses a different key in debug and release, so the two modes keep
        // separate values; getDataService picks its key with the same flag.
        if (EnvVar.share().isDebug()) {
            judgeDomainNeedUpdate("debug_data_server", DataService);
        } else {
            judgeDomainNeedUpdate("data_server", DataService);
        }
    }


    /**
     * TextUtils.isEmpty treats null and "" alike. For example, with key bank_service: a null value
     * and nothing stored writes the bank default; a null value with a stored URL keeps that URL; a
     * non-empty value replaces whatever was stored.
     */
    private void judgeDomainNeedUpdate(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            Remember.putString(key, value);
        } else {
            // value为空，判断本地是否已经有值
            if (TextUtils.isEmpty(Remember.getString(key, null))) {
                // Only reached when both the field and the stored value are empty, so an address
                // already in the store is never reset to the default.
                judgetKeyTypeSetDefaultValue(key);
            }
        }
    }

    /**
     * 根据key（测试服或正式服）设置默认值
     */
    private void judgetKeyTypeSetDefaultValue(String key) {
        // Each default here must match the fallback passed in the matching getter, or a getter run
        // before setup would return a different address than one run after it.
        switch (key) {
            case "bank_service":
                Remember.putString(key, "http://bankservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "oss_service":
                Remember.putString(key, "http://ossservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "open_service":
                Remember.putString(key, "http://openservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "task_service":
                Remember.putString(key, "http://taskservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "system_domain":
                Remember.putString(key, "http://cdn-system.sample-cloud.example");
                break;
            case "customer_domain":
                Remember.putString(key, "http://cdn-customer.sample-cloud.example");
                break;
            case "logs_service":
                Remember.putString(key, "http://logsservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "end_point":
                Remember.putString(key, "http://oss-cn-shenzhen.aliyuncs.com");
                break;
            case "bucket":
                Remember.putString(key, "customer-bucket");
                break;
            case "print_web_server":
                Remember.putString(key, "http://taskservice.sample-cloud.example:8088");
                break;
            case "pos_web_server":
                Remember.putString(key, "http://posdata.sample-cloud.example/DataWebService.asmx");
                break;
            case "data_server":
                Remember.putString(key, "http://dataservice.sample-cloud.example/DataWebService.asmx");
                break;
            case "debug_data_server":
                Remember.putString(key, "http://service.sample-cloud.example:8012/Sample_DataWebService/DataWebService.asmx");
                break;
            // Unknown keys are left unset; pos_screen_img, for instance, has no case here.
            default:

                break;
        }
    }

    /**
     * Not backed by the store and has no default, so this returns null until setWmsWebServer is
     * called.
     */
    public String getWmsWebServer() {
        return WmsWebServer;
    }

    public void setWmsWebServer(String wmsWebServer) {
        WmsWebServer = wmsWebServer;
    }

    /**
     * The key is chosen by the debug flag only while the field is empty; once filled, the cached
     * value is kept even if the flag later changes.
     */
    public String getDataService() {
        if (TextUtils.isEmpty(DataService)) {
            if (EnvVar.share().isDebug()) {
                //测试服数据服务
                DataService = Remember.getString("debug_data_server", "http://service.sample-cloud.example:8012/Sample_DataWebService/DataWebService.asmx");
            } else {
                //正式服数据服务
                DataService = Remember.getString("data_server", "http://dataservice.sample-cloud.example/DataWebService.asmx");
            }
        }
        return DataService;
    }

    /**
     * Only sets the field; nothing is stored until setup runs, which then writes it under the key
     * for the current debug flag.
     */
    public void setDataService(String dataService) {
        DataService = dataService;
    }

    /**
     * Reads the end_point key, the same key that setup fills and setEntPoint writes.
     */
    public String getEntPoint() {
        if (TextUtils.isEmpty(Endpoint)) {
            Endpoint = Remember.getString("end_point", "http://oss-cn-shenzhen.aliyuncs.com");
        }
        return Endpoint;
    }

    /**
     * Passing null or an empty string clears the field, so the next getEntPoint goes back to the
     * store.
     */
    public void setEntPoint(String entPoint) {
        Endpoint = entPoint;
        Remember.putString("end_point", entPoint);
    }

    /**
     * Holds a bucket name, not an address, but follows the same field-then-store lookup.
     */
    public String getBucket() {
        if (TextUtils.isEmpty(Bucket)) {
            Bucket = Remember.getString("bucket", "customer-bucket");
        }
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
        Remember.putString("bucket", bucket);
    }

    public String getLogsService() {
        if (TextUtils.isEmpty(LogsService)) {
            LogsService = Remember.getString("logs_service", "http://logsservice.sample-cloud.example/DataWebService.asmx");
        }
        return LogsService;

    }

    public void setLogsService(String logsService) {
        LogsService = logsService;
        Remember.putString("logs_service", logsService);
    }

    public String getBankService() {
        if (TextUtils.isEmpty(BankService)) {
            BankService = Remember.getString("bank_service", "http://bankservice.sample-cloud.example/DataWebService.asmx");
        }
        return BankService;

    }

    public void setBankService(String bankService) {
        BankService = bankService;
        Remember.putString("bank_service", bankService);
    }

    public String getOssService() {
        if (TextUtils.isEmpty(OssService)) {
            OssService = Remember.getString("oss_service", "http://ossservice.sample-cloud.example/DataWebService.asmx");
        }
        return OssService;

    }

    public void setOssService(String ossService) {
        OssService = ossService;
        Remember.putString("oss_service", ossService);

    }

    public String getOpenService() {
        if (TextUtils.isEmpty(OpenService)) {
            OpenService = Remember.getString("open_service", "http://openservice.sample-cloud.example/DataWebService.asmx");
        }
        return OpenService;

    }

    public void setOpenService(String openService) {
        OpenService = openService;
        Remember.putString("open_service", openService);
    }

    public String getTaskService() {
        if (TextUtils.isEmpty(TaskService)) {
            TaskService = Remember.getString("task_service", "http://taskservice.sample-cloud.example/DataWebService.asmx");
        }
        return TaskService;
    }

    public void setTaskService(String taskService) {
        TaskService = taskService;
        Remember.putString("task_service", taskService);
    }

    public String getOssSystemDomain() {
        if (TextUtils.isEmpty(OssSystemDomain)) {
            OssSystemDomain = Remember.getString("system_domain", "http://cdn-system.sample-cloud.example");
        }
        return OssSystemDomain;
    }

    public void setOssSystemDomain(String ossSystemDomain) {
        OssSystemDomain = ossSystemDomain;
        Remember.putString("system_domain", ossSystemDomain);
    }

    public String getOssCustomerDomain() {
        if (TextUtils.isEmpty(OssCustomerDomain)) {
            OssCustomerDomain = Remember.getString("customer_domain", "http://cdn-customer.sample-cloud.example");
        }
        return OssCustomerDomain;
    }

    public void setOssCustomerDomain(String ossCustomerDomain) {
        OssCustomerDomain = ossCustomerDomain;
        Remember.putString("customer_domain", ossCustomerDomain);
    }

    public void setPrintWebServer(String printWebServer) {
        PrintWebServer = printWebServer;
        Remember.putString("print_web_server", printWebServer);
    }

    public String getPrintWebServer() {
        if (TextUtils.isEmpty(PrintWebServer)) {
            PrintWebServer = Remember.getString("print_web_server", "http://taskservice.sample-cloud.example:8088");
        }
        return PrintWebServer;
    }

    public String getPosWebServer() {
        if (TextUtils.isEmpty(PosWebServer)) {
            PosWebServer = Remember.getString("pos_web_server", "http://posdata.sample-cloud.example/DataWebService.asmx");
        }
        return PosWebServer;
    }

    public void setPosWebServer(String posWebServer) {
        PosWebServer = posWebServer;
        Remember.putString("pos_web_server", posWebServer);
    }

    public void setPlayDomain(String playDomain) {
        PlayDomain = playDomain;
    }

    public String getPlayDomain() {
        return "http://playback.sample-cloud.example/";
    }

    /**
     * There is no default, so this returns null while nothing is stored. It rereads the store on
     * each call until a non-empty value is found.
     */
    public String getPosScreenImg() {
        if (TextUtils.isEmpty(PosScreenImg)) {
            PosScreenImg = Remember.getString("pos_screen_img", null);
        }
        return PosScreenImg;
    }

    /**
     * Writes through to the store, so a later getPosScreenImg with an empty field reads this value
     * back.
     */
    public void setPosScreenImg(String posScreenImg) {
        PosScreenImg = posScreenImg;
        Remember.putString("pos_screen_img", posScreenImg);
    }
}
