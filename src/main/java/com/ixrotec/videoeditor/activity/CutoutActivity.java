/*
 * Lets the user crop an image and saves the result as a PNG sticker. The image comes from an
 * ACTION_SEND image share or from a "uri" string extra, and it is loaded into the crop view in
 * onResume. Two buttons switch between a rectangle crop and a shape crop, where picking a shape
 * loads an XML path into the crop view. A crop request runs asynchronously and ends in
 * handleCropResult, which turns the bitmap into the chosen shape and writes it under the external
 * storage root on a worker thread. The worker fills the sticker list, then posts back to the main
 * thread, where finishWithStickers publishes the list through SelectedStickers.stickers and
 * finishes.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrotec.videoeditor.utils.SelectedStickers;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import shape.path.xml.loader.ShapePathLoader;
import mobi.charmer.cutoutlayout.view.CropImage;
import mobi.charmer.cutoutlayout.view.CropImageView;
import mobi.charmer.cutoutlayout.widget.CutoutShapeLayout;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class CutoutActivity extends FragmentActivityTemplate {
    /**
     * Result code passed to setResult in finishWithStickers, used in place of RESULT_OK. The
     * result intent carries no data, so the caller reads SelectedStickers.stickers instead.
     */
    public static final int DIY_STICKER_RESULT = 4097;
    private Uri imageUri;
    private CropImageView mCropImageView;
    private CutoutShapeLayout shapeLayout;
    private FrameLayout cutoutContent;
    private FrameLayout btnCrop;
    private FrameLayout btnShape;
    /**
     * Created along with the activity, so its callbacks run on the main thread. The save thread
     * posts the finish through it, which keeps setResult and finish off the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Assigned on the save thread, just before the PNG is written.
     */
    private String stickerPath;
    /**
     * Filled on the save thread and copied into SelectedStickers.stickers in finishWithStickers.
     */
    private List<ImgStickerRes> list = new ArrayList<>();

    /**
     * Adds the shape picker only once; the null check stops a second tap on the shape button from
     * stacking another layout into cutoutContent.
     */
    private void addCutoutShape() {
        if (shapeLayout == null) {
            shapeLayout = new CutoutShapeLayout(this);
            cutoutContent.addView(shapeLayout);
            shapeLayout.setShapeSelectListener((view, pos, shape) -> {
                // The picker position is zero-based and the asset names start at one, so pos 0
                // loads "shape/path/1.xml" and pos 4 loads "shape/path/5.xml".
                String path = "shape/path/" + (pos+1) +".xml";
                ShapePathLoader shapePath = new ShapePathLoader(CutoutActivity.this, path);
                shapePath.parse();
                mCropImageView.setShapePath(shapePath);
            });
        }
    }

    /**
     * Called from the crop-complete listener registered in initCropImage. On success it builds a
     * bitmap that matches the current crop shape and hands the saving off to a new thread. On
     * error it only logs and shows a toast, so the activity stays open.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            Bitmap cropBitmap = null;
            // A shaped bitmap is built only when the result holds an in-memory bitmap. A result
            // that carries a Uri, or a crop shape outside these three cases, leaves cropBitmap
            // null.
            if (result.getUri() == null) {
                switch (mCropImageView.getCropShape()) {
                    case RECTANGLE:
                        cropBitmap = result.getBitmap();
                        break;
                    case OVAL:
                        cropBitmap = CropImage.toOvalBitmap(result.getBitmap());
                        break;
                    case SHAPE:
                        cropBitmap = CropImage.toShapeBitmap(this, result.getBitmap(), mCropImageView.getShapePath());
                        break;
                    default:
                        break;
                }
            }

            // With no bitmap the method returns without saving or finishing, and the user stays on
            // the crop screen.
            if (cropBitmap == null)
                return;

            final Bitmap lastBitmap = cropBitmap;
            // Creating the directory, encoding the PNG and sending the media scan all happen off
            // the main thread. Only the finish is posted back.
            new Thread(() -> {
                String dirName = PlayerConfig.rootDirName;
                String dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + dirName + "/diySticker";
                File fileDir = new File(dirPath);
                // mkdirs also creates PlayerConfig.rootDirName when it is missing. Its return
                // value is ignored, and a failure shows up later as putBitmapToPath returning
                // false.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                long addTime = System.currentTimeMillis();
                // The name comes from the current time in milliseconds, so addTime 12345 gives
                // "diy_12345.png". The same value is stored as the sticker's add time.
                String imageName = "diy_" + addTime + ".png";
                stickerPath = dirPath + "/" + imageName;
                boolean saved = putBitmapToPath(stickerPath, lastBitmap);
                // The bitmap is recycled right after encoding. It must not be used after this
                // line.
                lastBitmap.recycle();

                //刷新媒体库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast names the new file.
                Uri scanUri = Uri.fromFile(new File(stickerPath));
                intent.setData(scanUri);
                getApplicationContext().sendBroadcast(intent);

                ImgStickerRes item = new ImgStickerRes();
                item.setContext(getApplicationContext());
                item.setName(imageName);
                item.setImageType(WBRes.LocationType.CACHE);
                item.setIconType(WBRes.LocationType.CACHE);
                item.setImageFileName(stickerPath);
                item.setIconFileName(stickerPath);
                item.setGroupName("diySticker");
                // The sticker is shown at half the screen width, rounded, so a 1080-pixel-wide
                // screen gives 540.
                item.setShowWidth(Math.round(ScreenUtil.getScreenWidth(getApplicationContext()) * 0.5f));
                item.setAddTime(addTime);
                // The list only ever holds the newest sticker, and stays empty when the PNG could
                // not be written.
                list.clear();
                if (saved) {
                    list.add(item);
                }
                // This runs whether or not the save succeeded. A failed write still finishes the
                // activity, but with an empty sticker list.
                handler.post(() -> {
                    finishWithStickers();
                });
            }).start();
        } else {
            // The log tag and the toast both use the crop error. Nothing is saved, and the
            // activity does not finish.
            Log.e("AIC", "Failed to crop image", result.getError());
            Toast.makeText(this, "Image crop failed: " + result.getError().getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the shape picker and resets the crop view to a rectangle. The crop shape is reset
     * only when a picker was actually shown.
     */
    private void delCutoutShape() {
        if (shapeLayout != null) {
            cutoutContent.removeView(shapeLayout);
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        }
        // Clearing the field lets the next addCutoutShape build and attach a new layout.
        shapeLayout = null;
    }

    private void initView() {
        cutoutContent = findViewById(R.id.cutout_content);
        mCropImageView = findViewById(R.id.CropImageView);
        FrameLayout btnClose = findViewById(R.id.line1);
        FrameLayout fullCrop = findViewById(R.id.left);
        btnCrop = findViewById(R.id.largeLabel);
        btnShape = findViewById(R.id.star_4);
        // Rectangle mode is selected at start, which matches the empty shapeLayout and the crop
        // view's state before any shape is picked.
        btnCrop.setSelected(true);
        btnCrop.setOnClickListener(v -> {
            delCutoutShape();
            btnShape.setSelected(false);
            btnCrop.setSelected(true);
        });

        btnShape.setOnClickListener(v -> {
            addCutoutShape();
            btnShape.setSelected(true);
            btnCrop.setSelected(false);
        });

        btnClose.setOnClickListener(v -> finish());
        // Tapping ivFrameShow starts the asynchronous crop. Its result arrives through the
        // listener set in initCropImage.
        findViewById(R.id.ivFrameShow).setOnClickListener(v -> mCropImageView.getCroppedImageAsync());

        fullCrop.setOnClickListener(v -> {
            // Sets a square crop window at 60% of the screen width, so a 1080-pixel-wide screen
            // gives a 648 by 648 window.
            int fullCropWidth = (int) (ScreenUtil.getScreenWidth(CutoutActivity.this) * 0.6f);
            mCropImageView.setCropWindowSize(fullCropWidth, fullCropWidth);
        });

        initCropImage();
    }

    /**
     * Returns whether the PNG was written; on a failure the stream is closed and false returned.
     * PNG is lossless, so the quality value 90 has no effect.
     */
    private boolean putBitmapToPath(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // Holding the bitmap's monitor only keeps out other code that also synchronizes on
            // this bitmap while it is encoded.
            synchronized (bitmap) {
                out = new FileOutputStream(path);
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                // Flush and close run inside the try block. If either throws, the catch returns
                // false even when compress already reported success.
                out.flush();
                out.close();
                return written;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    private void setScaleBack() {
        ImageView iv = (ImageView) this.findViewById(R.id.ivFrameShow);

        // Draws the guide_3 drawable mirrored left-to-right into a new bitmap of the same size and
        // config, then shows it on ivFrameShow.
        Bitmap srcbmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.guide_3);
        Bitmap dstbmp = Bitmap.createBitmap(srcbmp.getWidth(), srcbmp.getHeight(),
                srcbmp.getConfig());
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // Scaling x by -1 and then shifting right by the width mirrors the image in place. With a
        // width of 100, a pixel at x=10 goes to -10 and then to 90.
        matrix.setScale(-1, 1);
        matrix.postTranslate(srcbmp.getWidth(), 0);
        canvas.drawBitmap(srcbmp, matrix, paint);

        iv.setImageBitmap(dstbmp);


    }

    /**
     * 设置回调
     */
    public void initCropImage() {
        mCropImageView.setOnSetImageUriCompleteListener((view, uri, error) -> {

        });

        // Every crop started by getCroppedImageAsync returns here.
        mCropImageView.setOnCropImageCompleteListener((view, result) -> {
            handleCropResult(result);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The mirrored icon is used only when SysConfig.isArabic is set.
        if(SysConfig.isArabic) {
            setScaleBack();
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share that does not have an "image/" type leaves imageUri null, so onResume loads
        // nothing.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, com.mobi.giphy.R.string.warning_no_image,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            // When the activity is started without ACTION_SEND, the image comes from a "uri"
            // string extra. If that extra is missing, imageUri stays null.
            if (intent != null) {
                String imageUriStr = intent.getStringExtra("uri");
                if (imageUriStr != null) {
                    imageUri = Uri.parse(imageUriStr);
                }
            }
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts an asynchronous load on every resume, not only the first one.
        if (imageUri != null) {
            mCropImageView.setImageUriAsync(imageUri);
        }
    }

    public void finishWithStickers(){
        Intent intent=new Intent();
        // The list is copied, so later changes to the activity's list do not reach
        // SelectedStickers.stickers. The copy holds zero or one sticker.
        SelectedStickers.stickers = new ArrayList<>(list);
        setResult(CutoutActivity.DIY_STICKER_RESULT,intent);
        finish();
    }
}
