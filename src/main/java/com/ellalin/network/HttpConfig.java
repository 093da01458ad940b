/*
 * Builds an OkHttp client from timeouts held in the nested Builder and installs it, together with
 * a retry count, into the OkGo singleton. Callers set values on Builder, call build(), then call
 * init with the Application.
 */
package com.ellalin.network;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpConfig {

    /**
     * Holds a reference to the Builder rather than a copy, so init reads whatever the builder
     * holds when init runs.
     */
    private final Builder mBuilder;

    private HttpConfig(Builder builder) {
        mBuilder = builder;
    }

    public void init(Application application) {
        // All three timeouts are read as milliseconds: connectTimeout(15000) gives 15 s. A field
        // whose setter was never called stays 0, which OkHttp treats as no timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(mBuilder.mConnectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(mBuilder.mReadTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mBuilder.mWriteTimeout, TimeUnit.MILLISECONDS)
                .build();

        // OkGo is a process-wide singleton, so a later init call replaces the client and retry
        // count used by every OkGo request.
        OkGo.getInstance().init(application)
                .setOkHttpClient(client)
                .setRetryCount(mBuilder.mRetryCount);
    }

    public static class Builder {
        private int mConnectTimeout;
        private int mReadTimeout;
        private int mWriteTimeout;
        private int mRetryCount;

        public Builder connectTimeout(int connectTimeout) {
            mConnectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            mReadTimeout = readTimeout;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            mWriteTimeout = writeTimeout;
            return this;
        }

        public Builder retryCount(int retryCount) {
            mRetryCount = retryCount;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
