package com.melvolio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Random;

/**
 * Dialogs that offer the maker's other apps in the store.
 */
public class MoreApps {

    /**
     * Offers the maker's other religious apps; the button opens the maker's store page.
     */
    public static void dialogReligious(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("আরও অ্যাপ")
                .setMessage("কুরআন, হাদীস, নামাজের সময়সূচীসহ আমাদের অন্যান্য ইসলামিক অ্যাপ দেখুন।")
                .setPositiveButton("দেখুন", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.showOtherApp(activity);
                    }
                })
                .setNegativeButton("বাতিল", null)
                .show();
    }

    /**
     * Offers one package, picked at random among those not installed; the button opens its store
     * page. Nothing is shown when every package is installed.
     */
    public static void dialogShowRandomApps(final Activity activity, String[] packages) {
        ArrayList<String> notInstalled = new ArrayList<>();
        for (String packageName : packages) {
            if (!Utils.isAppInstalled(activity, packageName)) {
                notInstalled.add(packageName);
            }
        }
        if (notInstalled.isEmpty()) {
            return;
        }
        final String packageName = notInstalled.get(new Random().nextInt(notInstalled.size()));
        new AlertDialog.Builder(activity)
                .setTitle("নতুন অ্যাপ")
                .setMessage(packageName + "\n\nআমাদের এই অ্যাপটি আপনার ডিভাইসে নেই। ডাউনলোড করতে চান?")
                .setPositiveButton("ডাউনলোড", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.gotoLink(activity, packageName);
                    }
                })
                .setNegativeButton("বাতিল", null)
                .show();
    }
}
