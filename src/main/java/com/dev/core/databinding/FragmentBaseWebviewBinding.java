/*
 * Binds the views of the fragment_base_webview layout to typed fields: a WebView, a progress bar
 * and several image views under a RelativeLayout root. inflate creates the tree and passes it to
 * bind. bind resolves each required child by ID and reuses the root as layoutMain. It then returns
 * one binding or throws, naming the first child it could not find.
 */
package com.dev.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

import com.dev.core.AppResources;

public final class FragmentBaseWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameWebView;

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

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final LinearLayout layoutWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout vBottom;

  @NonNull
  public final WebView webView;

  public FragmentBaseWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameWebView, @NonNull AppCompatImageView imageM,
      @NonNull AppCompatImageView ivForward, @NonNull AppCompatImageView ivGoback,
      @NonNull AppCompatImageView ivHome, @NonNull AppCompatImageView ivRefresh,
      @NonNull ConstraintLayout layoutDetail, @NonNull RelativeLayout layoutMain,
      @NonNull LinearLayout layoutWebView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout vBottom, @NonNull WebView webView) {
    this.rootView = rootView;
    this.frameWebView = frameWebView;
    this.imageM = imageM;
    this.ivForward = ivForward;
    this.ivGoback = ivGoback;
    this.ivHome = ivHome;
    this.ivRefresh = ivRefresh;
    this.layoutDetail = layoutDetail;
    this.layoutMain = layoutMain;
    this.layoutWebView = layoutWebView;
    this.progressBar = progressBar;
    this.vBottom = vBottom;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, giving a tree with no container layout parameters.
   */
  @NonNull
  public static FragmentBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; attachment happens through parent.addView only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order from frameWebView to webView, and the first null result stops the
   * search, so only that ID appears in the error.
   */
  @NonNull
  public static FragmentBaseWebviewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = AppResources.id.frameWebView;
      FrameLayout frameWebView = ViewBindings.findChildViewById(rootView, id);
      if (frameWebView == null) {
        break missingId;
      }

      id = AppResources.id.imageM;
      AppCompatImageView imageM = ViewBindings.findChildViewById(rootView, id);
      if (imageM == null) {
        break missingId;
      }

      id = AppResources.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = AppResources.id.iv_goback;
      AppCompatImageView ivGoback = ViewBindings.findChildViewById(rootView, id);
      if (ivGoback == null) {
        break missingId;
      }

      id = AppResources.id.iv_home;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = AppResources.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = AppResources.id.layoutDetail;
      ConstraintLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      // layoutMain is the root itself rather than a child found by ID, and this cast runs before
      // the later lookups. A root that is not a RelativeLayout throws ClassCastException here even
      // if layoutWebView or a later child is also absent.
      RelativeLayout layoutMain = (RelativeLayout) rootView;

      id = AppResources.id.layoutWebView;
      LinearLayout layoutWebView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebView == null) {
        break missingId;
      }

      id = AppResources.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.id.v_bottom;
      LinearLayout vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = AppResources.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root is cast again for the rootView
      // field, giving the same object as layoutMain.
      return new FragmentBaseWebviewBinding((RelativeLayout) rootView, frameWebView, imageM,
          ivForward, ivGoback, ivHome, ivRefresh, layoutDetail, layoutMain, layoutWebView,
          progressBar, vBottom, webView);
    }
    // getResourceName turns the integer ID into its full resource name for the message, so the
    // text shows the webView entry's name rather than 2131231314.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking any required child fails at bind time, not later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
