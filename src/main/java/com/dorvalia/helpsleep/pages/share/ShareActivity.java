/*
 * Shows a card with the name, description and image URL passed to actionStart, and lets the user
 * share that card as a picture. initViews finds the views and wires the close and share taps, then
 * initData fills the card from the intent extras. A share checks storage permission, draws the
 * card to a bitmap, saves it as a JPEG and hands a FileProvider URI to a share chooser.
 */
package com.dorvalia.helpsleep.pages.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.zenvivel.utils.PopwindowsManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;
import com.dorvalia.helpsleep.utils.BitmapUtils;
import com.dorvalia.helpsleep.utils.FilePathUtils;
import com.tools.permissions.library.DOPermissions;

import java.io.File;

public class ShareActivity extends BaseActivity {
    private static final String TAG = "ShareActivity";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_DESC = "key_desc";
    private static final String KEY_IMG_URL = "key_img_url";

    /**
     * The values travel as extras under the KEY_ constants and are read back in initData; a null
     * name or description leaves that text empty.
     */
    public static void actionStart(Context context, String name, String desc, String imgUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    private ImageView mIvBg;
    private ImageView mIvPic;
    private ImageView mIvClose;
    private TextView mTvMusicName;
    private TextView mTvMusicDesc;
    private AppCompatButton mBtnShare;
    private CardView mCvCard;

    private String mName;
    private String mDesc;
    private String mImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData writes into the views it looks up.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the bars on every resume reapplies full screen after the chooser or another
        // screen closes.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        mIvBg = findViewById(R.id.iv_asr_bg);
        mIvPic = findViewById(R.id.iv_as_pic);
        mIvClose = findViewById(R.id.iv_asr_close);
        mTvMusicName = findViewById(R.id.tv_as_music_name);
        mTvMusicDesc = findViewById(R.id.tv_as_music_desc);
        mBtnShare = findViewById(R.id.btn_asr_share);
        mCvCard = findViewById(R.id.cv_asr_card);
        ClickUtils.applySingleDebouncing(mIvClose,(v)->{
            finish();
        });


        ClickUtils.applySingleDebouncing(mBtnShare,(v)->{
            // Without both storage permissions, a tap only shows a popup that, when confirmed,
            // closes itself and requests them with code 111; nothing is shared until a later tap
            // finds them held.
            if (!DOPermissions.getInstance().hasPermission(this,permissions)){
                PopwindowsManager.getInstance().showPermissionPopWin(this, "分享功能需要存储权限", () -> {
                    PopwindowsManager.getInstance().dismissPermissionPopWin();
                    DOPermissions.getInstance().getPermissions(this,"分享功能需要存储权限",111,permissions);
                });
                return;
            }
            FilePathUtils.createDirectory(FilePathUtils.IMAGE_PATH);
            // The millisecond time stamp gives each share its own file name.
            File imageFile = new File(FilePathUtils.IMAGE_PATH, System.currentTimeMillis() + ".jpg");

            // Captures the card as it is drawn right now, so an image Glide has not finished
            // loading is missing from the picture.
            Bitmap bitmap = ImageUtils.view2Bitmap(mCvCard);
            BitmapUtils.saveBmp(Utils.getApp(),bitmap,imageFile.getAbsolutePath());

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            // The authority must match the provider declared for the app and the file must lie in
            // one of its configured paths, or this call throws.
            Uri uri = FileProvider.getUriForFile(this, "com.dorvalia.helpsleep.provider", imageFile.getAbsoluteFile());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant flags let the app picked in the chooser open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivity(Intent.createChooser(intent,"分享"));
        });
    }

    @Override
    protected void initData() {
        mName = getIntent().getStringExtra(KEY_NAME);
        mDesc = getIntent().getStringExtra(KEY_DESC);
        mImgUrl = getIntent().getStringExtra(KEY_IMG_URL);

        Glide.with(Utils.getApp())
                .load(mImgUrl)
                .centerCrop()
                .into(mIvBg);
        Glide.with(Utils.getApp())
                .load(mImgUrl)
                .centerCrop()
                .into(mIvPic);
        mTvMusicName.setText(mName);
        mTvMusicDesc.setText(mDesc);

    }
    /**
     * Field initializers run at construction, so this array is set before any share tap even
     * though it is declared last.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
