/*
 * Presents a DialogFragment that lists report reasons for a live room, with a last row that
 * cancels. onCreateView inflates the layout, removes the title and background, and fills a
 * RecyclerView through an adapter. A row click either just closes the dialog or passes a 1-based
 * reason number to the InformSelectListener before closing. onResume sizes the window to a share
 * of the screen width that depends on orientation. showWithReason shows the fragment and then
 * keeps the reported name and room id in a Profile.
 */
package com.wellavik.livebroadcast.ui.room.watch.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.ui.widget.recyclerview.RecyclerDivider;
import com.pridalin.mall.R;

import app.live.adapter.InformDialogAdapter;
import app.profile.Profile;
import app.listener.ItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报消息弹出框
 */

public class InformDialog extends DialogFragment {

    public static String TAG = "InformDialog";

    private Profile report;
    private View rootView;
    private RecyclerView recyclerView;
    private InformDialogAdapter adapter;
    private InformSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_inform, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉 Dialog 的标题
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        initList(rootView);
        return rootView;
    }

    /**
     * 初始化举报条目及配置条目点击事件
     * @param rootView
     */
    private void initList(View rootView) {
        // Row order sets the reason numbers sent to the listener: the first five rows map to 1 to
        // 5, and the sixth row is the cancel entry.
        List<String> datas = new ArrayList<>();
        datas.add("广告欺诈");
        datas.add("淫秽色情");
        datas.add("骚扰谩骂");
        datas.add("反动政治");
        datas.add("其他");
        datas.add("取消");

        recyclerView = rootView.findViewById(R.id.inform_recycler);
        adapter = new InformDialogAdapter(datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(
                new RecyclerDivider.Builder(getContext())
                        .color(getResources().getColor(R.color.subline_dark))
                        .sizeRes(R.dimen.pro_out0_5)
                        .build());

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter
                    , View view, int position) {
                //底部取消判断
                if ((position + 1) == InformDialog.this.adapter.getItemCount()) {
                    dismiss();
                } else {
                    //点击举报某项
                    listener.onItemSelected(position + 1);
                    dismiss();
                }
            }
        });
    }

    private void reportSelected(int i) {
        report.setReason(i);
    }

    public void showWithReason(FragmentManager manager, String tag, String name, Long roomId) {
        // report is filled in after show, and it is not read while the view is being created.
        show(manager, tag);
        report = new Profile();
        report.setName(name);
        report.setUserId(roomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取dialog对象
        Window window = getDialog().getWindow();
        //获取屏幕宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        //获取对话框当前参数值
        WindowManager.LayoutParams params = window.getAttributes();
        // Landscape takes half the screen width and portrait takes 80 percent: a 1920 by 1080
        // landscape screen gives 960, and a 1080 by 1920 portrait screen gives 864.
        if (display.getWidth() > display.getHeight()) {
            //横屏
            params.width = (int) (display.getWidth() * 0.5);
        } else {
            //竖屏
            params.width = (int) (display.getWidth() * 0.8);
        }

        // The width is applied in onResume, once the dialog window exists, and again on every
        // resume, so it follows the current orientation.
        window.setAttributes(params);
    }

    public void setListener(InformSelectListener listener) {
        this.listener = listener;
    }

    public interface InformSelectListener {
        void onItemSelected(int position);
    }
}
