/*
 * Inflates or wraps the attachment-picker bottom sheet layout, whose root FrameLayout also serves
 * as the attachment container. inflate builds the view tree detached, adds it to the parent only
 * on request, then defers to bind, which rejects null and casts the root; both public fields end
 * up pointing at the same object.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.u888.attachmentpicker.AppResourceIds;

public final class BottomSheetAttachmentPickerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout layoutAttachmentContainer;

    public BottomSheetAttachmentPickerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutAttachmentContainer) {
        this.root = rootView;
        this.layoutAttachmentContainer = layoutAttachmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomSheetAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView separately means that attachToParent true with a null
        // parent fails with a NullPointerException at addView.
        View root = inflater.inflate(AppResourceIds.layout.bottom_sheet_attachment_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetAttachmentPickerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child lookup: the container is the root itself, so a root of any other class
        // fails here with a ClassCastException.
        FrameLayout layoutAttachmentContainer = (FrameLayout) rootView;
        return new BottomSheetAttachmentPickerBinding((FrameLayout) rootView, layoutAttachmentContainer);
    }
}
