/*
 * Wraps the gallery screen layout in an object whose final fields hold its root ConstraintLayout
 * and six child views, so callers can reach them without repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves each child by ID and either returns a
 * filled instance or throws on the first absent view. A caller may also call bind directly on a
 * tree inflated elsewhere, as long as it has the same IDs and a ConstraintLayout root.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageAlbumDropDown;

  @NonNull
  public final AppCompatImageView imageMoreOption;

  @NonNull
  public final ConstraintLayout layoutActionBar;

  @NonNull
  public final RecyclerView listGalleryItem;

  @NonNull
  public final TextView textSelectedAlbum;

  @NonNull
  public final View viewTouchAlbumDropDown;

  public FragmentGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageAlbumDropDown, @NonNull AppCompatImageView imageMoreOption,
      @NonNull ConstraintLayout layoutActionBar, @NonNull RecyclerView listGalleryItem,
      @NonNull TextView textSelectedAlbum, @NonNull View viewTouchAlbumDropDown) {
    this.rootView = rootView;
    this.imageAlbumDropDown = imageAlbumDropDown;
    this.imageMoreOption = imageMoreOption;
    this.layoutActionBar = layoutActionBar;
    this.listGalleryItem = listGalleryItem;
    this.textSelectedAlbum = textSelectedAlbum;
    this.viewTouchAlbumDropDown = viewTouchAlbumDropDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout parameters from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters for the root;
    // attaching is always deferred and done by addView below, so the returned root is the same
    // object either way.
    View root = inflater.inflate(AppResourceIds.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labelled block so that after any break it still holds the ID
    // whose lookup just failed. Lookups run in field order and stop at the first miss: if
    // image_more_option is absent, only image_album_drop_down was found, id equals
    // image_more_option, and the four later IDs are never searched.
    missingId: {
      id = AppResourceIds.id.image_album_drop_down;
      AppCompatImageView imageAlbumDropDown = ViewBindings.findChildViewById(rootView, id);
      if (imageAlbumDropDown == null) {
        break missingId;
      }

      id = AppResourceIds.id.image_more_option;
      AppCompatImageView imageMoreOption = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreOption == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_action_bar;
      ConstraintLayout layoutActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionBar == null) {
        break missingId;
      }

      id = AppResourceIds.id.list_gallery_item;
      RecyclerView listGalleryItem = ViewBindings.findChildViewById(rootView, id);
      if (listGalleryItem == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_selected_album;
      TextView textSelectedAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedAlbum == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_touch_album_drop_down;
      View viewTouchAlbumDropDown = ViewBindings.findChildViewById(rootView, id);
      if (viewTouchAlbumDropDown == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any other type fails here with
      // ClassCastException, and only after all six children were found.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, imageAlbumDropDown,
          imageMoreOption, layoutActionBar, listGalleryItem, textSelectedAlbum,
          viewTouchAlbumDropDown);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry for
    // the message, so a caller never receives a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
