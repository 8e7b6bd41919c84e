/*
 * Shows a global fairs screen with an image carousel, a grid of top countries and a paged list of
 * fairs, all filled from the server. getPics loads the first screen in one request, resets page to
 * 0 and replaces the countries, the carousel images and the list. getDataList appends later pages
 * to the same fairs list that the list adapter reads. Both requests are started from the
 * pull-to-refresh scroll view, and each one ends that view's refresh spinner when it finishes.
 * Picking a country stores its region id and posts COUNTRY on the EventBus, and any COUNTRY
 * message closes the screen.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.InterAdapter;
import com.raldeno.miceaide.adapter.inter_list_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.FairAd;
import com.raldeno.miceaide.bean.HomeImgs;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.view.AdvertHorizontalUtil;
import com.raldeno.miceaide.view.AllListView;
import com.raldeno.miceaide.view.SMScrollView;
import com.raldeno.miceaide.view.UnSlideGridView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_international)
public class InternationalActivity extends BaseActivity {
	@ViewInject(R.id.vp_home)
	private ViewPager vpHome;

	@ViewInject(R.id.ll_point)
	private LinearLayout llPoint;

	@ViewInject(R.id.rl_carousel)
	private RelativeLayout rlCarousel;

	@ViewInject(R.id.ll_list)
	private AllListView llList;

	@ViewInject(R.id.smScroll)
	private SMScrollView smScroll;

	@ViewInject(R.id.bar)
	private RelativeLayout bar;

	@ViewInject(R.id.gvClass)
	private UnSlideGridView gvClass;

	/**
	 * Carousel entries from the last successful getPics; the list is replaced, not appended to.
	 */
	private ArrayList<FairAd> imgsTurnnings = new ArrayList<FairAd>();
	/**
	 * Image URLs handed to the carousel: one per ad, or a single local drawable when the server
	 * sends no ads.
	 */
	private ArrayList<String> imageUrls;
	private ArrayList<HomeImgs> homeImgs;
	private AdvertHorizontalUtil adUtil;
	private inter_list_Adapter interListAdapter;
	/**
	 * Index of the last fairs page loaded. It is -1 until getPics first succeeds, is then 0, and
	 * goes up by one on each pull-up.
	 */
	private int page = -1;
	/**
	 * Read directly by interListAdapter, so it is only changed in place and never reassigned.
	 */
	private ArrayList<InternalAD> fairs = new ArrayList<InternalAD>();
	/**
	 * Read directly by interAdapter, so it is only changed in place with clear and addAll.
	 */
	private ArrayList<ClassCountry> CountryList = new ArrayList<ClassCountry>();
	private InterAdapter interAdapter;

	@Override
	protected void init() {
		// Registered here and unregistered in onDestroy, so COUNTRY messages reach refesh only
		// while the screen exists.
		EventBus.getDefault().register(this);
		initView();
		getPics();
		// The adapters wrap fairs and CountryList themselves, so a later clear or addAll followed
		// by notifyDataSetChanged is enough to update the views.
		interListAdapter = new inter_list_Adapter(mContext, fairs);
		llList.setAdapter(interListAdapter);
		interAdapter = new InterAdapter(mContext, CountryList);
		gvClass.setAdapter(interAdapter);
	}

	@Event(value = R.id.gvClass, type = AdapterView.OnItemClickListener.class)
	private void classItmeClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClassCountry c = (ClassCountry) parent.getItemAtPosition(position);
		// The entry named "更多" is the one setClass appends after the server's countries. It opens
		// the full country picker instead of choosing a country.
		if (c.getName().equals("更多")) {
			startActivity(new Intent(mContext, SelectCountryActivity.class));
		} else {
			// Stores the pick under "country", the same key IssueActivity sends when publishing,
			// then announces it and closes.
			SharedPreferencesUtil.save(mContext, "country", c.getRegionId());
			EventBus.getDefault().post(MessagerEnum.COUNTRY);
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refesh(MessagerEnum messager) {
		// Closes on any COUNTRY message, whoever posts it.
		if (messager == MessagerEnum.COUNTRY) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		getCommonTitle().setText("全球国际");

		ViewGroup.LayoutParams params = rlCarousel.getLayoutParams();
		int width = WindowSize.getWidth(mContext);
		params.width = width;
		// Keeps the carousel at 7:4. The integer division runs first, so a width of 1080 gives
		// 1080/7 = 154, and 154 * 4 = 616.
		params.height = width / 7 * 4;
		rlCarousel.setLayoutParams(params);

		// The title bar starts fully transparent. mutate keeps the alpha change on this view's
		// drawable instead of on state shared with other drawables.
		bar.getBackground().mutate().setAlpha(0);
		smScroll.setScrollListener(new PullToRefreshScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(PullToRefreshScrollView scrollView,
					int x, int y, int oldx, int oldy) {
				// Alpha stays 0 up to y = 100. Above that it is the offset capped at 500, then
				// halved: y = 101 gives 50, y = 300 gives 150, and any y past 500 gives 250.
				if (y > 100) {
					bar.getBackground()
							.mutate()
							.setAlpha((y > 500 ? 500 : y) / 2);
				} else {
					bar.getBackground().mutate().setAlpha(0);
				}
			}
		});

		// BOTH enables pull-down, which does the full reload, and pull-up, which loads the next
		// page.
		smScroll.setMode(PullToRefreshBase.Mode.BOTH);
		smScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getPics();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Before the first load succeeds, pull-up does the full reload instead. After that
				// it moves to the next page before fetching.
				if (page == -1) {
					getPics();
				} else {
					page += 1;
					getDataList();
				}
			}
		});
	}

	private void getDataList() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(
				mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker,
					RaldenoNetTask netTask, BaseBean baseBean) {
				// Here listItems sits at the top level of the info JSON, while getPics reads it
				// from inside pageMap.
				JSONObject jsonObject = JSONObject.parseObject((String) baseBean
						.getInfo());
				JSONArray listItems = jsonObject.getJSONArray("listItems");

				try {
					// Appends the page to the existing list; only getPics clears it.
					fairs.addAll(JsonUtil.fromList(listItems.toJSONString(), InternalAD.class));
					interListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
					BaseBean baseBean, int failedType) {
				// The failed page is asked for again on the next pull-up.
				if (page > 0) {
					page -= 1;
				}
				super.onFailed(netWorker, netTask, baseBean, failedType);
			}

			@Override
			public void onPostExecute(RaldenoNetWorker netWorker,
					RaldenoNetTask netTask) {
				super.onPostExecute(netWorker, netTask);
				// Ends the refresh spinner that started this request.
				smScroll.onRefreshComplete();
			}
		});
		// Sends the page index as a string.
		netWorker.listGlobalList("" + page);
	}

	private void getPics() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(
				mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker,
					RaldenoNetTask netTask, BaseBean baseBean) {
				// Set before any parsing, so page becomes 0 even if parsing below throws, and the
				// next pull-up asks for page 1.
				page = 0;
				JSONObject jsonObject = JSONObject.parseObject((String) baseBean
						.getInfo());
				JSONArray listItems = jsonObject.getJSONObject("pageMap")
						.getJSONArray("listItems");
				JSONArray adItems = jsonObject.getJSONArray("adList");
				JSONArray topCountries = jsonObject
						.getJSONArray("topCountries");
				// The steps run in order, so an exception after setClass leaves the new countries
				// shown while the ads and fairs stay as they were.
				try {
					ArrayList<ClassCountry> classCountries = JsonUtil
							.fromList(topCountries.toJSONString(),
									ClassCountry.class);
					setClass(classCountries);
					imgsTurnnings = JsonUtil.fromList(adItems.toJSONString(),
							FairAd.class);
					imageUrls = new ArrayList<String>();
					if (imgsTurnnings.size() > 0) {
						for (FairAd fairAd : imgsTurnnings) {
							imageUrls.add(fairAd.getImgUrl());
						}
						showPics();
					} else {
						// With no ads, a single local image keeps the carousel from being empty.
						imageUrls.add("drawable://" + R.mipmap.hezu);
						showPics();
					}

					// A full reload replaces the fairs instead of appending to them.
					fairs.clear();
					fairs.addAll(JsonUtil.fromList(listItems.toJSONString(),
							InternalAD.class));
					interListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute(RaldenoNetWorker netWorker,
					RaldenoNetTask netTask) {
				super.onPostExecute(netWorker, netTask);
				smScroll.onRefreshComplete();
			}
		});
		netWorker.getGlobalInter();
	}

	private void setClass(ArrayList<ClassCountry> classCountries) {
		CountryList.clear();
		CountryList.addAll(classCountries);
		// The "更多" entry is always appended last, so the grid holds the server's countries plus
		// one cell: 7 countries give 8 cells.
		CountryList.add(new ClassCountry("drawable://" + R.mipmap.icon_quanqiu, "更多"));
		interAdapter.notifyDataSetChanged();
	}

	private void showPics() {
		if (imageUrls == null || imageUrls.isEmpty()) {
			return;
		}

		// The carousel is built and started only once. Later reloads only swap its image list.
		if (adUtil == null) {
			adUtil = new AdvertHorizontalUtil(mContext, vpHome, llPoint,
					imageUrls, 3000, new AdvertHorizontalUtil.AdvertisCallBack() {

						@Override
						public void AdvertisClick(int position, Bitmap bit) {
						}

						@Override
						public void AdvertisChage(int position) {
						}
					});
			adUtil.startTrans();
		} else {
			adUtil.setList(imageUrls);
		}
	}
}
