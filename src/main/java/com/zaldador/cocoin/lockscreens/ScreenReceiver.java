/*
 * On screen-off, if the "UnlockScreen" setting is on (it defaults to true) and the user is logged
 * in, turns off the system keyguard and starts MainActivity2 in its place. Any other broadcast
 * returns early, and so does either flag being off. The KeyguardManager, its lock and the
 * TelephonyManager are fetched on first use and kept in the receiver instance. A call-state
 * listener keeps callIdle up to date, so nothing is started while a call rings or is in progress.
 */
package com.zaldador.cocoin.lockscreens;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaldador.cocoin.MainActivity2;

public class ScreenReceiver extends BroadcastReceiver {
    private TelephonyManager telephonyManager = null;
    /**
     * Written by the listener and read in onReceive; true means no call is ringing or off-hook.
     */
    private boolean callIdle = true;
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callIdle = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    callIdle = false;
                    break;
            }
        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        SharedPreferences settingPref = context.getSharedPreferences("Setting",Context.MODE_PRIVATE);
        SharedPreferences userPref = context.getSharedPreferences("User",Context.MODE_PRIVATE);

        // Both preferences are checked before the action. With both set, only ACTION_SCREEN_OFF
        // gets past this point.
        if(settingPref.getBoolean("UnlockScreen",true) && userPref.getBoolean("Login",false)) {
            if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                return;
            }
        }else {return;}

        if(keyguardManager==null)
            keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

        // The lock is created once per receiver instance and reused, so each disableKeyguard call
        // acts on the same lock.
        if(keyguardLock==null && keyguardManager!=null)
            keyguardLock = keyguardManager.newKeyguardLock("keyguard");
        // KeyguardManager.KeyguardLock 객체 저장

        if(telephonyManager==null) {
            // The listener is registered once per receiver instance. Its first callback comes
            // later, so callIdle starts from the call state at hand.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                callIdle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
            }
        }

        // While a call is ringing or off-hook, the keyguard stays as it is and no screen is
        // started.
        if(callIdle){
            disableKeyguard();

            Intent lockScreen = new Intent(context, MainActivity2.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreen);
        }
    }

    /**
     * Precondition: onReceive must already have created keyguardLock. It stays null until then,
     * and also stays null when the keyguard service is unavailable.
     */
    public void disableKeyguard(){
        keyguardLock.disableKeyguard();
    }

}
