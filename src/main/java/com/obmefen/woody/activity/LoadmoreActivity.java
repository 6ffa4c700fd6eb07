/*
 * Shows a scrolling list of question posts, each with selectable answer choices, and sends the
 * chosen answer to the Woody API client as a vote. onCreate gets a token, requests the first page
 * through loadQnA and binds the activity's posts list to PostsAdapter, which holds the same list
 * object, so every add or clear here is what the adapter renders. When the last row is bound, the
 * adapter calls back into loadMore, which appends a loading row, asks for the next page and
 * replaces that row with the results. Paging state lives in mSkipId, which bindData writes and
 * each request sends, and in the adapter's isLoading and isMoreDataAvailable flags;
 * pull-to-refresh resets both and reloads from index 0.
 */
package com.obmefen.woody.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.VerticalLineDecorator;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.ArticleResult;
import com.obmefen.woody.api.model.Category;
import com.obmefen.woody.api.model.Item;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.api.model.Vote;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.CircleTransform;
import com.obmefen.woody.helper.DBHelper;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.TypeFaceHelper;
import com.obmefen.woody.helper.UtilityHelper;
import com.obmefen.woody.listener.OnLoadMoreListener;
import com.obmefen.woody.logging.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnRefreshListener itself, so a swipe on the SwipeRefreshLayout lands in onRefresh.
 */
