package com.ellalin.desktop.common.logadapter;

import android.os.HandlerThread;

import com.ellalin.desktop.DesktopApplication;
import com.ellalin.logger.FormatStrategy;
import com.ellalin.logger.LogStrategy;
import com.ellalin.utils.android.AppUtils;

/**
 * Hands each record, unformatted, to a WebLogStrategy whose handler submits it to the log service
 * on a background thread of its own.
 */
public class WebFormatStrategy implements FormatStrategy {

    private final LogStrategy logStrategy;

    private WebFormatStrategy(Builder builder) {
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        logStrategy.log(priority, tag, message);
    }

    public static class Builder {
        private LogStrategy logStrategy;

        private Builder() {
        }

        /**
         * Starts the submitting thread and tags every record with the app's version name.
         */
        public WebFormatStrategy build() {
            if (logStrategy == null) {
                HandlerThread thread = new HandlerThread("WebLogger");
                thread.start();
                String versionName = AppUtils.getAppVersionName(DesktopApplication.getInstance());
                logStrategy = new WebLogStrategy(new WebLogStrategy.WriteHandler(thread.getLooper(), versionName));
            }
            return new WebFormatStrategy(this);
        }
    }
}
