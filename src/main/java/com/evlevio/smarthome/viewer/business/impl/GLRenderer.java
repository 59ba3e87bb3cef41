/*
 * Turns the decoded frames of one stream into pictures and draws them on a GL surface. On each
 * draw, onDrawFrame takes the lock and lets pullFrame fetch the next YUV frame from the viewer's
 * media decoder and convert it to an ARGB bitmap. It then uploads that bitmap as a texture and
 * draws one quad scaled for the aspect rule and the gesture zoom and pan. pullFrame and toBitmap
 * share the lock, so a snapshot never sees a half-built frame. Zoom and pan gestures need
 * saveViewportState at their end so the next gesture builds on the result.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.business.ZJViewer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the decoded frames of one stream on a GL view: each frame (YUV 4:2:0 planes from the
 * viewer's decoder) becomes an RGB picture, fitted to the view by the render type, with the
 * gesture zoom and pan applied. The first frame is reported once per stream.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    public enum VideoRenderType {
        FIT_CENTER, FIT_XY, FIT_XY_WITH_RATIO
    }

    /**
     * The planes are sized for a 1920x1080 frame, with each 4:2:0 chroma plane a quarter of that;
     * pullFrame drops larger frames so the planes are never overread.
     */
    private static final int MAX = 1920 * 1080;
    private final byte[] y = new byte[MAX];
    private final byte[] u = new byte[MAX / 4];
    private final byte[] v = new byte[MAX / 4];
    /**
     * One-element arrays act as out parameters: the decoder writes the frame width and height into
     * them.
     */
    private final int[] widths = new int[1];
    private final int[] heights = new int[1];
    /**
     * Zero or below means no stream, and pullFrame then fetches nothing.
     */
    private volatile int streamId;
    private volatile boolean timingEnabled = true;
    private float speed = 1.0f;
    private boolean speedMode;
    private int aspectType = 1;
    private VideoRenderType renderType = VideoRenderType.FIT_CENTER;
    public float defaultScale = 1.0f;
    public float currentScale = 1.0f;
    private float savedScale = 1.0f;
    private float panX, panY, savedPanX, savedPanY;
    private int viewWidth, viewHeight;
    private int program;
    private int texture;
    private boolean firstShown;
    private Bitmap lastFrame;
    private ZJMediaRenderView.FirstVideoFrameShowCallback firstFrameCallback;
    private ZJMediaRenderView.TimeStampChangedCallback timeStampCallback;

    public GLRenderer(Context context) {
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
        // A new stream clears firstShown, so the first-frame callback fires again for it.
        firstShown = false;
    }

    public void setTimingEnabled(boolean enabled) {
        this.timingEnabled = enabled;
    }

    public void setTimeStampCallback(ZJMediaRenderView.TimeStampChangedCallback callback) {
        this.timeStampCallback = callback;
    }

    public void setFirstFrameCallback(ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        this.firstFrameCallback = callback;
    }

    public void setSpeedMode(boolean on, float speed) {
        this.speedMode = on;
        this.speed = speed;
    }

    public void setAspectType(int type) {
        this.aspectType = type;
    }

    public void setRenderType(VideoRenderType type) {
        this.renderType = type;
    }

    public void setVideoParamInfo(VideoParamBean param, boolean ratioFullScreen, int rotate) {
        if (ratioFullScreen) renderType = VideoRenderType.FIT_XY_WITH_RATIO;
    }

    public void setZoom(float pinchRatio) {
        // Scales from the size saved at the last gesture end and keeps the result between
        // defaultScale and 4: saved 2 with pinch 3 gives 6, held at 4; saved 1 with pinch 0.5
        // gives 0.5, raised to defaultScale.
        currentScale = Math.max(defaultScale, Math.min(4.0f, savedScale * pinchRatio));
    }

    public void setPanOffset(float dx, float dy) {
        // dx and dy are offsets from where the gesture began, in view pixels, added to the pan
        // saved at the end of the last gesture.
        panX = savedPanX + dx;
        panY = savedPanY + dy;
    }

    public void saveViewportState() {
        savedScale = currentScale;
        savedPanX = panX;
        savedPanY = panY;
    }

    public void markSizeDirty() {
        // Zeroed so that pullFrame's size check rejects frames until the decoder writes a size
        // again.
        widths[0] = 0;
        heights[0] = 0;
    }

    public void resetState() {
        currentScale = savedScale = defaultScale;
        panX = panY = savedPanX = savedPanY = 0;
        firstShown = false;
    }

    public void release() {
        resetState();
        lastFrame = null;
    }

    /** The last frame drawn, or null before the first. */
    public synchronized Bitmap toBitmap() {
        // Returns a copy, so the caller's picture is not tied to lastFrame, which the next frame
        // replaces.
        return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Fetches the next decoded frame and turns it into a picture; false when none is ready. */
    synchronized boolean pullFrame() {
        if (streamId <= 0) return false;
        int ret = speedMode
                ? ZJViewer.getInstance().getZJViewerMedia().getVideoDecodedFrameSpeed(streamId, y, u, v, widths, heights, (int) speed)
                : ZJViewer.getInstance().getZJViewerMedia().getVideoDecodedFrame(streamId, y, u, v, widths, heights);
        int w = widths[0], h = heights[0];
        // A failed fetch, an empty size or a frame over MAX leaves lastFrame as it was, so the
        // draw repeats the previous picture.
        if (ret < 0 || w <= 0 || h <= 0 || w * h > MAX) return false;
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int yy = (y[j * w + i] & 0xff) - 16;
                // Each chroma sample covers a 2x2 block of pixels: pixel (5, 3) of an 8-wide frame
                // reads index 1*4 + 2 = 6.
                int uu = (u[(j / 2) * (w / 2) + i / 2] & 0xff) - 128;
                int vv = (v[(j / 2) * (w / 2) + i / 2] & 0xff) - 128;
                // This is the integer form of the BT.601 studio-range conversion, rounded by +128
                // and shifted right by 8. Y 16 with U and V at 128 gives black. Y 235 gives
                // (298*219+128) >> 8 = 255, which is white.
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        lastFrame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        if (!firstShown) {
            firstShown = true;
            if (firstFrameCallback != null) firstFrameCallback.onFirstVideoFrameShow();
        }
        if (timingEnabled && timeStampCallback != null) {
            // Reports the current wall-clock time in seconds, once for each converted frame.
            timeStampCallback.onTimeStampChanged((int) (System.currentTimeMillis() / 1000));
        }
        return true;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String vs = "attribute vec2 p;attribute vec2 t;uniform vec4 s;varying vec2 c;"
                + "void main(){gl_Position=vec4(p*s.xy+s.zw,0.0,1.0);c=t;}";
        String fs = "precision mediump float;uniform sampler2D x;varying vec2 c;"
                + "void main(){gl_FragColor=texture2D(x,c);}";
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vs));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fs));
        GLES20.glLinkProgram(program);
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        texture = t[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering with no mipmaps and edge clamping let GLES 2.0 sample a frame of any
        // size, not only powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int shader(int type, String src) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, src);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap frame;
        // The frame is taken under the lock and uploaded outside it. A new frame replaces
        // lastFrame rather than changing it, so the local reference stays whole.
        synchronized (this) {
            pullFrame();
            frame = lastFrame;
        }
        if (frame == null || viewWidth == 0 || viewHeight == 0) return;
        GLES20.glUseProgram(program);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        float sx = 1, sy = 1;
        // Letterboxing applies for FIT_CENTER or aspect type 0; otherwise the quad fills the view.
        // A 1920x1080 frame in a 1080x1080 view has ratio 1.78 against 1.0, so sy becomes 0.5625
        // and the picture spans the full width and 56% of the height.
        if (renderType == VideoRenderType.FIT_CENTER || aspectType == 0) {
            float fr = (float) frame.getWidth() / frame.getHeight(), vr = (float) viewWidth / viewHeight;
            if (fr > vr) sy = vr / fr; else sx = fr / vr;
        }
        // The shader scales the quad by the xy pair and shifts it by zw. Pixels become clip units
        // through 2/size, with y negated because clip y grows upward: panX 270 on a 1080-wide view
        // moves 0.5, a quarter of the view.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "s"), sx * currentScale, sy * currentScale,
                2 * panX / viewWidth, -2 * panY / viewHeight);
        // Four vertices, each a position followed by a texture coordinate; texture v 1 sits at the
        // bottom because bitmap rows start at the top.
        float[] quad = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};
        FloatBuffer fb = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(quad).position(0);
        int p = GLES20.glGetAttribLocation(program, "p"), t = GLES20.glGetAttribLocation(program, "t");
        // A stride of 16 bytes is one vertex of four floats; position 2 makes the texture
        // attribute start at each vertex's third float.
        GLES20.glVertexAttribPointer(p, 2, GLES20.GL_FLOAT, false, 16, fb);
        fb.position(2);
        GLES20.glVertexAttribPointer(t, 2, GLES20.GL_FLOAT, false, 16, fb);
        GLES20.glEnableVertexAttribArray(p);
        GLES20.glEnableVertexAttribArray(t);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
