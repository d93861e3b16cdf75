/*
 * Shows the photos one user uploaded to an album in a grid, and lets the album's owner select
 * photos to delete or to change their privacy, and edit one photo's description and visibility in
 * a sliding panel. onCreate reads the album and user id from the intent, then getAllMyUploads
 * fills the MyUploadsAdapter through its addAll. The photoPojos list, handed to the adapter when
 * it is built, is read by selected position in getSelectPhotos. manageStatu decides what the
 * header button does: with nothing selected it toggles the adapter's mode and animates the privacy
 * bar, and with a selection it applies the chosen privacy. Successful network replies update the
 * local photo objects, refresh the adapter and post events on the BusProvider bus.
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.MyUploadsAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.interfaces.onEditBtnClickListener;
import com.zennovan.widget.VisibilitySelectorView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-photo delete and edit taps reach this activity through the onEditBtnClickListener methods
 * onDeleteClicked and onEditClicked.
 */
public class ActivityMyUploads extends ActivityParent implements onEditBtnClickListener {
    /**
     * Used as the request tag for most network calls started here.
     */
    String TAG = ActivityMyUploads.class.getSimpleName();
    @InjectView(R.id.gridView)
    GridView gridView;

    @InjectView(R.id.top_layout)
    LinearLayout topLayout;
    @InjectView(R.id.textView7)
    TextView textView7;
    @InjectView(R.id.edit_desc)
    EditText editDesc;
    @InjectView(R.id.btn_save)
    Button btnSave;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @InjectView(R.id.vs)
    VisibilitySelectorView vs;
    @InjectView(R.id.ll_privacy)
    View viewPrivacy;
    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    private MyUploadsAdapter adapter;
    /**
     * The same list instance is given to the adapter's constructor, and getSelectPhotos maps
     * selected positions back to photos by reading this list.
     */
    private ArrayList<PhotoPojo> photoPojos = new ArrayList<PhotoPojo>();
    private long userId;
    private AlbumPojo albumPojo;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm)
    TextView txtEdit;
    /**
     * 0 while no photo is selected and 1 once at least one is. Set by onDeleteClicked and reset to
     * 0 after a successful bulk delete.
     */
    public int manageStatu = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_uploads);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        // Stays RESULT_CANCELED unless a single delete or a save succeeds, which sets RESULT_OK.
        setResult(RESULT_CANCELED);
        manageStatu = 0;

        adapter = new MyUploadsAdapter(ActivityMyUploads.this, photoPojos);
        gridView.setAdapter(adapter);
        // album_pojo is required: its id is sent by getAllMyUploads and its privacy is read below.
        // getExtras() returns null when the intent carries no extras.
        albumPojo = (AlbumPojo) getIntent().getExtras().getSerializable("album_pojo");
        // A missing user_pojo_id yields -1.
        userId = getIntent().getLongExtra("user_pojo_id", -1);
        slidingLayout.setDragView(null);
        String userName = getIntent().getStringExtra("KEY_FLAG");
        // The manage button appears only when the viewed uploads belong to the logged-in user. For
        // another user, the title is formatted with the KEY_FLAG extra instead.
        if (userId == AppContext.getUserPojo().userId) {
            txtEdit.setText(R.string.manage_favorite);
            txtEdit.setVisibility(View.VISIBLE);
            tvHeadMiddle.setText(R.string.my_upload);
        } else {
            tvHeadMiddle.setText(String.format(getString(R.string.friend_upload), userName));
            txtEdit.setVisibility(View.INVISIBLE);
        }
        // Asynchronous, so the grid fills later. albumPojo was read above because this call sends
        // its id.
        getAllMyUploads();

        // The public option is shown only for a public album.
        if (albumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
            vs.showPrivacyPublic(true);
        }
        vs.showDeleteButton();
        vs.setOnFriendsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vs.setChecked(PojoParent.PRIVACY.FRIENDS);
            }
        });
        vs.setOnMembersClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vs.setChecked(PojoParent.PRIVACY.MEMBERS);
            }
        });
        vs.setOnDeleteClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectPhotos();
            }
        });

    }

    /**
     * Turns the adapter's selected positions into photos and sends all their ids in one delete
     * request. On success, it removes those photos locally, clears the selection, resets the
     * header to manage mode and posts an AlbumEvent. An empty or null selection only shows a
     * prompt to select photos.
     */
    public void deleteSelectPhotos() {
        List<Integer> selects = adapter.getSelectPhotos();
        if (selects != null && !selects.isEmpty()) {
            /*get selected photos from selects and photopojos*/
            final List<PhotoPojo> photos = getSelectPhotos(selects);
            Long[] photoIds = getSelectPhotoIds(photos);
            showWaitDialog();
            new PhotoPojo().deletePhotos(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    dismissWaitDialog();
                    if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                        // delete photos from local data
                        if (photoPojos != null) {
                            photoPojos.removeAll(photos);
                        }
                        adapter.clearSelectPhoto();
                        manageStatu = 0;
                        txtEdit.setText(R.string.manage_favorite);
                        // Sent on the shared bus so that other subscribers can react to the bulk
                        // delete.
                        BusProvider.getInstance().post(new AlbumEvent(null, 7));
                        // refresh gridview adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        UIHelper.toastMessage(ActivityMyUploads.this, R.string.failure);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    UIHelper.toastMessage(ActivityMyUploads.this, R.string.failure);
                }
            }, photoIds);
        } else {
            UIHelper.toastMessage(ActivityMyUploads.this, R.string.please_select_photo);
        }

    }

    /**
     * Requests the photos of userId in albumPojo.id, passing Integer.MAX_VALUE and 200 as the last
     * two arguments. A null reply or a network error shows a generic error toast and keeps the
     * activity open.
     */
    private void getAllMyUploads() {
        new AlbumPojo().getAllUploadedPhotosOfUser(TAG, new Response.Listener<List<PhotoPojo>>() {
            @Override
            public void onResponse(List<PhotoPojo> photoPojos) {
                if (null != photoPojos) {
                    // An empty result means there is nothing to manage, so the activity closes
                    // itself after the toast.
                    if (photoPojos.size() == 0) {
                        UIHelper.toastMessage(ActivityMyUploads.this, R.string.empty_album);
                        finish();
                    } else {
                        // The cast requires the reply list to be an ArrayList, because addAll
                        // takes that type.
                        adapter.addAll((ArrayList<PhotoPojo>) photoPojos);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    UIHelper.toastMessage(ActivityMyUploads.this, R.string.unknown_error_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                UIHelper.toastMessage(ActivityMyUploads.this, R.string.unknown_error_msg);
            }
        }, albumPojo.id, userId, Integer.MAX_VALUE, 200);
    }

    /**
     * With manageStatu 0, the selection is cleared and the adapter switches between mode 0 and
     * mode 1. The privacy bar slides in when mode 1 is entered and out when mode 0 returns. With
     * manageStatu 1, the header now reads as a confirm button, and the tap applies the selector's
     * privacy to the selected photos.
     */
    @OnClick(R.id.tv_head_confirm)
    public void onEditModeLinClicked() {
        if (manageStatu == 0) {
            adapter.clearSelectPhoto();
            if (adapter.getMode() == 0) {
                adapter.setMode(1);
                showViewPrivacy();
            } else {
                adapter.setMode(0);
                hideViewPrivacy();
            }
        } else {
            setPhotosVisibility();
        }
    }

    /**
     * The ids keep the order of the photos list, one id for each photo.
     */
    private Long[] getSelectPhotoIds(List<PhotoPojo> photos) {
        Long[] photoIds = new Long[photos.size()];
        for (int i = 0; i < photoIds.length; i++) {
            photoIds[i] = photos.get(i).id;
        }
        return photoIds;
    }

    /**
     * Bad positions are skipped silently, because the caught exception is ignored. Null entries
     * are dropped too. For example, selects [0, 5] with three photos returns only the photo at
     * index 0.
     */
    private List<PhotoPojo> getSelectPhotos(List<Integer> selects) {
        List<PhotoPojo> photos = new ArrayList<PhotoPojo>();
        for (Integer pos : selects) {
            try {
                PhotoPojo photo = photoPojos.get(pos);
                if (photo != null) {
                    photos.add(photo);
                }
            } catch (Exception e) {

            }
        }
        return photos;
    }

    /**
     * Sends the selected photo ids together with the privacy checked in vs. On success, it copies
     * that privacy into each photo's openLevel and redraws the grid. Unlike delete, an empty
     * selection does nothing at all.
     */
    public void setPhotosVisibility() {
        final List<Integer> selects = adapter.getSelectPhotos();
        if (selects != null && !selects.isEmpty()) {
            /*get selected photos from selects and photopojos*/
            final List<PhotoPojo> photos = getSelectPhotos(selects);
            Long[] photoIds = getSelectPhotoIds(photos);
            showWaitDialog();
            new PhotoPojo().editPhotosPrivacy(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    dismissWaitDialog();
                    if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                        UIHelper.toastMessage(ActivityMyUploads.this, R.string.modify_success);
                        // update photo openLevel status
                        for (PhotoPojo pojo : photos) {
                            // The selector is read again when the reply arrives, not taken from
                            // the value that was sent.
                            pojo.openLevel = vs.getChecked();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.toastMessage(ActivityMyUploads.this, R.string.failure);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    UIHelper.toastMessage(ActivityMyUploads.this, R.string.failure);
                }
            }, photoIds, vs.getChecked());
        }
    }

    /**
     * Pivot 0 makes the bar grow downward from its top edge, scaling Y from 0 to 1 over 100 ms.
     */
    private void showViewPrivacy() {
        viewPrivacy.setVisibility(View.VISIBLE);
        viewPrivacy.setPivotY(0);
        viewPrivacy.invalidate();
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(viewPrivacy, scaleY)
                .setDuration(100);
        anim.start();

    }

    /**
     * The bar is kept visible while it shrinks from scale 1 to 0, so the collapse can be seen.
     */
    private void hideViewPrivacy() {
        viewPrivacy.setVisibility(View.VISIBLE);
        viewPrivacy.setPivotY(0);
        viewPrivacy.invalidate();
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(viewPrivacy, scaleY)
                .setDuration(100);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // It becomes GONE only after the animation ends, so it stops taking layout space
                // once it has fully shrunk.
                viewPrivacy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Toggles the photo at pos in the adapter's selection, then syncs the header. Any selection
     * shows the confirm text and sets manageStatu to 1. An empty selection returns to the manage
     * text and 0.
     */
    @Override
    public void onDeleteClicked(int pos) {
        adapter.toggleSelectPhoto(pos);
        if (adapter.selectIsNull()) {
            manageStatu = 0;
            txtEdit.setText(R.string.manage_favorite);
        } else {
            txtEdit.setText(R.string.queding);
            manageStatu = 1;
        }
    }

    /**
     * Asks for confirmation in a yes/no dialog before deleting the single photo at pos. Cancel
     * only closes the dialog.
     */
    public void deletePhotoFromUploads(final int pos) {
        final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.simple_dialog_yes_no);
        dialog.show();
        // The dialog's views are looked up after show() and stored in its public fields before
        // their text and listeners are set.
        dialog.txtDesc = (TextView) dialog
                .findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);
        dialog.btnCancel.setText(R.string.cancel);
        dialog.txtDesc.setText(R.string.sure_to_delete_photos);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The photo id comes from the adapter at the moment of confirmation. The reply's
                // message is shown whether or not the delete succeeded.
                adapter.getItem(pos).delPhoto(TAG, new Response.Listener<StatusMessage>() {
                            @Override
                            public void onResponse(StatusMessage statusMessage) {
                                UIHelper.toastMessage(ActivityMyUploads.this, statusMessage.getMessage());
                                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                                    // delete photo in the album page
                                    BusProvider.getInstance().post(new PhotoEvent(adapter.getItem(pos), 8));
                                    adapter.remove(adapter.getItem(pos));
                                    adapter.notifyDataSetChanged();
                                    setResult(RESULT_OK);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                UIHelper.handleVolleyError(ActivityMyUploads.this, volleyError);
                            }
                        },
                        adapter.getItem(pos).id);
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Records pos as the adapter's edit position every time. The panel is filled only if it is not
     * already open: the text is the photo's description cut to the description_length resource,
     * with the cursor at its end, and the selector is set to the photo's openLevel. For example,
     * with a limit of 140, a 200-character description shows its first 140 characters.
     */
    @Override
    public void onEditClicked(int pos) {
        // setText and setSelection to editDesc
        adapter.setEditPos(pos);
        if (!slidingLayout.isPanelExpanded()) {
            expand();
            String s = adapter.getItem(pos).description;
            // A null description becomes empty, so the length check and the selection below work.
            if (s == null) {
                s = "";
            }
            int length = getResources().getInteger(R.integer.description_length);
            if (s.length() >= length) {
                s = s.substring(0, length);
            }
            editDesc.setText(s);
            editDesc.setSelection(s != null ? s.length() : 0);
            vs.setChecked(adapter.getItem(pos).openLevel);
        }

    }

    /**
     * Writes desc into the photo at the adapter's edit position and posts a PhotoEvent for it. An
     * edit position that no longer fits the list throws, and the exception is swallowed, so
     * nothing is posted.
     */
    private void notifyDescChange(String desc) {
        try {
            PhotoPojo pojo = adapter.getItem(adapter.getEditPos());
            pojo.description = desc;
            BusProvider.getInstance().post(new PhotoEvent(pojo, 5));
        } catch (Exception e) {
            // may index out of bound exception
        }
    }

    /**
     * Saves the photo at the adapter's edit position with the current text and the checked
     * privacy. The panel collapses right after the request is queued, without waiting for the
     * reply.
     */
    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        showWaitDialog();
        // The text is captured before the request is sent, so the posted event carries the same
        // text that was sent.
        final String desc = editDesc.getText().toString();
        // The request is tagged "edit_photo_visibility" rather than TAG.
        new PhotoPojo().editPhoto("edit_photo_visibility", new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                dismissWaitDialog();
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    UIHelper.toastMessage(ActivityMyUploads.this, R.string.edit_success);
                    notifyDescChange(desc);
                    // update photo openLevel and description
                    adapter.getItem(adapter.getEditPos()).openLevel = vs.getChecked();
                    adapter.getItem(adapter.getEditPos()).description = editDesc.getText().toString();
                    // The field is cleared only after its text has been copied into the photo
                    // above.
                    editDesc.setText("");
                    setResult(RESULT_OK);
                    adapter.notifyDataSetChanged();
                } else {
                    UIHelper.toastMessage(ActivityMyUploads.this, getStringRes(R.string.failure));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityMyUploads.this, volleyError);
            }
        }, adapter.getItem(adapter.getEditPos()).id, editDesc.getText().toString(),
                vs.getChecked(), null, null);
        collapse();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        collapse();
    }

    /**
     * collapse and expand are the only places here that move the sliding panel. Save and Cancel
     * both close it, and onEditClicked opens it.
     */
    private void collapse() {
        slidingLayout.collapsePanel();
    }


    private void expand() {
        slidingLayout.expandPanel();
    }


}
