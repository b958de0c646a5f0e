/*
 * Shows a promotional alert for the com.melvolio.namajtime app unless the user has opted out. The
 * opt-out is a boolean stored through Utils under DONT_SHOW_SALAT_DIALOG: it is read before the
 * dialog is built and written from the dialog's checkbox. The OK button opens the app if it is
 * installed, or its store page if not.
 */
package com.melvolio.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.melvolio.ramadan.MyAlertDialog.CheckBoxListner
import com.melvolio.ramadan.MyAlertDialog.MyAlertDialog

class SalatTimeDialogClass {



    companion object{
        var SHOW_SALAT_DIALOG = "SHOULD_SHOW_SALAT_DIALOG"
        /**
         * Preference key for the opt-out flag. The same key is read by showSalatTimeDialog and
         * written by the checkbox listener.
         */
        var DONT_SHOW_SALAT_DIALOG = "DONT_SHOW_SALAT_DIALOG"
        fun showSalatTimeDialog(context: Context){
            // The dialog is skipped only when the stored flag reads true.
            if(!Utils.getBoolean(context, DONT_SHOW_SALAT_DIALOG)) {
                var buttonText =
                    if (Utils.isAppInstalled(context, "com.melvolio.namajtime")) "Open" else "Download"

                MyAlertDialog.Builder(context)
                    .showTitle(false)
                    .setMessage("এই রমাদানে আপনার ডিভাইসে এই একটি ইসলামিক অ্যাপ হলেই চলবে।")
                    .setCancelable(false)
                    .setCheckBoxListner(object : CheckBoxListner {
                        // Writes the flag on every toggle, so unchecking the box turns the dialog
                        // back on for later calls.
                        override fun isChecked(isChecked: Boolean) {
                            if (isChecked){
                                Utils.putBoolean(context, DONT_SHOW_SALAT_DIALOG, true)
                            }else{
                                Utils.putBoolean(context, DONT_SHOW_SALAT_DIALOG, false)
                            }
                        }
                    })
                    .setOkListner(
                        buttonText,
                        View.OnClickListener {
                            // Checks the install state again at click time, because the label
                            // chosen earlier may be out of date.
                            if (Utils.isAppInstalled(context, "com.melvolio.namajtime")) {
                                // The caller must pass an Activity as context, or this cast throws
                                // when the button is tapped.
                                Utils.launchAnotherApp(context as Activity, "com.melvolio.namajtime")
                            } else {
                                Utils.gotoPlaystoreLink(context as Activity, "com.melvolio.namajtime")
                            }
                        }
                    )
                .build()
                .show()
            }
        }
    }


}
