/*
 * Wraps each subclass layout in a shared drawer layout and offers helpers for the drawer, the mell
 * point subtitle and notifications. setContentView places the subclass layout inside
 * activity_base's content_frame. Subclasses must call it before set, which needs the drawer list
 * and the drawerLayout field. Drawer rows map by position onto SCREENS: picking one starts that
 * screen and finishes this one, while a row past the end of SCREENS opens the display chooser.
 * getMellPoint and getNotification each make one request, act only on success and log failures.
 */
package com.obmefen.woody.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Message;
import com.obmefen.woody.api.model.Messages;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.helper.UtilityHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Parent of the screens reached from the navigation drawer: the drawer, the user's mell points and new notifications. */
public class BaseActivity extends AppCompatActivity {
    /**
     * Order must match the drawer's title array position by position. Row 0 opens
     * LoadmoreActivity, row 8 UserMethod, and any row at index 9 or above opens the display
     * dialog. Reordering either list shifts every row.
     */
    private static final Class<?>[] SCREENS = {LoadmoreActivity.class, AskActivity.class, MessageActivity.class,
            PromoteActivity.class, DailytipsActivity.class, RewardActivity.class, MRZActivity.class,
            EditProfileActivity.class, UserMethod.class};

    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so drawerLayout becomes the root handed to
        // super.setContentView. The true flag then attaches the subclass layout directly inside
        // content_frame.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.content_frame), true);
        super.setContentView(drawerLayout);
    }

    /** Builds the navigation drawer: one entry a title and icon, each opening its screen; the last chooses the display. */
    public void set(String[] titles, final TypedArray icons) {
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(UtilityHelper.setTextZU(getItem(position)));
                // The icon at the same index as the title goes on the left. If that index has no
                // resource, getResourceId returns 0 and the row shows no icon.
                view.setCompoundDrawablesWithIntrinsicBounds(icons.getResourceId(position, 0), 0, 0, 0);
                // The gap between icon and text is 16 pixels, not dp.
                view.setCompoundDrawablePadding(16);
                return view;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                if (position < SCREENS.length) {
                    // Finishing right after starting the new screen switches screens rather than
                    // stacking them on the back stack.
                    startActivity(new Intent(BaseActivity.this, SCREENS[position]));
                    finish();
                } else {
                    chooseDisplay();
                }
            }
        });
        // Turns on the up arrow, which onOptionsItemSelected uses to open the drawer instead of
        // navigating up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void chooseDisplay() {
        final String[] displays = {"English", "Myanmar (Unicode)", "Myanmar (Zawgyi)"};
        new AlertDialog.Builder(this)
                .setTitle("Display")
                .setItems(displays, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index: 0 gives ("en", false), 1 gives ("my", false),
                        // 2 gives ("my", true). recreate then rebuilds this activity so its views
                        // are created again under the new setting.
                        UtilityHelper.setDisplay(BaseActivity.this, which == 0 ? "en" : "my", which == 2);
                        recreate();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawerLayout check lets a subclass that never called this class's setContentView
        // fall through to the default handling.
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Fetches the user's mell points, shows them under the title and keeps them for UtilityHelper.getMellPointLocal. */
    public void getMellPoint(final Context context, String token) {
        SampleClient.getWoodyApiClient(context).getProfile(token, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Saves the points before touching the action bar, so the stored value is updated
                // even when there is no bar to show it.
                UtilityHelper.setMellPointLocal(context, user.getMell_point());
                if (getSupportActionBar() != null) {
                    // For 120 points the subtitle reads "MP: 120".
                    getSupportActionBar().setSubtitle("MP: " + user.getMell_point());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_MellPoint", error.toString());
            }
        });
    }

    /** Fetches the user's new notifications and posts each one; a tips one opens NotiTodaytipsActivity, any other MessageActivity. */
    public void getNotification(final Context context, String token) {
        SampleClient.getWoodyApiClient(context).getNotifications(token, new Callback<Messages>() {
            @Override
            public void success(Messages messages, Response response) {
                // An empty body, or one without a message list, posts nothing.
                if (messages == null || messages.getMessages() == null) {
                    return;
                }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26. Creating the existing "woody" id
                // again on later calls does not reset its importance.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("woody", "Woody", NotificationManager.IMPORTANCE_DEFAULT));
                }
                for (Message message : messages.getMessages()) {
                    Intent intent;
                    if ("tips".equals(message.getMsg_type())) {
                        intent = new Intent(context, NotiTodaytipsActivity.class);
                        // Only "tips" messages carry their id to the opened screen; every other
                        // type opens MessageActivity with no extras.
                        intent.putExtra("NotiTodaytipsActivity.EXTRA_TIPS", message.get_id());
                    } else {
                        intent = new Intent(context, MessageActivity.class);
                    }
                    // The message id's hash is both the notification id and the PendingIntent
                    // request code. A repeated message therefore replaces its earlier notification
                    // and intent instead of adding another, and ids with equal hash codes share
                    // one slot.
                    int id = message.get_id().hashCode();
                    // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent.
                    // FLAG_IMMUTABLE states the mutability that API 31 and later require.
                    PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // setAutoCancel removes the notification when it is tapped.
                    manager.notify(id, new NotificationCompat.Builder(context, "woody")
                            .setSmallIcon(R.drawable.ic_about)
                            .setContentTitle(UtilityHelper.setTextZU(message.getMsg_title()))
                            .setContentText(UtilityHelper.setTextZU(message.getMsg_body()))
                            .setContentIntent(pending)
                            .setAutoCancel(true)
                            .build());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Notification", error.toString());
            }
        });
    }
}
