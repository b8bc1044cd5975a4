// Stand-in for BaseRecyclerViewAdapterHelper's item child click listener (not served): added to
// a RecyclerView with addOnItemTouchListener, it reports a tap on a row view registered through
// BaseViewHolder.addOnClickListener.
package app.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ItemChildClickListener extends ItemTouchClicks {

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y) {
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.itemView.findViewById(id);
            if (hits(child, x, y)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
    }
}
