/*
 * Lists the backend endpoints. Each constant holds a numeric id, a path, a Chinese description and
 * a flag that says whether the path is already a full root. getUrlPath builds the request address
 * from these. It adds every relative path onto the path of SYS_ROOT, and SYS_ROOT takes its value
 * from MiceConfig.SYS_ROOT, which is read once from the "mice.root" system property with a
 * built-in default. The ids are not unique: 23, 24 and 41 each appear twice. LISTNEWS and
 * NEWSLISTNEWS also share "/news/listNews". So neither the id nor the path alone picks out one
 * constant; only the constant itself does.
 */
package com.raldeno.miceaide.net;

import com.sdsanmi.framework.net.RaldenoHttpInfomation;

/**
* 网络请求任务信息类
*/
public enum MiceHttpInformation implements RaldenoHttpInfomation{
	
	/**---------------------------------------配置断----------------------------------- */
	SYS_ROOT(0, MiceConfig.SYS_ROOT, "后台服务接口根路径", true),
	

	/**---------------------------------------公共端----------------------------------- */
	/** 检测APP新版本 */
	SELECT_VERSION(1,"/version/checkVersion","检测APP新版本",false),
	/**---------------------------------------个人中心----------------------------------- */
	/** 登录 */
	LOGIN(12,"/client/login","登录",false),
	
	/** 注册 */
	REGIST(13,"/client/regist","注册",false),
	/** 获取验证码 */
	GETCODE(14,"/client/getCode","获取验证码",false),
	/** 获取验证码 */
	GETPWDCODE(15,"/client/getPwdCode","获取验证码",false),
	/**  验证码验证成功后，用户设置密码*/
	RESETPWD(16,"/client/resetPwd","验证码验证成功后，用户设置密码",false),
	/**  注册声明（webview）*/
	SELECT_REG_DECLARE(17,"/client/regDeclare","注册声明(webview)",false),
	/**  首页列表*/
	LISTFAIR(18,"/index/listFair","首页列表",false),
	/**  seach*/
	SEARCH(19,"/index/search","seach",false),
	/**  全球国际*/
	GLOBALINTER(20,"/index/globalInter","全球国际",false),
	/**  全球国际列表*/
	LISTADUSER(21,"/index/listAdUser","全球国际列表",false),
	/**  listcountry*/
	LISTCOUNTRY(22,"/index/listcountry","listcountry",false),
	/** 加载预售展会信息 */
	ADVANCEFAIR(24, "/fair/advanceFair", "加载预售展会信息", false),
	
	/** 获取服务器系统当前时间 */
	GETCURRENTTIME(23, "/comm/getCurrentTime", "获取服务器系统当前时间", false),
	/**  获取子地区*/
	GETDISTRICT(23, "/comm/getDistrict", "获取子地区", false),

