/*
 * Fetches the user's messages from the /messages/me route, keeps those whose msg_type is exactly
 * "1" and shows them in a ListView through MessageAdapter. onCreate first passes the drawer item
 * names and icons to the inherited set method. It then needs an auth token and stops without any
 * request when there is none. With a token it starts the mell point lookup and the message request
 * together. The list is filled only when the message reply arrives.
 */
package com.obmefen.woody.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.MessageAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Message;
import com.obmefen.woody.api.model.Messages;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Lists the user's survey messages (type "1"). */
public class PromoteActivity extends BaseActivity {
    /**
     * Gets its adapter only in the success callback, so it stays empty when the token is missing
     * or the request fails.
     */
    ListView lvSurveys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        set(getResources().getStringArray(R.array.nav_drawer_items), getResources().obtainTypedArray(R.array.nav_drawer_icons));
        setTitle(UtilityHelper.setTextZU(getString(R.string.title_activity_survey)));
        lvSurveys = (ListView) findViewById(R.id.lvSurveys);

        String authToken = TokenHelper.genAPIToken(this, this);
        // A null token ends setup here, so neither the mell points nor the messages are requested.
        if (authToken == null) {
            return;
        }
        getMellPoint(this, authToken);
        SampleClient.getWoodyApiClient(this).getMessages(authToken, "me", new Callback<Messages>() {
            @Override
            public void success(Messages msgs, Response response) {
                List<Message> surveys = new ArrayList<Message>();
                for (Message message : msgs.getMessages()) {
                    // Comparing from the literal side keeps a message with a null msg_type out of
                    // the list instead of throwing.
                    if ("1".equals(message.getMsg_type())) {
                        surveys.add(message);
                    }
                }
                lvSurveys.setAdapter(new MessageAdapter(PromoteActivity.this, surveys));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; the list keeps no adapter and the user sees no
                // message.
                Log.d("API_Surveys", error.toString());
            }
        });
    }
}
