// Stand-in for BaseRecyclerViewAdapterHelper's item click listener (not served): added to a
// RecyclerView with addOnItemTouchListener, it reports the tapped row.
package app.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ItemClickListener extends ItemTouchClicks {

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y) {
        onItemClick(adapter, holder.itemView, position);
    }
}
