/*
 * Plain holder for a bottom sheet's visibility and a label for which sheet it is, with fixed
 * labels for the focus sheet, the sound list sheet and none.
 */
package com.dorvalia.helpsleep.pages.main_page.model.bo;

public class BottomSheetStateBO {

    public static final String TAG_FOCUS = "专注";
    public static final String TAG_MUSIC_LIST = "白噪音";
    /**
     * Paired with show = false when a sheet closes, as MusicListFragment does in onDestroyView.
     */
    public static final String TAG_EMPTY = "";

    public boolean show;
    public String tag;

    public BottomSheetStateBO(boolean show, String tag) {
        this.show = show;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "BottomSheetStateBO{" +
                "show=" + show +
                ", tag='" + tag + '\'' +
                '}';
    }

}
