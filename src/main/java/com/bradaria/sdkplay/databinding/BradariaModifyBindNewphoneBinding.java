/*
 * Binds bradaria_modify_bind_newphone to typed fields. inflate builds the tree and hands its root
 * to bind. bind looks up an image view, two buttons, two text views and two UnderLineEditText
 * inputs in a fixed order, and passes them to the private constructor only when all are present.
 * Callers use the returned instance to reach these views. The root has to be a LinearLayout for
 * the final cast in bind.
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
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Holds the views of bradaria_modify_bind_newphone. All seven child views are required.
 */
public final class BradariaModifyBindNewphoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnModifyEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  private BradariaModifyBindNewphoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull Button btnModifyEnsure, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull TextView tvVerificationCodeTimer,
      @NonNull UnderLineEditText uetPhoneAccount,
      @NonNull UnderLineEditText uetPhonePassword) {
    this.rootView = rootView;
    this.back = back;
    this.btnModifyEnsure = btnModifyEnsure;
    this.close = close;
    this.loginTitle = loginTitle;
    this.tvVerificationCodeTimer = tvVerificationCodeTimer;
    this.uetPhoneAccount = uetPhoneAccount;
    this.uetPhonePassword = uetPhonePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaModifyBindNewphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaModifyBindNewphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters. The manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bradaria_modify_bind_newphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaModifyBindNewphoneBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id. When one returns null, the break skips the
    // remaining lookups, and the throw reports that first missing view.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_modify_ensure;
      Button btnModifyEnsure = rootView.findViewById(id);
      if (btnModifyEnsure == null) {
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

      // tvVerificationCodeTimer is a plain TextView. Any text or countdown it shows is driven by
      // code that holds this binding, not by the binding itself.
      id = R.id.tv_verification_code_timer;
      TextView tvVerificationCodeTimer = rootView.findViewById(id);
      if (tvVerificationCodeTimer == null) {
        break missingId;
      }

      // The two inputs are declared as UnderLineEditText. A view of another class under these IDs
      // makes the generic findViewById cast throw ClassCastException rather than take the
      // missing-view path.
      id = R.id.uet_phone_account;
      UnderLineEditText uetPhoneAccount = rootView.findViewById(id);
      if (uetPhoneAccount == null) {
        break missingId;
      }

      id = R.id.uet_phone_password;
      UnderLineEditText uetPhonePassword = rootView.findViewById(id);
      if (uetPhonePassword == null) {
        break missingId;
      }

      // Argument order has to match the constructor. loginTitle and tvVerificationCodeTimer are
      // both TextViews, and so are the two inputs, so swapping either pair would compile but bind
      // the wrong views.
      return new BradariaModifyBindNewphoneBinding((LinearLayout) rootView, back, btnModifyEnsure,
          close, loginTitle, tvVerificationCodeTimer, uetPhoneAccount, uetPhonePassword);
    }
    // The exception message names the resource rather than its number. For example, a missing
    // uet_phone_password ends in id/uet_phone_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
