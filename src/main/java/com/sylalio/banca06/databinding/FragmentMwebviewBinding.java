/*
 * View binding for the fragment_mwebview layout: inflate creates the view tree, and bind looks up
 * each required child by id, then either returns a binding holding all of them or throws naming
 * the first id it could not find. Callers reach the views through the final fields, and getRoot
 * returns the top RelativeLayout.
 */
package com.sylalio.banca06.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylalio.banca06.R;

/**
 * Binds fragment_mwebview (MDialogFragment). webView is the container the dialog's WebView is
 * added to.
 */
public final class FragmentMwebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageM;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivGoback;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final ConstraintLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout vBottom;

  @NonNull
  public final FrameLayout webView;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found in the layout.
   */
  public FragmentMwebviewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imageM,
      @NonNull AppCompatImageView ivForward, @NonNull AppCompatImageView ivGoback,
      @NonNull AppCompatImageView ivHome, @NonNull AppCompatImageView ivRefresh,
      @NonNull ConstraintLayout layoutDetail, @NonNull RelativeLayout layoutParent,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout vBottom, @NonNull FrameLayout webView) {
    this.rootView = rootView;
    this.imageM = imageM;
    this.ivForward = ivForward;
    this.ivGoback = ivGoback;
    this.ivHome = ivHome;
    this.ivRefresh = ivRefresh;
    this.layoutDetail = layoutDetail;
    this.layoutParent = layoutParent;
    this.progressBar = progressBar;
    this.vBottom = vBottom;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere; the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout params. Attaching
    // happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_mwebview, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout that lacks a required id fails here
    // rather than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentMwebviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in a fixed sequence. When several views are missing, the error names the first
    // one in this sequence, not all of them.
    missingId: {
      id = R.id.imageM;
      // findChildViewById searches the root's descendants for the id; a view that has the id but a
      // different class fails the cast on assignment instead of returning null.
      AppCompatImageView imageM = ViewBindings.findChildViewById(rootView, id);
      if (imageM == null) {
        // break leaves the labeled block, skipping every later lookup and the return, and reaches
        // the error code with id still set to R.id.imageM.
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_goback;
      AppCompatImageView ivGoback = ViewBindings.findChildViewById(rootView, id);
      if (ivGoback == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      ConstraintLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      // Not looked up: layoutParent is the root view itself. The root must therefore be a
      // RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      LinearLayout vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // webView is the last lookup, so reaching the constructor below means every required view
      // was found.
      id = R.id.webView;
      FrameLayout webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView and layoutParent end up referring to the same object.
      return new FragmentMwebviewBinding((RelativeLayout) rootView, imageM, ivForward, ivGoback, ivHome,
          ivRefresh, layoutDetail, layoutParent, progressBar, vBottom, webView);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
