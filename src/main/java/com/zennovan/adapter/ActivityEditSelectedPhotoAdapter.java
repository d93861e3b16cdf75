/*
 * Shows the photos chosen for upload as square tiles, each with its upload state. Each row loads
 * the local file through ImageLoader into a tile a third of the usable screen width wide. It then
 * switches the overlay, progress bar and edit/delete buttons to match the file's upload result.
 * Delete and edit taps are forwarded with the row position to the Context given to the
 * constructor, which must implement onEditBtnClickListener. editPos holds a chosen row position,
 * or -1 for none, and changing it through setEditPos or cancelEdit asks the list to redraw.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ScreenUtils;
import com.zennovan.app.AppContext;
import com.zennovan.interfaces.onEditBtnClickListener;
import com.zennovan.liuying.R;
import com.zennovan.uploadservice.FileToUpload;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActivityEditSelectedPhotoAdapter extends ArrayAdapter<FileToUpload> {

	private final Context context;
	private final ArrayList<FileToUpload> values;
	
	private final LayoutInflater inflater;

	private onEditBtnClickListener listener;
	/**
	 * Static, so it is computed once when the class is first used, from the screen width minus the
	 * 20f dip margin converted by ScreenUtils, split into three. For example, a width of 1080 and
	 * a converted margin of 60 gives (1080 - 60) / 3 = 340 pixels.
	 */
	private static final int ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext()) - ScreenUtils.dipToPixels(20f)) / 3;


	/**
	 * -1 marks that no row is chosen for editing.
	 */
	int editPos = -1;

	public int getEditPos() {
		return editPos;
	}

	/**
	 * notifyDataSetChanged makes the list rebind its visible rows after the position changes.
	 */
	public void setEditPos(int editPos) {
		this.editPos = editPos;
        this.notifyDataSetChanged();
	}

	public void cancelEdit() {
		this.editPos = -1;
        this.notifyDataSetChanged();
	}

	public ActivityEditSelectedPhotoAdapter(Context contxt, ArrayList<FileToUpload> values) {
		super(contxt, R.layout.activity_edit_selected_photos_list_item, values);
		this.context = contxt;
		// Throws ClassCastException at construction if the Context does not implement
		// onEditBtnClickListener.
		this.listener = (onEditBtnClickListener) context;
		this.values = values;
		this.inflater = LayoutInflater.from(this.context);
	}

    @Override public FileToUpload getItem(int position) {
        return values.get(position);
    }
	
    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its holder in the tag set below, so it is not inflated or
        // injected again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_edit_selected_photos_list_item, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        FileToUpload fileToUpload = getItem(position);
        ImageLoader.getInstance().displayImage("file://" + fileToUpload.getFile().getAbsolutePath(), holder.mainImg, AppContext.imageOptions);
            // Progress is written even when the bar ends up hidden, so the value is already
            // current if the state turns to UPLOADING.
            holder.progressBar.setProgress(fileToUpload.getProgress());
            setVisibilities(holder, fileToUpload);

        holder.mainImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every row gets the same params object, so all tiles share one size of ITEM_WIDTH by
        // ITEM_WIDTH.
        holder.mainImg.setLayoutParams(params);

        // Listeners are attached again on each bind because a recycled row may now show a
        // different position.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClicked(position);
            }
        });

        try {
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEditClicked(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Maps the upload result onto the row. SUCCESS and FAILURE show the cover with their own icon.
     * PENDING shows only the edit and delete buttons. UPLOADING shows only the progress bar. Any
     * other value changes nothing, so the row keeps whatever visibilities its recycled view last
     * had.
     */
    private void setVisibilities(ViewHolder holder, FileToUpload fileToUpload) {
        switch (fileToUpload.getUploadResult()) {
            case SUCCESS:
                holder.ivSuccess.setVisibility(View.VISIBLE);
                holder.ivFail.setVisibility(View.GONE);
                holder.linCover.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.imgEdit.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
                break;
            case FAILURE:
                holder.ivSuccess.setVisibility(View.GONE);
                holder.ivFail.setVisibility(View.VISIBLE);
                holder.linCover.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.imgEdit.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
                break;
            case PENDING:
                holder.ivSuccess.setVisibility(View.GONE);
                holder.ivFail.setVisibility(View.GONE);
                holder.linCover.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.imgEdit.setVisibility(View.VISIBLE);
                holder.imgDelete.setVisibility(View.VISIBLE);
                break;
            case UPLOADING:
                holder.ivSuccess.setVisibility(View.GONE);
                holder.ivFail.setVisibility(View.GONE);
                holder.linCover.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imgEdit.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Built once for each adapter instance and reused for every row in getView.
     */
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ITEM_WIDTH, ITEM_WIDTH);

    /**
     * Fields are filled by ButterKnife.inject in the constructor, which uses the generated
     * injector for this class.
     */
    static class ViewHolder {
		@InjectView(R.id.main_img)
		ImageView mainImg;
        @InjectView(R.id.img_edit)
		ImageView imgEdit;
        @InjectView(R.id.img_delete)
		ImageView imgDelete;

        @InjectView(R.id.cover_lin)
        LinearLayout linCover;
        @InjectView(R.id.iv_success)
        ImageView ivSuccess;
        @InjectView(R.id.iv__fail)
        ImageView ivFail;
        @InjectView(R.id.progressBar)
        ProgressBar progressBar;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
    }
}
