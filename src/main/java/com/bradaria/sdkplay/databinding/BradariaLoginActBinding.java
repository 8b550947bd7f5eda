/*
 * Binds bradaria_login_act, turning nineteen ID lookups into typed final fields. The fields cover
 * buttons, text views, two UnderLineEditText inputs, a CheckBox, an image view and three container
 * layouts. inflate creates the tree and passes its root to bind. bind checks every child in a
 * fixed order, then hands them all to the private constructor. Callers keep the returned instance
 * and read its fields instead of calling findViewById again. A binding refers to the views of
 * exactly one inflated tree.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Holds the views of bradaria_login_act: the root plus nineteen required child views. If any one
 * is missing, no binding is produced.
 */
public final class BradariaLoginActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and never changes, so it keeps pointing
   * at a view of the tree passed to bind, even after that tree is detached.
   */
  @NonNull
  public final Button btnQqLogin;

  @NonNull
  public final Button btnWechatLogin;

  @NonNull
  public final Button close;

  @NonNull
  public final Button fastRegister;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ImageView ivAccountCheckout;

  @NonNull
  public final Button login;

  @NonNull
  public final UnderLineEditText loginName;

  @NonNull
  public final UnderLineEditText loginPassword;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final LinearLayout otherloginLayout;

  @NonNull
  public final Button phoneRegister;

  @NonNull
  public final TextView privacyPolicyAgreement;

  @NonNull
  public final CheckBox privacyPolicyAgreementCheckbox;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final Button touristLogin;

  @NonNull
  public final TextView versionName;

  /**
   * The constructor is private, so every instance comes from bind, which has already rejected null
   * views. Parameter order matches the field order and the lookup order in bind.
   */
  private BradariaLoginActBinding(@NonNull LinearLayout rootView, @NonNull Button btnQqLogin,
      @NonNull Button btnWechatLogin, @NonNull Button close, @NonNull Button fastRegister,
      @NonNull TextView feedback, @NonNull TextView forgetPassword,
      @NonNull LinearLayout inputLayout, @NonNull ImageView ivAccountCheckout,
      @NonNull Button login, @NonNull UnderLineEditText loginName,
      @NonNull UnderLineEditText loginPassword, @NonNull TextView loginTitle,
      @NonNull LinearLayout otherloginLayout, @NonNull Button phoneRegister,
      @NonNull TextView privacyPolicyAgreement,
      @NonNull CheckBox privacyPolicyAgreementCheckbox, @NonNull RelativeLayout relativeLayout2,
      @NonNull Button touristLogin, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.btnQqLogin = btnQqLogin;
    this.btnWechatLogin = btnWechatLogin;
    this.close = close;
    this.fastRegister = fastRegister;
    this.feedback = feedback;
    this.forgetPassword = forgetPassword;
    this.inputLayout = inputLayout;
    this.ivAccountCheckout = ivAccountCheckout;
    this.login = login;
    this.loginName = loginName;
    this.loginPassword = loginPassword;
    this.loginTitle = loginTitle;
    this.otherloginLayout = otherloginLayout;
    this.phoneRegister = phoneRegister;
    this.privacyPolicyAgreement = privacyPolicyAgreement;
    this.privacyPolicyAgreementCheckbox = privacyPolicyAgreementCheckbox;
    this.relativeLayout2 = relativeLayout2;
    this.touristLogin = touristLogin;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaLoginActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaLoginActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only provides layout parameters. When
    // attachToParent is true the root is added manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_login_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaLoginActBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before looking it up. A null result breaks out here, so the
    // throw below always names the first missing view in this order, even when several are absent.
    missingId: {
      id = R.id.btn_qq_login;
      Button btnQqLogin = rootView.findViewById(id);
      if (btnQqLogin == null) {
        break missingId;
      }

      id = R.id.btn_wechat_login;
      Button btnWechatLogin = rootView.findViewById(id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      // R.id.close is a single ID used by several layouts. findViewById searches only this root
      // and its descendants, so a view with that ID in another layout is never picked up.
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fast_register;
      Button fastRegister = rootView.findViewById(id);
      if (fastRegister == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.forgetPassword;
      TextView forgetPassword = rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.iv_account_checkout;
      ImageView ivAccountCheckout = rootView.findViewById(id);
      if (ivAccountCheckout == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_name;
      // findViewById casts to the declared type. If the layout puts a view of another class under
      // login_name or login_password, this line throws ClassCastException instead of reaching the
      // missing-view path.
      UnderLineEditText loginName = rootView.findViewById(id);
      if (loginName == null) {
        break missingId;
      }

      id = R.id.login_password;
      UnderLineEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.otherloginLayout;
      LinearLayout otherloginLayout = rootView.findViewById(id);
      if (otherloginLayout == null) {
        break missingId;
      }

      id = R.id.phone_register;
      Button phoneRegister = rootView.findViewById(id);
      if (phoneRegister == null) {
        break missingId;
      }

      id = R.id.privacy_policy_agreement;
      TextView privacyPolicyAgreement = rootView.findViewById(id);
      if (privacyPolicyAgreement == null) {
        break missingId;
      }

      id = R.id.privacy_policy_agreement_checkbox;
      CheckBox privacyPolicyAgreementCheckbox = rootView.findViewById(id);
      if (privacyPolicyAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.tourist_login;
      Button touristLogin = rootView.findViewById(id);
      if (touristLogin == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // All nineteen locals are non-null here. Arguments must follow the constructor's order,
      // because swapping two views of the same type, such as close and login, still compiles but
      // binds the wrong views.
      return new BradariaLoginActBinding((LinearLayout) rootView, btnQqLogin, btnWechatLogin, close,
          fastRegister, feedback, forgetPassword, inputLayout, ivAccountCheckout, login, loginName,
          loginPassword, loginTitle, otherloginLayout, phoneRegister, privacyPolicyAgreement,
          privacyPolicyAgreementCheckbox, relativeLayout2, touristLogin, versionName);
    }
    // If, say, every view except version_name is present, id still holds version_name, and the
    // message ends with id/version_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
