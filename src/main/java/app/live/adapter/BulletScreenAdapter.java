package app.live.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

/**
 * Shows one line per BulletMessage. Only its text and icon are rendered; the sender is carried
 * but not displayed.
 */
public class BulletScreenAdapter extends BaseQuickAdapter<BulletScreenAdapter.BulletMessage,BaseViewHolder> {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, BulletMessage item) {
        showBulletMessage(helper, item);
    }

    public BulletScreenAdapter(Context context) {
        super(R.layout.item_liveing_bullet_screen, null);
        // The context is kept to build the styled text on each bind.
        this.context = context;
    }

    protected void showBulletMessage(BaseViewHolder helper, BulletMessage item) {
        TextView text = helper.getView(R.id.item_live_bullet_screen_text);
        text.setText(ScreenUtils.buildBulletText(context, item.getText(), item.getIconRes()));
    }

    /**
     * Plain holder. iconRes, the tag drawable shown before the text, stays 0 (no icon) until
     * setIconRes is called.
     */
    public static class BulletMessage {
        private SpannableStringBuilder text;
        private int iconRes;
        private RoomInfo sender;

        public SpannableStringBuilder getText() {
            return text;
        }

        public void setText(SpannableStringBuilder text) {
            this.text = text;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public RoomInfo getSender() {
            return sender;
        }

        public void setSender(RoomInfo sender) {
            this.sender = sender;
        }
    }
}
