/*
 * Holds the file-browser list item layout: a LinearLayout root with a checkbox-style widget, a
 * divider, a rounded icon, title, subtitle and extension texts, and nested layouts. inflate
 * creates the tree and defers to bind. bind finds nine children by ID in declaration order and
 * returns them as final fields, or throws naming the first absent ID. The same bind can attach a
 * binding to an item view that was inflated elsewhere, such as one being reused in a list.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;
import com.u888.attachmentpicker.ui.widget.RoundedImageView;
import com.u888.attachmentpicker.ui.widget.SFBCheckBoxWithTick;

public final class ItemFileBrowserLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A SFBCheckBoxWithTick found under item_file_browser_chbSelected; it is the first ID checked,
   * so if it is absent bind fails before any other lookup.
   */
  @NonNull
  public final SFBCheckBoxWithTick itemFileBrowserChbSelected;

  @NonNull
  public final View itemFileBrowserDivider;

  @NonNull
  public final RoundedImageView itemFileBrowserImgIcon;

  /**
   * Despite its name this is a child RelativeLayout found by ID, not rootView; rootView is the
   * outer LinearLayout that holds it.
   */
  @NonNull
  public final RelativeLayout itemFileBrowserRoot;

  @NonNull
  public final TextView itemFileBrowserTxtExtension;

  @NonNull
  public final TextView itemFileBrowserTxtSubTitle;

  @NonNull
  public final TextView itemFileBrowserTxtTitle;

  @NonNull
  public final LinearLayout itemSpacing;

  @NonNull
  public final LinearLayout layoutDetail;

  public ItemFileBrowserLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SFBCheckBoxWithTick itemFileBrowserChbSelected, @NonNull View itemFileBrowserDivider,
      @NonNull RoundedImageView itemFileBrowserImgIcon,
      @NonNull RelativeLayout itemFileBrowserRoot,
      @NonNull TextView itemFileBrowserTxtExtension,
      @NonNull TextView itemFileBrowserTxtSubTitle, @NonNull TextView itemFileBrowserTxtTitle,
      @NonNull LinearLayout itemSpacing, @NonNull LinearLayout layoutDetail) {
    this.rootView = rootView;
    this.itemFileBrowserChbSelected = itemFileBrowserChbSelected;
    this.itemFileBrowserDivider = itemFileBrowserDivider;
    this.itemFileBrowserImgIcon = itemFileBrowserImgIcon;
    this.itemFileBrowserRoot = itemFileBrowserRoot;
    this.itemFileBrowserTxtExtension = itemFileBrowserTxtExtension;
    this.itemFileBrowserTxtSubTitle = itemFileBrowserTxtSubTitle;
    this.itemFileBrowserTxtTitle = itemFileBrowserTxtTitle;
    this.itemSpacing = itemSpacing;
    this.layoutDetail = layoutDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no layout parameters are derived for the
    // root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the attach step under the
    // attachToParent flag while still letting the parent shape the root's layout parameters.
    View root = inflater.inflate(AppResourceIds.layout.item_file_browser_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBrowserLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it runs, so on a break id is the one that failed. If
    // item_file_browser_txtSubTitle is missing, the five IDs before it were found, id holds
    // txtSubTitle, and item_file_browser_txtTitle, item_spacing and layoutDetail are skipped.
    missingId: {
      id = AppResourceIds.id.item_file_browser_chbSelected;
      SFBCheckBoxWithTick itemFileBrowserChbSelected = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserChbSelected == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_divider;
      View itemFileBrowserDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserDivider == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_imgIcon;
      RoundedImageView itemFileBrowserImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserImgIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_root;
      // This and the other lookups search the views below rootView; the root's own ID is not a
      // match target here.
      RelativeLayout itemFileBrowserRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserRoot == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_txtExtension;
      TextView itemFileBrowserTxtExtension = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserTxtExtension == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_txtSubTitle;
      TextView itemFileBrowserTxtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserTxtSubTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_file_browser_txtTitle;
      TextView itemFileBrowserTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFileBrowserTxtTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.item_spacing;
      LinearLayout itemSpacing = ViewBindings.findChildViewById(rootView, id);
      if (itemSpacing == null) {
        break missingId;
      }

      id = AppResourceIds.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      // The root is cast, not searched for; any root type other than LinearLayout fails here with
      // ClassCastException, and only after all nine children were found.
      return new ItemFileBrowserLayoutBinding((LinearLayout) rootView, itemFileBrowserChbSelected,
          itemFileBrowserDivider, itemFileBrowserImgIcon, itemFileBrowserRoot,
          itemFileBrowserTxtExtension, itemFileBrowserTxtSubTitle, itemFileBrowserTxtTitle,
          itemSpacing, layoutDetail);
    }
    // The resource name makes the error text readable, for example ending in id/item_spacing when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
