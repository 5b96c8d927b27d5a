/*
 * Wraps the audio tab layout, exposing only its ConstraintLayout root with no child views bound.
 * inflate creates the tree without attaching it, adds it to the parent when asked, and passes it
 * to bind, which rejects null and casts the root.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.u888.attachmentpicker.AppResourceIds;

public final class FragmentAudioBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    public FragmentAudioBinding(@NonNull ConstraintLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so that LayoutInflater takes the layout parameters from it,
        // while attachment is left to the explicit addView below.
        View root = inflater.inflate(AppResourceIds.layout.fragment_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAudioBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws a ClassCastException here.
        return new FragmentAudioBinding((ConstraintLayout) rootView);
    }
}
