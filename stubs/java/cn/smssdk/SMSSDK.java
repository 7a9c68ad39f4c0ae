/*
 * Stand-in for SMSSDK (cn.smssdk.SMSSDK): no SMS verification service here and no way to register
 * an EventHandler with it, so there is never a handler to remove.
 */
package cn.smssdk;

public class SMSSDK {

    public static void unregisterAllEventHandler() {
    }
}
