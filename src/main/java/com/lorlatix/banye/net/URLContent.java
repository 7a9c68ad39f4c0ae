/*
 * Central list of server endpoints: JSON API paths under URL_ROOT and H5 web pages under
 * H5_URL_ROOT, both built from one configurable server address. All values are computed once when
 * the class loads, so setting the system properties afterwards changes nothing.
 */
package com.lorlatix.banye.net;

public class URLContent {

	//外网接口
	public static final String H5_URL_ROOT = "http://" + System.getProperty("banye.server", "203.0.113.10:8080") + "/banye/pages/";
	/**
	 * Host and port are read from the banye.server system property with a built-in fallback, the
	 * same lookup H5_URL_ROOT uses, so pages and API always point at one server.
	 */
	public static final String URL_ROOT = "http://" + System.getProperty("banye.server", "203.0.113.10:8080") + "/banye/api/";
	// 注册接口
	public static final String URL_REGIST = URL_ROOT + "user/register";
	/**
	 * The SMS gateway reads its own property, banye.sms, and sits outside URL_ROOT, so it can
	 * point at a different host.
	 */
	public static final String URL_GETSMS ="http://" + System.getProperty("banye.sms", "203.0.113.20") + "/msg/HttpSendSM";
	/**
	 * Each API constant is URL_ROOT plus a path, so changing the server property moves every
	 * endpoint together.
	 */
	public static final String URL_LONGIN =URL_ROOT + "user/login";
	// 用户信息
	public static final String URL_MY_INFORMATIION = URL_ROOT + "user/myInformation";
	//广告商品列表
	public static final String URL_ADEVERT_LIST=URL_ROOT + "mallGoods/advertList";
	
	public static final String URL_FINDPASSWORD=URL_ROOT + "user/findPwd";
	
	/**
	 * Page addresses ending in a question mark expect the caller to append query parameters, such
	 * as key=value pairs joined with &.
	 */
	public static final String URL_MY_ORDER_LIST=H5_URL_ROOT+"orderList.html?";//我的订单页面地址
	
	public static final String URL_MYMESSAGE=H5_URL_ROOT+"myMessage.html?";//我的消息页面地址
	
	public static final String URL_COUPON=H5_URL_ROOT+"coupon.html?";//优惠券页面地址
	
	/**
	 * Ends in userId= so the caller appends only the id value.
	 */
	public static final String URL_PERSONAL_DATA=H5_URL_ROOT+"data.html?userId=";//个人资料 userId 必填
	public static final String URL_INTEGRAL_SHOP=H5_URL_ROOT+"goodsShop.html?";    //积分商城页面
	public static final String URL_PAY=H5_URL_ROOT+"pay.html?";//支付领取页面地址
	public static final String URL_MERBERSHIP_INFORMATION=H5_URL_ROOT+"notice.html?";//会员资讯页面地址
	public static final String URL_SUB_VEDIO_LIST=H5_URL_ROOT+"video.html?";//子视频列表页面
	public static final String URL_SUB_PHOTO_LIST=H5_URL_ROOT+"Photo.html?";//子相册列表页面
	public static final String URL_ACTIVITY=H5_URL_ROOT+"Activity.html?";//本地生活活动H5页面地址
	public static final String URL_GAME_UI=H5_URL_ROOT+"Game.html?";//本地生活娱乐H5页面地址
	public static final String URL_PACKAGE=H5_URL_ROOT+"Package.html?";//本地生活红包H5页面地址
	public static final String URL_GIFT=H5_URL_ROOT+"Gift.html?";//本地生活礼物H5页面地址
	public static final String URL_EQUIPMENT=H5_URL_ROOT+"Equipment.html?";//打扮装备H5页面地址
	public static final String URL_COLLECTION=H5_URL_ROOT+"Collection.html?";//我的收藏H5页面地址
	public static final String URL_CONCERN=H5_URL_ROOT+"Concern.html?";//我关注的人H5页面地址
	/**
	 * Same data.html page as URL_PERSONAL_DATA, but with no parameter named, so the caller writes
	 * the whole query string.
	 */
	public static final String URL_DATA=H5_URL_ROOT+"data.html?";//资料管理H5页面地址
	/**
	 * Ends in gender= and expects the caller to append the gender value.
	 */
	public static final String URL_GROOMSMAN_BRIDESMAID=H5_URL_ROOT+"Girl.html?gender=";//伴郎伴娘列表H5页面地址
	public static final String URL_TO_ENCOUNTER=H5_URL_ROOT+"Encounter.html?";//遇见俺H5页面地址
	/**
	 * The H5 constants hold only page paths with no user parameter, so any identity the page needs
	 * must be appended by the caller.
	 */
	public static final String URL_MERCHANT_LIST=H5_URL_ROOT+"Bar.html?";//商户列表H5页面地址
	public static final String URL_MERCHANT=H5_URL_ROOT+"BarD.html?";//商户详情H5页面地址
	public static final String URL_PERSON_CENTER=H5_URL_ROOT+"Person.html?";//个人中心H5页面地址
	public static final String URL_POPULARITY_LIST=H5_URL_ROOT+"Popularity.html?";//人气榜H5页面地址
	public static final String URL_SET=H5_URL_ROOT+"Set.html?";//设置H5页面地址

	//首页界面
	public static final String URL_HOMESLIDE_LIST =URL_ROOT + "system/homeSlideList";
	//首页附近商家
	public static final String URL_STORE_LIST =URL_ROOT + "store/list";
	//发红包
	public static final String URL_RED_PERPAR =URL_ROOT + "lottery/add";
	//附近的人
	public static final String URL_LOCATION =URL_ROOT + "user/list";
	//添加好友
	public static final String URL_REQUEST_ADD_FRIEND =URL_ROOT + "user/friendApply";
	//我的好友列表
	public static final String URL_GET_FRIEND_LIST =URL_ROOT + "user/friends";
	//删除好友
	public static final String URL_DELETE_FRIEND =URL_ROOT + "user/delFriend";
	//用户信息
	public static final String URL_GET_USER_INFO =URL_ROOT + "user/information";

	//好友申请列表
	public static final String URL_NEW_FRIEND =URL_ROOT + "user/newFriends";
	//好友申请同意/拒绝
	public static final String URL_NEW_FRIEND_ACCEPT =URL_ROOT + "user/friendAccept";


	// 修改密码接口
	public static final String URL_UPDATEPASSWORD = URL_ROOT + "user/updatePwd";

    // 首页广告
	public static final String URL_HOME_GOODS =URL_ROOT + "firstPage/advert";
	// 发表说说
	public static final String URL_SEND_SAYSAY =URL_ROOT + "user/addSimDynamic";
	// 获取说说
	public static final String URL_DYNAMIC_LIST =URL_ROOT + "user/dynamicList";

	// 获取我的相册列表
	public static final String URL_PHOTO_LIST =URL_ROOT + "user/photoList";

	// 获取视频列表
	public static final String URL_VEDIO_LIST =URL_ROOT + "user/vedioList";

	// 门店首页商品列表
	public static final String URL_STORE_HOMEGOODS_LIST =URL_ROOT + "store/homeGoodsList";

	// 发表视频
	public static final String URL_SEND_SAYSAY_VIDEO =URL_ROOT + "user/addVideoDynamic";
	//编辑个人信息
	public static final String URL_MODIFY_MYINFORMATION =URL_ROOT + "user/modifyMyInformation";
}
