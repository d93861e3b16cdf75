/*
 * Shows and manages the comments on one album, photo or posted message, chosen by an int extra on
 * the launching intent. The user can page through comments, post new comments or replies, and
 * delete comments. onCreate validates the intent through handleType, binds views, builds the list
 * adapter and text watcher, then starts the first fetch; later pages are fetched when the adapter
 * asks for the next page. The int field type picks which of three parallel fetch, post and delete
 * paths each action takes. Network callbacks update the adapter, the held object's commentCount
 * and the isUpdateComment and isSend flags, and onBackPressed posts a bus event carrying the held
 * object before finishing.
 */
package com.zennovan.liuying;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.CommentUtil;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVCommentAdapter;
import com.zennovan.adapter.LVMyAlbumAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.album.DynamicMessage;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.MessageEvent;
import com.zennovan.event.PhotoEvent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the inflate-params lint warning, because onCreate inflates the list's loading view
 * with a null parent.
 */
@SuppressLint("InflateParams")
public class ActivityComment extends ActivityParent {
    public ActivityComment() {
    }

    //=============================类变量===============================
    private static final String TAG = ActivityComment.class.getSimpleName();
    /**
     * These three values are compared against the "KEY_TAG" int extra in handleType; any other
     * value makes onCreate finish the activity.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_DYNAMICMESSAGE = 2;
    /**
     * Page size sent with every fetch. After each non-empty page fromIndex grows by this amount,
     * whatever the number of rows returned: 0, then 500, then 1000.
     */
    private static final int limit = 500;

    //============================View变量==============================
    @InjectView(R.id.lv_comment)
    InfiniteScrollListView lvComment;
    @InjectView(R.id.ed_comment)
    EditText edComment;
    @InjectView(R.id.iv_send)
    ImageView ivSend;
    @InjectView(R.id.empty_view)
    View emptyView;
    @InjectView(R.id.loading_view)
    View loadingView;
    @InjectView(R.id.lin_header)
    View header;
    @InjectView(R.id.tv_head_like)
    TextView tvCount;
    @InjectView(R.id.tv_head)
    TextView tvHead;

    //=================================变量==============================
    //记录传进来的数据类型：相册，照片，还是动态
    private int type = -1;
    //要回复的评论，用户Id
    private Long replyUserId;
    //要回复的评论，用户的姓名
    private String replyUsername;
    //要回复的评论，评论的编号
    private Long replyCommentId = null;
    //传过来的相册数据
    private AlbumPojo albumPojo;
    //传过来的照片数据
    private PhotoPojo photoPojo;
    //评论内容
    private String comment;
    /**
     * Backing list handed to the adapter once in onCreate; afterwards rows are added and removed
     * only through the adapter.
     */
    private List<CommentPojo> commentPojos;
    private LVCommentAdapter commentAdapter;
    /**
     * The adapter calls this when a row's delete is requested. It shows a confirmation dialog and,
     * once the user confirms, routes to the delete request that matches type; other type values do
     * nothing.
     */
    private LVCommentAdapter.OnDeleteCommentListener onDeleteCommentListener = new LVCommentAdapter.OnDeleteCommentListener() {

        @Override
        public void onDelete(final int position, final CommentPojo pojo) {
            //删除注意提醒
            CommentUtil.showConfirmDeleteCommentDialog(ActivityComment.this, R.string.sure_to_delete_comment,
                    new CommentUtil.DeleteCommentCallBack() {
                        @Override
                        public void delete() {
                            if (type == TYPE_ALBUM) {
                                //删除相册的评论
                                deleteCommentOnAlbum(pojo);
                            } else if (type == TYPE_PHOTO) {
                                //删除照片的评论
                                deleteCommentPhoto(pojo);
                            } else if (type == TYPE_DYNAMICMESSAGE) {
                                //删除发的信息的评论
                                deleteCommentMessage(pojo);
                            }
                        }
                    });
        }
    };
    /**
     * Set only in handleType's TYPE_DYNAMICMESSAGE branch; the other branches leave it untouched.
     */
    private DynamicMessage dynamicMessage;
    /**
     * Guards against overlapping fetches. It is set right after a fetch request is queued and
     * cleared in both its success and error callbacks, so refreshComment calls made while a
     * request is pending are dropped.
     */
    private boolean isUpdateComment = false;
    /**
     * Offset of the next page to request; onCreate and initComment reset it to zero.
     */
    private int fromIndex = 0;

