/*
 * Bottom sheet that holds the sound list. It keeps a single tab, which it hides, and a ViewPager2
 * with one MusicRvFragment page. When it creates its view it tells the activity-wide MainSharedVM
 * that the sheet is shown, with the music list tag. When its view is destroyed it tells the same
 * model that the sheet is hidden, with the empty tag. It also makes its own MusicListVM for
 * loading the track list.
 */
package com.dorvalia.helpsleep.pages.music_list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseBottomSheet;
import com.dorvalia.helpsleep.pages.main_page.model.bo.BottomSheetStateBO;
import com.dorvalia.helpsleep.pages.main_page.vm.MainSharedVM;
import com.dorvalia.helpsleep.pages.music_list.fragment.MusicRvFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseBottomSheet {
    private static final String TAG = "MusicListFragment";

    private static final String KEY_CATEGORY = "key_category_code";
    private static final String KEY_MUSIC_ID = "key_music_id";

    /**
     * The category code and music id are kept in the arguments, so they are restored when the
     * framework recreates the sheet.
     */
    public static MusicListFragment newInstance(int categoryCode, int musicId) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, categoryCode);
        bundle.putInt(KEY_MUSIC_ID, musicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View mRoot;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private VpAdapter mVpAdapter;

    private MusicListVM mViewModel;
    private MainSharedVM mSharedVM;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public MusicListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music_list, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Sent before super so that observers learn the sheet is gone while mSharedVM, set in
        // initData, is still reachable.
        mSharedVM.updateShowState(new BottomSheetStateBO(false,BottomSheetStateBO.TAG_EMPTY));
        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        mTabLayout = view.findViewById(R.id.tab_fml);
        mViewPager = view.findViewById(R.id.vp_fml);

        initTabs();
    }

    private void initTabs() {
        // The one tab is added and then hidden, so the layout keeps a tab while the user sees only
        // the pager.
        TabLayout.Tab noise = mTabLayout.newTab().setText("助眠");

        mTabLayout.addTab(noise);
        mTabLayout.setVisibility(View.GONE);
        initViewPager();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MusicRvFragment.newInstance(0));
        // Pages are attached to the sheet's own child manager, so they go with the sheet.
        mVpAdapter = new VpAdapter(this, fragments);
        mViewPager.setAdapter(mVpAdapter);
        // Swiping is turned off, so pages change only in code.
        mViewPager.setUserInputEnabled(false);
    }

    @Override
    protected void initData() {
        // The factory makes a new instance directly, so this view model is not kept in any
        // ViewModelStore; it lasts only as long as this field does.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(MusicListVM.class);
        mSharedVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(MainSharedVM.class);
        // The activity-scoped model lets other screens see that this sheet is open.
        mSharedVM.updateShowState(new BottomSheetStateBO(true, BottomSheetStateBO.TAG_MUSIC_LIST));
    }

    private void subscribeMusicList() {
        // Observing with this fragment as the owner stops updates once the fragment is destroyed.
        mViewModel.getMusicList(0).observe(this, data -> {
            Log.d(TAG, "subscribeMusicList: " + data);
        });
    }

    /**
     * Returns the page instances built in initViewPager by position; the item count is the list
     * size, which is 1 here.
     */
    private static class VpAdapter extends FragmentStateAdapter {
        private List<Fragment> fragments;

        public VpAdapter(@NonNull Fragment fragment, List<Fragment> data) {
            super(fragment);
            fragments = data;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
