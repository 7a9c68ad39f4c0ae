/*
 * Stand-in for ShareSDK's Yixin message (cn.sharesdk.yixin.utils.YXMessage): no Yixin app here,
 * so none ever arrives; it only carries a title and a description.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
    public String title;
    public String description;
}
