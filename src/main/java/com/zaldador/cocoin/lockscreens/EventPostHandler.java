/*
 * Turns each message delivered to this handler into a PushEvent(true) posted on the shared
 * instance from SharedInstanceHolder, without reading the message itself.
 */
package com.zaldador.cocoin.lockscreens;

import android.os.Handler;
import android.os.Message;

import com.zaldador.cocoin.common.SharedInstanceHolder;
import com.zaldador.cocoin.event.PushEvent;

public class EventPostHandler extends Handler {

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        SharedInstanceHolder.getInstance().post(new PushEvent(true));
    }
}
