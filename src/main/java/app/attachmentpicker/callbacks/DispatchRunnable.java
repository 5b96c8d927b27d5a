package app.attachmentpicker.callbacks;

import android.text.Editable;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.google.common.util.concurrent.SequentialExecutor;
import com.u888.attachmentpicker.ui.view.adapter.FileAdapter;
import com.u888.attachmentpicker.ui.view.attachment.FileFragment;

import app.text.StringJoiner;

import java.util.logging.Level;

/**
 * One Runnable with three roles, chosen by kind. Kind 0 filters the file list, kind 1 finishes a
 * b_2 draw callback, and kind 2 drains a SequentialExecutor queue. The meaning of target and owner
 * depends on kind.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public Object target;
    public final Object owner;

    public DispatchRunnable(FileFragment fileFragment, Editable editable) {
        this.kind = 0;
        this.target = fileFragment;
        this.owner = editable;
    }

    /**
     * Runs queued tasks one at a time until the queue is empty. The RUNNING state is claimed under
     * the queue lock on the first pass only.
     */
    public void drainQueue() {
        boolean hasSetRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                synchronized (((SequentialExecutor) this.owner).queue) {
                    if (!hasSetRunning) {
                        SequentialExecutor executor = (SequentialExecutor) this.owner;
                        // Another worker is already draining the queue
                        if (executor.workerRunningState == 4) {
                            return;
                        }
                        executor.workerRunCount++;
                        executor.workerRunningState = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the return to IDLE (1) happen in one hold of the queue lock.
                    // Other code using that lock therefore never sees an empty queue still marked
                    // RUNNING.
                    this.target = (Runnable) ((SequentialExecutor) this.owner).queue.poll();
                    if (this.target == null) {
                        ((SequentialExecutor) this.owner).workerRunningState = 1;
                        return;
                    }
                }
                // Clears any interrupt before each task so it does not leak into the next task.
                // The flag is remembered and restored on exit.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.target).run();
                } catch (RuntimeException e) {
                    // RuntimeExceptions are logged and the loop goes on; Errors propagate to
                    // run().
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.target), e);
                } finally {
                    // Cleared so that toString shows no running task between tasks.
                    this.target = null;
                }
            }
        } finally {
            // Restore the interrupt flag cleared while running tasks
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FileAdapter fileAdapter = ((FileFragment) this.target).fileAdapter;
                if (fileAdapter != null) {
                    // String.valueOf turns a null Editable into "null" instead of throwing.
                    fileAdapter.filter(String.valueOf((Editable) this.owner));
                    break;
                }
                break;
            case 1:
                HardwareConfigState.getInstance().unblockHardwareBitmaps();
                ((com.bumptech.glide.manager.b_2) this.owner).b.b = true;
                View view = ((com.bumptech.glide.manager.b_2) this.owner).a;
                com.bumptech.glide.manager.b_2 listener = (com.bumptech.glide.manager.b_2) this.target;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                ((com.bumptech.glide.manager.b_2) this.owner).b.a.clear();
                break;
            default:
                try {
                    drainQueue();
                    break;
                } catch (Error e) {
                    // An Error would otherwise leave the state at RUNNING and block every later
                    // worker. Resetting it to IDLE lets a new worker start before the Error is
                    // rethrown.
                    synchronized (((SequentialExecutor) this.owner).queue) {
                        ((SequentialExecutor) this.owner).workerRunningState = 1;
                    }
                    throw e;
                }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                Runnable running = (Runnable) this.target;
                if (running != null) {
                    String description = String.valueOf(running);
                    // The capacity hint is 34: 33 characters of prefix plus the closing brace.
                    return StringJoiner.concat("SequentialExecutorWorker{running=", description, "}", description.length() + 34);
                }
                // Any state outside 1–4 prints as "null".
                String state = "null";
                switch (((SequentialExecutor) this.owner).workerRunningState) {
                    case 1:
                        state = "IDLE";
                        break;
                    case 2:
                        state = "QUEUING";
                        break;
                    case 3:
                        state = "QUEUED";
                        break;
                    case 4:
                        state = "RUNNING";
                        break;
                }
                // The capacity hint is 32: 31 characters of prefix plus the closing brace.
                return StringJoiner.concat("SequentialExecutorWorker{state=", state, "}", state.length() + 32);
            default:
                return super.toString();
        }
    }

    public DispatchRunnable(com.bumptech.glide.manager.b_2 source, com.bumptech.glide.manager.b_2 listener) {
        this.kind = 1;
        this.owner = source;
        this.target = listener;
    }

    /**
     * target starts out null, so toString reports the state until a task is polled.
     */
    public DispatchRunnable(SequentialExecutor executor) {
        this.kind = 2;
        this.owner = executor;
    }
}
