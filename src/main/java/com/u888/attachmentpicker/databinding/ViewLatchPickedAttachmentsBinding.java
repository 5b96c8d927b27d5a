/*
 * Binds view_latch_picked_attachments, a layout whose contents are inflated straight into a parent
 * the caller supplies rather than under a root of their own. inflate adds the layout's views to
 * parent and then binds parent itself. So rootView is the parent, and the count text view is found
 * among its children.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

/**
 * The view binding for `view_latch_picked_attachments.xml` file.
 */
public final class ViewLatchPickedAttachmentsBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView tvSelectedAttachmentsCount;

    /**
     * Unlike the other bindings here, the text view comes first and the root second.
     */
    public ViewLatchPickedAttachmentsBinding(@NonNull TextView tvSelectedAttachmentsCount,
            @NonNull View rootView) {
        this.rootView = rootView;
        this.tvSelectedAttachmentsCount = tvSelectedAttachmentsCount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLatchPickedAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so parent must already
        // be the container the layout expects.
        inflater.inflate(AppResourceIds.layout.view_latch_picked_attachments, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewLatchPickedAttachmentsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = AppResourceIds.id.tv_selected_attachments_count;
            TextView tvSelectedAttachmentsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedAttachmentsCount == null) {
                break missingId;
            }

            // No cast is applied to rootView, so bind accepts whatever view holds the count text.
            return new ViewLatchPickedAttachmentsBinding(tvSelectedAttachmentsCount, rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
