/*
 * Shows scrolling bullet comments over the horizontal live view using the DanmakuFlameMaster
 * library. initViews builds a DanmakuContext and prepares the view with an empty parser. The view
 * therefore starts blank and plays only comments pushed live through sendDanmaku, each coloured by
 * a sender-type constant from LiveShowHFragment. Taps on comments or on the empty view are passed
 * to the Listener given through setListener. The host drives pause, resume, hide and show.
 * onDestroyView releases the view.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal.bulletscreen;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.BindView;

import com.wellavik.livebroadcast.common.BaseFragment;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHFragment;
import com.pridalin.mall.R;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕展示Fragment
 */

public class BulletScreenFragment extends BaseFragment {

    /**
     * Bound by BulletScreenFragment_ViewBinding and set to null in onDestroyView; after that, the
     * null-checked methods below do nothing.
     */
    @BindView(R.id.live_show_h_danmu)
    IDanmakuView mDanmakuView;

    /**
     * Kept because addDanmaku reads the display density from this parser's displayer when it sizes
     * text.
     */
    private BaseDanmakuParser parser;
    /**
     * Supplies the factory that addDanmaku uses to create each comment, and carries the style
     * settings passed to prepare.
     */
    private DanmakuContext context;
    /**
     * The click handlers call this directly, so setListener should be called before the view can
     * receive taps.
     */
    private Listener listener;
    public static BulletScreenFragment newInstance() {
        return new BulletScreenFragment();
    }
    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_bullet_screen;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs here, not in initData, because it needs mDanmakuView, which is only set once the
        // layout has been bound.
        setupDanmaku();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * 初始化弹幕
     */
    private void setupDanmaku() {
        // Right-to-left scrolling comments are limited to 6 lines and marked true in the overlap
        // map passed to preventOverlapping. No other comment type gets an entry.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 6);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        context = DanmakuContext.create();
        // Duplicate merging is off, so identical texts each appear. Scroll speed is scaled by 1.2
        // and text scale is left at 1.
        context.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (mDanmakuView!= null) {
            // A null stream gives a parser whose parse returns an empty Danmakus, so every comment
            // shown is one added live.
            parser = createParser(null);
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only once prepare has finished and this callback fires, so
                    // the callback must be set before prepare is called.
                    mDanmakuView.start();
                }
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {

                }
            });
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    listener.onDanmakuTap();
                    // Reports the click as handled only when the tapped set has a last item,
                    // meaning it is not empty.
                    return danmakus.last() != null;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    listener.onViewTap();
                    return false;
                }
            });
            // Called after both the callback and the click listener are in place, so the prepared
            // callback is already registered when preparation completes.
            mDanmakuView.prepare(parser, context);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            };

        }

        // Used only when a stream is given: the data is loaded as AcFun format. On
        // IllegalDataException the trace is printed and a parser is still built from whatever the
        // loader holds.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new DataSourceDanmakuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    private void addDanmaku(int type,String string) {
        // Every comment is created as right-to-left scrolling whatever type is; type only selects
        // the colour. A null item or a released view means nothing is added.
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null ||  mDanmakuView== null) {
            return;
        }
        danmaku.text = string;

        danmaku.padding = 5;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        // Marks the item as a real-time comment rather than part of a loaded timeline.
        danmaku.isLive = true;
        // Scheduled 1200 timer units after the view's current time instead of at the current time
        // itself.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // Scales with screen density. For example, density 2.0 gives 20 × 1.4 = 28, and density
        // 3.0 gives 20 × 2.4 = 48.
        danmaku.textSize = 20 * (parser.getDisplayer().getDensity() - 0.6f);
        // A type matching none of the four constants keeps the factory's default text colour.
        if(type == LiveShowHFragment.TYPE_ANCHOR){
            danmaku.textColor = getResources().getColor(R.color.live_text_color_red);
        }else if(type == LiveShowHFragment.TYPE_VIEWER){
            danmaku.textColor = getResources().getColor(R.color.live_text_color_yellow);
        }else if(type == LiveShowHFragment.TYPE_SYSTEM){
            danmaku.textColor = getResources().getColor(R.color.live_text_color_blue);
        }else if(type == LiveShowHFragment.TYPE_USER){
            danmaku.textColor = getResources().getColor(R.color.live_text_color_white);
        }
        // A black shadow keeps the coloured text readable over the video.
        danmaku.textShadowColor = Color.BLACK;
        mDanmakuView.addDanmaku(danmaku);
    }

    public void sendDanmaku(int type,String content) {
        addDanmaku(type,content);
    }

    /**
     * Changes only visibility; pausing and resuming go through pauseDanmaku and resumeDanmaku.
     */
    public void hideDanmakuView(){
        mDanmakuView.hide();
    }

    public void showDanmakuView(){
        mDanmakuView.show();
    }

    public void pauseDanmaku() {
        // Pausing is attempted only after prepare has completed.
        if (mDanmakuView!= null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // Resumes only a prepared view that is actually paused, so calling it while already
        // playing does nothing.
        if (mDanmakuView!= null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dont forget release!
        if (mDanmakuView!= null) {
            // Released and then nulled, so later pause, resume and add calls see null and skip.
            mDanmakuView.release();
            mDanmakuView= null;
        }
    }

    /**
     * Implemented by the host to react to taps on a comment or on the empty overlay.
     */
    public interface Listener {
        void onDanmakuTap();
        void onViewTap();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
