package com.ellalin.desktop.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.dao.EntAccountDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.HomePresenter;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;

import org.junit.Test;

import java.util.List;

/**
 * J02 and J08's first sync: the login screen's presenter against the data-service stand-in (seeded
 * users and enterprise from stubs/dataservice/resources). The screen is a recording view doing what
 * RLLoginActivity does with the users found.
 */
public class LoginStandInTest extends StandInTestCase {

    @Test
    public void seededUserLogsInAndHomeSyncStoresTheArchives() throws Exception {
        RLLoginPresenter presenter = new RLLoginPresenter(view(RLLoginContract.View.class));
        presenter.getLoginUser("13800000001", "123456");
        awaitTrue(() -> mCalls.containsKey("onLoginUser"));
        User user = ((List<User>) mCalls.get("onLoginUser")[0]).get(0);
        user.setPhone("13800000001");
        user.setPWD("123456");
        presenter.login(user);
        awaitTrue(() -> mCalls.containsKey("onLoginSuccess") || mCalls.containsKey("onLoginFailed"));

        assertNull(mCalls.get("onLoginFailed"));
        assertEquals("880100000001", GlobalVariables.share().getMyUser().getUserID());
        assertEquals("0", SysParams.getByEntID("880000000001").get("AppLanguage").getParmValue());
        assertEquals(2, new EntAccountDao().getByLinkUserID("880100000001").size());
        assertEquals(1, DataServiceStub.shared().getStore().table("Devices").size());

        // what the home screen starts on each resume (its sync needs no screen)
        new HomePresenter(null).startSync();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServiceMessage() throws Exception {
        new RLLoginPresenter(view(RLLoginContract.View.class)).getLoginUser("13800000001", "999999");
        awaitTrue(() -> mCalls.containsKey("onLoginFailed"));

        // the service's message, followed by the app's feedback code
        assertTrue(String.valueOf(mCalls.get("onLoginFailed")[1]).startsWith("账号或密码错误"));
        assertTrue(!mCalls.containsKey("onLoginUser"));
    }
}
