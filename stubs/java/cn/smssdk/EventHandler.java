/*
 * Stand-in for SMSSDK's event callback (cn.smssdk.EventHandler): no SMS verification service here
 * (the app's own SMS gateway sends the codes), so nothing calls these by itself.
 */
package cn.smssdk;

public class EventHandler {

    public void onRegister() {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
