/*
 * Gives typed access to the root container and camera preview of the row_gallery_accessible_camera
 * layout. Either inflate overload builds the tree from the layout resource and passes it to bind,
 * and bind can also wrap a tree inflated elsewhere. bind looks up the one required child and
 * throws if it is absent, so every binding it returns has both fields set.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;
import com.u888.attachmentpicker.ui.view.widget.SquaredFrameLayout;

/**
 * The view binding for `row_gallery_accessible_camera.xml` file.
 */
public final class RowGalleryAccessibleCameraBinding implements ViewBinding {
    @NonNull
    public final SquaredFrameLayout rootView;

    @NonNull
    public final PreviewView cameraView;

    public RowGalleryAccessibleCameraBinding(@NonNull SquaredFrameLayout rootView,
            @NonNull PreviewView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    @Override
    @NonNull
    public SquaredFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGalleryAccessibleCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGalleryAccessibleCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching waits for the flag check below, so here the parent only supplies layout params
        // and the root is added at most once.
        View root = inflater.inflate(AppResourceIds.layout.row_gallery_accessible_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGalleryAccessibleCameraBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = AppResourceIds.id.cameraView;
            PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            // The layout's root must be a SquaredFrameLayout, or this cast fails.
            return new RowGalleryAccessibleCameraBinding((SquaredFrameLayout) rootView, cameraView);
        }
        // This line is reached only through break, so id still names the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
