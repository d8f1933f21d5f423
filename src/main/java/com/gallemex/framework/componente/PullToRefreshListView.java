/*
 * Adds a "load more" footer row to ListaConRefresco. init appends the footer in its tap state. A
 * click moves it to the loading state through prepareForLoadMore, which records the current
 * adapter count, and then notifies the listener. onLoadMoreComplete puts the footer back in the
 * tap state and scrolls to the last row that was there before the load. hideFooter shows a
 * no-more-elements label and stops the footer reacting to clicks.
 */
package com.gallemex.framework.componente;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.tedxsantantoni.R;

public class PullToRefreshListView extends ListaConRefresco {
    private static final String TAG = "PullToRefreshListView";

    /**
     * Footer states kept in mLoadMoreState; the values are only compared for equality.
     */
    private static final int TAP_TO_LOAD_MORE = 5;

    private static final int LOADING_MORE = 6;
    
    /**
     * Defaults to 1 so that onLoadMoreComplete without a prior prepareForLoadMore selects position
     * 0.
     */
    private int numeroDeElementosAntesDeActualizar = 1;

    private OnLoadMoreListener mOnLoadMoreListener;

    private RelativeLayout mLoadMoreView;
    private ProgressBar mLoadMoreViewProgress;
    private TextView mLoadMoreViewText;

    private int mLoadMoreState;

    // =========================================================================
    // Constructor
    // =========================================================================

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // attachToRoot is false because addFooterView adds the row to the list itself.
        mLoadMoreView = (RelativeLayout) mInflater.inflate(
                R.layout.pull_to_refresh_header, this, false);

        mLoadMoreViewText = (TextView) mLoadMoreView
                .findViewById(R.id.pull_to_refresh_text);
        mLoadMoreViewProgress = (ProgressBar) mLoadMoreView
                .findViewById(R.id.pull_to_refresh_progress);

        mLoadMoreViewText.setText(R.string.pull_to_load_more_tap_label);
        mLoadMoreView.setOnClickListener(new OnClickLoadMoreListener());

        // Starting in the tap state lets the first click through the guard in
        // OnClickLoadMoreListener.
        mLoadMoreState = TAP_TO_LOAD_MORE;
        addFooterView(mLoadMoreView);
        measureView(mLoadMoreView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Does nothing when already in the tap state; otherwise restores the tap label and hides the
     * spinner.
     */
    protected void resetFooter() {
        if (mLoadMoreState != TAP_TO_LOAD_MORE) {
            mLoadMoreState = TAP_TO_LOAD_MORE;
            mLoadMoreViewText.setText(R.string.pull_to_load_more_tap_label);
            mLoadMoreViewProgress.setVisibility(View.GONE);
        }
    }
    
    /**
     * The footer stays in the list. resetFooter later restores the label but not the click
     * listener.
     */
    public void hideFooter(){
    	mLoadMoreViewText.setText(R.string.pull_to_load_more_no_more_elements);
    	mLoadMoreView.setOnClickListener(null);
    }

    public void prepareForLoadMore() {
        mLoadMoreViewProgress.setVisibility(View.VISIBLE);
        mLoadMoreViewText.setText(R.string.pull_to_refresh_refreshing_label);
        // getAdapter returns the adapter that wraps the footer, so the count includes header and
        // footer rows; a count of 11 later gives setSelection(10).
        numeroDeElementosAntesDeActualizar = getAdapter().getCount();
        mLoadMoreState = LOADING_MORE;
    }

    // =========================================================================
    // Events
    // =========================================================================

    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");
        // The listener is optional; without one the footer stays in the loading state until
        // onLoadMoreComplete is called.
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        Log.d(TAG, "onLoadMoreComplete");
        resetFooter();
        // Repositioning is skipped while the footer's bottom edge is at or above the list's top
        // (bottom ≤ 0).
        if (mLoadMoreView.getBottom() > 0) {
        	invalidateViews();
        	//y ahora volver a situar la lista en el último elemento que había antes de actualizar
        	setSelection(numeroDeElementosAntesDeActualizar - 1);
        }
    }

    // =========================================================================
    // Listeners
    // =========================================================================

    protected class OnClickLoadMoreListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks during a load are ignored, so only one request is made until resetFooter
            // returns the footer to the tap state.
            if (mLoadMoreState != LOADING_MORE) {
                // Preparing first records the row count before the listener can add data.
                prepareForLoadMore();
                onLoadMore();
            }
        }
    }

    // =========================================================================
    // Interfaces
    // =========================================================================

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
