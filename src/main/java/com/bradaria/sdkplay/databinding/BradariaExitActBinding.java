/*
 * Binds the bradaria_exit_act layout. inflate builds the tree and passes its root to bind. bind
 * fetches an image view, three buttons and a text view in a fixed order, and only builds the
 * binding after all five are found. The root must be a LinearLayout, because bind casts it without
 * checking its type.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds the views of bradaria_exit_act. All five child views are required, and bind fails on the
 * first one that is absent.
 */
public final class BradariaExitActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnExitCancel;

  @NonNull
  public final Button btnExitEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  private BradariaExitActBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnExitCancel, @NonNull Button btnExitEnsure, @NonNull Button close,
      @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnExitCancel = btnExitCancel;
    this.btnExitEnsure = btnExitEnsure;
    this.close = close;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaExitActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaExitActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attachToRoot stays false. When
    // attachToParent is true the root is added afterwards, which fails on a null parent.
    View root = inflater.inflate(R.layout.bradaria_exit_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaExitActBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null result leaves the block with id set to that
    // view. For example, a layout missing both back and close reports only back.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_exit_cancel;
      Button btnExitCancel = rootView.findViewById(id);
      if (btnExitCancel == null) {
        break missingId;
      }

      id = R.id.btn_exit_ensure;
      Button btnExitEnsure = rootView.findViewById(id);
      if (btnExitEnsure == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      return new BradariaExitActBinding((LinearLayout) rootView, back, btnExitCancel, btnExitEnsure,
          close, loginTitle);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message. If btn_exit_cancel is absent, for example, the text ends in id/btn_exit_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
