/*
 * Connects the camera screen's layout to typed fields for its back, capture, flash and
 * camera-switch controls, the preview surface, the captured-image views, video playback and a
 * timer. inflate builds the tree detached, attaches it to the parent only on request, and hands
 * the root to bind. bind searches for the twelve child views in a fixed order, remembering the id
 * it is currently searching for. The first null lookup leaves the labeled block, and that
 * remembered id becomes a resource name in the NullPointerException message. Only when all twelve
 * are found is the RelativeLayout root cast and the binding built.
 */
package com.u888.attachmentpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.u888.attachmentpicker.AppResourceIds;

public final class FragmentCameraBinding implements ViewBinding {
    /**
     * The inflated layout's top view, returned by getRoot; bind requires it to be a
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatButton captureButton;

    @NonNull
    public final AppCompatTextView flashOption;

    @NonNull
    public final AppCompatImageView imageCheck;

    @NonNull
    public final AppCompatImageView imageViewPreview;

    @NonNull
    public final LinearLayout layoutFlash;

    @NonNull
    public final ConstraintLayout layoutVideo;

    @NonNull
    public final AppCompatImageView playButton;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final AppCompatImageView switchCameraButton;

    @NonNull
    public final TextView timerTextView;

    @NonNull
    public final VideoView videoView;

    /**
     * Stores the views as given without checking them; bind is the path that guarantees none is
     * null, so direct callers must supply views they have already found.
     */
    public FragmentCameraBinding(@NonNull RelativeLayout rootView,
                                  @NonNull AppCompatImageButton backButton,
                                  @NonNull AppCompatButton captureButton,
                                  @NonNull AppCompatTextView flashOption,
                                  @NonNull AppCompatImageView imageCheck,
                                  @NonNull AppCompatImageView imageViewPreview,
                                  @NonNull LinearLayout layoutFlash,
                                  @NonNull ConstraintLayout layoutVideo,
                                  @NonNull AppCompatImageView playButton,
                                  @NonNull PreviewView previewView,
                                  @NonNull AppCompatImageView switchCameraButton,
                                  @NonNull TextView timerTextView,
                                  @NonNull VideoView videoView) {
        this.root = rootView;
        this.backButton = backButton;
        this.captureButton = captureButton;
        this.flashOption = flashOption;
        this.imageCheck = imageCheck;
        this.imageViewPreview = imageViewPreview;
        this.layoutFlash = layoutFlash;
        this.layoutVideo = layoutVideo;
        this.playButton = playButton;
        this.previewView = previewView;
        this.switchCameraButton = switchCameraButton;
        this.timerTextView = timerTextView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off and adding the view afterwards lets the parent supply
        // layout parameters; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(AppResourceIds.layout.fragment_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCameraBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing is reported by its resource name.
        int id;
        // The label names a block rather than a loop, so break missingId skips the return and
        // lands on the error path with id still holding the last value tried.
        missingId:
        {
            // id is reassigned before each lookup so that, on failure, it names the view that was
            // not found. For example, if backButton and captureButton are found but flashOption is
            // not, id equals AppResourceIds.id.flashOption when the block is left.
            id = AppResourceIds.id.backButton;
            AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton != null) {
                id = AppResourceIds.id.captureButton;
                AppCompatButton captureButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (captureButton != null) {
                    id = AppResourceIds.id.flashOption;
                    AppCompatTextView flashOption = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (flashOption != null) {
                        id = AppResourceIds.id.imageCheck;
                        AppCompatImageView imageCheck = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageCheck != null) {
                            id = AppResourceIds.id.imageViewPreview;
                            AppCompatImageView imageViewPreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageViewPreview != null) {
                                id = AppResourceIds.id.layoutFlash;
                                LinearLayout layoutFlash = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutFlash != null) {
                                    id = AppResourceIds.id.layoutVideo;
                                    ConstraintLayout layoutVideo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (layoutVideo != null) {
                                        id = AppResourceIds.id.playButton;
                                        AppCompatImageView playButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (playButton != null) {
                                            id = AppResourceIds.id.previewView;
                                            PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
                                            if (previewView != null) {
                                                id = AppResourceIds.id.switchCameraButton;
                                                AppCompatImageView switchCameraButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (switchCameraButton != null) {
                                                    id = AppResourceIds.id.timerTextView;
                                                    TextView timerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (timerTextView != null) {
                                                        id = AppResourceIds.id.videoView;
                                                        VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
                                                        if (videoView != null) {
                                                            // The root is cast last, so a root that is not a
                                                            // RelativeLayout is only reported after all twelve
                                                            // children have been found.
                                                            return new FragmentCameraBinding((RelativeLayout) rootView, backButton,
                                                                    captureButton, flashOption, imageCheck, imageViewPreview, layoutFlash,
                                                                    layoutVideo, playButton, previewView, switchCameraButton, timerTextView,
                                                                    videoView);
                                                        }
                                                        break missingId;
                                                    }
                                                }
                                                // A failed lookup falls out of its if to the nearest
                                                // following break. For example, a null timerTextView
                                                // drops out of two nested blocks to this line, with
                                                // id still set to timerTextView.
                                                break missingId;
                                            }
                                        }
                                        // Reached when previewView or playButton is null; a null
                                        // previewView exits its own if and lands here.
                                        break missingId;
                                    }
                                }
                                break missingId;
                            }
                        }
                        break missingId;
                    }
                }
                break missingId;
            }
        }
        // Reusing missingId as a variable name is legal because Java labels live in their own
        // namespace. getResourceName throws Resources.NotFoundException for an id the resources do
        // not know, and that exception would then replace the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        // With flashOption missing, the message is the fixed prefix followed by the full name in
        // the package:type/entry form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
