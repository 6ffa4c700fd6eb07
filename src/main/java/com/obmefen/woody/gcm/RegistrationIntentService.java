/*
 * Fetches a GCM registration token on the worker thread that IntentService supplies, and stores it
 * through AppValues.setGcmId.
 */
package com.obmefen.woody.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.obmefen.woody.R;
import com.obmefen.woody.helper.AppValues;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService(){
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken can block on network I/O, which is why it runs in onHandleIntent rather
            // than on the main thread. The sender id comes from the gcm_defaultSenderId string
            // resource.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            AppValues.setGcmId(token);
        }
        catch(IOException e){
            // On IOException setGcmId is never reached, so nothing new is stored.
            e.printStackTrace();
        }
    }
}
