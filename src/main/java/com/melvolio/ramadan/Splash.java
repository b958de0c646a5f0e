/*
 * Shows the splash title, prepares the database, waits about a second and then routes the user. An
 * AsyncTask sets up the database on the main thread in onPreExecute and sleeps in doInBackground.
 * In onPostExecute it either shows a blocking error dialog or calls firebasePushNotification. That
 * method reads the launching intent's extras. A "url" key is copied into Constants.WEBURL and
 * opens PushNotificationActivity, a "playstore" key opens the store page for that package, and no
 * extras or neither key opens HomeActivity.
 */
package com.melvolio.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.push.PushNotificationActivity;
import com.melvolio.ramadan.Home.HomeActivity;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Utils;

public class Splash extends Activity {

    private TextView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            splash = (TextView) findViewById(R.id.splash);
            String title = "\u09b0\u09cb\u099c\u09be\u09b0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0";
            Utils.setMyBanglaText(this, splash, title, 0);

            new AsyncTask<String, String, String>() {
                // Either phase can set this flag, and onPostExecute reads it after both have run.
                private boolean exceptionFound;

                @Override
                protected void onPreExecute() {
                    exceptionFound = false;
                    try {
                        DatabaseAccessor.initDB(Splash.this);
                        DatabaseHelper.manageDatabase(Splash.this);
                    } catch (Exception e) {
                        exceptionFound = true;
                        e.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        // Only keeps the splash on screen for one second; the returned value is
                        // not used.
                        Thread.sleep(1000);

                    } catch (Exception e) {
                        exceptionFound = true;
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    if (exceptionFound) {
                        showDatabaseErrorAlertMessage();
                    } else {
                        firebasePushNotification();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void firebasePushNotification(){
        Bundle extras = getIntent().getExtras();

        if (extras!=null){
            //iterate the bundle listing all keys
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String valueText = value.toString();

                // Keys match case-insensitively here but by exact case in startActivity(Bundle),
                // so only a lowercase "url" key both sets the address and opens
                // PushNotificationActivity.
                if (key.equalsIgnoreCase("url"))
                {
                    Constants.WEBURL = valueText;
                }
            }
        }

        // Routing runs after the loop, so Constants.WEBURL already holds the address that
        // PushNotificationActivity falls back to.
        if(extras!=null){
            try{
                startActivity(extras);
            }catch (Exception ex){
                ex.printStackTrace();
                startActivity(new Intent(Splash.this, HomeActivity.class));
            }
        }
        else{
            Intent intent = new Intent(Splash.this, HomeActivity.class);
            startActivity(intent);
        }

    }

    private void startActivity(Bundle extras){
        Log.e("DREG", "Call: startActivity");
        Intent intent;
        // The "url" check comes first, so extras with both keys open the web page, as in the push
        // service.
        if (extras.containsKey("url")) {
            intent = new Intent(Splash.this, PushNotificationActivity.class);
            startActivity(intent);
        }
        else if(extras.containsKey("playstore")){
            String packageName = extras.getString("playstore");
            Log.e("DREG", "packageName: " + packageName);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
            startActivity(intent);
        }
        else{
            intent = new Intent(Splash.this, HomeActivity.class);
            startActivity(intent);
        }
    }



    public void showDatabaseErrorAlertMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, and OK finishes the splash, so the app goes no further.
        builder.setMessage("Your device has not much memory to run the app.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setTitle("Sorry");
        alert.show();
    }
}
