/*
 * Holds the bucket, endpoint, access key pair and an object key for OSS access; the class has only
 * getters, so these values are fixed once built. Instances come only from Builder, whose bucket,
 * endpoint and credential fields start with defaults and whose key stays null unless set.
 */
package com.ellalin.android.componentlib.common.oss;

public class OSSConfig {
    private String key;
    private String bucket;
    private String endPoint;
    private String accessKeyId;
    private String accessKeySecret;

    private OSSConfig(String key,
                      String bucket,
                      String endPoint,
                      String accessKeyId,
                      String accessKeySecret) {
        this.key = key;
        this.bucket = bucket;
        this.endPoint = endPoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getKey() {
        return key;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    /**
     * Each setter returns this for chaining, and build copies the current fields, so later setter
     * calls do not change an OSSConfig already built.
     */
    public static class Builder {
        private String key;
        private String bucket = "hbbcustomer";
        private String endPoint = "http://oss-cn-shenzhen.aliyuncs.com";
        private String accessKeyId = "YOUR_ACCESS_KEY_ID";
        private String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        public Builder() {

        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }


        public Builder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        private Builder accessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;

        }

        private Builder accessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        /**
         * Fields left unset pass their defaults, and key passes null when key() was never called.
         */
        public OSSConfig build() {
            return new OSSConfig(key, bucket, endPoint, accessKeyId, accessKeySecret);
        }

    }

}
