/*
 * Supplies rows to the login screen's drop-down of saved accounts. Each row shows an entry's
 * "phoneNum", and its image acts as a delete button. Deleting removes the entry from the list and
 * saves the remaining numbers and passwords as two comma-joined strings through SaveConfigUtil.
 * The list is the caller's own reference, so removals change it as well.
 */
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

	private ArrayList<HashMap<String, String>> accountList;
	private Context mContext;

	public LoginAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		mContext = context;
		// Keeps the caller's list rather than a copy; each entry is expected to have "phoneNum"
		// and "pwd" keys.
		accountList = list;
	}

	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled row is available; recycled rows get their holder back
		// from the tag.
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
		holder.textView.setText(accountList.get(position).get("phoneNum"));
		// A fresh listener is bound on every getView call, so after a deletion each rebound row
		// captures its new position.
		holder.imageView.setOnClickListener(new DeleteClickListener(position));
		return convertView;
	}

	private class DeleteClickListener implements View.OnClickListener {
		private int pos;

		private DeleteClickListener(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			// Removing shifts later entries down by one; notifyDataSetChanged rebinds the rows so
			// their delete buttons match the new positions.
			accountList.remove(pos);
			notifyDataSetChanged();
			int size = accountList.size();
			String phoneNums = "", pwds = "";
			// Both strings are built in the same order, so the i-th number pairs with the i-th
			// password. Entries {a,p1} and {b,p2} give "a,b" and "p1,p2", and an empty list writes
			// two empty strings.
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					phoneNums = accountList.get(i).get("phoneNum");
					pwds = accountList.get(i).get("pwd");
				} else {
					phoneNums += "," + accountList.get(i).get("phoneNum");
					pwds += "," + accountList.get(i).get("pwd");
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
