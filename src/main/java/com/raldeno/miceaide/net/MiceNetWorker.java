package com.raldeno.miceaide.net;

import android.content.Context;
import android.text.TextUtils;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.bean.Version;
import com.raldeno.miceaide.common.UserSingleton;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds one request per public method and hands it to executeTask. Each call makes its own
 * parameter map, so queued tasks never share or change each other's parameters. Session values are
 * read when the call is made: the user code from SharedPreferences under "ucode", and the token
 * from UserSingleton. A value changed later does not affect a task that was already built.
 */
public class MiceNetWorker extends RaldenoNetWorker {

	private Context mContext;

	public MiceNetWorker(Context context) {
		super(context);
		mContext = context;
	}


	public void selectVersion(String id, String token) {

		MiceHttpInformation info = MiceHttpInformation.SELECT_VERSION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", token);
		// The response is bound to Version.
		MiceNetTask<Version> task = new MiceNetTask<Version>(info, params, null, Version.class);
		executeTask(task);
	}

	public void getCityData(String id) {

		MiceHttpInformation info = MiceHttpInformation.GETDISTRICT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parentId", id);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	public void advanceFair(String page, String name) {
		MiceHttpInformation info = MiceHttpInformation.ADVANCEFAIR;
		HashMap<String, String> params1 = new HashMap<String, String>();

		// Falls back to "100001" when no "country" preference has been stored yet. The same
		// fallback is repeated in every method that sends countryId from preferences, so change
		// them together.
		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params1.put("countryId", country);
		params1.put("page", page);
		// The page size is fixed at 10. Callers step "page" against this size.
		params1.put("pageSize", "10");
		params1.put("name", name);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void search(String page, String name, String provinceId, String industryId, String cityId) {
		MiceHttpInformation info = MiceHttpInformation.SEARCH;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", page);
		params.put("pageSize", "10");
		// Empty or null filters are left out of the request entirely rather than sent as blank
		// values.
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		if (!TextUtils.isEmpty(provinceId)) {
			params.put("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(industryId)) {
			params.put("industryId", industryId);
		}
		if (!TextUtils.isEmpty(cityId)) {
			params.put("cityId", cityId);
		}
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listFair(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIR;
		HashMap<String, String> params1 = new HashMap<String, String>();

		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params1.put("countryId", country);
		params1.put("page", page);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listGlobalList(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTADUSER;
		HashMap<String, String> params1 = new HashMap<String, String>();

		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params1.put("countryId", country);
		params1.put("page", page);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listCountry() {
		MiceHttpInformation info = MiceHttpInformation.LISTCOUNTRY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void getServiceTime() {
		// getTime builds the same GETCURRENTTIME request with no parameters.
		MiceHttpInformation info = MiceHttpInformation.GETCURRENTTIME;
		HashMap<String, String> params1 = new HashMap<String, String>();
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void getGlobalInter() {

		MiceHttpInformation info1 = MiceHttpInformation.GLOBALINTER;
		HashMap<String, String> params1 = new HashMap<String, String>();

		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params1.put("countryId", country);
		// The page is always "0" here; no paging is offered to the caller.
		params1.put("page", "0");

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);

	}

	public void getBanner() {

		MiceHttpInformation info = MiceHttpInformation.SELECT_IMGS_TURNING;
		HashMap<String, String> params1 = new HashMap<String, String>();

		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country="100001";
		}
		params1.put("countryId", country);
		// The page is always "0", as in getGlobalInter.
		params1.put("page", "0");

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void resetPwd(String phone, String pwd, String yzm) {
		MiceHttpInformation info1 = MiceHttpInformation.RESETPWD;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("mobile", phone);
		params1.put("password", pwd);
		params1.put("code", yzm);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void getPwdCode(String phone) {
		MiceHttpInformation info1 = MiceHttpInformation.GETPWDCODE;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("mobile", phone);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void getCode(String phone) {
		MiceHttpInformation info1 = MiceHttpInformation.GETCODE;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("mobile", phone);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void regist(String phone, String pwd, String code) {
		MiceHttpInformation info1 = MiceHttpInformation.REGIST;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("mobile", phone);
		params1.put("code", code);
		params1.put("password", pwd);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void login(String phone, String pwd) {
		MiceHttpInformation info1 = MiceHttpInformation.LOGIN;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("mobile", phone);
		params1.put("password", pwd);

		// The response is bound to SysUser. Most other methods here pass null as the result class.
		MiceNetTask<SysUser> task1 = new MiceNetTask<SysUser>(info1, params1, null, SysUser.class);

		executeTask(task1);
	}

	public void getTime() {
		MiceHttpInformation info = MiceHttpInformation.GETCURRENTTIME;
		HashMap<String, String> params1 = new HashMap<String, String>();
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void saveAdvice(String text) {

		MiceHttpInformation info = MiceHttpInformation.SAVEADVICE;
		HashMap<String, String> params1 = new HashMap<String, String>();

		// The stored ucode is read at call time. If it has not been saved yet, the value put into
		// the map is whatever SharedPreferencesUtil returns for a missing key.
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("content", text);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void updateMyInfo(SysUser sys) {

		MiceHttpInformation info = MiceHttpInformation.UPDATEMYINFO;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		// Only non-empty fields are sent, so this call cannot clear a field to blank. Fields left
		// unset keep whatever the server already holds.
		if (!TextUtils.isEmpty(sys.getNickName())) {
			params1.put("nickName", sys.getNickName());
		}
		if (!TextUtils.isEmpty(sys.getRealName())) {
			params1.put("realName", sys.getRealName());
		}
		if (!TextUtils.isEmpty(sys.getQqNumber())) {
			params1.put("qqNumber", sys.getQqNumber());
		}
		if (!TextUtils.isEmpty(sys.getWechat())) {
			params1.put("wechat", sys.getWechat());
		}
		if (!TextUtils.isEmpty(sys.getCompanyName())) {
			params1.put("companyName", sys.getCompanyName());
		}
		if (!TextUtils.isEmpty(sys.getEmail())) {
			params1.put("email", sys.getEmail());
		}
		if (!TextUtils.isEmpty(sys.getRegion())) {
			params1.put("region", sys.getRegion());
		}
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void updateIcon(String url) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEAVATAR;
		HashMap<String, String> params1 = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		// The avatar file is sent under the form key "sss".
		files.put("sss", url);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);

		executeTask(task1);
	}

	public void resetpassword(String oldPwd, String newPwd) {
		MiceHttpInformation info1 = MiceHttpInformation.RESETPASSWORD;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("oldPwd", oldPwd);
		params1.put("newPwd", newPwd);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void publishNews(String title, String newsType, String region, String address, String phone,
			String content, String countryId, String provinceId, String cityId, ArrayList<String> imgs) {
		MiceHttpInformation info = MiceHttpInformation.PUBLISHNEWS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("title", title);
		params1.put("newsType", newsType);
		params1.put("region", region);
		params1.put("address", address);
		params1.put("phone", phone);
		params1.put("content", content);
		params1.put("countryId", countryId);
		params1.put("provinceId", provinceId);
		params1.put("cityId", cityId);
		// imgs must hold at least one entry, because get(0) throws on an empty list and the call
		// would fail before any task is queued. The first image is always sent as "fImg".
		files.put("fImg", imgs.get(0));
		// The rest are numbered from 1. For example, three images are sent as fImg, sImg1 and
		// sImg2. A single image sends only fImg.
		if (imgs.size() > 1) {
			for (int i = 1; i < imgs.size(); i++) {
				files.put("sImg" + i, imgs.get(i));
			}
		}
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);
		executeTask(task1);
	}

	public void getNewsDetail(String newsId) {
		MiceHttpInformation info1 = MiceHttpInformation.GETNEWSDETAIL;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("newsId", newsId);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);

	}

	public void listNews(String newsType, String page, String title, String city) {
		MiceHttpInformation info1 = MiceHttpInformation.LISTNEWS;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("newsType", newsType);
		params1.put("page", page);
		// title and cityId are sent as given, even when they are empty.
		params1.put("title", title);
		String countryCode = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (countryCode == null) {
			countryCode = "100001";
		}
		params1.put("countryId", countryCode);
		params1.put("cityId", city);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);

		executeTask(task1);
	}

	public void listmeal() {
		MiceHttpInformation info = MiceHttpInformation.LISTMEAL;
		HashMap<String, String> params1 = new HashMap<String, String>();

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listrecharge(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTRECHARGE;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("page", pageNo);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void applyExhibitor(String organizerId, String path1, String path2, String path3) {
		MiceHttpInformation info = MiceHttpInformation.APPLYEXHIBITOR;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("organizerId", organizerId);
		// A LinkedHashMap keeps the files in insertion order, sImg1 then sImg2 then sImg3. The
		// other upload methods use a plain HashMap, which keeps no order.
		HashMap<String, String> files = new LinkedHashMap<String, String>();
		files.put("sImg1", path1);
		files.put("sImg2", path2);
		files.put("sImg3", path3);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);
		executeTask(task1);
	}

	public void updateLogo(String path1) {
		MiceHttpInformation info = MiceHttpInformation.UPDATELOGO;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("sImg1", path1);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);
		executeTask(task1);
	}

	public void updateFacade(String path1) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEFACADE;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("sImg1", path1);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);
		executeTask(task1);
	}

	public void updateBaseInfo(String companyName, String regions, String desc, String url) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEBASEINFO;
		HashMap<String, String> params1 = new HashMap<String, String>();
		// tag is checked only for null, so an empty string is still sent. The other fields here
		// are skipped when empty.
		if (regions != null) {
			params1.put("tag", regions);
		}
		if (!TextUtils.isEmpty(desc)) {
			params1.put("descrip", desc);
		}
		if (!TextUtils.isEmpty(companyName)) {
			params1.put("companyName", companyName);
		}
		if (!TextUtils.isEmpty(url)) {
			params1.put("videoLink", url);
		}
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void publishGoods(String goodsId, String name, String classType, String desc, String type,
			String boutique, String logo, ArrayList<String> pics, ArrayList<String> models) {
		MiceHttpInformation info = MiceHttpInformation.PUBLISHGOODS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		// goodsId is sent only when it is non-empty. An empty id omits the field from the request.
		if (!TextUtils.isEmpty(goodsId)) {
			params1.put("goodsId", goodsId);
		}
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("name", name);
		params1.put("categoryName", classType);
		params1.put("content", desc);
		params1.put("status", type);
		params1.put("isTop", boutique);

		// Unlike publishNews, the numbering here starts at 0. Two pics and one model are sent as
		// sImg0, sImg1 and tImg0. pics and models must be non-null, but they may be empty.
		HashMap<String, String> files = new HashMap<String, String>();
		// The logo is optional. When it is null or empty, no "fImg1" entry is sent.
		if (!TextUtils.isEmpty(logo)) {
			files.put("fImg1", logo);
		}
		for (int i = 0; i < pics.size(); i++) {
			files.put("sImg" + i, pics.get(i));
		}
		for (int i = 0; i < models.size(); i++) {
			files.put("tImg" + i, models.get(i));
		}

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, files, null);
		executeTask(task1);
	}

	public void queryCategory() {
		MiceHttpInformation info = MiceHttpInformation.QUERYCATEGORY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		// The stored user code is sent as "exhibitorId" rather than "ucode".
		params1.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	/**
	 * This overload sends the stored user code as "exhibitorId". The two-argument overload sends
	 * it as "ucode" together with "categoryId".
	 */
	public void saveCategory(String name) {
		MiceHttpInformation info = MiceHttpInformation.SAVECATEGORY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("name", name);
		params1.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void saveCategory(String name, String type) {
		MiceHttpInformation info = MiceHttpInformation.SAVECATEGORY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("name", name);
		params1.put("categoryId", type);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void deleteCategory(String type) {
		MiceHttpInformation info = MiceHttpInformation.DELETECATEGORY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("categoryId", type);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		executeTask(task1);
	}

	public void listorganizer(String pageNo, String companyname) {
		MiceHttpInformation info = MiceHttpInformation.LISTORGANIZER;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("page", pageNo);

		params1.put("companyName", companyname);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void isApply() {
		MiceHttpInformation info = MiceHttpInformation.ISAPPLY;
		HashMap<String, String> params1 = new HashMap<String, String>();

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listGoods(String isshow, String pageNo, String name) {
		MiceHttpInformation info = MiceHttpInformation.LISTGOODS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("status", isshow);
		params1.put("name", name);
		params1.put("page", pageNo);
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listWorker(String pageNo) {

		MiceHttpInformation info = MiceHttpInformation.LISTWORKER;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("page", pageNo);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listDecoration(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTDECORATION;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params1.put("page", pageNo);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listProduct(String workerId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTPRODUCT;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("workerId", workerId);
		params1.put("page", page);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listCase(String workerId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTCASE;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("workerId", workerId);
		params1.put("page", page);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void caseDetail(String caseId) {
		MiceHttpInformation info = MiceHttpInformation.CASEDETAIL;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("workerId", caseId);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void productDetails(String productId) {
		MiceHttpInformation info = MiceHttpInformation.PRODUCTDETAILS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("productId", productId);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void updategoodstatus(String goodsId, String type) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEGOODSTATUS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		// The ids are sent under the plural key "goodsIds".
		params1.put("goodsIds", goodsId);
		params1.put("type", type);

		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void listAdBuy(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTADBUY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("page", page);
		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void addProductOrder(String productId) {
		MiceHttpInformation info = MiceHttpInformation.ADDPRODUCTORDER;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("productId", productId);
		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listAllFair(String page, String key, String cityId) {
		MiceHttpInformation info = MiceHttpInformation.LISTALLFAIR;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("page", page);
		params.put("name", key);
		params.put("cityId", cityId);

		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void getsysinfo() {
		MiceHttpInformation info = MiceHttpInformation.GETSYSINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void getadbuycount(String month, String fairId, String fee) {
		MiceHttpInformation info = MiceHttpInformation.GETADBUYCOUNT;
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("fAdvertTime", month);
		params.put("fairId", fairId);
		params.put("fee", fee);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void listEnterFair(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTENTERFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listPositionFair( String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTPOSITIONFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	public void extensionFair( String position) {
		MiceHttpInformation info = MiceHttpInformation.EXTENSIONFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("positionId", position);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	public void getFairDetail(String page) {
		MiceHttpInformation info = MiceHttpInformation.GETFAIRDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", page);

		// The page is always "0". Both the stored ucode and the session token are sent.
		params.put("page", "0");
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("token", UserSingleton.getInstance().getToken());

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listOverFair( String companyId, String fairname, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTOVERFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organizerId", companyId);

		// The name filter is sent only when it is non-empty.
		if (!TextUtils.isEmpty(fairname)) {
			params.put("name", fairname);
		}
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listFairExhibitor(String page,String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIREXHIBITOR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", page);
		params.put("page", pageNo);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void storeOrganizer(String id) {
		MiceHttpInformation info = MiceHttpInformation.STOREORGANIZER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organizerId", id);
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void storeFair(String id) {
		MiceHttpInformation info = MiceHttpInformation.STOREFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", id);
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listPosition(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTPOSITION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", page);
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void orderedPosition( String page, String position) {
		MiceHttpInformation info = MiceHttpInformation.ORDEREDPOSITION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", page);
		params.put("positionCode", position);
		params.put("exhibitorId", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void getExhibitorDetail(String page,String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.GETEXHIBITORDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", page);
		params.put("page", pageNo);

		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listExhibitorGoods(String exhibitorId, String isTop, String categoryId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTEXHIBITORGOODS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", exhibitorId);
		// isTop and categoryId are optional. Empty values are left out.
		if (!TextUtils.isEmpty(isTop)) {
			params.put("isTop", isTop);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			params.put("categoryId", categoryId);
		}
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void storeExhibitor(String page) {
		MiceHttpInformation info = MiceHttpInformation.STOREEXHIBITOR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", page);
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void getGoodsDetail(String page) {
		MiceHttpInformation info = MiceHttpInformation.EXHIBITORGETGOODSDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goodsId", page);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listCityAndIndustry() {
		MiceHttpInformation info = MiceHttpInformation.LISTCITYANDINDUSTRY;
		HashMap<String, String> params = new HashMap<String, String>();
		String country = (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * This overload sends countryId from its argument as given, with no preference fallback. It
	 * sends every field even when the field is empty.
	 */
	public void search(String regionId, String cityId, String type, String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.SEARCH;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("countryId", regionId);

		params.put("cityId", cityId);
		params.put("industryId", type);
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listExhibitorStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTEXHIBITORSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listOrganizerStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTORGANIZERSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listFairStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIRSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void cancelStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.CANCELSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * This overload uses NEWSLISTNEWS and sends only the type and the page, with no country or
	 * ucode.
	 */
	public void listNews( String key, String page) {
		MiceHttpInformation info = MiceHttpInformation.NEWSLISTNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsType", key);
		
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	public void getFairNews( String newsId) {
		MiceHttpInformation info = MiceHttpInformation.GETFAIRNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
		
	}

	public void getUserInfo( String page) {
		MiceHttpInformation info = MiceHttpInformation.GETUSERINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", page);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void getUnreadCount() {
		MiceHttpInformation info = MiceHttpInformation.GETUNREADCOUNT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void myMessage(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.MYMESSAGE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", pageNo);
		params.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void shareFairNews( String newsId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREFAIRNEWS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("newsId", newsId);

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void shareProductDetails( String productId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREPRODUCTDETAILS;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("productId", productId);
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void shareGoodsDetail( String goodId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREGOODSDETAIL;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("goodsId", goodId);
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void shareExhibitorDetail( String exhibitorId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREEXHIBITORDETAIL;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("exhibitorId", exhibitorId);
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void shareFairDetail( String fiarId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREFAIRDETAIL;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", fiarId);
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void checkTicket(String id) {
		MiceHttpInformation info = MiceHttpInformation.CHECKTICKET;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", id);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void getTicket(String id) {
		MiceHttpInformation info = MiceHttpInformation.GETTICKET;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", id);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);
		
		executeTask(task1);
	}

	public void listOrgAllFair( String organizerId, String fairname,String pageNo) {

		MiceHttpInformation info = MiceHttpInformation.LISTORGALLFAIR;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("organizerId", organizerId);
		// The name filter is sent only when it is non-empty, as in listOverFair.
		if (!TextUtils.isEmpty(fairname)) {
			params1.put("name", fairname);
		}
		params1.put("page", pageNo);
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task1 = new MiceNetTask<String>(info, params1, null, null);

		executeTask(task1);
	}

	public void getRechargeKey(String month, String charge) {
		MiceHttpInformation info1 = MiceHttpInformation.GETRECHARGEKEY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		// The month argument is sent under the key "days".
		params1.put("days", month);
		params1.put("fee", charge);
		// Payment requests send the session token from UserSingleton as well as the stored ucode.
		// The token is read at call time.
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		
		executeTask(task1);
	}

	public void productWxPay( String platform, String id, String productId, String fee) {
		MiceHttpInformation info1 = MiceHttpInformation.PRODUCTWXPAY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("orderId", platform);
		params1.put("orderSn", id);
		params1.put("productId", productId);
		params1.put("totalAmount", fee);

		// This call sends the token but no ucode.
		params1.put("token", UserSingleton.getInstance().getToken());
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		
		executeTask(task1);
	}

	public void ticketWxPay( String platform, String id) {
		MiceHttpInformation info1 = MiceHttpInformation.TICKETWXPAY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		
		params1.put("fairId", platform);
		params1.put("fee", id);
		
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		
		executeTask(task1);
	}

	public void adWxPay(String id, String amount, String fAdvertTime) {

		MiceHttpInformation info1 = MiceHttpInformation.ADWXPAY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", id);
		params1.put("fee", amount);
		params1.put("fAdvertTime", fAdvertTime);
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		executeTask(task1);
	}

	public void fetchAlipayOrder( String amount, String id) {

		MiceHttpInformation info1 = MiceHttpInformation.FETCHALIPAYORDER;
		HashMap<String, String> params1 = new HashMap<String, String>();

		// The amount argument is sent as "days" and the id argument as "fee".
		params1.put("days", amount);
		params1.put("fee", id);
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		executeTask(task1);
	}

	public void productPay( String orderType, String orderId, String productId, String fee) {

		MiceHttpInformation info1 = MiceHttpInformation.PRODUCTPAY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("orderId", orderType);
		params1.put("orderSn", orderId);
		params1.put("productId", productId);
		params1.put("totalAmount", fee);
		// This call sends the token but no ucode, as in productWxPay.
		params1.put("token", UserSingleton.getInstance().getToken());
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		executeTask(task1);
	}

	public void ticket( String orderType, String fee) {

		MiceHttpInformation info1 = MiceHttpInformation.TICKET;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", orderType);
		params1.put("fee", fee);
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		executeTask(task1);
	}

	public void adPay(String orderType, String fee, String fAdvertTime) {

		MiceHttpInformation info1 = MiceHttpInformation.ADPAY;
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("fairId", orderType);
		params1.put("fee", fee);
		params1.put("fAdvertTime", fAdvertTime);
		params1.put("token", UserSingleton.getInstance().getToken());
		params1.put("ucode", (String) SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task1 = new MiceNetTask<String>(info1, params1, null, null);
		executeTask(task1);
	}
}