    /**
     * Deletes the album comment identified by pojo.commendId. On success it removes the row from
     * the adapter and decrements the album's commentCount; otherwise it shows the server's
     * message. Both callbacks dismiss the wait dialog shown here.
     */
    private void deleteCommentOnAlbum(final CommentPojo pojo) {
        //显示等待画面
        showWaitDialog();
        CommentPojo commentPojo = new CommentPojo();
        commentPojo.delCommentOnAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage response) {
                //隐藏等待画面
                dismissWaitDialog();
                if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
                    //删除成功
                    //删除评论列表里的数据
                    commentAdapter.deleteComment(pojo);
                    //设置相册的评论人数
                    if (albumPojo != null) {
                        albumPojo.commentCount--;
                    }
                } else {
                    UIHelper.toastMessage(ActivityComment.this, response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //隐藏等待对话画面
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityComment.this, error);
            }
        }, pojo.commendId);
    }

    /**
     * Same flow for a photo comment; the two trailing nulls are passed to delCommentOnPhoto as
     * they are.
     */
    private void deleteCommentPhoto(final CommentPojo pojo) {
        //显示等待画面
        showWaitDialog();
        CommentPojo commentPojo = new CommentPojo();
        commentPojo.delCommentOnPhoto(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage response) {
                //隐藏等待画面
                dismissWaitDialog();
                if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
                    //删除成功
                    //删除评论列表里的数据
                    commentAdapter.deleteComment(pojo);
                    //设置照片的评论人数
                    if (photoPojo != null) {
                        photoPojo.commentCount--;
                    }
                } else {
                    UIHelper.toastMessage(ActivityComment.this, response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //隐藏等待对话画面
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityComment.this, error);
            }
        }, pojo.commendId, null, null);
    }


    /**
     * Same flow for a comment on a posted message, decrementing the message's commentCount on
     * success.
     */
    private void deleteCommentMessage(final CommentPojo pojo) {
        showWaitDialog();
        CommentPojo commentPojo = new CommentPojo();
        commentPojo.delCommentOnPost(TAG, new Response.Listener<StatusMessage>() {

            @Override
            public void onResponse(StatusMessage response) {
                //隐藏等待画面
                dismissWaitDialog();
                if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
                    //删除成功
                    //删除评论列表里的数据
                    commentAdapter.deleteComment(pojo);
                    //设置动态的评论人数
                    if (dynamicMessage != null) {
                        dynamicMessage.commentCount--;
                    }
                } else {
                    UIHelper.toastMessage(ActivityComment.this, response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //隐藏等待对话画面
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityComment.this, volleyError);
            }
        }, pojo.commendId);

    }

    /**
     * Opens the liked-person screen for whichever object is held, passing type alongside it;
     * nothing opens for other type values.
     */
    @OnClick(R.id.tv_head_like)
    public void nextPage() {
        if (type == TYPE_ALBUM) {
            IntentUtils.openLikedPerson(ActivityComment.this, type, albumPojo);
        } else if (type == TYPE_PHOTO) {
            IntentUtils.openLikedPerson(ActivityComment.this, type, photoPojo);
        } else if (type == TYPE_DYNAMICMESSAGE) {
            IntentUtils.openLikedPerson(ActivityComment.this, type, dynamicMessage);
        }
    }

    /**
     * Formats the held object's praiseCount into the liked_person string. It dereferences the
     * object for the current type, so it must run only after handleType has succeeded.
     */
    private void updateLikedCount() {
        if (type == TYPE_ALBUM) {
            tvCount.setText(String.format(getString(R.string.liked_person), albumPojo.praiseCount));
        } else if (type == TYPE_PHOTO) {
            tvCount.setText(String.format(getString(R.string.liked_person), photoPojo.praiseCount));
        } else if (type == TYPE_DYNAMICMESSAGE) {
            tvCount.setText(String.format(getString(R.string.liked_person), dynamicMessage.praiseCount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because inject looks up every bound
        // view in it.
        setContentView(R.layout.activity_activity_comment);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        // When the intent has no valid type or no object, the activity finishes without binding
        // listeners or fetching anything.
        if (!handleType()) {
            finish();
        } else {
            tvHead.setText(R.string.comment);
            // Stores this activity in the inherited child field, which postAlbumComment's error
            // callback passes to handleVolleyError.
            child = this;
            initWaitDialog();
            // Starts with no reply target and an empty input box.
            setDefaultReplyUserIdAndNameAndCommentId();
            updateLikedCount();
            fromIndex = 0;
            // With this mode the list shows the loading view at the bottom. The adapter's
            // NewPageListener below then calls refreshComment to request the page at fromIndex.
            lvComment.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
            //生成并设置Loadingview
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, which the class-level InflateParams suppression covers.
            View view = inflater.inflate(R.layout.loading_view_demo, null);
            TypefaceHelper.typeface(view);
            lvComment.setLoadingView(view);
            //生成数据
            commentPojos = new ArrayList<CommentPojo>();
            lvComment.setAdapter(commentAdapter = new LVCommentAdapter(this, commentPojos, new LVMyAlbumAdapter.NewPageListener() {
                @Override
                public void onScrollNext() {
                    refreshComment();
                }
            }));
            commentAdapter.setOnDeleteCommentListener(onDeleteCommentListener);
            //设置EditText的改变事件
            edComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // While a reply target is set, any edit that makes the text stop starting with
                    // "@name:" drops the reply and clears the box. For a reply to Ann, "@Ann:"
                    // becomes "@Ann" after deleting the colon, which no longer matches, so the
                    // reply is reset. Empty text keeps the reply. Clearing fires this watcher
                    // again, but the reply fields are already null then, so it does not loop.
                    if ((replyUsername != null) && (replyCommentId != null)) {
                        String ch = String.valueOf(s);
                        if ((!ch.startsWith("@" + replyUsername + ":")) && (!ch.equals(""))) {
                            setDefaultReplyUserIdAndNameAndCommentId();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Requests the first page, starting at offset zero.
            refreshComment();
        }
    }

    /**
     * Routes to the fetch for the current type; each fetch does nothing while isUpdateComment is
     * true.
     */
    public void refreshComment() {
        if (type == TYPE_ALBUM) {
            fetchAlbumComments();
        } else if (type == TYPE_PHOTO) {
            fetchPhotoComments();
        } else if (type == TYPE_DYNAMICMESSAGE) {
            fetchMessageComments();
        }
    }

    /**
     * Starts the list over from the first page: resets the offset, empties the adapter, then
     * fetches.
     */
    public void initComment() {
        fromIndex = 0;
        commentAdapter.clearEntries();
        refreshComment();
    }

    /**
     * Hides the loading indicator after a response and shows the empty view only when the adapter
     * has no rows.
     */
    private void hideLoadingViewAndEmptyView() {
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads type from "KEY_TAG" (default -1) and the object from "KEY-POJO". It returns false for
     * an unknown type or a missing object, and the album and photo branches null the other of
     * those two fields.
     */
    private boolean handleType() {
        Intent intent = getIntent();
        type = intent.getIntExtra("KEY_TAG", -1);
        if (type == TYPE_ALBUM) {
            albumPojo = (AlbumPojo) intent.getSerializableExtra("KEY-POJO");
            if (albumPojo == null) {
                return false;
            }
            photoPojo = null;
        } else if (type == TYPE_PHOTO) {
            photoPojo = (PhotoPojo) intent.getSerializableExtra("KEY-POJO");
            if (photoPojo == null) {
                return false;
            }
            albumPojo = null;
        } else if (type == TYPE_DYNAMICMESSAGE) {
            dynamicMessage = (DynamicMessage) intent.getSerializableExtra("KEY-POJO");
            if (dynamicMessage == null) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取上传的评论
     */
    private void fetchAlbumComments() {
        if (!isUpdateComment) {
            //避免同一时间重复请求相册评论
            CommentPojo commentPojo = new CommentPojo();
            commentPojo.getCommentOnAlbum(TAG, new Response.Listener<List<CommentPojo>>() {
                @Override
                public void onResponse(List<CommentPojo> comments) {
                    // A null or empty page marks the end of the list; otherwise the offset
                    // advances by limit and the rows are appended.
                    if ((comments == null) || (comments.isEmpty())) {
                        //没有更多的评论
                        commentAdapter.notifyEndOfList();
                    } else {
                        fromIndex += limit;
                        commentAdapter.notifyHasMore();
                        commentAdapter.addEntriesToBottom(comments);
                    }
                    //设置相册的评论人数
                    if (albumPojo != null) {
                        // Sets the album's count to the number of rows loaded so far.
                        albumPojo.commentCount = commentAdapter.getCount();
                    }
                    isUpdateComment = false;
                    hideLoadingViewAndEmptyView();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.handleVolleyError(ActivityComment.this, volleyError);
                    isUpdateComment = false;
                    hideLoadingViewAndEmptyView();
                }
            }, albumPojo.id, fromIndex, limit);
            // The flag is set only after the request is queued; Volley delivers the callbacks
            // later on the main thread, where they clear it.
            isUpdateComment = true;
        }
    }

    /**
     * Same paging flow as the album fetch, for a posted message, written with an early return.
     */
    private void fetchMessageComments() {
        if (isUpdateComment) {
            return;
        }
        CommentPojo commentPojo = new CommentPojo();
        commentPojo.getCommentsOnPost(TAG, new Response.Listener<List<CommentPojo>>() {

            @Override
            public void onResponse(List<CommentPojo> comments) {
                if ((comments == null) || (comments.isEmpty())) {
                    //没有更多的评论
                    commentAdapter.notifyEndOfList();
                } else {
                    fromIndex += limit;
                    commentAdapter.notifyHasMore();
                    commentAdapter.addEntriesToBottom(comments);
                }
                if (albumPojo != null) {
                    albumPojo.commentCount = commentAdapter.getCount();
                }
                isUpdateComment = false;
                hideLoadingViewAndEmptyView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.handleVolleyError(ActivityComment.this, volleyError);
                isUpdateComment = false;
                hideLoadingViewAndEmptyView();
            }
        }, dynamicMessage.messageId, fromIndex, limit);
        isUpdateComment = true;
    }

    /**
     * 从照片获取评论
     */
    private void fetchPhotoComments() {
        if (!isUpdateComment) {
            //防止重复查询照片
            CommentPojo commentPojo = new CommentPojo();
            commentPojo.getCommentsOnPhoto(TAG, new Response.Listener<List<CommentPojo>>() {
                @Override
                public void onResponse(List<CommentPojo> comments) {
                    if ((comments == null) || (comments.isEmpty())) {
                        //没有更多的评论
                        commentAdapter.notifyEndOfList();
                    } else {
                        fromIndex += limit;
                        commentAdapter.notifyHasMore();
                        commentAdapter.addEntriesToBottom(comments);
                    }
                    if (photoPojo != null) {
                        photoPojo.commentCount = commentAdapter.getCount();
                    }
                    isUpdateComment = false;
                    hideLoadingViewAndEmptyView();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Prints the stack trace before the shared error handling.
                    volleyError.printStackTrace();
                    UIHelper.handleVolleyError(ActivityComment.this, volleyError);
                    isUpdateComment = false;
                    hideLoadingViewAndEmptyView();
                }
            }, photoPojo.id, fromIndex, limit);
            isUpdateComment = true;
        }
    }

    /**
     * Sets up a reply to a comment. Replying to the logged-in user's own comment shows a toast and
     * falls back to a plain comment, as does a null comment id or user name. _userId must be
     * non-null because longValue is called on it.
     */
    public void setReplyUserIdAndNameAndCommentId(Long _commentId, String _userName, Long _userId) {
        boolean reply = (_userId.longValue() != AppContext.getUserPojo().userId);
        if (!reply) {
            UIHelper.toastMessage(ActivityComment.this, R.string.do_not_reply_to_me);
        }
        if ((_commentId == null) || (!reply) || (_userName == null)) {
            setDefaultReplyUserIdAndNameAndCommentId();
        } else {
            replyUserId = _userId;
            replyUsername = _userName;
            replyCommentId = _commentId;
            edComment.getEditableText().clear();
            // This prefix must match the text watcher's "@name:" check exactly, or the next
            // keystroke would drop the reply.
            edComment.append("@" + replyUsername + ":");
        }
    }

    /**
     * Clears the reply fields before the text, so the text watcher sees nulls when clearing fires
     * it.
     */
    private void setDefaultReplyUserIdAndNameAndCommentId() {
        replyUserId = null;
        replyUsername = null;
        replyCommentId = null;
        edComment.getEditableText().clear();
    }


    @OnClick(R.id.iv_send)
    public void sendComment() {
        // isSend blocks a second send while a post is in flight. Empty text sends nothing, and
        // nothing is sent for an unknown type.
        if (isSend) {
            //防止重复提交评论
            UIHelper.toastMessage(ActivityComment.this, R.string.sending_comment);
        } else {
            // The text, including any "@name:" prefix, is kept in comment, which the post request
            // and setCommentPojo both read.
            comment = edComment.getEditableText().toString();
            if (!TextUtils.isEmpty(comment)) {
                //需要提交评论
                if (type == TYPE_ALBUM) {
                    postAlbumComment();
                } else if (type == TYPE_PHOTO) {
                    postPhotoComment();
                } else if (type == TYPE_DYNAMICMESSAGE) {
                    postMessageComment();
                }
                //关闭键盘
                ScreenUtils.closeKeyboard(edComment, ActivityComment.this);
            }
        }
    }

    /**
     * Set true when a post starts and cleared in both of its callbacks.
     */
    private boolean isSend = false;

    /**
     * Posts an album comment, with the reply id as a string or null for a plain comment. On
     * success it fills a local row with setCommentPojo, resets the reply, adds the row to the
     * adapter and scrolls to the top; on failure it shows the server's message.
     */
    private void postAlbumComment() {
        isSend = true;
        //显示等待画面
        showWaitDialog();
        final CommentPojo pojo = new CommentPojo();
        pojo.commentOnAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                //提交次数锁定置位
                isSend = false;
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    if (albumPojo != null) {
                        //相册评论数加1
                        albumPojo.commentCount++;
                    }
                    // Must run before the reply reset on the next line, because it copies
                    // replyCommentId, replyUserId and replyUsername, which that reset nulls.
                    setCommentPojo(pojo);
                    setDefaultReplyUserIdAndNameAndCommentId();
                    commentAdapter.addEntrie(pojo);
                    //设置评论列表的位置
                    try {
                        // Any exception from the scroll is ignored, so the empty-view update below
                        // still runs.
                        lvComment.smoothScrollToPosition(0);
                    } catch (Exception ignored) {
                    }
                    hideLoadingViewAndEmptyView();
                } else {
                    UIHelper.toastMessage(ActivityComment.this, statusMessage.getMessage());
                }
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                isSend = false;
                volleyError.printStackTrace();
                UIHelper.handleVolleyError(child, volleyError);
            }
        }, albumPojo.id, comment, replyCommentId == null ? null : String.valueOf(replyCommentId));

    }

    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        //设置页面的双向绑定
        try {
            if (albumPojo != null) {
                if (commentAdapter.getCount() > albumPojo.commentCount) {
                    albumPojo.commentCount = commentAdapter.getCount();
                }
            }
            if (photoPojo != null) {
                if (commentAdapter.getCount() > photoPojo.commentCount) {
                    photoPojo.commentCount = commentAdapter.getCount();
                }
            }
            if (dynamicMessage != null) {
                if (commentAdapter.getCount() > dynamicMessage.commentCount) {
                    dynamicMessage.commentCount = commentAdapter.getCount();
                }
            }

        } catch (Exception ignored) {
        }
        // Posts the held object on the bus with the event for its type, then finishes.
        if (type == TYPE_ALBUM) {
            BusProvider.getInstance().post(new AlbumEvent(albumPojo, 4));
        } else if (type == TYPE_PHOTO) {
            BusProvider.getInstance().post(new PhotoEvent(photoPojo, 4));
        } else if (type == TYPE_DYNAMICMESSAGE) {
            BusProvider.getInstance().post(new MessageEvent(1, dynamicMessage));
        }

        finish();
    }

    /**
     * Fills a row with the last sent text and the current user. Reply fields are copied only when
     * a reply target is set, so plain comments keep their defaults.
     */
    private void setCommentPojo(CommentPojo pojo) {
        pojo.content = comment;
        pojo.userWhoCommented = AppContext.getUserPojo();
        if (replyCommentId != null) {
            pojo.replyCommentId = (replyCommentId == null) ? -1 : replyCommentId;
            pojo.replyUserId = (replyUserId == null) ? -1 : replyUserId;
            pojo.replyUsername = replyUsername;
        }
    }

    /**
     * Posts a comment on a message. A plain comment and a reply go to different requests, and the
     * reply request gets the text and reply id but no message id. Success needs a non-null
     * response whose statusMessage is a success. The server's CommentPojo becomes the row, with
     * commentTime set locally to now. Both failure paths show a generic error instead of the
     * server's message.
     */
    private void postMessageComment() {
        isSend = true;
        //显示等待对话框
        showWaitDialog();
        if (replyCommentId == null) {

            //发布评论
            CommentPojo commentPojo = new CommentPojo();
            commentPojo.commentOnPost(TAG, new Response.Listener<CommentPojo>() {
                @Override
                public void onResponse(CommentPojo commentPojo) {
                    //提交次数锁定置为
                    isSend = false;
                    if ((commentPojo != null) && (commentPojo.statusMessage.getStatus() == PojoParent.STATUS.SUCCESS)) {
                        if (dynamicMessage != null) {
                            //动态评论数加1
                            dynamicMessage.commentCount++;
                        }
                        setCommentPojo(commentPojo);
                        setDefaultReplyUserIdAndNameAndCommentId();
                        commentPojo.commentTime = new Date();
                        commentAdapter.addEntrie(commentPojo);
                        //设置评论列表的位置
                        try {
                            lvComment.smoothScrollToPosition(0);
                        } catch (Exception ignored) {
                        }
                        hideLoadingViewAndEmptyView();
                    } else {
                        UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
                    }
                    dismissWaitDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    isSend = false;
                    UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
                }
            }, dynamicMessage.messageId, comment);
        } else {
            CommentPojo commentPojo = new CommentPojo();
            commentPojo.replycommentOnPost(TAG, new Response.Listener<CommentPojo>() {
                @Override
                public void onResponse(CommentPojo commentPojo) {
                    //提交次数锁定置位
                    isSend = false;
                    if ((commentPojo != null) && (commentPojo.statusMessage.getStatus() == PojoParent.STATUS.SUCCESS)) {
                        if (dynamicMessage != null) {
                            //动态评论数加1
                            dynamicMessage.commentCount++;
                        }
                        setCommentPojo(commentPojo);
                        setDefaultReplyUserIdAndNameAndCommentId();
                        commentPojo.commentTime = new Date();
                        commentAdapter.addEntrie(commentPojo);
                        //设置评论列表的位置
                        try {
                            lvComment.smoothScrollToPosition(0);
                        } catch (Exception ignored) {
                        }
                        hideLoadingViewAndEmptyView();
                    } else {
                        UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
                    }
                    dismissWaitDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    isSend = false;
                    UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
                }
            }, comment, String.valueOf(replyCommentId));
        }
    }

    /**
     * Posts a photo comment in the same way as postAlbumComment, but a non-success status shows
     * the generic error message instead of the server's.
     */
    private void postPhotoComment() {
        isSend = true;
        //显示等待对话画面
        showWaitDialog();
        final CommentPojo pojo = new CommentPojo();
        pojo.commentOnPhoto(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                //提交次数锁定置位
                isSend = false;
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    if (photoPojo != null) {
                        //照片评论数量加1
                        photoPojo.commentCount++;
                    }
                    setCommentPojo(pojo);
                    setDefaultReplyUserIdAndNameAndCommentId();
                    commentAdapter.addEntrie(pojo);
                    //设置评论列表的位置
                    try {
                        lvComment.smoothScrollToPosition(0);
                    } catch (Exception ignored) {
                    }
                    hideLoadingViewAndEmptyView();
                } else {
                    UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
                }
                //隐藏等待对话画面
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                isSend = false;
                UIHelper.toastMessage(ActivityComment.this, R.string.unknown_error_msg);
            }
        }, photoPojo.id, comment, replyCommentId == null ? null : String.valueOf(replyCommentId));
    }
}
