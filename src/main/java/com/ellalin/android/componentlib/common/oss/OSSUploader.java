/*
 * Wraps one shared OSS client and uploads local files in batches, with the server choosing the
 * final object names. The category methods all pass a category string, an optional second id and
 * prefix, and flags to uploadDatas. uploadDatas has getOssFileParamItemModel build one parameter
 * record per file and store each generated name against its local path in mFileCache. It then asks
 * OssApiService for the batch names and uploads each returned name from the path found by
 * getLocalFilePath, reporting every stage to the listener. init must run before any upload,
 * signing or batch call, because the client and config it sets are read there; single-object
 * upload, batch delete and presigned URLs reuse the same client.
 */
package com.ellalin.android.componentlib.common.oss;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.componentlib.api.ItemModel;
import com.ellalin.android.componentlib.apiservice.OssApiService;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnOssFileResponseListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.utils.IdentityHashMapUtils;
import com.ellalin.logger.Logger;
import com.ellalin.oss.OSSConfiguration;
import com.ellalin.oss.OnUploadObjectCallBack;
import com.ellalin.oss.UploadObjectManager;
import com.ellalin.utils.java.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * OSS上传
 */

public class OSSUploader {
    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null INSTANCE also sees the fully built object.
     */
    private static volatile OSSUploader INSTANCE;

    //java类名
    private static final String TAG = OSSUploader.class.getSimpleName();

    //超时等待时间
    private static final int TIME_OUT = 16 * 1000;
    //失败后最大重试次数
    private static final int MAX_ERROR_RETRY = 1;

    //oss类
    private OSS mOSS;

    //oss存储服务器接口
    private OssApiService mOssApiService;

    /**
     * Key is a generated OSS object name with no directory part; value is the local path it came
     * from. Written in getOssFileParamItemModel and read back in getLocalFilePath to decide which
     * local file to upload for each name the server returns.
     */
    private Map<String, String> mFileCache;

    //oss配置信息
    private OSSConfig mOSSConfig;

    //物流装柜单 附件/员工照片 图片上传
    private static final String SHEETFILE = "SheetFile";

    //员工照片 亲加照片墙请认真写对方法！！！！
    private static final String ENTPHOTO = "EntPhoto";

    //员工证件 亲加证件请认真写对方法！！！！
    private static final String ENTCERT = "EntCert";

    //个人证件 亲加证件请认真写对方法！！！！
    private static final String USERCERT = "UserCert";

    //个人头像 亲加头像请认真写对方法！！！！
    private static final String USERHEADIMG = "UserHeadImg";

    //云端群 亲加个群亲加请认真写对方法！！！！
    private static final String CLOUDGROUP = "CloudGroup";

    //云端用户 亲加云端亲加请认真写对方法！！！！
    private static final String CLOUDUSER = "CloudUser";

    //云端企业 亲加云端亲加请认真写对方法！！！！
    private static final String CLOUDENT = "CloudEnt";

    //货物 货物亲加请认真写对方法！！！！
    private static final String GOODS = "Goods";

    //合作伙伴 合作伙伴亲加请认真写对方法！！！！
    private static final String PARTNER = "Partner";

    //其他 其他亲加请认真写对方法！！！！
    private static final String OTHER = "Other";

    //临时存储桶
    public static final String BUCKET_TEMP = "hbbtempdata";

