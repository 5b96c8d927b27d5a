/*
 * Stateless dialog click listener that passes the dialog and clicked button index unchanged to
 * BaseDaggerActivity.dismissDialog.
 */
package com.sylalio.banca06.dagger;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseDaggerActivity.dismissDialog(dialogInterface, i);
    }
}
