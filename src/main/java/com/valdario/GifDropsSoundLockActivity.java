/*
 * Runs a full-screen lock screen that plays an animated movie decoded from a raw resource,
 * optionally with drop bitmaps moving over it, and shows the overlay view from LockScreenUtils
 * above everything as its own WindowManager window. onCreate builds the SurfaceView and adds the
 * overlay. The surface callbacks then decode the movie and build the element list (initialDraw)
 * and record the surface size (surfaceChangedWorks). drawFrame is a Handler loop that reschedules
 * itself: tick advances the movie clock, drawAll paints the movie and then every element, and
 * update moves, rotates, scales and fades the elements for the next frame. onPause, unless
 * LockScreenUtils reports shouldUnlockScreen, swaps in a still background and stops the loop;
 * onResume makes the overlay transparent and restarts the loop, and onDestroy stops the loop,
 * recycles bitmaps and removes the overlay.
 */
package com.valdario;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSMain;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements CMSMain.CMSMainInterface so the activity itself can be handed to CMSMain.resume in
 * onResume. Of the callbacks at the end of the class, only the two banner ones do anything.
 */
public class GifDropsSoundLockActivity extends Activity implements CMSMain.CMSMainInterface {
    public static final String LOG_TAG = "GifDropsSndLckAct";
    /**
     * Holds wrapperView, the view added to the WindowManager as a separate window in onCreate and
     * removed in onDestroy. Each lifecycle method forwards to the matching forCreate, forResume,
     * forPause or forDestroy call.
     */
    LockScreenUtils lockScreen;
    /**
     * Built with no looper argument while the activity is created, so it posts to the main thread.
     * Every frame of the draw loop, including the update of element state, runs there, and the
     * element fields need no locking.
     */
    private final Handler mHandler = new Handler();
    /**
     * False while the current elements have not yet seen a surface size. surfaceChangedWorks uses
     * it so that the first portrait size after initialDraw leaves start x alone, while later
     * portrait sizes halve it.
     */
    boolean firstTime = false;
    /**
     * drawAll paints this list in order, so later entries appear over earlier ones. initialDraw
     * replaces the whole list each time a surface is created, and AddElements fills it.
     */
    public ArrayList<Elements> elements = new ArrayList<>();
    private final Paint mPaint = new Paint();
    /**
     * Static, so it is shared by every instance of this activity. It is set false in onCreate,
     * true in onStart, true again in onStop and false in onDestroy, so isAnyInstance reports true
     * from the first onStart until onDestroy.
     */
    private static boolean instanceExists = false;
    /**
     * True when R.string.particles_mode contains DROPS; without it AddElements builds nothing and
     * only the movie is drawn.
     */
    boolean mIsAppWithDrops = false;
    FrameLayout thisFrameLayout;
    /**
     * Uptime in milliseconds at which tick started the movie clock; mWhen is measured from this
     * point.
     */
    long mStartTime;
    /**
     * Movie time in milliseconds that drawAll passes to Movie.setTime. The value -1 means the
     * clock has not started, and initialDraw sets it so each new surface plays the movie again
     * from time 0.
     */
    int mWhen;
    private Sounds mSounds;
    SurfaceView mSurfaceView;
    SurfaceHolder mHolder;
    SharedPreferences mPrefs;
    /**
     * Canvas locked for the most recent frame, or null when lockCanvas returned none. drawFrame
     * hands it to update, and surfaceChangedWorks clears it.
     */
    Canvas mCanvas;
    /**
     * Read from preferences by readRaindropsPrefs. AddElements builds elements only when this flag
     * and mIsAppWithDrops are both true.
     */
    boolean areRaindropsEnabled;
    /**
     * Holds low, normal or high, which picks the element set AddElements builds; any other value
     * builds none.
     */
    String RainDropDensity;
    String RainDropSpeed;
    /**
     * Speed part taken from the speed preference: 0 for slow, 2 for normal or any unknown value, 4
     * for fast. AddElements adds it into each element's speed term, so a change affects only
     * elements built afterwards.
     */
    float brzinaRainDrops;
    
    Movie mMovie;
    int mWidth;
    int mHeight;
    /**
     * Horizontal and vertical factors that stretch the movie over the whole surface. They are set
     * in surfaceChangedWorks and used by drawAll. When the two aspect ratios differ, the factors
     * differ too, so the movie is stretched rather than cropped.
     */
    float mScaleX;
    float mScaleY;
    /**
     * Length of the movie in milliseconds. When it is zero, tick leaves mWhen unchanged.
     */
    int mMovieDuration;
    
    /**
     * Display density, doubled by onCreate on screens larger than nine inches. AddElements
     * multiplies most of its numeric arguments by it, so those values grow with pixel density.
     */
    public float scale;
    
