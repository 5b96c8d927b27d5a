/*
 * Binds the permission guide popup, a CardView root holding an indicator image, cancel, guide and
 * OK texts, and a header view, to final fields. inflate builds the tree and passes it to bind.
 * bind looks up the five children by ID in the order they are declared. It returns a full binding
 * only when every one is present, and otherwise throws naming the first absent ID.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class PopupPermissionGuideBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView imageIndicator;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textGuide;

  @NonNull
  public final TextView textOk;

  /**
   * Held as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View viewHeader;

  public PopupPermissionGuideBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageIndicator, @NonNull TextView textCancel,
      @NonNull TextView textGuide, @NonNull TextView textOk, @NonNull View viewHeader) {
    this.rootView = rootView;
    this.imageIndicator = imageIndicator;
    this.textCancel = textCancel;
    this.textGuide = textGuide;
    this.textOk = textOk;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true, addView below does the
    // attaching, and the parent is otherwise used only for the root's layout parameters.
    View root = inflater.inflate(AppResourceIds.layout.popup_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, and id holds that ID. If text_ok is absent, image_indicator,
    // text_cancel and text_guide were found, id equals text_ok, and view_header is never searched.
    missingId: {
      id = AppResourceIds.id.image_indicator;
      AppCompatImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_cancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_guide;
      TextView textGuide = ViewBindings.findChildViewById(rootView, id);
      if (textGuide == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_ok;
      TextView textOk = ViewBindings.findChildViewById(rootView, id);
      if (textOk == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_header;
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a CardView fails here with
      // ClassCastException, after all five children were found.
      return new PopupPermissionGuideBinding((CardView) rootView, imageIndicator, textCancel,
          textGuide, textOk, viewHeader);
    }
    // The resource name turns the failing numeric ID into readable text, so the error names the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
