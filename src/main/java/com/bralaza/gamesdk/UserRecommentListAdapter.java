/*
 * Shows a list of RecommendInfo records as recycled rows with an avatar, name, intro and a follow
 * button. getView inflates a row the first time, caches its child views in a ViewHolder stored as
 * the row's tag, then always calls bindView to fill them for the given position. A click on an
 * enabled button posts an add-friend request with the stored access token and the record's id; a
 * zero return code locks the button and sets the record's relation to 1, so later binds of that
 * position keep it locked. Resource ids are resolved at runtime by name in the context's package.
 */
package com.bralaza.gamesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.IUrlRequestCallBack;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.json.attr.RecommendInfo;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRecommentListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * The caller's list itself is kept, not a copy; getCount, getItemId and bindView all read it,
	 * and bindView writes relation changes back into its items.
	 */
	private ArrayList<RecommendInfo> recommendInfos;
	private DisplayImageOptions options;

	public UserRecommentListAdapter(Context context,
			ArrayList<RecommendInfo> recommendInfos) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.recommendInfos = recommendInfos;
		// Built once and shared by every row: the same default drawable stands in while loading,
		// for an empty URI and on failure, and resetViewBeforeLoading clears a recycled view's old
		// bitmap before the new one arrives; corners are rounded with radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						findDrawableByName("hz_default_head"))
				.showImageForEmptyUri(
						findDrawableByName("hz_default_head"))
				.showImageOnFail(
						findDrawableByName("hz_default_head"))
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(5))
				.handler(new Handler()).build();
	}

	@Override
	public int getCount() {
		return recommendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the record; code wanting the RecommendInfo
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Uses the record's own id, so item ids follow the data rather than the row index.
		return recommendInfos.get(position).getId();
	}

	@Override
	public View getView(int position, View contentView,
			android.view.ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as tag, so no inflate or view lookups
		// happen on this path.
		if (contentView != null) {
			holder = (ViewHolder) contentView.getTag();
		} else {
			holder = new ViewHolder();
			contentView = mInflater.inflate(
					findLayoutByName("hz_user_recomment_list_item"),
					null);
			holder.user_recomment_photo = (ImageView) contentView
					.findViewById(findIDByName("user_recomment_photo"));
			holder.user_recomment_attention = (Button) contentView
					.findViewById(findIDByName("user_recomment_attention"));
			holder.user_recomment_name = (TextView) contentView
					.findViewById(findIDByName("user_recomment_name"));
			holder.user_recomment_sex = (ImageView) contentView
					.findViewById(findIDByName("user_recomment_sex"));
			holder.user_recomment_sign = (TextView) contentView
					.findViewById(findIDByName("user_recomment_sign"));

			holder.layout = (LinearLayout) contentView
					.findViewById(findIDByName("layout"));
			// Storing the holder here is what lets the recycled branch above recover it.
			contentView.setTag(holder);
		}
		bindView(position, holder);
		return contentView;
	}

	private void bindView(final int position, final ViewHolder holder) {
		final RecommendInfo recommendInfo = recommendInfos.get(position);

		// A null avatar shows the default head, clearing the photo of the row's previous user.
		ImageLoader.getInstance().displayImage(recommendInfo.getAvatar(),
				holder.user_recomment_photo, options);

		// Relation 1 or 3 locks the button with the g background; any other value unlocks it with
		// the h background and attaches a listener. Clickable and enabled are set in both branches
		// because a recycled row keeps the previous record's button state.
		if (recommendInfo.getRelation() == 1 || recommendInfo.getRelation() == 3) {
			holder.user_recomment_attention.setClickable(false);
			holder.user_recomment_attention.setEnabled(false);
			holder.user_recomment_attention.setSelected(true);
			holder.user_recomment_attention
					.setBackgroundResource(findDrawableByName("hz_user_attention_g"));
		} else {
			holder.user_recomment_attention.setClickable(true);
			holder.user_recomment_attention.setEnabled(true);
			holder.user_recomment_attention
					.setBackgroundResource(findDrawableByName("hz_user_attention_h"));

			// Each bind replaces the previous listener, so a click uses the record and holder
			// captured for this bind.
			holder.user_recomment_attention
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HashMap<String, Object> pairs = new HashMap<String, Object>();
							pairs.put(
									"access_token",
									ShareUtil.getStringLocalValue(mContext,
											"access_token"));
							pairs.put("toId", recommendInfo.getId());
							Task task = new Task(mContext,
									HttpContants.USER_ADD_FRIEND_TASKID,
									HttpContants.USER_ADD_FRIEND, pairs);
							HttpUtil.getInstance().doPostTask(task,
									new IUrlRequestCallBack() {

										@Override
										public void urlRequestStart(Task result) {

										}

										@Override
										public void urlRequestException(Task result) {
											// Only a non-empty server message is shown; a failure
											// without one gives no feedback.
											if (result != null
													&& result.getMsg() != null
													&& !TextUtils
															.isEmpty(result
																	.getMsg())) {
												Toast.makeText(mContext,
														result.getMsg(),
														Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void urlRequestEnd(Task result) {
											// A return code of 0 is treated as success; any other
											// code leaves the button enabled.
											if (result != null
													&& result.getRet() == 0) {
												if (result != null
														&& result.getRet() == 0) {
													holder.user_recomment_attention
															.setClickable(false);
													holder.user_recomment_attention
															.setEnabled(false);
													holder.user_recomment_attention
															.setSelected(true);
													holder.user_recomment_attention
															.setBackgroundResource(findDrawableByName("hz_user_attention_g"));
													Toast.makeText(mContext,
															"关注成功",
															Toast.LENGTH_SHORT)
															.show();
													// Writing relation 1 back into the shared record
													// makes the next bind of this position take the
													// locked branch.
													recommendInfo
															.setRelation(1);
												}
											}

										}
									});
						}
					});
		}

		// Null becomes an empty string rather than a skipped update so a recycled row does not
		// show the previous user's name; the intro below follows the same rule.
		if (recommendInfo.getUsername() != null) {
			holder.user_recomment_name.setText(recommendInfo.getUsername());
		} else {
			holder.user_recomment_name.setText("");
		}

		if (recommendInfo.getIntro() != null) {
			holder.user_recomment_sign.setText(recommendInfo.getIntro());
		} else {
			holder.user_recomment_sign.setText("");
		}

	}

	/**
	 * Each find*ByName helper asks Resources.getIdentifier for the named resource of one type in
	 * the context's package; it returns 0 when none exists, and that 0 is passed on to calls such
	 * as inflate or setBackgroundResource.
	 */
	public int findLayoutByName(String name) {
		return mContext.getResources().getIdentifier(name, "layout",
				mContext.getPackageName());
	}

	public int findIDByName(String name) {
		return mContext.getResources().getIdentifier(name, "id",
				mContext.getPackageName());
	}

	public int findStringByName(String name) {
		return mContext.getResources().getIdentifier(name, "string",
				mContext.getPackageName());
	}

	public int findDrawableByName(String name) {
		return mContext.getResources().getIdentifier(name, "drawable",
				mContext.getPackageName());
	}

	public int findArrayByName(String name) {
		return mContext.getResources().getIdentifier(name, "array",
				mContext.getPackageName());
	}

	public int findColorByName(String name) {
		return mContext.getResources().getIdentifier(name, "color",
				mContext.getPackageName());
	}

	/**
	 * Holds one inflated row's child views so bindView reaches them without repeated findViewById
	 * calls.
	 */
	static class ViewHolder {
		LinearLayout layout;
		ImageView user_recomment_photo;
		ImageView user_recomment_sex;
		TextView user_recomment_name;
		TextView user_recomment_sign;

		Button user_recomment_attention;
	}

}
