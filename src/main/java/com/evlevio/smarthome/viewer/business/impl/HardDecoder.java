/*
 * Wraps an Android MediaCodec hardware decoder for H.264 or HEVC that decodes one compressed frame
 * per call and copies the decoded YUV planes into byte arrays owned by the caller. The constructor
 * creates the codec and picks an output color format from the codec's capabilities; configure must
 * then run with the frame size before decodeFrame, and release ends the codec. When a listener is
 * set, and whenever the output color format changes, the listener is told whether output is
 * semi-planar (Y plus UV) or planar (Y, U, V), so the caller knows which arrays get filled. The
 * callback overrides are empty and decoding is driven synchronously by decodeFrame.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.evlevio.smarthome.viewer.business.ZJLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class HardDecoder extends MediaCodec.Callback {

    /**
     * Null if creation failed in the constructor, and again after release.
     */
    private MediaCodec codec = null;
    /**
     * Reused by every dequeueOutputBuffer call; it holds the size of the latest output buffer.
     */
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Starts as the constructor's selection and is replaced when the codec reports an output
     * format change.
     */
    private int colorFormat;
    /**
     * True means decodeFrame fills bufY and bufUV; false means it fills bufY, bufU and bufV.
     */
    private boolean semiPlanar;
    private String mimeType;
    /**
     * Returned by decodeFrame and overwritten with -1 or -2 on errors, after which counting
     * resumes from that value, e.g. -2 becomes -1 and then 0 on the next two decoded frames.
     */
    private int frameCount;
    private DecoderFormatListener listener;

    /**
     * Mime type, codec and color format are set in that order; an exception at any step is logged
     * and leaves the later fields at their defaults, e.g. a failed createDecoderByType leaves
     * codec null and colorFormat 0.
     */
    HardDecoder(boolean isHEVC){
        try{
            mimeType = isHEVC ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
            bufferInfo = new MediaCodec.BufferInfo();
            codec = MediaCodec.createDecoderByType(mimeType);
            colorFormat = selectColorFormat(codec.getCodecInfo(), mimeType);
            semiPlanar = isSemiPlanarFormat(colorFormat);
            ZJLog.i("HardDecoder", "selectColorFormat:" + colorFormat+","+"isSemiPlanarYUV:"+semiPlanar);
        }catch (Exception e){
            e.printStackTrace();
            ZJLog.e("HardDecoder", "init hard decoder failed:"+e.toString());
        }
    }

    /**
     * 配置解码器
     */
    public void configure(int width,int height){
        // Builds a video format for the chosen mime type and size and requests the selected color
        // format as output; it must run once before decodeFrame.
        MediaFormat format = MediaFormat.createVideoFormat(
                mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        ZJLog.i("HardDecoder", "format:"+format.toString());
        // With a null surface and flags 0 the codec is a decoder whose output stays in buffers,
        // which lets decodeFrame read each frame through getOutputImage.
        codec.configure(format, null, null, 0);
        codec.start();
    }

    /**
     * 停止解码器，仅仅停止没有释放
     */
    public void stop(){
        // Exceptions are printed and swallowed, for example stopping a codec that was never
        // started.
        try {
            if (codec != null) {
                //停止解码器
                codec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码一帧，把输出的YUV数据拷贝到传入的数组，widthHeight返回裁剪后的宽高
     * @return 累计帧数，-1或-2表示出错
     */
    public int decodeFrame(byte[] data,int dataLen,long timestampUs,byte[] bufY, byte[] bufU, byte[] bufV,byte[] bufUV,int[] widthHeight){
        // Each call queues at most one input buffer and drains at most one output buffer, waiting
        // up to 1000 microseconds for each, so a decoded frame may come out on a later call than
        // its input. The result is the running frame count, -1 when no input buffer is free or any
        // exception occurs, and -2 when no image is available or the codec returns an unexpected
        // output index.
        try{
            // After a miss the thread sleeps 10 ms and tries once more; if there is still no free
            // buffer the data of this call is not queued and -1 is returned.
            int inputBufferIndex = codec.dequeueInputBuffer(1000);
            if (inputBufferIndex < 0) {
                Thread.sleep(10);
                inputBufferIndex = codec.dequeueInputBuffer(1000);
                if(inputBufferIndex < 0) {
                    return -1;
                }
            }

            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
            // If no input buffer object is returned, the data is not queued, but output is still
            // drained below.
            if(inputBuffer != null){
                //重置
                inputBuffer.clear();
                //将输入数据放入队列
                if(dataLen < 0) {
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }else {
                    //添加数据
                    inputBuffer.put(data, 0, dataLen);
                    // timestampUs becomes the presentation time; data larger than the input buffer
                    // makes put throw, which the catch below turns into -1.
                    codec.queueInputBuffer(inputBufferIndex, 0, dataLen, timestampUs, 0);
                }
            }

            // On a format change no frame is copied and the count is returned unchanged.
            int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 1000);
            if(outputBufferId >= 0){
                // Output buffers of size 0 are neither counted nor copied.
                if (bufferInfo.size > 0) {
                    frameCount ++;
                    Image image = codec.getOutputImage(outputBufferId);
                    if(image != null){
                        Image.Plane[] planes = image.getPlanes();
                        //这里返回的Buffer数组需要根据format的不同进行不同的处理
                        if(semiPlanar){
                            //Y数据
                            ByteBuffer yBuffer = planes[0].getBuffer();
                            //UV数据
                            ByteBuffer uBuffer = planes[1].getBuffer();
                            //从Buffer中把数据读出来
                            int yLength = yBuffer.remaining();
                            int uLength = uBuffer.remaining();
                            // Each plane copies its remaining bytes: a plane smaller than the
                            // array fills the start of the array and leaves the rest as it was,
                            // while a plane at least as large fills the whole array and its extra
                            // bytes are not read.
                            if (yLength < bufY.length) {
                                yBuffer.get(bufY, 0, yLength);
                            } else{
                                yBuffer.get(bufY);
                            }
                            // In semi-planar output the second plane is copied into bufUV, and
                            // bufU and bufV are left untouched.
                            if (uLength < bufUV.length) {
                                uBuffer.get(bufUV, 0, uLength);
                            } else {
                                uBuffer.get(bufUV);
                            }
                        }else{
                            //Y数据
                            ByteBuffer yBuffer = planes[0].getBuffer();
                            //U数据
                            ByteBuffer uBuffer = planes[1].getBuffer();
                            //V数据
                            ByteBuffer vBuffer = planes[2].getBuffer();
                            //从Buffer中把数据读出来
                            int yLength = yBuffer.remaining();
                            int uLength = uBuffer.remaining();
                            int vLength = vBuffer.remaining();
                            // In planar output the three planes go to bufY, bufU and bufV under
                            // the same size rule, and bufUV is left untouched.
                            if (yLength < bufY.length) {
                                yBuffer.get(bufY, 0, yLength);
                            } else{
                                yBuffer.get(bufY);
                            }
                            if(uLength < bufU.length){
                                uBuffer.get(bufU,0,uLength);
                            }else {
                                uBuffer.get(bufU);
                            }
                            if(vLength < bufV.length){
                                vBuffer.get(bufV,0,vLength);
                            }else{
                                vBuffer.get(bufV);
                            }
                        }

                        // The right and bottom edges of the crop rectangle serve as width and
                        // height, which equal the visible size when the crop starts at 0,0.
                        widthHeight[0] = image.getCropRect().right;
                        widthHeight[1] = image.getCropRect().bottom;
                        // The image is closed before its buffer goes back to the codec.
                        image.close();

                        MediaFormat newFormat = codec.getOutputFormat();
                        int format = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    } else {
                        frameCount = -2;
                    }
                    // The buffer is released without rendering, since there is no surface, so that
                    // later dequeues can reuse it.
                    codec.releaseOutputBuffer(outputBufferId, false);
                    boolean logFrame = frameCount % 100 == 0;
                }
            }else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // When the color format really differs, the semi-planar flag is recomputed and the
                // listener is told before the next frame is copied, so the caller can switch
                // arrays.
                MediaFormat newFormat = codec.getOutputFormat();
                int format = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                if(colorFormat != format){
                    colorFormat = format;
                    semiPlanar = isSemiPlanarFormat(colorFormat);
                    listener.onSemiPlanarChanged(semiPlanar);
                    String message = "encoder output format changed: " + newFormat+","+"isSemiPlanarYUV:"+semiPlanar;
                }
            } else if (outputBufferId != MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Any other dequeue result but try-again-later, which only means no output is
                // ready yet, makes this call return -2.
                frameCount = -2;
                Log.e("HardDecoder", "decodeFramesToImage: err outputBufferId:"+outputBufferId);
            }
        }catch (Exception e){
            // Any exception, such as a codec state error or a buffer overflow, is printed and
            // logged and sets the result to -1.
            e.printStackTrace();
            Log.e("HardDecoder", "decode frame error:"+ Arrays.toString(e.getStackTrace()));
            frameCount = -1;
        }
        return frameCount;
    }

    /**
     * Clears the reference only after stop and release both succeed, so a second call after a
     * successful one does nothing.
     */
    public void release(){
        try {
            if (codec != null) {
                codec.stop();
                //释放资源
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the supported formats in ascending order and returns the first usable one, so the
     * numerically lowest usable format wins; when none is usable it falls back to the flexible
     * YUV420 format.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        int[] colorFormat = capabilities.colorFormats;
        Arrays.sort(colorFormat);
        showSupportedColorFormat(colorFormat);
        for (int temp:colorFormat) {
            if (isUsableColorFormat(temp)) {
                return temp;
            }
        }
        Log.e("HardDecoder", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    }

    private static void showSupportedColorFormat(int[] colorFormat) {
        for (int temp : colorFormat){
            String res = "showSupportedColorFormat: " + temp + "\t";
        }
    }

    /**
     * Reports the current flag at once so the listener starts in step; the listener must be
     * non-null, and decodeFrame calls it again on format changes.
     */
    public void setListener(DecoderFormatListener listener){
        this.listener = listener;
        this.listener.onSemiPlanarChanged(semiPlanar);
    }

    /**
     * Membership here decides which supported format selectColorFormat returns.
     */
    private static boolean isUsableColorFormat(int colorFormat){
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case 2141391876:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                return true;
        }
        return false;
    }

    /**
     * Formats listed here are copied as two planes (Y and UV), and every other format as three
     * planes.
     */
    private boolean isSemiPlanarFormat(int colorFormat){
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case 2130706433:
            case 2130706434:
            case 2130706435:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
            case 2141195776:
            case 2141196032:
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
            case 2141391873:
            case 2141391874:
            case 2141391875:
            case 2141391876:
            case 2141391877:
            case 2143289346:
                return true;
        }
        return false;
    }


    /**
     * Left empty because the codec is driven synchronously through decodeFrame.
     */
    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {

    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {

    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {

    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {

    }

    /**
     * Lets the caller switch between two-plane and three-plane buffers as the output layout
     * changes.
     */
    public interface DecoderFormatListener{
        void onSemiPlanarChanged(boolean isSemiPlanarYUV);
    }
}
