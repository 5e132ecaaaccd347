/*
 * Runs one coloring page: it loads a line drawing chosen by index from an int array of drawable
 * ids passed in the launching intent, and lets the user paint over it, switch pages, clear, save
 * and lock the canvas for zooming. Paint colour, stroke width, the canvas and the touch flag live
 * in static members of DrawingView, and every button handler here writes to them directly. Brush
 * choices go through the seek bar into three preference files, so the next launch restores them.
 * Images are shrunk to the screen by decodeImage before the view gets them, and saving goes
 * through saveImages.
 */
package com.dorsarex.fruitcoloringbook;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorsarex.fruitcoloringbook.Classes.ColorAdapter;
import com.dorsarex.fruitcoloringbook.Classes.DrawingView;
import com.dorsarex.fruitcoloringbook.Classes.GlobleVar;
import com.dorsarex.fruitcoloringbook.Classes.Interstitial_Ads;
import com.dorsarex.fruitcoloringbook.Classes.ZoomLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps several members static (drawingView, strokesize, count, selectedPosition, picture), so
 * their values outlive this activity instance and are seen by later ones in the same process.
 */
public class ColoringActivity extends AppCompatActivity {

    RecyclerView recycler_color;
    Button btn_delete,btn_prev,btn_next,btn_save,btn_zoom,btn_eraser,btn_back,btn_ok;
    ImageView img_size;
    SeekBar seekbar;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Packed ARGB ints passed straight to Paint.setColor; the colour callback indexes this array
     * with the adapter position, and it has 51 entries, the same count as img.
     */
    public static int[] imgclor = {-56044, -15952086, -65691, -60270, -16768785, -30679, -6696704, -5825100, -9500623,
            -16759960, -10426624, -15651284, -12450959, -6145280, -15856303, -119461, -3122432, -13493402, -6878086,
            -16750508, -12104448, -16777216, -11010022, -9699235, -11562937, -5308349, -5288960, -6256896, -9598464,
            -11379304, -14158868, -10207088, -14052734, -7321734, -7321782, -7311801, -8351673, -8152321, -4095490,
            -97809, -163690, -8270082, -5440128, -79743, -9175107, -7425400, -4003330, -4210753, -8257823, -852096, -1};

    /**
     * Current stroke width, set from the seek bar buckets in onProgressChanged; the default of 20
     * only matters until the bar is moved.
     */
    public static int strokesize = 20;
    public static DrawingView drawingView;

    /**
     * Counts confirmations of the zoom dialog; because it is static and only goes up, the
     * explanatory dialog appears only while it is still 0 in this process.
     */
    public static int count = 0;
    public static int selectedPosition = 0;
    View adclrView;


    /**
     * Holds the raw seek bar progress under the key "brushsizes", used to put the bar back where
     * it was.
     */
    SharedPreferences pref_size;
    SharedPreferences.Editor ed_size;

    int brush_size;

    /**
     * Holds the stroke width picked from that progress, under "brushsizeno", applied to the paint
     * at startup.
     */
    SharedPreferences pref_sizeno;
    SharedPreferences.Editor ed_sizeno;

    int brush_sizeno;

    /**
     * Holds the preview square's side in pixels, under "buttonsize", defaulting to 5.
     */
    SharedPreferences pref_buttonsize;
    SharedPreferences.Editor ed_buttonsize;

    int button_size;


    /**
     * Only ever set from imgclor in the colour callback.
     */
    int selectedColor = Color.WHITE;


    /**
     * Index into imagearray of the page on screen; next and prev keep it within 0..length-1.
     */
    int pos = 0;
    RelativeLayout linear_dialog,linear_transperent;

    ArrayList<List> colorpen;


