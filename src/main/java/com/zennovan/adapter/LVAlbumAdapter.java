/*
 * Adapts a list of AlbumPojo to album rows and reuses each inflated row through a ViewHolder
 * stored as the row's tag. getView fills the text fields and tags both comment views with the
 * row's album. It then calls setAlbumMembers and setPictures to load up to five member avatars and
 * three album photos into fixed image slots. Tapping either comment view stores that album in
 * selectedAlbum, which getSeletedAlbum returns. The constructor requires a MainActivity as its
 * context.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.MainActivity;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class LVAlbumAdapter extends ArrayAdapter<AlbumPojo> {

    /**
     * Holds the same list reference handed to ArrayAdapter. getView reads rows through getItem,
     * not through this field.
     */
    List<AlbumPojo> albums;
    /**
     * Holds the album whose comment view was tapped last. It stays null until the first such tap
     * and is overwritten on each later one.
     */
    private AlbumPojo selectedAlbum;
    MainActivity context;

    public LVAlbumAdapter(Context context, List<AlbumPojo> albums) {
        super(context, 0, albums);
        this.albums = albums;
        // The cast throws ClassCastException unless the context passed in is a MainActivity.
        this.context = (MainActivity)context;
    }

    public AlbumPojo getSeletedAlbum(){
        return selectedAlbum;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Inner, non-static class, so comment can write the adapter's selectedAlbum. One instance
     * lives on each inflated row as its tag.
     */
    public class ViewHolder{

        /**
         * images holds the big image view and the two small album image views in that order, and
         * photos holds the five member avatar views. Both arrays are filled only after inject has
         * run.
         */
        ImageView[] images = new ImageView[3];

        ImageView[] photos = new ImageView[5];

        @InjectView(R.id.tv_alubm_name)
        TextView tvAlbumName;

        @InjectView(R.id.tv_album_desc)
        TextView tvAlbumDesc;

        @InjectView(R.id.tv_date)
        TextView tvDate;


        @InjectView(R.id.tv_total_number)
        TextView tvCount;

        @InjectView(R.id.tv_my_number)
        TextView tvNewCount;

        @InjectView(R.id.iv_like)
        ImageView ivLike;

        @InjectView(R.id.tv_like)
        TextView tvLike;

        @InjectView(R.id.iv_comment)
        ImageView ivComment;

        @InjectView(R.id.tv_comment)
        TextView tvComment;

        @InjectView(R.id.tv_like_detail)
        TextView tvLikeDetail;

        @InjectView(R.id.ll_comment)
        LinearLayout llComment;

        @InjectView(R.id.tv_date_month)
        TextView tvMonth;

        @InjectView(R.id.ll_image)
        LinearLayout llImage;

        @InjectView(R.id.iv_album_big_image)
        ImageView ivOne;

        @InjectView(R.id.iv_album_small_image_top)
        ImageView ivTwo;

        @InjectView(R.id.iv_album_small_image_bottom)
        ImageView ivThree;

        @InjectView(R.id.iv_photo_one)
        ImageView iv1;

        @InjectView(R.id.iv_photo_two)
        ImageView iv2;

        @InjectView(R.id.iv_photo_three)
        ImageView iv3;

        @InjectView(R.id.iv_photo_four)
        ImageView iv4;

        @InjectView(R.id.iv_photo_five)
        ImageView iv5;

        ViewHolder(View view) {
            // Must run before the array copies below. Before it, ivOne through iv5 are null, and
            // the arrays would hold nulls.
            ButterKnife.inject(this, view);
            images[0] = ivOne;
            images[1] = ivTwo;
            images[2] = ivThree;

            photos[0] = iv1;
            photos[1] = iv2;
            photos[2] = iv3;
            photos[3] = iv4;
            photos[4] = iv5;
        }

        /**
         * The album comes from the view's plain tag, set in getView. The keyed tag R.id.tag_first
         * holds llComment and does not replace the plain tag.
         */
        @OnClick({R.id.iv_comment, R.id.tv_comment})
        public void comment(View v){
            selectedAlbum = (AlbumPojo) v.getTag();
        }


    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Only fresh rows are inflated, given the typeface and assigned a holder. Recycled
            // rows take the holder from their tag and skip the view lookups.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_albums, parent, false);
            TypefaceHelper.typeface(convertView);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        final AlbumPojo albumPojo = getItem(position);
        viewHolder.tvAlbumName.setText(albumPojo.name);
        viewHolder.tvAlbumDesc.setText(albumPojo.description);
        viewHolder.tvDate.setText(albumPojo.formatDateTimeHHMM(albumPojo.creationDate));
        viewHolder.tvCount.setText( String.valueOf(albumPojo.photoCount));
        // Both comment views get the album as their plain tag and llComment under R.id.tag_first.
        // These tags are set on every bind because the row may be recycled from another album.
        viewHolder.tvComment.setTag(albumPojo);
        viewHolder.tvComment.setTag(R.id.tag_first, viewHolder.llComment);
        viewHolder.ivComment.setTag(albumPojo);
        viewHolder.ivComment.setTag(R.id.tag_first, viewHolder.llComment);

        setAlbumMembers(albumPojo.members,  viewHolder.photos) ;

        setPictures(albumPojo.photosInAlbum, viewHolder.images, viewHolder.llImage );
        return convertView;
    }

    private void setPictures(List<PhotoPojo> photosInAlbum, ImageView[] images, View v) {

        // Only the first three photos are shown. With two photos, slots 0 and 1 are loaded and
        // slot 2 is cleared.
        for(int i =0 ;i<3 ;i++){
            // Copied into a final local because the click listener captures it. Clicking a loaded
            // slot shows a toast with that slot number, for example "2" for the third image.
            final int index = i;
            try{
                if(index < photosInAlbum.size()){
                    ImageUtils.loadImageByThumborUrl(images[i],photosInAlbum.get(i).getThumbnailPictureURLIfAvailable());
                    images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.toastMessage(getContext(), "" + index);
                        }
                    });

                } else {
                    // A recycled row may still show an earlier album's photo and listener, so
                    // empty slots are cleared explicitly.
                    images[i].setImageDrawable(null);
                    images[i].setOnClickListener(null);
                }
            }catch (Exception e){
                // Any failure is logged and leaves the slot cleared instead of stopping the
                // remaining slots. This includes a null photo list, whose size() call throws.
                Log.e("LVAlbumAdapter", "Failed to show album photo " + index, e);
                images[i].setImageDrawable(null);
                images[i].setOnClickListener(null);
            }

        }


    }


    /**
     * Follows the same pattern as setPictures over the five avatar slots, loading each member's
     * profileImage URL. A null members list makes every slot fail into the catch block and get
     * cleared.
     */
    private void setAlbumMembers( List<UserPojo> members, ImageView[] photos) {

        // Only the first five members are shown. Slots at or beyond members.size() are
        // cleared.
        for(int i =0 ;i<5 ;i++){
            final int index = i;
            try{
                if(index < members.size()){
                    ImageUtils.loadImageByThumborUrl(photos[i],members.get(i).profileImage);
                    photos[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast shows the member slot number, for example "0" for the
                            // first avatar.
                            UIHelper.toastMessage(getContext(), "" + index);
                        }
                    });
                } else {
                    photos[i].setImageDrawable(null);
                    photos[i].setOnClickListener(null);
                }
            }catch (Exception e){
                Log.e("LVAlbumAdapter", "Failed to show album member " + index, e);
                photos[i].setImageDrawable(null);
                photos[i].setOnClickListener(null);
            }

        }

    }
}
