package com.dtbus.ggs;

import android.content.Context;

/**
 * Stand-in for the remote ad switches (not rebuilt), in the shape of a Kotlin companion object.
 * Every switch is off unless set to true in the SharedPreferences file "kgs" under its name.
 */
public class KGSManager {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String getGDT() {
            return "GDT";
        }

        public String getFULLSCREEN_VIDEO() {
            return "FULLSCREEN_VIDEO";
        }

        public boolean getKGStatus(String type, Context context) {
            return context.getSharedPreferences("kgs", Context.MODE_PRIVATE).getBoolean(type, false);
        }
    }
}
