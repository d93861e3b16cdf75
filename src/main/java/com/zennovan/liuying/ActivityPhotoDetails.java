/*
 * Shows the metadata of one photo from an album passed in by intent, and lets the viewer edit its
 * description and visibility or delete it when allowed. onCreate reads the album and index,
 * derives the edit and delete flags from the current user, then fills the views. The edit handlers
 * start sub-activities, and onActivityResult applies their results to photoPojo and the views,
 * then posts a PhotoEvent on the bus. Deletion sits behind a confirm dialog and closes the screen
 * on success.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityPhotoDetails extends ActivityParent {

    @InjectView(R.id.upload_time_txt)
    TextView uploadTimeTxt;
    @InjectView(R.id.file_size_txt)
    TextView fileSizeTxt;
    @InjectView(R.id.time_range_txt)
    TextView timeRangeTxt;
    @InjectView(R.id.location_txt)
    TextView locationTxt;
    @InjectView(R.id.visibility_txt)
    TextView visibilityTxt;
    @InjectView(R.id.description_txt)
    TextView descriptionTxt;
    @InjectView(R.id.button)
    Button button;
    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;

    /**
     * Tag passed with every network request made from this screen.
     */
    private String TAG = "PHOTO_DETAILS";
    private PhotoPojo photoPojo;
    /**
     * Index of the shown photo within the album's photosInAlbum list, read from the "selected"
     * extra.
     */
    private int selected;
    private static final int VISIBILITY_REQUEST = 100;
    private static final int DESCRIPTION_REQUEST = 200;
    /**
     * Result code set on every exit through onBackPressed, whether or not anything changed.
     */
    public static final int RESULT_CODE = 365463;
    /**
     * editPrivacy is granted only to the photo's owner, and deletePrivay to the owner or the
     * album's creator. Both start false, so a viewer who is neither sees no delete button and gets
     * a toast on edit taps.
     */
    private boolean editPrivacy = false;
    private boolean deletePrivay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        // 在setContentView()之后调用
        TypefaceHelper.typeface(this);

        // Must follow setContentView, because injection finds the views in the inflated layout.
        ButterKnife.inject(this);

        tvHead.setText(R.string.photo_info);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        AlbumPojo albumPojo = null;
        // With no extras the screen toasts a generic error and closes; with extras but no album it
        // closes silently. A missing "selected" int reads as 0, the first photo.
        if (b != null) {
            albumPojo = (AlbumPojo) b.getSerializable("album_pojo"); //  接受附加的参数
            if(albumPojo == null){
                finish();
                return;
            }
            selected = b.getInt("selected");
        } else {
            UIHelper.toastMessage(this, R.string.unknown_error_msg);
            finish();
            return;
        }
        // Bounds check on the index: for example, selected = 3 in a two-photo album finishes the
        // activity without filling any view.
        if (selected >= 0 && selected < albumPojo.photosInAlbum.size()){
            photoPojo = albumPojo.photosInAlbum.get(selected);
            if(AppContext.getUserPojo().equals(photoPojo.owner)){
                editPrivacy = true;
                deletePrivay = true;
            }
            if(AppContext.getUserPojo().equals(albumPojo.creator)){
                deletePrivay = true;
            }
            // Runs only after both privilege flags are set, because it hides the delete button
            // based on deletePrivay.
            updateDisplayData();
        } else {
            finish();
        }
    }

    private void updateDisplayData() {
        if (!deletePrivay) {
            button.setVisibility(View.GONE);
        }
        if (photoPojo.creationDate != null) {
            uploadTimeTxt.setText(photoPojo.formatDateTimeYYMMDD(photoPojo.creationDate));
        } else {
            uploadTimeTxt.setText("");
        }

        // Builds "creation - update" for the time range, using "?" for an unknown creation date.
        // With no creation date but an update date this gives "? - " plus the formatted update
        // date; with neither it gives just "?".
        String start = "?";
        if (photoPojo.creationDate != null) {
            start = photoPojo.formatDateTimeYYMMDD(photoPojo.creationDate);
        }
        if (photoPojo.updateDate != null) {
            start = start + " - " + photoPojo.formatDateTimeYYMMDD(photoPojo.updateDate);
        }

        timeRangeTxt.setText(start);
        locationTxt.setText(photoPojo.location);
        // Integer division truncates to whole kilobytes: 2047 bytes shows as "1KB", and anything
        // under 1024 bytes as "0KB".
        fileSizeTxt.setText(String.valueOf(photoPojo.sizeBytes / 1024 + "KB"));
        String visibility = photoPojo.openLevel.getName();
        visibilityTxt.setText(visibility);

        descriptionTxt.setText(photoPojo.description);
    }

    @OnClick(R.id.description_line)
    public void onDescriptionClicked() {
        if (editPrivacy) {
            Intent intent = new Intent(this, ActivityEditDescriptionPhotoDetails.class);
            intent.putExtra("photo", photoPojo);
            startActivityForResult(intent, DESCRIPTION_REQUEST);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    @OnClick(R.id.visibility_line)
    public void onVisibilityClicked() {
        if (editPrivacy) {
            // A photo that is already PUBLIC opens no editor and the tap gives no feedback.
            // Otherwise the current level's value goes in as "selected" so the editor can
            // preselect it.
            if (photoPojo.openLevel != (PojoParent.PRIVACY.PUBLIC)) {
                Intent intent = new Intent(this, ActivityEditVisibilityPhotoDetails.class);
                Bundle b = new Bundle();
                b.putInt("selected", Integer.valueOf(photoPojo.openLevel.value()));
                intent.putExtras(b);
                startActivityForResult(intent, VISIBILITY_REQUEST);
            }
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * Maps a local tag to the PhotoEvent code posted on the shared bus: 23423 posts code 2 and
     * 23093 posts code 8; any other tag posts nothing.
     */
    public void notifyPhotoChange(PhotoPojo photo,int tag) {
        if (tag == 23423)
            BusProvider.getInstance().post(new PhotoEvent(photo, 2));
        else if (tag == 23093) {
            BusProvider.getInstance().post(new PhotoEvent(photo, 8));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is ignored; every other result code goes on to read the returned
        // extras.
        if (resultCode != RESULT_CANCELED) {
            Bundle b = data.getExtras();
            switch (requestCode) {
                case VISIBILITY_REQUEST:
                    if (b != null) {
                        int selected = b.getInt("selected");
                        // Any returned value other than FRIENDS' value maps to MEMBERS, so from
                        // here the server is asked to set only FRIENDS or MEMBERS.
                        PojoParent.PRIVACY privacy = PojoParent.PRIVACY.MEMBERS;
                        if (selected == Integer.valueOf(PojoParent.PRIVACY.FRIENDS.value())) {
                            privacy = PojoParent.PRIVACY.FRIENDS;
                        }
                        // The chosen level is copied into a final local so the anonymous listener
                        // can capture it. photoPojo.openLevel changes only when the server reports
                        // SUCCESS, so a failed request leaves both the model and the view on the
                        // old level.
                        final PojoParent.PRIVACY finalPrivacy = privacy;
                        photoPojo.editPhoto("edit_photo_visibility", new Response.Listener<StatusMessage>() {
                            @Override
                            public void onResponse(StatusMessage statusMessage) {

                                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                                    photoPojo.openLevel = finalPrivacy;
                                    visibilityTxt.setText(photoPojo.openLevel.getName());
                                    notifyPhotoChange(photoPojo,23423);//edit photo
                                } else {
                                    UIHelper.toastMessage(ActivityPhotoDetails.this, getStringRes(R.string.unknown_error_msg));
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                volleyError.printStackTrace();
                                UIHelper.handleVolleyError(ActivityPhotoDetails.this, volleyError);
                            }
                        }
                                , photoPojo.id, photoPojo.description, privacy, null, TAG);

                    }
                    break;
                // No request is made in this branch; the returned text goes straight into the view
                // and photoPojo and is then announced on the bus.
                case DESCRIPTION_REQUEST:
                    if (b != null) {
                        String desc = b.getString("desc");
                        descriptionTxt.setText(desc);
                        photoPojo.description = desc;
                        notifyPhotoChange(photoPojo,23423);//edit photo
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.button)
    public void onDeleteClicked() {
        // The delete request is sent only from the confirm button's listener; the cancel side gets
        // null.
        UIHelper.dialog(this, R.string.cancel, R.string.yes, R.string.sure_to_delete_photos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPojo.delPhoto(TAG, new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        // The server's message is shown for every response, but only SUCCESS posts
                        // the delete event and closes this screen.
                        UIHelper.toastMessage(ActivityPhotoDetails.this, statusMessage.getMessage());
                        if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                            notifyPhotoChange(photoPojo,23093);//delete photo
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIHelper.handleVolleyError(ActivityPhotoDetails.this, volleyError);
                    }
                }, photoPojo.id);
            }
        }, null);
    }

    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        // Back, whether the hardware key or the header's ll_back, always ends with RESULT_CODE and
        // does not call super.onBackPressed.
        setResult(RESULT_CODE);
        finish();
    }

}