    /**
     * Drawables shown by ColorAdapter as the colour swatches; their order lines up with imgclor,
     * so the swatch at position i paints with imgclor[i].
     */
    int[] img =
            {
                    R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,
                    R.drawable.c5,R.drawable.c6,R.drawable.c7,R.drawable.c8,
                    R.drawable.c9,R.drawable.c10,R.drawable.c11,R.drawable.c12,
                    R.drawable.c13,R.drawable.c14,R.drawable.c15,R.drawable.c16,
                    R.drawable.c17,R.drawable.c18,R.drawable.c19,R.drawable.c20,
                    R.drawable.c21,R.drawable.c52,R.drawable.c23,R.drawable.c24,
                    R.drawable.c25,R.drawable.c26,R.drawable.c27,R.drawable.c28,
                    R.drawable.c29,R.drawable.c30,R.drawable.c31,R.drawable.c32,
                    R.drawable.c33,R.drawable.c34,R.drawable.c35,R.drawable.c36,
                    R.drawable.c37,R.drawable.c38,R.drawable.c39,R.drawable.c40,
                    R.drawable.c41,R.drawable.c42,R.drawable.c43,R.drawable.c44,
                    R.drawable.c45,R.drawable.c46,R.drawable.c47,R.drawable.c48,
                    R.drawable.c49,R.drawable.c50,R.drawable.c51
            };

    ColorAdapter adapter;

    /**
     * Drawable ids of the pages, read from the intent extra "list"; it must not be null or empty,
     * since it is indexed without a check.
     */
    int[] imagearray;

    ZoomLayout zoomLayout;
    /**
     * Static reference to the last full decode from decodeImage; onBackPressed drops it.
     */
    private static Bitmap picture;
    Bitmap scaledBitmap = null;

    Interstitial_Ads interAds;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is measured without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_coloringss);



        recycler_color=findViewById(R.id.recycler_color);
        btn_delete=findViewById(R.id.btn_delete);
        btn_prev=findViewById(R.id.btn_prev);
        btn_next=findViewById(R.id.btn_next);
        btn_save=findViewById(R.id.btn_save);
        btn_zoom=findViewById(R.id.btn_zoom);
        linear_dialog=findViewById(R.id.linear_dialog);
        btn_eraser=findViewById(R.id.btn_eraser);
        btn_back=findViewById(R.id.btn_back);

        zoomLayout=findViewById(R.id.zoomLayout);

        drawingView=findViewById(R.id.viewDraw);
        seekbar=findViewById(R.id.seekbar);
        img_size=findViewById(R.id.img_size);

        linear_transperent=findViewById(R.id.linear_transperent);
        btn_ok=findViewById(R.id.btn_ok);

        adclrView=findViewById(R.id.adclrView);

        colorpen=new ArrayList<>();

        // img_size is the brush preview: its background is the current colour and its size is the
        // current stroke bucket; red is shown until a colour is picked.
        img_size.setBackgroundColor(Color.RED);

        removenavigatiobottom();


        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_color.setLayoutManager(layoutManager);
        adapter=new ColorAdapter(getApplicationContext(), img, new ColorAdapter.CALLBACK()
        {
            @Override
            public void colorselect(int pos) {

                // The callback sets white first and then the chosen colour, so the paint ends on
                // imgclor[pos]; notifyDataSetChanged redraws every swatch so the adapter can
                // reflect the new selectedPosition.
                DrawingView.mPaint.setColor(Color.WHITE);
                selectedPosition=pos;
                selectedColor = imgclor[selectedPosition];
                DrawingView.mPaint.setColor(selectedColor);


                img_size.setBackgroundColor(selectedColor);

                adapter.notifyDataSetChanged();

            }
        });
        recycler_color.setAdapter(adapter);

//-------------------------------------adview--------------------------------------------------------
        if (GlobleVar.isNetworkConnectionAvailable(getApplicationContext()))
        {
            // Banner and interstitial are built only when a network is available; otherwise adView
            // and interAds stay null.
            adView =new AdView(getApplicationContext());
            adView.setAdSize( AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.apban);
            ((RelativeLayout)adclrView).addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);


            interAds = new Interstitial_Ads();
        }
        //-----------------------------------------------------------------------------------


        //--------------------------------save brush size------------------------------//

        pref_size=getSharedPreferences("brushsizes",MODE_PRIVATE);
        // The preference values are read here and read again further down before use; both reads
        // give the same value.
        brush_size= pref_size.getInt("brushsizes",20);
        ed_size=pref_size.edit();
        //--------------------------------save brush sizeno------------------------------//

        pref_sizeno=getSharedPreferences("brushsizeno",MODE_PRIVATE);
        brush_sizeno= pref_sizeno.getInt("brushsizeno",20);
        ed_sizeno=pref_sizeno.edit();
        //--------------------------------save brush buttonsize------------------------------//

        pref_buttonsize=getSharedPreferences("buttonsize",MODE_PRIVATE);
        button_size= pref_buttonsize.getInt("buttonsize",5);
        ed_buttonsize=pref_buttonsize.edit();
