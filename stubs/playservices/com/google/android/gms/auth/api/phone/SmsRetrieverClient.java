// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient: after startSmsRetriever, the next
// SMS that Android delivers (Telephony SMS_RECEIVED) is handed to the app as an SMS_RETRIEVED broadcast
// with status SUCCESS and the message text; after five minutes without one, with status TIMEOUT.
package com.google.android.gms.auth.api.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    private static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                StringBuilder text = new StringBuilder();
                // Any incoming SMS is passed on whole, whereas Play services' SMS Retriever
                // forwards only a message that carries the app's hash string.
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) text.append(message.getMessageBody());
                finish(this, handler, new Status(CommonStatusCodes.SUCCESS), text.toString());
            }
        };
        // Unlike the real SMS Retriever, which needs no SMS permission, this stub only hears
        // SMS_RECEIVED if the app holds RECEIVE_SMS.
        context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(receiver, handler, new Status(CommonStatusCodes.TIMEOUT), null);
            }
        }, TIMEOUT_MILLIS);
        return Tasks.forResult(null);
    }

    private void finish(BroadcastReceiver receiver, Handler handler, Status status, String message) {
        context.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        retrieved.setPackage(context.getPackageName());
        retrieved.putExtra(SmsRetriever.EXTRA_STATUS, status);
        if (message != null) retrieved.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        context.sendBroadcast(retrieved);
    }
}
