/*
 * Lists push messages as rows of title, receive time and text, with read messages in subtitle
 * styles and unread ones in black styles. setMessages replaces the list and refreshes it, and
 * getView binds each reused or inflated row from the message at its position.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.SPPushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageAdapter extends BaseAdapter {

	private List<SPPushMessage> messages;
	private Context context;

	public PushMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null becomes an empty list, so passing null clears the rows instead of keeping the old ones.
	 */
	public void setMessages(List<SPPushMessage> messages) {
		if (messages == null) {
			this.messages = new ArrayList<SPPushMessage>();
		} else {
			this.messages = messages;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the messages' own ids.
		return messages == null ? -1 : messages.get(position).getId();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		PushMessageItemHolder holder;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.push_message_list_item, parent, false);
			holder = new PushMessageItemHolder();
			holder.title = (TextView) contentView.findViewById(R.id.title_txtv);
			holder.time = (TextView) contentView.findViewById(R.id.time_txtv);
			holder.content = (TextView) contentView.findViewById(R.id.message_txtv);
			contentView.setTag(holder);
		} else {
			holder = (PushMessageItemHolder) contentView.getTag();
		}
		SPPushMessage msg = messages.get(position);
		// Both branches set the style of all three views, because a recycled row may still carry
		// the style of a message with the other read state. Only an isRead of exactly 1 counts as
		// read; any other value is shown as unread.
		if(msg.getIsRead() == 1){
			holder.title.setTextAppearance(context, R.style.textStyle_Medium_subTitle);
			holder.time.setTextAppearance(context, R.style.textStyle_Normal_subTitle);
			holder.content.setTextAppearance(context, R.style.textStyle_Normal_subTitle);
		}else{
			holder.title.setTextAppearance(context, R.style.textStyle_Medium_black);
			holder.time.setTextAppearance(context, R.style.textStyle_Normal_black);
			holder.content.setTextAppearance(context, R.style.textStyle_Normal_black);
		}
		holder.title.setText(msg.getTitle());
		holder.time.setText(msg.getReceiverTime());
		holder.content.setText(msg.getMessage());
		return contentView;
	}

	class PushMessageItemHolder {
		TextView title;
		TextView time;
		TextView content;
	}

}