//--------------------------------------end -------------------------------------------------------------------


        imagearray = getIntent().getIntArrayExtra("list");
        pos = getIntent().getIntExtra("position", 0);
        // The position extra defaults to 0; a value outside imagearray throws here.
        drawingView.setBitmap(decodeImage(imagearray[pos]));


//-----------------------------------------------------------------------------------------------------------------------------------------
        brush_size = pref_size.getInt("brushsizes", 20);

        // Restored before the listener is attached, so this call does not rewrite the preferences
        // or the paint.
        seekbar.setProgress(brush_size);


        //-----------------------------------------------------------------------------------------------------------------------------------------
        brush_sizeno = pref_sizeno.getInt("brushsizeno", 20);

        // The saved width goes to the paint directly, since the bucket logic runs only when the
        // bar moves.
        DrawingView.mPaint.setStrokeWidth(brush_sizeno);

        //-----------------------------------------------------------------------------------------------------------------------------------------
        button_size = pref_buttonsize.getInt("buttonsize", 5);

        // Width and height are raw pixels, not dp, so the preview square is as many pixels wide as
        // the stored value.
        img_size.getLayoutParams().width = button_size;
        img_size.getLayoutParams().height = button_size;
        img_size.requestLayout();


//-----------------------------------------------------------------------------------------------------------------------------------------
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // Maps progress to six widths: 0–13 to 10, 14–25 to 17, 26–40 to 24, 41–65 to 30,
                // 66–80 to 40, 81–100 to 50. For progress 30 the third branch is taken, so the
                // stroke and the preview are both 24. Values above 100 match no branch and the
                // previous sizes stay.
                if (progress <= 13) {
                    strokesize = 10;
                    button_size = 10;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();

                } else if (progress <= 25 && progress > 13) {
                    strokesize = 17;
                    button_size = 17;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();

                } else if (progress <= 40 && progress > 25) {
                    strokesize = 24;
                    button_size = 24;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();
                } else if (progress <= 65 && progress > 40) {
                    strokesize = 30;
                    button_size = 30;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();
                } else if (progress <= 80 && progress > 65) {
                    strokesize = 40;
                    button_size = 40;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();
                } else if (progress <= 100 && progress > 80) {
                    strokesize = 50;
                    button_size = 50;
                    img_size.getLayoutParams().width = button_size;
                    img_size.getLayoutParams().height = button_size;
                    img_size.requestLayout();

                }

                // All three values are written with commit on every progress step, so each move of
                // the bar writes to disk synchronously.
                ed_size.putInt("brushsizes", progress);
                ed_size.commit();

                ed_sizeno.putInt("brushsizeno", strokesize);
                ed_sizeno.commit();

                ed_buttonsize.putInt("buttonsize", button_size);
                ed_buttonsize.commit();
                // Stroke width applies to paths drawn after this, and removenavigatiobottom
                // re-applies the immersive flags.
                DrawingView.mPaint.setStrokeWidth(strokesize);
                removenavigatiobottom();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
//------------------------------------eraser---------------------------------------------------------------
        btn_eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Erasing paints white over the page rather than clearing pixels; the next colour
                // pick replaces it.
                DrawingView.mPaint.setColor(Color.WHITE);
                Mediastartstop(MainActivity.mplyerbutton);
            }
        });

