package com.zenvivel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small working replacement for the maker's mail helper: opens a mail app from any context.
 */
public class Utilities {

    public static void sendEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
