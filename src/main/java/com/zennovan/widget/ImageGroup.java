/*
 * Shows up to five photos in one of several fixed layouts, chosen by a styled type value from 1 to
 * 5 or by the size of the photo list. After XML inflation, onFinishInflate inflates the layout for
 * that type and collects its ImageViews into images, in the slot order of ids. setImages and
 * addImages then give each slot a sized thumbnail URL from getUrlByTypeAndPosition and a click
 * listener that reports the whole list and the slot index. For five photos, resetView picks one of
 * two five-slot layouts at random, and the flag it sets decides which widths
 * getUrlByTypeAndPosition requests. resizeImage works on its own: it loads through a disk cache
 * keyed by the URL plus "key", and fills that cache after a network load.
 */
package com.zennovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ImageGroup extends FrameLayout {


    /**
     * Computed once, when the class loads, from the application context: the screen width minus
     * ScreenUtils' pixel value for 20 dp. Every thumbnail width below is a fraction of it.
     */
    public static final int ScreenWidth = ScreenUtils.getScreenWidth(AppContext.getContext())
            - ScreenUtils.dipToPixels(20);

    //用于设置显示的文件属性例如 首先播放的图片，读完的图片在内存，磁盘中缓存，设置图片的缺省尺寸等
    private static DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_album_image) //默认图片
            .showImageOnFail(R.drawable.ic_picture_loadfailed) //加载错误图片
            .cacheInMemory(false)//不缓存到内存
            .cacheOnDisk(false)//不缓存到磁盘
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT);//图片尺寸按整数倍缩小采样直到合适。

    /**
     * Slot i of every layout must carry the view id ids[i]. A layout for type n is searched only
     * for the first n of these ids.
     */
    private static int[] ids = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5};
    /**
     * Indexed by type - 1, so type 1 inflates one and type 5 inflates five. Any type outside 1..5
     * goes past either end of the array.
     */
    private static final int[] resIds = {R.layout.one, R.layout.two, R.layout.three, R.layout.four, R.layout.five};
    /**
     * Holds the slot views in id order. Its length always equals type at the time it was built.
     */
    private ImageView[] images;
    /**
     * The number of slots, and also the key for layout and width choice. It is set from the styled
     * attribute at construction and replaced by the list size in addImages.
     */
    private int type;

    //是不是布局是第二种布局？
    private boolean isLayoutFive_1 = false;

    /**
     * Kept so that resetView and addView can re-inflate layouts later without looking up the
     * context again.
     */
    private LayoutInflater inflater;

    public ImageGroup(Context context) {
        this(context, null);
    }

    public ImageGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before inflater is assigned. The slots are only built later, in onFinishInflate or
        // addImages.
        initType(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        // Called only when the view comes from XML. An ImageGroup created in code has images null
        // until addImages builds the slots.
        super.onFinishInflate();
        addView();
    }

    /**
     * Inflates without attaching, fills images from the new tree, then adds the tree as the only
     * child. type must already be in 1..5, or resIds[type - 1] is out of range.
     */
    private void addView() {
        images = new ImageView[type];
        View v = inflater.inflate(resIds[type - 1], this, false);
        for (int i = 0; i < type; i++) {
            images[i] = (ImageView) v.findViewById(ids[i]);
        }
        addView(v);
    }

    private void initType(Context context, AttributeSet attrs, int defStyle) {
        // Reads the ImageGroup styleable with defStyle as the default style attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageGroup, defStyle, 0);
        int n = typedArray.getIndexCount();
        // Only attributes actually present in XML or the style are visited. If the type attribute
        // is absent, the loop never reaches case 0 and type keeps its default of 0.
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    type = typedArray.getInt(attr, 1);
                    break;
            }
        }
        // The TypedArray goes back to the framework pool here and must not be read afterwards.
        typedArray.recycle();
    }

    //获取5的另一种布局
    private void resetView(boolean isFiveOne) {
        // The flag is stored before inflating so that the later getUrlByTypeAndPosition calls
        // request widths that match the chosen layout. The loop runs over type entries, so callers
        // invoke this only when type is 5.
        isLayoutFive_1 = isFiveOne;
        this.removeAllViews();
        images = new ImageView[type];
        View v = inflater.inflate(isFiveOne ? R.layout.five_1 : R.layout.five, this, false);
        for (int i = 0; i < type; i++) {
            images[i] = (ImageView) v.findViewById(ids[i]);
        }
        addView(v);
    }

    /**
     * Keeps the current type. It fills min(type, photos.size()) slots; extra photos are ignored,
     * and unused slots keep their earlier image and listener. A null list leaves the view
     * unchanged.
     */
    public void setImages(final List<PhotoPojo> photos, final OnClickImageListener onClickImageListener) {
        if (photos != null) {
            //判断改变布局？
            if (photos.size() == this.type && type == 5) {
                // A new coin toss on each call, so rebinding the same five photos can switch
                // between the two five-slot layouts.
                resetView(new Random().nextBoolean());
            }

            for (int i = 0; i < this.type && i < photos.size(); i++) {

                final PhotoPojo pojo = photos.get(i);
                final int position = i;

                // The URL is written back onto the pojo, so the caller can later see which sized
                // URL was shown. It is computed after any resetView, so the layout flag is already
                // current.
                pojo.currentLoadedPhotoURL = getUrlByTypeAndPosition(pojo, position);
                ImageUtils.loadImageByThumborUrl(images[i], pojo.currentLoadedPhotoURL);
                // The listener captures the full list and the final index, so the callback gets
                // the same list that was bound, not a copy.
                images[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickImageListener != null) {
                            onClickImageListener.onClickImage(photos, position);
                        }
                    }
                });
            }

        }
    }

    /**
     * Rebuilds the slots to match the list: type becomes photos.size(). The list must hold 1 to 5
     * photos; for example, 6 photos would index resIds[5].
     */
    public void addImages(final List<PhotoPojo> photos, final OnClickImageListener onClickImageListener) {
        if (photos != null) {
            this.type = photos.size();
            //判断改变布局？
            if (type == 5) {
                resetView(new Random().nextBoolean());
            } else {
                // For 1 to 4 photos, the old tree is removed and addView inflates resIds[type -
                // 1]. isLayoutFive_1 keeps its old value here, but it is only read when type is 5.
                this.removeAllViews();
                addView();
            }

            for (int i = 0; i < this.type && i < photos.size(); i++) {
                final PhotoPojo pojo = photos.get(i);
                final int position = i;

                pojo.currentLoadedPhotoURL = getUrlByTypeAndPosition(pojo, position);

                ImageUtils.loadImageByThumborUrl(images[i], pojo.currentLoadedPhotoURL);
                images[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickImageListener != null) {
                            onClickImageListener.onClickImage(photos, position);
                        }
                    }
                });
            }

        }
    }

    /**
     * Picks a pixel width per slot, always leaves the height at 0, and passes both to
     * getThumborCustomDim with the original URL. Example with ScreenWidth 1000: type 2 gives 500;
     * type 5 in five_1 gives 750 for slots 0 and 1 and 250 for the rest; type 5 in five gives 500
     * and 333. Type 3, and any type outside 1..5, gives width 0.
     */
    private String getUrlByTypeAndPosition(PhotoPojo pojo, int position) {
        int w = 0;
        int h = 0;
        switch (this.type) {
            case 1:
                w = ScreenWidth;
                break;
            case 2:
                w = ScreenWidth / 2;
                break;
            case 3:
                if (position == 0) {
                    w = ScreenWidth * 0;
                } else {
                    w = ScreenWidth * 0;
                }
                break;
            case 4:
                w = ScreenWidth / 2;
                break;
            case 5:
                if (isLayoutFive_1) {
                    if (position == 0 || position == 1) {
                        w = ScreenWidth * 3 / 4;
                    } else {
                        w = ScreenWidth / 4;
                    }
                } else {
                    if (position == 0 || position == 1) {
                        w = ScreenWidth / 2;
                    } else {
                        w = ScreenWidth / 3;
                    }
                }

                break;
        }

        return pojo.getThumborCustomDim(w, h, pojo.photoOriginalUrl);
    }

    public void resizeImage(String url, final ImageView iv) {
        try {
            if (!url.startsWith("drawable://")) {
                File file = ImageLoader.getInstance().getDiskCache().get(url + "key");
                if (file != null) {
                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), iv);
                    return;
                }
            }
            // builder is static and shared by every instance. Each call sets an identity
            // preProcessor on it before build, so the options differ from the bare builder only in
            // having that processor.
            ImageLoader.getInstance().displayImage(url, iv, builder.considerExifParams(false)//不使用Exif_info数据？
                            .preProcessor(new BitmapProcessor() {
                                @Override
                                public Bitmap process(Bitmap bitmap) {
                                    return bitmap;
                                }
                            }).build()//预前BitMap处理？
                    , new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                            // The disk save runs on a new thread so that writing the bitmap does
                            // not block the thread that delivers the completion callback. Failures
                            // are only printed.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        ImageLoader.getInstance().getDiskCache().save(imageUri + "key", loadedImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the bound photo list and the index of the tapped slot.
     */
    public interface OnClickImageListener {
        void onClickImage(List<PhotoPojo> photos, int position);
    }

}
