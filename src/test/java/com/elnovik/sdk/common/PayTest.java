/*
 * Covers the pay path from the order request to the SDK's pay call. One OrderServer serves the
 * whole class, and orderUrl must point at it before any SDKManager is built. Each test starts
 * MainActivity. One test follows a full pay through the log, one hands a closed order straight to
 * OrderTask, and one builds an SDKManager against a server that is no longer listening.
 */
package com.elnovik.sdk.common;

import static com.elnovik.sdk.common.BridgeTest.await;
import static com.elnovik.sdk.common.BridgeTest.last;
import static com.elnovik.sdk.common.BridgeTest.sdkLog;
import static com.elnovik.sdk.common.BridgeTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.impl.U8Order;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The test expects userId "u42$$zone1" to reach the SDK as u42, and the empty orderID to be
     * replaced by the id the server issues. extension "gift" is expected in Base64.
     */
    static final String PAY = "{\"productId\":\"gem100\",\"productName\":\"100 Gems\",\"productDesc\":\"Gems\","
            + "\"total\":600,\"price\":600,\"buyNum\":1,\"ratio\":10,\"coinNum\":100,\"userId\":\"u42$$zone1\","
            + "\"roleId\":\"p1\",\"roleName\":\"Ann\",\"roleLevel\":12,\"gameAlias\":\"elnovik\",\"serverId\":\"7\","
            + "\"serverName\":\"S7\",\"vip\":\"2\",\"platformId\":\"1\",\"partyName\":\"Guild\",\"orderID\":\"\","
            + "\"payNotifyUrl\":\"http://localhost/notify\",\"extension\":\"gift\",\"channelKey\":\"key\"}";
    private static OrderServer server;

    @BeforeClass
    public static void startOrderServer() throws Exception {
        server = new OrderServer();
        // Set once, before any test's activity builds an SDKManager.
        System.setProperty("orderUrl", server.url());
    }

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void payFetchesAnOrderThenPaysWithIt() throws Exception {
        SDKManager.getInstance().Init();
        SDKManager.getInstance().Pay(PAY);
        // The order request runs off the main thread, so this waits until the pay call has been
        // logged.
        await(() -> sdkLog().contains("pay {"));
        String log = sdkLog();
        // The digits after "Order:" must match the orderID in the pay params.
        Matcher order = Pattern.compile("Order:(\\d+)").matcher(log);
        assertTrue(log, order.find());
        // NO_WRAP leaves out the line break, so the expected text matches the logged field
        // exactly.
        String extension = Base64.encodeToString("gift".getBytes(), Base64.NO_WRAP);
        assertTrue(log, log.contains("pay {productId=gem100,"));
        assertTrue(log, log.contains("userId=u42, "));
        assertTrue(log, log.contains("extension=" + extension + ", payNotifyUrl=http://localhost/notify, orderID="
                + order.group(1) + "}"));
        assertTrue(log, log.contains("OnResult code: 11unpaid"));
    }

    @Test
    public void closedOrderSendsOnClose() {
        // Runs only the result step, without any network; state 13 is expected to become OnClose
        // with 13 as its parameter.
        SDKManager.getInstance().new OrderTask("", "").onPostExecute(new U8Order(13, null, null));
        assertEquals("SDKManager.OnClose(13)", last());
    }

    @Test
    public void noOrderSendsNothingToUnity() throws Exception {
        // A server that has been started and then stopped gives a URL that nothing listens on.
        OrderServer gone = new OrderServer();
        gone.stop();
        System.setProperty("orderUrl", gone.url());
        // This instance reads the dead URL when it is built.
        SDKManager sdk = new SDKManager();
        // Restored right away, so other tests and later SDKManagers still reach the live server.
        System.setProperty("orderUrl", server.url());
        sdk.Init();
        sdk.Pay(PAY);
        await(() -> sdkLog().contains("获取订单失败"));
        assertTrue(sdkLog().contains("获取订单失败"));
        // Only one Unity message, so a failed order sends nothing to Unity.
        assertEquals(1, unity().size());
    }
}
