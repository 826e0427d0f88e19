/*
 * Shows a two-column grid of tracks from MusicListVM under a single header row, and marks one
 * track as selected when it is tapped. initData creates the view model and the adapter, then
 * subscribes to the list. Each emission replaces the adapter data, adds the header once and hides
 * the progress bar. A tap rewrites the selected flag on every item so that only tracks whose id
 * equals the tapped one stay marked. It then posts a ChangeMusicEvent carrying that track id on
 * the default EventBus, and RvAdapter binds each MusicBO to a title, a round cover and a playing
 * indicator.
 */
package com.dorvalia.helpsleep.pages.music_list.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseFragment;
import com.dorvalia.helpsleep.event.ChangeMusicEvent;
import com.dorvalia.helpsleep.pages.music_list.MusicListVM;

import org.greenrobot.eventbus.EventBus;

public class MusicRvFragment extends BaseFragment {
    private static final String TAG = "MusicRvFragment";
    /**
     * Bundle key under which newInstance stores the category id.
     */
    private static final String KEY_CATEGORY = "key_category";

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    private MusicListVM mViewModel;
    private RvAdapter mAdapter;

    /**
     * Passes the category id through fragment arguments, which Android keeps when the fragment is
     * recreated from saved state.
     */
    public static MusicRvFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY, categoryId);
        MusicRvFragment fragment = new MusicRvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music_rv, container, false);
        // Views must be looked up before initData runs, because initData configures mRecyclerView
        // and its observer later hides mProgressBar.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_fmrv);
        mProgressBar = rootView.findViewById(R.id.pb_fmrv);
    }

    @Override
    protected void initData() {
        // NewInstanceFactory.create builds a plain new instance that isn't held in a
        // ViewModelStore, so every call to initData gets a separate view model and a fresh
        // subscription.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(MusicListVM.class);

        // Two spans per row, so tracks are laid out in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked item is read from the adapter data at the given position, and
                // selection is matched by track id rather than by object identity, so every entry
                // sharing that id is marked.
                MusicListVM.MusicBO bo = (MusicListVM.MusicBO) adapter.getData().get(position);
                // 轮询所有数据, 设置未选中 只设置当前选中
                for (MusicListVM.MusicBO musicBO : mAdapter.getData()) {
                    if (musicBO.data.getTrackId().equals(bo.data.getTrackId())) {
                        musicBO.selected = true;
                    } else {
                        musicBO.selected = false;
                    }
                    adapter.notifyDataSetChanged();
                }

                Log.d(TAG, "onItemClick: " + bo);

                // 发出选择事件
                EventBus.getDefault().post(new ChangeMusicEvent(bo.data.getTrackId()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        subscribeMusicList();
    }

    private void subscribeMusicList() {
        // The fragment is the lifecycle owner here, so emissions are delivered only while it is at
        // least started.
        mViewModel.getMusicList(0).observe(this, list -> {
            Log.d(TAG, "subscribeMusicList: " + list);
            // setList replaces the adapter's data with the emitted list, so the selection shown
            // afterwards comes from the selected flags on those new objects.
            mAdapter.setList(list);
            addHeader();
            mProgressBar.setVisibility(View.GONE);
            Log.d(TAG, "subscribeMusicList: " + mAdapter.getHeaderLayoutCount());
        });
    }

    private void addHeader() {
        // The header count check keeps repeated list emissions from stacking extra headers, and
        // the header is inflated with no parent because the adapter attaches it itself.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_music_list, null);
            mAdapter.addHeaderView(header);
        }
    }

    /**
     * {@link com.dorvalia.helpsleep.base.BaseFragment#initImmersionBar()}
     * 说明同上
     */
    @Override
    public void initImmersionBar() {
    }

    /**
     * Binds MusicBO items to item_music_list rows; the no-argument constructor fixes that layout.
     */
    private static class RvAdapter extends BaseQuickAdapter<MusicListVM.MusicBO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_music_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MusicListVM.MusicBO musicBO) {
            TextView tvTitle = helper.getView(R.id.tv_iml_text);
            ImageView coverView = helper.getView(R.id.iv_iml_icon);
            ImageView imgSelected = helper.getView(R.id.iv_iml_playing);

            tvTitle.setText(musicBO.data.getTitle());
            // Visibility is set in both states because rows are recycled and could otherwise keep
            // the indicator of a previously bound item.
            imgSelected.setVisibility(musicBO.selected ? View.VISIBLE : View.GONE);
            // Glide gets the application context, so the request isn't tied to the fragment's
            // lifecycle; the cover is circle-cropped and sized to 78 dp in pixels, e.g. 234 px at
            // density 3.
            Glide.with(Utils.getApp())
                    .load(musicBO.data.getCustomCoverUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).override(SizeUtils.dp2px(78)))
                    .into(coverView);
            if (musicBO.selected){
                imgSelected.setVisibility(View.VISIBLE);
            }else {
                imgSelected.setVisibility(View.GONE);
            }
        }
    }
}
