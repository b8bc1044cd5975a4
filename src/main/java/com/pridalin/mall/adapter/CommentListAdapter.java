/*
 * Adapts a list of goods comments for a ListView, one row per comment with the user name, time and
 * text, reusing rows through a holder in the view tag. setData replaces the list and redraws.
 * Until it is called, or after it is given null, the list shows no rows.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.shop.SPGoodsComment;

import java.util.List;

/**
 * 商品评价列表: who commented, when, and what.
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<SPGoodsComment> comments;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SPGoodsComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning zero for a null list keeps getView from being called, since getView reads
        // comments without a check.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row reuses its
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            holder = new CommentViewHolder();
            holder.userTxtv = (TextView) convertView.findViewById(R.id.comment_user_txtv);
            holder.timeTxtv = (TextView) convertView.findViewById(R.id.comment_time_txtv);
            holder.contentTxtv = (TextView) convertView.findViewById(R.id.comment_content_txtv);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        SPGoodsComment comment = comments.get(position);
        holder.userTxtv.setText(comment.getUsername());
        // The add time is shown as the comment holds it; no formatting happens here.
        holder.timeTxtv.setText(comment.getAddTime());
        holder.contentTxtv.setText(comment.getContent());
        return convertView;
    }

    class CommentViewHolder {
        TextView userTxtv;
        TextView timeTxtv;
        TextView contentTxtv;
    }
}
