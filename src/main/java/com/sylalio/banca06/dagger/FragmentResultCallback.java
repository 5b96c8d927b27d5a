/*
 * Delivers an activity result to one of two static UserFragment handlers, chosen by the action
 * fixed at construction; the result type each handler expects is applied by a cast in
 * onActivityResult.
 */
package com.sylalio.banca06.dagger;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class FragmentResultCallback implements ActivityResultCallback {
    public final UserFragment fragment;

    /* Selects which fragment handler receives the result. */
    public final int action;

    public FragmentResultCallback(UserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        switch (this.action) {
            case 0:
                UserFragment.handleFilePickerResult(this.fragment, (ActivityResult) result);
                break;
            // Every nonzero action casts the result to a raw Map, so a result of another type
            // throws ClassCastException here; the action must match the launcher's contract.
            default:
                UserFragment.handlePermissionResult(this.fragment, (Map) result);
                break;
        }
    }
}
