/*
 * Loads a drawable resource or a file through Glide as a bitmap, crops or scales it so its shape
 * matches the screen, and then hands the result back to Glide to show in this view, with an
 * optional cross-fade. Each load builds a one-off CustomTarget. Its onResourceReady works on a
 * mutable ARGB_8888 copy, so the bitmap Glide delivered is left unchanged. The screen size is read
 * once in the constructors and shared by every later load, so a rotation or window change after
 * construction is not picked up.
 */
package com.wellebex.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ResizableImageView extends AppCompatImageView {

    /**
     * Display size in pixels, filled by readScreenSize; the fit target divides by screenWidth, so
     * it must be non-zero before a load completes.
     */
    private int screenWidth, screenHeight;
    /**
     * Cross-fade length in milliseconds, passed to Glide's withCrossFade.
     */
    private static final int DEFAULT_FADE_DURATION = 100;

    public ResizableImageView(Context context) {
        super(context);
        readScreenSize(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readScreenSize(context);
    }

    private void readScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize gives the size available to the app, which can leave out areas such as a
        // navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     *  加载资源文件
     * @param res 资源文件
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     */
    public void loadResource(int res,float startAtRatio) {
        // Fade-in is on by default.
        loadResource(res,startAtRatio,true);
    }



    /**
     *  加载资源文件
     * @param res 资源文件
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     * @param fade 淡入效果
     */
    public void loadResource(int res,float startAtRatio,boolean fade) {
        // Loading as a Bitmap rather than a Drawable gives the target raw pixels it can copy and
        // crop.
        Glide.with(getContext())
                .asBitmap()
                .load(res)
                .into(createFitTarget(startAtRatio,fade));
    }

    /**
     *  加载路径对应的文件 , 文件不存在时抛出NullPointerException
     * @param pathUrl 文件路径
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     */
    public void loadFile(String pathUrl,float startAtRatio) throws NullPointerException{
        // The existence check runs before any Glide request starts, so a missing path fails at
        // once in the caller and not later in the load.
        File file = new File(pathUrl);
        if(!file.exists()){
            throw new NullPointerException();
        }
        loadFile(file,startAtRatio);
    }

    /**
     * 加载文件
     * @param file 文件
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     */
    public void loadFile(File file,float startAtRatio) {
        // Fade-in is on by default.
        loadFile(file,startAtRatio,true);
    }

    /**
     * 加载文件
     * @param file 文件
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     * @param fade 淡入效果
     */
    public void loadFile(File file,float startAtRatio,boolean fade) {
        Glide.with(getContext())
                .asBitmap()
                .load(file)
                .into(createFitTarget(startAtRatio,fade));
    }

    /**
     * 创建可以居中适用的Target
     * @param startAtRatio resize的位置  0:resize下半部分,保留头部    1:resize上半部分,保留尾部
     * @param fade 渐变效果
     * @return 创建一个CustomTarget
     */
    private CustomTarget<Bitmap> createFitTarget(float startAtRatio,boolean fade){
        // Each call makes a fresh target that captures startAtRatio and fade; the decoded bitmap
        // is reprocessed in showBitmap, which then starts a second Glide load into this view.
        return new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                showBitmap(resource,transition);
            }

            // Nothing is released here; the view shows only the processed copy from the second
            // request.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A recycled bitmap can't be read or copied, so the result is dropped and the view
                // keeps what it showed before.
                if(resource.isRecycled()) return;
                Bitmap showBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                int bitmapWidth = showBitmap.getWidth();
                int bitmapHeight = showBitmap.getHeight();
                // Both ratios are height over width, so a larger value means a taller shape.
                float screenRatio = 1.0f * screenHeight / screenWidth;
                float bitmapRatio = 1.0f * bitmapHeight / bitmapWidth;
                // When the screen is taller than the image, the full height is kept and the width
                // is cropped to the screen's shape. Example: a 1080x1920 screen gives a ratio of
                // about 1.778, and a 1000x1000 image gives a cut width of 562; with startAtRatio
                // 0.5 the crop starts at x = (1000 - 562) * 0.5 = 219.
                if (screenRatio > bitmapRatio) {
                    int cutBitmapWidth = (int) (bitmapHeight / screenRatio);
                    // Skips createBitmap when truncating the cut width leaves nothing to remove.
                    if(bitmapWidth>cutBitmapWidth){
                        showBitmap = Bitmap.createBitmap(showBitmap,(int)((bitmapWidth - cutBitmapWidth)*startAtRatio),0,cutBitmapWidth,bitmapHeight);
                    }
                } else if(Math.abs(screenRatio - 1.0f) <= 0.1) { // 近似相等，而且width没铺屏幕；
                    float destScale = 1.0f * screenHeight / bitmapHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(destScale, destScale);
                    showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                    setScaleType(ScaleType.CENTER_INSIDE);
                } else {
                    // When the image is taller than the screen shape, the full width is kept and
                    // the height is cropped. Example: a 1080x1920 screen and a 1000x3000 image
                    // give a cut height of 1777; startAtRatio 1 starts the crop at y = 1223, which
                    // keeps the bottom.
                    int cutBitmapHeight = (int) (bitmapWidth * screenRatio);
                    if(bitmapHeight>cutBitmapHeight){
                        showBitmap = Bitmap.createBitmap(showBitmap,0,(int)((bitmapHeight - cutBitmapHeight)*startAtRatio),bitmapWidth,cutBitmapHeight);
                    }
                }
                DrawableTransitionOptions transitionOptions = null;
                if (fade) {
                    transitionOptions = DrawableTransitionOptions.withCrossFade(DEFAULT_FADE_DURATION);
                }
                // The processed bitmap goes through Glide again, so the optional transition
                // applies and Glide sets it on this view.
                RequestBuilder<Drawable> request = Glide.with(getContext()).load(showBitmap);
                if (transitionOptions != null) {
                    request = request.transition(transitionOptions);
                }
                request.into(ResizableImageView.this);
            }
        };
    }

    /**
     * Scales a resource to the screen width instead of cropping it, and always fades it in. An
     * image already exactly as wide as the screen is shown unchanged. On a screen whose height is
     * within 10% of its width, the bitmap keeps its size and is shown CENTER_INSIDE. Otherwise it
     * is scaled by screenWidth / bitmapWidth with its aspect kept, so a 540x960 image on a
     * 1080-wide screen becomes 1080x1920.
     */
    public void setImageScaleResource(int res){
        Glide.with(getContext())
                .asBitmap()
                .load(res)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                        showBitmap(resource,transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(resource.isRecycled()) return;
                        Bitmap showBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                        int bitmapWidth = showBitmap.getWidth();
                        int bitmapHeight = showBitmap.getHeight();
                        if(bitmapWidth != screenWidth){
                            if(Math.abs((screenHeight*1.0f/screenWidth - 1.0f)) <= 0.1){
                                setScaleType(ScaleType.CENTER_INSIDE);
                            }else{
                                float destScale = 1.0f * screenWidth / bitmapWidth;
                                Matrix matrix = new Matrix();
                                matrix.preScale(destScale, destScale);
                                // The filter flag is false, so the scaled pixels are not smoothed,
                                // unlike the filtered scale in createFitTarget.
                                showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
                            }
                        }
                        DrawableTransitionOptions drawableTransitionOptions = DrawableTransitionOptions.withCrossFade(DEFAULT_FADE_DURATION);
                        Glide.with(getContext()).load(showBitmap)
                                .transition(drawableTransitionOptions)
                                .into(ResizableImageView.this);
                    }
                });
    }

}
