/*
 * Shows a screen where the user can edit a share message and send it through the system chooser,
 * with the app logo and a website link displayed. onCreate injects the views, fills in the message
 * and link, and writes the logo bitmap to a file named liuying at the root of external storage. It
 * records the file's path in path and whether it was saved in picSaved. The header confirm text
 * sends the message, and the back row and back key both close the screen.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Allows the users to share app with their friends
 */
public class ActivityShare extends ActivityParent {

    @InjectView(R.id.edit_share)
    EditText editShare;
    @InjectView(R.id.tv_help)
    TextView tvHelp;
    @InjectView(R.id.iv_logo)
    ImageView ivLogo;
    @InjectView(R.id.tv_share_link)
    TextView tvShareLink;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;
    @InjectView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;

    /**
     * Drawable shown in ivLogo and also written to storage by saveDrawabletoFile.
     */
    private int      resLogo = R.drawable.us;
    private String   websiteLink = "http://www.shareapp.example";
    private String   path;
    private boolean picSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        TypefaceHelper.typeface(this);

        ButterKnife.inject(this);
        tvHeadMiddle.setText(getStringRes(R.string.share_title));
        tvHeadConfirm.setText(getStringRes(R.string.confirm));
        tvHeadConfirm.setVisibility(View.VISIBLE);

        ImageUtils.loadImageByResId(ivLogo, resLogo);
        updateViews();

        // If writing fails with an IOException, the trace is printed, path stays null and picSaved
        // stays false, but the screen still opens.
        try {
            path = saveDrawabletoFile(resLogo);
            if (path != null) {
                picSaved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateViews() {
        editShare.setText(R.string.share);
        tvShareLink.setText(websiteLink);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.tv_head_confirm)
    public void onShareClicked() {
        // Sends whatever text is in the edit box at the time of the tap, including any changes the
        // user made to the default message.
        String shareBody = editShare.getText().toString();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/*");
        // Request code 10; onActivityResult only passes the result on to the parent class.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the resource, writes it as a PNG to the fixed file, then flushes and closes the
     * stream in finally so it closes even if compress throws, and returns the absolute path. An
     * existing file with that name is truncated and overwritten, and a failure to open the stream
     * throws an IOException to the caller.
     */
    private String saveDrawabletoFile(int res) throws IOException {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), res);

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        File file = new File(extStorageDirectory, "liuying");
        FileOutputStream outStream = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
        } finally {
            outStream.close();
        }
        return file.getAbsolutePath();
    }

    @OnClick(R.id.ll_back)
    public void back() {this.finish();}
}
