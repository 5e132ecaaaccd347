/*
 * Shows the coloring-page thumbnails in a two-row horizontal grid, with a banner ad beneath.
 * onCreate first checks write-storage permission, then hands the fruits drawable ids to
 * SubcatAdapter. The banner reuses MainActivity.apban, and the back button drives MainActivity's
 * static click player according to MainActivity.muted, so MainActivity must have run first. If the
 * permission is denied, onRequestPermissionsResult shows a toast and closes the screen.
 */
package com.dorsarex.fruitcoloringbook;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorsarex.fruitcoloringbook.Classes.GlobleVar;
import com.dorsarex.fruitcoloringbook.Classes.SubcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sub_CategoryActivity extends AppCompatActivity {
    ImageView back;
    RecyclerView recycler_sub;
    SubcatAdapter adapter;
    AdView adView;
    View adsubView;
    /**
     * Request code that onRequestPermissionsResult matches in its switch.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * checkPermissions checks each entry here, so adding a permission extends both the request and
     * the result loop.
     */
    final String[] REQUIRED_SDK_PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * 92 drawable ids in display order; the adapter receives this array as is, so its order is the
     * grid order.
     */
    int fruits[]= {
            R.drawable.color1a, R.drawable.color2a, R.drawable.color3a, R.drawable.color4a,
            R.drawable.color5a, R.drawable.color6a, R.drawable.color7a, R.drawable.color8a,
            R.drawable.color9a, R.drawable.color10a, R.drawable.color11a, R.drawable.color12a,
            R.drawable.color13a, R.drawable.color14a, R.drawable.color15a, R.drawable.color16a,
            R.drawable.color17a, R.drawable.color18a, R.drawable.color19a, R.drawable.color20a,
            R.drawable.color21a, R.drawable.color22a, R.drawable.color23a, R.drawable.color24a,
            R.drawable.color25a, R.drawable.color26a, R.drawable.color27a, R.drawable.color28a,
            R.drawable.color29a, R.drawable.color30a, R.drawable.color31a, R.drawable.color32a,
            R.drawable.color33a, R.drawable.color34a, R.drawable.color35a, R.drawable.color36a,
            R.drawable.color37a, R.drawable.color38a, R.drawable.color39a, R.drawable.color40a,
            R.drawable.color41a, R.drawable.color42a, R.drawable.color43a, R.drawable.color44a,
            R.drawable.color45a, R.drawable.color46a, R.drawable.color47a, R.drawable.color48a,
            R.drawable.color49a, R.drawable.color50a, R.drawable.color51a, R.drawable.color52a,
            R.drawable.color53a, R.drawable.color54a, R.drawable.color55a, R.drawable.color56a,
            R.drawable.color57a, R.drawable.color58a, R.drawable.color59a, R.drawable.color60a,
            R.drawable.color61a, R.drawable.color62a, R.drawable.color63a, R.drawable.color64a,
            R.drawable.color65a, R.drawable.color66a, R.drawable.color67a, R.drawable.color68a,
            R.drawable.color69a, R.drawable.color70a, R.drawable.color71a, R.drawable.color72a,
            R.drawable.color73a, R.drawable.color74a, R.drawable.color75a, R.drawable.color76a,
            R.drawable.color77a, R.drawable.color78a, R.drawable.color79a, R.drawable.color80a,
            R.drawable.color81a, R.drawable.color82a, R.drawable.color83a, R.drawable.color84a,
            R.drawable.color85a, R.drawable.color86a, R.drawable.color87a, R.drawable.color88a,
            R.drawable.color89a, R.drawable.color90a, R.drawable.color91a, R.drawable.color92a };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub__category);

        adsubView = findViewById(R.id.adsubView);
        recycler_sub = findViewById(R.id.recycler_sub);
        back = findViewById(R.id.back);

        /*`````````````Check Storage Permission```````````````````````*/
        checkPermissions();

        // requestPermissions returns at once, so the grid and ad are set up even while the
        // permission prompt is still open.
        removenavigatiobottom();
        // A span count of 2 with HORIZONTAL gives two rows that scroll sideways; the 92 items fill
        // 46 columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2,GridLayoutManager.HORIZONTAL,false);
        recycler_sub.setLayoutManager(gridLayoutManager);
        adapter=new SubcatAdapter(getApplicationContext(), fruits);
        recycler_sub.setAdapter(adapter);
        recycler_sub.setNestedScrollingEnabled(true);
        recycler_sub.smoothScrollToPosition(0);

        // The banner is added only when a connection is available, using whatever unit id
        // MainActivity has stored by now.
        if (GlobleVar.isNetworkConnectionAvailable(getApplicationContext())) {
            adView = new AdView(getApplicationContext());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.apban);
            // adsubView must be a RelativeLayout in activity_sub__category for this cast to
            // succeed.
            RelativeLayout layout_bannerview = (RelativeLayout) adsubView;
            layout_bannerview.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as MainActivity.Mediastartstop, applied to the shared static player.
                if (MainActivity.muted){
                    MainActivity.mplyerbutton.stop();
                }else{
                    MainActivity.mplyerbutton.start();
                }
                // Back leaves this screen and returns to MainActivity.
                onBackPressed();
            }
        });
    }

    protected void checkPermissions() {
        final List<String> missingPermissions = new ArrayList<String>();
        // check all required dynamic permissions
        for (final String permission : REQUIRED_SDK_PERMISSIONS) {
            final int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        // Only the missing permissions are requested; the system then calls
        // onRequestPermissionsResult with the user's answers.
        if (!missingPermissions.isEmpty()) {
            // request all missing permissions
            final String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // When all permissions are already granted, an all-granted result array is built and
            // passed to the same handler, so both paths end in one place. With the single
            // permission here, that array is {PERMISSION_GRANTED}.
            final int[] grantResults = new int[REQUIRED_SDK_PERMISSIONS.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS, REQUIRED_SDK_PERMISSIONS,
                    grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        removenavigatiobottom();
    }

    public void removenavigatiobottom(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Walks from the last permission to the first. The first denial found shows a
                // toast naming that permission and finishes the activity. An empty permissions
                // array, as from a cancelled request, passes the loop and keeps the screen open.
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        // exit the app if one required permission has been denied
                        Toast.makeText(this, "Required permission '" + permissions[index]
                                + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                // Other request codes fall through with no action.
                break;
        }
    }
}
