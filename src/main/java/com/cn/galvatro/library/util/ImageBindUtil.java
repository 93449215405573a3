/*
 * Loads images from a path or URL into ImageViews through the xUtils image loader, either with
 * default settings or with one of six ImageOptions presets chosen by enum. Each preset is built on
 * first use, under the class lock, and then cached in an instance field. The typed bind uses the
 * shared imageOptions field as scratch: it picks a preset, binds, then clears the field. The
 * constructor also stores the screen width and a derived picture size in static fields.
 */
package com.cn.galvatro.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cn.galvatro.library.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageBindUtil {
    /**
     * Static, and overwritten by every constructor call.
     */
    static Context mContext;

    private static int screenWidth;
    /**
     * Equal to the screen width. pictureHeight is that width divided by 1.2; for example, 1080
     * gives 900.
     */
    private static int pictureWidth;
    private static int pictureHeight;
    static DisplayMetrics dm;

    /**
     * Scratch slot for the typed setImageBind. It holds a value only during that call.
     */
    ImageOptions imageOptions;
    /**
     * One field per preset. Each is null until its getter builds it.
     */
    ImageOptions imageOptions_12_10;
    ImageOptions imageOptions_12_10_samll;
    ImageOptions imageOptions_head;
    ImageOptions imageOptions_talk;
    ImageOptions imageOptions_preview;
    ImageOptions imageOptions_macth_screen;

    static ImageBindUtil mImageBindUtil;

    /**
     * Double-checked creation. Only the first caller's context is used; contexts passed later are
     * ignored here.
     */
    public static ImageBindUtil getInstance(Context c) {
        if (mImageBindUtil == null) {
            synchronized (ImageBindUtil.class) {
                if (mImageBindUtil == null) {
                    mImageBindUtil = new ImageBindUtil(c);
                }
            }
        }
        return mImageBindUtil;
    }

    /**
     * Public, so building an instance directly also overwrites the static context and size fields
     * shared with the singleton.
     */
    public ImageBindUtil(Context c) {
        mContext = c;
        dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        pictureWidth = screenWidth;
        pictureHeight = (int) (pictureWidth / 1.2);
    }

    /**
     * Binds with the loader's default options, with no placeholder or failure image.
     */
    public void setImageBind(String path,
                             ImageView imageIV) {
        x.image().bind(imageIV, path);
    }

    /**
     * A null type or one that matches no branch leaves imageOptions null, and the image is then
     * bound with default options.
     */
    public void setImageBind(String path,
                             ImageView imageIV, ImageOptionsType imageOptionsType) {
        if (ImageOptionsType.imageOptions_12_10 == imageOptionsType) {
            imageOptions = getImageOptions_12_10();
        } else if (ImageOptionsType.imageOptions_head == imageOptionsType) {
            imageOptions = getImageOptions_head();
        } else if (ImageOptionsType.imageOptions_12_10_small == imageOptionsType) {
            imageOptions = getImageOptions_12_10_small();
        } else if (ImageOptionsType.imageOptions_talk == imageOptionsType) {
            imageOptions = getImageOptions_talk();
        } else if (ImageOptionsType.imageOptions_preview == imageOptionsType) {
            imageOptions = getImageOptions_preview();
        }else if (ImageOptionsType.imageOptions_macth_screen == imageOptionsType) {
            imageOptions = getImageOptions_macth_screen();
        }
        if (imageOptions != null) {
            x.image().bind(imageIV, path, imageOptions);
        } else {
            x.image().bind(imageIV, path);
        }
        // Cleared so the next call cannot pick up this call's preset.
        imageOptions = null;
    }

    /**
     * Uses the caller's options as they are. Null falls back to the default bind.
     */
    public void setImageBind(String path, ImageView imageIV,
                             ImageOptions imageOptions) {
        if (imageOptions != null) {
            x.image().bind(imageIV, path, imageOptions);
        } else {
            x.image().bind(imageIV, path);
        }
    }

    /**
     * Center-crops both the placeholder and the final image. The same default video drawable is
     * shown while loading and after a failure.
     */
    private ImageOptions getImageOptions_12_10() {
        if (imageOptions_12_10 == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_12_10 == null) {
                    imageOptions_12_10 = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(
                                    R.drawable.iv_video_default)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(
                                    R.drawable.iv_video_default)
                            .build();
                }
            }
        }
        return imageOptions_12_10;
    }

    /**
     * Same as the 12_10 preset, but it uses the small default video drawable.
     */
    private ImageOptions getImageOptions_12_10_small() {
        if (imageOptions_12_10_samll == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_12_10_samll == null) {
                    imageOptions_12_10_samll = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(
                                    R.drawable.iv_video_default_small)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(
                                    R.drawable.iv_video_default_small)
                            .build();
                }
            }
        }
        return imageOptions_12_10_samll;
    }

    /**
     * The placeholder is drawn unscaled and centered. The final image uses CENTER_INSIDE, which
     * only shrinks it to fit and never enlarges it. The me_icon drawable covers both loading and
     * failure.
     */
    private ImageOptions getImageOptions_head() {
        if (imageOptions_head == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_head == null) {
                    imageOptions_head = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.CENTER
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.CENTER_INSIDE)
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(R.drawable.me_icon)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(R.drawable.me_icon)
                            .build();
                }
            }
        }
        return imageOptions_head;
    }

    /**
     * Its settings match the 12_10_small preset, but it is cached as a separate object.
     */
    private ImageOptions getImageOptions_talk() {
        if (imageOptions_talk == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_talk == null) {
                    imageOptions_talk = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.CENTER_CROP
                            )
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(
                                    R.drawable.iv_video_default_small)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(
                                    R.drawable.iv_video_default_small)
                            .build();
                }
            }
        }
        return imageOptions_talk;
    }

    /**
     * FIT_CENTER keeps the aspect ratio and shows the whole image inside the view.
     */
    private ImageOptions getImageOptions_preview() {
        if (imageOptions_preview == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_preview == null) {
                    imageOptions_preview = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.FIT_CENTER
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.FIT_CENTER)
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(R.drawable.iv_video_default)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(R.drawable.iv_video_default)
                            .build();
                }
            }
        }
        return imageOptions_preview;
    }
    /**
     * FIT_XY stretches the image to fill the view and ignores its aspect ratio. The info_bg
     * drawable is shown while loading and on failure.
     */
    private ImageOptions getImageOptions_macth_screen() {
        if (imageOptions_macth_screen == null) {
            synchronized (ImageBindUtil.class) {
                if (imageOptions_macth_screen == null) {
                    imageOptions_macth_screen = new ImageOptions.Builder()
                            /** 占位图的ScaleType */
                            .setPlaceholderScaleType(
                                    ImageView.ScaleType.FIT_XY
                            )
                            /** 加载最终图片的ScaleType */
                            .setImageScaleType(
                                    ImageView.ScaleType.FIT_XY)
                                    // 设置图片下载过程中的提示的默认图片
                            .setLoadingDrawableId(R.drawable.info_bg)
                                    // 设置默认的加载失败显示图片
                            .setFailureDrawableId(R.drawable.info_bg)
                            .build();
                }
            }
        }
        return imageOptions_macth_screen;
    }

    /**
     * 12:10
     * 12:10 小图
     * 头像
     * 聊天
     * 预览
     * 铺满
     *
     */
    public enum ImageOptionsType {
        /**
         * Each constant selects one getter in the typed setImageBind.
         */
        imageOptions_12_10, imageOptions_12_10_small, imageOptions_head, imageOptions_talk, imageOptions_preview,imageOptions_macth_screen
    }

}
