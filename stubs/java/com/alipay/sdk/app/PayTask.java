/*
 * Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask): no Alipay app or pay
 * service here. pay() remembers the order and answers in Alipay's result form with status 6001
 * (not paid, cancelled) unless a test called setResultStatus (e.g. "9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "6001";

    private static String sResultStatus = UNPAID;
    private static String sLastOrderInfo;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Answers "resultStatus={status};memo={text};result={...}"; result repeats the order only when paid (9000). */
    public String pay(String orderInfo, boolean showLoading) {
        // This answers at once and ignores showLoading and the activity; Alipay's own pay() shows
        // its payment screen and blocks the calling thread until the user finishes.
        String status;
        synchronized (PayTask.class) {
            sLastOrderInfo = orderInfo;
            status = sResultStatus;
        }
        String result = "9000".equals(status) && orderInfo != null ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
    }

    private static String memo(String status) {
        if ("9000".equals(status)) {
            return "支付成功";
        } else if ("8000".equals(status)) {
            return "正在处理中";
        } else if ("4000".equals(status)) {
            return "订单支付失败";
        } else if ("6001".equals(status)) {
            return "用户中途取消";
        } else if ("6002".equals(status)) {
            return "网络连接出错";
        }
        return "";
    }

    /** Test hook: the status pay() answers from now on; null goes back to unpaid (6001). */
    public static synchronized void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus != null ? resultStatus : UNPAID;
    }

    /** The order info of the last pay() call, or null. */
    public static synchronized String getLastOrderInfo() {
        return sLastOrderInfo;
    }
}
