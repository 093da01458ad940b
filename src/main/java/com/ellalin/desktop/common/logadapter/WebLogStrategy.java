/*
 * Moves log submission off the caller's thread. log posts each message to a Handler, and
 * WriteHandler, running on whatever Looper it was given, uploads the text through
 * SettingDataService.requestLogSubmit. The tag is dropped, and the priority travels only as the
 * message's what field, which handleMessage ignores.
 */
package com.ellalin.desktop.common.logadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.module.setting.apiservice.SettingDataService;
import com.ellalin.logger.LogStrategy;
import com.ellalin.logger.Logger;

public class WebLogStrategy implements LogStrategy {
    private final Handler handler;
    private static final String TAG = "WebLogStrategy";

    public WebLogStrategy(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int priority, String tag, String message) {
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class WriteHandler extends Handler {

        private final String versionName;

        WriteHandler(Looper looper, String versionName) {
            super(looper);
            this.versionName = versionName;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the String queued by log; anything else makes this cast throw
            // ClassCastException.
            String content = (String) msg.obj;
            String name = "版本名：" + versionName + "|错误内容：" + content;
            SettingDataService.requestLogSubmit(name, versionName, new OnResponseListener() {
                @Override
                public void success(String data) {
                    // The outcome is logged at info level, which WebLogAdapter rejects, so these
                    // messages are not submitted again.
                    Logger.t(TAG).i("提交日志成功");
                }

                @Override
                public void error(int code, String message) {
                    Logger.t(TAG).i("提交日志失败：" + message);
                }
            });

        }
    }
}
