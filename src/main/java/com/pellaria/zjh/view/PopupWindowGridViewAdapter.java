/*
 * Adapter for the amount grid in PaymentPopupWindow. Each cell shows the "money" entry of one map
 * from the list it is given, using layout and view ids looked up by name. The inflated cell and
 * its TextView are reused through a ViewHolder tag. The constructor keeps the caller's list
 * itself, so the popup's click handler indexes the same list the grid displays.
 */
package com.pellaria.zjh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值金额conf中Layout；网格式选择框适配器<br>
 */
public class PopupWindowGridViewAdapter extends BaseAdapter {
    // 上下文
    private Context mContext;
    // 数据
    private ArrayList<HashMap<String, String>> mList;

    public PopupWindowGridViewAdapter(Context context, ArrayList<HashMap<String, String>> alist) {
        this.mContext = context;
        this.mList = alist;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("hz_popupwindow_gridviewitem", "layout", mContext.getPackageName()), null);
            holder = new ViewHolder();
            holder.moneytv = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("popupwindow_gridviewitem_tv", "id", mContext.getPackageName()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A map without a "money" key sets null text on the cell.
        holder.moneytv.setText(mList.get(position).get("money"));
        return convertView;
    }

    private class ViewHolder {
        private TextView moneytv;
    }
}
