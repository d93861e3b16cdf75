/*
 * Collects an album's name, description, date range, members, tags and a public/private choice,
 * checks them and sends a create request through AlbumPojo. onCreate binds the views and fills in
 * defaults. Members and tags are edited in child screens started for result, and onActivityResult
 * merges their replies back into memberList and tagList and rebuilds the matching containers.
 * complete checks the network, the name, the start date, the day order and that a public album has
 * a tag before calling createAlbum. On success the caller either gets the new album's id and name,
 * or a dialog offers photo selection, whose result is passed on to the photo editing screen.
 */
package com.zennovan.liuying;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.CreateAlbumSuccessDialog;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityCreateAlbum extends ActivityParent {

    /**
     * This request code marks results from the member picker, and onActivityResult matches it to
     * append users.
     */
    static final int ADD_MEMBER_CODE = 300;
    @InjectView(R.id.tv_head) TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm) TextView tvHeadRight;
    @InjectView(R.id.name_txt) TextView nameTxt;
    @InjectView(R.id.date_txt) TextView dateTxt;
    @InjectView(R.id.textView4) TextView textView4;
    @InjectView(R.id.desc_txt) TextView descTxt;
    @InjectView(R.id.name_edit) EditText edName;
    @InjectView(R.id.date_start_edit) TextView edFromDate;
    @InjectView(R.id.date_end_edit) TextView edToDate;
    @InjectView(R.id.desc_edit) EditText edDesc;
    /**
     * The two dialog ids are passed to showDialog, and onCreateDialog maps each one to its own
     * date listener.
     */
    static final int DATE_FROM_DIALOG_ID = 100;
    static final int DATE_TO_DIALOG_ID = 200;
    @InjectView(R.id.ll_member_manager) LinearLayout container;
    /**
     * This request code marks results from the tag screen, whose reply replaces tagList as a
     * whole.
     */
    private static final int REQUEST_ADD_TAG = 86341;
    @InjectView(R.id.ll_tag_manager) LinearLayout tagContainer;
    /**
     * Tags currently chosen, in display order. The list is sent to the tag screen, drawn into
     * tagContainer and turned into ids by getTagIds.
     */
    private ArrayList<AlbumTagsPojo> tagList = new ArrayList<>();

    @InjectView(R.id.add_member) ImageView addMember;
    /**
     * The value is read once from the application context's resources when the class loads. It is
     * used as both width and height of member avatars.
     */
    private static final int SMALLSIZE = (int) AppContext.getContext().getResources()
            .getDimension(R.dimen.cover_height);
    /**
     * This stays unset until a create request succeeds, and is then passed to the photo editing
     * screen.
     */
    AlbumPojo albumPojo;
    @InjectView(R.id.cb_album_privacy) CheckBox cbAlbumPrivacy;

    /**
     * These hold placeholder values until initDate overwrites them with today in onCreate. month
     * is 0-based like Calendar. Both date pickers open on this date.
     */
    private int year = 2015;
    private int month = 1;
    private int day = 1;

    /**
     * This request code marks results from the photo selector. A non-OK result for it ends the
     * screen.
     */
    private int SELECT_IMAGE_CODE = 9;

    /**
     * This is true when the starting intent carries a true extra keyed by ActivitySelect's simple
     * name. It makes a successful create return data to the caller instead of showing the success
     * dialog.
     */
    private boolean isFromActivitySelect = false;
    /**
     * These hold full "yyyy-MM-dd HH:mm:ss" strings. The text views show only the day part, and
     * complete reads these fields, not the text views.
     */
    private String dateFrom = "";
    private String dateTo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);

        initDate();

        // The value defaults to false when the extra is absent.
        isFromActivitySelect = getIntent().getBooleanExtra(ActivitySelect.class.getSimpleName(), false);

        tvHeadMiddle.setText(getString(R.string.create_new_album));
        // The header confirm text is hidden, so creation is started only from btn_crateAlbum.
        tvHeadRight.setVisibility(View.GONE);
        tvHeadRight.setText(getString(R.string.complete));

        Calendar cal = Calendar.getInstance();
        edDesc.setText(getStringRes(R.string.default_album_description));
        setDefaultDate();

        // This builds a first success dialog. complete replaces it with one tied to the created
        // album.
        initDialog();

        buildListView();

        initContainer();

        initTagContainer();
    }

    /**
     * The current date is taken from Calendar in the default time zone.
     */
    private void initDate() {
        Date cal = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(cal);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);//Jan is 0
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @OnClick(R.id.add_tag)
    public void addTag() {
        Intent i = new Intent(this, ActivityAlbumTags.class);
        i.putExtra("alreadTags", tagList);
        i.putExtra("type", "create");
        startActivityForResult(i, REQUEST_ADD_TAG);
    }

    /**
     * Every view is removed before redrawing from tagList, so calling this again after the list
     * changes never leaves duplicate rows.
     */
    private void initTagContainer() {
        tagContainer.removeAllViews();
        for (int i = 0; i < tagList.size(); i ++) {
            addAlbumTag(tagList.get(i));
        }
    }

    /**
     * Each tag row toggles its delete icon on long press. Tapping the icon removes both the entry
     * from tagList and the row, keeping the two in step.
     */
    private void addAlbumTag(final AlbumTagsPojo tagsPojo) {
        final View tagLayout = LayoutInflater.from(ActivityCreateAlbum.this).inflate(
                R.layout.activity_create_album_tag_item, null);
        TypefaceHelper.typeface(tagLayout);
        TextView tvTag = (TextView) tagLayout.findViewById(R.id.tv_tag);
        final ImageView ivDelete = (ImageView) tagLayout.findViewById(R.id.iv_delete);
        tvTag.setText(tagsPojo.getName());
        tagLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ivDelete.getVisibility() == View.VISIBLE) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagList != null) {
                    // List.remove(Object) drops only the first element equal to tagsPojo.
                    tagList.remove(tagsPojo);
                    tagContainer.removeView(tagLayout);
                }
            }
        });
        tagContainer.addView(tagLayout);
    }

    /**
     * The member rows are rebuilt from memberList, then one row with a null user is appended as
     * the add slot.
     */
    private void initContainer() {
        container.removeAllViews();
        for (int i = 0; i < memberList.size(); i ++) {
            addMember(memberList.get(i));
        }
        addMember(null);
    }

    /**
     * A row for a real user loads the avatar at SMALLSIZE and toggles its delete icon on long
     * press. The null add slot shows no avatar and instead wires the separately bound addMember
     * view to open the member picker.
     */
    private void addMember(final UserPojo pojo) {
        final View memberItemLayout = LayoutInflater.from(ActivityCreateAlbum.this).inflate(
                R.layout.album_detail_member_item, null);
        TypefaceHelper.typeface(memberItemLayout);
        View fl = memberItemLayout.findViewById(R.id.fl_container);
        fl.setVisibility(View.VISIBLE);
        RoundedImageView riv = (RoundedImageView) memberItemLayout.findViewById(R.id.roundedImageView_member);
        final ImageView img = (ImageView) memberItemLayout.findViewById(R.id.iv_del_member);
        if (pojo != null) {
            ImageUtils.resizeImage(pojo.profileImage, riv, SMALLSIZE, SMALLSIZE);
        }
        if (pojo != null) {
            riv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (img.getVisibility() == View.VISIBLE) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
        } else {
            // The listener goes on the bound add_member view, not on this row. Each rebuild sets
            // it again, replacing the previous listener.
            addMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddMember();
                }
            });
        }
        // The contains check skips list removal for the null slot, but the row is removed from the
        // container in every case.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pojo != null && memberList.contains(pojo)) {
                    memberList.remove(pojo);
                }
                container.removeView(memberItemLayout);
            }
        });
        TextView memberNameTop = (TextView) memberItemLayout.findViewById(R.id.member_name_in_top);
        memberNameTop.setVisibility(View.GONE);
        container.addView(memberItemLayout);
    }

    /**
     * Current member ids go out as an ArrayList<Long> under "members". The picker's reply, a list
     * of UserPojo under the same key, is appended in onActivityResult.
     */
    public void onAddMember() {
        Intent intent = new Intent(this, ActivityCreateAlbumAddMembers.class);
        Bundle b = new Bundle();
        ArrayList<Long> membersIds = new ArrayList<Long>();
        for (int i = 0; i < memberList.size(); i ++) {
            membersIds.add(memberList.get(i).userId);
        }
        b.putSerializable("members", membersIds);
        intent.putExtras(b);
        startActivityForResult(intent, ADD_MEMBER_CODE);
    }

    /**
     * Both dates start as the current time with seconds. The fields display only the text before
     * the space, which is the "yyyy-MM-dd" part.
     */
    private void setDefaultDate() {
        String date = MiscUtils.getCurrentFormattedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        dateFrom = date;
        dateTo = date;
        // When the formatter yields null, both fields show empty text.
        edFromDate.setText(date == null ? "" : dateFrom.split(" ")[0]);
        edToDate.setText(date == null ? "" : dateTo.split(" ")[0]);
    }

    /**
     * The name starts from the default name resource. If the album feed returns any albums, a
     * space, the highest id and the digit "1" are added, so an id of 42 appends " 421" by string
     * concatenation, not by arithmetic. On a failed request the plain default goes to nameTxt.
     */
    private void setDefaultAlbumName() {
        final StringBuilder name = new StringBuilder();
        name.append(this.getStringRes(R.string.default_album_name));
        AlbumPojo pojo = new AlbumPojo();
        pojo.getAlbumTimelineFeed(TAG, new Response.Listener<List<AlbumPojo>>() {

            @Override
            public void onResponse(List<AlbumPojo> albumPojos) {
                // A null response is treated as an empty list, which leaves the default name
                // unchanged.
                if (albumPojos == null) {
                    albumPojos = new ArrayList<>();
                }
                // ascending by id, so the last album has the highest id
                Collections.sort(albumPojos, new Comparator<AlbumPojo>() {
                    @Override
                    public int compare(AlbumPojo albumPojo, AlbumPojo t1) {
                        return Long.compare(albumPojo.id, t1.id);
                    }
                });
                if (albumPojos.size() > 0) {
                    name.append(" " + albumPojos.get(albumPojos.size() - 1).id + "1");
                }

                edName.setText(name);
                // Selecting all the text lets typing replace the suggested name at once.
                edName.selectAll();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                nameTxt.setText(name);
            }
        }, null, null);
    }

    /**
     * The ids follow tagList order. An empty list gives a zero-length array, not null, unlike the
     * members array built in complete.
     */
    private Long[] getTagIds() {
        Long[] tagIds = new Long[tagList.size()];
        for (int i = 0; i < tagIds.length; i ++) {
            tagIds[i] = tagList.get(i).tagId;
        }
        return tagIds;
    }

    private AlertDialog dialog;

    /**
     * The first callback opens the photo selector and finishes, and the second only finishes.
     * complete replaces this dialog after a successful create.
     */
    private void initDialog() {
        dialog = CreateAlbumSuccessDialog.createAlbumSuccessDialog(this, new CreateAlbumSuccessDialog.OnClickCallBack() {
            @Override
            public void onClick(View v) {
                CommonUtils.launchActivityForResult(ActivityCreateAlbum.this, PhotoSelectorActivity.class, SELECT_IMAGE_CODE, AppContext.MAX_PHOTO_UPLOAD);
                finish();
            }
        }, new CreateAlbumSuccessDialog.OnClickCallBack() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The album is posted on the shared bus, wrapped in an AlbumEvent, so subscribers elsewhere
     * see the new album.
     */
    public void notifyAddAlbum(final AlbumPojo pojo) {
        BusProvider.getInstance().post(new AlbumEvent(pojo, 5));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_IMAGE_CODE && resultCode != RESULT_OK)
            finish();

        if (resultCode == RESULT_OK) {

            if(requestCode == SELECT_IMAGE_CODE) {
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    // An empty selection keeps this screen open with a toast. A non-empty one is
                    // forwarded with the created album to the editing screen, and this screen then
                    // finishes.
                    if (photos == null || photos.isEmpty()) {
                        UIHelper.toastMessage(this, R.string.no_photo_selected);
                    } else {
                        Intent intent = new Intent(this, ActivityEditSelectedPhotos.class);
                        Bundle b = new Bundle();
                        b.putSerializable("album_pojo", albumPojo);
                        b.putSerializable("photos", (Serializable) photos);
                        // The flag defaults to true when the selector leaves out "compressed".
                        b.putBoolean("compressed", data.getBooleanExtra("compressed", true));
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            } else if (requestCode == ADD_MEMBER_CODE) {

                Bundle b = data.getExtras();
                if (b != null) {
                    // Returned users are appended to the existing members, then the whole
                    // container is rebuilt, including the add slot.
                    ArrayList<UserPojo> userPojos = (ArrayList<UserPojo>) b.getSerializable("members");
                    if (userPojos != null) {
                        memberList.addAll(userPojos);
                        initContainer();
                    }
                }
            } else if (requestCode == REQUEST_ADD_TAG) {
                ArrayList<AlbumTagsPojo> selectTags = (ArrayList<AlbumTagsPojo>) data.getSerializableExtra("selectTags");
                // The tag screen received the current tags, so its reply replaces the list rather
                // than adding to it.
                tagList.clear();
                tagList.addAll(selectTags);
                initTagContainer();
            }
        }
    }

    /**
     * This stays null until buildListView runs in onCreate.
     */
    private ArrayList<UserPojo> memberList;

    private void buildListView() {

        memberList = new ArrayList<>();
    }

    @OnTouch(R.id.date_start_edit)
    public boolean onStartDateClicked() {
        showDialog(DATE_FROM_DIALOG_ID);
        return true;
    }

    @OnTouch(R.id.date_end_edit)
    public boolean onEndDateClicked() {
        showDialog(DATE_TO_DIALOG_ID);
        return true;
    }

    private DatePickerDialog.OnDateSetListener dateFromPickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are 0-based, hence +1. Nothing is zero-padded: March 5 picked at
            // 14:07:09 gives "2015-3-5 14:7:9". SimpleDateFormat still parses this, because the
            // separators make the single digits unambiguous. The time is the clock at the moment
            // of picking; the start-after-end check compares the day part only.
            dateFrom = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay + " "
                    + getHour() + ":" + getMinute() + ":" + getSecond();
            // The day part is shown, while dateFrom keeps the time for parseDate.
            edFromDate.setText(dateFrom.split(" ")[0]);
        }
    };
    /**
     * This works like the start listener, with the same unpadded format, but fills dateTo and the
     * end field.
     */
    private DatePickerDialog.OnDateSetListener dateToPickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            dateTo = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay + " "
                + getHour() + ":" + getMinute() + ":" + getSecond();
            edToDate.setText(dateTo.split(" ")[0]);
        }
    };

    @OnClick(R.id.btn_crateAlbum)
    public void complete() {
        ScreenUtils.hideKeyboard(this);
        if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
            UIHelper.toastMessage(this, R.string.network_down);
        } else {

            String name = edName.getEditableText().toString();
            String description = edDesc.getEditableText().toString();
            String fromDate = dateFrom;
            String toDate = dateTo;
            // These defaults are replaced by the parsed values, and the end date becomes null when
            // no end string is set.
            Date dateFromDate = new Date();
            Date dateToDate = new Date();

            if (MiscUtils.isEmptyOrBlank(name)) {
                edName.setError(getStringRes(R.string.album_name_not_null));
            } else if (MiscUtils.isEmptyOrBlank(fromDate)) {
                edFromDate.setError(getStringRes(R.string.from_date_not_null));
            } else {
                try {
                    dateFromDate = parseDate(fromDate);
                    if (!MiscUtils.isEmptyOrBlank(toDate)) {
                        dateToDate = parseDate(toDate);
                        // Compared by day: the same day passes; only a start on a later day than
                        // the end is rejected.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        if (dayFormat.parse(fromDate).after(dayFormat.parse(toDate))) {
                            UIHelper.toastMessage(this, R.string.create_album_start_date_connot_be_bigger);
                            return;
                        }
                    } else {
                        dateToDate = null;
                    }
                } catch (ParseException e) {
                    Toast.makeText(this, R.string.date_format_is_incorrect, Toast.LENGTH_SHORT).show();
                    return;
                }
                // members holds the user ids in list order, or null when no member was added.
                long[] members = new long[memberList.size()];
                if (memberList.size() == 0) {
                    members = null;
                } else {
                    for (int j = 0; j < memberList.size(); j ++) {
                        members[j] = memberList.get(j).userId;
                    }
                }
                AlbumPojo.ALBUM_PRIVACY privacy;

                // A checked box means the album is public.
                if (cbAlbumPrivacy.isChecked()) {
                    privacy = AlbumPojo.ALBUM_PRIVACY.PUBLIC;
                } else {
                    privacy = AlbumPojo.ALBUM_PRIVACY.PRIVATE;
                }
                // A public album needs at least one tag, while a private album may have none.
                if (privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC && tagList.size() == 0) {
                    UIHelper.toastMessage(this, R.string.public_album_tag_not_null);
                } else {
                    new AlbumPojo().createAlbum(TAG, new Response.Listener<AlbumPojo>() {
                        @Override
                        public void onResponse(final AlbumPojo albumPojo) {
                            // Success requires both an OK status and a positive id. Anything else
                            // falls through to the failure toasts.
                            if (albumPojo.isResponseOK() && albumPojo.id > 0) {
                                ActivityCreateAlbum.this.albumPojo = albumPojo;
                                // The privacy chosen here is stored on the returned album before
                                // it is used further.
                                ActivityCreateAlbum.this.albumPojo.privacy = privacy;
                                // When opened from ActivitySelect, the new id and name go back to
                                // the caller without showing a dialog.
                                if (isFromActivitySelect) {
                                    notifyAddAlbum(albumPojo);
                                    Intent intent = new Intent();
                                    intent.putExtra("albumId", (int) albumPojo.id);
                                    intent.putExtra("albumName", albumPojo.name);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // Each of the new dialog's options posts the album event. The
                                    // photo option does not finish here, and the screen closes
                                    // from onActivityResult instead.
                                    setResult(RESULT_OK);
                                    dialog = CreateAlbumSuccessDialog.createAlbumSuccessDialog(ActivityCreateAlbum.this, new CreateAlbumSuccessDialog.OnClickCallBack() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonUtils.launchActivityForResult(ActivityCreateAlbum.this, PhotoSelectorActivity.class, SELECT_IMAGE_CODE, AppContext.MAX_PHOTO_UPLOAD);
                                            notifyAddAlbum(albumPojo);
                                        }
                                    }, new CreateAlbumSuccessDialog.OnClickCallBack() {
                                        @Override
                                        public void onClick(View v) {
                                            notifyAddAlbum(albumPojo);
                                            finish();
                                        }
                                    });
                                    GlobalConstant.isCrateNewAlbum = true;
                                    dialog.show();
                                }
                            } else {
                                // A conflict status shows the "already exists" message. Other
                                // failures show the server message in brackets.
                                if (albumPojo.getRequestStatus() == PojoParent.STATUS.CONFLICT)
                                    UIHelper.toastMessage(ActivityCreateAlbum.this, R.string.album_already_exists);
                                else
                                    UIHelper.toastMessage(ActivityCreateAlbum.this, getStringRes(R.string.create_album_fail) + "[" + albumPojo.getMessage() + "]");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport errors get only the generic failure toast.
                            error.printStackTrace();
                            UIHelper.toastMessage(ActivityCreateAlbum.this, R.string.create_album_fail);
                        }
                    }, name, description, members, null, dateFromDate, dateToDate, privacy, getTagIds());
                }
            }
        }
    }

    /**
     * A new formatter is built on each call. SimpleDateFormat is lenient by default, so the
     * unpadded strings from the pickers parse.
     */
    private Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
    }

    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_FROM_DIALOG_ID:
                dialog = new DatePickerDialog(this, dateFromPickerListener, year, month, day);
                break;
            case DATE_TO_DIALOG_ID:
                dialog = new DatePickerDialog(this, dateToPickerListener, year, month, day);
                break;
        }
        return dialog;
    }

    /**
     * Each of the three helpers reads the clock on its own, so one date string is built from three
     * separate readings.
     */
    private int getHour() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        return ca.get(Calendar.HOUR_OF_DAY);
    }
    private int getMinute() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        return ca.get(Calendar.MINUTE);
    }
    private int getSecond() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        return ca.get(Calendar.SECOND);
    }
}
