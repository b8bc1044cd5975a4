/*
 * Empty-state view that shows an icon above a text notice, inflated from layout_nodata into this
 * FrameLayout. When built from XML it reads icon, text, color, text size and top padding from the
 * NoDataView attributes. When built in code it fills its parent as a RecyclerView child and is set
 * up through the setters.
 */
package com.wellavik.livebroadcast.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

/**
 * Describe:无数据提示组合控件
 */
public class NoDataView extends FrameLayout {

    private ImageView noticeIcon;
    private TextView noticeText;

    public NoDataView(Context context) {
        super(context);
        initView(context);
        // RecyclerView.LayoutParams let the view be returned directly as a RecyclerView item that
        // fills the list.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);

        Drawable icon = attrArray.getDrawable(R.styleable.NoDataView_noticeIcon);
        // The size is read in pixels with a 12 px default, then converted back to sp below,
        // because TextView.setTextSize(float) takes sp.
        float noticeTextSize = attrArray.getDimensionPixelSize(R.styleable.NoDataView_noticeTextSize, 12);
        // The padding is read as a plain integer, so it is applied as pixels with no dimension
        // conversion.
        int padding = attrArray.getInt(R.styleable.NoDataView_noticeTopPadding, 0);

        setNoticeIcon(icon);
        setNoticeText(attrArray.getString(R.styleable.NoDataView_noticeText));
        setNoticeTextColor(attrArray.getInt(R.styleable.NoDataView_noticeTextColor, Color.WHITE));
        noticeText.setTextSize(ScreenUtils.pxToSp((int) noticeTextSize));
        noticeText.setPadding(0, padding, 0, 0);
    }

    private void initView(Context context) {
        // The layout is inflated with this as parent and attached, so the returned view is this
        // layout and the lookups search it.
        View view = inflate(context, R.layout.layout_nodata, this);
        noticeIcon = view.findViewById(R.id.ins_image);
        noticeText = view.findViewById(R.id.ins_text);
    }

    /**
     * 设置通知内容
     * @param text content
     */
    public void setNoticeText(String text) {
        noticeText.setText(text);
    }

    public void setNoticeTextColor(int color) {
        noticeText.setTextColor(color);
    }

    /**
     * 设置通知图片
     * @param resource 图片id
     */
    public void setNoticeIconResource(int resource) {
        // Resolves the resource with Resources.getDrawable(int) and passes it to setNoticeIcon.
        setNoticeIcon(getContext().getResources().getDrawable(resource));
    }

    /**
     * 设置图片
     * @param drawable 图片drawable
     */
    public void setNoticeIcon(Drawable drawable) {
        noticeIcon.setImageDrawable(drawable);
    }
}
