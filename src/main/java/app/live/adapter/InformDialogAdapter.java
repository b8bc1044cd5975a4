package app.live.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.c_2;
import com.pridalin.mall.R;

import java.util.List;

/**
 * 直播间举报适配器
 */
public class InformDialogAdapter extends c_2<String,BaseViewHolder> {

    /**
     * Every row uses item_inform_dialog; the list passed in becomes the adapter's starting data.
     */
    public InformDialogAdapter(List<String> data) {
        super(R.layout.item_inform_dialog,data);
    }

    @Override
    protected void b(BaseViewHolder helper,String item) {
        showText(helper, item);
    }

    /**
     * Kept separate so a subclass can change how each entry is shown.
     */
    protected void showText(BaseViewHolder helper,String item) {
        helper.a(R.id.item_inform_text, item);
        helper.b(R.id.item_inform_text);
    }
}
