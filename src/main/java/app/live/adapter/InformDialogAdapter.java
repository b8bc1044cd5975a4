/*
 * Binds each report reason string from the given list into an item_inform_dialog row.
 */
package app.live.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;

import java.util.List;

/**
 * 直播间举报适配器
 */
public class InformDialogAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public InformDialogAdapter(List<String> data) {
        super(R.layout.item_inform_dialog,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,String item) {
        showText(helper, item);
    }

    protected void showText(BaseViewHolder helper,String item) {
        helper.setText(R.id.item_inform_text, item);
        // Registering the text view for child clicks lets the host pick up the tapped reason
        // through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.item_inform_text);
    }
}
