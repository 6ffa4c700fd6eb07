/*
 * Binds a list of reward cards to RecyclerView rows. Each row shows the points, a status text
 * chosen from the enrollment flag and the type, the description, the date and a circular icon
 * loaded with Picasso. Tapping a card opens RewardDetailActivity with the reward's fields and
 * picture names as extras. It then finishes the activity held in RewardActivity's static field.
 */
package com.obmefen.woody.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obmefen.woody.R;
import com.obmefen.woody.activity.RewardActivity;
import com.obmefen.woody.activity.RewardDetailActivity;
import com.obmefen.woody.api.model.Rewardcardview;
import com.obmefen.woody.helper.CircleTransform;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored by reference, not copied, so getItemCount and binding read
     * whatever it holds at that moment.
     */
    private List<Rewardcardview> RewardcardviewList;

    /**
     * Looks up the row's child views once when a row is inflated, so rebinding a recycled row
     * skips the findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView rewardmellpoint, status, date, desc;
        public ImageView rewardprofileicon;
        public CardView cardView;


        public MyViewHolder(View view) {
            super(view);
            rewardmellpoint = (TextView) view.findViewById(R.id.mellpoint);
            rewardprofileicon = (ImageView) view.findViewById(R.id.iv_rewardProfile);
            desc = (TextView) view.findViewById(R.id.desc);
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            cardView = (CardView) view.findViewById(R.id.card_view);

        }
    }


    public RewardAdapter(Context mContext, List<Rewardcardview> RewardcardviewList) {
        this.mContext = mContext;
        this.RewardcardviewList = RewardcardviewList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_rewardcard, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's reward rather than
        // reading the position later.
        final Rewardcardview reward = RewardcardviewList.get(position);
        holder.rewardmellpoint.setText("MP:" + reward.getMp());

        // Picks one of six strings: enrolled rewards use the "f" variants. Types 1 and 2 each have
        // their own string, and any other type value falls to the third. For example, type 5 and
        // not enrolled gives enroll_three.
        if (reward.isEnroll()) {
            if (reward.getType() == 1) {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_onef)));
            } else if (reward.getType() == 2) {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_twof)));
            } else {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_threef)));
            }
        } else {
            if (reward.getType() == 1) {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_one)));
            } else if (reward.getType() == 2) {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_two)));
            } else {
                holder.status.setText(UtilityHelper.setTextZU(mContext.getString(R.string.enroll_three)));
            }
        }


        holder.desc.setText(UtilityHelper.setTextZU(reward.getDesc()));
        holder.date.setText(reward.getDate());


        // The icon name is appended straight after both endpoint strings with no separator, so the
        // resources must carry any slashes.
        String imageUrl = mContext.getString(R.string.api_endpoint) + mContext.getString(R.string.api_endpoint_reward) + reward.getProfileIcon();


        // Shows the system sync drawable until the download finishes, and crops the result with
        // CircleTransform before setting it.
        Picasso.with(mContext)
                .load(imageUrl)
                .placeholder(android.R.drawable.stat_notify_sync)
                .transform(new CircleTransform())
                .into(holder.rewardprofileicon);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RewardDetailActivity.class);
                // NEW_TASK lets the start succeed when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mellpoint", reward.getMp());
                intent.putExtra("desc", reward.getDesc());
                intent.putExtra("date", reward.getDate());
                intent.putExtra("profilepic", reward.getProfileIcon());
                intent.putExtra("id", reward.get_id());
                intent.putExtra("type", reward.getType());
                intent.putExtra("enroll", reward.isEnroll());

                // Picture names are copied into an ArrayList because putStringArrayListExtra only
                // takes that type. A reward with no pictures sends an empty list.
                final ArrayList<String> array = new ArrayList<String>();

                for (int i = 0; i < reward.getPictures().size(); i++) {

                    array.add(reward.getPictures().get(i).getPicture());

                }

                intent.putStringArrayListExtra("array", array);

                mContext.startActivity(intent);
                // Closes the reward list after the detail screen starts, which depends on
                // RewardActivity.activity having been set.
                RewardActivity.activity.finish();

            }
        });


    }

    @Override
    public int getItemCount() {
        return RewardcardviewList.size();
    }


}
