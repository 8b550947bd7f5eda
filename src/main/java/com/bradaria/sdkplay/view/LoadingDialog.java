package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.antiaddiction.utils.StringUtils;

/**
 * 说明：等待弹框
 */
public class LoadingDialog {
	private static Dialog mDialog;
	private static TextView hintTextView;
	private static View view;

	/**
	 * Only one loading dialog exists at a time; the previous one is closed first. A null or
	 * restricted context shows nothing.
	 */
	public static void show(Context mContext, String hintText) {
		close();
		if (mContext == null) {
			return;
		}
		try {
			if (!mContext.isRestricted()) {
				view = LayoutInflater.from(mContext).inflate(
						CommonUtils.getResourceByLayout(mContext,
								"bradaria_loading_dialog"), null);

				// hintTextView is this dialog's, so setText reaches it; the layout's text stays
				// when no hint is given.
				hintTextView = view.findViewById(CommonUtils
						.getResourceById(mContext, "loading_hint_text"));
				if (!StringUtils.isNullOrEmpty(hintText)) {
					hintTextView.setText(hintText);
				}
				mDialog = new Dialog(mContext, CommonUtils.getResourceByStyle(
						mContext, "CustomLoadingDialog"));
				// A touch outside closes it, and the content fills the parent in both directions.
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				mDialog.show();
			}
		} catch (Exception e) {
			mDialog = null;
		}
	}

	/**
	 * 修改文本提示。
	 * 
	 * @param text
	 *            文本
	 */
	public static void setText(String text) {
		// Null text is ignored, and nothing happens while no loading dialog is open.
		if (hintTextView != null && text != null) {
			hintTextView.setText(text);
		}
	}

	public static void close() {
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDialog = null;
				hintTextView = null;
				view = null;
			}
		}
	}

	public static View getView() {
		return view;
	}

	public static void show(Context mContext, int id) {
		// The string is resolved before show() checks for null, so mContext must be non-null here.
		String content = mContext.getString(id);
		show(mContext, content);
	}

}
