/*
 * Shows the sender's avatar for each ChatMessage at 30dp by 30dp through the application's shared
 * image loader. When the message's user has no avatar, a fixed default avatar URL is used instead.
 * The list starts empty and is filled through the adapter's data methods.
 */
package app.live.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import app.image.ImageOptions;
import app.image.ImageSize;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

/**
 * 直播间用户头像适配器
 */
public class LiveShowSpeakerAdapter extends BaseQuickAdapter<ChatMessage,BaseViewHolder> {

    public LiveShowSpeakerAdapter() {
        super(R.layout.item_live_show_speaker, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        showSpeaker(helper,item);
    }

    protected void showSpeaker(BaseViewHolder helper, ChatMessage item) {
        SimpleDraweeView image = helper.getView(R.id.live_show_speaker);

        // The options are rebuilt on every bind, and both sides are converted from 30dp to pixels
        // before the image is requested.
        ImageOptions imageOptions = ImageOptions.builder(SPMobileApplication.getInstance()).setSize(new ImageSize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))).build();

        // 没有头像时显示默认头像
        if(TextUtils.isEmpty(item.getUser().getAvatar())) {
            // TextUtils.isEmpty counts both null and an empty string as missing, so either case
            // gets the default image.
            SPMobileApplication.getInstance().getImageLoader().displayUrl(image, "http://static.example/live/images/user/default_avatar.jpg",imageOptions);
        }else {
            SPMobileApplication.getInstance().getImageLoader().displayUrl(image, item.getUser().getAvatar() ,imageOptions);
        }

    }
}
