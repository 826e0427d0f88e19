/*
 * Checks the main page's white-noise sheet and track pages against the local server. The sheet
 * lists two tracks under a header. Picking one moves the selection, swaps the page and plays its
 * URL, and the page's touch area toggles playback. The selection survives closing and reopening
 * the sheet, and a failing list leaves the default background.
 */
package com.dorvalia.helpsleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.helpsleep.pages.music_list.MusicListFragment;
import com.dorvalia.helpsleep.pages.music_list.MusicListVM;
import com.dorvalia.helpsleep.pages.music_list.fragment.MusicRvFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends MainPageTestBase {
    private static final String URL_2 = "http://music-host.example/audio/2.mp3";

    @Test
    public void musicListPicksTrackAndPageTogglesPlayback() {
        launchMain();
        assertEquals("雨声", pageName());
        TextView title = mMain.findViewById(R.id.tv_am_title);

        mMain.findViewById(R.id.tv_am_music).performClick();
        idle(0);
        MusicListFragment sheet = (MusicListFragment) mMain.getSupportFragmentManager().findFragmentByTag("白噪音");
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("白噪音", title.getText().toString());

        // The list arrives asynchronously, so waitFor polls until the sheet's page exists and
        // holds both tracks.
        waitFor(() -> rvFragment() != null && adapter().getData().size() == 2);
        RecyclerView rv = rvFragment().requireView().findViewById(R.id.rv_fmrv);
        assertEquals(1, adapter().getHeaderLayoutCount());
        // One header plus two tracks make 3 adapter items, so the second track sits at adapter
        // position 2.
        assertEquals(3, rv.getAdapter().getItemCount());

        // ShadowMediaPlayer prepares only sources it has media info for; this one is a 60-second
        // track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_2), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // A RecyclerView that has not been measured and laid out has no view holders to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1600);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(0);
        assertFalse(adapter().getData().get(0).selected);
        assertTrue(adapter().getData().get(1).selected);
        assertEquals("海浪", pageName());
        assertEquals(URL_2, StarrySky.with().getNowPlayingSongInfo().getSongUrl());
        assertTrue(StarrySky.with().isPlaying());

        ImageView touch = page().requireView().findViewById(R.id.iv_fm_touch);
        // The first tap pauses the track, and after 200 ms of clock a second tap resumes it.
        touch.performClick();
        assertFalse(StarrySky.with().isPlaying());
        idle(200);
        touch.performClick();
        assertTrue(StarrySky.with().isPlaying());

        sheet.dismiss();
        idle(0);
        assertEquals(View.GONE, title.getVisibility());

        // After the dismissal the activity's manager holds no track-list page, yet the reopened
        // sheet still marks the second track.
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) assertFalse(f instanceof MusicRvFragment);
        idle(1000);
        mMain.findViewById(R.id.tv_am_music).performClick();
        waitFor(() -> rvFragment() != null && adapter().getData().size() == 2);
        assertFalse(adapter().getData().get(0).selected);
        assertTrue(adapter().getData().get(1).selected);
    }

    @Test
    public void failingListKeepsDefaultBackground() {
        // Set before launch, so the list request gets a 404 and launchMain waits only for that
        // request.
        mFailing = true;
        launchMain();
        idle(100);
        ImageView bg = page().requireView().findViewById(R.id.iv_fm_bg);
        assertEquals(R.mipmap.bg_music_default, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    /** The open sheet's page, from the sheet's own fragment manager. */
    private MusicRvFragment rvFragment() {
        Fragment sheet = mMain.getSupportFragmentManager().findFragmentByTag("白噪音");
        // Returns null until the sheet exists, and skips a page whose view is not yet created, so
        // callers' requireView finds a view.
        if (sheet == null) return null;
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (f instanceof MusicRvFragment && f.getView() != null) return (MusicRvFragment) f;
        }
        return null;
    }

    /**
     * The adapter comes back typed only as RecyclerView.Adapter, hence the unchecked cast to the
     * library's quick adapter over MusicBO items.
     */
    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<MusicListVM.MusicBO, ?> adapter() {
        RecyclerView rv = rvFragment().requireView().findViewById(R.id.rv_fmrv);
        return (BaseQuickAdapter<MusicListVM.MusicBO, ?>) rv.getAdapter();
    }
}
