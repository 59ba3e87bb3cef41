/*
 * Shows ad content in one full-screen overlay window that every ad key shares. showView posts a
 * delayed message to a handler on the main looper. bindView builds a ParentLayout per ad through
 * createView, which adds a floating bubble, pictures, a marquee or a web page from the body's
 * resources, then puts it under the shared root layout and reports a view. Static maps keyed by ad
 * key track the shown layouts, their countdown timers and whether each may be closed by hand. The
 * root window is added on the first bind, its focusability is recomputed from Boolean focus tags
 * on its children, and removeView takes it away once its last child is gone; initWindowManager
 * must run before any view is bound.
 */
package com.smarthome.librarysdk.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.SdkResources;
import com.smarthome.librarysdk.ad.AdUtilsManager;
import com.smarthome.librarysdk.model.ADViewParamEntity;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.util.ImageLoadUtil;
import com.smarthome.librarysdk.util.ReportUtil;
import com.smarthome.librarysdk.util.ScreenUtil;
import com.smarthome.librarysdk.view.ImageBtn;
import com.smarthome.librarysdk.view.MarqueeTextView;
import com.smarthome.librarysdk.view.ParentLayout;
import com.smarthome.librarysdk.view.TwoImageBtn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static state, so every caller shares one window manager, one root layout and one set
 * of per-key maps.
 */
public class WindowUtils {
    /**
     * Set once by initWindowManager; addView, updateViewLayout and removeView below throw a
     * NullPointerException if that has not run.
     */
    private static WindowManager mWindowManager = null;
    /**
     * Application context stored by initWindowManager and used to build every view here.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    /**
     * At most one live countdown per ad key; autoHiden creates no second timer while a non-null
     * entry exists, and onFinish or cancelTimer drop the entry.
     */
    final static HashMap<String, AutoHideTimer> countDownTimers = new HashMap<>();
    /**
     * Content layout last bound for each ad key; bindView replaces an earlier entry with the same
     * key, and removeAdViews drops it.
     */
    final static HashMap<String, View> adViews = new HashMap<>();

    /**
     * Ad keys whose popup may now be closed by hand; this class only ever stores true here and
     * never removes an entry.
     */
    final static HashMap<String, Boolean> closeEnabled = new HashMap<>();
    /**
     * Single overlay container added to the window manager; null while no window is shown, and
     * rebuilt by the next bindView after removeView takes it away.
     */
    @SuppressLint("StaticFieldLeak")
    static RelativeLayout rootLayout = null;
    /**
     * Last content layout created with a ratio other than 1, which clearPopupViews empties.
     */
    @SuppressLint("StaticFieldLeak")
    private static RelativeLayout popupLayout = null;
    /**
     * Bound to the main looper, so the show and hide messages posted below are handled on the UI
     * thread whatever thread posts them.
     */
    private static final Handler handler = new PopupHandler(Looper.getMainLooper());

    /**
     * Only the first call takes effect; later calls keep the earlier window manager and context.
     */
    public static void initWindowManager(Context context) {
        if (mWindowManager == null) {
            mContext = context.getApplicationContext();
            Logger.i("WindowUtils____initWindowManager");
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Defers the display by the body's lazyTime in seconds, e.g. lazyTime 3 posts message 1 for
     * 3000 ms later, with the body in obj and the ad key in the data bundle. While it waits,
     * hasADView reports true.
     */
    public static void showView(MessageEntity.BodyBean bodyBean, String adKey) {
        int lazyTime = bodyBean.getLazyTime();
        Logger.i("WindowUtils____showView bodyBean.getId():" + bodyBean.getId() + "  lazyTime:" + lazyTime);
        Message message = new Message();
        message.what = 1;
        message.obj = bodyBean;
        Bundle bundle = new Bundle();
        bundle.putString("adKey", adKey);
        message.setData(bundle);
        handler.sendMessageDelayed(message, lazyTime * 1000);
    }

    /**
     * Builds full-screen translucent overlay params. The argument is forced to true when any child
     * of rootLayout carries a true Boolean tag, so one focusable ad keeps the whole window
     * focusable; only when none does is FLAG_NOT_FOCUSABLE set, and then the overlay does not take
     * key focus.
     */
    private static WindowManager.LayoutParams getWindowLayoutParams(boolean hasFocus) {
        if (rootLayout != null) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                View view = rootLayout.getChildAt(i);
                Object tag = view.getTag();
                if (tag instanceof Boolean && ((Boolean) tag)) {
                    hasFocus = true;
                    break;
                }
            }
        }
        Logger.i("WindowUtils____bindView   getWindowManagerlp  整个窗体是否有焦点:" + hasFocus);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (!hasFocus) {
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Application overlay type from Android O onward, system alert type before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        }
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = 0;
        lp.y = 0;
        return lp;
    }