public class LoadmoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private List<User> mUsers = new ArrayList<>();
    /**
     * Sent unchanged as a request parameter with every page request in loadQnA and loadMore.
     */
    private String mPostId = "yes";
    /**
     * Skip parameter for page requests. bindData overwrites it with the id of each post it binds,
     * so the next request carries the id of the most recently bound post, and onRefresh restores
     * this initial value.
     */
    private String mSkipId = "noskip";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    PostsAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Shared with PostsAdapter by reference. loadQnA(0) is issued before this is assigned, but its
     * callback only touches the list when the response arrives, after onCreate has gone on.
     */
    List<Post> posts;
    String AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmore);

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Both drawer arrays go to set, inherited from BaseActivity.
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles, navMenuIcons);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeMovieHits);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        OnLoadReadSetting();
        setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_answer)));

        try {
            // Only when the caller asked for a profile check and the stored profile is not
            // completed does the screen open EditProfileActivity, tagged with "Answer" as its
            // origin, and finish. Otherwise it generates the token used by every request below.
            // finish does not end onCreate, so the rest still runs with AuthToken at its initial
            // empty value.
            if(getIntent().getBooleanExtra("LoadmoreActivity.EXTRA_CHECK_PROFILE", false) && !UtilityHelper.getPCompleted(this))
            {
                Intent i = new Intent(this, EditProfileActivity.class);
                i.putExtra("activityProfile", "Answer");
                startActivity(i);
                finish();
            }
            else
            {
                AuthToken = TokenHelper.genAPIToken(this, LoadmoreActivity.this);
            }
        } catch (Exception e) {
            // An exception from the check or from token generation is only printed, and AuthToken
            // keeps the value it had.
            e.printStackTrace();
        }

        // Starts the first page at index 0 along with the inherited point and notification
        // requests, all sent with the current token.
        if(AuthToken != null)
        {
            loadQnA(0);
            getMellPoint(this, AuthToken);
            getNotification(this, AuthToken);
        }

        posts = new ArrayList<>();

        adapter = new PostsAdapter(this, posts);
        // The adapter calls this listener from onBindViewHolder when the last row is bound.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Posting defers loadMore until after the current bind and layout pass, because
                // RecyclerView throws if the adapter reports an insertion while it is computing a
                // layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The index sent is the position of the last row; for example, 10 posts
                        // give index 9.
                        int index = posts.size() - 1;
                        loadMore(index);
                    }

                });
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VerticalLineDecorator(2));
        recyclerView.setAdapter(adapter);

        try
        {
            final DBHelper dbH = new DBHelper(LoadmoreActivity.this);
            if(dbH.TipStatus()) //No tips kept yet, or some wait to be shown?
            {
                dbH.deleteTips(); //Flush the tips already shown
                getDailyTips(LoadmoreActivity.this, AuthToken); //Call API to get Published tips
                // getDailyTips only starts an asynchronous request, so this count reads what the
                // database held before any new tips arrive.
                if(dbH.getDailyTips().size() > 0)
                {
                    showTips();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of posts. Index 0 replaces the list (first load and refresh), and any other
     * index appends. mPostId and mSkipId are sent as they stand when the call is made.
     */
    private void loadQnA(final int index) {
        SampleClient.getWoodyApiClient(this).getPostLists(AuthToken, String.valueOf(index), mPostId, mSkipId, new Callback<List<Post>>() {
            @Override
            public void success(List<Post> post, Response response) {
                if (post != null) {

                    // The refresh spinner is stopped on both the null and the non-null branch.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    if (index == 0) {
                        posts.clear();
                        posts.addAll(post);
                    }
                    else
                    {
                        posts.addAll(post);

                    }

                    // Uses the adapter's notifyDataChanged rather than notifyDataSetChanged, so
                    // isLoading is cleared and paging can fire again.
                    adapter.notifyDataChanged();

                } else {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Category_Dialog", error.toString());

                // The toast appears only when the error message equals the offline string and a
                // refresh was in progress; an offline failure on the first load shows nothing.
                if(getResources().getString(R.string.api_error_offline).equals(error.getMessage()))
                {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        L.t(LoadmoreActivity.this, "No internet connection!");
                    }
                }
                // Stops the spinner on every failure, whether or not the offline branch ran.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Holder for the loading row. It only looks up the progress bar and binds no data.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Starts the tips request and returns true at once, before any response arrives, so the result
     * says nothing about success.
     */
    public boolean getDailyTips(final Context conx, String AuthToken)
    {
        SampleClient.getWoodyApiClient(conx).getDailyTips(AuthToken, new Callback<ArticleResult>() {
            @Override
            public void success(ArticleResult results, Response response)
            {
                if (results != null)
                {
                    // Only a response whose message is one of these two codes has its articles
                    // appended to the local tips table. Other messages, null results and failures
                    // leave the table as it was.
                    if (results.getMessage().equals("010") || results.getMessage().equals("011"))
                    {
                        DBHelper dbHelper = new DBHelper(conx);
                        try
                        {
                            dbHelper.appendDailyTips(results.getArticle());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Notification", error.toString());
            }
        });
        return true;
    }

    /**
     * Asks whether to open the tips. Ok opens TodaytipsActivity and closes this screen; Cancel,
     * having no listener, only dismisses the dialog.
     */
    private void showTips()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(UtilityHelper.setTextZU("Are you a mom?"))
                .setMessage("We have some tips for you.")
                .setIcon(R.drawable.ic_about)
                .setPositiveButton(UtilityHelper.setTextZU("Ok"), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent intent = new Intent(LoadmoreActivity.this, TodaytipsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(UtilityHelper.setTextZU("Cancel"), null)
                .show();
    }

    /**
     * Renders the shared posts list with two kinds of row, post and loading, and triggers paging
     * from onBindViewHolder.
     */
    public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int TYPE_POST = 0;
        public final int TYPE_LOAD = 1;
        Context context;
        List<Post> postLoad;

        OnLoadMoreListener loadMoreListener;
        /**
         * isLoading blocks a second load-more request until notifyDataChanged, or a failure in
         * loadMore, clears it. isMoreDataAvailable is turned off by an empty page and back on by a
         * refresh.
         */
        boolean isLoading = false, isMoreDataAvailable = true;

        public PostsAdapter(Context context, List<Post> posts) {
            this.context = context;
            postLoad = posts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(context);

            // Any view type other than TYPE_POST gets the loading layout.
            return viewType == TYPE_POST?new PostHolder(inflater.inflate(R.layout.activity_answer_main, parent, false))
                    :new LoadingViewHolder(inflater
                    .inflate(R.layout.layout_loading_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Fires when the last position is bound (position 9 of 10 rows, for example), and only
            // if more data may exist, no load is running and a listener is set. isLoading is set
            // first, so rebinding the same row cannot start a second request.
            if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }

            // Loading rows need no binding, since their layout already holds the progress bar.
            if (getItemViewType(position) == TYPE_POST) {
                ((PostHolder) holder).bindData(postLoad.get(position));
            }


        }

        @Override
        public int getItemViewType(int position) {
            // A row is a post when getType() is non-null and a loading row otherwise, so the data
            // itself decides the view type.
            return postLoad.get(position).getType() != null ? TYPE_POST : TYPE_LOAD;
        }

        @Override
        public int getItemCount() {
            return postLoad.size();
        }

        public void setMoreDataAvailable(boolean moreDataAvailable) {
            isMoreDataAvailable = moreDataAvailable;
        }

        /* notifyDataSetChanged is final method so we cant override it
                 call adapter.notifyDataChanged(); after update the list
                 */
        public void notifyDataChanged(){
            notifyDataSetChanged();
            isLoading = false;
        }

        public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
        }

        class PostHolder extends RecyclerView.ViewHolder  {

            RadioGroup rGAnswerGroupAns;
            TextView tvQuestionAns, tVCategoryAns, tVMessageAns, mpShow, tvAsker, tvRating, tvTitle;
            Button btnCreateQAns;
            ImageView iVPostPicAns,profile,iVNetwork;
            FloatingActionButton btnOkAns;
            public PostHolder(View itemView) {
                super(itemView);
                profile = (ImageView) itemView.findViewById(R.id.profile);
                tvTitle = (TextView) itemView.findViewById(R.id.q_title);
                tvRating = (TextView) itemView.findViewById(R.id.status);
                rGAnswerGroupAns = (RadioGroup) itemView.findViewById(R.id.rGAnswerGroupAns);
                tvQuestionAns = (TextView) itemView.findViewById(R.id.tvQuestionAns);
                tvAsker = (TextView) itemView.findViewById(R.id.tvAsker);
                tVCategoryAns = (TextView) itemView.findViewById(R.id.tVCategoryAns);
                tVMessageAns = (TextView) itemView.findViewById(R.id.tVMessageAns);
                mpShow = (TextView) itemView.findViewById(R.id.mpShow);
                btnCreateQAns = (Button) itemView.findViewById(R.id.btnCreateQAns);
                btnOkAns = (FloatingActionButton) itemView.findViewById(R.id.btnOkAns);
                iVPostPicAns = (ImageView) itemView.findViewById(R.id.iVPostPicAns);
                iVNetwork = (ImageView) itemView.findViewById(R.id.iVNetwork);
            }

            void bindData(final Post post) {
                btnOkAns.setVisibility(View.VISIBLE);
                btnCreateQAns.setVisibility(View.INVISIBLE);
                // Records this post's id as the skip value for the next page request. Rows bind as
                // they scroll into view, so this holds the id of whichever post was bound last.
                mSkipId = post.get_id();




                tvAsker.setText(post.getCreated_by().getFull_name_zu() + " : " + UtilityHelper.relativeTimespan(post.getCreated_on()));
                tvAsker.setGravity(Gravity.LEFT);
                tvQuestionAns.setGravity(Gravity.LEFT);

                // With a picture, the view gets a fixed 250-pixel height. Without one, it is sized
                // 0 by 0 as well as hidden, because INVISIBLE alone would still keep its space.
                if(post.getPicture() != null)
                {
                    iVPostPicAns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 250));
                    iVPostPicAns.setVisibility(View.VISIBLE);

                    String picPath = getString(R.string.api_endpoint) + getString(R.string.api_endpoint_post) + post.getPicture();
                    // Invalidating drops Picasso's cached copy, so the image is fetched again on
                    // each bind.
                    Picasso.with(iVPostPicAns.getContext()).invalidate(picPath);
                    Picasso.with(iVPostPicAns.getContext())
                            .load(picPath)
                            .error(android.R.drawable.stat_notify_error)
                            .placeholder(android.R.drawable.stat_notify_sync)
                            .transform(new CircleTransform())
                            .into(iVPostPicAns);
                }
                else
                {
                    iVPostPicAns.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    iVPostPicAns.setVisibility(View.INVISIBLE);
                }

                // Holders are recycled, so the previous post's choices must be removed before this
                // post's are added.
                rGAnswerGroupAns.removeAllViews();
                for (Item item : post.getItems()) {
                    RadioButton rdbtns = new RadioButton(LoadmoreActivity.this);
                    // Each button's tag carries the item id that becomes the vote's item.
                    // RadioGroup gives the button a generated view id when it is added, and
                    // getCheckedRadioButtonId later returns that id.
                    rdbtns.setTag(item.get_id());
                    TypeFaceHelper.setM3TypeFace(rdbtns, LoadmoreActivity.this);
                    rdbtns.setText(item.getTitle_zu());
                    rGAnswerGroupAns.addView(rdbtns);
                    rdbtns.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View vw) {
                            // Selecting a choice only recolours the confirm button; nothing is
                            // sent until the button is pressed.
                            btnOkAns.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_dark)));
                        }
                    });
                }

                TypeFaceHelper.setM3TypeFace(tvQuestionAns, LoadmoreActivity.this);
                tvQuestionAns.setText(post.getTitle_zu());
                // The post id is stored as the question view's tag, and the confirm handler reads
                // it back from there.
                tvQuestionAns.setTag(post.get_id());
                tvQuestionAns.setGravity(Gravity.LEFT);

                Category[] categories = post.getCategories();
                String catList = "";
                // Builds a tag line such as "#A  #B  " for two categories, with two spaces after
                // each one, including the last.
                for (Category cat : categories) {
                    catList += "#" + cat.getTitle() + "  ";
                }

                tVCategoryAns.setText(catList);

                // Tapping the picture opens a title-less dialog showing the image without the
                // CircleTransform applied to the list thumbnail.
                iVPostPicAns.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(post != null) {
                            final Dialog d = new Dialog(LoadmoreActivity.this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.dialog_post_image);
                            ImageView iv = (ImageView) d.findViewById(R.id.ivPostPicDiag);

                            if (post.getPicture() != null) {
                                String picPath = getString(R.string.api_endpoint) + getString(R.string.api_endpoint_post) + post.getPicture();
                                Picasso.with(iv.getContext()).invalidate(picPath);
                                Picasso.with(iv.getContext())
                                        .load(picPath)
                                        .error(android.R.drawable.stat_notify_error)
                                        .placeholder(android.R.drawable.stat_notify_sync)
                                        .into(iv);
                            }

                            d.show();
                        }
                    }
                });




                btnOkAns.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getCheckedRadioButtonId returns -1 when no choice is checked, which
                        // leads to the choose-answer toast.
                        int selectedId = rGAnswerGroupAns.getCheckedRadioButtonId();
                        if(selectedId>-1){
                            Toast.makeText(getApplicationContext(),"Please wait...", Toast.LENGTH_SHORT).show();

                            // Finds the checked button through the activity by its generated id,
                            // then reads the item id from its tag.
                            RadioButton rbAnswer = (RadioButton) findViewById(selectedId);
                            final String postID = (String) tvQuestionAns.getTag();

                            String itemID = (String) rbAnswer.getTag();
                            // The vote carries only the post and item ids; voter and time are left
                            // null.
                            Vote v = new Vote();
                            Post po = new Post();
                            Item it = new Item();
                            po.set_id(postID);
                            it.set_id(itemID);
                            v.setItem(it);
                            v.setPost(po);
                            v.setVoted_by(null);
                            v.setVoted_on(null);

                            // The post id is sent both as the call's id argument and inside the
                            // vote body.
                            SampleClient.getWoodyApiClient(LoadmoreActivity.this).postAVote(AuthToken, v.getPost().get_id(), v, new Callback<API_Response>() {
                                @Override
                                public void success(API_Response apiRes, Response response) {
                                    // The success code opens ResultActivity for this post and
                                    // closes the list. The code for an earlier answer only shows a
                                    // toast, and any other message shows red error text inside
                                    // this row.
                                    if( apiRes.getMessage().equals(getString(R.string.reg_code_010_success))) {
                                        Toast.makeText(getApplicationContext(), UtilityHelper.setTextZU(getResources().getString(R.string.finish_answer)), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(LoadmoreActivity.this, ResultActivity.class);
                                        intent.putExtra("ResultActivity.EXTRA_POST", postID);
                                        intent.putExtra("activity", "Answer");
                                        startActivity(intent);
                                        finish();

                                    } else if( apiRes.getMessage().equals(getString(R.string.reg_code_004)) ) {
                                        Toast.makeText(getApplicationContext(),UtilityHelper.setTextZU(getResources().getString(R.string.already_finished_answer)), Toast.LENGTH_SHORT).show();
                                    } else {
                                        tVMessageAns.setText("Please check your entry and try again later.");
                                        tVMessageAns.setTextColor(getResources().getColor(R.color.red_500));
                                    }
                                    Log.d("regNewPost", response.toString());
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // An offline failure shows the offline message without
                                    // changing the text colour. Other failures show the red error
                                    // text and are logged.
                                    if(getResources().getString(R.string.api_error_offline).equals(error.getMessage())){
                                        tVMessageAns.setText(getResources().getString(R.string.api_error_offline_message));
                                    } else {
                                        tVMessageAns.setText("Please check your entry and try again later.");
                                        tVMessageAns.setTextColor(getResources().getColor(R.color.red_500));
                                        Log.d("regNewPost", error.toString());
                                    }
                                }
                            });
                        }else{
                            Toast.makeText(getApplicationContext(), UtilityHelper.setTextZU(getResources().getString(R.string.choose_answer)), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Copies the stored ZawGyi display setting into the AppValues singleton, where other screens
     * read it.
     */
    public void OnLoadReadSetting()
    {
        AppValues.getInstance().setZawGyiDisplay(UtilityHelper.getZawGyiDisplay(this));
    }

    /**
     * Appends one page after the current rows. The adapter's load-more listener calls it with the
     * last row's position.
     */
    private void loadMore(final int index) {

        // placeholder item shown as the loading row
        posts.add(new Post("load"));
        // The loading row goes in before the request, so it is on screen while the page loads.
        adapter.notifyItemInserted(posts.size() - 1);

        // index is the last position from before the loading row was added, so for 10 posts it is
        // 9.
        SampleClient.getWoodyApiClient(this).getPostLists(AuthToken, String.valueOf(index), mPostId, mSkipId, new Callback<List<Post>>() {
            @Override
            public void success(List<Post> post, Response response) {
                if (post != null) {

                    // Removes the last row, which is expected to be the loading row added above.
                    posts.remove(posts.size() - 1);
                    if (post.size() > 0) {
                        posts.addAll(post);
                    } else {
                        // An empty page stops paging until onRefresh turns it back on.
                        adapter.setMoreDataAvailable(false);
                        Toast.makeText(LoadmoreActivity.this, "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                    // Rebinds all rows and clears isLoading, so reaching the end again can request
                    // another page.
                    adapter.notifyDataChanged();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Category_Dialog", error.toString());
                // the loading row goes; paging tries again when the last row is bound again
                posts.remove(posts.size() - 1);
                // After the removal, posts.size() is the position the loading row held; for
                // example, 11 rows become 10 and position 10 is reported.
                adapter.notifyItemRemoved(posts.size());
                // Cleared directly because notifyDataChanged is not called on this path.
                adapter.isLoading = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the skip value and the more-data flag makes paging start over, and loadQnA(0)
        // then replaces the list.
        mSkipId = "noskip";
        adapter.setMoreDataAvailable(true);
        loadQnA(0);
    }
}
