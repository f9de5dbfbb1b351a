/*
 * Forwards each received broadcast straight to PushActivity.start with the intent's msg extra,
 * which is null when the broadcast lacks it; nothing is parsed here.
 */
package com.zalravo.customservice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalravo.customservice.activity.push.PushActivity;

/**
 * Hands a pushed customer (its JSON in the "msg" extra) to PushActivity.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushActivity.start(context, intent.getStringExtra("msg"));
    }
}
