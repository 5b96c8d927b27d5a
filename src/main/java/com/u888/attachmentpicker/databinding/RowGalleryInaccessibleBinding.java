/*
 * Binds the row_gallery_inaccessible layout, whose SquaredLinearLayout root holds a camera image
 * and a guide text. The inflate overloads build the view tree and pass it to bind. bind finds the
 * two children by id and throws a NullPointerException naming the first one it cannot find. A
 * binding it returns always has its root and both children set.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;
import com.u888.attachmentpicker.ui.view.widget.SquaredLinearLayout;

/**
 * The view binding for `row_gallery_inaccessible.xml` file.
 */
public final class RowGalleryInaccessibleBinding implements ViewBinding {
    @NonNull
    public final SquaredLinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageCamera;

    @NonNull
    public final TextView textGuide;

    public RowGalleryInaccessibleBinding(@NonNull SquaredLinearLayout rootView,
            @NonNull AppCompatImageView imageCamera, @NonNull TextView textGuide) {
        this.rootView = rootView;
        this.imageCamera = imageCamera;
        this.textGuide = textGuide;
    }

    @Override
    @NonNull
    public SquaredLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGalleryInaccessibleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGalleryInaccessibleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is built against parent for layout params but is not attached here; the flag
        // below decides whether it joins parent.
        View root = inflater.inflate(AppResourceIds.layout.row_gallery_inaccessible, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGalleryInaccessibleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The camera image is looked up before the guide text, so when both are missing the error
        // names image_camera.
        missingId: {
            id = AppResourceIds.id.image_camera;
            AppCompatImageView imageCamera = ViewBindings.findChildViewById(rootView, id);
            if (imageCamera == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_guide;
            TextView textGuide = ViewBindings.findChildViewById(rootView, id);
            if (textGuide == null) {
                break missingId;
            }

            // The root must be a SquaredLinearLayout, or this cast throws ClassCastException.
            return new RowGalleryInaccessibleBinding((SquaredLinearLayout) rootView, imageCamera,
                    textGuide);
        }
        // This line is reached only through break, so id holds the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
