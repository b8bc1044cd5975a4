/*
 * Shows the wallet change log. setLogs swaps in the list and refreshes it. getView builds a title
 * that reads 余额:<money> 积分:<points>, colors each amount light red when it is above zero and green
 * otherwise, and formats the change time into the date line through CommonUtils.formatTime.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.person.SPWalletLog;
import com.pridalin.mall.utils.CommonUtils;

import app.storage.StringUtils;

import java.util.List;

/**
 * 钱包日志适配器
 */
public class WalletLogAdapter extends BaseAdapter {

  private String logTag = "SPWalletLogAdapter";
  
  private Context context;    // 上下文对象
  
  private List<SPWalletLog> logs;
  
  public WalletLogAdapter(Context context) {
    this.context = context;
  }
  
  public void setLogs(List<SPWalletLog> data) {
    if (data != null) {
      // A null list is ignored, which keeps the previous logs.
      this.logs = data;
      this.notifyDataSetChanged();
    }
  }
  
  @Override
  public int getCount() {
    return this.logs == null ? 0 : this.logs.size();
  }

  @Override
  public Object getItem(int position) {
    return this.logs == null ? null 
                           : this.logs.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id -1.
    return -1;
  }

  @Override
  public View getView(int position, View convertView, 
                  ViewGroup parent) {
    WalletLogViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context)
            .inflate(R.layout.person_walletlog_item, parent, false);
      viewHolder = new WalletLogViewHolder();
      // 标题
      viewHolder.titleView = (TextView) 
            convertView.findViewById(R.id.walletlog_title_txtv);
      viewHolder.detailView = (TextView)
            convertView.findViewById(R.id.walletlog_detail_txtv);
      viewHolder.dateView = (TextView)
            convertView.findViewById(R.id.walletlog_date_txtv);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (WalletLogViewHolder) convertView.getTag();
    }
    SPWalletLog log = this.logs.get(position);
    // 金额--积分
    String value = "余额:" + log.getUserMoney()
              + " " + "积分:" + log.getPayPoints();
    double userMoney = 0;
    double payPoints = 0;
    // An empty value counts as 0; a value that is not numeric makes Double.valueOf throw
    // NumberFormatException.
    if (!StringUtils.isEmpty(log.getUserMoney())) {
      userMoney = Double.valueOf(log.getUserMoney());
    }
    if (!StringUtils.isEmpty(log.getPayPoints())) {
      payPoints = Double.valueOf(log.getPayPoints());
    }
    // Example: money 12.50 gives light red, while 0 or -5 gives green.
    int userMoneyColorId = userMoney > 0 ? R.color.light_red
                                : R.color.green;
    int payPointsColorId = payPoints > 0 ? R.color.light_red
                                : R.color.green;
    
    // 余额: is three characters long, so the money starts at index 3 and ends after its own length;
    // the points span starts three characters past that and runs to the end. Example: money 12.50
    // and points 30 give the text 余额:12.50 积分:30, a money span of [3, 8) and a points span of [11,
    // 14).
    int moneyStartIndex = 3;
    int moneyEndIndex = 3 + log.getUserMoney().length();
    int payPointsStartIndex = moneyEndIndex + 3;
    int payPointsEndIndex = value.length();
    SpannableString description = new SpannableString(value);
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colors from spreading onto text inserted at either edge.
    description.setSpan(new ForegroundColorSpan(
              this.context.getResources().getColor(userMoneyColorId)),
              moneyStartIndex, moneyEndIndex,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    description.setSpan(new ForegroundColorSpan(
              this.context.getResources().getColor(payPointsColorId)),
              payPointsStartIndex, payPointsEndIndex,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
    viewHolder.titleView.setText(description);
    // 日期
    if (log.getChangeTime() != null) {
      // The change time is a numeric string, parsed with Long.valueOf before formatting; a null
      // time skips the date line.
      String dateValue = CommonUtils.formatTime(
              Long.valueOf(log.getChangeTime()));
      viewHolder.dateView.setText(dateValue);
    }
    return convertView;
  }
  
  /**
   * 视图对象
   */
  class WalletLogViewHolder {
    TextView titleView;     // 标题部分
    TextView detailView;    // 详情部分
    TextView dateView;      // 创建时间
  }
}
