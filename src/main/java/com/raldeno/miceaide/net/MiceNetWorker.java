/*
 * Turns each app action into a request for one server endpoint: every public method fills a string
 * parameter map, and a file map for uploads, then wraps them with a MiceHttpInformation constant
 * in a MiceNetTask and hands it to the inherited executeTask. Several methods read shared state at
 * call time: the stored "country" preference, the stored "ucode" preference, and the token held by
 * UserSingleton. The request carries whatever those values are at that moment. Methods return
 * nothing, so any response handling sits outside this class. The file map stays null unless a
 * method uploads images, and the last task argument is a class only for the version and login
 * calls.
 */
package com.raldeno.miceaide.net;

import android.content.Context;
import android.text.TextUtils;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.bean.Version;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.common.UserSingleton;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Every request method here follows one pattern: pick the endpoint constant, fill a fresh HashMap
 * of form fields, build a MiceNetTask and pass it to executeTask. No fields are kept between
 * calls, so each call builds its parameters from scratch.
 */
public class MiceNetWorker extends RaldenoNetWorker {

	/**
	 * The context goes straight to the base worker. This class keeps no copy of it and reads
	 * preferences through MiceApplication.getInstance() instead.
	 */
	public MiceNetWorker(Context context) {
		super(context);
	}


	/**
	 * Sends the caller's id and token as given, with nothing read from preferences. Version.class
	 * is passed as the last task argument, unlike the plain-string requests that pass null.
	 */
	public void selectVersion(String id, String token) {

		MiceHttpInformation info = MiceHttpInformation.SELECT_VERSION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", token);
		MiceNetTask<Version> task = new MiceNetTask<Version>(info, params, null, Version.class);
		executeTask(task);
	}

