/*
 * Collects an endpoint, an access key pair and client settings in a builder, then creates an OSS
 * client from them. The setters can be called in any order, and each returns the builder for
 * chaining. The settings go straight into one ClientConfiguration, which createInstance passes to
 * the client together with a plain-text credential provider. Options that are never set keep the
 * SDK's defaults.
 */
package com.ellalin.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * Builds an OSS client for one endpoint from an access key pair.
 */
public class OSSConfiguration {

    public static class Builder {

        private static final int DEFAULT_CONNECTION_TIMEOUT = 15 * 1000;
        private static final int DEFAULT_MAX_CONCURRENT_REQUEST = 5;

        private final Context mContext;
        private final ClientConfiguration mConfiguration = new ClientConfiguration();
        private String mEndpoint;
        private String mAccessKeyId;
        private String mAccessKeySecret;

        public Builder(Context context) {
            // Only the application context is kept, so neither the builder nor the client holds on
            // to an activity.
            mContext = context.getApplicationContext();
        }

        public Builder setEndpoint(String endpoint) {
            mEndpoint = endpoint;
            return this;
        }

        public Builder setAccessKeyId(String accessKeyId) {
            mAccessKeyId = accessKeyId;
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            mAccessKeySecret = accessKeySecret;
            return this;
        }

        /**
         * Socket timeout in milliseconds.
         */
        public Builder setSocketTimeout(int socketTimeout) {
            mConfiguration.setSocketTimeout(socketTimeout);
            return this;
        }

        public Builder setMaxErrorRetry(int maxErrorRetry) {
            mConfiguration.setMaxErrorRetry(maxErrorRetry);
            return this;
        }

        /**
         * 15 s connection timeout and at most 5 requests at a time.
         */
        public Builder setDefaultOptions() {
            mConfiguration.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
            mConfiguration.setMaxConcurrentRequest(DEFAULT_MAX_CONCURRENT_REQUEST);
            return this;
        }

        /**
         * Nothing is checked here, so an unset endpoint or key reaches the OSSClient constructor
         * as null. Each call makes a new client, and all of them share the same configuration
         * object.
         */
        public OSS createInstance() {
            return new OSSClient(mContext, mEndpoint,
                    new OSSPlainTextAKSKCredentialProvider(mAccessKeyId, mAccessKeySecret), mConfiguration);
        }
    }
}
