/*
 * Lists phone contacts against the app's users, either to send friend requests to contacts who use
 * the app or to pick other contacts and invite them by SMS. onCreate reads the first number of
 * each contact on a background thread into contactsToUsers, where each entry gets a negative
 * userId. On the main thread, getInformation then sends those numbers to the server and merges the
 * reply according to the TYPE extra. It also drops cached friends before filling the list. In add
 * mode the rows are server users, and each offers an add button that leads to a request dialog and
 * an AddFriend call. In invite mode the rows are unmatched contacts that toggle in selectUsers,
 * and invite() sends a group SMS to that list.
 */
package com.zennovan.liuying;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加通讯薄好友
 */
public class AddContactsActivity extends ActivityParent {

    @InjectView(R.id.lv_contacts)
    ListView lv;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.ll_loading)
    View loadingView;
    @InjectView(R.id.ll_head)
    View llHead;
    @InjectView(R.id.iv_head_right)
    View vRight;
    @InjectView(R.id.tv_head_right)
    TextView tvRight;
    /**
     * Built with the activity on the main thread, so runnables posted from the loader thread run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled by getAllContacts with local entries, then replaced by server users or trimmed by
     * getInformation; it backs the adapter.
     */
    private List<UserPojo> contactsToUsers = new ArrayList<>();
    private ContactsAdapter adapter;
    /**
     * The message typed in the request dialog; it is set just before addFriend sends it.
     */
    private String request_text;
    /**
     * Phone numbers chosen for the SMS invite, changed by row clicks and invite-all, and read by
     * invite().
     */
    private List<String> selectUsers = new ArrayList<>();
    public static final String TYPE_ADD_FRIEND = "add_friend";
    public static final String TYPE_INVITE_FRIEND = "invite_friend";
    public static final String KEY_TYPE = "TYPE";
    /**
     * Taken from the KEY_TYPE extra; any value other than TYPE_ADD_FRIEND puts the screen in
     * invite mode.
     */
    private String type = "";
    /**
     * Stored in UserPojo.onlineStatus to mark a contact as selected for an invite.
     */
    public static final String STATE_SELECT = "SELECT";
    public static final String STATE_UNSELECT = "UNSELECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        TypefaceHelper.typeface(this);
        // The type.equals calls that follow need this extra to be present.
        type = getIntent().getStringExtra(KEY_TYPE);
        selectUsers.clear();
        this.child = this;
        initWaitDialog();
        setCancelable(true);
        // Views must be bound here before they are used on the next lines.
        ButterKnife.inject(this);
        vRight.setVisibility(View.GONE);
        // In invite mode the header button and the invite counter text are shown.
        if (!type.equals(TYPE_ADD_FRIEND)) {
            llHead.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getStringRes(R.string.invite));
        } else {
            llHead.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
        // An optional title can come in the intent; otherwise the default add-friend title is
        // used.
        String headerstring = getIntent().getStringExtra("header_string");
        if (headerstring != null) {
            tvHead.setText(headerstring);
        } else {
            tvHead.setText(R.string.card_add_friend);
        }
        loadingView.setVisibility(View.VISIBLE);
        // The contacts query runs off the main thread. Its result is handed back through mHandler,
        // so the views and the server request are touched only on the UI thread.
        new Thread() {
            public void run() {
                final long[] phoneNumbers = getAllContacts(getContentResolver());
                mHandler.post(new Runnable() {
                    public void run() {
                        // With no usable contacts no request is sent; the user gets a toast and
                        // the spinner is hidden.
                        if (phoneNumbers.length > 0)
                            getInformation(phoneNumbers);
                        else {
                            UIHelper.toastMessage(AddContactsActivity.this, R.string.no_contacts_using_the_application);
                            loadingView.setVisibility(View.GONE);
                        }

                    }
                });

            }
        }.start();

    }

    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finish();
    }

    /**
     * 根据手机号查询用户信息
     */
    private void getInformation(long[] phoneNumbers) {
        // The reply lists the app users whose numbers are among those sent.
        new UserPojo().searchUsersByPhoneNumbers(TAG, new Response.Listener<List<UserPojo>>() {
            @Override
            public void onResponse(List<UserPojo> response) {
                // temp collects the local entries whose number matches a returned user. For
                // example, if the contact "Ann" has a number the server knows, the Ann entry goes
                // into temp and that user's email takes "Ann", so the row can show the contact
                // name under the username.
                List<UserPojo> temp = new ArrayList<UserPojo>(contactsToUsers.size());
                for (UserPojo userPojo : contactsToUsers) {
                    for (UserPojo user_use_beu : response) {
                        // Each returned user is marked -1, so its row starts in the "add" state.
                        user_use_beu.status = -1;
                        if (userPojo.phoneNumber.equals(user_use_beu.phoneNumber)) {
                            user_use_beu.email = userPojo.username;
                            temp.add(userPojo);
                        }
                    }
                }
                // Known friends are removed only after the contacts on the app are collected, so
                // invite mode drops them too and add mode never shows them as addable.
                filterFriends(response);
                // Add mode shows only server users; invite mode removes the matched contacts,
                // leaving only entries with negative ids.
                if (type.equals(TYPE_ADD_FRIEND)) {
                    contactsToUsers.clear();
                    contactsToUsers.addAll(response);
                } else {
                    contactsToUsers.removeAll(temp);
                }
                if (contactsToUsers.isEmpty()) {
                    UIHelper.toastMessage(AddContactsActivity.this, R.string.no_contacts_using_the_application);
                } else {
                    adapter = new ContactsAdapter(child, contactsToUsers);
                    // The invite-all header is added before setAdapter, which older ListView
                    // versions require.
                    if (!type.equals(TYPE_ADD_FRIEND)) {
                        TextView headView = new TextView(AddContactsActivity.this);
                        headView.setGravity(Gravity.CENTER);
                        int padding = ScreenUtils.dipToPixels(10f);
                        headView.setPadding(padding, padding, padding, padding);
                        headView.setText(R.string.invite_all);
                        headView.setTextColor(Color.BLACK);
                        headView.setOnClickListener(inviteAllListener);
                        TypefaceHelper.typeface(headView);
                        lv.addHeaderView(headView);
                    }

                    lv.setAdapter(adapter);
                }
                // The spinner is hidden whether or not any rows were shown.
                loadingView.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner is only hidden; no toast is shown.
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }, phoneNumbers);
    }

    /**
     * Reads the current user's cached friend list from disk and removes matching entries from list
     * in place, with matching done through UserPojo.equals. Null or empty input returns at once.
     * Any exception while reading leaves list as it was.
     */
    public void filterFriends(List<UserPojo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            List<UserPojo> temp = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);
            if (temp != null) {
                for (UserPojo userPojo : temp) {
                    if (list.contains(userPojo)) {
                        list.remove(userPojo);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Selects every entry in contactsToUsers, refreshes the checks and the count, then sends the
     * invite at once. A tap on the header needs no separate invite step.
     */
    View.OnClickListener inviteAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectUsers.clear();
            for (UserPojo pojo : contactsToUsers) {
                pojo.onlineStatus = STATE_SELECT;
                selectUsers.add(pojo.phoneNumber);
            }
            adapter.notifyDataSetChanged();
            tvRight.setText(getString(R.string.invite) + ": " + selectUsers.size());
            invite();

        }
    };

    /**
     * Bound to the header button and also called by invite-all; it sends the SMS to whatever
     * selectUsers holds at that moment.
     */
    @OnClick(R.id.ll_head)
    public void invite() {
        MiscUtils.sendGroupSMS(this, getString(R.string.sms_content), selectUsers);
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    public class ContactsAdapter extends ArrayAdapter<UserPojo> {

        public ContactsAdapter(Context context, List<UserPojo> objects) {
            super(context, 0, objects);
        }

        class ViewHolder {
            @InjectView(R.id.txt_name)
            TextView tvName;
            @InjectView(R.id.tv_phone_name)
            TextView tvPhoneName;
            @InjectView(R.id.btn_add_friend)
            TextView btAdd;
            @InjectView(R.id.img_head)
            ImageView ivHead;
            @InjectView(R.id.iv_invite)
            ImageView cbInvite;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);

            }

            /**
             * Only server users, which have positive ids, open the request dialog.
             */
            @OnClick(R.id.btn_add_friend)
            public void addFriend(View v) {
                UserPojo pojo = (UserPojo) v.getTag();
                if (pojo.userId > 0) {
                    showAddRequestDialog(pojo);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is created once per inflated row and reused through the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_friend_request_list_item, parent, false);
                TypefaceHelper.typeface(convertView);
                holder = new ViewHolder(convertView);
                // The wider margin is set only at inflate time, since the mode stays fixed for the
                // whole activity.
                if (type.equals(TYPE_ADD_FRIEND)) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.btAdd.getLayoutParams();
                    param.rightMargin = ScreenUtils.dipToPixels(24f);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserPojo pojo = getItem(position);
            // A positive userId marks a server user, shown with an add button. status below 0
            // gives the blue "add" look; any other value gives "added" on white with grey text. A
            // negative id marks a local contact, shown with a check image that follows
            // onlineStatus.
            if (pojo.userId > 0) {
                holder.btAdd.setVisibility(View.VISIBLE);
                holder.cbInvite.setVisibility(View.GONE);
                ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivHead, pojo.profileImage);
                holder.btAdd.setText(pojo.status < 0 ? R.string.add : R.string.has_been_added);
                if (pojo.status < 0) {
                    holder.btAdd.setBackgroundResource(R.drawable.tag_bg_cindy);
                } else {
                    holder.btAdd.setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.btAdd.setTextColor(pojo.status < 0 ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.grey_fong_2));
            } else {
                convertView.setClickable(true);
                holder.btAdd.setVisibility(View.GONE);
                holder.cbInvite.setVisibility(View.VISIBLE);
                holder.cbInvite.setClickable(false);
                holder.cbInvite.setImageResource(pojo.onlineStatus.equals(STATE_SELECT) ? R.drawable.check : R.drawable.un_check);
                holder.ivHead.setImageResource(R.drawable.no_album_image);
            }
            // status becomes 1 after a successful request, which makes the add button unclickable.
            if (pojo.status > 0) {
                holder.btAdd.setClickable(false);
            } else {
                holder.btAdd.setClickable(true);
            }
            holder.tvName.setText(pojo.username);
            // For matched users, email holds the phone contact name; the line is hidden when it is
            // empty.
            if (TextUtils.isEmpty(pojo.email)) {
                holder.tvPhoneName.setVisibility(View.GONE);
                holder.tvPhoneName.setText(pojo.email);
            } else {
                holder.tvPhoneName.setVisibility(View.VISIBLE);
                holder.tvPhoneName.setText(pojo.email);
            }
            // The tag lets ViewHolder.addFriend find the row's UserPojo from the clicked button.
            holder.btAdd.setTag(pojo);
            // Row clicks toggle the invite selection only for local contacts. The count shown in
            // tvRight follows selectUsers.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pojo.userId < 0) {
                        if (pojo.onlineStatus.equals(STATE_SELECT)) {
                            pojo.onlineStatus = STATE_UNSELECT;
                            selectUsers.remove(pojo.phoneNumber);
                        } else {
                            pojo.onlineStatus = STATE_SELECT;
                            selectUsers.add(pojo.phoneNumber);
                        }
                        tvRight.setText(getString(R.string.invite) + ": " + selectUsers.size());
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 添加朋友请求对话框
     */
    public void showAddRequestDialog(final UserPojo pojo) {
        UIHelper.showRequestDialog(this, R.string.add_friend_title, new UIHelper.OnSendListener() {
            @Override
            public void send(final String str) {
                request_text = str;
                addFriend(pojo);
            }
        });
    }

    /**
     * Only positive ids are sent. On success the entry's status is set to 1, and the refresh turns
     * its button into the disabled "added" state.
     */
    public void addFriend(final UserPojo pojo) {
        if (pojo.userId > 0) {
            showWaitDialog();
            new UserPojo().AddFriend(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage response) {
                    dismissWaitDialog();
                    if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
                        UIHelper.toastMessage(AddContactsActivity.this, R.string.send_request_success);
                        pojo.status = 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.toastMessage(AddContactsActivity.this, R.string.unknown_error_msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissWaitDialog();
                    UIHelper.handleVolleyError(AddContactsActivity.this, error);
                }
            }, pojo.userId, request_text);
        }
    }

    /**
     * 取得手机上所有联系人的电话号码（每个联系人取第一个号码）
     */
	public long[] getAllContacts(ContentResolver contentResolver) {
        List<String> nameList = new ArrayList<String>();
        // Old entries are cleared so that list positions line up with the returned array.
        contactsToUsers.clear();
        Cursor pp = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        long[] ls;
        if (pp.moveToFirst()) {
            ArrayList<String> alContacts = new ArrayList<String>();
            do {
                String contactId = pp.getString(pp.getColumnIndex(ContactsContract.Contacts._ID));
                int hasPhone = Integer.parseInt(pp.getString(pp.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhone > 0) {
                    Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
                    if (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        if (!AppContext.getUserPojo().phoneNumber.equals(trimPhone(phoneNumber))) {
                            nameList.add(name);
                            alContacts.add(phoneNumber);
                        }
                    }
                    phones.close();

                }
            } while (pp.moveToNext());
            ls = new long[alContacts.size()];
            for (int i = 0; i < ls.length; i++) {
                UserPojo pojo = new UserPojo();
                pojo.userId = (i + 1) * -1;
                pojo.phoneNumber = trimPhone(alContacts.get(i));
                pojo.username = nameList.get(i);
                pojo.status = -1;
                pojo.onlineStatus = STATE_UNSELECT;
                try {
                    ls[i] = Long.parseLong(trimPhone(alContacts.get(i)));
                } catch (Exception e2) {
                    ls[i] = 0;
                    e2.printStackTrace();
                }
                contactsToUsers.add(pojo);
            }
        } else {
            ls = new long[0];
        }
        pp.close();
        return ls;
    }

    /**
     * 去除号码中的空格，并将“+”替换为“00”
     */
    private String trimPhone(String photo) {
        return photo.replaceAll(" ", "").replace("+", "00");
    }

}