	/**
	 * The given id is sent under the key "parentId". No country or user code is added to this
	 * request.
	 */
	public void getCityData(String id) {

		MiceHttpInformation info = MiceHttpInformation.GETDISTRICT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parentId", id);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Reads the stored country and falls back to "100001" when the preference yields null. An
	 * empty stored string is not null, so it would be sent as is. The name is added even when null
	 * or empty, unlike search, which leaves blank filters out.
	 */
	public void advanceFair(String page, String name) {
		MiceHttpInformation info = MiceHttpInformation.ADVANCEFAIR;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", page);
		// The page size comes from ProjectConstant rather than from the caller, so every page of
		// this list has the same size.
		params.put("pageSize", ProjectConstant.PAGE_SIZE);
		params.put("name", name);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the filters that are non-empty. For example, name "expo" with every id blank
	 * gives countryId, page, pageSize and name, and no provinceId, industryId or cityId keys. The
	 * other search overload sends all of its keys unconditionally.
	 */
	public void search(String page, String name, String provinceId, String industryId, String cityId) {
		MiceHttpInformation info = MiceHttpInformation.SEARCH;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", page);
		params.put("pageSize", ProjectConstant.PAGE_SIZE);
		// TextUtils.isEmpty is true for both null and "", so either value leaves the key out of
		// the map.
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

	/**
	 * Unlike advanceFair, no pageSize is added here, so the page length is whatever the endpoint
	 * uses by default.
	 */
	public void listFair(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIR;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", page);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Uses the LISTADUSER endpoint together with the same stored-country fallback as the fair
	 * lists.
	 */
	public void listGlobalList(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTADUSER;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", page);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends an empty parameter map. The endpoint constant alone selects the request.
	 */
	public void listCountry() {
		MiceHttpInformation info = MiceHttpInformation.LISTCOUNTRY;
		HashMap<String, String> params = new HashMap<String, String>();

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Builds the same request as getTime: GETCURRENTTIME with empty parameters.
	 */
	public void getServiceTime() {
		MiceHttpInformation info = MiceHttpInformation.GETCURRENTTIME;
		HashMap<String, String> params = new HashMap<String, String>();
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * The page is fixed at "0", so this always asks for the first page in the stored or fallback
	 * country.
	 */
	public void getGlobalInter() {

		MiceHttpInformation info = MiceHttpInformation.GLOBALINTER;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);
		params.put("page", "0");

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);

	}

	/**
	 * Sends the same fixed first page and country fallback as getGlobalInter, but to the
	 * SELECT_IMGS_TURNING endpoint.
	 */
	public void getBanner() {

		MiceHttpInformation info = MiceHttpInformation.SELECT_IMGS_TURNING;
		HashMap<String, String> params = new HashMap<String, String>();

		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country="100001";
		}
		params.put("countryId", country);
		params.put("page", "0");

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the phone under "mobile", together with the new password and the verification code.
	 * None of these values is checked here, so blank values are sent as is.
	 */
	public void resetPwd(String phone, String pwd, String code) {
		MiceHttpInformation info = MiceHttpInformation.RESETPWD;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mobile", phone);
		params.put("password", pwd);
		params.put("code", code);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the mobile number, to the GETPWDCODE endpoint. getCode sends the same single
	 * field to GETCODE.
	 */
	public void getPwdCode(String phone) {
		MiceHttpInformation info = MiceHttpInformation.GETPWDCODE;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mobile", phone);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void getCode(String phone) {
		MiceHttpInformation info = MiceHttpInformation.GETCODE;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mobile", phone);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the same three fields as resetPwd, under the same keys, but to the REGIST endpoint.
	 */
	public void regist(String phone, String pwd, String code) {
		MiceHttpInformation info = MiceHttpInformation.REGIST;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", pwd);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Passes SysUser.class as the last task argument, which pairs this login request with the
	 * SysUser type.
	 */
	public void login(String phone, String pwd) {
		MiceHttpInformation info = MiceHttpInformation.LOGIN;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mobile", phone);
		params.put("password", pwd);

		MiceNetTask<SysUser> task = new MiceNetTask<SysUser>(info, params, null, SysUser.class);

		executeTask(task);
	}

	/**
	 * Builds exactly the same task as getServiceTime.
	 */
	public void getTime() {
		MiceHttpInformation info = MiceHttpInformation.GETCURRENTTIME;
		HashMap<String, String> params = new HashMap<String, String>();
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * The user code is read from preferences when the call is made and is not checked. The
	 * feedback text is sent under "content".
	 */
	public void saveAdvice(String text) {

		MiceHttpInformation info = MiceHttpInformation.SAVEADVICE;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("content", text);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * sys must not be null, because its getters are called directly. Each profile field is added
	 * only when non-empty. For example, a user with only an email set produces a map with just
	 * ucode and email, so blank fields are left out of the request rather than sent as empty
	 * strings.
	 */
	public void updateMyInfo(SysUser sys) {

		MiceHttpInformation info = MiceHttpInformation.UPDATEMYINFO;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		if (!TextUtils.isEmpty(sys.getNickName())) {
			params.put("nickName", sys.getNickName());
		}
		if (!TextUtils.isEmpty(sys.getRealName())) {
			params.put("realName", sys.getRealName());
		}
		if (!TextUtils.isEmpty(sys.getQqNumber())) {
			params.put("qqNumber", sys.getQqNumber());
		}
		if (!TextUtils.isEmpty(sys.getWechat())) {
			params.put("wechat", sys.getWechat());
		}
		if (!TextUtils.isEmpty(sys.getCompanyName())) {
			params.put("companyName", sys.getCompanyName());
		}
		if (!TextUtils.isEmpty(sys.getEmail())) {
			params.put("email", sys.getEmail());
		}
		if (!TextUtils.isEmpty(sys.getRegion())) {
			params.put("region", sys.getRegion());
		}
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Uploads one file. The path goes into the file map under the key "sss", and the user code
	 * goes into the form fields.
	 */
	public void updateIcon(String path) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEAVATAR;
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		files.put("sss", path);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);

		executeTask(task);
	}

	/**
	 * Sends both the old and the new password along with the stored user code. The values are not
	 * compared or checked here.
	 */
	public void resetpassword(String oldPwd, String newPwd) {
		MiceHttpInformation info = MiceHttpInformation.RESETPASSWORD;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * imgs must hold at least one path. The first one is read with get(0), which throws
	 * IndexOutOfBoundsException on an empty list.
	 */
	public void publishNews(String title, String newsType, String region, String address, String phone,
			String content, String countryId, String provinceId, String cityId, ArrayList<String> imgs) {
		MiceHttpInformation info = MiceHttpInformation.PUBLISHNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("title", title);
		params.put("newsType", newsType);
		params.put("region", region);
		params.put("address", address);
		params.put("phone", phone);
		params.put("content", content);
		// The country, province and city ids come from the caller here, not from the stored
		// country preference.
		params.put("countryId", countryId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		// The first image goes under "fImg", and the rest are numbered from 1. For example, three
		// paths give fImg, sImg1 and sImg2. With one path, the loop is skipped and only fImg is
		// sent.
		files.put("fImg", imgs.get(0));
		if (imgs.size() > 1) {
			for (int i = 1; i < imgs.size(); i++) {
				files.put("sImg" + i, imgs.get(i));
			}
		}
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);
		executeTask(task);
	}

	/**
	 * Sends the news id together with the stored user code.
	 */
	public void getNewsDetail(String newsId) {
		MiceHttpInformation info = MiceHttpInformation.GETNEWSDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("newsId", newsId);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);

	}

	/**
	 * All values are put unconditionally, so a null title or city is stored as a null map value.
	 * Only countryId gets the "100001" fallback.
	 */
	public void listNews(String newsType, String page, String title, String city) {
		MiceHttpInformation info = MiceHttpInformation.LISTNEWS;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("newsType", newsType);
		params.put("page", page);
		params.put("title", title);
		String countryCode = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (countryCode == null) {
			countryCode = "100001";
		}
		params.put("countryId", countryCode);
		params.put("cityId", city);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends no parameters. The LISTMEAL endpoint constant is the whole request.
	 */
	public void listmeal() {
		MiceHttpInformation info = MiceHttpInformation.LISTMEAL;
		HashMap<String, String> params = new HashMap<String, String>();

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends a paged list request that is tied to the stored user code.
	 */
	public void listrecharge(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTRECHARGE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", pageNo);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * A LinkedHashMap keeps the files in insertion order, sImg1 then sImg2 then sImg3. A plain
	 * HashMap, as used by the other upload methods, gives no iteration order. All three paths are
	 * put even when null.
	 */
	public void applyExhibitor(String organizerId, String path1, String path2, String path3) {
		MiceHttpInformation info = MiceHttpInformation.APPLYEXHIBITOR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("organizerId", organizerId);
		HashMap<String, String> files = new LinkedHashMap<String, String>();
		files.put("sImg1", path1);
		files.put("sImg2", path2);
		files.put("sImg3", path3);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);
		executeTask(task);
	}

	/**
	 * Uploads a single path under "sImg1". updateFacade builds an identical map but targets
	 * UPDATEFACADE.
	 */
	public void updateLogo(String path1) {
		MiceHttpInformation info = MiceHttpInformation.UPDATELOGO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("sImg1", path1);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);
		executeTask(task);
	}

	public void updateFacade(String path1) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEFACADE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("sImg1", path1);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);
		executeTask(task);
	}

	/**
	 * regions is dropped only when null, so an empty string is still sent as "tag". The other
	 * three fields are dropped when null or empty. The description goes under "descrip" and the
	 * url under "videoLink".
	 */
	public void updateBaseInfo(String companyName, String regions, String desc, String url) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEBASEINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		if (regions != null) {
			params.put("tag", regions);
		}
		if (!TextUtils.isEmpty(desc)) {
			params.put("descrip", desc);
		}
		if (!TextUtils.isEmpty(companyName)) {
			params.put("companyName", companyName);
		}
		if (!TextUtils.isEmpty(url)) {
			params.put("videoLink", url);
		}
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * An empty goodsId leaves the key out of the map. The other text fields are always sent.
	 * classType goes under "categoryName", type under "status" and boutique under "isTop".
	 */
	public void publishGoods(String goodsId, String name, String classType, String desc, String type,
			String boutique, String logo, ArrayList<String> pics, ArrayList<String> models) {
		MiceHttpInformation info = MiceHttpInformation.PUBLISHGOODS;
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(goodsId)) {
			params.put("goodsId", goodsId);
		}
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("name", name);
		params.put("categoryName", classType);
		params.put("content", desc);
		params.put("status", type);
		params.put("isTop", boutique);

		// pics and models must be non-null, because their size is read directly. The logo is added
		// only when non-empty.
		HashMap<String, String> files = new HashMap<String, String>();
		if (!TextUtils.isEmpty(logo)) {
			files.put("fImg1", logo);
		}
		// Picture keys start at 0, unlike publishNews. For example, two pics and one model give
		// sImg0, sImg1 and tImg0, plus fImg1 when a logo is set.
		for (int i = 0; i < pics.size(); i++) {
			files.put("sImg" + i, pics.get(i));
		}
		for (int i = 0; i < models.size(); i++) {
			files.put("tImg" + i, models.get(i));
		}

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, files, null);
		executeTask(task);
	}

	/**
	 * The stored user code is sent under the key "exhibitorId" rather than "ucode".
	 */
	public void queryCategory() {
		MiceHttpInformation info = MiceHttpInformation.QUERYCATEGORY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * This overload sends the stored user code as "exhibitorId" and no categoryId.
	 */
	public void saveCategory(String name) {
		MiceHttpInformation info = MiceHttpInformation.SAVECATEGORY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("name", name);
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * This overload sends the stored code as "ucode", and the categoryId is sent even when null.
	 * It targets the same SAVECATEGORY endpoint as the one-argument overload.
	 */
	public void saveCategory(String name, String categoryId) {
		MiceHttpInformation info = MiceHttpInformation.SAVECATEGORY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("name", name);
		params.put("categoryId", categoryId);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Sends the category id with the stored user code. No confirmation or check happens before the
	 * request is queued.
	 */
	public void deleteCategory(String categoryId) {
		MiceHttpInformation info = MiceHttpInformation.DELETECATEGORY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("categoryId", categoryId);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * The company name is put even when null or empty, unlike listOverFair, which omits a blank
	 * name.
	 */
	public void listorganizer(String pageNo, String companyname) {
		MiceHttpInformation info = MiceHttpInformation.LISTORGANIZER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", pageNo);

		params.put("companyName", companyname);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the stored user code to the ISAPPLY endpoint.
	 */
	public void isApply() {
		MiceHttpInformation info = MiceHttpInformation.ISAPPLY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * The stored user code is sent as "exhibitorId". isshow goes under "status". The name is sent
	 * even when blank.
	 */
	public void listGoods(String isshow, String pageNo, String name) {
		MiceHttpInformation info = MiceHttpInformation.LISTGOODS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("status", isshow);
		params.put("name", name);
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends a paged worker list request tied to the stored user code.
	 */
	public void listWorker(String pageNo) {

		MiceHttpInformation info = MiceHttpInformation.LISTWORKER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", pageNo);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Like listGoods, the stored user code is sent as "exhibitorId".
	 */
	public void listDecoration(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTDECORATION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", pageNo);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the worker id and page along with the stored user code. listCase sends the same fields
	 * to LISTCASE.
	 */
	public void listProduct(String workerId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTPRODUCT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);
		params.put("page", page);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listCase(String workerId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTCASE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);
		params.put("page", page);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * The caseId parameter is sent under the key "workerId".
	 */
	public void caseDetail(String caseId) {
		MiceHttpInformation info = MiceHttpInformation.CASEDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("workerId", caseId);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the product id together with the stored user code.
	 */
	public void productDetails(String productId) {
		MiceHttpInformation info = MiceHttpInformation.PRODUCTDETAILS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * The single goodsId string is passed under the key "goodsIds" as is. No splitting or joining
	 * happens here.
	 */
	public void updategoodstatus(String goodsId, String type) {
		MiceHttpInformation info = MiceHttpInformation.UPDATEGOODSTATUS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goodsIds", goodsId);
		params.put("type", type);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends a page of ad purchases for the stored user code, which is sent as "exhibitorId".
	 */
	public void listAdBuy(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTADBUY;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("page", page);
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Creates an order request from the product id and the stored user code sent as "exhibitorId".
	 */
	public void addProductOrder(String productId) {
		MiceHttpInformation info = MiceHttpInformation.ADDPRODUCTORDER;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("productId", productId);
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * key is sent as "name" and cityId as "cityId", both even when null. No country is added here.
	 */
	public void listAllFair(String page, String key, String cityId) {
		MiceHttpInformation info = MiceHttpInformation.LISTALLFAIR;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("page", page);
		params.put("name", key);
		params.put("cityId", cityId);

		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends an empty parameter map to the GETSYSINFO endpoint.
	 */
	public void getsysinfo() {
		MiceHttpInformation info = MiceHttpInformation.GETSYSINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * The month argument is sent under "fAdvertTime", the same key the ad payment methods use for
	 * their advert time.
	 */
	public void getadbuycount(String month, String fairId, String fee) {
		MiceHttpInformation info = MiceHttpInformation.GETADBUYCOUNT;
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("fAdvertTime", month);
		params.put("fairId", fairId);
		params.put("fee", fee);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Sends a page of fairs for the stored user code, which is sent as "exhibitorId".
	 * listPositionFair builds the same map for LISTPOSITIONFAIR.
	 */
	public void listEnterFair(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTENTERFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listPositionFair( String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTPOSITIONFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", pageNo);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	/**
	 * The position argument is sent under "positionId".
	 */
	public void extensionFair( String position) {
		MiceHttpInformation info = MiceHttpInformation.EXTENSIONFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("positionId", position);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	/**
	 * The page is fixed at "0". Both the stored user code and the UserSingleton token are
	 * attached, so the request reflects the login state at call time.
	 */
	public void getFairDetail(String fairId) {
		MiceHttpInformation info = MiceHttpInformation.GETFAIRDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);

		params.put("page", "0");
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("token", UserSingleton.getInstance().getToken());

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * companyId is sent as "organizerId". A blank fair name is left out, while the page is always
	 * sent.
	 */
	public void listOverFair( String companyId, String fairname, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTOVERFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organizerId", companyId);

		if (!TextUtils.isEmpty(fairname)) {
			params.put("name", fairname);
		}
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the fair id and page. No user code is attached.
	 */
	public void listFairExhibitor(String fairId,String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIREXHIBITOR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		params.put("page", pageNo);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the organizer id with the stored user code. storeFair and storeExhibitor follow the
	 * same shape for fairs and exhibitors.
	 */
	public void storeOrganizer(String id) {
		MiceHttpInformation info = MiceHttpInformation.STOREORGANIZER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organizerId", id);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void storeFair(String id) {
		MiceHttpInformation info = MiceHttpInformation.STOREFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", id);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the fair id with the stored user code.
	 */
	public void listPosition(String fairId) {
		MiceHttpInformation info = MiceHttpInformation.LISTPOSITION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * The position is sent as "positionCode", and the stored user code as "exhibitorId".
	 */
	public void orderedPosition( String fairId, String position) {
		MiceHttpInformation info = MiceHttpInformation.ORDEREDPOSITION;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		params.put("positionCode", position);
		params.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Sends the exhibitor being viewed from the argument, and separately the stored user code of
	 * the viewer.
	 */
	public void getExhibitorDetail(String exhibitorId,String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.GETEXHIBITORDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", exhibitorId);
		params.put("page", pageNo);

		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * isTop and categoryId act as optional filters and are dropped when null or empty. The
	 * exhibitor id and page are always sent.
	 */
	public void listExhibitorGoods(String exhibitorId, String isTop, String categoryId, String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTEXHIBITORGOODS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", exhibitorId);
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

	public void storeExhibitor(String exhibitorId) {
		MiceHttpInformation info = MiceHttpInformation.STOREEXHIBITOR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", exhibitorId);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the goods id, to the EXHIBITORGETGOODSDETAIL endpoint.
	 */
	public void getGoodsDetail(String goodsId) {
		MiceHttpInformation info = MiceHttpInformation.EXHIBITORGETGOODSDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsId);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Uses the same stored-country lookup and "100001" fallback as the fair lists.
	 */
	public void listCityAndIndustry() {
		MiceHttpInformation info = MiceHttpInformation.LISTCITYANDINDUSTRY;
		HashMap<String, String> params = new HashMap<String, String>();
		String country = SharedPreferencesUtil.get(MiceApplication.getInstance(), "country");
		if (country == null) {
			country = "100001";
		}
		params.put("countryId", country);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * This overload takes the country id from the caller as regionId, with no preference fallback.
	 * It puts every key unconditionally, so null arguments stay in the map as null values. No
	 * pageSize is sent.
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

	/**
	 * Sends a page of stored exhibitors for the current user code. The organizer and fair variants
	 * below differ only in endpoint.
	 */
	public void listExhibitorStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTEXHIBITORSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listOrganizerStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTORGANIZERSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void listFairStore(String page) {
		MiceHttpInformation info = MiceHttpInformation.LISTFAIRSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends only the store id. The user code is not attached.
	 */
	public void cancelStore(String storeId) {
		MiceHttpInformation info = MiceHttpInformation.CANCELSTORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", storeId);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Targets NEWSLISTNEWS with only type and page. The four-argument listNews uses LISTNEWS and
	 * adds country, city, title and user code.
	 */
	public void listNews( String newsType, String page) {
		MiceHttpInformation info = MiceHttpInformation.NEWSLISTNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsType", newsType);
		
		params.put("page", page);
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
		
	}

	/**
	 * Sends only the news id to GETFAIRNEWS.
	 */
	public void getFairNews( String newsId) {
		MiceHttpInformation info = MiceHttpInformation.GETFAIRNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
		
	}

	/**
	 * The user code comes from the caller here, not from preferences, so any user's info can be
	 * requested.
	 */
	public void getUserInfo( String ucode) {
		MiceHttpInformation info = MiceHttpInformation.GETUSERINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", ucode);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Sends only the stored user code to the GETUNREADCOUNT endpoint.
	 */
	public void getUnreadCount() {
		MiceHttpInformation info = MiceHttpInformation.GETUNREADCOUNT;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Sends a page of messages for the stored user code.
	 */
	public void myMessage(String pageNo) {
		MiceHttpInformation info = MiceHttpInformation.MYMESSAGE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", pageNo);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Each share method sends one id to its own share endpoint, with no user code or token. The
	 * news id goes under "newsId".
	 */
	public void shareFairNews( String newsId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREFAIRNEWS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	public void shareProductDetails( String productId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREPRODUCTDETAILS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * The goodId argument is sent under "goodsId".
	 */
	public void shareGoodsDetail( String goodId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREGOODSDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void shareExhibitorDetail( String exhibitorId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREEXHIBITORDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exhibitorId", exhibitorId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void shareFairDetail( String fairId) {
		MiceHttpInformation info = MiceHttpInformation.SHAREFAIRDETAIL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * checkTicket and getTicket send the same fairId and ucode pair and differ only in endpoint.
	 */
	public void checkTicket(String id) {
		MiceHttpInformation info = MiceHttpInformation.CHECKTICKET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", id);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	public void getTicket(String id) {
		MiceHttpInformation info = MiceHttpInformation.GETTICKET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", id);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * A blank fair name is left out. Unlike listOverFair, this also attaches the stored user code.
	 */
	public void listOrgAllFair( String organizerId, String fairname,String pageNo) {

		MiceHttpInformation info = MiceHttpInformation.LISTORGALLFAIR;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organizerId", organizerId);
		if (!TextUtils.isEmpty(fairname)) {
			params.put("name", fairname);
		}
		params.put("page", pageNo);
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);

		executeTask(task);
	}

	/**
	 * Sends the same four fields as fetchAlipayOrder: days, fee, token and ucode. Only the
	 * endpoint differs.
	 */
	public void getRechargeKey(String days, String fee) {
		MiceHttpInformation info = MiceHttpInformation.GETRECHARGEKEY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("days", days);
		params.put("fee", fee);
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * fee is sent as "totalAmount". The parameters match productPay exactly, so only the endpoint
	 * tells the two apart. No user code is attached.
	 */
	public void productWxPay( String orderId, String orderSn, String productId, String fee) {
		MiceHttpInformation info = MiceHttpInformation.PRODUCTWXPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		params.put("productId", productId);
		params.put("totalAmount", fee);

		params.put("token", UserSingleton.getInstance().getToken());
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * Matches ticket field for field: fairId, fee, token and ucode.
	 */
	public void ticketWxPay( String fairId, String fee) {
		MiceHttpInformation info = MiceHttpInformation.TICKETWXPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("fairId", fairId);
		params.put("fee", fee);
		
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		
		executeTask(task);
	}

	/**
	 * The fair id goes under "fairId" and the amount under "fee". These are the same keys adPay
	 * uses, so the two differ only by endpoint.
	 */
	public void adWxPay(String id, String amount, String fAdvertTime) {

		MiceHttpInformation info = MiceHttpInformation.ADWXPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", id);
		params.put("fee", amount);
		params.put("fAdvertTime", fAdvertTime);
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Sends days and fee with the current token and stored user code. The amounts are passed
	 * through as strings without checks.
	 */
	public void fetchAlipayOrder( String days, String fee) {

		MiceHttpInformation info = MiceHttpInformation.FETCHALIPAYORDER;
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("days", days);
		params.put("fee", fee);
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Same fields as productWxPay, with fee sent as "totalAmount", but the request goes to the
	 * PRODUCTPAY endpoint.
	 */
	public void productPay( String orderId, String orderSn, String productId, String fee) {

		MiceHttpInformation info = MiceHttpInformation.PRODUCTPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		params.put("productId", productId);
		params.put("totalAmount", fee);
		params.put("token", UserSingleton.getInstance().getToken());
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Same fields as ticketWxPay, sent to the TICKET endpoint.
	 */
	public void ticket( String fairId, String fee) {

		MiceHttpInformation info = MiceHttpInformation.TICKET;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		params.put("fee", fee);
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
		
		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}

	/**
	 * Same fields as adWxPay, with the advert time under "fAdvertTime", sent to the ADPAY
	 * endpoint.
	 */
	public void adPay(String fairId, String fee, String fAdvertTime) {

		MiceHttpInformation info = MiceHttpInformation.ADPAY;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fairId", fairId);
		params.put("fee", fee);
		params.put("fAdvertTime", fAdvertTime);
		params.put("token", UserSingleton.getInstance().getToken());
		params.put("ucode", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));

		MiceNetTask<String> task = new MiceNetTask<String>(info, params, null, null);
		executeTask(task);
	}
}