	/** 技术支持静态页 */
	TECHNICALSUPPOR(24, "/my/technicalSuppor", "技术支持静态页", false),
	/** 意见反馈保存 */
	SAVEADVICE(25, "/my/saveAdvice", "意见反馈保存", false),
	/** 修改用户基本资料 */
	UPDATEMYINFO(26, "/my/updateMyInfo", "修改用户基本资料", false),
	/** 修改密码 */
	RESETPASSWORD(27, "/my/resetPassword", "修改密码", false),
	/** 更改用户头像 */
	UPDATEAVATAR(28, "/my/updateAvatar", "更改用户头像", false),
	/** 发布分类信息 */
	PUBLISHNEWS(29, "/news/publishNews", "发布分类信息", false),
	/** 分类信息详情 */
	GETNEWSDETAIL(30, "/news/getNewsDetail", "分类信息详情", false),
	/** 查询分类信息 */
	LISTNEWS(31, "/news/listNews", "查询分类信息", false),
	/** 查询充值套餐列表 */
	LISTMEAL(32, "/my/listMeal", "查询充值套餐列表", false),
	/** 查询充值记录信息 */
	LISTRECHARGE(33, "/my/listRecharge", "查询充值记录信息", false),
	/** 申请成为参展商接口 */
	APPLYEXHIBITOR(34, "/exhibitor/applyExhibitor", "申请成为参展商接口", false),
	/** 修改参展商logo接口 */
	UPDATELOGO(35, "/exhibitor/updateLogo", "修改参展商logo接口", false),
	/** 修改参展商门面图接口 */
	UPDATEFACADE(36, "/exhibitor/updateFacade", "修改参展商门面图接口", false),
	/** 修改参展商基本资料接口 */
	UPDATEBASEINFO(37, "/exhibitor/updateBaseInfo", "修改参展商基本资料接口", false),
	/** 发布商品接口 */
	PUBLISHGOODS(38, "/goods/publishGoods", "发布商品接口", false),
	/** 添加修改商品分类接口 */
	SAVECATEGORY(39, "/goods/saveCategory", "添加修改商品分类接口", false),
	/** 查询商品分类接口 */
	QUERYCATEGORY(40, "/goods/queryCategory", "查询商品分类接口", false),
	/** 删除商品分类接口 */
	DELETECATEGORY(41, "/goods/deleteCategory", "删除商品分类接口", false),
	/** 主办方列表接口 */
	LISTORGANIZER(41, "/exhibitor/listOrganizer", "主办方列表接口", false),
	/** 申请验证 */
	ISAPPLY(42, "/exhibitor/isApply", "申请验证", false),
	/** 查询商品列表 */
	LISTGOODS(43, "/goods/listGoods", "查询商品列表", false),
	/** 查询商品详情 */
	GETGOODSDETAIL(44, "/goods/getGoodsDetail", "查询商品详情", false),
	/** 查询装修商家列表 */
	LISTWORKER(45, "/exhibitor/listWorker", "查询装修商家列表", false),
	/** 装修记录列表 */
	LISTDECORATION(46, "/exhibitor/listDecoration", "装修记录列表", false),
	/** 套餐记录列表 */
	LISTPRODUCT(47, "/product/listProduct", "套餐记录列表", false),
	/** 案例记录列表 */
	LISTCASE(48, "/product/listCase", "案例记录列表", false),
	/** 案例详情 */
	CASEDETAIL(49, "/product/caseDetail", "案例详情", false),
	/** 查看套餐详情 */
	PRODUCTDETAILS(50, "/product/productDetails", "查看套餐详情", false),
	/** 商品上架/下架 */
	UPDATEGOODSTATUS(51, "/goods/updateGoodStatus", "商品上架/下架", false),
	/**广告购买记录  */
	LISTADBUY(52, "/exhibitor/listAdBuy", "广告购买记录", false),
	/** 生成套餐订单 */
	ADDPRODUCTORDER(53, "/product/addProductOrder", "生成套餐订单", false),
	/** 广告购买的展会列表*/
	LISTALLFAIR(54, "/fair/listAllFair", "广告购买时选择的展会列表", false),
	/**获取系统基本信息 */
	GETSYSINFO(55, "/comm/getSysInfo", "获取系统基本信息", false),	
	/** 查询参展商已定展会 */
	LISTENTERFAIR(56, "/exhibitor/listEnterFair", "查询参展商已定展会", false),
	/** 查询参展商确定参加的展会 */
	LISTPOSITIONFAIR(57, "/exhibitor/listPositionFair", "查询参展商确定参加的展会", false),
	/** 展会续展 */
	EXTENSIONFAIR(58, "/fair/extensionFair", "展会续展", false),
	/** 验证剩余广告位数量 */
	GETADBUYCOUNT(59, "/exhibitor/getAdBuyCount", "验证剩余广告位数量", false),
	/** 展会详情页接口 */
	GETFAIRDETAIL(60, "/fair/getFairDetail", "展会详情页接口", false),
	/** 举办方的往期展会接口 */
	LISTOVERFAIR(61, "/fair/listOverFair", "举办方的往期展会接口", false),
	/** 展会的参展商列表接口  */
	LISTFAIREXHIBITOR(62, "/fair/listFairExhibitor", "展会的参展商列表接口", false),
	/** 收藏举办方接口  */
	STOREORGANIZER(63, "/fair/storeOrganizer", "收藏举办方接口", false),
	/** 收藏展会接口  */
	STOREFAIR(64, "/fair/storeFair", "收藏展会接口", false),
	/** 展会展位列表接口 */
	LISTPOSITION(65, "/fair/listPosition", "展会展位列表接口", false),
	/**  订展接口 */
	ORDEREDPOSITION(66, "/fair/orderedPosition", "在线订展接口", false),
	/**  参展商详情接口 */
	GETEXHIBITORDETAIL(67, "/exhibitor/getExhibitorDetail", "参展商详情接口", false),
	/**  参展商商品列表接口*/
	LISTEXHIBITORGOODS(68, "/exhibitor/listExhibitorGoods", "参展商商品列表接口", false),
	/**  收藏参展商接口*/
	STOREEXHIBITOR(69, "/exhibitor/storeExhibitor", "收藏参展商接口", false),
	/**  商品详情接口 */
	EXHIBITORGETGOODSDETAIL(70, "/exhibitor/getGoodsDetail", "商品详情接口", false),
	
	/**  分类列表数据接口*/
	LISTCITYANDINDUSTRY(71, "/index/listCityAndIndustry", "分类列表接口", false),

	/**   我的参展商收藏接口*/
	LISTEXHIBITORSTORE(73, "/my/listExhibitorStore", "我的参展商收藏接口", false),
	/**   我的举办方收藏接口*/
	LISTORGANIZERSTORE(74, "/my/listOrganizerStore", "我的举办方收藏接口", false),
	/**   我的展会收藏接口*/
	LISTFAIRSTORE(75, "/my/listFairStore", "我的展会收藏接口", false),
	/**  取消收藏  */
	CANCELSTORE(76, "/my/cancelStore", "取消收藏", false),
	
	/** 会展资讯列表接口*/
	NEWSLISTNEWS(77, "/news/listNews", "会展资讯列表接口", false),
	
	/**会展资讯详情接口  */
	GETFAIRNEWS(78, "/news/getFairNews", "会展资讯详情接口", false),
	
