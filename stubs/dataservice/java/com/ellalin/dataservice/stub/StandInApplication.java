package com.ellalin.dataservice.stub;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.SophixStubApplication;
import com.ellalin.logger.Logger;
import com.taobao.sophix.SophixEntry;

import java.io.IOException;

/**
 * Stand-in for the shop's data service, app side: the program's own application
 * (SophixStubApplication handing over to DesktopApplication) on a device whose settings point at
 * the stand-in. Before the program starts, the shared stand-in is started (a fresh store and OSS
 * each start) and its addresses are written to the app's settings (the OSS endpoint "end_point"
 * among them), the "remember" preferences that
 * ServiceParams reads when the program installs its service addresses. Use it as the Robolectric
 * application ({@code @Config(application = StandInApplication.class)} or robolectric.properties).
 */
public class StandInApplication extends SophixStubApplication {

    /** The settings keys ServiceParams reads its service addresses from, and the service each names. */
    private static final String[][] SETTINGS = {
            {"data_server", "data"}, {"debug_data_server", "data"}, {"pos_web_server", "pos"},
            {"bank_service", "bank"}, {"logs_service", "logs"}, {"oss_service", "oss"},
            {"open_service", "open"}, {"task_service", "task"}};

    @SophixEntry(DesktopApplication.class)
    static class RealApplicationStub {
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            DataServiceStub stub = DataServiceStub.shared();
            stub.getStore().reset(stub.getBaseUrl());
            stub.getOss().reset();
            // a new process starts with no log adapters; the program adds its own at its start
            Logger.clearLogAdapters();
            pointAppAt(base, stub);
        } catch (IOException e) {
            throw new IllegalStateException("data service stand-in did not start", e);
        }
        super.attachBaseContext(base);
    }

    /**
     * Writes the stand-in's addresses into the app's settings; the program picks them up when it
     * (re)starts.
     */
    public static void pointAppAt(Context context, DataServiceStub stub) {
        SharedPreferences.Editor settings = context.getSharedPreferences("remember", Context.MODE_PRIVATE).edit();
        for (String[] s : SETTINGS) {
            settings.putString(s[0], stub.getServiceUrl(s[1]));
        }
        String base = stub.getBaseUrl();
        settings.putString("print_web_server", base + "/yunbox")
                .putString("system_domain", base + "/cdn-system")
                .putString("customer_domain", base + "/cdn-customer")
                .putString("end_point", base + "/oss-endpoint")
                .commit();
    }
}
