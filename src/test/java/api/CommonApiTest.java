/*
 * Checks the version endpoint through the CommonApi from ServiceManager. A client on 6.3.0 gets
 * code 0000, while one on 6.4.0 gets code 2702 with the message that no newer app version exists.
 */
package api;

import static org.junit.Assert.assertEquals;

import app.response.item.MemberResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import service.ServiceManager;
import testsupport.AppRunner;
import testsupport.Servers;

@RunWith(AppRunner.class)
public class CommonApiTest {

    @Before
    public void fresh() {
        Servers.fresh();
    }

    @Test
    public void theVersionCheckAnswersWhetherANewerVersionIsOut() {
        CommonApi api = ServiceManager.getInstance().getCommonApi();

        // blockingFirst blocks until the first result is emitted, so no separate wait is needed.
        MemberResult older = api.checkVersion("android", "6.3.0").blockingFirst();
        MemberResult latest = api.checkVersion("android", "6.4.0").blockingFirst();

        assertEquals("0000", older.getCode());
        assertEquals("2702", latest.getCode());
        assertEquals("没有最新的app版本", latest.getMsg());
    }
}
