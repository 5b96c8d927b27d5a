/*
 * Holds typed references to the ConstraintLayout root of the row_gallery layout and its five
 * required children: a thumbnail, a picking-status image, a duration label, a picked-order label
 * and a plain View called touchPickingStatus. inflate creates the tree from the layout resource
 * and hands it to bind. bind checks each child in turn and either builds the binding with all of
 * them or throws with the resource name of the first one missing. The fields are final, so one
 * binding stays tied to one view tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

/**
 * The view binding for `row_gallery.xml` file.
 */
public final class RowGalleryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imagePickingStatus;

    @NonNull
    public final AppCompatImageView imageThumbnail;

    @NonNull
    public final TextView textDuration;

    @NonNull
    public final TextView textPickedOrder;

    @NonNull
    public final View touchPickingStatus;

    public RowGalleryBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imagePickingStatus,
            @NonNull AppCompatImageView imageThumbnail, @NonNull TextView textDuration,
            @NonNull TextView textPickedOrder, @NonNull View touchPickingStatus) {
        this.rootView = rootView;
        this.imagePickingStatus = imagePickingStatus;
        this.imageThumbnail = imageThumbnail;
        this.textDuration = textDuration;
        this.textPickedOrder = textPickedOrder;
        this.touchPickingStatus = touchPickingStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, so the addView below is the
        // only attach and it cannot happen twice.
        View root = inflater.inflate(AppResourceIds.layout.row_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGalleryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block gives every failed lookup one shared error path, because break skips
        // past the return and leaves id at the view that was not found. If text_picked_order is
        // missing, the first three lookups succeed, id ends as text_picked_order, and
        // touch_picking_status is never looked up.
        missingId: {
            id = AppResourceIds.id.image_picking_status;
            AppCompatImageView imagePickingStatus = ViewBindings.findChildViewById(rootView, id);
            if (imagePickingStatus == null) {
                break missingId;
            }

            id = AppResourceIds.id.image_thumbnail;
            AppCompatImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_duration;
            TextView textDuration = ViewBindings.findChildViewById(rootView, id);
            if (textDuration == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_picked_order;
            TextView textPickedOrder = ViewBindings.findChildViewById(rootView, id);
            if (textPickedOrder == null) {
                break missingId;
            }

            id = AppResourceIds.id.touch_picking_status;
            View touchPickingStatus = ViewBindings.findChildViewById(rootView, id);
            if (touchPickingStatus == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or the cast throws.
            return new RowGalleryBinding((ConstraintLayout) rootView, imagePickingStatus,
                    imageThumbnail, textDuration, textPickedOrder, touchPickingStatus);
        }
        // Resources.getResourceName gives the full package:type/entry name, which reads more
        // clearly in the message than a raw int id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
