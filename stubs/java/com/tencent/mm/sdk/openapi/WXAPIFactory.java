/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): no WeChat app
 * or WeChat pay here. The IWXAPI it makes remembers the registered app id and the last request,
 * says WeChat is not installed, and answers sendReq unpaid (false) unless a test called setPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static String sRegisteredAppId;
    private static BaseReq sLastReq;
    private static boolean sPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context is ignored here; the WeChat SDK uses it to reach the installed WeChat app.
        return new StandInWXAPI(appId);
    }

    /** The app id of the last registerApp call on any IWXAPI made here, or null. */
    public static synchronized String getRegisteredAppId() {
        return sRegisteredAppId;
    }

    /** The last request handed to sendReq on any IWXAPI made here, or null. */
    public static synchronized BaseReq getLastReq() {
        return sLastReq;
    }

    /** Test hook: what sendReq answers from now on (false = unpaid, the default). */
    public static synchronized void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static synchronized boolean isPaid() {
        return sPaid;
    }

    private static class StandInWXAPI implements IWXAPI {

        private String mAppId;

        StandInWXAPI(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            synchronized (WXAPIFactory.class) {
                sRegisteredAppId = appId;
            }
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                sLastReq = req;
                // In the WeChat SDK, true only means the request reached WeChat; the payment
                // result arrives later through onResp. Here the answer is the setPaid value.
                return sPaid;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }
    }
}
