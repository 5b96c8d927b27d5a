/*
 * Binds the row_gallery_album_filter layout: a LinearLayout root holding a thumbnail image and two
 * text views for an album name and an item count. inflate turns the layout resource into a view
 * tree and forwards it to bind. bind looks up the three children in a fixed order and wraps them
 * with the root in a new instance. If any of the three is missing, bind throws instead of
 * returning a partly filled binding.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.u888.attachmentpicker.AppResourceIds;

/**
 * The view binding for `row_gallery_album_filter.xml` file.
 */
public final class RowGalleryAlbumFilterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView imageThumbnail;

    @NonNull
    public final TextView textAlbumName;

    @NonNull
    public final TextView textItemsCount;

    public RowGalleryAlbumFilterBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeableImageView imageThumbnail, @NonNull TextView textAlbumName,
            @NonNull TextView textItemsCount) {
        this.rootView = rootView;
        this.imageThumbnail = imageThumbnail;
        this.textAlbumName = textAlbumName;
        this.textItemsCount = textItemsCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGalleryAlbumFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGalleryAlbumFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the parent is used only to give the root its layout params, and the addView
        // below is the one place attaching happens.
        View root = inflater.inflate(AppResourceIds.layout.row_gallery_album_filter, parent, false);
        // A true flag needs a non-null parent, because addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGalleryAlbumFilterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run image, then name, then count, and the first null breaks out with id still
        // set to that view, so later lookups are skipped. For example, if text_album_name is
        // missing, the thumbnail lookup succeeds, id is left at text_album_name, and the message
        // names that view.
        missingId: {
            id = AppResourceIds.id.image_thumbnail;
            ShapeableImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_album_name;
            TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
            if (textAlbumName == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_items_count;
            TextView textItemsCount = ViewBindings.findChildViewById(rootView, id);
            if (textItemsCount == null) {
                break missingId;
            }

            return new RowGalleryAlbumFilterBinding((LinearLayout) rootView, imageThumbnail,
                    textAlbumName, textItemsCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
