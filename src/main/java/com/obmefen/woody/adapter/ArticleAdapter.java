/*
 * Feeds a RecyclerView with article cards, and tapping a card opens ArticleDetailsActivity with
 * that article's fields as extras. The constructor reverses the supplied list once, so every
 * position used by onBindViewHolder and getItemCount counts from the reversed order. MyViewHolder
 * finds the card's views once per inflated row, and onBindViewHolder refills them each time a row
 * is reused. The tap handler reads the language preference when it fires, not when the row was
 * bound.
 */
package com.obmefen.woody.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmefen.woody.R;
import com.obmefen.woody.activity.ArticleActivity;
import com.obmefen.woody.activity.ArticleDetailsActivity;
import com.obmefen.woody.api.model.Article;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.Collections;
import java.util.List;

public class ArticleAdapter  extends RecyclerView.Adapter<ArticleAdapter.MyViewHolder> {

    /**
     * Rows in display order; this is the caller's own list object, reversed in place by the
     * constructor.
     */
    private List<Article> albumList;
    public  String knowledgeactivity = "";
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView post_date,posttitle,post;

        public ImageView thumbnail;

        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            post_date = (TextView) view.findViewById(R.id.post_date);
            posttitle = (TextView) view.findViewById(R.id.post_title);
            post = (TextView) view.findViewById(R.id.postdetails);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            cardView = (CardView) view.findViewById(R.id.card_view);


        }
    }
    public ArticleAdapter(Context mContext, List<Article> albumList) {
        this.mContext = mContext;
        // Reverses the caller's list itself rather than a copy, so [a, b, c] is shown as c, b, a
        // and the caller sees the new order too; passing the same list to a second adapter flips
        // it back.
        Collections.reverse(albumList);
        this.albumList = albumList ;
    }
    @Override
    public ArticleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_articleitems, parent, false);
        return new ArticleAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder( ArticleAdapter.MyViewHolder holder, int position) {
        final Article album = albumList.get(position);
        holder.post_date.setText(album.getPost_date());
        // Titles over 100 characters keep the first 100 and then gain "...": a 130-character title
        // shows 100 characters plus the dots. The body below uses a limit of 150 and appends
        // "...Read More". Both suffixes are added after UtilityHelper.setTextZU has run.
        if ( album.getPosttitle().length()>100) {
            holder.posttitle.setText(UtilityHelper.setTextZU(album.getPosttitle().substring(0,100))+"...");

        } else {
            holder.posttitle.setText(UtilityHelper.setTextZU(album.getPosttitle()));

        }
        if ( album.getPost().length()>150) {
            holder.post.setText(UtilityHelper.setTextZU(album.getPost().substring(0,150))+"...Read More");
        } else {
            holder.post.setText(UtilityHelper.setTextZU(album.getPost()));
        }
        // Built before the category check but used only when no bundled icon matches.
        String imageUrl = mContext.getString(R.string.api_endpoint) + mContext.getString(R.string.api_endpoint_post) + album.getImage();
        // The first letter of the category picks a bundled icon. The test is case-sensitive, so
        // "beauty" falls through to the remote image at imageUrl.
        if (album.getCategory().startsWith("B")) {
            Glide.with(mContext).load(R.drawable.beauty_icon)
                    .into(holder.thumbnail);
        } else if (album.getCategory().startsWith("H")) {
            Glide.with(mContext).load(R.drawable.house_icon)
                    .into(holder.thumbnail);
        } else if (album.getCategory().startsWith("F")) {
            Glide.with(mContext).load(R.drawable.family_icon)
                    .into(holder.thumbnail);
        } else if (album.getCategory().startsWith("P")) {
            Glide.with(mContext).load(R.drawable.parenting_icon)
                    .into(holder.thumbnail);
        } else {
            Glide.with(mContext).load(imageUrl)
                    .into(holder.thumbnail);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ArticleActivity.activity is a static reference that must already be set when a
                // card is tapped; it is both the intent's context and the activity that starts the
                // detail screen.
                Intent intent = new Intent(ArticleActivity.activity,ArticleDetailsActivity.class);
                intent.putExtra("postTitle", album.getPosttitle());
                intent.putExtra("categories", album.getCategorie());
                SharedPreferences pref = mContext.getSharedPreferences("Main_key", Context.MODE_PRIVATE);
                final String lang = pref.getString("key","");
                // Only "my" sends the Myanmar category name as the title; any other value,
                // including the empty default for an unset preference, sends the English category.
                if (lang.equals("my")) {
                    intent.putExtra("title", album.getMyanmar_category());
                } else {
                    intent.putExtra("title", album.getCategory());
                }

                intent.putExtra("category", album.getCategory());
                intent.putExtra("reference", album.getReference());
                intent.putExtra("post", album.getPost());
                intent.putExtra("date", album.getPost_date());
                intent.putExtra("image", album.getImage());
                ArticleActivity.activity.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