//----------------------------------------Lock zoomable and unzoomable-----------------------------------------
        btn_zoom.setOnClickListener(view-> {
                Mediastartstop(MainActivity.mplyerbutton);
                // First press only shows the dialog; pressing OK locks drawing (isTouchable
                // false), shows the transparent overlay and increments count, after which each
                // press toggles between locked and drawable.
                if(count == 0)
                {
                    linear_dialog.setVisibility(View.VISIBLE);

                    // OK is wired only on this first path, so later presses use the else branch.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            linear_dialog.setVisibility(View.GONE);
                            linear_transperent.setVisibility(View.VISIBLE);
                            DrawingView.isTouchable=false;
                            btn_zoom.setBackgroundResource(R.drawable.icnzoomoutc);
                            count++;

                        }
                    });



                }
                else
                {
                    linear_dialog.setVisibility(View.GONE);
                    // Locked mode shows the overlay and stops DrawingView taking touches;
                    // unlocking hides the overlay and calls zoomLayout.init, the same reset
                    // onResume does.
                    if (DrawingView.isTouchable)
                    {
                        linear_transperent.setVisibility(View.VISIBLE);
                        DrawingView.isTouchable=false;
                        btn_zoom.setBackgroundResource(R.drawable.icnzoomoutc);
                    }
                    else if(!DrawingView.isTouchable)
                    {
                        DrawingView.isTouchable=true;
                        linear_transperent.setVisibility(View.GONE);
                        zoomLayout.init(ColoringActivity.this);
                        btn_zoom.setBackgroundResource(R.drawable.icnzoomin);

                    }

                }

            });
        //-----------------------------------back press --------------------------------------------------------------------
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
                Mediastartstop(MainActivity.mplyerbutton);
            }
        });



//------------------------------------------button forward------------------------------------------------------



        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Mediastartstop(MainActivity.mplyerbutton);
                // Clears the drawing layer and the pending path before the new bitmap is set, so
                // strokes from the old page do not carry over.
                DrawingView.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                DrawingView.mPath.reset();

                // At the last page the same image is decoded again, which also wipes the strokes
                // on it.
                if (pos == imagearray.length - 1) {
                    pos = imagearray.length - 1;
                    drawingView.setBitmap(decodeImage(imagearray[pos]));
                    ColoringActivity.this.overridePendingTransition(0, 0);
                } else {
                    pos++;
                    drawingView.setBitmap(decodeImage(imagearray[pos]));
                    ColoringActivity.this.overridePendingTransition(0, 0);

                }
                drawingView.invalidate();

            }
        });

//-----------------------------------button backward----------------------------------------------------
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mediastartstop(MainActivity.mplyerbutton);
                DrawingView.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                DrawingView.mPath.reset();

                // On the first page prev reloads page 0 instead of moving, again wiping strokes.
                if (pos != 0) {
                    pos--;
                    drawingView.setBitmap(decodeImage(imagearray[pos]));
                } else {
                    pos = 0;
                    drawingView.setBitmap(decodeImage(imagearray[pos]));
                }
                drawingView.invalidate();
            }
        });
//---------------------------------save image-----------------------------------------------------
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mediastartstop(MainActivity.mplyerbutton);



                try {
                                    // Saves what DrawingView.getBitmap returns as a PNG.
                                    Bitmap bitmap = DrawingView.getBitmap();

                                    // The name has one-second resolution, so two saves within the
                                    // same second get the same name.
                                    String imageName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

                                    saveImages(bitmap, imageName);

                } catch (IOException e) {
                    e.printStackTrace();
                    // Only IOException is caught here; it covers failures opening, flushing or
                    // closing the output stream in saveImages.
                    Toast.makeText(ColoringActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                }


            }
        });

        //---------------------------------clean screen-----------------------------------------------------

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mediastartstop(MainActivity.mplyerbutton);
                // Wipes all strokes on the current page but keeps the same bitmap and pos.
                DrawingView.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                DrawingView.mPath.reset();
                drawingView.invalidate();
            }
        });

