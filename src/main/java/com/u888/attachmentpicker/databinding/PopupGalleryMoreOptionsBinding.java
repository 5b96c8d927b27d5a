/*
 * Binds the more-options popup, a CardView root with one LinearLayout child, so callers can reach
 * the container without a lookup of their own. inflate creates the tree and calls bind. bind
 * either returns both views or throws naming the missing ID.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class PopupGalleryMoreOptionsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout layoutContainer;

  public PopupGalleryMoreOptionsBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGalleryMoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGalleryMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.popup_gallery_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGalleryMoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is declared before the block so that, after the break, the code below can still report
    // which ID was absent; here only layout_container can fail.
    missingId: {
      id = AppResourceIds.id.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, and only once the
      // container was found.
      return new PopupGalleryMoreOptionsBinding((CardView) rootView, layoutContainer);
    }
    // The message carries the readable resource name instead of the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
