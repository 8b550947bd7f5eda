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
	public static void show(Context context, String hintText) {
		close();
		if (context == null) {
			return;
		}
		try {
			if (!context.isRestricted()) {
				view = LayoutInflater.from(context).inflate(
						CommonUtils.getResourceByLayout(context,
								"bradaria_loading_dialog"), null);

				// hintTextView is this dialog's, so setText reaches it; the layout's text stays
				// when no hint is given.
				hintTextView = view.findViewById(CommonUtils
						.getResourceById(context, "loading_hint_text"));
				if (!StringUtils.isNullOrEmpty(hintText)) {
					hintTextView.setText(hintText);
				}
				mDialog = new Dialog(context, CommonUtils.getResourceByStyle(
						context, "CustomLoadingDialog"));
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

	public static void show(Context context, int id) {
		// The string is resolved before show() checks for null, so context must be non-null here.
		String content = context.getString(id);
		show(context, content);
	}

}
