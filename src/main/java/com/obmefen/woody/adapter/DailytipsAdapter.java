/*
 * Feeds a RecyclerView with one card per category, showing its name in the chosen language and a
 * round icon downloaded from the server; tapping a card opens ArticleActivity for that category.
 * The list is kept in the order given. The language preference under "Main_key"/"key" is read on
 * every bind and again on every tap.
 */
package com.obmefen.woody.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.obmefen.woody.R;
import com.obmefen.woody.activity.ArticleActivity;
import com.obmefen.woody.activity.DailytipsActivity;
import com.obmefen.woody.api.model.Article;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.List;

public class DailytipsAdapter extends RecyclerView.Adapter<DailytipsAdapter.MyViewHolder> {

    private List<Article> albumList;
    public  String knowledgeactivity = "";
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_title;
        public ImageView image;
        public CardView cardView;
        public MyViewHolder(View view) {
            super(view);

            category_title = (TextView) view.findViewById(R.id.category_title);
            image = (ImageView) view.findViewById(R.id.ivCategory);
            cardView = (CardView) view.findViewById(R.id.card_view);


        }
    }
    public DailytipsAdapter(Context mContext, List<Article> albumList) {
        this.mContext = mContext;
        this.albumList = albumList ;
    }
    @Override
    public DailytipsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_category_item, parent, false);
        return new DailytipsAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final DailytipsAdapter.MyViewHolder holder, int position) {
        final Article album = albumList.get(position);
        SharedPreferences pref = mContext.getSharedPreferences("Main_key", Context.MODE_PRIVATE);
        final String lang = pref.getString("key","");
        // Only "en" shows the English name; any other value, including an unset preference, shows
        // the Myanmar name through UtilityHelper.setTextZU. The tap handler below tests for "my"
        // instead, so with no preference set the card shows the Myanmar name but passes the
        // English one as the title.
        if (lang.equals("en")) {
            holder.category_title.setText(album.getCategory());
        } else {
            holder.category_title.setText(UtilityHelper.setTextZU(album.getMyanmar_category()));
        }

        // The icon file name is the trimmed category plus ".png", so a category of " Family "
        // requests Family.png under the API endpoint's post path.
        String iconUrl = mContext.getString(R.string.api_endpoint) + mContext.getString(R.string.api_endpoint_post) + album.getCategory().trim()+".png";

        // Load the category icon and show it as a circle
        Glide
                .with(mContext)
                .load(iconUrl)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(holder.image) {
                    // Replaces the default bitmap display so the centre-cropped bitmap is shown as
                    // a circle. DiskCacheStrategy.SOURCE keeps the original download on disk, so
                    // the crop and rounding are redone from it on later loads.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.image.setImageDrawable(circularBitmapDrawable);
                    }
                });


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // DailytipsActivity.activity is a static reference that must be set before any
                // tap. The new screen receives only a title and the category, which
                // ArticleActivity can use to choose its articles.
                Intent intent = new Intent(DailytipsActivity.activity,ArticleActivity.class);
                SharedPreferences pref1 = mContext.getSharedPreferences("Main_key", Context.MODE_PRIVATE);
                final String lang1 = pref1.getString("key","");
                if (lang1.equals("my")) {
                    intent.putExtra("title", album.getMyanmar_category());
                } else {
                    intent.putExtra("title", album.getCategory());
                }

                intent.putExtra("category", album.getCategory());
                DailytipsActivity.activity.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
