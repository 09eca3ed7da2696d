/*
 * Shows a live camera preview behind a pattern image whose chosen colour areas are made
 * transparent, then takes a picture. The pattern is decoded and scaled to the screen width into
 * originalBitmap, then copied into the mutable paintedBitmap that the preview image displays.
 * clearColor compares the two bitmaps to punch out pixels of one colour. The surface callbacks
 * open, size and release the camera, and the shutter autofocuses before handing the JPEG to
 * KumiPictureTakenCallback. The panel and switch buttons change the pattern or the camera.
 */
package apps.android.pape.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;

import java.io.IOException;
import java.util.List;

public class KumiCameraActivity extends PapeCommonActivity {

    /**
     * The untouched scaled pattern, which colour picks and restores read from; it must match
     * paintedBitmap's size.
     */
    Bitmap originalBitmap;
    /**
     * A mutable copy that accumulates the transparent areas and is what the preview image shows.
     */
    Bitmap paintedBitmap;
    ImageView previewImage;
    SurfaceView surfaceView;

    LinearLayout patternPanel;

    Camera camera;
    Camera.Parameters cameraParameters;
    /**
     * Set to 90 or 0 from the screen orientation, and to 90 or 270 when switching cameras.
     */
    float rotation = 0;
    boolean focusing = false;
    int cameraIndex = 0;
    /** Width the taken picture is scaled to, so that it covers the pattern, which is scaled to the screen's width. */
    int targetSize;

