/*
 * Binds the file-browser tab layout: a search field with its icon, an action bar, the file list
 * RecyclerView and a spacing view. inflate builds the tree detached, adds it to the parent when
 * requested and defers to bind. bind looks up the five children in order and throws a
 * NullPointerException naming the first missing one by its resource name.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class FragmentFileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageMoreSearch;

    @NonNull
    public final AppCompatEditText inputSearch;

    @NonNull
    public final ConstraintLayout layoutActionBar;

    @NonNull
    public final RecyclerView listFileItem;

    /**
     * Typed as a plain View, so the layout may use any widget class for this id without a cast
     * failing.
     */
    @NonNull
    public final View viewSpacing;

    public FragmentFileBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppCompatImageView imageMoreSearch,
                                @NonNull AppCompatEditText inputSearch,
                                @NonNull ConstraintLayout layoutActionBar,
                                @NonNull RecyclerView listFileItem,
                                @NonNull View viewSpacing) {
        this.root = rootView;
        this.imageMoreSearch = imageMoreSearch;
        this.inputSearch = inputSearch;
        this.layoutActionBar = layoutActionBar;
        this.listFileItem = listFileItem;
        this.viewSpacing = viewSpacing;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters even though attachment happens separately;
        // requesting attachment with a null parent throws at addView.
        View root = inflater.inflate(AppResourceIds.layout.fragment_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFileBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing is reported by its resource name.
        int id;
        missingId:
        {
            // The lookup order (search icon, search input, action bar, list, spacing) decides
            // which id is reported when several are absent. For example, if both inputSearch and
            // list_file_item are missing, only inputSearch appears in the message.
            id = AppResourceIds.id.image_more_search;
            AppCompatImageView imageMoreSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageMoreSearch != null) {
                id = AppResourceIds.id.inputSearch;
                AppCompatEditText inputSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (inputSearch != null) {
                    id = AppResourceIds.id.layout_action_bar;
                    ConstraintLayout layoutActionBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutActionBar != null) {
                        id = AppResourceIds.id.list_file_item;
                        RecyclerView listFileItem = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (listFileItem != null) {
                            id = AppResourceIds.id.viewSpacing;
                            // This is the one lookup with no cast, matching the View type of the
                            // field.
                            View viewSpacing = ViewBindings.findChildViewById(rootView, id);
                            if (viewSpacing != null) {
                                // The root is cast to ConstraintLayout only after all five
                                // children are found, so a wrong root class surfaces as a
                                // ClassCastException rather than a missing-view error.
                                return new FragmentFileBinding((ConstraintLayout) rootView, imageMoreSearch, inputSearch,
                                        layoutActionBar, listFileItem, viewSpacing);
                            }
                            // A null at any level falls out of the nested ifs to the nearest
                            // break, here or in an enclosing block, with id still set to the view
                            // that failed.
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is not in the app's
        // resources, which would replace the NullPointerException built below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
