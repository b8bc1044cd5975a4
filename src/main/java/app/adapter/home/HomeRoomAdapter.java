/*
 * Binds each live-room record into one home-list cell: the cover image from its URL, a sex icon, a
 * status badge and a warning icon picked by the room's status number, and the content, name and
 * viewer-count text. The library calls convert for each visible row, and convert hands off to
 * bindItem so a subclass can override the binding.
 */
package app.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

public class HomeRoomAdapter extends BaseQuickAdapter<LiveRoomInfo, BaseViewHolder> {

    public HomeRoomAdapter() {
        // Passing null data makes the adapter start with no rows until data is set.
        super(R.layout.item_home, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LiveRoomInfo room) {
        ImageView cover = helper.getView(R.id.ih_image);
        TextView living = helper.getView(R.id.ih_living);
        ImageView warning = helper.getView(R.id.ih_warning);
        ImageView sex = helper.getView(R.id.ih_sex_icon);
        SPMobileApplication.getInstance().getImageLoader().displayUrl(cover, room.getCoverUrl(), null);
        sex.setImageResource(room.getSex() == 1 ? R.drawable.nx_ic : R.drawable.wm_ic);
        // Status 2 matches neither branch below, so this line is what hides the badge for it.
        living.setVisibility(room.getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (room.getStatus() == 1) {
            living.setVisibility(View.VISIBLE);
            living.setText(SPMobileApplication.getInstance().getResources().getString(R.string.living));
        }else if (room.getStatus() == 3) {
            living.setVisibility(View.GONE);
        }
        warning.setVisibility(room.getStatus() == 2 ? View.VISIBLE : View.GONE);
        // The viewer count goes through String.valueOf because an int passed to setText is taken
        // as a string resource id.
        helper.setText(R.id.ih_content, room.getContent())
                .setText(R.id.ih_name, room.getName())
                .setText(R.id.ih_num, String.valueOf(room.getViewerNum()));
    }
}
