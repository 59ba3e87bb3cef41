/*
 * A FrameLayout that can clip its own drawing to a rounded rectangle and paint a faded, vertically
 * mirrored copy of itself below its bounds. Layout attributes or setters choose the corner radius,
 * whether the shape is applied, whether a reflection is drawn, its height and its gap. draw
 * renders the view first, clipped or not, and then the reflection. On SDK 18 the reflection goes
 * through a per-view bitmap held in the shared BitmapCache; elsewhere it is drawn straight onto
 * the canvas. The cached bitmap is keyed by a lazily assigned id and dropped when the view
 * detaches.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.util2.BitmapCache;
import com.cn21.ecloud.util2.ImageUtil;
import com.cn21.ecloud.util2.SdkUtil;

public class ReflectItemView  extends FrameLayout{
    
    /** 用来在绘制倒影、圆角的图层 */
    private Paint clearPaint=null;
    /** 用来在画rect、特效 */
    private Paint maskPaint=null;
    /** 用来绘制mask **/
    private Paint reflectionPaint=null;
    
    /** 倒影高度 **/
    private int reflectHeight=120;
    /** 是否绘制形状，以及 绘制圆角弧 **/
    private boolean drawShape=false;
    /** 是否用倒影。 */
    private boolean reflection=false;
    /** 圆角大小 */
    private float radius=0;
    /** 倒影的起始y位置 */
    private int reflectionSpacing=0;
    
    /**
     * Shared cache that holds each view's reflection bitmap under its id as a string.
     */
    private BitmapCache bitmapCache = BitmapCache.getInstance();
    /** 倒影用到的缓存图片的ID */
    private int viewCacheId=0;
    /**
     * Static counter shared by all instances; ids start at 1, so 0 means no id has been assigned.
     */
    private static int cacheIdCounter=0;

    public ReflectItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs){
        setClipChildren(false);
        setClipToPadding(false);
        
        // A ViewGroup otherwise skips its own draw pass, and both the rounded clip and the
        // reflection are painted from draw.
        setWillNotDraw(false);
        
        if (attrs != null) {
            // Attributes are read by index from the styleable; the reflection height falls back to
            // a dimension resource.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.reflectItemView);
            reflection = a.getBoolean(0, false);
            
            reflectHeight = (int) a.getDimension(2, getResources().getDimension(R.dimen.main_reflect_item_height));
            /** 是否绘制形状，用于绘制倒影要裁剪 */
            drawShape = a.getBoolean(1, false);
            radius = a.getDimension(3, 0);
            /** 与主图距离 */
            reflectionSpacing = (int) a.getDimension(5, 0);
            setRadius(radius);
        }
        
        initMaskPaint();
        initPaints();
    }
    
    private void initMaskPaint(){
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // DST_IN keeps already drawn pixels only where the mask shape is painted, which cuts the
        // corners off.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint.setXfermode(mode);
    }
    
    private void initPaints() {
        // 倒影遮罩 
        if (reflectionPaint == null) {
            reflectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The gradient spans the reflectHeight in effect when init runs. It is multiplied over
            // the mirrored image to fade it.
            reflectionPaint.setShader(new LinearGradient(0,0,0,reflectHeight,
                                        new int[]{0x77000000, 0x66aaaaaa, 0x00500000, 0x00000000},
                                        new float[]{0,0.2f,0.9f,1},
                                        Shader.TileMode.CLAMP));
            reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
        
        // 圆角绘制
        if(clearPaint==null){
            clearPaint=new Paint();
            // CLEAR erases the reused cache bitmap before each redraw.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
    
    /**
     * 设置倒影遮罩 图片
     * @param shader
     */
    public void setReflectionShader( Shader shader ) {
        if( reflectionPaint != null ) {
            reflectionPaint.setShader(shader);
            invalidate();
        }
    }
    
    /**
     * 设置倒影的开始Y坐标
     * @param spacing
     */
    public void setReflectionSpacing( int spacing ) {
        this.reflectionSpacing = spacing;
        invalidate();
    }
    
    /**
     * 是否显示图片倒影效果
     * @param enabled
     */
    public void setReflection( boolean enabled ) {
        this.reflection = enabled;
        invalidate();
    }
    
    /**
     * 绘制形状
     * @param drawShape
     */
    public void setDrawShape(boolean drawShape){
        this.drawShape = drawShape;
        invalidate();
    }
    
    /**
     * 设置倒影的高度
     * @param height
     */
    public void setRefctHeight( int height ) {
        // Takes effect on the next redraw, since no invalidate is issued here.
        this.reflectHeight = height;
    }
    
    /**
     * 获取倒影的高度
     * @return
     */
    public int getRefctHeight() {
        return this.reflectHeight;
    }
    
    @Override
    public void invalidate() {
        super.invalidate();
    }
    
    private int getViewCacheID() {
        // Assigned on first use and then kept, so the same cache entry is reused across draws.
        if( viewCacheId == 0 ) {
            viewCacheId = ++cacheIdCounter;    
        }
        return viewCacheId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the cached bitmap. The id is kept, so a later draw creates a new bitmap under the
        // same key.
        if( viewCacheId != 0 ) {
            bitmapCache.remove( ""+viewCacheId  );
        }
    }

    /**
     * 按视图当前宽高生成圆角路径（参数中的宽高未被使用）
     * @param width
     * @param height
     * @param radius
     * @return
     */
    public Path buildRoundedPath(int width, int height, float radius) {

        return ImageUtil.createRoundRectPath(getWidth(), getHeight(), radius);
    }

    @Override
    public void draw(Canvas canvas){
        try{
            if(canvas != null){
                // Rounded clipping needs both the flag and a positive radius. Exceptions from any
                // drawing step are caught and printed, so they do not propagate out of draw.
                if(drawShape && radius > 0){
                    drawWithClip(canvas);
                }else{
                    super.draw(canvas);
                }
                // SDK 18 renders the reflection into a cached bitmap first; other versions draw it
                // directly.
                if(SdkUtil.getSdkVersion() == 18 ){
                    drawReflectionBitmap(canvas);
                }else{
                    drawReflection(canvas);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void drawWithClip(Canvas canvas){
        if(canvas != null){
            int width=getWidth();
            int height=getHeight();
            // A zero-sized view is skipped entirely, so nothing of it is drawn in this mode.
            if(width==0 || height==0){
                return;
            }
            int saveCount = canvas.save();
            // Children are drawn into an offscreen layer so the DST_IN mask only cuts this view's
            // pixels, not what lies beneath it.
            int lSaveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            Path roundRectPath = buildRoundedPath(width, height, radius);
            super.draw(canvas);
            canvas.drawPath(roundRectPath,maskPaint);
            if (lSaveCount > 0)
                canvas.restoreToCount(lSaveCount);
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawReflection(Canvas canvas){
        if(reflection){
            canvas.save();
            // Moves the origin below the view plus the spacing, so the mirror starts under the
            // item.
            canvas.translate(0, getHeight() + reflectionSpacing);
            drawReflectionContent(canvas);
            canvas.restore();
        }
    }
    
    private void drawReflectionBitmap(Canvas canvas){
        
        if(reflection){
            String cacheId=""+getViewCacheID();
            Bitmap bitmap=bitmapCache.get(cacheId);
            // The bitmap is created once per key, at the width and reflectHeight current at that
            // moment.
            if(bitmap == null){
                bitmap = Bitmap.createBitmap(getWidth(), reflectHeight, Bitmap.Config.ARGB_8888);
                bitmapCache.put(cacheId, bitmap);
            }
            Canvas reflectionCanvas = new Canvas(bitmap);
            reflectionCanvas.drawPaint(clearPaint);
            
            int width=reflectionCanvas.getWidth();
            int height=reflectionCanvas.getHeight();
            RectF reflRect=new RectF(0, 0, width, height);
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            /** 画圆角 */
            if(drawShape){
                int reflectionSpace = 50;  /** 路径高度额外加50 **/
                height += reflectionSpace;
                Path roundRectPath = buildRoundedPath(width, height, radius);
                // The path is painted into the bitmap first. SRC_IN on the layer paint then lets
                // the layer show only where that path was painted when restore composites it.
                reflectionCanvas.drawPath(roundRectPath, mPaint);
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                mPaint.setXfermode(xfermode);
            }
             //开启图层
            reflectionCanvas.saveLayer(reflRect, mPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            /** 绘制 **/
            drawMirroredItem(reflectionCanvas);
            /** 关闭图层 ， 显示内容*/
            reflectionCanvas.restore();
            
            //**********重新选择绘制位置*******************/
            canvas.save();
            canvas.translate(0, getHeight() + reflectionSpacing);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
    
    public void drawMirroredItem(Canvas canvas) {
        
        canvas.save();

        // Clip off the bottom portion of the bitmap
        canvas.clipRect(0, 0, getWidth(), reflectHeight);

        // Flip vertically
        canvas.save();
        // Scaling and then translating maps y to getHeight() - y, so the bottom row lands at the
        // top. With the clip, this shows the bottom reflectHeight pixels mirrored.
        canvas.scale(1f, -1f);
        canvas.translate(0, -getHeight());
        // super.draw renders the FrameLayout content without re-entering this class's draw
        // override.
        super.draw(canvas);
        canvas.restore();

        //绘制倒影遮罩
        canvas.drawRect(0, 0, getWidth(), reflectHeight, reflectionPaint);

        //clipRect可以把绘制的内容完整取出 , 这里是用来整体画倒影。
        canvas.restore();
    }
    
    /** 绘制倒影内容 */
    public void drawReflectionContent(Canvas canvas) {
        
        int width=getWidth();
        int height=getHeight();
        //保存图层状态
        int saveCount = canvas.save();
    
        //开启图层
         int lSaveCount = canvas.saveLayer(0, 0, width, reflectHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        //先剪掉一部分
        canvas.save();
        // Same clip, flip and draw as drawMirroredItem, but inside the layer opened above, so the
        // DST_IN corner mask and the MULTIPLY fade act only on the reflection.
        canvas.clipRect(0, 0, getWidth(), reflectHeight);
        canvas.save();
        //进行翻转
        canvas.scale(1f, -1f);
        canvas.translate(0, -getHeight());
        //先绘制其中一次
        super.draw(canvas);
        //绘制圆角
         if(drawShape){
             Path roundedPath = buildRoundedPath(width, height, radius);
             // Drawn while still flipped, so the rounded mask lines up with the mirrored content.
             canvas.drawPath(roundedPath, maskPaint); 
         }
        canvas.restore();
        //绘制倒影遮罩
        canvas.drawRect(0, 0, getWidth(), reflectHeight, reflectionPaint);
        //clipRect可以把绘制的内容完整取出 , 这里是用来整体画倒影。
        canvas.restore();
        
        //关闭图层 ， 显示内容
        if (lSaveCount > 0) {
            canvas.restoreToCount(lSaveCount);
        }
        //回复图层保存的状态
        canvas.restoreToCount(saveCount);
    }

    public void setRadius(float radius){
        // Also called from init with the attribute value; drawWithClip needs a value above zero.
        this.radius = radius;
        invalidate();
    }

}
