/*
 * Runs the home screen: a play button that opens Sub_CategoryActivity, sound on/off toggles,
 * share, rate, more-apps and exit buttons, plus a banner ad. onCreate wires the views and starts a
 * handler that waits for a network connection and then calls GetAppDetails. GetAppDetails stores
 * the banner and interstitial unit ids in the static apban and apintr, then loads both ads. The
 * static pref, editor, muted and mplyerbutton are shared with other screens. muted is read from
 * preferences only in onCreate, so the sound buttons save the new value and restart the activity.
 * Most buttons first call Mediastartstop, which checks muted before playing the click sound.
 */
package com.dorsarex.fruitcoloringbook;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorsarex.fruitcoloringbook.Classes.GlobleVar;
import com.dorsarex.fruitcoloringbook.Classes.Interstitial_Ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView playbtn,shareapp,rateus,soundon,soundof,exit,moreapp;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Ad unit ids set by GetAppDetails from the first object of the response; Sub_CategoryActivity
     * reads apban directly, so it sees whatever value has been stored by the time it opens.
     */
    public static String apban="", apintr="";
    /**
     * True means sound is off; loaded from the "key_name" preference in onCreate and read by
     * Sub_CategoryActivity.
     */
    public static boolean muted;
    /**
     * One click-sound player shared across activities; being static it outlives this instance,
     * which is why onCreate releases the previous one before creating a new one.
     */
    public static MediaPlayer mplyerbutton;
    AdView adView;
    View admView;
    /**
     * Drives the network polling below and is cleared in onDestroy.
     */
    Handler handler;
    Interstitial_Ads interAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        playbtn = findViewById(R.id.playbtn);
        shareapp = findViewById(R.id.shareapp);
        rateus = findViewById(R.id.rateus);

        soundon = findViewById(R.id.soundon);
        soundof = findViewById(R.id.soundof);
        exit = findViewById(R.id.img_close);
        moreapp = findViewById(R.id.moreapp);
        admView = findViewById(R.id.admainView);

        handler = new Handler();
        // Polls every 3000 ms until a connection is reported, then fetches the ad details once.
        // onDestroy ends the polling.
        // Clearing the handler stops any pending retry so the fetch never runs twice. An exception
        // inside the check is only logged and ends polling, since nothing is re-posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GlobleVar.isNetworkConnectionAvailable(getApplicationContext())){
                        GetAppDetails();
                        handler.removeCallbacksAndMessages(null);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }catch (Exception e){
                    Log.e("Exception : ", e.toString());
                }
            }
        }, 3000);


        // The sound buttons restart this activity, so each new onCreate would otherwise leave the
        // previous player unreleased.
        if (mplyerbutton != null) {
            mplyerbutton.release();
        }
        mplyerbutton = MediaPlayer.create(this,R.raw.msc_colortable);
        removenavigatiobottom();

        // The flag stored under "key_name" is read into the static muted, which the other screens
        // read directly.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // The default of false means sound is on at first launch.
        muted = pref.getBoolean("key_name", false);

        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mediastartstop(mplyerbutton);
                Intent intent=new Intent(getApplicationContext(),Sub_CategoryActivity.class);
                startActivity(intent);
            }
        });

        SoundOnOff();
        soundon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removenavigatiobottom();
                Mediastartstop(mplyerbutton);
                // Storing true mutes sound. The click plays first because Mediastartstop still
                // sees the old muted value. Restarting the activity makes onCreate read the new
                // preference into muted, and the zero-duration transition hides the restart.
                editor.putBoolean("key_name", true);
                soundof.setVisibility(View.VISIBLE);
                soundon.setVisibility(View.GONE);
                // commit writes synchronously, so the value is saved before the restarted instance
                // reads it.
                editor.commit();
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        soundof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removenavigatiobottom();
                Mediastartstop(mplyerbutton);
                // Mirror of the mute handler: stores false, so the restarted screen has sound on.
                editor.putBoolean("key_name", false);
                soundof.setVisibility(View.GONE);
                soundon.setVisibility(View.VISIBLE);
                editor.commit();
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removenavigatiobottom();
                Mediastartstop(mplyerbutton);
                // Any failure while building or launching the share chooser is swallowed, so the
                // tap then does nothing beyond the click sound.
                try {
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");
                    String sharemesg = "2131558427";
                    shareintent.putExtra(Intent.EXTRA_SUBJECT, sharemesg);
                    String msg = "\nLet me recommend you to Download this application\n\n";
                    shareintent.putExtra(Intent.EXTRA_TEXT, msg + "https://play.google.com/store/apps/details?id=" + "com.dorsarex.fruitcoloringbook" + "\n\n");
                    startActivity(Intent.createChooser(shareintent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The developer page address is built from the dev_name string resource.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name)));
                startActivity(intent);
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removenavigatiobottom();
                Mediastartstop(mplyerbutton);
                // The market: scheme needs an installed store app to handle it; without one,
                // startActivity throws and a toast is shown instead.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "App Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mediastartstop(mplyerbutton);
                // Goes through onBackPressed so this button shows the same quit confirmation as
                // the back key.
                onBackPressed();
            }
        });
    }

    //Retrive Details API
    public void GetAppDetails() {
        // Fetches a JSON array whose first object carries the "apban" and "apintr" ad unit ids.
        String url = "http://apps.example/Offline/offline-app-api.php?aid=18";
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An empty array or a missing key throws JSONException, which is
                            // caught below, so no ads are created and the ids keep their previous
                            // values.
                            JSONObject jsonObject = response.getJSONObject(0); //First object index
                            apban = jsonObject.getString("apban");
                            apintr = jsonObject.getString("apintr");
                            // The banner is created only here, after apban is known, because an
                            // AdView needs its unit id set before loadAd.
                            adView = new AdView(getApplicationContext());
                            adView.setAdSize(AdSize.SMART_BANNER);
                            adView.setAdUnitId(apban);
                            // admView must be a RelativeLayout in activity_main; any other type
                            // makes this cast throw, and only JSONException is caught.
                            RelativeLayout layout_bannerview = (RelativeLayout) admView;
                            layout_bannerview.addView(adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            // The interstitial is loaded only after the ids are stored.
                            interAds = new Interstitial_Ads();
                            interAds.LoadIAd(getApplicationContext());
                        } catch (JSONException ignored) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A new queue is created on each call; the polling runnable makes only one call per
        // activity instance.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Plays the button sound only while muted is false. When it is true, the player is stopped
     * instead.
     */
    public void Mediastartstop(MediaPlayer mp) {
        // With muted true the player is stopped rather than started, so the click stays silent.
        if (muted) {
            mp.stop();
        } else {
            mp.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the hidden-bar flags each time the screen returns to the foreground.
        removenavigatiobottom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending poll so it cannot call GetAppDetails after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void removenavigatiobottom() {
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them briefly
        // before they hide again, and the LAYOUT flags lay the content out as if the bars were
        // absent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void SoundOnOff() {
        // Shows exactly one of the two sound buttons: soundon while sound is on, soundof while
        // muted.
        if (!muted) {
            soundof.setVisibility(View.GONE);
            soundon.setVisibility(View.VISIBLE);
        } else {
            soundof.setVisibility(View.VISIBLE);
            soundon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        removenavigatiobottom();
        // A new dialog is built on each back press.
        final Dialog dialog = new Dialog(MainActivity.this);
        // A transparent window, so only the exit_dialog layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_dialog);
        ImageView noButton = dialog.findViewById(R.id.no_txt);
        ImageView yesButton = dialog.findViewById(R.id.yes_txt);

        TextView exit_msg = dialog.findViewById(R.id.exit_title);
        exit_msg.setText("Are You Sure You Want To Quit ?");

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mediastartstop(mplyerbutton);
                // Re-syncs the sound buttons with muted before the dialog closes.
                SoundOnOff();
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mediastartstop(mplyerbutton);
                SoundOnOff();
                dialog.dismiss();
                // finish closes only this activity.
                finish();
            }
        });
        dialog.show();
    }
}