    /**
     * Posted by drawFrame once per frame. Because this one Runnable instance is reused,
     * removeCallbacks can cancel the pending frame before a new one is posted.
     */
    private final Runnable mDraw = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };
    /**
     * Picks the random positions that update uses whenever an element jumps to a new spot.
     */
    Random mRandomGenerator;
    
    /**
     * WindowManager from the application context that carries wrapperView. onDestroy removes the
     * view through this same object.
     */
    WindowManager winManager;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("PROBA", "usao u ls act onCreate");
        super.onCreate(savedInstanceState);
        // Cleared here and set in onStart, so isAnyInstance reads false between creation and
        // start.
        instanceExists = false;
        mPrefs = getSharedPreferences((String) null, MODE_PRIVATE);
        // A substring test, so a particles_mode string that holds both DROPS and SOUND turns on
        // both drops and sound.
        mIsAppWithDrops = getString(R.string.particles_mode).contains("DROPS");
        
        lockScreen = new LockScreenUtils(this);
        // The preference defaults to true, so the status bar is hidden and the navigation icons
        // dimmed unless the user has turned this off. onResume repeats the status bar part but not
        // hideSoftButton.
        boolean hideSystemStatusBarOn = mPrefs.getBoolean(getString(R.string.key_HideSystemStatusBar), true);
        if (hideSystemStatusBarOn) {
            hideSystemStatusBar();
            hideSoftButton(this);
        }
        lockScreen.forCreate();
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSurfaceView = new SurfaceView(this);
        mHolder = mSurfaceView.getHolder();
        // The surface decides when drawing can happen. surfaceCreated decodes the movie and builds
        // the elements, and surfaceChanged supplies the size that update and the movie scale need.
        // surfaceDestroyed cancels the pending frame, so the loop stops posting frames for a
        // surface that is gone.
        SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initialDraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,int format, int width,int height) {
                surfaceChangedWorks(holder, format, width, height);
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                mHandler.removeCallbacks(mDraw);
            }
        };
        mHolder.addCallback(mCallback);

        // The FrameLayout holds only the SurfaceView. The lock screen controls live in
        // wrapperView, which sits in a separate window above it.
        thisFrameLayout = new FrameLayout(this);
        thisFrameLayout.addView(mSurfaceView,layout);
        setContentView(thisFrameLayout, layout);

        WindowManager.LayoutParams localLayoutParams = null;
        // From API 26 on, app overlay windows must use TYPE_APPLICATION_OVERLAY, so the older
        // TYPE_SYSTEM_ERROR is used only below that level. Either type needs the permission to
        // draw over other apps.
        if (Build.VERSION.SDK_INT >= 26) {
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    // this is to enable the notification to recieve touch events
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    // Draws over status bar
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    // this is to enable the notification to recieve touch events
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            // Draws over status bar
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

            // Taken from the application context rather than the activity, and used both for
            // addView here and for removeView in onDestroy.
            winManager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);

        // Copies the same type, flags and pixel format onto the activity's own window, as well as
        // using them for the overlay window below.
        getWindow().setAttributes(localLayoutParams);
        // Shows wrapperView as its own window above the activity. Each addView needs a matching
        // removeView, which onDestroy performs; without it the window would outlive the activity.
        winManager.addView(lockScreen.wrapperView, localLayoutParams);

        // Sounds object kept for the whole life of the activity: onResume resumes it, onPause
        // pauses it and onDestroy releases it.
        mSounds = Sounds.getInstance(this);
        boolean isAppWithSound = getString(R.string.particles_mode).contains("SOUND");
        if (isAppWithSound) {
            // Writes the default once so that the key exists on later runs. The read below would
            // give true even without this write, because true is also its default.
            if (!mPrefs.contains(getString(R.string.key_IsSoundEnabled))) {
                // apply writes to disk in the background, but SharedPreferences updates its
                // in-memory copy at once, so the getBoolean just below already sees the new value.
                mPrefs.edit().putBoolean(getString(R.string.key_IsSoundEnabled), true).apply();
            }
            boolean isSoundEnabled = mPrefs.getBoolean(getString(R.string.key_IsSoundEnabled), true);
            // With sound enabled the player starts when the activity is created; with it disabled
            // the player is paused.
            if (isSoundEnabled) {
                mSounds.startMediaPlayer(true);
            } else {
                mSounds.pauseMediaPlayer();
            }
        }
        // Density is 1.0 at about 160 dpi and 3.0 at about 480 dpi. A phone at density 3.0 keeps a
        // scale of 3.0, while the same density on a screen larger than nine inches becomes 6.0
        // below.
        scale = getResources().getDisplayMetrics().density;

        DisplayMetrics displaymetrics = getBaseContext().getResources().getDisplayMetrics();
        // Diagonal in pixels divided by densityDpi, which is roughly the diagonal in inches. A
        // 1080 by 1920 screen at 480 dpi gives about 2203 / 480 ≈ 4.6, so scale stays as it is. A
        // 1600 by 2560 screen at 320 dpi gives about 3019 / 320 ≈ 9.4, which is above 9.0, so
        // scale doubles.
        double ScreenSize = Math.sqrt(Math.pow(displaymetrics.widthPixels,
                2) + Math.pow(displaymetrics.heightPixels,
                2))/displaymetrics.densityDpi;
        if (ScreenSize > 9.0) {
            scale = 2 * scale;
        }
        mRandomGenerator = new Random();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is passed twice: once as the context and once as the
        // CMSMain.CMSMainInterface it implements.
        CMSMain.resume(this, this);
        boolean hideSystemStatusBarOn = mPrefs.getBoolean(getString(R.string.key_HideSystemStatusBar), true);
        if (hideSystemStatusBarOn) {
            hideSystemStatusBar();
        }
        lockScreen.forResume();
        // The transparent color replaces the BitmapDrawable that onPause may have set as the
        // background.
        lockScreen.wrapperView.setBackgroundColor(Color.TRANSPARENT);
        // Hides the lock_screen_bg view inside wrapperView so that it does not cover the surface
        // drawn beneath.
        lockScreen.wrapperView.findViewById(R.id.lock_screen_bg).setVisibility(View.INVISIBLE);
        lockScreen.wrapperView.requestFocus();
        // Starts or restarts the frame loop. drawFrame first removes any pending frame, so a loop
        // already running from initialDraw is not doubled.
        drawFrame();
        mSounds.resumeMediaPlayer();

    }

    @Override
    protected void onPause() {
        lockScreen.forPause();
        super.onPause();
        CMSMain.pause(this);
        // Sound pauses on every pause, whether or not the background swap below runs.
        mSounds.pauseMediaPlayer();

        // shouldUnlockScreen comes from LockScreenUtils. When it is true, the background swap is
        // skipped entirely.
        if (!lockScreen.shouldUnlockScreen) {
            InputStream s = null;
            // Index of the chosen background, 1 when unset. With 3 the image is gfx/bg3.jpg from
            // assets or the raw resource s3; initialDraw decodes the movie from that same s3 raw
            // resource.
            int selectedBg = mPrefs.getInt("optionBackground", 1);
            try {
                // R.string.imagesLocation selects the source. Only the text ASSETS_GFX, compared
                // ignoring case, reads from assets; any other value reads a raw resource.
                if (getString(R.string.imagesLocation).equalsIgnoreCase("ASSETS_GFX")) {
                    s = getAssets().open("gfx/bg" + selectedBg + ".jpg");
                } else {
                    String imageName = "s" + selectedBg;
                    // getIdentifier returns 0 when no raw resource has that name. openRawResource
                    // then throws Resources.NotFoundException, and the catch below logs it.
                    int rawImgId = getResources().getIdentifier(imageName, "raw", getPackageName());
                    s = this.getResources().openRawResource(rawImgId);
                }
                // Decodes the whole image at full size; the stream is closed once decoding is
                // done.
                Bitmap wholeBgImage = BitmapFactory.decodeStream(s);
                s.close();
                lockScreen.wrapperView.setBackground(new BitmapDrawable(getResources(), wholeBgImage));
                // Reached only when the image loaded without error. If anything above throws, the
                // catch logs it and the posted frame stays in place, so the animation keeps
                // running.
                mHandler.removeCallbacks(mDraw);

            } catch (Exception e) {
                Log.i(LOG_TAG, "Pri postav pozadine neki exception");
            }
        }
    }


    @Override
    protected void onStart() {
        Log.i("PROBA", "usao u ls act onStart");
        super.onStart();
        instanceExists = true;
    }

    @Override
    protected void onStop() {
        Log.i("PROBA", "usao u ls act onStop");
        super.onStop();
        instanceExists = true;
    }

    @Override
    public void onBackPressed() {
        // Don't allow back to dismiss.
        return;
    }

    /**
     * The order matters. The pending frame is removed first, because drawing a bitmap after it has
     * been recycled throws. Then every element bitmap is recycled, sound is released, and
     * wrapperView is removed from the window it was added to in onCreate.
     */
    public void onDestroy() {
        Log.i("PROBA", "usao u ls act onDestroy");
        instanceExists = false;
        mHandler.removeCallbacks(mDraw);
        // Each bitmap is recycled once and its reference set to null, and null entries are
        // skipped, so a second pass would not recycle anything twice.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).b != null) {
                (elements.get(i).b).recycle();
                elements.get(i).b = null;
            }
        }
        mSounds.releaseMediaPlayer();

        lockScreen.forDestroy();
        // Removes the overlay window added in onCreate. It must run before super.onDestroy, while
        // winManager and wrapperView are still the ones used in addView.
        winManager.removeView(lockScreen.wrapperView);
        thisFrameLayout.removeAllViews();
        // Only asks the runtime to collect garbage; nothing here depends on a collection actually
        // running.
        System.gc();
        super.onDestroy();
    }

    /**
     * Static check other code can use to learn whether an instance is between onStart and
     * onDestroy. With several instances alive, the last lifecycle call on any of them sets the
     * answer.
     */
    public static boolean isAnyInstance() {
        return instanceExists;
    }

    /**
     * SYSTEM_UI_FLAG_LOW_PROFILE dims the system bar icons rather than removing the navigation
     * buttons. Being static and taking an Activity, it can be applied to any activity's decor
     * view.
     */
    public static void hideSoftButton(Activity context) {

        View decorView = context.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * FLAG_FULLSCREEN is passed as both value and mask, which turns that one flag on and leaves
     * every other window flag unchanged.
     */
    private void hideSystemStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Runs on each surfaceCreated. It reads the drop preferences, decodes the movie for the chosen
     * background, resets the movie clock, builds a fresh element list and draws the first frame,
     * which starts the loop. Because it runs for every new surface, a recreated surface rebuilds
     * every element from its start values.
     */
    private void initialDraw() {
        mPaint.setTextSize(72);
        mPaint.setAntiAlias(true);
        // Bitmap filtering smooths the element bitmaps that drawAll scales and rotates through a
        // matrix, and the movie frames that it stretches.
        mPaint.setFilterBitmap(true);
        mPaint.setDither(false);
        // Must run before AddElements, which reads RainDropDensity, areRaindropsEnabled and
        // brzinaRainDrops.
        readRaindropsPrefs();

        // Decode movie, and start the animation at the end of the image-loading process.
        String imageName = "s" + mPrefs.getInt("optionBackground", 1);
        int rawImgId = getResources().getIdentifier(imageName, "raw", getPackageName());
        InputStream sbg = this.getResources().openRawResource(rawImgId);
        if (sbg != null) {
            // Movie.decodeStream decodes the animated image data. Its duration is read once here
            // and then used by tick on every frame.
            mMovie = Movie.decodeStream(sbg);
            mMovieDuration = mMovie.duration();
            // The stream is handed to BackgroundSelection.closeInputStream once decoding is done.
            BackgroundSelection.closeInputStream(sbg);
        }
        mWhen = -1;

        // A new list is created before AddElements appends to it, so elements from an earlier
        // surface are not kept.
        elements = new ArrayList<>();
        AddElements();
        // Lets the next surfaceChangedWorks treat these elements as new, so a portrait first size
        // keeps their start x.
        firstTime = false;
        drawFrame();
    }

    /**
     * Loads the three drop settings, each falling back to a default from string resources. The
     * enabled default goes through Boolean.parseBoolean, so any text other than true (ignoring
     * case) counts as false.
     */
    private void readRaindropsPrefs() {
        areRaindropsEnabled = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
        RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
        RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
        // Example: fast gives 4.0, so a typical term (int)(0.25 * 2 + 4 + 0.5) in AddElements
        // becomes 5 at scale 2.
        switch (RainDropSpeed) {
            case "slow" :
                brzinaRainDrops = 0.0f;
                break;
            case "normal" :
                brzinaRainDrops = 2.0f;
                break;
            case "fast" :
                brzinaRainDrops = 4.0f;
                break;
            default :
                brzinaRainDrops = 2.0f;
                break;
        }
    }

    /**
     * Called from surfaceChanged with the new size. Reading the preferences again only refreshes
     * the fields; elements already built keep the values they were given.
     */
    private void surfaceChangedWorks(SurfaceHolder holder, int format, int width, int height) {
        readRaindropsPrefs();
        // Every size change doubles each start x in landscape and, after the first one for newly
        // built elements, halves it in portrait, and puts the element back at that x. The
        // elements are built for portrait. The y values and the current movement are left alone.
        if (width > height)
        {
            // Example with an element built at start x 100. If the first size is portrait, x stays
            // 100; turning to landscape makes it 200, and back to portrait makes it 100 again. If
            // the first size is landscape, it becomes 200 at once and returns to 100 on the next
            // portrait size.
            if (firstTime)
            {
                for (int i=0; i<elements.size(); i++)
                {
                    elements.get(i).startX = elements.get(i).startX*2;
                    elements.get(i).x = elements.get(i).startX;
                }
            }
            else
            {
                for (int i=0; i<elements.size(); i++)
                {
                    elements.get(i).startX = elements.get(i).startX*2;
                    elements.get(i).x = elements.get(i).startX;
                }
                firstTime = true;
            }
        }
        else
        {
            if (firstTime)
            {
                for (int i=0; i<elements.size(); i++)
                {
                    elements.get(i).startX = elements.get(i).startX/2;
                    elements.get(i).x = elements.get(i).startX;
                }
            }
            else
            {
                firstTime = true;
            }
        }
        // The stored size gates update and sets the off-screen test and the random position bounds
        // there.
        mWidth = width;
        mHeight = height;
        mCanvas = null;
        // Scale to fill the whole view
        mScaleX = (float)mWidth / (1.0f*mMovie.width());
        mScaleY = (float)mHeight / (1.0f*mMovie.height());
    }

    /**
     * Example: with a 3000 ms movie and 7450 ms since the start, mWhen becomes 7450 % 3000 = 1450,
     * so the movie loops every 3000 ms. The first call after a reset only records the start time
     * and shows frame 0. With a zero duration the modulo is skipped, which would otherwise throw
     * ArithmeticException, and mWhen keeps its last value.
     */
    void tick() {
        if (mWhen == -1L) {
            mWhen = 0;
            mStartTime = SystemClock.uptimeMillis();
        } else {
            long diff = SystemClock.uptimeMillis() - mStartTime;
            if (mMovieDuration > 0) {
                mWhen = (int) (diff % mMovieDuration);
            }
        }
    }

    /**
     * One step of the loop: advance the clock, draw and post the frame, update element state, then
     * schedule the next call. Drawing comes before update, so each frame shows the state left by
     * the previous update. Any exception while drawing is printed and the loop continues.
     */
    void drawFrame() {
        tick();
        Canvas c = null;
        mCanvas = null;
        try {
            // lockCanvas returns null when the surface is not available, for example before
            // surfaceCreated or after surfaceDestroyed; the frame is then skipped.
            c = mHolder.lockCanvas();
            mCanvas = c;
            if (c != null) {
                drawAll(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                try
                {
                    // Posts the drawn frame and releases the canvas. An IllegalArgumentException
                    // from this call is caught and ignored, so the loop goes on.
                    mHolder.unlockCanvasAndPost(c);
                }
                catch (IllegalArgumentException e)
                {

                }
            }
        }

        // Clearing any pending frame first keeps exactly one frame queued, even when drawFrame is
        // also called directly from onResume or initialDraw.
        mHandler.removeCallbacks(mDraw);
        // update ignores its canvas argument and only changes element fields, so it runs even when
        // no canvas was locked.
        update(mCanvas);
        // The 20 ms frame time sets a target of about 50 frames per second. update counts timed
        // elements down by the same frame time.
        mHandler.postDelayed(mDraw, Elements.FRAME_MILLIS);
    }

    /**
     * Paints a solid fill, then the movie scaled inside save and restore so the movie's stretch
     * does not carry over to the elements, then each element through its own matrix.
     */
    void drawAll(Canvas canvas){
        canvas.save();
        // The solid color shows through wherever the movie frame leaves transparent or uncovered
        // pixels.
        canvas.drawColor(Color.parseColor("#F772A7"));
        canvas.scale(mScaleX,mScaleY);
        // mWhen is set by tick just before this call, so the frame matches the time elapsed since
        // the clock started.
        mMovie.setTime(mWhen);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();

        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                // The transforms apply in order: scale around the bitmap's center, rotate around
                // that same center, then move so the bitmap's unscaled top-left lands at (x, y).
                // Example: a 40 by 60 bitmap at scale 0.5 with x 100 and y 200 is drawn 20 by 30,
                // centered on (120, 230).
                Matrix m = new Matrix();
                m.postScale(elements.get(i).scale, elements.get(i).scale, elements.get(i).b.getWidth() / 2, elements.get(i).b.getHeight() / 2);
                m.postRotate(elements.get(i).rotacija, elements.get(i).b.getWidth() / 2, elements.get(i).b.getHeight() / 2);
                m.postTranslate(elements.get(i).x, elements.get(i).y);
                // mPaint is shared by every element, so the alpha is set again before each draw;
                // the bitmap filtering set in initialDraw stays on.
                mPaint.setAlpha(elements.get(i).alfa);
                canvas.drawBitmap(elements.get(i).b, m, mPaint);
            }
        }
        else {
            // Only a short toast when the list is null; no elements are drawn that frame.
            Toast.makeText(this,"error: no elements",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Moves every element on by one frame. Nothing happens until surfaceChangedWorks has stored a
     * positive size, since every bound depends on it. Each element runs either timed jumps, when
     * vremenskaPromena is true, or the continuous mode, where movement, rotation, scale and alpha
     * each turn on with their own flag.
     */
    public void update(Canvas canvas){
        if (mWidth > 0 && mHeight > 0) {
            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).vremenskaPromena) {
                    if (elements.get(i).kretanje) {
                        // ugao is taken in degrees and brzina as pixels per frame. Example: ugao
                        // 90 with brzina 3 gives a dx near 0 and a dy of 3, straight down because
                        // canvas y grows downward; ugao 45 with brzina 2 gives about 1.41 on each
                        // axis.
                        float dx = (float) Math.cos(elements.get(i).ugao * (Math.PI / 180)) * (elements.get(i).brzina);
                        float dy = (float) Math.sin(elements.get(i).ugao * (Math.PI / 180)) * (elements.get(i).brzina);
                        elements.get(i).x += dx;
                        elements.get(i).y += dy;
                        // Off screen means past an edge by more than the unscaled bitmap size.
                        // Example: on a surface 1080 wide with a bitmap 40 wide, x must reach 1120
                        // or drop below -40.
                        if (elements.get(i).x >= mWidth+elements.get(i).b.getWidth() || elements.get(i).y >= mHeight+elements.get(i).b.getHeight() || elements.get(i).x < 0 - elements.get(i).b.getWidth() || elements.get(i).y < 0 - elements.get(i).b.getHeight()) {
                            // bioNaEkranu lets an element that starts outside the screen travel in
                            // before it can be reset: while it is false, an off-screen element is
                            // not moved back, and the else branch below sets it true once the
                            // element is inside. The restore lines after this block then set it to
                            // startBioNaEkranu, so after every off-screen pass it equals that
                            // start value whatever these branches assigned.
                            if (elements.get(i).bioNaEkranu) {
                                if (elements.get(i).randomNastavak) {
                                    int bitmapWidth = elements.get(i).b.getWidth();
                                    int bitmapHeight = elements.get(i).b.getHeight();
                                    // nextInt needs a positive bound, so the scaled bitmap must be
                                    // smaller than the surface in each direction. Example: width
                                    // 1080 and a 40-pixel bitmap at scale 0.9 give a bound of
                                    // (int)(1080 - 36) = 1044, so x lands between 0 and 1043.
                                    elements.get(i).x = mRandomGenerator.nextInt((int) (mWidth - elements.get(i).scale*bitmapWidth));
                                    elements.get(i).y = mRandomGenerator.nextInt((int) (mHeight - elements.get(i).scale*bitmapHeight));
                                    elements.get(i).bioNaEkranu = true;
                                } else {
                                    // An element without randomNastavak returns to its start
                                    // point, and the same bounds test on that point decides
                                    // whether it counts as on screen.
                                    elements.get(i).x = elements.get(i).startX;
                                    elements.get(i).y = elements.get(i).startY;
                                    if (elements.get(i).x >= mWidth+elements.get(i).b.getWidth() || elements.get(i).y >= mHeight+elements.get(i).b.getHeight() || elements.get(i).x < 0 - elements.get(i).b.getWidth() || elements.get(i).y < 0 - elements.get(i).b.getHeight()) {
                                        elements.get(i).bioNaEkranu = false;
                                    }
                                    else {
                                        elements.get(i).bioNaEkranu = true;
                                    }
                                }
                            }
                            // Once off screen, restore the starting rotation, scale and alpha
                            elements.get(i).rotacija = elements.get(i).startRotacija;
                            elements.get(i).scale = elements.get(i).startScale;
                            elements.get(i).alfa = elements.get(i).startAlfa;
                            elements.get(i).bioNaEkranu = elements.get(i).startBioNaEkranu;
                        }
                        else {
                            // Any frame spent inside the bounds marks the element as having been
                            // on screen, which allows the next exit to reset it.
                            elements.get(i).bioNaEkranu = true;
                        }
                    }
                    // Rotation is in degrees and is never wrapped. brzinaRotacije is added or
                    // subtracted each frame, depending on smerRotacijePozitivan.
                    if (elements.get(i).rotacijaF) {
                        if (elements.get(i).smerRotacijePozitivan) {
                            elements.get(i).rotacija += (elements.get(i).brzinaRotacije);
                        } else {
                            elements.get(i).rotacija -= (elements.get(i).brzinaRotacije);
                        }
                    }
                    // With scaleTag true the scale grows by brzinaScale each frame; with it false
                    // the scale shrinks. At 0 or below it turns to growing, and at 1 or above to
                    // shrinking, so scaleType values other than 1 and 2 bounce between 0 and 1.
                    // Example with step 0.25: from 1 it goes 0.75, 0.5, 0.25, 0, then 0.25 upward.
                    // Type 1 jumps from the bottom back to 1 and keeps shrinking; type 2 drops
                    // from the top to 0 and keeps growing.
                    if (elements.get(i).scaleF) {
                        if (elements.get(i).scale <= 0) {
                            // When the scale bottoms out, a randomNastavak element also jumps to a
                            // random point. The scale is 0 or below at this moment, so the bound
                            // is at least the full surface size.
                            if (elements.get(i).randomNastavak) {
                                int bitmapWidth = elements.get(i).b.getWidth();
                                int bitmapHeight = elements.get(i).b.getHeight();
                                elements.get(i).x = mRandomGenerator.nextInt((int) (mWidth - elements.get(i).scale*bitmapWidth));
                                elements.get(i).y = mRandomGenerator.nextInt((int) (mHeight - elements.get(i).scale*bitmapHeight));
                            }
                            elements.get(i).scaleTag = true;
                            if (elements.get(i).scaleType == 1) {
                                elements.get(i).scaleTag = false;
                                elements.get(i).scale = 1;
                            }
                        } else if (elements.get(i).scale >= 1) {
                            elements.get(i).scaleTag = false;
                            if (elements.get(i).scaleType == 2) {
                                elements.get(i).scaleTag = true;
                                elements.get(i).scale = 0;
                            }
                        }
                        if (elements.get(i).scaleTag) {
                            elements.get(i).scale += (elements.get(i).brzinaScale);
                        } else {
                            elements.get(i).scale -= (elements.get(i).brzinaScale);
                        }
                    }
                    // The same pulse applied to alpha, between brzinaAlfa and startAlfa, with the
                    // turning points one step inside each end. Example with startAlfa 200, step 10
                    // and alfaType 0: from 200 it fades through 190 and 180 down to 10, then
                    // climbs back to 190 and fades again. Type 1 jumps back to startAlfa at the
                    // bottom; type 2 drops to 0 at the top.
                    if (elements.get(i).alfaF) {
                        if (elements.get(i).alfa <= elements.get(i).brzinaAlfa) {
                            // A randomNastavak element jumps to a random point each time its alpha
                            // reaches the low end, so faded elements reappear elsewhere.
                            if (elements.get(i).randomNastavak) {
                                int bitmapWidth = elements.get(i).b.getWidth();
                                int bitmapHeight = elements.get(i).b.getHeight();
                                elements.get(i).x = mRandomGenerator.nextInt((int) (mWidth - elements.get(i).scale*bitmapWidth));
                                elements.get(i).y = mRandomGenerator.nextInt((int) (mHeight - elements.get(i).scale*bitmapHeight));
                            }
                            elements.get(i).alfaTag = true;
                            if (elements.get(i).alfaType == 1) {
                                elements.get(i).alfaTag = false;
                                elements.get(i).alfa = elements.get(i).startAlfa;
                            }
                        } else if (elements.get(i).alfa >= elements.get(i).startAlfa - elements.get(i).brzinaAlfa) {
                            elements.get(i).alfaTag = false;
                            if (elements.get(i).alfaType == 2) {
                                elements.get(i).alfaTag = true;
                                elements.get(i).alfa = 0;
                            }
                        }
                        if (elements.get(i).alfaTag) {
                            elements.get(i).alfa += (elements.get(i).brzinaAlfa);
                        } else {
                            elements.get(i).alfa -= (elements.get(i).brzinaAlfa);
                        }
                    }
                } else {
                    // Timed mode ignores movement, rotation, scale and alpha. The element stays
                    // put, and each time vremenskiPeriod reaches 0 it jumps to a random point and
                    // the period restarts at brzinaVremenskePromene. Example: 1000 ms with 20 ms
                    // frames gives a jump every 50 frames, since 1000 - 20 × 50 = 0.
                    if ((elements.get(i).vremenskiPeriod <= 0)) {
                        int bitmapWidth = elements.get(i).b.getWidth();
                        int bitmapHeight = elements.get(i).b.getHeight();
                        elements.get(i).x = mRandomGenerator.nextInt((int) (mWidth - elements.get(i).scale*bitmapWidth));
                        elements.get(i).y = mRandomGenerator.nextInt((int) (mHeight - elements.get(i).scale*bitmapHeight));
                        elements.get(i).vremenskiPeriod = elements.get(i).brzinaVremenskePromene;
                    }
                    // Counts down by the same frame time that drawFrame waits between frames, so
                    // the period tracks real time only while frames keep that pace.
                    elements.get(i).vremenskiPeriod -= Elements.FRAME_MILLIS;
                }
            }
        }
    }

    /**
     * Builds the element set for RainDropDensity and appends it to elements. With drops off, a
     * mode without DROPS, or an unknown density, the list stays empty. Every element decodes its
     * own Bitmap, even when several use the same drawable, so onDestroy can recycle each one on
     * its own. Numeric arguments are rounded by adding 0.5 and casting to int, which rounds to the
     * nearest whole number for these non-negative values.
     */
    void AddElements() {
        if (mIsAppWithDrops && areRaindropsEnabled) {
            switch (RainDropDensity)
            {
                case "low" :
                    // ELEMENT 1 START
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e1 = new Elements(bitmap1);
                    e1.randomNastavak(false);
                    // The third argument here is brzinaRainDrops alone: (int)(2 + 0 + 0.5f) gives
                    // 2 under normal speed, 0 under slow and 4 under fast, at any density. The
                    // next two arguments are 50 and 100 times scale, so at scale 3 they become 150
                    // and 300.
                    e1.kretanje(false, 45, (int) (brzinaRainDrops + 0 * scale + 0.5f), (int) (scale * 50 + 0.5f), (int) (scale * 100 + 0.5f), true);
                    e1.alfa(false, 5000, 180, 1);
                    e1.scale(false, 5000, (float) 1.0, 0);
                    e1.rotacija(false, 2000, (float) 0.0, false);
                    // ELEMENT 1 END

                    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e2 = new Elements(bitmap2);
                    e2.randomNastavak(true);
                    // Example of the usual speed term at normal speed: scale 2 gives (int)(0.5 + 2
                    // + 0.5) = 3, scale 1 gives (int)(2.75) = 2, and a doubled tablet scale of 4
                    // gives (int)(3.5) = 3.
                    e2.kretanje(true, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 50 + 0.5f), true);
                    e2.alfa(true, 1000, 255, 1);
                    e2.scale(false, 2000, (float) 1.0, 0);
                    e2.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e3 = new Elements(bitmap3);
                    e3.randomNastavak(true);
                    e3.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 250 + 0.5f), false);
                    e3.alfa(true, 2500, 200, 1);
                    e3.scale(false, 5000, (float) 0.9, 0);
                    e3.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e4 = new Elements(bitmap4);
                    e4.randomNastavak(true);
                    // With the factor 0.45 and scale 3, the term is (int)(1.35 + 4 + 0.5) = 5 at
                    // fast speed and (int)(1.85) = 1 at slow speed.
                    e4.kretanje(true, 90, (int) ((scale * 0.45) + brzinaRainDrops + 0.5), (int) (scale * 300 + 0.5f), (int) (scale * 470 + 0.5f), true);
                    e4.alfa(true, 3000, 200, 1);
                    e4.scale(false, 5000, (float) 1.0, 0);
                    e4.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e5 = new Elements(bitmap5);
                    e5.randomNastavak(true);
                    e5.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    e5.alfa(true, 2000, 200, 1);
                    e5.scale(false, 5000, (float) 0.9, 0);
                    e5.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e6 = new Elements(bitmap6);
                    e6.randomNastavak(true);
                    // With the factor 0.35 and scale 2 at normal speed, (int)(0.7 + 2 + 0.5) = 3;
                    // the last two arguments become 400 and 640.
                    e6.kretanje(true, 90, (int) ((scale * 0.35) + brzinaRainDrops + 0.5), (int) (scale * 200 + 0.5f), (int) (scale * 320 + 0.5f), true);
                    e6.alfa(true, 1500, 200, 1);
                    e6.scale(false, 5000, (float) 1.0, 0);
                    e6.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e7 = new Elements(bitmap7);
                    e7.randomNastavak(true);
                    e7.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    e7.alfa(true, 2300, 200, 1);
                    e7.scale(false, 5000, (float) 0.9, 0);
                    e7.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e8 = new Elements(bitmap8);
                    e8.randomNastavak(true);
                    // With the factor 0.2 the density part reaches a whole step only from scale
                    // 2.5 upward: scale 2 gives (int)(0.4 + 2.5) = 2 and scale 3 gives (int)(0.6 +
                    // 2.5) = 3 at normal speed.
                    e8.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 180 + 0.5f), (int) (scale * 260 + 0.5f), true);
                    e8.alfa(true, 1100, 255, 1);
                    e8.scale(false, 5000, (float) 1.0, 0);
                    e8.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e9 = new Elements(bitmap9);
                    e9.randomNastavak(true);
                    e9.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 390 + 0.5f), false);
                    e9.alfa(true, 1800, 200, 1);
                    e9.scale(false, 5000, (float) 0.9, 0);
                    e9.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e10 = new Elements(bitmap10);
                    e10.randomNastavak(true);
                    // The factor 0.5 adds a full step per unit of scale: at scale 2 and slow
                    // speed, (int)(1 + 0 + 0.5) = 1; at scale 4 it gives 2.
                    e10.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 90 + 0.5f), (int) (scale * 30 + 0.5f), true);
                    e10.alfa(true, 1700, 255, 1);
                    e10.scale(false, 5000, (float) 1.0, 0);
                    e10.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e11 = new Elements(bitmap11);
                    e11.randomNastavak(true);
                    e11.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 310 + 0.5f), (int) (scale * 320 + 0.5f), false);
                    e11.alfa(true, 1300, 200, 1);
                    e11.scale(false, 5000, (float) 0.9, 0);
                    e11.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e12 = new Elements(bitmap12);
                    e12.randomNastavak(true);
                    e12.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 80 + 0.5f), true);
                    e12.alfa(true, 2400, 205, 1);
                    e12.scale(false, 5000, (float) 1.0, 0);
                    e12.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap13 = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e13 = new Elements(bitmap13);
                    e13.randomNastavak(true);
                    // With the factor 0.15 and scale 2 at normal speed, (int)(0.3 + 2 + 0.5) = 2;
                    // at a doubled scale of 6 it gives (int)(0.9 + 2.5) = 3.
                    e13.kretanje(false, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 100 + 0.5f), false);
                    e13.alfa(true, 1800, 200, 1);
                    e13.scale(false, 5000, (float) 0.9, 0);
                    e13.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap14 = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e14 = new Elements(bitmap14);
                    e14.randomNastavak(true);
                    e14.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 240 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e14.alfa(true, 2100, 255, 1);
                    e14.scale(false, 5000, (float) 0.9, 0);
                    e14.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap15 = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e15 = new Elements(bitmap15);
                    e15.randomNastavak(true);
                    e15.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 140 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    e15.alfa(true, 1800, 205, 1);
                    e15.scale(false, 5000, (float) 1.0, 0);
                    e15.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap16 = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e16 = new Elements(bitmap16);
                    e16.randomNastavak(true);
                    e16.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e16.alfa(true, 1200, 255, 1);
                    e16.scale(false, 5000, (float) 0.9, 0);
                    e16.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap17 = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e17 = new Elements(bitmap17);
                    e17.randomNastavak(true);
                    e17.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 270 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e17.alfa(true, 800, 255, 1);
                    e17.scale(false, 5000, (float) 0.9, 0);
                    e17.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap18 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e18 = new Elements(bitmap18);
                    e18.randomNastavak(true);
                    e18.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 280 + 0.5f), false);
                    e18.alfa(true, 900, 255, 1);
                    e18.scale(false, 5000, (float) 0.9, 0);
                    e18.rotacija(false, 2000, (float) 0.0, false);

                    // The low set adds seven elements to the list, painted in this order with e7
                    // on top.
                    elements.add(e1);
                    elements.add(e2);
                    elements.add(e3);
                    elements.add(e4);
                    elements.add(e5);
                    elements.add(e6);
                    elements.add(e7);
                    break;
                case "normal" :
                    // ELEMENT 1 START
                    Bitmap bitmap1nn = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e1nn = new Elements(bitmap1nn);
                    e1nn.randomNastavak(false);
                    // Both scale terms here are (int)(0 + 0.5f) = 0 at any density, and the third
                    // argument is brzinaRainDrops alone, as in the low set.
                    e1nn.kretanje(false, 45, (int) (brzinaRainDrops + 0 * scale + 0.5f), (int) (scale * 0 + 0.5f), (int) (scale * 0 + 0.5f), true);
                    e1nn.alfa(false, 5000, 180, 1);
                    e1nn.scale(false, 5000, (float) 1.0, 0);
                    e1nn.rotacija(false, 2000, (float) 0.0, false);
                    // ELEMENT 1 END

                    Bitmap bitmap2nn = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e2nn = new Elements(bitmap2nn);
                    e2nn.randomNastavak(true);
                    e2nn.kretanje(true, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 50 + 0.5f), true);
                    e2nn.alfa(true, 1000, 255, 1);
                    e2nn.scale(false, 2000, (float) 1.0, 0);
                    e2nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap3nn = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e3nn = new Elements(bitmap3nn);
                    e3nn.randomNastavak(true);
                    e3nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 250 + 0.5f), false);
                    e3nn.alfa(true, 2500, 200, 1);
                    e3nn.scale(false, 5000, (float) 0.9, 0);
                    e3nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap4nn = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e4nn = new Elements(bitmap4nn);
                    e4nn.randomNastavak(true);
                    e4nn.kretanje(true, 90, (int) ((scale * 0.45) + brzinaRainDrops + 0.5), (int) (scale * 300 + 0.5f), (int) (scale * 470 + 0.5f), true);
                    e4nn.alfa(true, 3000, 200, 1);
                    e4nn.scale(false, 5000, (float) 1.0, 0);
                    e4nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap5nn = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e5nn = new Elements(bitmap5nn);
                    e5nn.randomNastavak(true);
                    e5nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    e5nn.alfa(true, 2000, 200, 1);
                    e5nn.scale(false, 5000, (float) 0.9, 0);
                    e5nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap6nn = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e6nn = new Elements(bitmap6nn);
                    e6nn.randomNastavak(true);
                    e6nn.kretanje(true, 90, (int) ((scale * 0.35) + brzinaRainDrops + 0.5), (int) (scale * 200 + 0.5f), (int) (scale * 320 + 0.5f), true);
                    e6nn.alfa(true, 1500, 200, 1);
                    e6nn.scale(false, 5000, (float) 1.0, 0);
                    e6nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap7nn = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e7nn = new Elements(bitmap7nn);
                    e7nn.randomNastavak(true);
                    e7nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    e7nn.alfa(true, 2300, 200, 1);
                    e7nn.scale(false, 5000, (float) 0.9, 0);
                    e7nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap8nn = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e8nn = new Elements(bitmap8nn);
                    e8nn.randomNastavak(true);
                    e8nn.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 180 + 0.5f), (int) (scale * 260 + 0.5f), true);
                    e8nn.alfa(true, 1100, 255, 1);
                    e8nn.scale(false, 5000, (float) 1.0, 0);
                    e8nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap9nn = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e9nn = new Elements(bitmap9nn);
                    e9nn.randomNastavak(true);
                    e9nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 390 + 0.5f), false);
                    e9nn.alfa(true, 1800, 200, 1);
                    e9nn.scale(false, 5000, (float) 0.9, 0);
                    e9nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap10nn = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e10nn = new Elements(bitmap10nn);
                    e10nn.randomNastavak(true);
                    e10nn.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 90 + 0.5f), (int) (scale * 30 + 0.5f), true);
                    e10nn.alfa(true, 1700, 255, 1);
                    e10nn.scale(false, 5000, (float) 1.0, 0);
                    e10nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap11nn = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e11nn = new Elements(bitmap11nn);
                    e11nn.randomNastavak(true);
                    e11nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 310 + 0.5f), (int) (scale * 320 + 0.5f), false);
                    e11nn.alfa(true, 1300, 200, 1);
                    e11nn.scale(false, 5000, (float) 0.9, 0);
                    e11nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap12nn = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e12nn = new Elements(bitmap12nn);
                    e12nn.randomNastavak(true);
                    e12nn.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 80 + 0.5f), true);
                    e12nn.alfa(true, 2400, 205, 1);
                    e12nn.scale(false, 5000, (float) 1.0, 0);
                    e12nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap13nn = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e13nn = new Elements(bitmap13nn);
                    e13nn.randomNastavak(true);
                    // With the factor 0.15 at scale 3 and fast speed, (int)(0.45 + 4 + 0.5) = 4,
                    // so at these densities this element's term equals the preference value.
                    e13nn.kretanje(false, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 100 + 0.5f), false);
                    e13nn.alfa(true, 1800, 200, 1);
                    e13nn.scale(false, 5000, (float) 0.9, 0);
                    e13nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap14nn = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e14nn = new Elements(bitmap14nn);
                    e14nn.randomNastavak(true);
                    e14nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 240 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e14nn.alfa(true, 2100, 255, 1);
                    e14nn.scale(false, 5000, (float) 0.9, 0);
                    e14nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap15nn = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e15nn = new Elements(bitmap15nn);
                    e15nn.randomNastavak(true);
                    e15nn.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 140 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    e15nn.alfa(true, 1800, 205, 1);
                    e15nn.scale(false, 5000, (float) 1.0, 0);
                    e15nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap16nn = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e16nn = new Elements(bitmap16nn);
                    e16nn.randomNastavak(true);
                    e16nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e16nn.alfa(true, 1200, 255, 1);
                    e16nn.scale(false, 5000, (float) 0.9, 0);
                    e16nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap17nn = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e17nn = new Elements(bitmap17nn);
                    e17nn.randomNastavak(true);
                    e17nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 270 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    e17nn.alfa(true, 800, 255, 1);
                    e17nn.scale(false, 5000, (float) 0.9, 0);
                    e17nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap18nn = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e18nn = new Elements(bitmap18nn);
                    e18nn.randomNastavak(true);
                    e18nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 280 + 0.5f), false);
                    e18nn.alfa(true, 900, 255, 1);
                    e18nn.scale(false, 5000, (float) 0.9, 0);
                    e18nn.rotacija(false, 2000, (float) 0.0, false);


                    Bitmap bitmap19nn = BitmapFactory.decodeResource(getResources(), R.drawable.e15);
                    Elements e19nn = new Elements(bitmap19nn);
                    e19nn.randomNastavak(true);
                    e19nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 310 + 0.5f), false);
                    e19nn.alfa(true, 1000, 255, 1);
                    e19nn.scale(false, 5000, (float) 0.9, 0);
                    e19nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap20nn = BitmapFactory.decodeResource(getResources(), R.drawable.e16);
                    Elements e20nn = new Elements(bitmap20nn);
                    e20nn.randomNastavak(true);
                    e20nn.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 40 + 0.5f), false);
                    e20nn.alfa(true, 1100, 255, 1);
                    e20nn.scale(false, 5000, (float) 0.9, 0);
                    e20nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap21nn = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e21nn = new Elements(bitmap21nn);
                    e21nn.randomNastavak(true);
                    // At scale 2 the last two arguments are (int)(100.5) = 100 and (int)(920.5) =
                    // 920.
                    e21nn.kretanje(true, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 460 + 0.5f), true);
                    e21nn.alfa(true, 1000, 255, 1);
                    e21nn.scale(false, 2000, (float) 1.0, 0);
                    e21nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap22nn = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e22nn = new Elements(bitmap22nn);
                    e22nn.randomNastavak(true);
                    e22nn.kretanje(false, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 30 + 0.5f), (int) (scale * 270 + 0.5f), false);
                    e22nn.alfa(true, 2500, 200, 1);
                    e22nn.scale(false, 5000, (float) 0.9, 0);
                    e22nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap23nn = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e23nn = new Elements(bitmap23nn);
                    e23nn.randomNastavak(true);
                    e23nn.kretanje(true, 90, (int) ((scale * 0.35) + brzinaRainDrops + 0.5), (int) (scale * 270 + 0.5f), (int) (scale * 300 + 0.5f), true);
                    e23nn.alfa(true, 3000, 200, 1);
                    e23nn.scale(false, 5000, (float) 1.0, 0);
                    e23nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap24nn = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e24nn = new Elements(bitmap24nn);
                    e24nn.randomNastavak(true);
                    e24nn.kretanje(false, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 430 + 0.5f), false);
                    e24nn.alfa(true, 2000, 200, 1);
                    e24nn.scale(false, 5000, (float) 0.9, 0);
                    e24nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap25nn = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e25nn = new Elements(bitmap25nn);
                    e25nn.randomNastavak(true);
                    e25nn.kretanje(true, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 320 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    e25nn.alfa(true, 1500, 200, 1);
                    e25nn.scale(false, 5000, (float) 1.0, 0);
                    e25nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap26nn = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e26nn = new Elements(bitmap26nn);
                    e26nn.randomNastavak(true);
                    e26nn.kretanje(false, 90, (int) ((scale * 0.15) + brzinaRainDrops + 0.5), (int) (scale * 170 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    e26nn.alfa(true, 2300, 200, 1);
                    e26nn.scale(false, 5000, (float) 0.9, 0);
                    e26nn.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bitmap27nn = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e27nn = new Elements(bitmap27nn);
                    e27nn.randomNastavak(true);
                    // The factor 0.1 adds a step only from scale 5 upward: at scale 4 and normal
                    // speed, (int)(0.4 + 2.5) = 2.
                    e27nn.kretanje(true, 90, (int) ((scale * 0.1) + brzinaRainDrops + 0.5), (int) (scale * 220 + 0.5f), (int) (scale * 50 + 0.5f), true);
                    e27nn.alfa(true, 1100, 255, 1);
                    e27nn.scale(false, 5000, (float) 1.0, 0);
                    e27nn.rotacija(false, 2000, (float) 0.0, false);

                    // The normal set adds all 27 elements it builds, in build order, so e27nn is
                    // painted on top.
                    elements.add(e1nn);
                    elements.add(e2nn);
                    elements.add(e3nn);
                    elements.add(e4nn);
                    elements.add(e5nn);
                    elements.add(e6nn);
                    elements.add(e7nn);
                    elements.add(e8nn);
                    elements.add(e9nn);
                    elements.add(e10nn);
                    elements.add(e11nn);
                    elements.add(e12nn);
                    elements.add(e13nn);
                    elements.add(e14nn);
                    elements.add(e15nn);
                    elements.add(e16nn);
                    elements.add(e17nn);
                    elements.add(e18nn);
                    elements.add(e19nn);
                    elements.add(e20nn);
                    elements.add(e21nn);
                    elements.add(e22nn);
                    elements.add(e23nn);
                    elements.add(e24nn);
                    elements.add(e25nn);
                    elements.add(e26nn);
                    elements.add(e27nn);

                    break;
                case "high" :
                    // ELEMENT 1 START
                    Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e1h = new Elements(b1);
                    e1h.randomNastavak(false);
                    // Like the first element of the other sets, this one uses only the preference
                    // speed; at scale 1.5 its last two arguments are (int)(173) = 173 and
                    // (int)(150.5) = 150.
                    e1h.kretanje(false, 45, (int) (brzinaRainDrops + 0 * scale + 0.5f), (int) (scale * 115 + 0.5f), (int) (scale * 100 + 0.5f), true);
                    e1h.alfa(false, 5000, 180, 1);
                    e1h.scale(false, 5000, (float) 1.0, 0);
                    e1h.rotacija(false, 2000, (float) 0.0, false);
                    // ELEMENT 1 END

                    // ELEMENT 2 START
                    Bitmap bh2 = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements eh2 = new Elements(bh2);
                    eh2.randomNastavak(true);
                    // With the factor 0.14 at normal speed, scale 3 gives (int)(2.92) = 2 and
                    // scale 4 gives (int)(3.06) = 3.
                    eh2.kretanje(false, 90, (int) ((scale * 0.14) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    eh2.alfa(true, 1200, 255, 1);
                    eh2.scale(false, 5000, (float) 0.9, 0);
                    eh2.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh3 = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements eh3 = new Elements(bh3);
                    eh3.randomNastavak(true);
                    // The factor 0.06 adds a step only from scale 8.34 upward, so on most screens
                    // this term equals the preference value.
                    eh3.kretanje(false, 90, (int) ((scale * 0.06) + brzinaRainDrops + 0.5), (int) (scale * 30 + 0.5f), (int) (scale * 250 + 0.5f), false);
                    eh3.alfa(true, 1200, 255, 1);
                    eh3.scale(false, 5000, (float) 0.9, 0);
                    eh3.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh4 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements eh4 = new Elements(bh4);
                    eh4.randomNastavak(true);
                    eh4.kretanje(false, 90, (int) ((scale * 0.27) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 390 + 0.5f), false);
                    eh4.alfa(true, 1800, 200, 1);
                    eh4.scale(false, 5000, (float) 0.9, 0);
                    eh4.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh5 = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements eh5 = new Elements(bh5);
                    eh5.randomNastavak(true);
                    eh5.kretanje(false, 90, (int) ((scale * 0.06) + brzinaRainDrops + 0.5), (int) (scale * 220 + 0.5f), (int) (scale * 80 + 0.5f), false);
                    eh5.alfa(true, 1800, 200, 1);
                    eh5.scale(false, 5000, (float) 0.9, 0);
                    eh5.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh6 = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements eh6 = new Elements(bh6);
                    eh6.randomNastavak(true);
                    // The factor 0.0 leaves only the preference part: (int)(0 + 0 + 0.5) = 0 under
                    // slow, 2 under normal and 4 under fast, at any density. The same holds for
                    // the scale * 0 terms further down.
                    eh6.kretanje(false, 90, (int) ((scale * 0.0) + brzinaRainDrops + 0.5), (int) (scale * 230 + 0.5f), (int) (scale * 270 + 0.5f), false);
                    eh6.alfa(true, 2500, 200, 1);
                    eh6.scale(false, 5000, (float) 0.9, 0);
                    eh6.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap  bh7 = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements  eh7 = new Elements( bh7);
                    eh7.randomNastavak(true);
                    eh7.kretanje(true, 90, (int) ((scale * 0.09) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 460 + 0.5f), true);
                    eh7.alfa(true, 1000, 255, 1);
                    eh7.scale(false, 2000, (float) 1.0, 0);
                    eh7.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap  bh8 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements  eh8 = new Elements( bh8);
                    eh8.randomNastavak(true);
                    eh8.kretanje(true, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 280 + 0.5f), (int) (scale * 50 + 0.5f), true);
                    eh8.alfa(true, 1000, 255, 1);
                    eh8.scale(false, 2000, (float) 1.0, 0);
                    eh8.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh9 = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements eh9 = new Elements(bh9);
                    eh9.randomNastavak(true);
                    eh9.kretanje(false, 90, (int) ((scale * 0.27) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 200 + 0.5f), false);
                    eh9.alfa(true, 1800, 200, 1);
                    eh9.scale(false, 5000, (float) 0.9, 0);
                    eh9.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh10 = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements eh10 = new Elements(bh10);
                    eh10.randomNastavak(true);
                    eh10.kretanje(false, 90, (int) ((scale * 0.12) + brzinaRainDrops + 0.5), (int) (scale * 80 + 0.5f), (int) (scale * 130 + 0.5f), false);
                    eh10.alfa(true, 800, 255, 1);
                    eh10.scale(false, 5000, (float) 0.9, 0);
                    eh10.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh11 = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements eh11 = new Elements(bh11);
                    eh11.randomNastavak(true);
                    // At scale 2 and slow speed the term is (int)(1 + 0 + 0.5) = 1, so this
                    // element keeps a non-zero third argument even when the preference part is 0.
                    eh11.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 90 + 0.5f), (int) (scale * 230 + 0.5f), true);
                    eh11.alfa(true, 1700, 255, 1);
                    eh11.scale(false, 5000, (float) 1.0, 0);
                    eh11.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh12 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements eh12 = new Elements(bh12);
                    eh12.randomNastavak(false);
                    // A second element set up like the first of this set, with only the preference
                    // speed, randomNastavak false and a second argument of 45.
                    eh12.kretanje(false, 45, (int) (brzinaRainDrops + 0 * scale + 0.5f), (int) (scale * 100 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    eh12.alfa(false, 5000, 180, 1);
                    eh12.scale(false, 5000, (float) 1.0, 0);
                    eh12.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh13 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements eh13 = new Elements(bh13);
                    eh13.randomNastavak(true);
                    eh13.kretanje(false, 90, (int) ((scale * 0.13) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    eh13.alfa(true, 2000, 200, 1);
                    eh13.scale(false, 5000, (float) 0.9, 0);
                    eh13.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh14 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements eh14 = new Elements(bh14);
                    eh14.randomNastavak(true);
                    eh14.kretanje(false, 90, (int) ((scale * 0.3) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 120 + 0.5f), false);
                    eh14.alfa(true, 2500, 200, 1);
                    eh14.scale(false, 5000, (float) 0.9, 0);
                    eh14.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh15 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements eh15 = new Elements(bh15);
                    eh15.randomNastavak(true);
                    eh15.kretanje(false, 90, (int) ((scale * 0.25) + brzinaRainDrops + 0.5), (int) (scale * 120 + 0.5f), (int) (scale * 270 + 0.5f), false);
                    eh15.alfa(true, 2000, 200, 1);
                    eh15.scale(false, 5000, (float) 0.9, 0);
                    eh15.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh16 = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements eh16 = new Elements(bh16);
                    eh16.randomNastavak(true);
                    eh16.kretanje(false, 90, (int) ((scale * 0.3) + brzinaRainDrops + 0.5), (int) (scale * 320 + 0.5f), (int) (scale * 70 + 0.5f), false);
                    eh16.alfa(true, 1200, 255, 1);
                    eh16.scale(false, 5000, (float) 0.9, 0);
                    eh16.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh17 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements eh17 = new Elements(bh17);
                    eh17.randomNastavak(true);
                    eh17.kretanje(false, 90, (int) ((scale * 0.22) + brzinaRainDrops + 0.5), (int) (scale * 20 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    eh17.alfa(true, 2300, 200, 1);
                    eh17.scale(false, 5000, (float) 0.9, 0);
                    eh17.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh18 = BitmapFactory.decodeResource(getResources(), R.drawable.e16);
                    Elements eh18 = new Elements(bh18);
                    eh18.randomNastavak(true);
                    eh18.kretanje(false, 90, (int) ((scale * 0.19) + brzinaRainDrops + 0.5), (int) (scale * 220 + 0.5f), (int) (scale * 40 + 0.5f), false);
                    eh18.alfa(true, 1100, 255, 1);
                    eh18.scale(false, 5000, (float) 0.9, 0);
                    eh18.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh19 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements eh19 = new Elements(bh19);
                    eh19.randomNastavak(true);
                    // At scale 1.5 the fourth argument is (int)(259.5 + 0.5) = 260 and the fifth
                    // is (int)(360.5) = 360.
                    eh19.kretanje(false, 90, (int) ((scale * 0.16) + brzinaRainDrops + 0.5), (int) (scale * 173 + 0.5f), (int) (scale * 240 + 0.5f), false);
                    eh19.alfa(true, 2300, 200, 1);
                    eh19.scale(false, 5000, (float) 0.9, 0);
                    eh19.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh20 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements eh20 = new Elements(bh20);
                    eh20.randomNastavak(true);
                    eh20.kretanje(false, 90, (int) ((scale * 0) + brzinaRainDrops + 0.5), (int) (scale * 370 + 0.5f), (int) (scale * 390 + 0.5f), false);
                    eh20.alfa(true, 1800, 200, 1);
                    eh20.scale(false, 5000, (float) 0.9, 0);
                    eh20.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh21 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements eh21 = new Elements(bh21);
                    eh21.randomNastavak(true);
                    eh21.kretanje(true, 90, (int) ((scale * 0) + brzinaRainDrops + 0.5), (int) (scale * 70 + 0.5f), (int) (scale * 80 + 0.5f), true);
                    eh21.alfa(true, 2400, 205, 1);
                    eh21.scale(false, 5000, (float) 1.0, 0);
                    eh21.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh22 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements eh22 = new Elements(bh22);
                    eh22.randomNastavak(true);
                    // At scale 2.75 the fourth argument is (int)(772.75 + 0.5) = 773.
                    eh22.kretanje(false, 90, (int) ((scale * 0.27) + brzinaRainDrops + 0.5), (int) (scale * 281 + 0.5f), (int) (scale * 300 + 0.5f), false);
                    eh22.alfa(true, 900, 255, 1);
                    eh22.scale(false, 5000, (float) 0.9, 0);
                    eh22.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh23 = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements eh23 = new Elements(bh23);
                    eh23.randomNastavak(true);
                    eh23.kretanje(true, 90, (int) ((scale * 0.09) + brzinaRainDrops + 0.5), (int) (scale * 140 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    eh23.alfa(true, 1800, 205, 1);
                    eh23.scale(false, 5000, (float) 1.0, 0);
                    eh23.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh24 = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements eh24 = new Elements(bh24);
                    eh24.randomNastavak(true);
                    eh24.kretanje(false, 90, (int) ((scale * 0.18) + brzinaRainDrops + 0.5), (int) (scale * 140 + 0.5f), (int) (scale * 235 + 0.5f), false);
                    eh24.alfa(true, 2100, 255, 1);
                    eh24.scale(false, 5000, (float) 0.9, 0);
                    eh24.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh25 = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements eh25 = new Elements(bh25);
                    eh25.randomNastavak(true);
                    eh25.kretanje(true, 90, (int) ((scale * 0.16) + brzinaRainDrops + 0.5), (int) (scale * 150 + 0.5f), (int) (scale * 250 + 0.5f), true);
                    eh25.alfa(true, 1100, 255, 1);
                    eh25.scale(false, 5000, (float) 1.0, 0);
                    eh25.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh26 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements eh26 = new Elements(bh26);
                    eh26.randomNastavak(true);
                    eh26.kretanje(true, 90, (int) ((scale * 0.45) + brzinaRainDrops + 0.5), (int) (scale * 160 + 0.5f), (int) (scale * 470 + 0.5f), true);
                    eh26.alfa(true, 3000, 200, 1);
                    eh26.scale(false, 5000, (float) 1.0, 0);
                    eh26.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh27 = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements eh27 = new Elements(bh27);
                    eh27.randomNastavak(true);
                    eh27.kretanje(false, 90, (int) ((scale * 0.0) + brzinaRainDrops + 0.5), (int) (scale * 170 + 0.5f), (int) (scale * 440 + 0.5f), false);
                    eh27.alfa(true, 2300, 200, 1);
                    eh27.scale(false, 5000, (float) 0.9, 0);
                    eh27.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh28 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements eh28 = new Elements(bh28);
                    eh28.randomNastavak(true);
                    eh28.kretanje(true, 90, (int) ((scale * 0.3) + brzinaRainDrops + 0.5), (int) (scale * 180 + 0.5f), (int) (scale * 80 + 0.5f), true);
                    eh28.alfa(true, 1100, 255, 1);
                    eh28.scale(false, 5000, (float) 1.0, 0);
                    eh28.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh29 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements eh29 = new Elements(bh29);
                    eh29.randomNastavak(true);
                    eh29.kretanje(true, 90, (int) ((scale * 0.18) + brzinaRainDrops + 0.5), (int) (scale * 180 + 0.5f), (int) (scale * 260 + 0.5f), true);
                    eh29.alfa(true, 1100, 255, 1);
                    eh29.scale(false, 5000, (float) 1.0, 0);
                    eh29.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh30 = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements eh30 = new Elements(bh30);
                    eh30.randomNastavak(true);
                    eh30.kretanje(false, 90, (int) ((scale * 0.21) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 430 + 0.5f), false);
                    eh30.alfa(true, 2000, 200, 1);
                    eh30.scale(false, 5000, (float) 0.9, 0);
                    eh30.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh31 = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements eh31 = new Elements(bh31);
                    eh31.randomNastavak(true);
                    eh31.kretanje(true, 90, (int) ((scale * 0.5) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 30 + 0.5f), true);
                    eh31.alfa(true, 1700, 255, 1);
                    eh31.scale(false, 5000, (float) 1.0, 0);
                    eh31.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh32 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements eh32 = new Elements(bh32);
                    eh32.randomNastavak(true);
                    eh32.kretanje(true, 90, (int) ((scale * 0.13) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 180 + 0.5f), true);
                    eh32.alfa(true, 2400, 205, 1);
                    eh32.scale(false, 5000, (float) 1.0, 0);
                    eh32.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh33 = BitmapFactory.decodeResource(getResources(), R.drawable.e15);
                    Elements eh33 = new Elements(bh33);
                    eh33.randomNastavak(true);
                    eh33.kretanje(false, 90, (int) ((scale * 0.13) + brzinaRainDrops + 0.5), (int) (scale * 190 + 0.5f), (int) (scale * 310 + 0.5f), false);
                    eh33.alfa(true, 1000, 255, 1);
                    eh33.scale(false, 5000, (float) 0.9, 0);
                    eh33.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh34 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements eh34 = new Elements(bh34);
                    eh34.randomNastavak(true);
                    eh34.kretanje(true, 90, (int) ((scale * 0.35) + brzinaRainDrops + 0.5), (int) (scale * 200 + 0.5f), (int) (scale * 320 + 0.5f), true);
                    eh34.alfa(true, 1500, 200, 1);
                    eh34.scale(false, 5000, (float) 1.0, 0);
                    eh34.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh35 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements eh35 = new Elements(bh35);
                    eh35.randomNastavak(true);
                    eh35.kretanje(true, 90, (int) ((scale * 0) + brzinaRainDrops + 0.5), (int) (scale * 200 + 0.5f), (int) (scale * 120 + 0.5f), true);
                    eh35.alfa(true, 1500, 200, 1);
                    eh35.scale(false, 5000, (float) 1.0, 0);
                    eh35.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh36 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements eh36 = new Elements(bh36);
                    eh36.randomNastavak(true);
                    eh36.kretanje(false, 90, (int) ((scale * 0.16) + brzinaRainDrops + 0.5), (int) (scale * 210 + 0.5f), (int) (scale * 334 + 0.5f), false);
                    eh36.alfa(true, 1300, 200, 1);
                    eh36.scale(false, 5000, (float) 0.9, 0);
                    eh36.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh37 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements eh37 = new Elements(bh37);
                    eh37.randomNastavak(true);
                    eh37.kretanje(true, 90, (int) ((scale * 0.06) + brzinaRainDrops + 0.5), (int) (scale * 220 + 0.5f), (int) (scale * 80 + 0.5f), true);
                    eh37.alfa(true, 2400, 205, 1);
                    eh37.scale(false, 5000, (float) 1.0, 0);
                    eh37.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh38 = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements eh38 = new Elements(bh38);
                    eh38.randomNastavak(true);
                    eh38.kretanje(true, 90, (int) ((scale * 0.1) + brzinaRainDrops + 0.5), (int) (scale * 220 + 0.5f), (int) (scale * 240 + 0.5f), true);
                    eh38.alfa(true, 1800, 205, 1);
                    eh38.scale(false, 5000, (float) 1.0, 0);
                    eh38.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh39 = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements eh39 = new Elements(bh39);
                    eh39.randomNastavak(true);
                    eh39.kretanje(false, 90, (int) ((scale * 0.11) + brzinaRainDrops + 0.5), (int) (scale * 240 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    eh39.alfa(true, 2100, 255, 1);
                    eh39.scale(false, 5000, (float) 0.9, 0);
                    eh39.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh40 = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements eh40 = new Elements(bh40);
                    eh40.randomNastavak(true);
                    eh40.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 240 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    eh40.alfa(true, 1800, 205, 1);
                    eh40.scale(false, 5000, (float) 1.0, 0);
                    eh40.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh41 = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements eh41 = new Elements(bh41);
                    eh41.randomNastavak(true);
                    eh41.kretanje(false, 90, (int) ((scale * 0.13) + brzinaRainDrops + 0.5), (int) (scale * 240 + 0.5f), (int) (scale * 320 + 0.5f), false);
                    eh41.alfa(true, 2100, 255, 1);
                    eh41.scale(false, 5000, (float) 0.9, 0);
                    eh41.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh42 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements eh42 = new Elements(bh42);
                    eh42.randomNastavak(true);
                    eh42.kretanje(true, 90, (int) ((scale * 0.17) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 50 + 0.5f), true);
                    eh42.alfa(true, 1000, 255, 1);
                    eh42.scale(false, 2000, (float) 1.0, 0);
                    eh42.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh43 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements eh43 = new Elements(bh43);
                    eh43.randomNastavak(true);
                    eh43.kretanje(false, 90, (int) ((scale * 0.14) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 180 + 0.5f), false);
                    eh43.alfa(true, 2500, 200, 1);
                    eh43.scale(false, 5000, (float) 0.9, 0);
                    eh43.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh44 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements eh44 = new Elements(bh44);
                    eh44.randomNastavak(true);
                    eh44.kretanje(false, 90, (int) ((scale * 0.08) + brzinaRainDrops + 0.5), (int) (scale * 250 + 0.5f), (int) (scale * 280 + 0.5f), false);
                    eh44.alfa(true, 900, 255, 1);
                    eh44.scale(false, 5000, (float) 0.9, 0);
                    eh44.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh45 = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements eh45 = new Elements(bh45);
                    eh45.randomNastavak(true);
                    eh45.kretanje(false, 90, (int) ((scale * 0.12) + brzinaRainDrops + 0.5), (int) (scale * 50 + 0.5f), (int) (scale * 280 + 0.5f), false);
                    eh45.alfa(true, 900, 255, 1);
                    eh45.scale(false, 5000, (float) 0.9, 0);
                    eh45.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh46 = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements eh46 = new Elements(bh46);
                    eh46.randomNastavak(true);
                    eh46.kretanje(false, 90, (int) ((scale * 0.07) + brzinaRainDrops + 0.5), (int) (scale * 270 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    eh46.alfa(true, 800, 255, 1);
                    eh46.scale(false, 5000, (float) 0.9, 0);
                    eh46.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh47 = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements eh47 = new Elements(bh47);
                    eh47.randomNastavak(true);
                    eh47.kretanje(true, 90, (int) ((scale * 0.35) + brzinaRainDrops + 0.5), (int) (scale * 270 + 0.5f), (int) (scale * 300 + 0.5f), true);
                    eh47.alfa(true, 3000, 200, 1);
                    eh47.scale(false, 5000, (float) 1.0, 0);
                    eh47.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh48 = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements eh48 = new Elements(bh48);
                    eh48.randomNastavak(true);
                    eh48.kretanje(false, 90, (int) ((scale * 0.29) + brzinaRainDrops + 0.5), (int) (scale * 170 + 0.5f), (int) (scale * 170 + 0.5f), false);
                    eh48.alfa(true, 800, 255, 1);
                    eh48.scale(false, 5000, (float) 0.9, 0);
                    eh48.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh49 = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements eh49 = new Elements(bh49);
                    eh49.randomNastavak(true);
                    eh49.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 290 + 0.5f), (int) (scale * 30 + 0.5f), true);
                    eh49.alfa(true, 1700, 255, 1);
                    eh49.scale(false, 5000, (float) 1.0, 0);
                    eh49.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh50 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements eh50 = new Elements(bh50);
                    eh50.randomNastavak(true);
                    eh50.kretanje(true, 90, (int) ((scale * 0.45) + brzinaRainDrops + 0.5), (int) (scale * 300 + 0.5f), (int) (scale * 470 + 0.5f), true);
                    eh50.alfa(true, 3000, 200, 1);
                    eh50.scale(false, 5000, (float) 1.0, 0);
                    eh50.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh51 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements eh51 = new Elements(bh51);
                    eh51.randomNastavak(true);
                    eh51.kretanje(false, 90, (int) ((scale * 0.29) + brzinaRainDrops + 0.5), (int) (scale * 310 + 0.5f), (int) (scale * 320 + 0.5f), false);
                    eh51.alfa(true, 1300, 200, 1);
                    eh51.scale(false, 5000, (float) 0.9, 0);
                    eh51.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh52 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements eh52 = new Elements(bh52);
                    eh52.randomNastavak(true);
                    // The factor 0.01 adds nothing until scale reaches 50, so this term always
                    // equals the preference value: 0, 2 or 4.
                    eh52.kretanje(false, 90, (int) ((scale * 0.01) + brzinaRainDrops + 0.5), (int) (scale * 110 + 0.5f), (int) (scale * 320 + 0.5f), false);
                    eh52.alfa(true, 1300, 200, 1);
                    eh52.scale(false, 5000, (float) 0.9, 0);
                    eh52.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh53 = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements eh53 = new Elements(bh53);
                    eh53.randomNastavak(true);
                    eh53.kretanje(false, 90, (int) ((scale * 0.27) + brzinaRainDrops + 0.5), (int) (scale * 300 + 0.5f), (int) (scale * 100 + 0.5f), false);
                    eh53.alfa(true, 1800, 200, 1);
                    eh53.scale(false, 5000, (float) 0.9, 0);
                    eh53.rotacija(false, 2000, (float) 0.0, false);

                    Bitmap bh54 = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements eh54 = new Elements(bh54);
                    eh54.randomNastavak(true);
                    eh54.kretanje(true, 90, (int) ((scale * 0.2) + brzinaRainDrops + 0.5), (int) (scale * 320 + 0.5f), (int) (scale * 40 + 0.5f), true);
                    eh54.alfa(true, 1500, 200, 1);
                    eh54.scale(false, 5000, (float) 1.0, 0);
                    eh54.rotacija(false, 2000, (float) 0.0, false);

                    // The high set adds all 54 elements it builds, but in a different order from
                    // the build order. Since drawAll paints in list order, this order sets the
                    // layering, and eh22 is painted last.
                    elements.add(e1h);
                    elements.add(eh8);
                    elements.add(eh14);
                    elements.add(eh26);
                    elements.add(eh15);
                    elements.add(eh34);
                    elements.add(eh17);
                    elements.add(eh29);
                    elements.add(eh4);
                    elements.add(eh31);
                    elements.add(eh52);
                    elements.add(eh37);
                    elements.add(eh5);
                    elements.add(eh41);
                    elements.add(eh23);
                    elements.add(eh3);
                    elements.add(eh46);
                    elements.add(eh44);
                    elements.add(eh33);
                    elements.add(eh18);
                    elements.add(eh7);
                    elements.add(eh6);
                    elements.add(eh47);
                    elements.add(eh30);
                    elements.add(eh54);
                    elements.add(eh27);
                    elements.add(eh25);
                    elements.add(eh12);
                    elements.add(eh42);
                    elements.add(eh43);
                    elements.add(eh50);
                    elements.add(eh13);
                    elements.add(eh35);
                    elements.add(eh19);
                    elements.add(eh28);
                    elements.add(eh20);
                    elements.add(eh49);
                    elements.add(eh51);
                    elements.add(eh21);
                    elements.add(eh53);
                    elements.add(eh39);
                    elements.add(eh40);
                    elements.add(eh2);
                    elements.add(eh48);
                    elements.add(eh45);
                    elements.add(eh11);
                    elements.add(eh36);
                    elements.add(eh32);
                    elements.add(eh9);
                    elements.add(eh24);
                    elements.add(eh38);
                    elements.add(eh16);
                    elements.add(eh10);
                    elements.add(eh22);

                    break;
            }
        }
    }

    /**
     * Called by CMSMain when a banner is ready. The view is fetched for R.string.bannerId and
     * placed into the bannerRId container inside wrapperView only when
     * R.string.showLockScreenBanner is YES, ignoring case. A null view leaves the screen
     * unchanged.
     */
    @Override
    public void bannerAvaiableForActionID(String actionOfBanner)
    {
        ViewGroup thisBanner = CMSMain.bannerViewForActionID(this, getString(R.string.bannerId));
        if (thisBanner != null)
        {
            if ("YES".equalsIgnoreCase(getString(R.string.showLockScreenBanner)))
            {
                RelativeLayout bannerR = (RelativeLayout) lockScreen.wrapperView.findViewById(R.id.bannerRId);
                // Clearing the container first keeps at most one banner in it when this callback
                // fires again.
                bannerR.removeAllViews();
                bannerR.addView(thisBanner);
                bannerR.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionOfBanner)
    {
        lockScreen.wrapperView.findViewById(R.id.bannerRId).setVisibility(View.GONE);


    }

    /**
     * Interstitial availability is ignored on this screen, so nothing is shown.
     */
    @Override
    public void startInterstitialAvaiableForActionID(String actionOfInterstitial)
    {

    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionOfInterstitial)
    {

    }

    /**
     * Rewarded video events get no response here.
     */
    @Override
    public void videoRewardedForActionID(String actionID) {
    }

    @Override
    public void videoRewardedAvaiableForActionID(String actionID) {
    }

    @Override
    public void videoRewardedUnavaiableForActionID(String actionOfBanner)
    {

    }

    /**
     * Nothing is read when CMSMain reports its options ready.
     */
    @Override
    public void optionsReady()
    {

    }

    /**
     * Takeover ad display and hiding leave the lock screen as it is.
     */
    @Override
    public void takeoverADdisplayedForActionID(String actionOfBanner)
    {

    }

    @Override
    public void takeoverADhiddenForActionID(String actionOfBanner)
    {

    }

    /**
     * Native ad availability and clicks are ignored here.
     */
    @Override
    public void nativeAvaiableForActionID(String actionOfBanner)
    {

    }

    @Override
    public void nativeUnavaiableForActionID(String actionOfBanner)
    {
    }

    @Override
    public void nativeDidClick(String action)
    {
    }

    /**
     * No work is tied to CMSMain starting.
     */
    @Override
    public void cmsStarted()
    {

    }
}
