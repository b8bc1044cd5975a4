/*
 * Fills share-option cells from ShareItem holders, binding each item's image resource id and label
 * text into the cell's image and text views.
 */
package app.adapter.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridalin.mall.R;

/**
 * 弹出直播房间的分享平台 的 window 对应的adapter
 */
public class ShareAdapter extends BaseQuickAdapter<ShareAdapter.ShareItem, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_live_share, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        bindShare(helper, item);
    }

    protected void bindShare(BaseViewHolder helper, ShareItem shareItem) {
        helper.setImageResource(R.id.item_share_image, shareItem.getImageResId())
                .setText(R.id.item_share_text, shareItem.getText());
    }

    /**
     * A plain mutable holder whose fields are package-visible, so code in this package can set
     * them without the setters. Unset fields default to 0 and null.
     */
    public static class ShareItem {
        int imageResId;
        String text;

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
