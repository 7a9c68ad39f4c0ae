package cn.sharesdk.demo.onekeyshare;

/** OnekeyShare主题 */
public enum OnekeyShareTheme {
	/** 经典主题 */
	CLASSIC,
	/** 天蓝渐变主题 */
	SKYBLUE
}
