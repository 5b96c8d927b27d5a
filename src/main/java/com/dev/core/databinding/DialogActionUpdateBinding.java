/*
 * Binds the views of the dialog_action_update layout to typed fields, so callers avoid repeated
 * lookups. inflate builds the view tree and hands it to bind. bind checks each required child in
 * turn and either returns a binding holding all of them or throws, naming the first absent one.
 */
package com.dev.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dev.core.AppResources;

public final class DialogActionUpdateBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView contentT;
    @NonNull
    public final View line;
    @NonNull
    public final AppCompatTextView textCancel;
    @NonNull
    public final AppCompatTextView textProgress;
    @NonNull
    public final AppCompatTextView titleT;

    public DialogActionUpdateBinding(@NonNull LinearLayout rootView,
                                      @NonNull AppCompatTextView contentT,
                                      @NonNull View line,
                                      @NonNull AppCompatTextView textCancel,
                                      @NonNull AppCompatTextView textProgress,
                                      @NonNull AppCompatTextView titleT) {
        this.rootView = rootView;
        this.contentT = contentT;
        this.line = line;
        this.textCancel = textCancel;
        this.textProgress = textProgress;
        this.titleT = titleT;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached tree with no parent, so the root gets no layout parameters from a
     * container.
     */
    @NonNull
    public static DialogActionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The tree is always inflated with attachToRoot false and, when attachToParent is true, added
     * to parent afterwards. A null parent with attachToParent true therefore fails at
     * parent.addView with a NullPointerException.
     */
    @NonNull
    public static DialogActionUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.dialog_action_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in the order contentT, line, textCancel, textProgress, titleT, so if
     * both line and titleT are absent the message names line only.
     */
    @NonNull
    public static DialogActionUpdateBinding bind(@NonNull View rootView) {
        // The first missing child breaks out with its ID for the error message.
        int id;
        missingId:
        {
            id = AppResources.id.contentT;
            AppCompatTextView contentT = ViewBindings.findChildViewById(rootView, id);
            if (contentT == null) {
                break missingId;
            }

            id = AppResources.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = AppResources.id.textCancel;
            AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
            if (textCancel == null) {
                break missingId;
            }

            id = AppResources.id.textProgress;
            AppCompatTextView textProgress = ViewBindings.findChildViewById(rootView, id);
            if (textProgress == null) {
                break missingId;
            }

            id = AppResources.id.titleT;
            AppCompatTextView titleT = ViewBindings.findChildViewById(rootView, id);
            if (titleT == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so a root that is not a
            // LinearLayout throws ClassCastException instead of the missing-view error.
            return new DialogActionUpdateBinding((LinearLayout) rootView, contentT, line,
                    textCancel, textProgress, titleT);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers never receive a
        // partly bound result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
