/*
 * Holds the parsed reply of the ad configuration request: a code, a message and a DataBean holding
 * integer values and a last_update string. Gson fills it by matching JSON keys to field names.
 * Each fetch service reads one integer from the DataBean, and toString renders the whole object
 * tree for their log lines.
 */
package com.dorvalia.helpsleep.service.fetch_ad_service.bo;

public class FetchADBO {

    /**
     * Keys absent from the JSON leave these fields at their Java defaults: 0 for ints and null for
     * references.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, and both fetch services check for that before
     * reading from it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Nests data through DataBean.toString, or prints null when data is absent.
        return "FetchADBO{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so Gson can build it without an enclosing FetchADBO instance.
     */
    public static class DataBean {

        /**
         * Field names are the JSON keys, including the underscore here and the capital S of
         * ScreenRecording, and renaming a field without a SerializedName annotation stops Gson
         * from filling it.
         */
        private String last_update;
        private int prompter;
        private int weathercamera;
        private int timer;
        private int moodiary;
        private int dbmeter;
        private int petdiary;
        /**
         * FetchAdService stores this value as the fetch time.
         */
        private int ScreenRecording;
        private int tongxuetimer;
        private int metronome;
        private int gamehelper;
        /**
         * FetchADJobService stores this value as the fetch time.
         */
        private int sleephelper;

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public int getPrompter() {
            return prompter;
        }

        public void setPrompter(int prompter) {
            this.prompter = prompter;
        }

        public int getWeathercamera() {
            return weathercamera;
        }

        public void setWeathercamera(int weathercamera) {
            this.weathercamera = weathercamera;
        }

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }

        public int getMoodiary() {
            return moodiary;
        }

        public void setMoodiary(int moodiary) {
            this.moodiary = moodiary;
        }

        public int getDbmeter() {
            return dbmeter;
        }

        public void setDbmeter(int dbmeter) {
            this.dbmeter = dbmeter;
        }

        public int getPetdiary() {
            return petdiary;
        }

        public void setPetdiary(int petdiary) {
            this.petdiary = petdiary;
        }

        public int getScreenRecording() {
            return ScreenRecording;
        }

        public void setScreenRecording(int ScreenRecording) {
            this.ScreenRecording = ScreenRecording;
        }

        public int getTongxuetimer() {
            return tongxuetimer;
        }

        public void setTongxuetimer(int tongxuetimer) {
            this.tongxuetimer = tongxuetimer;
        }

        public int getMetronome() {
            return metronome;
        }

        public void setMetronome(int metronome) {
            this.metronome = metronome;
        }

        public int getGamehelper() {
            return gamehelper;
        }

        public void setGamehelper(int gamehelper) {
            this.gamehelper = gamehelper;
        }

        public int getSleephelper() {
            return sleephelper;
        }

        public void setSleephelper(int sleephelper) {
            this.sleephelper = sleephelper;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order for the onNext log lines.
            return "DataBean{" +
                    "last_update='" + last_update + '\'' +
                    ", prompter=" + prompter +
                    ", weathercamera=" + weathercamera +
                    ", timer=" + timer +
                    ", moodiary=" + moodiary +
                    ", dbmeter=" + dbmeter +
                    ", petdiary=" + petdiary +
                    ", ScreenRecording=" + ScreenRecording +
                    ", tongxuetimer=" + tongxuetimer +
                    ", metronome=" + metronome +
                    ", gamehelper=" + gamehelper +
                    ", sleephelper=" + sleephelper +
                    '}';
        }
    }
}
