/*
 * Drives the home screen: an auto-advancing image banner, a notice list and a paged message list
 * with pull-to-refresh and load-more, plus taps that route to other screens by view id. Each
 * network fetch runs on a plain background thread, which stores its result or posts it to the
 * handler; the handler updates adapters on the main thread and stops the refresh spinners. The
 * banner runs on a single-thread scheduled executor that advances currentItem every 3 seconds and
 * posts message 0. onStop shuts that executor down and onResume starts a new one. page is shared
 * by the refresh callbacks, the fetch thread and the handler.
 */
package com.ralvavo.szapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.Setting.MyAppealActivity;
import com.ralvavo.szapp.Activity.Setting.PersonalInforActivity;
import com.ralvavo.szapp.Activity.main.AppealOpenActivity;
import com.ralvavo.szapp.Activity.main.CallingActivity;
import com.ralvavo.szapp.Activity.main.CitizenInfoActivity;
import com.ralvavo.szapp.Activity.main.DataStatisticsActivity;
import com.ralvavo.szapp.Activity.main.EnterpriseInfoActivity;
import com.ralvavo.szapp.Activity.main.GovernmentOpenActivity;
import com.ralvavo.szapp.Activity.main.GovernmentWebActivity;
import com.ralvavo.szapp.Activity.main.QueryShowActivity;
import com.ralvavo.szapp.Activity.main.WriteLettersActivity;
import com.ralvavo.szapp.Bean.AdDomain;
import com.ralvavo.szapp.Bean.NoticeBean;
import com.ralvavo.szapp.Bean.SendMsgBean;
import com.ralvavo.szapp.adapter.MainListOneAdapter;
import com.ralvavo.szapp.adapter.MainListTwoAdapter;
import com.ralvavo.szapp.cui.MyDialog;
import com.ralvavo.szapp.cui.MyListView;
import com.ralvavo.szapp.imp.OnMyMultiClickListener;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Subfolder under the app's own cache directory, used by initImageLoader for the image
	 * loader's unlimited disk cache.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";	
	private ViewPager adViewPager; 	
	private List<AdDomain> adList; 
	private ImageLoader mImageLoader;
	private List<ImageView> imageViews;
	private List<View> dots;
	private View dot0, dot1 ,dot2;
	/**
	 * Index of the banner page shown. ScrollTask writes it on the executor thread, onPageSelected
	 * writes it on the main thread, and message 0 reads it.
	 */
	private int currentItem = 0;
	 private DisplayImageOptions options;
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> dotList;
	private GridView gridView;
	private MainListTwoAdapter adapter;
	private MyListView listView1, listView2;
	private ArrayList<NoticeBean> noticelist;
	private ArrayList<SendMsgBean> sendMsglist;
	/**
	 * 1-based page number read by getSendMsgData. Refresh resets it to 1, load-more increments it
	 * before fetching, and a load-more that is empty or offline steps it back.
	 */
	private int page = 1;
	private XRefreshView outView;
	private ImageButton part_top_text_left_btn;
	private ImageButton part_top_text_right_btn;
	private TextView part_top_text_title;
	private TextView part_top_text_right;
	/**
	 * Shared by onClick: each tap sets a new target class on this same Intent, so extras put by an
	 * earlier tap, such as KEY_CODE, stay on it. onItemClick replaces it with a fresh Intent.
	 */
	private Intent intent = new Intent();
	private String token;
	/**
	 * Created on the main thread, so messages are handled there. Every message first dismisses the
	 * loading dialog shown in onCreate. Then 0 moves the banner to currentItem, 1 binds the notice
	 * list, 2 appends a message page and 3 reports that no new data came.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog!=null) {
			    dialog.dismiss();
		    }
			switch (msg.what) {
			case 0:
				adViewPager.setCurrentItem(currentItem);
				break;
			case 1:
				// A new adapter is built each time, because the fetch thread replaced noticelist
				// with a new list.
				listView1.setAdapter(new MainListOneAdapter(MainActivity.this,noticelist));
				break;
			case 2:
				// Rows are appended here, on the main thread. The adapter is built once and holds the
				// sendMsglist reference, so later pages only need notifyDataSetChanged.
				sendMsglist.addAll((ArrayList<SendMsgBean>) msg.obj);
				if (adapter==null) {
					adapter = new MainListTwoAdapter(MainActivity.this,sendMsglist);
			        listView2.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				onLoad();
				break;
			case 3:
				showText("暂无新数据");
				// The empty page is asked for again by the next load-more.
				if (page>1) {
					page--;
				}
				onLoad();
				break;
			}

		}
	};
	
	/**
	 * Replaces noticelist with a new list on a background thread, then message 1 binds it.
	 * onResume calls this only while the list is empty.
	 */
	public void getNoticeData(){
		if(InterfaceUrls.isNetworkReady(this)){
		  new Thread(){
				public void run() {
					noticelist = ServiceCallHelper.getNotice(MainActivity.this);
					handler.sendEmptyMessage(1);
				};
		     }.start();
		}else{
			showText("请检查网络设置");
		}
	}
	
	/**
	 * Fetches the current page and hands it to the handler, which adds it to sendMsglist. An empty page
	 * sends message 3 and leaves the list and adapter untouched.
	 */
	public void getSendMsgData(){
		if(InterfaceUrls.isNetworkReady(this)){
		  new Thread(){
				public void run() {
					// page is read when the thread runs, so it holds the value the refresh or
					// load-more callback set just before.
					ArrayList<SendMsgBean> mlist = ServiceCallHelper.getSendMsg(MainActivity.this, page);
					// Relies on getSendMsg returning a list, possibly empty. Only a non-empty page
					// reaches the handler as message 2.
					if (mlist.size()!=0) {
						handler.obtainMessage(2, mlist).sendToTarget();
					}else{
						handler.sendEmptyMessage(3);
					}
				};
		     }.start();
		}else{
			showText("请检查网络设置");
			// No page was fetched: the spinners stop and a load-more keeps its page for the next try.
			if (page>1) {
				page--;
			}
			onLoad();
		}
	}
	
	/**
	 * Order matters here. initView creates the lists that onResume reads. The dialog shown here is
	 * dismissed by the first handler message. startAd creates the executor that onResume later
	 * tests with isShutdown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		dialog.show();
		initImageLoader();
		initAdData();
		startAd();
	}
	private void initView(){
		part_top_text_right_btn = (ImageButton) findViewById(R.id.part_top_text_right_btn);
		part_top_text_left_btn = (ImageButton) findViewById(R.id.part_top_text_left_btn);
		part_top_text_left_btn.setVisibility(View.INVISIBLE);
		part_top_text_right_btn.setVisibility(View.VISIBLE);
		part_top_text_right_btn.setImageResource(R.drawable.user);

		part_top_text_right = (TextView) findViewById(R.id.part_top_text_right);
		part_top_text_right.setVisibility(View.GONE);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("成都12345");
		listView1 = (MyListView) findViewById(R.id.listView1);
		listView2 = (MyListView) findViewById(R.id.listView2);
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
		outView = (XRefreshView) findViewById(R.id.custom_view);
		// Pull-up load-more is enabled, but nothing refreshes on its own; the first page comes
		// from onResume.
		outView.setPullLoadEnable(true);
		outView.setAutoRefresh(false);
		outView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
			@Override
			public void onRefresh() {
				// The list is cleared and the adapter notified before fetching, so the adapter,
				// which shares sendMsglist, never shows rows that were removed.
				page = 1;
				sendMsglist.clear();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				getSendMsgData();
			}
			@Override
			public void onLoadMore() {
				// Incremented first so the fetch asks for the next page. After pages 1 and 2 it
				// asks for 3; if page 3 is empty, message 3 puts page back to 2.
				page++;
				getSendMsgData();
			}});
		// Both lists exist from here on, so the size checks in onResume never see null.
		sendMsglist = new ArrayList<SendMsgBean>();
		noticelist = new ArrayList<NoticeBean>();
	}
	
	/**
	 * Stops both spinners, so one call ends either a refresh or a load-more.
	 */
	private void onLoad() {
        outView.stopRefresh();
        outView.stopLoadMore();
    }
	
	private void initImageLoader(){
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);
		// Configures the global ImageLoader singleton; mImageLoader then holds that same instance.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build());
		mImageLoader = ImageLoader.getInstance();
	}
	private void initAdData() {
		adList = getBannerAd();		
		imageViews = new ArrayList<ImageView>();
		// 点
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = this.findViewById(R.id.v_dot0);
		dot1 = this.findViewById(R.id.v_dot1);
		dot2 = this.findViewById(R.id.v_dot2);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		adViewPager = (ViewPager) this.findViewById(R.id.vp);
		System.out.println("我的屏幕"+ mScreenWidth);
		// Banner height keeps a 277:640 ratio to the screen width, with integer division: a 1080
		// px wide screen gives 1080*277/640 = 467 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth, mScreenWidth * 277/ 640);
		adViewPager.setLayoutParams(params);
		MyAdapter myAdapter = new MyAdapter();
		adViewPager.setAdapter(myAdapter);
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());	
		// Fills imageViews, which MyAdapter reads by position, and marks the dots that will be
		// used.
		addDynamicView();			
	}
	/**
	 * Builds one ImageView per banner item from local drawables and shows the matching dot, so
	 * adList, imageViews and dots share indexes. newsImages and dots each hold three entries, the
	 * same count getBannerAd returns.
	 */
	private void addDynamicView() {
		int[] newsImages = { R.drawable.news1,R.drawable.news2, R.drawable.news3 };
		for (int i = 0; i < adList.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(newsImages[i]);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(iv);
			View dot = dots.get(i);
			dot.setVisibility(View.VISIBLE);
			dotList.add(dot);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A shut-down executor cannot be reused, so after onStop a new one is created.
		if (scheduledExecutorService.isShutdown()) {
            startAd();
        }
		
		// Lists are fetched only while empty, so coming back to this screen does not reload data
		// already shown.
		if (noticelist.size()==0) {
	         getNoticeData();
        }
		
		if (sendMsglist.size()==0) {
			getSendMsgData();
		}
	}
	
	private void startAd() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First advance after 1 second, then every 3 seconds. The task runs off the main thread,
        // so it posts the page change to the handler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}
	
	// 滑动任务
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (adViewPager) {
				// Wraps around: with 3 images the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage(0).sendToTarget(); 
			}
		}
	}

	//-------------------------------------------------------------------	 
	// 当ViewPage页面被滑动时
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Last selected page, kept so its dot can be reset to the normal drawable before the new
		 * page's dot is highlighted.
		 */
		private int oldPosition = 0;
		public void onPageScrollStateChanged(int state){}
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {}

		// ---------------------------------------
		// 当前页面 具体逻辑实现
		public void onPageSelected(int position) {
			// Syncing currentItem lets the next auto-scroll continue from the page the user swiped
			// to.
			currentItem = position;
			AdDomain ad = adList.get(position);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
	
	private class MyAdapter extends PagerAdapter {
		public int getCount() {
			// imageViews must hold as many views as adList, because instantiateItem indexes both
			// by the same position.
			return adList.size();
		}
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt view for this position instead of creating one. destroyItem
			// detaches it, so it can be added again later.
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			final AdDomain ad = adList.get(position);		
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return iv;
		}
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}		 
		@Override public void restoreState(Parcelable state, ClassLoader loader) { }/* 功能暂未实现 */
		@Override public Parcelable saveState() { return null; }/* 功能暂未实现 */
		@Override public void startUpdate(View container) { }/* 功能暂未实现 */
		@Override public void finishUpdate(View container) { }/* 功能暂未实现 */
	} 	
	
	//-------------------------------------------------------------------
	public static List<AdDomain> getBannerAd() {
		// Three fixed banner items built locally, with no network call. Their setDraw values
		// follow the same order as the drawables addDynamicView shows.
		List<AdDomain> adList = new ArrayList<AdDomain>();
		AdDomain ad = new AdDomain();
		ad.setId("108078");
		ad.setDate("3月4日");
		ad.setTitle("我和令计划只是同姓");
		ad.setTopicFrom("用户甲");
		ad.setTopic("我想知道令狐安和令计划有什么关系？");
		ad.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=bb99d6add2c8a786be2a4c0f5708c9c7/d50735fae6cd7b8900d74cd40c2442a7d9330e29.jpg");
		ad.setAd(false);
		ad.setDraw(R.drawable.news1);
		adList.add(ad);
		
		AdDomain ad2 = new AdDomain();
		ad2.setId("108078");
		ad2.setDate("3月5日");
		ad2.setTitle("我和令计划只是同姓");
		ad2.setTopicFrom("用户乙");
		ad2.setDraw(R.drawable.news2);
		ad2.setTopic("“我想知道令狐安和令计划有什么关系？”");
		ad2.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=7cbcd7da78f40ad115e4c1e2672e1151/eaf81a4c510fd9f9a1edb58b262dd42a2934a45e.jpg");
		ad2.setAd(false);
		adList.add(ad2);
		
		AdDomain ad3 = new AdDomain();
		ad3.setId("108078");
		ad3.setDate("3月6日");
		ad3.setDraw(R.drawable.news3);
		ad3.setTitle("我和令计划只是同姓");
		ad3.setTopicFrom("用户丙");
		ad3.setTopic("“我想知道令狐安和令计划有什么关系？”");
		ad3.setImgUrl("http://e.hiphotos.baidu.com/image/w%3D310/sign=392ce7f779899e51788e3c1572a6d990/8718367adab44aed22a58aeeb11c8701a08bfbd4.jpg");
		ad3.setAd(false);
		adList.add(ad3);	
		
		return adList;
	}
	
	//*****************Onclick Part****************************
	@Override
	public void onClick(View v) {
		// Read on every tap. A null or empty token sends image_3, image_6, image_7 and the
		// top-right button to LoginActivity instead of their screens.
		token = (String) SharedPreferenceUtils.get(this,Contact.TOKEN, "");
		switch (v.getId()) {
		case R.id.image_1://写信
			intent.setClass(this, WriteLettersActivity.class);
			break;	
			
		case R.id.image_2://电话举报
			intent.setClass(this, CallingActivity.class);			
			break;	
			
		case R.id.image_3://投诉申诉
			if (token==null||token.equals("")) {
				intent.setClass(this, LoginActivity.class);		
			}else{
				intent.setClass(this, MyAppealActivity.class);
			}
			break;
			
		case R.id.image_4://政务公开
			intent.setClass(this, GovernmentOpenActivity.class);
			break;	

        case R.id.image_5://信件查询
        	intent.setClass(this, AppealOpenActivity.class);	
        	// Both this entry and image_8 open AppealOpenActivity. They differ only by the KEY_CODE
        	// value, 0 here and 1 there.
        	intent.putExtra(Contact.KEY_CODE, 0);	
			break;	
			
		case R.id.image_6://市民登记
	    	if (token==null||token.equals("")) {
			    intent.setClass(this, LoginActivity.class);		
		    }else{
		    	intent.setClass(this, CitizenInfoActivity.class);	
		    }
			break;	
			
		case R.id.image_7://企事业单位登记
			if (token==null||token.equals("")) {
				intent.setClass(this, LoginActivity.class);		
			}else{
				intent.setClass(this, EnterpriseInfoActivity.class);	
			}
			break;	
			
		case R.id.image_8:
			intent.setClass(this, AppealOpenActivity.class);	
        	intent.putExtra(Contact.KEY_CODE, 1);		
			break;	
			
		case R.id.part_top_text_right_btn://跳到个人信息
			if (token==null||token.equals("")) {
			    intent.setClass(this, LoginActivity.class);		
		    }else{
				intent.setClass(this, PersonalInforActivity.class);
			}
			break;	

		default:
			break;
		}
		// Runs for every id, the default case included, and opens whatever class the shared intent
		// last held.
		startActivity(intent);
	}
	
	/* 退出时 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys return false, so the system still handles them. Back asks for confirmation
		// on key-down and returns true, so the default back handling does not run.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			flag = false;
			break;
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				String title = "您确定要退出吗？";
				MyDialog mydialog = new MyDialog(this, title, "是",
						"否", new OnMyMultiClickListener() {
							@Override
							public void onMySureClick() {
								// Confirming ends the whole process after finishAll.
								finishAll();
								System.exit(0);
							}
							@Override
							public void onMyCancelClick() {

							}
						});
				mydialog.show();
				// The size is applied after show(): width is 80% and height 30% of the screen
				// width, so a 1080 px screen gives 864 by 324.
				WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
				lp.width = (int) (mScreenWidth * 0.8); // 宽度
				lp.height = (int) (mScreenWidth * 0.3); // 高度
				mydialog.getWindow().setAttributes(lp);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SendMsgBean sendBean;
		// Dispatches on which list was tapped; position indexes the list that backs that view's
		// adapter.
		switch (parent.getId()) {
		case R.id.listView1:
			NoticeBean bean = noticelist.get(position);
			intent = new Intent(this,DataStatisticsActivity.class);
		    intent.putExtra(Contact.KEY_ID, bean.getId());
	        startActivity(intent);
			break;
		case R.id.listView2:
			sendBean = sendMsglist.get(position);
			// pushType chooses the target: "1" opens a query view, "2" a web page, and "3" the
			// local detail screen. Any other value opens nothing.
			switch (sendBean.getPushType()) {
			case "1":
				intent = new Intent(this,QueryShowActivity.class);
                intent.putExtra(Contact.KEY_PKID, sendBean.getPushId());
                intent.putExtra(Contact.KEY_WFID, sendBean.getPushIdExtend());
                startActivity(intent);	
				break;
			case "2":
				intent = new Intent(this,GovernmentWebActivity.class);
                intent.putExtra(Contact.KEY_ID, sendBean.getPushId());
                intent.putExtra(Contact.KEY_TN, sendBean.getPushIdExtend());
                startActivity(intent);
				break;
			case "3":
				String content = sendBean.getContent();
				String title = sendBean.getTitle();
				String time = sendBean.getCreateTime();
				// Type 3 needs no further fetch: title, content and time travel as extras to the
				// detail screen.
				intent = new Intent(this,MainListDetailActivity.class);
	            intent.putExtra(Contact.KEY_CONTENT, content);
	            intent.putExtra(Contact.KEY_TITLE, title);
	            intent.putExtra(Contact.KEY_TIME, time);
	            startActivity(intent);
				break;
			}
			break;
		}	
	}
}
