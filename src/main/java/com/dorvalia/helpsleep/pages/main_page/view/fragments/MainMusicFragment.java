/*
 * Full-screen page that shows one music entry's background image and reports taps to the
 * activity-wide shared view model. Its name, description and image URL come from the fragment
 * arguments that newInstance sets, so they survive when the framework recreates the fragment.
 * onCreateView inflates the layout, wires the views and then loads the data, in that order.
 */
package com.dorvalia.helpsleep.pages.main_page.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseFragment;
import com.dorvalia.helpsleep.pages.main_page.vm.MainSharedVM;

public class MainMusicFragment extends BaseFragment {

    private static final String TAG = "MainMusicFragment";

    private static final String KEY_NAME = "key_name";
    private static final String KEY_DESC = "key_desc";
    private static final String KEY_IMG_URL = "key_img_url";

    private ImageView mIvBg;
    private ImageView mIvTouch;

    private MainSharedVM mSharedVM;

    private String mName;
    private String mDesc;
    private String mUrl;

    /**
     * Puts the values in the argument Bundle instead of fields, because the framework restores
     * arguments, not fields, when it rebuilds the fragment.
     */
    public static MainMusicFragment newInstance(String name, String desc, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_NAME,name);
        args.putString(KEY_DESC, desc);
        args.putString(KEY_IMG_URL, url);

        MainMusicFragment fragment = new MainMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_music, container, false);
        // Views are looked up before initData runs, because initData loads the image into mIvBg.
        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews(View root) {
        mIvBg = root.findViewById(R.id.iv_fm_bg);
        mIvTouch = root.findViewById(R.id.iv_fm_touch);
        // Taps closer together than 100 ms count as one. The listener reads mSharedVM, which
        // initData sets right after this method returns and before any tap can arrive.
        ClickUtils.applySingleDebouncing(mIvTouch, 100L,v -> {
            mSharedVM.updateClick(System.currentTimeMillis());
        });
    }

    @Override
    protected void initData() {
        // Passing the activity as the owner makes every fragment in that activity get the same
        // MainSharedVM, so the click time published here reaches the others.
        mSharedVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(MainSharedVM.class);

        // getArguments() is non-null only when the fragment was made through newInstance.
        mName = getArguments().getString(KEY_NAME);
        mDesc = getArguments().getString(KEY_DESC);
        mUrl = getArguments().getString(KEY_IMG_URL);

        // Loading with the application context ties the request to the app's lifetime, not the
        // fragment's. The default background is shown if the load fails.
        Glide.with(Utils.getApp()).load(mUrl)
                .centerCrop()
                .error(R.mipmap.bg_music_default)
                .into(mIvBg);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * Plain value holder for one music entry's name, description and image URL.
     */
    public static class MusicInfoVO{

        public String name;
        public String desc;
        public String imgUrl;

        public MusicInfoVO(String name, String desc, String imgUrl) {
            this.name = name;
            this.desc = desc;
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            return "MusicInfoVO{" +
                    "name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }
}
