/*
 * Binds the current user's own rooms into list cells. By the room's status number it switches the
 * edit label and its icon, a warning badge, the count icon and a play button, then registers the
 * edit label and the cover as clickable children.
 */
package app.adapter.mine;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

//我的界面展示

public class MyRoomAdapter extends BaseQuickAdapter<LiveRoomInfo, BaseViewHolder> {
    /**
     * Loaded once per adapter and shared by every row with status 2. It is read through the
     * application instance, which must already exist when the adapter is created.
     */
    private Drawable editIcon = SPMobileApplication.getInstance().getResources().getDrawable(R.drawable.bj_ic);

    public MyRoomAdapter() {
        super(R.layout.item_my, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LiveRoomInfo room) {
        ImageView cover = helper.getView(R.id.im_image);
        ImageView editorWarning = helper.getView(R.id.im_warning);
        TextView editorTextView = helper.getView(R.id.im_edit);
        ImageView countIcon = helper.getView(R.id.im_num_image);
        LinearLayout playButton=helper.getView(R.id.im_play_btn);

        SPMobileApplication.getInstance().getImageLoader().displayUrl(cover, room.getCoverUrl(), null);
        if (room.getStatus() == 2) {
            editorTextView.setText("编辑");
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // first set from its minimum size; without them the icon would have no area to draw
            // in.
            editIcon.setBounds(0, 0, editIcon.getMinimumWidth(), editIcon.getMinimumHeight());
            editorTextView.setCompoundDrawables(editIcon, null, null, null);
            editorWarning.setVisibility(View.VISIBLE);
            countIcon.setImageResource(R.drawable.yy_ic);
            playButton.setVisibility(View.GONE);
        } else if(room.getStatus()==1) {
            editorTextView.setText("查看");
            editorTextView.setCompoundDrawables(null, null, null, null);
            editorWarning.setVisibility(View.GONE);
            countIcon.setImageResource(R.drawable.gkrs_ic);
            playButton.setVisibility(View.VISIBLE);
        }else if(room.getStatus()==3){
            editorTextView.setText("查看");
            editorTextView.setCompoundDrawables(null, null, null, null);
            editorWarning.setVisibility(View.GONE);
            countIcon.setImageResource(R.drawable.gkrs_ic);
            playButton.setVisibility(View.GONE);
        }

        // Taps on the edit label and the cover reach the adapter's child-click listener rather
        // than its item click.
        helper.setText(R.id.im_content, room.getContent())
                .setText(R.id.im_num, String.valueOf(room.getViewerNum()))
                .addOnClickListener(R.id.im_edit)
                .addOnClickListener(R.id.im_image);
    }
}
