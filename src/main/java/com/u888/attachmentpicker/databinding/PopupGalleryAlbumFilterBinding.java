/*
 * Binds the album filter popup, a CardView root with one RecyclerView child, to final fields.
 * inflate builds the tree and passes it to bind. bind finds the list by ID and either returns the
 * binding or throws a NullPointerException whose message names the missing ID.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class PopupGalleryAlbumFilterBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView listGalleryAlbum;

  public PopupGalleryAlbumFilterBinding(@NonNull CardView rootView,
      @NonNull RecyclerView listGalleryAlbum) {
    this.rootView = rootView;
    this.listGalleryAlbum = listGalleryAlbum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGalleryAlbumFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGalleryAlbumFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.popup_gallery_album_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGalleryAlbumFilterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean list_gallery_album was not found below the root,
    // and id still holds that value for the message.
    missingId: {
      id = AppResourceIds.id.list_gallery_album;
      RecyclerView listGalleryAlbum = ViewBindings.findChildViewById(rootView, id);
      if (listGalleryAlbum == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a CardView fails here with
      // ClassCastException.
      return new PopupGalleryAlbumFilterBinding((CardView) rootView, listGalleryAlbum);
    }
    // getResourceName turns the numeric ID into a readable name such as one ending in
    // id/list_gallery_album.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
