/*
 * Wraps one of two MainDaggerActivity calls in a Runnable, chosen by the action fixed at
 * construction, so the call runs whenever run() is invoked.
 */
package com.sylalio.banca06.dagger;

public final class ActivityRunnable implements Runnable {
    public final MainDaggerActivity activity;

    /* Selects which activity action run() performs. */
    public final int action;

    public ActivityRunnable(MainDaggerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.startCheck();
                break;
            // Any action other than 0, including negative values, calls actionNoNetwork.
            default:
                this.activity.actionNoNetwork();
                break;
        }
    }
}
