/*
 * A Logger adapter that passes only ERROR-level entries to a FormatStrategy and drops those tagged
 * by the listed services and their results. isLoggable does the filtering, and log hands accepted
 * entries to the strategy. By default the strategy is a WebFormatStrategy built from its builder
 * with no options set.
 */
package com.ellalin.desktop.common.logadapter;

import android.util.Log;

import com.ellalin.logger.FormatStrategy;
import com.ellalin.logger.LogAdapter;

public class WebLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public WebLogAdapter() {
        formatStrategy = WebFormatStrategy.newBuilder().build();
    }

    public WebLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        if (priority == Log.ERROR) {
            // Untagged errors are accepted.
            if (tag == null) {
                return true;
            } else {
                // Service tags are never submitted through this adapter
                switch (tag) {
                    case "WebService":
                    case "LogService":
                    case "OssService":
                    case "TaskService":
                    case "BankService":
                    case "OpenService":
                    case "WebService.Result":
                    case "LogService.Result":
                    case "OssService.Result":
                    case "TaskService.Result":
                    case "BankService.Result":
                    case "OpenService.Result": {
                        return false;
                    }
                    default: {
                        return true;
                    }
                }
            }
        }
        // Every priority other than ERROR is rejected, whatever the tag.
        return false;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // Passes the entry through unchanged; filtering happens only in isLoggable.
        formatStrategy.log(priority, tag, message);
    }
}