    /**
     * Re-applies the window params after children change, passing false so focus comes only from
     * the children's tags. It does nothing while there is no root or the root is empty, and a
     * window manager error is only logged.
     */
    public static void refreshWindowManagerFocus() {
        if (rootLayout == null || rootLayout.getChildCount() == 0) {
            Logger.i("WindowUtils____refreshWindowManagerFocus:        没有子view，不处理 ");
        } else {
            try {
                boolean hasFocus = false;
                WindowManager.LayoutParams lp = getWindowLayoutParams(hasFocus);
                mWindowManager.updateViewLayout(rootLayout, lp);
            } catch (Exception e) {
                Logger.i("WindowUtils____e:" + e.toString());
            }
        }
    }

    /**
     * Needs initWindowManager first. It builds the ad's layout, tags it with its focus flag,
     * records it under adKey, then either attaches a new root window or updates the existing one
     * so focus reflects the new child, and finally reports a VIEW event.
     */
    public static void bindView(MessageEntity.BodyBean bodyBean, String adKey, boolean isShowFloatingDetail, float ratio) {
        Logger.i("WindowUtils____bindView_bodyBean=" + bodyBean + "  adKey=" + "  isShowFloatingDetail=" + isShowFloatingDetail + "  ratio=" + ratio);
        ParentLayout msg_content = new ParentLayout(mContext);
        Logger.i("WindowUtils____bindView_创建view");
        ADViewParamEntity viewParamEntity = createView(msg_content, bodyBean, adKey, isShowFloatingDetail, ratio); //创建所有view
        Logger.i("WindowUtils____bindView_创建view结束");
        boolean hasFocus = viewParamEntity.isFocus();

        // The tag is read back by getWindowLayoutParams, both here and on later refreshes.
        msg_content.setTag(hasFocus);
        WindowManager.LayoutParams lp = getWindowLayoutParams(hasFocus);
        adViews.put(adKey, msg_content);
        // The first ad creates and attaches the root; later ads join that same window.
        if (rootLayout == null) {
            rootLayout = new ParentLayout(mContext);

            rootLayout.addView(msg_content);
            mWindowManager.addView(rootLayout, lp);

        } else {
            rootLayout.addView(msg_content);
            mWindowManager.updateViewLayout(rootLayout, lp);
        }
        Logger.i("WindowUtils____bindView_adViews.size=" + adViews.size());
        Logger.i("WindowUtils____bindView_开始广告上报");
        ReportUtil.report(bodyBean, "VIEW", adKey);
        Logger.i("WindowUtils____bindView_广告上报结束");
    }

