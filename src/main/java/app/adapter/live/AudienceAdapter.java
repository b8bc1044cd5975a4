/*
 * Shows each audience member as one avatar cell by loading the user's icon URL into a drawee view
 * through the app's shared image loader.
 */
package app.adapter.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

import app.image.ImageOptions;
import app.image.ImageSize;

/**
 * active audience recyclerview的 adapter
 */
public class AudienceAdapter extends BaseQuickAdapter<UserSummary, BaseViewHolder> {

    public AudienceAdapter() {
        super(R.layout.item_live_activeaudience, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSummary item) {
        bindAudience(helper, item);
    }

    protected void bindAudience(BaseViewHolder helper, UserSummary user) {
        SimpleDraweeView avatar = helper.getView(R.id.live_show_speaker);
        // Sets an 80 by 80 dp target size, converted to pixels by ScreenUtils, on the options
        // given to the loader; a new options object is built for each row.
        ImageOptions options = ImageOptions.builder(SPMobileApplication.getInstance())
                .setSize(new ImageSize(ScreenUtils.dp2px(80), ScreenUtils.dp2px(80)))
                .build();
        SPMobileApplication.getInstance()
                .getImageLoader().displayUrl(avatar, user.getUserIcon(), options);
    }
}