    //单例获取
    public static OSSUploader getInstance() {
        // The unlocked check skips synchronization on every call once the instance exists.
        if (INSTANCE == null) {
            synchronized (OSSUploader.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new OSSUploader();
                }
            }
        }
        return INSTANCE;
    }

    //私有构造方法
    private OSSUploader() {
        // The OSS client and config are not created here; mOSS and mOSSConfig stay null until init
        // is called.
        mOssApiService = new OssApiService();
        mFileCache = new HashMap<>();
    }

    /**
     * 初始化oss配置
     *
     * @param context    上下文：
     * @param ossConfig: oss配置信息
     */
    public void init(Context context, OSSConfig ossConfig) {
        // The client is built with a 16000 ms socket timeout and one retry after an error. Calling
        // init again replaces the client that all later uploads use.
        mOSS = new OSSConfiguration.Builder(context)
                //endpoint
                .setEndpoint(ossConfig.getEndPoint())
                //accessKeyID
                .setAccessKeyId(ossConfig.getAccessKeyId())
                //accessKeySecret
                .setAccessKeySecret(ossConfig.getAccessKeySecret())
                //默认超时等待时间
                .setSocketTimeout(TIME_OUT)
                //若失败则重连次数
                .setMaxErrorRetry(MAX_ERROR_RETRY)
                //使用默认参数
                .setDefaultOptions()
                //创建自定义配置实例
                .createInstance();
        // getOssFileParamItemModel calls mOSSConfig.getKey() for every file, so an upload before
        // init fails with a NullPointerException when the parameters are built.
        mOSSConfig = ossConfig;
    }

    /********************************上传批量文件亲加填这里************************************/
    /********************************再次声明，亲加记得写这里！！！********************************/

    //物流装柜单 附件/员工照片 图片上传
    public void uploadSignAttachImages(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        // Batch entry for sheet files: no second id, no prefix, and image width and height are
        // sent for each file.
        uploadDatas(data, SHEETFILE, null, null, true, false, listener);
    }

    //云端企业-带小区id
    private void uploadCloudEnt(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        // Each category has map and single-path overloads; the single-path ones wrap the path with
        // configSimplePathData. The final (true, true) flags send image size and the
        // secondValueId.
        uploadDatas(data, CLOUDENT, secondValueId, null, true, true, listener);
    }

    //云端企业-带小区id
    public void uploadCloudEnt(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadCloudEnt(configSimplePathData(filePath), secondValueId, listener);
    }

    //云端企业
    private void uploadCloudEnt(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        // The variants without a second id pass useSecondValueId false, so SecondValueID is never
        // set on these parameters.
        uploadDatas(data, CLOUDENT, null, null, true, false, listener);
    }

    //云端企业
    public void uploadCloudEnt(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadCloudEnt(configSimplePathData(filePath), listener);
    }

    //注册个人头像
    private void uploadRegisterUserHeadImg(IdentityHashMap<String, String> data, String prefix, OnOssFileResponseListener listener) throws Exception {
        // The only category passing a caller prefix. It still gives way to a non-empty key from
        // the OSS config in getOssFileParamItemModel.
        uploadDatas(data, USERHEADIMG, null, prefix, true, false, listener);
    }

    //注册个人头像
    public void uploadRegisterUserHeadImg(String filePath, String prefix, OnOssFileResponseListener listener) throws Exception {
        uploadRegisterUserHeadImg(configSimplePathData(filePath), prefix, listener);
    }

    //个人头像-不带小区id
    private void uploadUserHeadImg(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, USERHEADIMG, null, null, true, false, listener);
    }

    //个人头像-不带小区id
    public void uploadUserHeadImg(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadUserHeadImg(configSimplePathData(filePath), listener);
    }

    /**
     * 多文件上传
     */
    private void uploadCloudGroup(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        // Takes the same path-to-old-name map as every other map overload; several files are
        // allowed here just as in the others.
        uploadDatas(data, CLOUDGROUP, secondValueId, null, true, true, listener);
    }

    //云端群-带小区id
    public void uploadCloudGroup(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadCloudGroup(configSimplePathData(filePath), secondValueId, listener);
    }

    //云端群-不带小区id
    private void uploadCloudGroup(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, CLOUDGROUP, null, null, true, false, listener);
    }

    //云端群-不带小区id
    public void uploadCloudGroup(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadCloudGroup(configSimplePathData(filePath), listener);
    }

    //云端个人-带小区id
    private void uploadCloudUser(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, CLOUDUSER, secondValueId, null, true, true, listener);
    }

    //云端个人-带小区id
    public void uploadCloudUser(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadCloudUser(configSimplePathData(filePath), secondValueId, listener);
    }

    //云端个人-不带小区id
    private void uploadCloudUser(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, CLOUDUSER, null, null, true, false, listener);
    }

    //云端个人-不带小区id
    public void uploadCloudUser(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadCloudUser(configSimplePathData(filePath), listener);
    }

    //员工证件-带小区id
    public void uploadEntCert(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, ENTCERT, secondValueId, null, true, true, listener);
    }

    //员工证件-带小区id
    public void uploadEntCert(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadEntCert(configSimplePathData(filePath), secondValueId, listener);
    }

    //员工证件
    private void uploadEntCert(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, ENTCERT, null, null, true, false, listener);
    }

    //员工证件
    public void uploadEntCert(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadEntCert(configSimplePathData(filePath), listener);
    }

    //员工证件-无小区id
    public void uploadEntCert(String[] filePaths, OnOssFileResponseListener listener) {
        // Collects the paths into one map so all certificates go out in a single name request and
        // upload batch.
        IdentityHashMap<String, String> lIdentityHashMap =  new IdentityHashMap<String, String>();
        for(int i=0;i<filePaths.length;i++){
            // Each path is stored with a null old name. The map returned by addValue replaces the
            // local variable on every pass.
            lIdentityHashMap = IdentityHashMapUtils.addValue(lIdentityHashMap,filePaths[i],null);
        }
        // Unlike the other overloads, this one does not throw. An exception while requesting names
        // is printed and passed to the listener as a file-name failure.
        try {
            // Exceptions from building parameters or from getBatchFileName surface here and are
            // handled in the catch below.
            uploadEntCert(lIdentityHashMap, listener);
        }catch (Exception e){
            e.printStackTrace();
            if (listener != null) {
                listener.onFileNameFailure(-1, e.getMessage());
            }
        }
    }

    //员工照片-带小区id
    public void uploadEntPhoto(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, ENTPHOTO, secondValueId, null, true, true, listener);
    }

    //员工照片-带小区id
    public void uploadEntPhoto(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadEntPhoto(configSimplePathData(filePath), secondValueId, listener);
    }

    //员工照片
    public void uploadEntPhoto(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, ENTPHOTO, null, null, true, false, listener);
    }

    //员工照片
    public void uploadEntPhoto(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadEntPhoto(configSimplePathData(filePath), listener);
    }

    //货物-带小区id
    public void uploadGoods(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, GOODS, secondValueId, null, true, true, listener);
    }

    //货物-带小区id
    public void uploadGoods(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadGoods(configSimplePathData(filePath), secondValueId, listener);
    }

    //货物-不带小区id
    public void uploadGoods(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, GOODS, null, null, true, false, listener);
    }

    //货物-不带小区id
    public void uploadGoods(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadGoods(configSimplePathData(filePath), listener);
    }

    //合作伙伴-不带小区id
    public void uploadParther(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, PARTNER, null, null, true, false, listener);
    }

    //合作伙伴-不带小区id
    public void uploadParther(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadParther(configSimplePathData(filePath), listener);
    }

    //合作伙伴-带小区id
    public void uploadParther(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, PARTNER, secondValueId, null, true, true, listener);
    }

    //合作伙伴-带小区id
    public void uploadParther(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadParther(configSimplePathData(filePath), secondValueId, listener);
    }

    //其他-不带小区id
    public void uploadOther(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, OTHER, null, null, true, false, listener);
    }

    //其他-不带小区id
    public void uploadOther(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadOther(configSimplePathData(filePath), listener);
    }

    //其他-带小区id
    public void uploadOther(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, OTHER, secondValueId, null, true, true, listener);
    }

    //其他-带小区id
    public void uploadOther(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadOther(configSimplePathData(filePath), secondValueId, listener);
    }

    //个人证件-不带小区id
    public void uploadUserCert(IdentityHashMap<String, String> data, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, USERCERT, null, null, true, false, listener);
    }

    //个人证件-不带小区id
    public void uploadUserCert(String filePath, OnOssFileResponseListener listener) throws Exception {
        uploadUserCert(configSimplePathData(filePath), listener);
    }

    //个人证件-带小区id
    public void uploadUserCert(IdentityHashMap<String, String> data, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadDatas(data, USERCERT, secondValueId, null, true, true, listener);
    }

    //个人证件-带小区id
    public void uploadUserCert(String filePath, String secondValueId, OnOssFileResponseListener listener) throws Exception {
        uploadUserCert(configSimplePathData(filePath), secondValueId, listener);
    }

    /**
     * 多文件上传
     *
     * @param data           key：文件路径
     *                       value:旧文件名
     * @param secondValueId：所属小区id
     * @param classId：服务器文件分类id
     * @param otherPrefix：文件名前缀
     */
    private void uploadDatas(final IdentityHashMap<String, String> data,
                             final String classId,
                             final String secondValueId,
                             String otherPrefix,
                             boolean useSize, boolean useSecondValueId,
                             final OnOssFileResponseListener onOssFileResponseListener) throws Exception {
        //获取参数
        ItemModel<OssFileParam> ossFileParamItemModel =
                getOssFileParamItemModel(data, classId, secondValueId,otherPrefix, useSize, useSecondValueId);

        //调用接口，返回服务器随机命名
        mOssApiService.getBatchFileName(ossFileParamItemModel, new OnResponseCallback<List<OssFileParam>>() {
            @Override
            public void success(final List<OssFileParam> ossFileParams) {
                // The server's name list reaches the listener before any upload starts. Its size
                // is the number of later onSuccess plus onFailure calls to expect.
                if(onOssFileResponseListener !=null){
                    onOssFileResponseListener.onFileNameSuccess(ossFileParams);
                }
                //oss上传成功集合
                final List<String> successDatas = new ArrayList<>();

                //oss上传失败的列表
                final List<String> failDatas = new ArrayList<>();

                // The upload loop follows the server's returned list, not the caller's map, so the
                // count is whatever the server sent back.
                int fileCount = ossFileParams.size();
                // The bucket is read once per batch from ServiceParams, not from OSSConfig.
                String bucketName = ServiceParams.share().getBucket();
                for (int i = 0; i < fileCount; i++) {
                    //逐个对文件进行上传
                    String objectKey = ossFileParams.get(i).getFileName();
                    // objectKey and filePath both hold the returned name. getLocalFilePath uses
                    // its last segment to find the local path recorded in mFileCache; a name not
                    // generated here gives a null upload path.
                    String filePath = ossFileParams.get(i).getFileName();
                    String uploadFilePath = getLocalFilePath(filePath);
                    // Uploads are started back to back without waiting, so their callbacks can
                    // arrive in any order.
                    UploadObjectManager.uploadObject(mOSS, bucketName, objectKey, uploadFilePath, new OnUploadObjectCallBack() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Logger.t(TAG).i("oss上传成功");
                            // successDatas is shared by the whole batch, so each onSuccess gets
                            // the running list. With three files all succeeding, the third call
                            // sees three keys; success plus failure counts reaching the size from
                            // onFileNameSuccess marks the batch as finished.
                            successDatas.add(request.getObjectKey());
                            if (onOssFileResponseListener != null) {
                                onOssFileResponseListener.onSuccess(request, result, successDatas);
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            Logger.t(TAG).e("OSS上传失败：" + request.getObjectKey());
                            // failDatas grows the same way for failures, so each onFailure call
                            // carries every key that has failed in this batch so far.
                            failDatas.add(request.getObjectKey());
                            if (onOssFileResponseListener != null) {
                                onOssFileResponseListener.onFailure(request, failDatas);
                            }
                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            if (onOssFileResponseListener != null) {
                                // Progress is passed on per file and not combined. With several
                                // uploads running, the listener gets interleaved size pairs from
                                // different files.
                                onOssFileResponseListener.onProgress(currentSize, totalSize);
                            }
                        }
                    });
                }
            }

            @Override
            public void error(int statusCode, String errorMsg) {
                //获取oss命名失败，一个都不需要上传
                if(onOssFileResponseListener !=null){
                    // A failed name request means no file in the batch is uploaded; only
                    // onFileNameFailure fires.
                    onOssFileResponseListener.onFileNameFailure(statusCode,errorMsg);
                }
            }
        });
    }

    /**
     * Builds a one-entry map with a null old name. The raw IdentityHashMap return type is accepted
     * by the IdentityHashMap<String, String> overloads without a cast.
     */
    private IdentityHashMap configSimplePathData(String filePath){
        IdentityHashMap<String, String> lIdentityHashMap =  new IdentityHashMap<String, String>();
        lIdentityHashMap = IdentityHashMapUtils.addValue(lIdentityHashMap,filePath,null);
        return lIdentityHashMap;
    }


    private ItemModel<OssFileParam> getOssFileParamItemModel(final IdentityHashMap<String, String> data,
                                                             final String classId, final String secondValueId,
                                                             String otherPrefix,
                                                             boolean useSize,
                                                             boolean useSecondValueId) {
        // Keys are local paths and values are old file names; index i in both lists is treated as
        // the same entry.
        List<String> keys = IdentityHashMapUtils.getKeys(data);
        List<String> values = IdentityHashMapUtils.getValues(data);
        int fileCount = keys.size();
        ItemModel<OssFileParam> itemModel = new ItemModel<>();
        for (int i = 0; i < fileCount; i++) {
            String filePath = keys.get(i);
            // The extension comes from the bare file name and is used both in the generated name
            // and as FileType.
            String fileName = FileUtils.getFileName(filePath);
            String ext = FileUtils.getFileExtension(fileName);

            // A non-empty config key replaces otherPrefix for this file and every later one, so a
            // prefix passed by the caller is ignored whenever the config has a key.
            if (mOSSConfig.getKey() != null) {
                if (!TextUtils.isEmpty(mOSSConfig.getKey())) {
                    //配置了key时使用key作为前缀
                    otherPrefix = mOSSConfig.getKey();
                }
            }
            // Name is prefix, underscore, current milliseconds, then a three-digit random number
            // from 100 to 999. Example: prefix "P", millis 1234, random 0.5 gives (int)450 + 100 =
            // 550, so "P_1234550.jpg". A null prefix is concatenated as the text "null".
            String ossFileName = otherPrefix + "_" + System.currentTimeMillis() + ((int) (Math.random() * 900) + 100) + "." + ext;
            // Stored under the bare generated name, which matches the getFileName lookup in
            // getLocalFilePath.
            mFileCache.put(ossFileName, filePath);

            OssFileParam ossFileParam = new OssFileParam();
            ossFileParam.setClassID(classId);
            ossFileParam.setFileName(ossFileName);
            ossFileParam.setFileType(ext);
            ossFileParam.setSourceName(fileName);
            File file = new File(filePath);
            // Size is sent only for an existing regular file; otherwise FileSize is left unset.
            if(file.exists() && file.isFile()) {
                ossFileParam.setFileSize(String.valueOf(new File(filePath).length()));
            }
            // Only a value equal to the text "null" is skipped; every other value, including a
            // Java null, goes to setOldFileName.
            if (!"null".equals( values.get(i))) {
                ossFileParam.setOldFileName(values.get(i));
            }
            if (useSize) {
                // inJustDecodeBounds makes decodeFile read only the dimensions without loading
                // pixels. For a file Android can't decode, outWidth and outHeight come back as -1
                // and are sent as "-1".
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                ossFileParam.setImgWidth(String.valueOf(options.outWidth));
                ossFileParam.setImgHeight(String.valueOf(options.outHeight));
            }
            // When the flag is false, SecondValueID stays unset even if a secondValueId was
            // passed.
            if (useSecondValueId) {
                ossFileParam.setSecondValueID(secondValueId);
            }
            // Parameters are added in key order, one per map entry; an empty map gives an empty
            // item model.
            itemModel.fillItemOne(ossFileParam);
        }
        return itemModel;
    }

    /**
     * 获取上传路径
     */
    private String getLocalFilePath(String serverPath) {
        // Directory parts of the server name are stripped so that it matches the bare keys stored
        // in mFileCache.
        String fileName = FileUtils.getFileName(serverPath);
        String result = null;
        // A linear scan of the whole cache; HashMap keys are unique, so there is at most one
        // match. The result stays null when none is found.
        for (Map.Entry<String, String> entry : mFileCache.entrySet()) {
            if (fileName.equals(entry.getKey())) {
                result = entry.getValue();
            }
        }
        Logger.t(TAG).d("getUploadPath result:" + result);
        return result;
    }


    /********************************删除文件（可批量）start********************************/
    /**
     * 请求批量删除存储的文件
     */
    public void requestBatchDeleteFile(List<String> paths, OnResponseListener callback) {
        // The batch delete calls share one service method and differ only in the first argument: 0
        // here, 1 in the ignore variant.
        mOssApiService.setBatchFileDelete(0, paths, callback);
    }

    /**
     * 请求批量不删除存储的文件
     */
    public void requestBatchIgnoreDeleteFile(List<String> paths, OnResponseListener callback) {
        mOssApiService.setBatchFileDelete(1, paths, callback);
    }

    /********************************删除文件（可批量）end********************************/

    /********************************上传单个文件start********************************/

    /**
     * 上传单个文件
     *
     * @param objectKey：oss云端文件名（含后缀）
     * @param localFilePath：上传文件在本地存储路径
     */
    public void uploadObject(String objectKey, String localFilePath, OnUploadObjectCallBack onUploadObjectCallBack) {
        // Uses the ServiceParams bucket and the caller's own object key; no server name request is
        // made and mFileCache is not touched.
        uploadObject(ServiceParams.share().getBucket(), objectKey, localFilePath, onUploadObjectCallBack);
    }

    /**
     * 上传单个文件
     *
     * @param objectKey：oss云端文件名（含后缀）
     * @param bucketName：bucket名
     * @param localFilePath：上传文件在本地存储路径
     */
    public void uploadObject(String bucketName, String objectKey, String localFilePath, OnUploadObjectCallBack onUploadObjectCallBack) {
        // Goes straight to UploadObjectManager with the shared client, so init must already have
        // run; results reach only the given callback.
        UploadObjectManager.uploadObject(mOSS, bucketName, objectKey, localFilePath, onUploadObjectCallBack);
    }

    /**
     * 生成带有效期的文件访问签名URL，失败返回null
     *
     * @param sourceBucket：bucket名
     * @param sourceName：文件名（含后缀）
     * @param transferTime：有效期
     */
    public String presignConstrainedObjectURL(String sourceBucket, String sourceName, long transferTime) {
        String filePath = null;
        try {
            // A ClientException is printed and swallowed, leaving filePath null as the result.
            filePath = mOSS.presignConstrainedObjectURL(sourceBucket, sourceName, transferTime);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /********************************上传单个文件end********************************/
}
