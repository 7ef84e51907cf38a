/*
 * Stand-in for the U8 SDK's pay plugin (a billing service, not rebuilt here): it logs what it is
 * asked to pay, takes no money and always answers unpaid, as a failure through onResult.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

public class U8Pay {
    public static final int CODE_PAY_FAIL = 11;
    private static U8Pay instance;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        Log.d("U8SDK", "pay " + params);
        U8SDK.getInstance().getSDKListener().onResult(CODE_PAY_FAIL, "unpaid");
    }
}
