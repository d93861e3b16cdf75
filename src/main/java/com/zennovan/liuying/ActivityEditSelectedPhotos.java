/*
 * Turns photos chosen on an earlier screen into upload entries for one album, lets the user delete
 * them or give each a description, then queues them into the app-wide upload list. onCreate builds
 * one FileToUpload per photo into fileToUploads, and that same list backs the grid adapter, so
 * changes made here show in the grid after notifyDataSetChanged. Editing follows a fixed order:
 * onEditClicked records the position in the adapter and opens the panel, Save writes the
 * description at that position, and collapsing the panel resets the position to -1. uploadImage
 * copies the selector's privacy onto every entry, queues each entry as its own request and moves
 * on to the progress screen. isUpload tells onBackPressed whether an upload was already started.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.AnimationUtils;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.ActivityEditSelectedPhotoAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.interfaces.onEditBtnClickListener;
import com.zennovan.models.UploadPhotoModel;
import com.zennovan.uploadservice.FileToUpload;
import com.zennovan.uploadservice.UploadRequest;
import com.zennovan.widget.VisibilitySelectorView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.photoselector.model.PhotoModel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityEditSelectedPhotos extends ActivityParent implements onEditBtnClickListener {

    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;

    @InjectView(R.id.tv_head_confirm)
    TextView tvUpload;

    @InjectView(R.id.iv_head_left)
    ImageView ivHeadLeft;

    @InjectView(R.id.ll_back)
    RelativeLayout llBack;

    @InjectView(R.id.iv_head_right)
    ImageView ivHeadRight;

    @InjectView(R.id.ll_head)
    RelativeLayout llHead;

    @InjectView(R.id.textView7)
    TextView textView7;

    @InjectView(R.id.gridView)
    GridView gridView;

    @InjectView(R.id.top_layout)
    LinearLayout topLayout;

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

    @InjectView(R.id.img_fade)
    ImageView ivFade;

    private ArrayList<UploadPhotoModel> photos;

    private ActivityEditSelectedPhotoAdapter adapter;

    private AlbumPojo albumPojo;

    /**
     * The single list shared with the adapter; it is created as an ArrayList so the cast in
     * onCreate holds.
     */
    private List<FileToUpload> fileToUploads = new ArrayList<>();

    String TAG = "ActivityEditSelectedPhotos";

    /**
     * Set once uploadImage gets past its network checks; after that, back simply finishes without
     * asking for confirmation.
     */
    private boolean isUpload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_selected_photos);
        TypefaceHelper.typeface(this);
        // Must follow setContentView, because injection looks the ids up in the layout just set.
        ButterKnife.inject(this);
        child = this;
        isUpload = false;

        initWaitDialog();

        tvHeadMiddle.setText(getString(R.string.edit_photo));
        tvUpload.setText(getString(R.string.upload));
        tvUpload.setVisibility(View.VISIBLE);

        // get the photos from previous page
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        photos = new ArrayList<UploadPhotoModel>();

        // Reads three extras: the album, the chosen photos and a "compressed" flag that defaults
        // to false.
        if (b != null) {
            albumPojo = (AlbumPojo) b.getSerializable("album_pojo");
            List<PhotoModel> photoModels = (List<PhotoModel>) b.getSerializable("photos");
            boolean isCompressed = b.getBoolean("compressed", false);

            photos = new ArrayList<>();
            // One usid is generated per visit and shared by every file in this batch.
            long usid = AppContext.generateUSID();
            for (PhotoModel photoModel : photoModels) {
                // Each entry uploads under form field "file" with its original file name, type
                // image/jpeg, the album's id and name, FRIENDS privacy and an empty description.
                FileToUpload fileToUpload = new FileToUpload(photoModel.getOriginalPath(),
                                                    "file",
                                                    new File(photoModel.getOriginalPath()).getName(),
                                                    "image/jpeg",
                                                    albumPojo.id,
                                                    albumPojo.name,
                                                    PojoParent.PRIVACY.FRIENDS,
                                "");
                fileToUpload.usid = usid;
                fileToUpload.isCompressed = isCompressed;
                fileToUploads.add(fileToUpload);
            }
        }

        // An intent without extras leaves albumPojo null, so the screen closes here; the return is
        // needed because finish does not stop the rest of onCreate.
        if (albumPojo == null) { finish(); return; }

        adapter = new ActivityEditSelectedPhotoAdapter(this, (ArrayList<FileToUpload>)fileToUploads);
        gridView.setAdapter(adapter);

        // set up the listener for panel
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) { }

            // Collapsing undoes what onEditClicked set up: it fades the overlay back out, hides
            // the keyboard and clears the edit position.
            @Override
            public void onPanelCollapsed(View panel) {
                // Animate fading out the img_fade image view by going from R.color.transparent_black
                // to android.R.color.transparent
                AnimationUtils.animateColorChange(ActivityEditSelectedPhotos.this, ivFade,
                                                    R.color.transparent_black,
                                                    android.R.color.transparent,
                                                    100);
                // hide keyboard
                ScreenUtils.hideKeyboard(ActivityEditSelectedPhotos.this);

                // reset edit pos
                adapter.setEditPos(-1);
            }

            @Override
            public void onPanelExpanded(View panel) {
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        // Cancel only clears the text box; the stored description of the photo is left as it was.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDesc.setText("");
                slidingLayout.collapsePanel();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no photo being edited the position is -1, so get throws; the catch absorbs
                // this and the panel still collapses.
                try {
                    fileToUploads.get(adapter.getEditPos()).description = editDesc.getText().toString();
                }
                catch (Exception e) { e.printStackTrace(); }

                slidingLayout.collapsePanel();
            }
        });

        // set the visibility for the upload
        if (albumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
            vs.showPrivacyPublic(true);
            vs.setVisibility(View.GONE);
            textView7.setVisibility(View.GONE);
        } else {
            vs.setVisibility(View.VISIBLE);
            textView7.setVisibility(View.VISIBLE);
        }

        // Marks every entry and the selector as FRIENDS. uploadImage overwrites each privacy from
        // the selector anyway, so the selector's state at upload time is what gets queued.
        vs.setOnFriendsClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (FileToUpload photoPojo : fileToUploads) {
                    photoPojo.privacy = PojoParent.PRIVACY.FRIENDS;
                }
                vs.setChecked(PojoParent.PRIVACY.FRIENDS);
            }
        });
        vs.setOnMembersClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (FileToUpload photoPojo : fileToUploads) {
                    photoPojo.privacy = PojoParent.PRIVACY.MEMBERS;
                }
                vs.setChecked(PojoParent.PRIVACY.MEMBERS);
            }
        });
    }

    @OnClick(R.id.tv_head_confirm)
    public void uploadImage() {
        // No network gives one message; mobile data while mobile uploads are disabled in settings
        // gives another; only otherwise does the upload proceed.
        if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
            UIHelper.toastMessage(this, R.string.network_down);
        } else if (!AppContext.isMobileDataUploadEnabled() && AppContext.getNetWorkType() == AppContext.NetWorkType.MOB) {
            UIHelper.toastMessage(this, R.string.plz_check_setting);
        } else {
            isUpload = true;

            // Counts entries the global list refuses (addFileToUplaodIntoGlobalList returns
            // false). If 2 of 5 are refused, one toast is formatted with 2.
            int duplicateFilesIfAny = 0;
            for (FileToUpload fileToUpload : fileToUploads) {

                // Each file gets its own request, carrying the current user's SID in the "sid"
                // header.
                UploadRequest request = AppContext.createEmptyRequest();
                fileToUpload.privacy = vs.getChecked();
                request.addFileToUpload(fileToUpload);
                request.addHeader("sid", AppContext.getUserPojo().SID);
                try {
                    if (!AppContext.addFileToUplaodIntoGlobalList(fileToUpload, request, true)) {
                        duplicateFilesIfAny++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (duplicateFilesIfAny > 0) {
                UIHelper.toastMessage(this, String.format(getString(R.string.upload_req_duplicate_files_del), duplicateFilesIfAny));
            }

            // If nothing is left in the global list there is nothing to watch, so the screen just
            // closes; otherwise it opens the progress screen before closing.
            if (AppContext.UPLOADING_FILES_SYNC == null
                    || AppContext.UPLOADING_FILES_SYNC.size() == 0) {
                finish();
            }
            else {
                startActivity(new Intent(this, ActivityUploadingProgress.class));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void compressBitmap(FileToUpload photoPojo) {
        File file = new File(photoPojo.file.getPath());
        Bitmap bitmap = ImageUtils.getImageThumbnail(photoPojo.file.getPath(), 400, 400);

        photoPojo.file = new File(ImageUtils.saveBitmap(bitmap, ImageUtils.getPathImages() + "/" +
                file.getName()));
    }

    /**
     * Also bound to ll_back. The checks run in priority order: an open panel is collapsed first, a
     * started upload just finishes, an empty global list finishes, and only then is the user asked
     * to confirm.
     */
    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        if (slidingLayout.isPanelExpanded()) {
            slidingLayout.collapsePanel();
        } else if (isUpload) {
            finish();
        } else if (AppContext.UPLOADING_FILES_SYNC == null || AppContext.UPLOADING_FILES_SYNC.size() == 0) {
            finish();
        } else {
            final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog_yes_no, null, false);
            TypefaceHelper.typeface(view);
            dialog.setContentView(view);
            dialog.show();
            dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
            dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
            dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);

            dialog.btnCancel.setText(R.string.cancel);
            dialog.txtDesc.setText(R.string.are_you_sure_you_want_to_cancel_the_upload_these_photos);
            // Confirming also closes this screen after the entries are removed.
            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes only this screen's files from the global upload list.
                    for (FileToUpload fileToUpload : fileToUploads) {
                        AppContext.UPLOADING_FILES_SYNC.remove(fileToUpload);
                    }
                    dialog.dismiss();
                    ActivityEditSelectedPhotos.this.finish();
                }
            });
            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Asks for confirmation before removing the photo at pos from both the global upload list and
     * this screen's list.
     */
    @Override
    public void onDeleteClicked(final int pos) {
        final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog_yes_no, null, false);
        TypefaceHelper.typeface(view);
        dialog.setContentView(view);
        dialog.show();
        dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);

        dialog.btnCancel.setText(R.string.cancel);
        dialog.txtDesc.setText(R.string.sure_to_delete_photos);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                // The global removal reads fileToUploads.get(pos) first, because once remove(pos)
                // runs that index points at the next photo.
                AppContext.UPLOADING_FILES_SYNC.remove(fileToUploads.get(pos));
                fileToUploads.remove(pos);
                // The adapter holds this same list, so this refresh is all the grid needs to drop
                // the photo.
                adapter.notifyDataSetChanged();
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
     * Records pos in the adapter so Save knows which entry to update, and fills the box with that
     * entry's current description.
     */
    @Override
    public void onEditClicked(int pos) {
        FileToUpload photoPojo = fileToUploads.get(pos);

        adapter.setEditPos(pos);
        editDesc.setText(photoPojo.description);
        editDesc.requestFocus();

        // Animate fading in the img_fade image view by going from android.R.color.transparent
        // to R.color.transparent_black
        AnimationUtils.animateColorChange(ActivityEditSelectedPhotos.this, ivFade,
                android.R.color.transparent,
                R.color.transparent_black,
                100);
        // Expands only when not already expanded, so editing another photo while the panel is open
        // just swaps its text.
        if (!slidingLayout.isPanelExpanded()) {
            slidingLayout.expandPanel();
        }
    }
}
