/*
 * Gson fills this by field name from the track list JSON: data holds list, and each ListBean is
 * one track with its id, title, intro, cover URL and play URL. Code and msg are filled too but
 * have no getters.
 */
package com.dorvalia.helpsleep.http.response;

import java.util.List;

/**
 * The music server's track list, filled by Gson by field name.
 */
public class MusicListResp {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Boxed, so a track without an id in the JSON leaves null here.
             */
            private Integer trackId;
            private String title;
            private String intro;
            private String customCoverUrl;
            private String playUrl;

            public Integer getTrackId() {
                return trackId;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getCustomCoverUrl() {
                return customCoverUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
