/*
 * Row of four image slots from multi_photo. setImages loads the first min(size, 4) paths into the
 * slots, in order, as square images of 100 dp through ImageUtils, skipping paths that
 * ImageUtils.isImage rejects. setImagesWithUser maps users to their profile image paths and reuses
 * that flow.
 */
package com.zennovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoView extends LinearLayout {

    private ImageView[] imageViews;
    /**
     * Slot i is found by resIds[i]; the count of four here must match the array size in init.
     */
    private int[] resIds = new int[]{R.id.multi_photo_0,
            R.id.multi_photo_1, R.id.multi_photo_2,
            R.id.multi_photo_3};

    public MultiPhotoView(Context context) {
        this(context, null);
    }

    public MultiPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.multi_photo, this, true);
        TypefaceHelper.typeface(this);
        init();
    }

    private void init() {
        imageViews = new ImageView[4];

        for (int i = 0; i < 4; i++) {
            imageViews[i] = ButterKnife.findById(this, resIds[i]);
        }
    }

    //加载图片
    public void setImages(final List<String> paths) {
        if (paths != null) {
            // Caps the count at four. Slots past the list size, or with a rejected path, keep
            // their earlier image.
            if (paths.size() < 4) {
                setImages(paths, paths.size());
            } else {
                setImages(paths, 4);
            }
        }
    }

    //加载用户头像
    public void setImagesWithUser(List<UserPojo> users) {
        // A null or empty user list leaves every slot unchanged.
        if (users != null && !users.isEmpty()) {
            List<String> paths = new ArrayList<>();
            for (UserPojo pojo : users) {
                paths.add(pojo.profileImage);
            }

            setImages(paths);
        }
    }

    private void setImages(final List<String> paths, int count) {
        for (int i = 0; i < count; i++) {
            try {
                // Requests the same value for width and height, so each slot gets a square image.
                int size = ScreenUtils.dipToPixels(100);
                if (ImageUtils.isImage(paths.get(i))) {
                    ImageUtils.resizeImage(paths.get(i), imageViews[i], size, size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
