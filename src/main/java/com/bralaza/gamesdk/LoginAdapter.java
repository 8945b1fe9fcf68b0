package com.bralaza.gamesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaza.gamesdk.utils.SaveConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录界面自动填充框多条记录适配器
 * 
 * 
 */
public class LoginAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> alist;
	private Context mContext;

	public LoginAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		mContext = context;
		alist = list;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					findLayoutByName("hz_login_item_listviewitem"), null);
			holder.imageView = (ImageView) convertView.findViewById(findIDByName("iv"));
			holder.textView = (TextView) convertView.findViewById(findIDByName("tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(alist.get(position).get("phoneNum"));
		holder.imageView.setOnClickListener(new MyClick(position));
		return convertView;
	}

	private class MyClick implements View.OnClickListener {
		private int pos;

		private MyClick(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			alist.remove(pos);
			notifyDataSetChanged();
			int size = alist.size();
			String phoneNums = "", pwds = "";
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					phoneNums = alist.get(i).get("phoneNum");
					pwds = alist.get(i).get("pwd");
				} else {
					phoneNums += "," + alist.get(i).get("phoneNum");
					pwds += "," + alist.get(i).get("pwd");
				}
			}
			SaveConfigUtil.writeData(phoneNums, pwds);
		}
	}

	private class ViewHolder {
		private TextView textView;
		private ImageView imageView;
	}

	public int findLayoutByName(String name) {
		return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
	}

	public int findIDByName(String name) {
		return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
	}
}