    /*
    * 创建View
    * */
    public static ADViewParamEntity createView(ParentLayout msg_content, MessageEntity.BodyBean bodyBean, String adKey, boolean isShowFloatingDetail, float ratio) {

        // A ratio other than 1 marks a scaled popup, whose layout clearPopupViews later empties;
        // only the latest such layout is kept.
        if (ratio != 1) {
            popupLayout = msg_content;
        }
        // closetime sets when manual close is allowed and duration how long the view stays;
        // autoHiden applies both.
        int autoHideTime = bodyBean.getClosetime();
        int showTime = bodyBean.getDuration();
        boolean isShowTime = bodyBean.isCountdown();
        int adFormats = bodyBean.getResources().getAdFormats();
        int displayStyle = bodyBean.getResources().getStyle();
        List<MessageEntity.BodyBean.ResourcesBean.ImagesBean> images = bodyBean.getResources().getImages();
        bodyBean.getResources().getVideos();
        List<MessageEntity.BodyBean.ResourcesBean.TextsBean> texts = bodyBean.getResources().getTexts();
        List<MessageEntity.BodyBean.ResourcesBean.LinkUrlsBean> linkUrls = bodyBean.getResources().getLinkUrls();
        MessageEntity.BodyBean.ResourcesBean.FloatingBean floating = bodyBean.getResources().getFloating();
        Integer.parseInt(AdUtilsManager.getKeyPlacement(adKey));
        Logger.i("WindowUtils____createView_Id=" + bodyBean.getId() + "   closetime:" + autoHideTime + "   showTime:" + showTime
                + "   countdown:" + isShowTime + "   adFormats:" + adFormats + "   ratio:" + ratio + "   msg_content:" + msg_content);
        // Default result when no view is added: anchor (0,0) and no focus.
        ADViewParamEntity viewParamEntity = new ADViewParamEntity(new PointF(0, 0), false);
        // A floating bubble replaces the normal content unless the detail is asked for, and the
        // bubble duration then replaces the countdown length.
        if (floating != null && !isShowFloatingDetail) {
            viewParamEntity = addFloatingView(msg_content, bodyBean, adKey, ratio);
            showTime = bodyBean.getBubbleDuration();
        } else {
            // Style 1 adds nothing. Style 2 shows one random picture, and only for format 0. Any
            // other style maps format 0 to all pictures, 2 to a marquee, and 3 or 4 to a web page;
            // other formats add nothing but still reach the timer below.
            if (displayStyle == 1) {
                // 样式1不添加任何view
            } else if (displayStyle == 2) {
                switch (adFormats) {
                    case 0:
                        viewParamEntity = addPicView(mContext, msg_content, images, adKey, ratio, true, bodyBean);
                        break;
                    default:
                        break;
                }
            } else {
                switch (adFormats) {
                    case 0:
                        viewParamEntity = addPicView(mContext, msg_content, images, adKey, ratio, false, bodyBean);
                        break;
                    case 1:
                        break;
                    case 2://滚动条
                        viewParamEntity = addNoticeView(msg_content, texts, showTime, adKey, ratio);
                        break;
                    case 3:
                    case 4:
                        viewParamEntity = addWebview(msg_content, linkUrls, adKey, ratio, adFormats, bodyBean);
                        break;
                    default:
                        break;
                }
            }
        }
        // The countdown badge is placed from the chosen view's anchor, so this has to run after
        // the content has been added.
        autoHiden(adKey, showTime, autoHideTime, isShowTime, msg_content, viewParamEntity);
        viewParamEntity.setBodyBean(bodyBean);
        return viewParamEntity;
    }

    /*
     * 添加网页广告
     * */
    private static ADViewParamEntity addWebview(ParentLayout msg_content, List<MessageEntity.BodyBean.ResourcesBean.LinkUrlsBean> linkUrls, String adKey, float ratio, int adFormats, MessageEntity.BodyBean itemBean) {
        // Only the first link URL is used. The anchor (-1,-1) makes autoHiden hide the countdown
        // badge; the page fills the layout and is reported focusable, so the overlay window takes
        // key focus.
        ADViewParamEntity viewParamEntity;
        //资源为空直接返回
        if (linkUrls == null || linkUrls.size() == 0) {
            Logger.i("WindowUtils____addWebview     linkUrls: 空");
            viewParamEntity = new ADViewParamEntity(new PointF(-1, -1), false);
        } else {
            String contentUrl = linkUrls.get(0).getUrl();
            if (TextUtils.isEmpty(contentUrl)) {
                Logger.i("WindowUtils____addWebview     contentUrl: 空");
                // Returns the same no-view result as an empty list.
                return new ADViewParamEntity(new PointF(-1, -1), false);
            }
            Logger.i("WindowUtils____addWebview     contentUrl: " + contentUrl);
            WebView view = AdUtilsManager.createAdWebView(mContext, contentUrl, ratio, adKey, itemBean);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;

            msg_content.addView(view, layoutParams);
            viewParamEntity = new ADViewParamEntity(new PointF(-1, -1), true);
        }

        return viewParamEntity;
    }

