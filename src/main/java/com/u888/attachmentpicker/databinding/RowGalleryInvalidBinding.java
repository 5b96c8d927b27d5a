/*
 * Wraps the row_gallery_invalid layout, whose root is a single SquaredImageView with no children
 * to look up. inflate builds that view from the layout resource, and bind only checks it and casts
 * it. The binding's one field is therefore the root itself.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.u888.attachmentpicker.AppResourceIds;
import com.u888.attachmentpicker.ui.view.widget.SquaredImageView;

/**
 * The view binding for `row_gallery_invalid.xml` file.
 */
public final class RowGalleryInvalidBinding implements ViewBinding {
    @NonNull
    public final SquaredImageView rootView;

    public RowGalleryInvalidBinding(@NonNull SquaredImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SquaredImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGalleryInvalidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGalleryInvalidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.layout.row_gallery_invalid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGalleryInvalidBinding bind(@NonNull View rootView) {
        // There are no child lookups, so this null check is the only validation bind does before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than SquaredImageView fails this cast.
        return new RowGalleryInvalidBinding((SquaredImageView) rootView);
    }
}
