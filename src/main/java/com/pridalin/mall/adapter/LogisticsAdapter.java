/*
 * Feeds a list of logistics entries into a list view, one row per entry showing the entry's
 * getContext text and its getfTime value. Rows are recycled through a view holder kept as the
 * row's tag. The row at position 0 is drawn in light green, and every other row gets the normal
 * black and gray colours.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.LogisticsDataInfo;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private List<LogisticsDataInfo> infos;
    private Context context;

    /**
     * The list is kept as passed, not copied, and its element type is not checked here. Every
     * element must be a LogisticsDataInfo, or getView fails with a cast error.
     */
    public LogisticsAdapter(Context context, List list) {
        this.context = context;
        this.infos = list;
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogisticsViewHolder holder;

        LogisticsDataInfo info = infos.get(position);

        // A recycled row already carries its holder as the tag, so the two text views are looked
        // up only once per inflated row.
        if (convertView != null) {
            holder = (LogisticsViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.logistics_child_info, parent, false);
            holder = new LogisticsViewHolder();
            holder.areaView = (TextView) convertView.findViewById(R.id.logistic_area);
            holder.timeView = (TextView) convertView.findViewById(R.id.logistic_time);
            convertView.setTag(holder);
        }

        holder.areaView.setText((info.getContext()));
        holder.timeView.setText(info.getfTime());

        // highlight the latest entry
        if (position == 0) {
            int color = context.getResources().getColor(R.color.light_green);
            holder.areaView.setTextColor(color);
            holder.timeView.setTextColor(color);
        } else {
            // the layout's colours, as a recycled first row still has the highlight
            holder.areaView.setTextColor(context.getResources().getColor(R.color.font_black));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_font_gray));
        }

        return convertView;
    }

    public static class LogisticsViewHolder {

        TextView areaView;
        TextView timeView;

    }
}