	/**    查询用户信息*/
	GETUSERINFO(79, "/client/getUserInfo", "查询用户信息", false),
	
	/**    帮助中心*/
	HELPER(80, "/client/helper", "帮助中心", false),
	
	/**    关于我们信息*/
	ABOUTUS(81, "/client/aboutus", "关于我们信息", false),
	
	/**    查询未读消息*/
	GETUNREADCOUNT(82, "/my/getUnreadCount", "查询未读消息", false),
	
	/**    消息列表*/
	MYMESSAGE(83, "/my/myMessage", "消息列表", false),
	
	/**   会展资讯详情分享   */
	SHAREFAIRNEWS(84, "/news/shareFairNews", "会展资讯详情分享", false),
	
	/**     套餐分享*/
	SHAREPRODUCTDETAILS(85, "/product/shareProductDetails", "套餐分享", false),

	/**     分享商品*/
	SHAREGOODSDETAIL(86, "/exhibitor/shareGoodsDetail", "分享商品", false),
	/**     分享参展商信息*/
	SHAREEXHIBITORDETAIL(87, "/exhibitor/shareExhibitorDetail", "分享参展商信息", false),
	/**     分享展会详情*/
	SHAREFAIRDETAIL(88, "/fair/shareFairDetail", "分享展会详情", false),
	
	/**     验证是否购买了门票*/
	CHECKTICKET(89, "/index/checkTicket", "验证是否购买了门票", false),
	
	/**      获取门票上的信息  */
	GETTICKET(90, "/index/getTicket", "获取门票上的信息", false),
	
	/**    举办方所有展会*/
	LISTORGALLFAIR(91, "/fair/listOrgAllFair", "举办方所有展会", false),
	
	/**   微信支付会员充值*/
	GETRECHARGEKEY(92, "/rechargeWxPay/getRechargeKey", "微信支付会员充值", false),
	
	/**   装修套餐微信支付*/
	PRODUCTWXPAY(93, "/productWxPay/getRechargeKey", "装修套餐微信支付", false),
	
	/**   门票购买微信支付*/
	TICKETWXPAY(94, "/ticketWxPay/getRechargeKey", "门票购买微信支付", false),
	
	/**   广告购买微信支付*/
	ADWXPAY(95, "/adWxPay/getRechargeKey", "广告购买微信支付", false),
	/**   会员充值支付宝支付*/
	FETCHALIPAYORDER(96, "/recharge/fetchAlipayOrder", "会员充值支付宝支付", false),
	
	/**   装修套餐购买支付宝支付*/
	PRODUCTPAY(97, "/productPay/fetchAlipayOrder", "装修套餐购买支付宝支付", false),
	/**   广告购买支付宝支付*/
	ADPAY(98, "/adPay/fetchAlipayOrder", "广告购买支付宝支付", false),	
	
	/**   门票购买支付宝支付*/
	TICKET(100, "/ticket/fetchAlipayOrder", "门票购买支付宝支付", false),	
	
	
	
	
	
	
	
	
	
		
	/** 首页轮播图 */
	SELECT_IMGS_TURNING(99,"/index/listAd","首页轮播图",false)
	;
	
	/** ID **/
	private int id;
	/** 访问URL路径**/
	private String urlPath;
	/** 描述**/
	private String description;
	/** 是否是根路径**/
	private boolean isRootPath;
	
	/**
	 * Enum constructors run once for each constant while the class is initialized, in declaration
	 * order, so SYS_ROOT is built first. No setter exists in this enum, so these four values stay
	 * fixed after initialization.
	 */
	private MiceHttpInformation(int id,String urlPath,String description,boolean isRootPath) {
		this.id=id;
		this.urlPath=urlPath;
		this.description=description;
		this.isRootPath=isRootPath;
	}
	
	/**
	 * The id is returned as declared. Because several constants share an id, code that maps tasks
	 * or responses by id alone can confuse two endpoints.
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * The path stored on SYS_ROOT is supplied by MiceConfig at class initialization. Changing
	 * "mice.root" after this enum is loaded has no effect here.
	 */
	@Override
	public String getUrlPath() {
		// A root entry returns its stored path unchanged. Any other entry gets the root's path
		// with its own path appended directly, with no separator added. For LOGIN, isRootPath is
		// false, so the result is the configured root followed by "/client/login". Every relative
		// path here starts with "/", and the default root has no trailing slash, which gives
		// exactly one separator; a "mice.root" value ending in "/" would give two. SYS_ROOT itself
		// is flagged as a root, so asking for its own URL does not repeat the prefix.
		return isRootPath?urlPath:SYS_ROOT.urlPath+urlPath;
	}

	/**
	 * The description is the Chinese label only, not part of the request. Two entries, GETCODE and
	 * GETPWDCODE, carry the same text, so it cannot identify an endpoint either.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * SYS_ROOT is the only constant declared with this flag set to true. For every other constant
	 * it is false, and getUrlPath treats their paths as relative.
	 */
	@Override
	public boolean isRootPath() {
		return isRootPath;
	}

}
