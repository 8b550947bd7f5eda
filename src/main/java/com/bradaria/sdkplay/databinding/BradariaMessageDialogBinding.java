/*
 * Binds bradaria_message_dialog. inflate builds the tree and passes its root to bind. bind finds
 * two buttons and the message text view, then stores them alongside the root, which it casts to
 * LinearLayout. The instance is immutable. It is only useful while the caller holds it alongside
 * the inflated tree.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds the views of bradaria_message_dialog: two buttons, close and messageClose, and the message
 * text view tvAaMsg.
 */
public final class BradariaMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button messageClose;

  @NonNull
  public final TextView tvAaMsg;

  private BradariaMessageDialogBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull Button messageClose, @NonNull TextView tvAaMsg) {
    this.rootView = rootView;
    this.close = close;
    this.messageClose = messageClose;
    this.tvAaMsg = tvAaMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When attachToParent is true the root is added
    // afterwards, so a null parent would fail there.
    View root = inflater.inflate(R.layout.bradaria_message_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaMessageDialogBinding bind(@NonNull View rootView) {
    int id;
    // The views are checked as close, messageClose, tvAaMsg. The first null one ends the block,
    // and id then names it for the exception.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.messageClose;
      Button messageClose = rootView.findViewById(id);
      if (messageClose == null) {
        break missingId;
      }

      id = R.id.tv_aa_msg;
      TextView tvAaMsg = rootView.findViewById(id);
      if (tvAaMsg == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new BradariaMessageDialogBinding((LinearLayout) rootView, close, messageClose,
          tvAaMsg);
    }
    // The numeric ID is turned into its resource name so the message is readable. A missing
    // tv_aa_msg, for example, gives a message ending in id/tv_aa_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
