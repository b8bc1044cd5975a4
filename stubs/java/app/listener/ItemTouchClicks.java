// Part of the stand-in for BaseRecyclerViewAdapterHelper's item click listeners (not served):
// turns a tap on a RecyclerView into the row (and child view) it landed on.
package app.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

abstract class ItemTouchClicks implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat detector;

    /** Called with the tapped row of a BaseQuickAdapter list and the tap in list coordinates. */
    abstract void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || detector == null) {
            recyclerView = rv;
            detector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (position != RecyclerView.NO_POSITION && holder instanceof BaseViewHolder) {
                            onTap((BaseQuickAdapter) recyclerView.getAdapter(), (BaseViewHolder) holder,
                                    position, ev.getX(), ev.getY());
                        }
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Whether the point (list coordinates) lies on the shown view. */
    boolean hits(View view, float x, float y) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }
}
