/*
 * A ListView with a refresh header at position 0 that moves through four states. The header starts
 * in the tap state. A touch-down records where the finger started, and each move compares the
 * distance pulled with the header's measured height to choose the pull or release state. Lifting
 * the finger in the release state, or tapping the header, switches to refreshing and calls the
 * listener. The list stays in the refreshing state, ignoring taps and pulls, until its owner calls
 * onRefreshComplete.
 */
package com.gallemex.framework.componente;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.tedxsantantoni.R;

/**
 * Lista con una cabecera para refrescar: se pulsa, o se tira de la lista hacia abajo desde arriba
 * más allá de la altura de la cabecera y se suelta. La cabecera ocupa la posición 0 de la lista.
 */
public class ListaConRefresco extends ListView {

	/**
	 * Header states: only REFRESHING blocks taps and pulls, and only resetHeader, from
	 * onRefreshComplete or an unfinished pull, returns to TAP_TO_REFRESH.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	protected LayoutInflater mInflater;

	private OnRefreshListener mOnRefreshListener;

	private RelativeLayout mRefreshView;
	private TextView mRefreshViewText;
	private ProgressBar mRefreshViewProgress;

	private int mRefreshState;
	private int mRefreshViewHeight;
	/**
	 * Y of the latest ACTION_DOWN; every pull distance is measured from it.
	 */
	private float mInicioDelTiron;

	// =========================================================================
	// Constructor
	// =========================================================================

	public ListaConRefresco(Context context) {
		super(context);
		init(context);
	}

	public ListaConRefresco(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListaConRefresco(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		mInflater = LayoutInflater.from(context);

		// Inflated against this list without attaching, so it gets layout params that measureView
		// can read; it is attached only by addHeaderView.
		mRefreshView = (RelativeLayout) mInflater.inflate(R.layout.pull_to_refresh_header, this, false);
		mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRefreshState != REFRESHING) {
					prepareForRefresh();
					onRefresh();
				}
			}
		});

		// Sets the tap label and hidden progress before the header is first shown.
		resetHeader();
		addHeaderView(mRefreshView);
		// The header has not been laid out yet, so it is measured by hand; its height is the
		// distance a pull must exceed to arm the refresh.
		measureView(mRefreshView);
		mRefreshViewHeight = mRefreshView.getMeasuredHeight();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Measures a view that has not been laid out yet, as wide as it wants and with its own height.
	 */
	protected void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so MATCH_PARENT or WRAP_CONTENT leaves
		// the width free and only a fixed width is imposed.
		int anchura = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		// A fixed height from the params is used exactly; otherwise UNSPECIFIED lets the header
		// report its natural height.
		int altura = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(anchura, altura);
	}

	private void resetHeader() {
		mRefreshState = TAP_TO_REFRESH;
		mRefreshViewText.setText(R.string.pull_to_refresh_tap_label);
		mRefreshViewProgress.setVisibility(View.GONE);
	}

	private void prepareForRefresh() {
		mRefreshState = REFRESHING;
		mRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
	}

	// =========================================================================
	// Events
	// =========================================================================

	/**
	 * Every touch passes here first, even one that starts on the header or a row.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInicioDelTiron = event.getY();
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Only a pull from the top of the list counts.
				if (mRefreshState != REFRESHING && getFirstVisiblePosition() == 0) {
					// Positive means the finger moved down. With a header 60 px high, a pull of 40
					// gives PULL_TO_REFRESH and one of 75 gives RELEASE_TO_REFRESH. Going back
					// above the start point keeps the last state, so a release after that still
					// refreshes.
					float tiron = event.getY() - mInicioDelTiron;
					if (tiron > mRefreshViewHeight) {
						mRefreshState = RELEASE_TO_REFRESH;
						mRefreshViewText.setText(R.string.pull_to_refresh_release_label);
					} else if (tiron > 0) {
						mRefreshState = PULL_TO_REFRESH;
						mRefreshViewText.setText(R.string.pull_to_refresh_pull_label);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only these two states react to the finger being lifted; in TAP_TO_REFRESH or
				// REFRESHING nothing changes.
				if (mRefreshState == RELEASE_TO_REFRESH) {
					prepareForRefresh();
					onRefresh();
				} else if (mRefreshState == PULL_TO_REFRESH) {
					resetHeader();
				}
				break;
		}
		// The event always reaches ListView as well, so scrolling and row clicks keep working
		// while the header state changes.
		return super.onTouchEvent(event);
	}

	/**
	 * Reached from both a tap and a release, always after prepareForRefresh. Without a listener
	 * the header still stays in REFRESHING.
	 */
	public void onRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * Must be called when the load ends, whether it worked or failed; it is the only way out of
	 * REFRESHING.
	 */
	public void onRefreshComplete() {
		resetHeader();
	}

	// =========================================================================
	// Interfaces
	// =========================================================================

	public interface OnRefreshListener {
		/**
		 * Runs on the UI thread from a click or touch handler.
		 */
		public void onRefresh();
	}
}