//----------------------------------------------------------------------------------------------------------------


    }


    public void removenavigatiobottom()
    {
        // Hides both the status and navigation bars in sticky immersive mode; it is called at
        // startup, after each seek change and in onResume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
//==========================================================================================================================
    private Bitmap decodeImage(int res) {
        //Screen dimensions
        DisplayMetrics dm = new DisplayMetrics();
        // Display size in pixels is the limit that decides whether a page gets shrunk.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;

        BitmapFactory.Options op = new BitmapFactory.Options();
        //inJustDecodeBounds set to true, you can't generate a bitmap, but you can know its original width and height
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeResource(getResources(), res, op);

        int imgHeight = op.outHeight;
        int imgWidth = op.outWidth;
        int sampleSize = 1;
        boolean scale = false;

        float scaleRatio=1;

        //Whether the image is larger than the screen
        if (imgWidth > screenWidth || imgHeight > screenHeight) {
            //Ratio of image height to screen height
            scaleRatio = imgHeight / screenHeight;
            // The ratio is float because screenHeight is float. Example: a 3000-pixel-high page on
            // a 1280-pixel screen gives 2.34, truncated to a sample size of 2; the decoder then
            // reads every second pixel, giving about 1500 pixels of height, and since scale stays
            // false no further scaling is done.
            sampleSize = (int) scaleRatio;
            //Small ratios are scaled after decoding instead of subsampled
            scale = sampleSize <= 1;
        }

        // inJustDecodeBounds must go back to false, or the second decode would again return no
        // bitmap.
        op.inSampleSize = sampleSize;
        op.inJustDecodeBounds = false;
        // The decode result is stored in the static picture before any scaling.
        picture = BitmapFactory.decodeResource(getResources(), res, op);
        if (scale) {

            // Dividing by scaleRatio brings the height down to the screen height: 1600 / 1.25 =
            // 1280. The full-size decode is recycled only after the scaled copy exists, and only
            // when it is a copy: at a ratio of 1 the same bitmap comes back.
            scaledBitmap = Bitmap.createScaledBitmap(picture, (int) (picture.getWidth() / scaleRatio), (int) (picture.getHeight() / scaleRatio), true);
            if (scaledBitmap != picture) {
                picture.recycle();
            }


        }else
        {
            // With no scaling, the decoded bitmap itself is kept and returned.
            scaledBitmap = picture;
        }
        // The view gets the bitmap here, and the callers pass the returned bitmap to setBitmap as
        // well.
        drawingView.setBitmap(scaledBitmap);

        return scaledBitmap;
    }


    public void Mediastartstop(MediaPlayer mp)
    {
        // When muted is true the player is stopped; otherwise it is started. So every button press
        // either plays the click sound or halts it, depending on that flag.
        if (MainActivity.muted)
        {
            mp.stop();
        }else
        {
            mp.start();
        }

    }

    //------------------------------activitybackpressed----------------------------
    @Override
    public void onBackPressed() {
        // The super call runs before the cleanup below, and the interstitial is shown after it.
        super.onBackPressed();
        picture = null;

        // Shows the interstitial only when the id in MainActivity.apintr is non-empty.
        if (!MainActivity.apintr.equals(""))
        {
            Interstitial_Ads.ShowIAd();
        }



    }
//------------------------------------------onResume----------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        removenavigatiobottom();

        // Each return to the activity switches back to drawing mode, hides the overlay and resets
        // the zoom layout, and puts selectedPosition back to 0; the paint colour itself is not
        // changed.
        selectedPosition=0;
        DrawingView.isTouchable=true;
        linear_transperent.setVisibility(View.GONE);
        zoomLayout.init(ColoringActivity.this);
        btn_zoom.setBackgroundResource(R.drawable.icnzoomin);

    }
//----------------------------------------save drawing--------------------------------------------------------------

    private void saveImages(Bitmap sourceBitmap, String imagename) throws IOException {
        OutputStream fos;

        boolean saved;

        // From Android Q the file is inserted through MediaStore into DCIM/COLORING; earlier
        // versions write a plain file directly into the DCIM folder, not a subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = this.getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imagename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH is a MediaStore column that exists from Q onward, so it is used only
            // on this branch.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "COLORING");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(imageUri);
        } else {
            // mkdir creates only the last folder level, and only when DCIM is missing.
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString();
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(imagesDir, imagename);
            // FileOutputStream replaces any existing file with the same name.
            fos = new FileOutputStream(image);
        }
        // PNG is lossless, so the quality value of 100 has no effect; a false return skips the
        // success toast, but the stream is still flushed and closed below.
        saved = sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        if (saved) {


            Toast.makeText(ColoringActivity.this, "Image save Successfully", Toast.LENGTH_SHORT).show();

        }

        // Flush and close run after compress, whether or not it returned true.
        fos.flush();
        fos.close();
    }
}
