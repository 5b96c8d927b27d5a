/*
 * Binds the tab_attachments layout, whose root view is itself a TabLayout. bind casts that root
 * and stores it twice, once as rootView and once as tlCampaignWorkflows. Both fields and getRoot
 * therefore refer to the same object.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.u888.attachmentpicker.AppResourceIds;

/**
 * The view binding for `tab_attachments.xml` file.
 */
public final class TabAttachmentsBinding implements ViewBinding {
    @NonNull
    public final TabLayout rootView;

    @NonNull
    public final TabLayout tlCampaignWorkflows;

    public TabAttachmentsBinding(@NonNull TabLayout rootView,
            @NonNull TabLayout tlCampaignWorkflows) {
        this.rootView = rootView;
        this.tlCampaignWorkflows = tlCampaignWorkflows;
    }

    @Override
    @NonNull
    public TabLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.layout.tab_attachments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabAttachmentsBinding bind(@NonNull View rootView) {
        // With no child lookup there is no id to report, so a null root is rejected directly with
        // the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No search happens here: the field is the root cast to TabLayout, and the cast fails if
        // the layout's root is of another type.
        TabLayout tlCampaignWorkflows = (TabLayout) rootView;

        return new TabAttachmentsBinding((TabLayout) rootView, tlCampaignWorkflows);
    }
}
