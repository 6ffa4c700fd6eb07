/*
 * Shows the user's messages as an expandable list. onCreate builds the navigation drawer and
 * obtains an API token; only when a token was produced does it bind views and call loadMessages.
 * loadMessages fetches messages for UserID, and its callback either shows a centred status text
 * through displayMessage or passes the list to createGroupList. createGroupList turns each message
 * title into a group with child texts and times, which loadChild fills through the shared
 * childList and childListTime fields. It then attaches an adapter whose child clicks open
 * MessageDetailActivity with the title, body and time as extras.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.ExpandableListAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Message;
import com.obmefen.woody.api.model.MessageBody;
import com.obmefen.woody.api.model.Messages;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageActivity extends BaseActivity {

    String AuthToken = "";
    private final String inbox_page = "INBOX";
    /**
     * Sent as the user id to getMessages; keeps "me" unless the launching intent carries the
     * EXTRA_ITEM extra.
     */
    private String UserID = "me";

    @InjectView(R.id.tVMessage) TextView tVMessage;
    @InjectView(R.id.llListHolderMsg) RelativeLayout llListHolderMsg;

    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    // ----- Message list variable
    Map<String, List<String>> messageCollection;
    /**
     * Both maps are keyed by message title, and LinkedHashMap keeps their entries in the server's
     * message order; each time list matches its text list in messageCollection position by
     * position.
     */
    Map<String, List<String>> timeCollection;
    ExpandableListView expListView;
    List<String> groupList;
    /**
     * Hold the result of the latest loadChild call; createGroupList reads them right after each
     * call, so they only describe the message just processed.
     */
    List<String> childList;
    List<String> childListTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles, navMenuIcons);

        if(getIntent().getStringExtra("MessageActivity.EXTRA_ITEM") != null)
            UserID = getIntent().getStringExtra("MessageActivity.EXTRA_ITEM");

        try{
            UtilityHelper.hideSoftKeyboard(this);
            // With nobody signed in AuthToken is null, and if token generation throws it stays
            // empty; either way the setup below is skipped.
            AuthToken = TokenHelper.genAPIToken(this, this);
        }catch(Exception e){e.printStackTrace();}

        if(!TextUtils.isEmpty(AuthToken)) {
            setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_message)));
            // Views must be bound before loadMessages, because its callback writes to tVMessage
            // and llListHolderMsg through displayMessage.
            ButterKnife.inject(this);
            getMellPoint(this, AuthToken);
            getNotification(this, AuthToken);
            loadMessages();
        }
    }

    private void loadMessages(){
        SampleClient.getWoodyApiClient(this).getMessages(AuthToken, UserID, new Callback<Messages>(){
            @Override
            public void success(Messages msgs, Response response) {
                // A null result or a total of zero or less counts as no messages; any exception
                // while building the list is only printed.
                if(msgs == null || msgs.getTotal()<=0){
                    displayMessage( UtilityHelper.setTextZU(getResources().getString(R.string.message_result_notfound)), getResources().getColor(R.color.grey_500) );
                }
                else{
                    try {
                        createGroupList(msgs.getMessages());
                    }
                    catch (Exception e) { e.printStackTrace(); }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // Only an error whose message equals the offline string shows a red notice; any
                // other failure is just logged and the screen is left as it is.
                if(getResources().getString(R.string.api_error_offline).equals(error.getMessage()))
                    displayMessage( getResources().getString(R.string.api_error_offline_message), getResources().getColor(R.color.red_500) );

                Log.d("API_Profile", error.toString());
            }
        });
    }

    public void displayMessage(String text, int color){
        tVMessage.setText(text);
        tVMessage.setTextColor(color);
        tVMessage.setGravity(Gravity.CENTER);
        tVMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.msg_font_size));
        // Resizes the list holder to full width and content height, so the status text sits in a
        // compact block.
        llListHolderMsg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    // ---------- ---------------- Create a list for group and child
    private void createGroupList(List<Message> msg) {
        messageCollection = new LinkedHashMap<String, List<String>>();
        timeCollection = new LinkedHashMap<String, List<String>>();
        groupList = new ArrayList<String>();

        for (int i=0; i< msg.size(); i++) {
            // The maps are keyed by title, so a repeated title adds no group: its message's
            // children and times join the lists of the earlier message with that title.
            boolean repeated = messageCollection.containsKey(msg.get(i).getMsg_title());
            if (!repeated)
                groupList.add(msg.get(i).getMsg_title());
            // The message's own sent time is formatted here, but loadChild only uses it when the
            // message has no body parts.
            loadChild(msg.get(i).getMsgbody(), msg.get(i).getMsg_body(), UtilityHelper.relativeTimespan( msg.get(i).getSent_on() ).toString() );
            if (repeated) {
                childList.addAll(0, messageCollection.get(msg.get(i).getMsg_title()));
                childListTime.addAll(0, timeCollection.get(msg.get(i).getMsg_title()));
            }
            if (childList != null)
                messageCollection.put(msg.get(i).getMsg_title(), childList);
            if (childListTime != null)
                timeCollection.put(msg.get(i).getMsg_title(), childListTime);

            String msgBody = msg.get(i).getMsg_body();
            if(msgBody.length()>50){
                msgBody = msgBody.substring(0,50)+" ...";
            }
        }
        expListView = (ExpandableListView) findViewById(R.id.message_list);
        final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(this, groupList, messageCollection, timeCollection );
        expListView.setAdapter(expListAdapter);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the clicked child's text and time with the same group and child positions,
                // so the text and time lists must stay aligned; returning true marks the click as
                // handled.
                final String msgBody = (String) expListAdapter.getChild(groupPosition, childPosition);
                final String time = (String) expListAdapter.getTime(groupPosition, childPosition);
                final String msgTitle = (String) expListAdapter.getGroup(groupPosition);

                loadMsgDetailActivity( msgTitle, msgBody, time );
                return true;
            }
        });
    }

    private void loadMsgDetailActivity(String title, String body, String time){
        try{
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra( "MessageActivity.MSG_TITLE", title );
            intent.putExtra( "MessageActivity.MSG_BODY", body );
            intent.putExtra( "MessageActivity.MSG_SENT", time );
            startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // ---------------- Fills the child messages and times of one group; falls back to the message itself
    private void loadChild(MessageBody[] titleMessage, String msg, String time) {
        // Fresh lists are made on every call, so lists already stored in the maps are not changed.
        // With three body parts the group gets three children, each with its own relative time. A
        // null array gives one child, the message body with the message's time. An empty array
        // gives no children.
        childList = new ArrayList<String>();
        childListTime = new ArrayList<String>();
        if(titleMessage != null){
            for (int i=0;i<titleMessage.length;i++){
                childList.add(titleMessage[i].getMsg());
                childListTime.add(UtilityHelper.relativeTimespan(titleMessage[i].getSent_on()).toString());
            }
        }
        else{
             childList.add(msg);
            childListTime.add(time);
        }
    }
}
