/*
 * Turns each live-room message into one styled text row. bindMessage picks a builder by the
 * message's type number: 1 goes to bindChat, 2 and 3 to bindEnterLeave, 4 to bindGift, and 5 and 6
 * to bindSystemSilence. Each builder makes a string that starts with four spaces, covers them with
 * an icon span, then colors ranges whose offsets are measured from the nickname or username
 * length. Any other type sets no text, so a recycled row keeps its previous content.
 */
package app.adapter.live;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

import text.spans.SpanUtils;

import java.text.DecimalFormat;

/**
 * bullet screen recyclerview 的adapter
 */
public class BulletScreenAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Four spaces reserve indices 0 to 3 for the prefix icon span; every offset below adds this
     * length, so changing it shifts all the ranges together.
     */
    private static final String PADDING = "    ";
    /**
     * Groups thousands and keeps two decimals, so 1234.5 formats as 1,234.50.
     */
    private DecimalFormat moneyFormat = new DecimalFormat(",##0.00");

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        bindMessage(helper, item);
    }

    public BulletScreenAdapter() {
        super(R.layout.item_live_bullet_screen, null);
    }

    protected void bindMessage(BaseViewHolder helper, ChatMessage message) {

        // These are separate ifs rather than else-if, but the type values don't overlap, so at
        // most one builder runs.
        if (message.getType() == 1) {
            bindChat(helper, message);
        }

        if (message.getType() == 5
                || message.getType() == 6) {
            bindSystemSilence(helper, message);
        }

        if (message.getType() == 2
                || message.getType() == 3) {
            bindEnterLeave(helper, message);
        }

        if (message.getType() == 4) {
            bindGift(helper,message);
        }


    }

    private void bindChat(BaseViewHolder helper, ChatMessage message) {

        Context context = SPMobileApplication.getInstance();

        SpannableString content = new SpannableString(PADDING + " " + message.getUser().getNickname()
                + " : " + message.getData().get("chatMsg").getAsString());

        //前缀图标
        if (message.getUser().getUserId().equals(UserManager.getInstance().getUser().getUserId())) {
            content = SpanUtils.imageSpan(context, content, 0, PADDING.length(),
                    R.drawable.tag_anchor);
        } else {
            content = SpanUtils.imageSpan(context, content, 0, PADDING.length(),
                    R.drawable.tag_audience);
        }

        int start = 0;
        // Offset 5 skips the four-space icon slot and the space after it, landing on the first
        // character of the nickname.
        start = start + (PADDING.length() + 1);

        //昵称颜色
        if (message.getUser().getUserId().equals(UserManager.getInstance().getUser().getUserId())) {
            // The range covers the nickname plus the " : " separator. For nickname "Ann", start is
            // 5 and end is 11: "Ann" sits at 5 to 7 and " : " at 8 to 10.
            int end = start + 1 + message.getUser().getNickname().length() + 2;
            content = SpanUtils.colorSpannable(content, start, end,
                    context.getResources().getColor(R.color.colorPrimary));
        } else {
            int end = start + 1 + message.getUser().getNickname().length() + 2;
            content = SpanUtils.colorSpannable(content, start, end,
                    context.getResources().getColor(R.color.liveroom_audience));
        }

        //文字颜色
        start = start + 1 + message.getUser().getNickname().length() + 2;
        int end = content.length();
        content = SpanUtils.colorSpannable(content, start, end, Color.WHITE);

        helper.setText(R.id.item_live_bullet_screen_text, content);
    }

    private void bindSystemSilence(BaseViewHolder helper, ChatMessage message) {
        Context context = SPMobileApplication.getInstance();
        SpannableString content = null;
        if (message.getType() == 5) {
            content = new SpannableString(PADDING + " "
                    + message.getData().getAsJsonObject("silentInfo").get("username")
                    .getAsString() + "被主播禁言");
        } else if (message.getType() == 6) {
            content = new SpannableString(PADDING + " "
                    + message.getData().getAsJsonObject("silentInfo").get("username")
                    .getAsString() + "被主播解除禁言");
        }

        content = SpanUtils.imageSpan(context, content, 0, PADDING.length(),
                R.drawable.tag_system);

        int start = 0;
        start = start + (PADDING.length() + 1);

        // Colors only the username. A four-letter name gives start 5 and end 9, and the fixed
        // suffix from 9 to the end is then set in white.
        int end = start + message.getData().getAsJsonObject("silentInfo").get("username")
                .getAsString().length();
        content = SpanUtils.colorSpannable(content, start, end,
                context.getResources().getColor(R.color.liveroom_audience));

        start = start + message.getData().getAsJsonObject("silentInfo").get("username")
                .getAsString().length();
        end = content.length();
        content = SpanUtils.colorSpannable(content, start, end, Color.WHITE);

        helper.setText(R.id.item_live_bullet_screen_text, content);
    }

    private void bindEnterLeave(BaseViewHolder helper, ChatMessage message) {
        Context context = SPMobileApplication.getInstance();
        SpannableString content = null;
        if (message.getType() == 2) {
            content = new SpannableString(PADDING + " " + message.getUser().getNickname()
                    + "进入房间");
        } else if (message.getType() == 3) {
            content = new SpannableString(PADDING + " " + message.getUser().getNickname()
                    + "离开房间");
        }

        content = SpanUtils.imageSpan(context, content, 0, PADDING.length(),
                R.drawable.tag_system);

        int start = 0;
        // Unlike the other builders, this starts at 4, so the colored range includes the space
        // before the nickname. For nickname "Bo" the range is 4 to 7.
        start = start + (PADDING.length());

        if (message.getUser().getUserId().equals(UserManager.getInstance().getUser().getUserId())) {
            int end = start + message.getUser().getNickname().length() + 1;
            content = SpanUtils.colorSpannable(content, start, end,
                    context.getResources().getColor(R.color.colorPrimary));
        } else {
            int end = start + message.getUser().getNickname().length() + 1;
            content = SpanUtils.colorSpannable(content, start, end,
                    context.getResources().getColor(R.color.liveroom_audience));
        }

        // In that example this is 7, where the fixed enter or leave suffix begins.
        start = start + 1 + message.getUser().getNickname().length();
        int end = content.length();
        content = SpanUtils.colorSpannable(content, start, end, Color.WHITE);

        helper.setText(R.id.item_live_bullet_screen_text, content);
    }

    private void bindGift(BaseViewHolder helper, ChatMessage message) {

        Context context = SPMobileApplication.getInstance();

        // payMoney is read as a double and formatted before it goes into the text, so the amount
        // range at the end depends on its formatted length.
        String value = moneyFormat.format(message.getData().get("payMoney").getAsDouble());
        SpannableString content = new SpannableString(PADDING + " " + message.getUser().getNickname()
                + "赠送给主播"+value+"元");

        //前缀图标
        content = SpanUtils.imageSpan(context, content, 0, PADDING.length(),
                R.drawable.tag_system);

        int start = 0;
        start = start + (PADDING.length() + 1);

        //昵称颜色
        int end=start + message.getUser().getNickname().length();
        content = SpanUtils.colorSpannable(content, start, end,
                context.getResources().getColor(R.color.yellowishOrange));

        //文字颜色
        start=start+message.getUser().getNickname().length();
        // The literal between the nickname and the amount is five characters long, so this range
        // holds just that phrase.
        end=start+5;
        content = SpanUtils.colorSpannable(content, start, end, Color.WHITE);

        //金额颜色
        start=start+5;
        // The remainder, the formatted amount plus its trailing unit character, gets the same
        // color as the nickname.
        end = content.length();
        content = SpanUtils.colorSpannable(content, start, end,
                context.getResources().getColor(R.color.yellowishOrange));

        helper.setText(R.id.item_live_bullet_screen_text, content);
    }
}