    /*
     * 漫游气泡
     * */
    private static ADViewParamEntity addFloatingView(ParentLayout msg_content, MessageEntity.BodyBean bodyBean, String adKey, float ratio) {
        // Places one image at the floating coordinates divided by ratio, e.g. x 400 at ratio 2
        // gives a left margin of 200. The image is focusable, and its top-right corner (x + width,
        // y) becomes the anchor for the countdown badge.
        Logger.i("WindowUtils____addFloatingView   ratio：" + ratio);
        MessageEntity.BodyBean.ResourcesBean.FloatingBean floatings = bodyBean.getResources().getFloating();
        String path = floatings.getPath();
        HashMap<String, Integer> viewParams = ScreenUtil.getViewParams(floatings.getCoordinate(), floatings.getDimension());
        int x = (int) (viewParams.get("x") / ratio);
        int y = (int) (viewParams.get("y") / ratio);
        int width = (int) (viewParams.get("width") / ratio);
        int height = (int) (viewParams.get("height") / ratio);
        ImageView view = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        msg_content.addView(view, layoutParams);
        ImageLoadUtil.show(mContext, UrlConfig.withBaseUrl(path), view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        ADViewParamEntity viewParamEntity = new ADViewParamEntity(new PointF(x + width, y), true);
        view.setOnKeyListener(new BubbleKeyListener(ratio, msg_content, bodyBean, adKey));

        return viewParamEntity;
    }

    /*
     * 通知栏
     * */
    private static ADViewParamEntity addNoticeView(RelativeLayout msg_content, List<MessageEntity.BodyBean.ResourcesBean.TextsBean> texts, int showTime, String adKey, float ratio) {
        // Shows only the first text as a non-focusable single-line marquee at the top of the
        // layout; a null list throws and an empty one adds nothing. Both paths return anchor
        // (-1,-1) with no focus, so no badge is shown and this view never makes the window
        // focusable.
        ADViewParamEntity viewParamEntity;
        if (texts.size() <= 0) {
            Logger.i("WindowUtils____addNoticeView      size 0");
            viewParamEntity = new ADViewParamEntity(new PointF(-1, -1), false);
        } else {
            String text = texts.get(0).getText();
            Logger.i("WindowUtils____addNoticeView      adKey:" + adKey + "  text:" + text);
            // The marquee gets the display time and a close callback bound to this ad key.
            MarqueeTextView marqueeTextView = new MarqueeTextView(mContext, showTime, new PopupCloseCallback(adKey));
            marqueeTextView.setSingleLine();
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setFocusable(false);
            marqueeTextView.setFocusableInTouchMode(false);
            marqueeTextView.setHorizontallyScrolling(true);
            marqueeTextView.setMarqueeRepeatLimit(-1);//marquee_forever
            marqueeTextView.setTextColor(Color.WHITE);
            marqueeTextView.setSpeed(3);// 设置滚动速度
            marqueeTextView.setTextSize(20);// 设置字号
            marqueeTextView.setText(text);
            marqueeTextView.setPadding(0, ScreenUtil.dpToPx(8), 0, ScreenUtil.dpToPx(8));
            marqueeTextView.setBackgroundColor(mContext.getResources().getColor(SdkResources.ColorIds.black99));
            marqueeTextView.startScroll();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            msg_content.addView(marqueeTextView, layoutParams);
            viewParamEntity = new ADViewParamEntity(new PointF(-1, -1), false);
        }
        return viewParamEntity;
    }


    /*
     *创建图片轮播
     */

    public static ADViewParamEntity addPicView(Context mContext, RelativeLayout msg_content, List<MessageEntity.BodyBean.ResourcesBean.ImagesBean> images, String adKey, float ratio, boolean isRandom, MessageEntity.BodyBean bodyBean) {
        // Clears the layout first, so earlier content in it is dropped. A random index is always
        // drawn but filters the loop only when isRandom is set, leaving exactly one image.
        // hasFocus is never reset in the loop: once an image with an action is met, it and every
        // later image become focusable, and the result reports focus if any image had an action.
        msg_content.removeAllViews();//清除之前的View
        boolean hasFocus = false;//该view 是否包含焦点
        PointF pointF = new PointF(0, 0);
        ADViewParamEntity viewParamEntity;
        if (images == null || images.size() == 0) {
            Logger.i("WindowUtils____addPicView_null");
            viewParamEntity = new ADViewParamEntity(pointF, false);
        } else {
            int rNum = new Random().nextInt(images.size());
            Logger.i("WindowUtils____addPicView_rNum=" + rNum + " isRandom=" + isRandom);
            for (int i = 0; i < images.size(); i++) {
                if (isRandom && rNum != i) {
                    continue;
                }

                MessageEntity.BodyBean.ResourcesBean.ImagesBean imagesBean = images.get(i);
                MessageEntity.BodyBean.ResourcesBean.ActionBean actionBean = imagesBean.getAction();
                String resourcesFocus = imagesBean.getFocusPath();
                String path = imagesBean.getPath();

                // Coordinates are divided by ratio, e.g. x 100 and width 300 at ratio 2 give
                // margin 50 and width 150, so the anchor x would be 200.
                HashMap<String, Integer> viewParams = ScreenUtil.getViewParams(imagesBean.getCoordinate(), imagesBean.getDimension());
                int x = (int) (viewParams.get("x") / ratio);
                int y = (int) (viewParams.get("y") / ratio);
                int width = (int) (viewParams.get("width") / ratio);
                int height = (int) (viewParams.get("height") / ratio);
                // The image at index 0 sets the countdown anchor. In random mode the single
                // picked image sets it.
                if (i == 0 || isRandom) {
                    pointF = new PointF(x + width, y);
                }

                if (actionBean != null) {
                    hasFocus = true;
                }
                boolean focus = imagesBean.isDefaultFocus();
                Logger.i("WindowUtils____addPicView_height:" + height + "   width:" + width + "   x:" + x + "   y:" + y);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                Logger.d("WindowUtils____addPicView_resourcesFocus=" + resourcesFocus);
                // Without a focus-state image a single-image button is used; otherwise a two-image
                // button gets the focused and normal paths, and each kind gets its own key
                // listener type.
                if (TextUtils.isEmpty(resourcesFocus)) {
                    ImageBtn imageBtn = new ImageBtn(mContext);
                    imageBtn.initSource(imagesBean.getPath(), hasFocus, images.size());
                    msg_content.addView(imageBtn, layoutParams);
                    imageBtn.setFocusable(hasFocus);
                    imageBtn.setFocusableInTouchMode(hasFocus);
                    // Default focus is requested only at full size (ratio 1), so scaled popups
                    // never take it.
                    if (ratio == 1 && hasFocus && focus) {
                        imageBtn.requestFocus();
                    }
                    imageBtn.setOnKeyListener(new PicViewKeyListener(adKey, actionBean, bodyBean));
                } else {
                    TwoImageBtn imageBtn = new TwoImageBtn(mContext);
                    msg_content.addView(imageBtn, layoutParams);
                    imageBtn.initSource(resourcesFocus, path);
                    imageBtn.setFocusable(hasFocus);
                    imageBtn.setFocusableInTouchMode(hasFocus);
                    if (ratio == 1 && hasFocus && focus) {
                        imageBtn.requestFocus();
                    }
                    imageBtn.setOnKeyListener(new ActionViewKeyListener(adKey, actionBean, bodyBean));
                }
            }
            Logger.i("WindowUtils____getChildCount:" + msg_content.getChildCount());
            viewParamEntity = new ADViewParamEntity(pointF, hasFocus);
        }
        return viewParamEntity;
    }

    /**
     * hasMessages(1) counts a pending show for any ad key, so one delayed show makes this return
     * true for every key.
     */
    public static boolean hasADView(String adKey) {
        boolean isShowing = false;
        if (handler.hasMessages(1)) {
            Logger.i("WindowUtils____hasADView 正在延时");
            isShowing = true;
        } else {
            if (adViews.containsKey(adKey)) {
                Logger.i("WindowUtils____hasADView 正在显示");
                isShowing = true;
            }
        }
        return isShowing;
    }

    /**
     * Empties the latest scaled popup layout, drops every pending delayed show, then recomputes
     * window focus. The emptied layout itself stays under the root and in adViews.
     */
    static void clearPopupViews() {
        try {
            if (popupLayout != null) {
                popupLayout.removeAllViews();
            }

        } catch (Exception e) {
            Logger.i("WindowUtils____removeView msg_content e.toString():" + e.toString());
        }
        handler.removeMessages(1);
        refreshWindowManagerFocus();
    }

    /**
     * With isStopEnable the key is first marked closable. The hide is posted as message 3 carrying
     * the ad key, so it runs later on the main looper, not within this call.
     */
    public static void hidePopupWindow(String adKey, boolean isStopEnable) {
        Logger.i("WindowUtils____hidePopupWindow adKey:" + adKey + "    isStopEnable:" + isStopEnable);
        if (isStopEnable) {
            setDialogCloseEnable(adKey);
        }
        Message message = new Message();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("adKey", adKey);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The logged value is always true, since the key was just put.
     */
    public static void setDialogCloseEnable(String adKey) {
        closeEnabled.put(adKey, true);
        Logger.i("WindowUtils____setDialogCloseEnable      adKey:" + adKey + "  enableClose:" + (closeEnabled.containsKey(adKey) ? closeEnabled.get(adKey) : true));
    }

    /**
     * A key mapped to null stays in the map; only a live timer is cancelled and removed.
     */
    static void cancelTimer(String adKey) {
        if (countDownTimers.containsKey(adKey)) {
            CountDownTimer timer = countDownTimers.get(adKey);
            if (timer != null) {
                timer.cancel();
                countDownTimers.remove(adKey);
            }
        }
    }


    /**
     * Posts message 2 without an ad key.
     */
    public static void hidePopupWindowAll() {
        Logger.i("WindowUtils____hidePopupWindowAll");
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * Removing the last child also removes the overlay window and nulls rootLayout, so the next
     * bindView attaches a fresh window.
     */
    static void removeView(View view) {
        if (rootLayout == null) {
            Logger.i("WindowUtils____removeView     rootLayout  null");
        } else {
            try {
                rootLayout.removeView(view);
            } catch (Exception e) {
                Logger.i("WindowUtils____removeView     e.toString():" + e.toString() + "  view:" + view);
            }
            if (rootLayout.getChildCount() == 0) {
                Logger.i("WindowUtils____removeView     移除根view");
                mWindowManager.removeView(rootLayout);
                rootLayout = null;
            }
        }
    }

    /**
     * Removes matches through the iterator, which avoids a ConcurrentModificationException; a null
     * adKey throws once the map has an entry.
     */
    static void removeAdViews(String adKey) {
        Iterator<Map.Entry<String, View>> entryIt = adViews.entrySet().iterator();
        while (entryIt.hasNext()) {
            Map.Entry<String, View> entry = entryIt.next();
            String key = entry.getKey();
            Logger.i("WindowUtils____removeAdViewsKey    key：" + key + "  adKey:" + adKey);
            if (adKey.equals(key)) {
                entryIt.remove();
            }
        }
    }

    /**
     * 自动消失
     * adKey  广告key
     * showTime view显示多少秒后自动移除，小于等于0表示一直显示
     * closeTime 多久后可以手动关闭 小于0:不可手动关闭 0:立即可以手动关闭 大于0:倒计时经过该秒数后可以手动关闭
     * isShowTime 是否显示倒计时
     * view  view
     */
    private static CountDownTimer autoHiden(String adKey, int showTime, int closeTime, boolean isShowTime, ParentLayout view, ADViewParamEntity viewParamEntity) {
        Logger.i("WindowUtils____autoHiden       showTime： " + showTime + "   adKey:" + adKey + "   closetime:" + closeTime + "   countdown:" + isShowTime + "   viewParamEntity.getPointF().x:" + viewParamEntity.getPointF().x);
        // An existing non-null timer for the key wins: no badge or timer is added and null is
        // returned, as also happens when showTime is 0 or less.
        AutoHideTimer autoHideTimer = null;
        if (countDownTimers.containsKey(adKey) && countDownTimers.get(adKey) != null) {
            Logger.i("WindowUtils____autoHiden     已经有该广告倒计时器");
        } else {
            if (showTime > 0) {
                // Inflating with a root attaches the badge layout to view and returns view itself,
                // so the lookups below search the whole ad layout.
                RelativeLayout childView = (RelativeLayout) LayoutInflater.from(mContext).inflate(SdkResources.LayoutIds.countdown_view, view);
                TextView leftTv = childView.findViewById(SdkResources.ViewIds.left);
                TextView rightTv = childView.findViewById(SdkResources.ViewIds.right);
                LinearLayout llBg = childView.findViewById(SdkResources.ViewIds.root_view);
                // The anchor (-1,-1) that the web page and marquee views return hides the badge.
                if (viewParamEntity.getPointF().x == -1 || viewParamEntity.getPointF().y == -1) {
                    llBg.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBg.getLayoutParams();
                // The badge ends left of the anchor and sits below it, e.g. anchor (400, 50),
                // badge width 120 px and 7 dp = 14 px give margins 266 and 64.
                layoutParams.leftMargin = (int) viewParamEntity.getPointF().x - layoutParams.width - ScreenUtil.dpToPx(7);
                layoutParams.topMargin = (int) viewParamEntity.getPointF().y + ScreenUtil.dpToPx(7);
                // Without the countdown the left text loses its padding.
                if (!isShowTime) {
                    leftTv.setPadding(0, 0, 0, 0);
                }
                // Runs for showTime seconds with a tick every 500 ms, so each shown second is
                // refreshed about twice.
                autoHideTimer = new AutoHideTimer(showTime * 1000, 500, adKey, showTime, closeTime, isShowTime, leftTv, rightTv);
                autoHideTimer.start();
                countDownTimers.put(adKey, autoHideTimer);
                // The layout also keeps a reference to the timer for its key.
                view.bindTimer(adKey, autoHideTimer);
            } else {
                Logger.i("WindowUtils____autoHiden     一直展示：" + showTime);
            }
        }
        return autoHideTimer;
    }

    /**
     * Drives the countdown text and the manual-close rule for one ad key, then hides the ad when
     * time runs out.
     */
    public static class AutoHideTimer extends CountDownTimer {
        private String adKey;
        private int showTime;
        private int closeTime;
        private boolean isShowTime;
        private TextView tvCountdown;
        private TextView tvClose;
        /**
         * Whether the latest tick allowed manual close; each tick resets it to false and
         * recomputes it.
         */
        public boolean closeable = false;

        public AutoHideTimer(long millisInFuture, long countDownInterval, String adKey, int showTime, int closeTime, boolean isShowTime, TextView tvCountdown, TextView tvClose) {

            super(millisInFuture, countDownInterval);
            this.adKey = adKey;
            this.showTime = showTime;
            this.closeTime = closeTime;
            this.isShowTime = isShowTime;
            this.tvCountdown = tvCountdown;
            this.tvClose = tvClose;

        }

        /**
         * Shown seconds round up, e.g. 9400 ms left gives 9 + 1 = 10. closeTime 0 allows closing
         * at once, below 0 never, and above 0 once showTime - time exceeds it: showTime 15 and
         * closeTime 5 first allow it at time 9. Each closable tick marks the key again.
         */
        private void refreshCountdown(long millisLeft) {
            closeable = false;
            int time = (int) (millisLeft / 1000 + 1);
            String left = "";
            if (closeTime < 0) {
                left = "";
            } else if (closeTime == 0) {
                left = "| 返回关闭";
                closeable = true;
            } else {
                if (showTime - time > closeTime) {
                    left = "| 返回关闭";
                    closeable = true;
                }
            }
            if (closeable) {//设置可以手动关闭
                Logger.i("WindowUtils____autoHiden    可以手动关闭");
                WindowUtils.setDialogCloseEnable(adKey);
            }
            // The texts change only when the countdown is shown; the close label loses its padding
            // while it is empty.
            if (isShowTime) { // 设置展示的倒计时秒数
                tvCountdown.setText(time + "");
                tvClose.setText(left);
                tvClose.setPadding(0, ScreenUtil.dpToPx(4), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(4));
                if (TextUtils.isEmpty(left)) {
                    tvClose.setPadding(0, 0, 0, 0);
                }
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            Logger.i("WindowUtils____autoHiden    onTick: showTime：" + showTime + "  millisUntilFinished:" + millisUntilFinished);
            refreshCountdown(millisUntilFinished);
        }

        /**
         * Drops the timer first so the key has no live timer, then queues the hide with the key
         * marked closable.
         */
        @Override
        public void onFinish() {
            Logger.i("WindowUtils____autoHiden   onFinish");
            countDownTimers.remove(adKey);
            hidePopupWindow(adKey, true);
        }
    }

}
