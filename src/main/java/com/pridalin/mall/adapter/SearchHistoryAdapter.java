/*
 * Feeds a list of saved search keys. setData replaces the list and redraws, and getView fills a
 * new or recycled row with one key. A tap is reported only through the handler, so the adapter
 * holds no state beyond the list.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;

import java.util.List;

/**
 * 搜索历史: one row per saved key. A tapped key is posted to the handler as message 20 with the
 * key in obj.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    /**
     * Null until setData, and shown as no rows until then.
     */
    private List<String> keys;

    public SearchHistoryAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<String> keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys == null ? null : keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
            holder = new KeyViewHolder();
            holder.keyTxtv = (TextView) convertView.findViewById(R.id.search_key_txtv);
            convertView.setTag(holder);
        } else {
            holder = (KeyViewHolder) convertView.getTag();
        }
        final String key = keys.get(position);
        holder.keyTxtv.setText(key);
        // The listener sits on the text view, not the row, so only a tap on the key text sends a
        // message. It is replaced at every bind, so a recycled row sends its current key.
        holder.keyTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(20);
                msg.obj = key;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class KeyViewHolder {
        TextView keyTxtv;
    }
}
