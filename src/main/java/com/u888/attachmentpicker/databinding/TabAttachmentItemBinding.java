/*
 * Binds the tab_attachment_item layout: a LinearLayout root with an indicator image and a title
 * text. inflate creates the tree from the layout resource, and bind finds both children by id.
 * bind returns a binding only when both exist and otherwise throws with the missing view's
 * resource name.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

/**
 * The view binding for `tab_attachment_item.xml` file.
 */
public final class TabAttachmentItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageIndicator;

    @NonNull
    public final TextView textTitle;

    public TabAttachmentItemBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imageIndicator, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.imageIndicator = imageIndicator;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added only on request, so bind gets the new root in
        // both cases; a true flag needs a non-null parent.
        View root = inflater.inflate(AppResourceIds.layout.tab_attachment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabAttachmentItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // image_indicator is checked first, so if it is absent text_title is never searched and
        // the error names image_indicator.
        missingId: {
            id = AppResourceIds.id.image_indicator;
            AppCompatImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imageIndicator == null) {
                break missingId;
            }

            id = AppResourceIds.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new TabAttachmentItemBinding((LinearLayout) rootView, imageIndicator, textTitle);
        }
        // Here id is always the id of the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
