// Stand-in for the chanven "Android-Cube-Ultra-Ptr" (com.chanven.lib.cptr) pull-to-refresh library, not served by any registry.
// Pull-to-refresh runs on the served ultra-ptr PtrFrameLayout; this class adds the load-more part.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * A pull-to-refresh frame whose list content also asks for more items when it is scrolled to its
 * last item, while load-more is enabled and no load is running.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private boolean scrollHooked = false;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        hookContentScroll();
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        hookContentScroll();
    }

    /**
     * Ends a load-more; hasMore false keeps the list from asking again until load-more is enabled.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.loadingMore = false;
        this.hasMore = hasMore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookContentScroll();
    }

    /**
     * No load-more footer view is added here. The library shows a footer with loading and no-more
     * states, while this stub only attaches a scroll listener to an AbsListView or a RecyclerView.
     */
    private void hookContentScroll() {
        if (scrollHooked) {
            return;
        }
        View content = getContentView();
        if (content instanceof AbsListView) {
            scrollHooked = true;
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        requestLoadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (content instanceof RecyclerView) {
            scrollHooked = true;
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (dy > 0 && manager instanceof LinearLayoutManager) {
                        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        if (last >= manager.getItemCount() - 1) {
                            requestLoadMore();
                        }
                    }
                }
            });
        }
    }

    private void requestLoadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && !isRefreshing() && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }
}
