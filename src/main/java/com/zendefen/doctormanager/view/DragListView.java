/*
 * Drives the header through DONE, PULL, RELEASE and REFRESHING by changing its top padding as the
 * finger moves, and keeps a loading flag for the footer; a running refresh and a running load each
 * block the other from starting. The list is its own scroll listener and forwards events to the
 * one a page sets.
 */
package com.zendefen.doctormanager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部（位置0）是下拉提示，在顶部下拉超过头部高度松手时调onRefresh；
 * 脚部mFootView由页面自己add/remove：它在列表里时，滑到底停下或点击它就调onLoadMore。
 * 页面拿到结果后调onRefreshComplete / onLoadMoreComplete 恢复状态。
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header states: DONE hides it, PULL and RELEASE follow the finger, REFRESHING shows it fully
	 * until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	/** 加载更多的脚布局 */
	public View mFootView;
	private TextView footTextView;
	private ProgressBar footProgressBar;
	private TextView headTextView;
	/**
	 * 50dp in pixels, truncated; both the header's height and the pull distance needed to arm a
	 * refresh.
	 */
	private int headHeight;

	private OnRefreshLoadingMoreListener listener;
	private OnScrollListener scrollListener;
	/**
	 * Mirrors whether mFootView is in the list; loadMore does nothing while it is false.
	 */
	private boolean footAdded = false;
	private boolean loadingMore = false;
	private int state = DONE;
	/**
	 * True while the current gesture started, or arrived, with the list at its top.
	 */
	private boolean tracking = false;
	private float startY;

	public DragListView(Context context) {
		super(context);
		init(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headHeight = (int) (50 * density);

		headTextView = new TextView(context);
		headTextView.setGravity(Gravity.CENTER);
		headTextView.setTextColor(Color.GRAY);
		LinearLayout headView = new LinearLayout(context);
		headView.addView(headTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));
		addHeaderView(headView, null, false);
		// DONE sets the header's top padding to minus its height, hiding it.
		setState(DONE);

		LinearLayout footView = new LinearLayout(context);
		footView.setGravity(Gravity.CENTER);
		footView.setMinimumHeight((int) (45 * density));
		footProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footProgressBar.setVisibility(View.GONE);
		footView.addView(footProgressBar);
		footTextView = new TextView(context);
		footTextView.setTextColor(Color.GRAY);
		footTextView.setPadding((int) (8 * density), 0, 0, 0);
		footView.addView(footTextView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		mFootView = footView;
		addFooterView(mFootView);
		onLoadMoreComplete(false);

		// super is needed because this class's own setOnScrollListener only stores the page's
		// listener.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		setState(DONE);
	}

	/**
	 * 加载更多结束，脚部回到可点击状态。是否还有下一页由页面移除mFootView表示，
	 * 参数各页面含义不一（多数总传false），这里不用它。
	 */
	public void onLoadMoreComplete(boolean isEnd) {
		loadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		footTextView.setText("点击加载更多");
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		if (v == mFootView) {
			// 同一个脚布局只加一次，且不当作列表项点击
			if (footAdded) {
				return;
			}
			footAdded = true;
			super.addFooterView(v, null, false);
		} else {
			super.addFooterView(v, data, isSelectable);
		}
	}

	@Override
	public boolean removeFooterView(View v) {
		boolean removed = super.removeFooterView(v);
		// The flag drops only if the footer was really removed, keeping it in step with the list.
		if (v == mFootView && removed) {
			footAdded = false;
		}
		return removed;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 自己监听滚动，页面的监听转发过去
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last position on screen, which is the footer while
		// it is attached.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void loadMore() {
		// Skips without a listener, without the footer, or while a load or refresh is running, so
		// a scroll stop and a tap cannot request the same page twice.
		if (listener == null || !footAdded || loadingMore || state == REFRESHING) {
			return;
		}
		loadingMore = true;
		footProgressBar.setVisibility(View.VISIBLE);
		footTextView.setText("正在加载…");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is off during a refresh or load, so those touches go straight to the list.
		if (listener != null && state != REFRESHING && !loadingMore) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture tracks a pull only from the top; if it starts lower, the start point
				// is reset once the list scrolls up to the top.
				tracking = atTop();
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && atTop()) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking) {
					// Half the finger travel: at density 2 the header is 100px, so 140px of travel
					// pulls 70, giving PULL with padding -30, and refresh arms at 200px.
					int pull = (int) ((ev.getY() - startY) / 2);
					if (pull > 0) {
						if (state == DONE) {
							// 开始下拉：取消列表自己的按下/长按
							MotionEvent cancel = MotionEvent.obtain(ev);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(cancel);
							cancel.recycle();
						}
						setState(pull >= headHeight ? RELEASE : PULL);
						setHeadPadding(pull - headHeight);
						// Consumed so the list does not scroll while the header is being pulled.
						return true;
					}
					// Moving back above the start point hides the header again.
					if (state != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				// Releasing in RELEASE starts the refresh; the header stays fully shown until
				// onRefreshComplete.
				if (state == RELEASE) {
					setState(REFRESHING);
					listener.onRefresh();
					return true;
				} else if (state == PULL) {
					setState(DONE);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// The first visible child, then the header, must start no higher than the list's top
		// padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setHeadPadding(int top) {
		// The padding goes on the LinearLayout added as the header, so the header slides while its
		// 50dp child keeps its size.
		View headView = (View) headTextView.getParent();
		headView.setPadding(0, top, 0, 0);
	}

	private void setState(int newState) {
		state = newState;
		// Only REFRESHING and DONE set padding here; for PULL and RELEASE onTouchEvent sets it
		// after this call.
		switch (newState) {
		case PULL:
			headTextView.setText("下拉刷新");
			break;
		case RELEASE:
			headTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headTextView.setText("正在刷新…");
			setHeadPadding(0);
			break;
		default:
			headTextView.setText("下拉刷新");
			setHeadPadding(-headHeight);
			break;
		}
	}
}
