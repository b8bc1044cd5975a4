/*
 * Loads one image per BeforeLiveChildBean into the popup's image view through an ImageLoader
 * supplied by the caller. The string passed as the image URL is the bean's anchor name field.
 */
package app.live.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import app.image.ImageLoader;
import com.wellavik.livebroadcast.entity.BeforeLiveChildBean;
import com.pridalin.mall.R;

/**
 * 直播间预直播弹出框图片适配器
 */
public class PopupBeforeLiveAdapter extends BaseQuickAdapter<BeforeLiveChildBean,BaseViewHolder> {
    /**
     * One loader is injected at construction and used for every row.
     */
    private ImageLoader imageLoader;

    public PopupBeforeLiveAdapter(ImageLoader imageLoader) {
        super(R.layout.item_popup_before, null);
        this.imageLoader = imageLoader;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeforeLiveChildBean item) {
        showPopupImage(helper,item);
    }

    protected void showPopupImage(BaseViewHolder helper, BeforeLiveChildBean item) {
        SimpleDraweeView image = helper.getView(R.id.item_popup_image);
        // When the value is null, no load request is made for this row.
        if(item.getAnchorName()!=null){
            imageLoader.displayUrl(image,item.getAnchorName(),null);
        }
    }
}
