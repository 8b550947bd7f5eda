/*
 * Wraps the bradaria_custom_toast layout in an object whose fields point at its views. Either
 * inflate method builds the view tree and passes its root to bind. bind looks up the text view by
 * ID, casts the root, and returns an immutable instance. bind can also be called directly on a
 * tree that was inflated elsewhere, as long as its root is a LinearLayout.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds the views of bradaria_custom_toast. Every field is non-null once bind returns, because
 * bind throws rather than leave a field empty.
 */
public final class BradariaCustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bradariaToast;

  @NonNull
  public final LinearLayout toastLayoutRoot;

  private BradariaCustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bradariaToast, @NonNull LinearLayout toastLayoutRoot) {
    this.rootView = rootView;
    this.bradariaToast = bradariaToast;
    this.toastLayoutRoot = toastLayoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without attaching. Attaching is done by hand below, so bind always receives the layout's own
    // root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.bradaria_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaCustomToastBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this labelled block with id still naming the
    // missing view, so the single throw below can report it.
    missingId: {
      id = R.id.bradaria_toast;
      TextView bradariaToast = rootView.findViewById(id);
      if (bradariaToast == null) {
        break missingId;
      }

      // toastLayoutRoot is the root view itself, cast rather than found by ID. It therefore needs
      // no null check and is the same object that getRoot returns.
      LinearLayout toastLayoutRoot = (LinearLayout) rootView;

      return new BradariaCustomToastBinding((LinearLayout) rootView, bradariaToast,
          toastLayoutRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
