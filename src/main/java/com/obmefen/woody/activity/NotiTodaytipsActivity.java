/*
 * Shows today's tips as a single-column list backed by the local database. onCreate binds views,
 * shows a transparent loading dialog and, when the EXTRA_TIPS extra is present, calls
 * getDailyTips. On success its callback stores the fresh tips through DBHelper, reads all stored
 * tips back and binds them to a NotiTodaytipsAdapter; on failure it binds the stored tips alone.
 * The Show more button and the back key both close this screen and open DailytipsActivity.
 * GridSpacingItemDecoration spaces the list items.
 */
package com.obmefen.woody.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.NotiTodaytipsAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Article;
import com.obmefen.woody.api.model.ArticleResult;
import com.obmefen.woody.helper.DBHelper;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotiTodaytipsActivity extends AppCompatActivity {
    String AuthToken = "";
    String category = "";
    String title = "Today's Tips";
    ProgressDialog loading;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private NotiTodaytipsAdapter adapter;
    private List<Article> albumList;
    /**
     * Static reference, set to the newest instance in each onCreate and cleared when that
     * instance is destroyed.
     */
    public static NotiTodaytipsActivity activity;

    @InjectView(R.id.btnShowmore) Button btnShowmore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaytips);
        ButterKnife.inject(this);
        activity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try{
            UtilityHelper.hideSoftKeyboard(this);
            AuthToken = TokenHelper.genAPIToken(this, this);
        }catch(Exception e){e.printStackTrace();}

        recyclerView = (RecyclerView) findViewById(R.id.recycler_views);

        // The dialog uses the splash layout as its content, with its text replaced and a
        // transparent window background, and stays up until a callback path dismisses it, or at
        // once when no request is sent.
        loading = ProgressDialog.show(this,null,null,true);
        loading.setContentView(R.layout.splash);
        TextView loadingText = (TextView)loading.findViewById(R.id.textView6);
        loadingText.setText("Loading...");
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.show();
        setTitle( UtilityHelper.setTextZU(title) );

        if(getIntent().getStringExtra("NotiTodaytipsActivity.EXTRA_TIPS") != null){
            // The request is sent only when the intent carries EXTRA_TIPS; without that extra
            // nothing is fetched.
            if(AuthToken != null) {
                getDailyTips(this, AuthToken);
                return;
            }
        }
        loading.dismiss();
    }

    @Override
    protected void onDestroy() {
        loading.dismiss();
        if (activity == this) activity = null;
        super.onDestroy();
    }

    @OnClick(R.id.btnShowmore)
    public void ShowMore(){
        finish();
        Intent intent = new Intent(this, DailytipsActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the request and returns true at once; the return value says nothing about the
     * outcome, which arrives later in the callback.
     */
    public boolean getDailyTips(final Context conx, final String AuthToken){
        SampleClient.getWoodyApiClient(conx).getDailyTips(AuthToken, new Callback<ArticleResult>() {
            @Override
            public void success(ArticleResult results, Response response) {
                // Only the response codes "010" and "011" cause tips to be stored and shown; any
                // other code, or a null result, leaves the list unbound and closes the dialog.
                if(results != null && (results.getMessage().equals("010") || results.getMessage().equals("011"))){
                    DBHelper dbHelper = new DBHelper(conx);
                    try {
                        // New articles are appended first and the full stored list is then read
                        // back, so the screen shows earlier stored tips as well as this response.
                        dbHelper.appendDailyTips(results.getArticle());
                        try{
                            DBHelper dbH = new DBHelper(conx);
                            albumList = new ArrayList<Article>();
                            albumList = dbH.getDailyTips();
                        }catch (Exception e){
                            // If the read fails, the dialog is closed here, and the adapter below
                            // gets whatever albumList holds, normally the empty list assigned just
                            // above.
                            loading.dismiss();
                            e.printStackTrace();
                        }

                        adapter = new NotiTodaytipsAdapter(conx, albumList);
                        // A GridLayoutManager with one span lays the items out as a single column;
                        // the decoration gets the same span count so its column arithmetic
                        // matches.
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(conx, 1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        loading.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loading.dismiss();
                    }
                }
                else {
                    loading.dismiss();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Notification", error.toString());
                // On any network failure the list falls back to the tips already stored, so tips
                // fetched earlier still appear.
                try{
                    DBHelper dbH = new DBHelper(conx);
                    albumList = new ArrayList<Article>();
                    albumList = dbH.getDailyTips();
                }catch (Exception e){
                    e.printStackTrace();
                    loading.dismiss();
                }
                adapter = new NotiTodaytipsAdapter(conx, albumList);
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(conx, 1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loading.dismiss();
            }
        });
        return true;
    }

    /**
     * Gives grid items even gaps by sharing the spacing value among the columns of each row.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, a column's left and right offsets sum to spacing plus spacing /
            // spanCount. For example, with spanCount 3 and spacing 30, the columns get left/right
            // offsets of 30/10, 20/20 and 10/30, so the outer edges and the inner gaps are all 30.
            // Here spanCount is 1, so every item gets the full spacing on both sides. Multiplying
            // before dividing limits integer truncation.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset; every item's bottom offset then supplies
                // the gap between rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0. For example, with spanCount 3 and spacing
                // 30, the columns get 0/20, 10/10 and 20/0, which still leaves 30 between
                // neighbours. Rows after the first get a top gap instead of a bottom one.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density and Math.round rounds to whole
        // pixels; for example, 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Back, the up arrow and Show more all close this screen and start DailytipsActivity,
        // instead of returning to the previous screen.
        finish();
        Intent intent = new Intent(this, DailytipsActivity.class);
        startActivity(intent);
    }
}
