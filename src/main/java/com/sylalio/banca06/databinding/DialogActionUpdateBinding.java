/*
 * Inflates the dialog_action_update layout and binds its LinearLayout root with title and content
 * texts, a view named line, and two further text views. inflate() hands the new view to bind(),
 * which resolves each child by id in order. bind() throws with the resource name of the first
 * missing child, so a returned binding never holds a null view.
 */
package com.sylalio.banca06.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylalio.banca06.R;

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
      @NonNull AppCompatTextView contentT, @NonNull View line,
      @NonNull AppCompatTextView textCancel, @NonNull AppCompatTextView textProgress,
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

  @NonNull
  public static DialogActionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attachment happens in the explicit
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_action_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionUpdateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // id tracks the lookup in progress, so the error names the first absent view in the order
    // contentT, line, textCancel, textProgress, titleT.
    missingId: {
      id = R.id.contentT;
      AppCompatTextView contentT = ViewBindings.findChildViewById(rootView, id);
      if (contentT == null) {
        break missingId;
      }

      id = R.id.line;
      // line is taken as a plain View, so any widget type with that id satisfies the lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.textCancel;
      AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textProgress;
      AppCompatTextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.titleT;
      AppCompatTextView titleT = ViewBindings.findChildViewById(rootView, id);
      if (titleT == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogActionUpdateBinding((LinearLayout) rootView, contentT, line, textCancel,
          textProgress, titleT);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
