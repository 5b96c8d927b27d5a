/*
 * Binds the review-item layout, a RelativeLayout root holding an action bar, an image, a video
 * area with a play button, a frame and a WebView, to a holder of final view fields. inflate builds
 * the tree and hands it to bind. bind looks up eleven children by ID in a fixed order, reuses the
 * root itself as layoutParent, and throws a NullPointerException naming the first ID it cannot
 * find. Instances keep no state beyond these references.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;
import com.u888.attachmentpicker.ui.widget.SFBCheckBoxWithTick;

public final class FragmentReviewItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageBack;

  /**
   * Typed as SFBCheckBoxWithTick rather than an image view, so code using this field gets that
   * widget's API whatever the field name suggests.
   */
  @NonNull
  public final SFBCheckBoxWithTick imageMoreOption;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final ConstraintLayout layoutActionBar;

  /**
   * Refers to the same view as rootView; bind passes the root for both, so changes made through
   * either field act on one object.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final TextView textSelectedAlbum;

  @NonNull
  public final VideoView video;

  @NonNull
  public final LinearLayout viewFrame;

  @NonNull
  public final View viewTouchAlbumDropDown;

  @NonNull
  public final WebView webView;

  public FragmentReviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageBack, @NonNull SFBCheckBoxWithTick imageMoreOption,
      @NonNull AppCompatImageView img, @NonNull ConstraintLayout layoutActionBar,
      @NonNull RelativeLayout layoutParent, @NonNull ConstraintLayout layoutVideo,
      @NonNull AppCompatImageView playButton, @NonNull TextView textSelectedAlbum,
      @NonNull VideoView video, @NonNull LinearLayout viewFrame,
      @NonNull View viewTouchAlbumDropDown, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.imageMoreOption = imageMoreOption;
    this.img = img;
    this.layoutActionBar = layoutActionBar;
    this.layoutParent = layoutParent;
    this.layoutVideo = layoutVideo;
    this.playButton = playButton;
    this.textSelectedAlbum = textSelectedAlbum;
    this.video = video;
    this.viewFrame = viewFrame;
    this.viewTouchAlbumDropDown = viewTouchAlbumDropDown;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned on its own for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; the parent here only supplies layout
    // parameters for the root.
    View root = inflater.inflate(AppResourceIds.layout.fragment_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id always carries the ID last tried, so after a break it names the failing view. With
    // playButton absent, the first five lookups succeed, id is set to playButton, and the message
    // names that entry while text_selected_album and the later IDs are never checked.
    missingId: {
      id = AppResourceIds.id.image_back;
      AppCompatImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = AppResourceIds.id.image_more_option;
      SFBCheckBoxWithTick imageMoreOption = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreOption == null) {
        break missingId;
      }

      id = AppResourceIds.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_action_bar;
      ConstraintLayout layoutActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionBar == null) {
        break missingId;
      }

      // No lookup is made for layoutParent; the root is taken as is. A root that is not a
      // RelativeLayout fails here with ClassCastException, after the first four children were
      // found and before layoutVideo is searched.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = AppResourceIds.id.layoutVideo;
      ConstraintLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = AppResourceIds.id.playButton;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_selected_album;
      TextView textSelectedAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedAlbum == null) {
        break missingId;
      }

      id = AppResourceIds.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = AppResourceIds.id.viewFrame;
      LinearLayout viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_touch_album_drop_down;
      View viewTouchAlbumDropDown = ViewBindings.findChildViewById(rootView, id);
      if (viewTouchAlbumDropDown == null) {
        break missingId;
      }

      id = AppResourceIds.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again and passed next to layoutParent, so both constructor arguments are
      // the same view.
      return new FragmentReviewItemBinding((RelativeLayout) rootView, imageBack, imageMoreOption,
          img, layoutActionBar, layoutParent, layoutVideo, playButton, textSelectedAlbum, video,
          viewFrame, viewTouchAlbumDropDown, webView);
    }
    // The resource name turns the stored numeric ID into readable text, so the error says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
