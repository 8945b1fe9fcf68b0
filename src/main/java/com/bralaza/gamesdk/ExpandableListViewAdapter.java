/*
 * Backs an ExpandableListView with two parallel arrays. parent[i] is the title of group i and
 * childs[i] holds its rows, so both arrays need the same length and no null row array. Group and
 * child views come from one bind helper that inflates a layout found by name, or reuses the
 * recycled view, and sets its text. Ids are plain positions.
 */
package com.bralaza.gamesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * 所在地列表适配器: provinces as groups, their cities as children.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private String[] parent;
	/**
	 * One array per group; a null entry makes getChildrenCount throw for that group.
	 */
	private String[][] childs;

	public ExpandableListViewAdapter(Context context, String[] parent, String[][] childs) {
		this.mContext = context;
		this.parent = parent;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return parent.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; BaseExpandableListAdapter combines them with the group
		// id into one id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, which stays true only while the arrays are not replaced or
		// reordered.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parentView) {
		return bind(convertView, "hz_location_parent", "location_parent_tv", parent[groupPosition]);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parentView) {
		return bind(convertView, "hz_location_child", "location_child_tv",
				childs[groupPosition][childPosition]);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, or the list never calls onChildClick.
		return true;
	}

	private View bind(View convertView, String layout, String id, String text) {
		// Inflated with a null parent, so the root layout params in the XML are not applied; a
		// recycled view only has its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mContext.getResources()
					.getIdentifier(layout, "layout", mContext.getPackageName()), null);
		}
		((TextView) convertView.findViewById(mContext.getResources().getIdentifier(id, "id",
				mContext.getPackageName()))).setText(text);
		return convertView;
	}
}