    private ImageButton backButton;
    private ImageView switchCameraButton;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState){
        lastScreenId = AD_SCREEN_CAMERA;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kumi_camera_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceView = (SurfaceView)findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback(){
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The camera is released whenever the surface goes away.
                camera.stopPreview();
                camera.release();
            }
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Opens the camera without an index and records index 0 for the switch button.
                    camera = Camera.open();
                    cameraIndex = 0;
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int sformat, int width, int height) {
                if(camera != null){
                    // The preview is stopped before its size and parameters change, and restarted
                    // at the end.
                    camera.stopPreview();
                    cameraParameters = camera.getParameters();
                    boolean isPortrait = getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT;
                    // Before API 8 there is no setDisplayOrientation, so the orientation is passed
                    // as a raw parameter instead.
                    if (Build.VERSION.SDK_INT < 8) {
                        if (isPortrait) {
                            cameraParameters.set("orientation", "portrait");
                        } else {
                            cameraParameters.set("orientation", "landscape");
                        }
                    } else {
                        if (isPortrait) {
                            rotation = 90;
                            camera.setDisplayOrientation(90);
                        } else {
                            rotation = 0;
                            camera.setDisplayOrientation(0);
                        }
                    }

                    int widthTemp = 0;
                    int heightTemp = 0;

                    // Puts the dimensions in camera terms, so a size's width is checked against
                    // the surface's height in portrait and its width in landscape. A 720x1280
                    // portrait surface accepts 1280x720.
                    if (isPortrait) {
                        widthTemp = width;
                        heightTemp = height;
                    } else {
                        widthTemp = height;
                        heightTemp = width;
                    }
                    int photoWidth = 0;
                    int photoHeight = 0;
                    List<Camera.Size> photoSizes = cameraParameters.getSupportedPreviewSizes();
                    // Keeps the fitting size with the largest height; on a tie the first one
                    // listed wins. If none fits, the size stays 0x0.
                    for(Camera.Size size: photoSizes){
                        if(size.width <= heightTemp && size.height <= widthTemp && (photoHeight < size.height)){
                            photoWidth = size.width;
                            photoHeight = size.height;
                        }
                    }
                    cameraParameters.setPreviewSize(photoWidth, photoHeight);
                    ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                    float origPhotoWidth =  0;
                    float origPhotoHeight =  0;
                    if (isPortrait) {
                        origPhotoWidth = photoHeight;
                        origPhotoHeight = photoWidth;
                    } else {
                        origPhotoWidth = photoWidth;
                        origPhotoHeight = photoHeight;
                    }
                    float dxHeight = height / origPhotoHeight;
                    float dxWidth = width / origPhotoWidth;
                    // Takes the smaller scale so the surface keeps the preview's aspect and fits
                    // the screen. An 800x480 preview on a 720x1280 portrait surface gives 1.6 and
                    // 1.5, so the view becomes 720x1200.
                    float dx = (dxHeight < dxWidth) ? dxHeight : dxWidth;
                    layoutParams.height = (int)(origPhotoHeight * dx);
                    layoutParams.width = (int)(origPhotoWidth * dx);
                    Log.d(getClass().getName(), "Width:" + String.valueOf(layoutParams.width) + " Height:" + String.valueOf(layoutParams.height));
                    surfaceView.setLayoutParams(layoutParams);


                    // 撮影サイズはプレビューサイズ以下で選ぶ
                    int pictureWidth = 0;
                    int pictureHeight = 0;
                    photoSizes = cameraParameters.getSupportedPictureSizes();
                    for(Camera.Size size: photoSizes){
                        // Uses the same rule as the preview loop: the largest height that fits,
                        // the first one on a tie, and 0x0 if nothing fits.
                        if(size.width <= photoWidth && size.height <= photoHeight && (pictureHeight < size.height)) {
                            pictureWidth = size.width;
                            pictureHeight = size.height;
                        }
                    }

                    cameraParameters.setPictureSize(pictureWidth, pictureHeight);

                    Log.d(getClass().getName(), "photoWidth:" + String.valueOf(layoutParams.width) + " photoHeight:" + String.valueOf(layoutParams.height));
                    try {
                        camera.setParameters(cameraParameters);
                    }catch (RuntimeException e) {
                        // Retries once with width and height swapped. A second failure is not
                        // caught and propagates out of surfaceChanged.
                        cameraParameters.setPictureSize(pictureHeight, pictureWidth);
                        camera.setParameters(cameraParameters);
                    }
                    camera.startPreview();
                }
            }
        });
        // Push buffers were required for camera previews on older Android versions; newer versions
        // ignore this call.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        previewImage = (ImageView)findViewById(R.id.preview_image);
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are used directly as bitmap pixel coordinates, so a touch
                // outside the bitmap makes getPixel throw.
                int color = originalBitmap.getPixel((int)event.getX(), (int)event.getY());
                clearColor(color);
                return false;
            }
        });

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.style_niji_ita, opt);
        originalBitmap = BitmapUtils.scaleBitmap(originalBitmap, screenWidth);
        targetSize = screenWidth;
        // The copy is mutable so clearColor can write into it, while originalBitmap stays the
        // reference.
        paintedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(paintedBitmap);

        // Red areas of the default pattern start out transparent, so the preview shows through
        // them at once.
        clearColor(Color.RED);

        Button shutterButton = (Button)findViewById(R.id.shutter_button);
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // focusing blocks overlapping autofocus requests. It is cleared in clearColor
                // when a camera is open, and when autofocus fails.
                if (!focusing) {
                    focusing = true;
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                // Only the JPEG callback is given, so pictureCallback receives the
                                // compressed image. Taking a picture stops the preview until
                                // startPreview runs again, which clearColor does.
                                camera.takePicture(null, null, pictureCallback);
                            } else {
                                // A failed focus frees the button for another try. After a success
                                // the flag stays set until clearColor runs with a camera open.
                                focusing = false;
                            }
                        }
                    });
                }
            }
        });

        final Button btnPanel = (Button)findViewById(R.id.btnPanel);
        btnPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patternPanel.getVisibility() == View.GONE) {
                    patternPanel.setVisibility(View.VISIBLE);
                } else {
                    patternPanel.setVisibility(View.GONE);
                }
            }
        });
        patternPanel = (LinearLayout)findViewById(R.id.pattern_panel);
        patternPanel.setVisibility(View.GONE);

        backButton = (ImageButton)findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switchCameraButton = (ImageButton)findViewById(R.id.switch_camera_button);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }

                // Cycles through the cameras: with two, the index goes 0, 1, 0.
                cameraIndex = (cameraIndex + 1) % Camera.getNumberOfCameras();
                camera = Camera.open(cameraIndex);
                if (cameraIndex == 0) {
                    rotation = 90;
                    // Only camera 0 gets the parameters saved in surfaceChanged; other cameras
                    // keep their defaults.
                    camera.setParameters(cameraParameters);
                } else {
                    rotation = 270;
                }
                // Display orientation is set to 90 for every camera, whatever the screen
                // orientation.
                camera.setDisplayOrientation(90);
                try {
                    camera.setPreviewDisplay(surfaceView.getHolder());
                } catch (IOException e) {
                }
                surfaceView.requestLayout();
                camera.startPreview();

            }
        });
        // Camera.getNumberOfCameras exists only from API 9, so older devices hide the switch
        // button without calling it.
        if (Build.VERSION.SDK_INT > 8) {
            if (Camera.getNumberOfCameras() > 1) {
                switchCameraButton.setVisibility(View.VISIBLE);
            } else {
                switchCameraButton.setVisibility(View.GONE);
            }
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes every pixel whose original colour equals color transparent. Earlier transparent areas
     * are kept, because it edits the current painted pixels. Any painted pixel that is opaque
     * black is restored from the original. Cleared pixels are 0, which has zero alpha and so never
     * equals Color.BLACK. For example, clearColor(Color.RED) after clearColor(Color.BLUE) leaves
     * both the red and the blue areas see-through. A color of -1, which is opaque white, skips the
     * pixel pass and only invalidates the preview image.
     */
    private void clearColor(int color) {
        int width = paintedBitmap.getWidth();
        int height = paintedBitmap.getHeight();
        // One int per pixel in row-major order at index y * width + x. Width and height come from
        // paintedBitmap, so originalBitmap must be at least as large.
        int []orig = new int[width * height];
        originalBitmap.getPixels(orig, 0, width, 0, 0, width, height);
        int []pixels = new int[width * height];
        paintedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (color != -1) {
            // 黒が出るのは入力されていない部分
            for (int y = 0; y < height; y++)  {
                for (int x = 0; x < width; x++) {
                    if ( orig[y * width + x] == color) {
                        pixels[y * width + x] = 0; // 入力部分
                    }
                    if ( pixels[y * width + x] == Color.BLACK) {
                        pixels[y * width + x] = orig[y * width + x]; // 入力していない部分
                    }
                }
            }
            paintedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            previewImage.setImageBitmap(paintedBitmap);
            // Restarts the preview stopped by takePicture and frees the shutter for the next shot.
            if (camera != null) {
                camera.startPreview();
                focusing = false;
            }

            surfaceView.invalidate();
        }
        previewImage.invalidate();
    }

    /**
     * Created with the activity and passed to takePicture, so it receives every picture's JPEG
     * data.
     */
    public Camera.PictureCallback pictureCallback = new KumiPictureTakenCallback(this);

    public void selectPattern(View v) {
        // The tapped view's tag names the drawable resource to load.
        String tagname = (String)v.getTag();
        int drawableId = getResources().getIdentifier(tagname, "drawable", getPackageName());
        if (drawableId != -1) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPurgeable = true;
            originalBitmap = BitmapFactory.decodeResource(getResources(), drawableId, opt);
            originalBitmap = BitmapUtils.scaleBitmap(originalBitmap, screenWidth);
            paintedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            previewImage.setImageBitmap(paintedBitmap);
            // Both bitmaps are replaced before clearing, so areas made transparent in the previous
            // pattern do not carry over. The new pattern starts with its red parts see-through.
            clearColor(Color.RED);
        }
        // The panel is hidden whether or not a drawable was loaded.
        patternPanel.setVisibility(View.GONE);
        patternPanel.invalidate();
    }

}
