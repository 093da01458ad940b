/*
 * Base for local data services, giving subclasses the current user's enterprise, user and base
 * IDs, each read from the shared GlobalVariables user at call time.
 */
package com.ellalin.desktop.dbservice;

import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.GlobalVariables;

/**
 * 本地获取数据服务
 */

public class LocalDataService extends DBService {

    protected final String getMyEntID() {
        return GlobalVariables.share().getMyUser().getEntID();
    }

    protected final String getMyUserID() {
        return GlobalVariables.share().getMyUser().getUserID();
    }

    protected final String getMyBaseID() {
        return GlobalVariables.share().getMyUser().getBaseID();
    }
}
