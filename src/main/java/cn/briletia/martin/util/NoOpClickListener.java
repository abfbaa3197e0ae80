/*
 * Click handler that does nothing; the dialog's own dismissal on a button press still applies.
 */
package cn.briletia.martin.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
