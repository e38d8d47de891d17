/*
 * Shows the book home screen: a pull-to-refresh list whose header holds a looping banner pager
 * with indicator dots and a grid of tags. onActivityCreated wires views, adapters and listeners;
 * onLoadStart shows the loading view and asks the book repository to load data through
 * BookHomeLoadTask, and onLoadFinished hides the hint and reveals the list. Banner auto-scroll
 * runs on a Timer every 5000 ms between onResume and onPause, but only once the banner pager has
 * an adapter. The banner's scroller is replaced through reflection with a FixedSpeedScroller built
 * with the value 500.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.imbryk.viewPager.LoopViewPager;
import com.zalbevia.student.R;
import com.zalbevia.student.booklist.adapter.BookTagAdapter;
import com.zalbevia.student.booklist.adapter.BookTagAdapter2;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.FocusPicture;
import com.zalbevia.view.ScrollGridView;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookHomeFragment extends BaseFragment{

	View loadingView;
	View hintView;
	
	PullListView bookListView;
	BookTagAdapter bookListAdapter;
	
	ScrollGridView tagGridView;
	BookTagAdapter2 tagAdapter;
	
	LoopViewPager bannerPager;
	LinearLayout bannerSpotContainer;
	
	private View headerView;
	private Timer refreshTimer;

	private TimerTask refreshTask;

	BannerAdapter bannerAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		return inflater.inflate(R.layout.frag_bookhome, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hintView = getView().findViewById(R.id.frag_bookhome_hintview);
		loadingView=getView().findViewById(R.id.frag_loadingview);
		bookListView=(PullListView) getView().findViewById(R.id.pulllistview);
		PullListViewUtils.attach(getActivity(), bookListView);
		//关闭上拉加载更多功能
		bookListView.setMoreEnable(false);
		
		// The header comes from its own layout; the banner pager, dot container and tag grid are
		// found inside it, not in the fragment view.
		headerView=LayoutInflater.from(getActivity()).inflate(R.layout.header_bookhome, null);
		bannerPager=(LoopViewPager) headerView.findViewById(R.id.header_bookhome_viewpager);
		bannerSpotContainer=(LinearLayout) headerView.findViewById(R.id.header_bookhome_viewpager_spot_container);
		bannerPager.setOnPageChangeListener(new BookHomePageChangeListener(BookHomeFragment.this));
		setPagerScrollDuration(getActivity(), bannerPager, 500);
		
		bookListView.addHeaderView(headerView, null, false);
		bookListView.setRefreshListener(new BookHomeRefreshListener(BookHomeFragment.this));
		
		// Both adapters start with empty lists, and the list stays hidden until onLoadFinished
		// makes it visible.
		bookListAdapter = new BookTagAdapter(getActivity(), R.layout.item_booklist_landscape, new ArrayList<>());
		bookListView.setAdapter(bookListAdapter);
		bookListView.setVisibility(View.GONE);
		
		tagGridView=(ScrollGridView) headerView.findViewById(R.id.header_bookhome_tag_gridview);
		tagAdapter=new BookTagAdapter2(getActivity(), R.layout.item_bookhome_tag, new ArrayList<>());
		tagGridView.setAdapter(tagAdapter);
		tagGridView.setOnItemClickListener(new BookHomeItemClickListener(BookHomeFragment.this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll restarts on every resume and is stopped again in onPause.
		startAutoScroll();
	}
	
	@Override
	public void onLoadStart() {
		super.onLoadStart();
		// The loading view is shown before the request is made.
		showLoading(loadingView);
		loadData();
	}
	
	
	@Override
	public void onLoadFinished() {
		super.onLoadFinished();
		hideView(hintView);
		bookListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopAutoScroll();
	}
	
	final void loadData(){
		bookRepository.loadBookHome(new BookHomeLoadTask(BookHomeFragment.this));
	}
	
	/**
	 * 开启轮播
	 */
	final void startAutoScroll(){
		// With no adapter there is no banner to rotate, so nothing is scheduled until this is
		// called again after the adapter is set.
		if(bannerPager.getAdapter()!=null){
			stopAutoScroll();// 先停止，再开启
			// new Handler() binds to the calling thread's Looper, giving the task, which runs on
			// the Timer's own thread, a way to post work back to this thread.
			Handler handler = new Handler();
			refreshTimer = new Timer();
			refreshTask = new BookHomeAutoScrollTask(BookHomeFragment.this,handler);
			// The first run is immediate (delay 0), then it repeats every 5000 ms at a fixed rate.
			refreshTimer.scheduleAtFixedRate(refreshTask, 0, 5000);
		}
	}
	/**
	 * 暂停轮播
	 */
	private void stopAutoScroll(){
		// Both fields are nulled after cancelling, so a second call does nothing.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}
	
	final void showNoNetwork(){
		// The no-network hint carries a retry listener bound to this fragment.
		showHint(hintView, R.drawable.bg_nonenet, new NoNetworkRetryListener(BookHomeFragment.this));
	}
	
	//广告条适配器
	public final class BannerAdapter extends PagerAdapter{
		private List<FocusPicture> pictures;
		private Context context;
		public  BannerAdapter(Context context, List<FocusPicture> picturesList) {
			pictures = picturesList;
			this.context=context;
			//创建与Item数量相同的指示点
			bannerSpotContainer.removeAllViews();
			for (int i = 0; i < pictures.size(); i++) {
				View loopSpot = LayoutInflater.from(context).inflate(R.layout.item_loopimgae_spot, bannerSpotContainer,false);
				bannerSpotContainer.addView(loopSpot);
			}
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return pictures != null ? pictures.size() : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getPicture returns null for an out-of-range position and its fields are read without
			// a check, so position must stay below the list size.
			FocusPicture picture =getPicture(position);
			// The page view is added to the container by hand below and returned as the page key.
			ViewGroup loopImage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_loopimage, null);
			ImageView loopImageView=(ImageView)loopImage.findViewById(R.id.item_loopimage_image);
			loopImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().loadImage(picture.imgUrl, loopImageView);
			
			// Only pictures of type 2 get a click listener with their webUrl; the others are
			// display only.
			if (picture.type==2){
				loopImageView.setOnClickListener(new BannerClickListener(BannerAdapter.this,picture.webUrl));
			}
			
			container.addView(loopImage);
			return loopImage;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page key is the view itself, so it can be removed directly.
			container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Because instantiateItem returns the view, an identity comparison is enough.
			return view == object;
		}
		/**
		 *得到相应的广告
		 */
		public FocusPicture getPicture(int pos){
			return pictures!=null&&pictures.size()>pos?pictures.get(pos):null;
		}
	}
	
	/**
	 * 广告条的切换速度
	 */
	public void setPagerScrollDuration(Context context,ViewPager viewPager,int speed){
		// The reflection failures are swallowed, so if the field is missing the pager keeps its
		// default scroller.
		try {
			// mScroller is declared in ViewPager, so looking it up on ViewPager.class finds it
			// even though bannerPager is a LoopViewPager.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// set replaces the scroller on this one pager instance only.
			field.set(viewPager, new FixedSpeedScroller(BookHomeFragment.this, context, speed));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}
}
