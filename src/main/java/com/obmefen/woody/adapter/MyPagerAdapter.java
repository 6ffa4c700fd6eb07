/*
 * Supplies ViewPager pages, one for each file name in array, each showing that reward image loaded
 * by Picasso from the API's reward path. Tapping a page opens a dialog with no title that shows
 * the same image at full size. Each page's root view is both added to the container and returned
 * as the page key, and isViewFromObject and destroyItem rely on that.
 */
package com.obmefen.woody.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.obmefen.woody.R;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {


     /**
      * Reward image file names; the list's size is the page count.
      */
     ArrayList<String> array;
    String profile;
    Context context;
    LayoutInflater inflater;
    int[] flag;
    public MyPagerAdapter(Context context, int[] flag, String profilepic, ArrayList<String> array) {
        this.context = context;
        this.flag = flag;
        this.profile = profilepic;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_viewpager, container,
                false);

        ImageView ivReward = (ImageView) itemView.findViewById(R.id.iv_img);

        // The URL is the API endpoint, then the reward path, then this position's file name; a
        // sync icon shows until the image loads.
        String picPath = context.getString(R.string.api_endpoint) + context.getString(R.string.api_endpoint_reward) + array.get(position);
        Picasso.with(context)
                .load(picPath)
                .placeholder(android.R.drawable.stat_notify_sync)
                .into(ivReward);

        ivReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enlargePhoto(array.get(position));

            }
        });

        // Add the page view to the ViewPager
        container.addView(itemView);

        return itemView;

    }

    /**
     * Does nothing for a null name. The dialog loads the same URL as the page and shows an error
     * icon if the download fails.
     */
    public void enlargePhoto(String thisReward) {
        if (thisReward != null) {

            // custom dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_reward_image);
            ImageView iv = (ImageView) dialog.findViewById(R.id.iVProfileEnlarge);
            if (thisReward != null) {

                        Picasso.with(context)
                                .load(context.getString(R.string.api_endpoint) + context.getString(R.string.api_endpoint_reward) + thisReward)
                                .error(android.R.drawable.stat_notify_error)
                                .placeholder(android.R.drawable.stat_notify_sync)
                                .into(iv);

            }

            dialog.show();

        }
    }


    /**
     * The cast needs the root of activity_viewpager to be a LinearLayout, because object is the
     * view that instantiateItem returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((LinearLayout) object);

    }
}
