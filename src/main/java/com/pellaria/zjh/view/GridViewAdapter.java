/*
 * Grid adapter for the payment screen that lists pay channels, with each cell showing the channel
 * name and an icon chosen by channel id. Layouts, view ids and drawables are found by name through
 * getIdentifier against the app's package rather than through R constants. Resources with those
 * names must exist, because getIdentifier returns 0 for a missing name. Cells are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.pellaria.zjh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.vo.json.attr.PayChannelInfo;

import java.util.List;

/**
 * 支付页面的网格适配器<br>
 */
public class GridViewAdapter extends BaseAdapter {
    // 上下文
    private Context mContext;
    // 列表
    private List<PayChannelInfo> mList;

    public GridViewAdapter(Context context, List<PayChannelInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells. getItem, getItemId and getView index the list directly,
        // so they assume a non-null list and a position in range.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The channel id doubles as the item id.
        return this.mList.get(position).getChannelId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root means the parent does not apply the layout params of the
            // item's root XML element at inflate time.
            convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("hz_gridview_item", "layout", mContext.getPackageName()), null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("item_tv", "id", mContext.getPackageName()));
            holder.iconView = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("item_lefticon", "id", mContext.getPackageName()));
            // Keeping the holder in the tag lets a recycled convertView skip the inflate and both
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayChannelInfo bean = this.mList.get(position);
        holder.textView.setText(bean.getName());
        int iconId = 0;
        // Ids are compared in order against the PayChannelId constants. Any id that matches none
        // of them falls through to the hz_tele drawable.
        if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_ALIPAY) {// 支付宝
            iconId = mContext.getResources().getIdentifier("hz_alipay",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_UNION) {// 银联
            iconId = mContext.getResources().getIdentifier("hz_unionpay",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_TENPAY) {// 财付通
            iconId = mContext.getResources().getIdentifier("hz_tenpay",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_SZF_CMCC) {// 移动
            iconId = mContext.getResources().getIdentifier("hz_cmcc",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_SZF_UNICOM) {// 联通
            iconId = mContext.getResources().getIdentifier("hz_unicom",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_SZF_TELECOM) { // 电信
            iconId = mContext.getResources().getIdentifier("hz_telecom",
                    "drawable", mContext.getPackageName());
        } else if (bean.getChannelId() == PayChannelId.PAY_CHANNEL_CREDIT) {
            iconId = mContext.getResources().getIdentifier("hz_credit",
                    "drawable", mContext.getPackageName());
        } else {
            iconId = mContext.getResources().getIdentifier("hz_tele", "drawable", mContext.getPackageName());
        }
        // The icon is set as the view's background rather than its image source, so it is drawn
        // scaled to the view's bounds.
        holder.iconView.setBackgroundResource(iconId);
        return convertView;
    }

    private class ViewHolder {
        private TextView textView;// 充值标题
        private ImageView iconView;// 充值图标
    }
}
