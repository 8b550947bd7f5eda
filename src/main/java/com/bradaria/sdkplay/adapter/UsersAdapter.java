/*
 * Shows a list of User objects as rows inflated from the bradaria_select_account_item layout, one
 * user name per row. A row view passed back by the list is reused instead of being inflated again.
 */
package com.bradaria.sdkplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.util.List;

public class UsersAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<User> mUsers;

	public UsersAdapter(Context context, List<User> users) {
		mContext = context;
		mUsers = users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for a position.
		return mUsers == null ? 0 : mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					CommonUtils.getResourceByLayout(mContext, "bradaria_select_account_item"), parent, false);
		}
		TextView name = view.findViewById(CommonUtils.getResourceById(mContext, "tv_account_name"));
		// Reused views still hold an earlier user's name, so the name is set on every call, not
		// only after inflating.
		name.setText(mUsers.get(position).getUserName());
		return view;
	}
}
