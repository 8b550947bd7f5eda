/*
 * Binds bradaria_loading_dialog, a LinearLayout-rooted layout with one looked-up child, the hint
 * text view. Callers get it through inflate, or through bind on a tree that already exists.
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
 * Holds the views of bradaria_loading_dialog. Apart from the root, only loadingHintText is
 * required.
 */
public final class BradariaLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingHintText;

  private BradariaLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingHintText) {
    this.rootView = rootView;
    this.loadingHintText = loadingHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. The optional addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.bradaria_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, this block either returns a binding or falls through to the
    // throw with id set to loading_hint_text.
    missingId: {
      id = R.id.loading_hint_text;
      TextView loadingHintText = rootView.findViewById(id);
      if (loadingHintText == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException, not the missing-view
      // error below.
      return new BradariaLoadingDialogBinding((LinearLayout) rootView, loadingHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
