/*
 * Collects a question, two to five non-empty answers, at least one category and an optional picked
 * image, then submits them through the SampleClient API. onCreate gets a token, and only when that
 * token is non-empty does it start the category load and create the category dialog, which reports
 * choices back through OnCategorySetted. RegistrationOK disables the button through submitted(),
 * validates the form, and picks uploadWithImage or uploadWithoutImage by whether onActivityResult
 * has set imagePath. Both upload paths end in postSuccess or postFailure, which re-enable the
 * button through toBeSubmitted. Nearly every label and hint has two forms, chosen by AppValues'
 * getZawGyiDisplay flag.
 */
package com.obmefen.woody.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.Categories;
import com.obmefen.woody.api.model.Category;
import com.obmefen.woody.api.model.Item;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.fragment.CategoryDialogFragment;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.PicassoHelper;
import com.obmefen.woody.helper.Rabbit;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class AskActivity extends BaseActivity implements
		CategoryDialogFragment.OnCategorySettedCallback {
	/**
	 * Empty until onCreate fills it from TokenHelper; if that call throws, it stays empty and the
	 * API setup block in onCreate is skipped.
	 */
	String AuthToken = "";
	FragmentManager fm;
	CategoryDialogFragment categoryDialog;

	@InjectView(R.id.btnOkAsk) Button btnOkAsk;
	@InjectView(R.id.etQustionTitleAsk) EditText etQustionTitleAsk;
	@InjectView(R.id.etAnswer0Ask) EditText etAnswer0Ask;
	@InjectView(R.id.etAnswer1Ask) EditText etAnswer1Ask;
	@InjectView(R.id.etAnswer2Ask) EditText etAnswer2Ask;
	@InjectView(R.id.etAnswer3Ask) EditText etAnswer3Ask;
	@InjectView(R.id.etAnswer4Ask) EditText etAnswer4Ask;
	@InjectView(R.id.tVMessageAsk) TextView tVMessageAsk;
	@InjectView(R.id.iVPostPic) ImageView iVPostPic;
	@InjectView(R.id.tVCategory) TextView tVCategory;

	/**
	 * Assigned just before uploadWithImage is called, wrapping the file at imagePath.
	 */
	TypedFile typeImage;

	private Picasso pPicasso;
	/**
	 * An empty value means no image is attached; onActivityResult sets it, and RegistrationOK
	 * reads it to choose between the two upload methods.
	 */
	String imagePath = "";
	/**
	 * postSuccess hands this key to Picasso.invalidate only when it is non-empty, and only in its
	 * catch-all error branch.
	 */
	private String toBeInvalidated = "";

	/**
	 * Rebuilt from scratch on each submission that passes validation, so earlier attempts leave no
	 * items behind.
	 */
	protected ArrayList<Item> rItems = new ArrayList<Item>();
	/**
	 * Filled asynchronously by loadCategories; ShowCategories opens the dialog only once this list
	 * holds at least one entry.
	 */
	protected ArrayList<Category> aCategories = new ArrayList<Category>();
	/**
	 * Replaced whole by OnCategorySetted, and at least one entry is needed before a post is sent.
	 */
	private ArrayList<Category> selectedCategories = new ArrayList<Category>();
	@InjectView(R.id.rLMultipleAnswerAsk) LinearLayout rLMultipleAnswerAsk;
	
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the token is generated below, so the helper receives the empty initial
		// AuthToken.
		pPicasso = PicassoHelper.getInstance(AskActivity.this, AuthToken)
				.getPicasso();

		setContentView(R.layout.activity_ask);

		// The drawer titles and icons go to the inherited set method along with the rest of the
		// navigation setup.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);		
		// Binds the @InjectView fields and @OnClick handlers from the layout; it has to come after
		// setContentView, and every field use below depends on it.
		ButterKnife.inject(AskActivity.this);
		
		try {
			// Any exception is only printed, leaving AuthToken empty.
			AuthToken = TokenHelper.genAPIToken(AskActivity.this, AskActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no token, categories never load and categoryDialog stays null; because aCategories
		// then stays empty, ShowCategories never reaches the null dialog.
		if (!TextUtils.isEmpty(AuthToken)) {
			setTitle(UtilityHelper.setTextZU(getResources().getString(
					R.string.title_activity_ask)));
			// ********************************** get Categories
			loadCategories();
			getMellPoint(AskActivity.this, AuthToken);
			getNotification(AskActivity.this, AuthToken);
			// ********************************** Category Dialog
			fm = getSupportFragmentManager();
			// Created once here and reused by every ShowCategories call, which passes it the
			// current category list before each show.
			categoryDialog = new CategoryDialogFragment();

			// ********************************** image select button
			btnPostPicClick();

			// *****************************************
			toBeSubmitted();

		}

		// ********************************** Language
		if (AppValues.getInstance().getZawGyiDisplay()) {
			// In this branch each field gets the zawgyione2008 asset font, and each hint is passed
			// through Rabbit.uni2zg before it is set.
			etQustionTitleAsk
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/zawgyione2008.ttf"));
			etQustionTitleAsk
					.setHint(Rabbit.uni2zg(getString(R.string.Ask_questions)));

			etAnswer0Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/zawgyione2008.ttf"));
			etAnswer0Ask.setHint(Rabbit.uni2zg(getString(R.string.Answer_1)));

			etAnswer1Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/zawgyione2008.ttf"));
			etAnswer1Ask.setHint(Rabbit.uni2zg(getString(R.string.Answer_2)));

			etAnswer2Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/zawgyione2008.ttf"));
			etAnswer2Ask.setHint(Rabbit.uni2zg(getString(R.string.Answer_3)));

			etAnswer3Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/zawgyione2008.ttf"));
			etAnswer3Ask.setHint(Rabbit.uni2zg(getString(R.string.Answer_4)));

			etAnswer4Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/zawgyione2008.ttf"));
			etAnswer4Ask.setHint(Rabbit.uni2zg(getString(R.string.Answer_5)));

			tVCategory.setText(Rabbit.uni2zg(getString(R.string.Choose_Cate)));

			btnOkAsk
					.setText(Rabbit.uni2zg(getString(R.string.button_label_askmyan)));
		} else {
			// Otherwise the myanmar3 asset font is used and the resource strings are set as they
			// are.
			etQustionTitleAsk.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etQustionTitleAsk.setHint(R.string.Ask_questions);

			etAnswer0Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etAnswer0Ask.setHint(R.string.Answer_1);

			etAnswer1Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etAnswer1Ask.setHint(R.string.Answer_2);

			etAnswer2Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etAnswer2Ask.setHint(R.string.Answer_3);

			etAnswer3Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etAnswer3Ask.setHint(R.string.Answer_4);

			etAnswer4Ask.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/myanmar3.ttf"));
			etAnswer4Ask.setHint(R.string.Answer_5);

			tVCategory.setText(R.string.Choose_Cate);
			// When a token exists, toBeSubmitted has already run, so this label replaces its Ask_1
			// text until the next toBeSubmitted call sets Ask_1 again.
			btnOkAsk.setText(getString(R.string.button_label_askmyan));
		}
	}
	
	// ************************************** Category Dialog Callback Function
	@Override
	public void OnCategorySetted(ArrayList<Category> inputList) {
		// A null or empty list is ignored, so the previous selection and label stay. With titles
		// Food and Travel, the label becomes "#Food #Travel " with a trailing space.
		if (inputList != null && inputList.size() > 0) {
			// Keeps the dialog's list object itself rather than copying its entries.
			this.selectedCategories = inputList;
			tVCategory.setText("");
			String x = "";
			for (int i = 0; i < inputList.size(); i++) {
				x = x + "#" + inputList.get(i).getTitle() + " ";
			}
			tVCategory.setText(x);
		}
	}

	/**
	 * Validates the form, then builds a Post and sends it, with or without the picked image.
	 */
	@OnClick(R.id.btnOkAsk)
	public void RegistrationOK() {

		// Disables the button first; every validation failure below calls toBeSubmitted to enable
		// it again.
		submitted();

		String strAskQuestion = etQustionTitleAsk.getText().toString();

		String strAns0 = etAnswer0Ask.getText().toString();
		String strAns1 = etAnswer1Ask.getText().toString();
		String strAns2 = etAnswer2Ask.getText().toString();
		String strAns3 = etAnswer3Ask.getText().toString();
		String strAns4 = etAnswer4Ask.getText().toString();

		// Only empty fields are skipped, so answers close ranks in order: with fields 0 and 3
		// filled, the list is [answer0, answer3], size 2, which passes. A field holding only
		// spaces still counts as an answer.
		ArrayList<String> AnswerList = new ArrayList<String>();

		if (!strAns0.equalsIgnoreCase("")) {
			AnswerList.add(strAns0);
		}
		if (!strAns1.equalsIgnoreCase("")) {
			AnswerList.add(strAns1);
		}
		if (!strAns2.equalsIgnoreCase("")) {
			AnswerList.add(strAns2);
		}
		if (!strAns3.equalsIgnoreCase("")) {
			AnswerList.add(strAns3);
		}
		if (!strAns4.equalsIgnoreCase("")) {
			AnswerList.add(strAns4);
		}

		// Red is set before the checks; only postSuccess turns the message green.
		tVMessageAsk.setTextColor(getResources().getColor(R.color.red_500));

		// The checks run in order (question, then at least two answers, then at least one
		// category), and only the first failing check's message is shown.
		if (strAskQuestion.equalsIgnoreCase("")) {

			toBeSubmitted();

			if (AppValues.getInstance().getZawGyiDisplay()) {
				tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.write_question)));
			} else {
				tVMessageAsk.setText(R.string.write_question);
			}

		} else if (AnswerList.size() < 2) {

			toBeSubmitted();

			if (AppValues.getInstance().getZawGyiDisplay()) {
				tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.choose_options)));
			} else {
				tVMessageAsk.setText(R.string.choose_options);
			}

		} else if (selectedCategories.size() < 1) {

			toBeSubmitted();

			if (AppValues.getInstance().getZawGyiDisplay()) {
				tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.choose_category)));
			} else {
				tVMessageAsk.setText(R.string.choose_category);
			}

		} else {
			// add items
			rItems = new ArrayList<Item>();
			// Each remaining answer becomes an Item whose title is the answer text, in field
			// order.
			for (String answer : AnswerList) {
				Item rItem = new Item();
				rItem.setTitle(answer);
				rItems.add(rItem);
			}
			Log.i("Items", rItems.toString());

			Post rPost = new Post();
			rPost.setTitle(strAskQuestion);
			// The post is always sent with status "publish".
			rPost.setStatus("publish");
			rPost.setItems(rItems.toArray(new Item[rItems.size()]));
			rPost.setCategory(selectedCategories.toArray(new Category[selectedCategories.size()]));


			Log.i("image Path", imagePath);
			// A path set by onActivityResult selects the multipart upload; otherwise the Post
			// object is sent as it is.
			if (imagePath != "") {
				try {

					File photo = new File(imagePath);
					// The file goes out with the generic application/octet-stream type, whatever
					// the image format.
					typeImage = new TypedFile("application/octet-stream", photo);
					uploadWithImage(typeImage, rPost);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				uploadWithoutImage(rPost);
			}
		}

	}

	// ****************************************** Submit With Image
	private void uploadWithImage(TypedFile image, Post rPost) {
		// Flattens the post into fixed slots of up to three category ids and five item titles,
		// read through getAskTitle; any slot with no entry or a null value stays null. With two
		// categories and three answers, category3, item4 and item5 are sent as null, and any
		// category past the third is not sent.
		String category1 = null, category2 = null, category3 = null, item1 = null, item2 = null, item3 = null, item4 = null, item5 = null;
		if (rPost.getCategories() != null && rPost.getCategories().length > 0 && rPost.getCategories()[0].get_id() != null) {
			category1 = rPost.getCategories()[0].get_id();
		}
		if (rPost.getCategories() != null && rPost.getCategories().length > 1 && rPost.getCategories()[1].get_id() != null) {
			category2 = rPost.getCategories()[1].get_id();
		}
		if (rPost.getCategories() != null && rPost.getCategories().length > 2 && rPost.getCategories()[2].get_id() != null) {
			category3 = rPost.getCategories()[2].get_id();
		}
		if (rPost.getItems() != null && rPost.getItems().length > 0 && rPost.getItems()[0].getAskTitle() != null) {
			item1 = rPost.getItems()[0].getAskTitle();
		}
		if (rPost.getItems() != null && rPost.getItems().length > 1 && rPost.getItems()[1].getAskTitle() != null) {
			item2 = rPost.getItems()[1].getAskTitle();
		}
		if (rPost.getItems() != null && rPost.getItems().length > 2 && rPost.getItems()[2].getAskTitle() != null) {
			item3 = rPost.getItems()[2].getAskTitle();
		}
		if (rPost.getItems() != null && rPost.getItems().length > 3 && rPost.getItems()[3].getAskTitle() != null) {
			item4 = rPost.getItems()[3].getAskTitle();
		}
		if (rPost.getItems() != null && rPost.getItems().length > 4 && rPost.getItems()[4].getAskTitle() != null) {
			item5 = rPost.getItems()[4].getAskTitle();
		}
			
		// Arguments are positional: token, image, title, item1 to item5, then category1 to
		// category3.
		SampleClient.getWoodyApiClient(this).newPostWithImage(
				AuthToken,
				image, 
				rPost.getTitle(), 
				item1, 
				item2, 
				item3, 
				item4, 
				item5, 
				category1,
				category2, 
				category3, 
				new Callback<API_Response>() {
					@Override
					public void success(API_Response apiRes, Response response) {
						// Removes a file named imagePath with ".png" appended, if one exists,
						// before handling the response.
						File photo = new File(imagePath + ".png");
						if (photo.exists()) {
							photo.delete();
						}
						postSuccess(apiRes, response);
					}

					@Override
					public void failure(RetrofitError error) {
						postFailure(error);
					}
				});
	}
	
	// ****************************************** Submit without Image
	private void uploadWithoutImage(Post rPost) {
		// Sends the whole Post object, including all categories and items, with no image part.
		SampleClient.getWoodyApiClient(this).postNewPost(
			AuthToken, 
			rPost, 
			new Callback<API_Response>() {
				@Override
				public void success(API_Response apiRes, Response response) {
					postSuccess(apiRes, response);
				}
						
				@Override
				public void failure(RetrofitError error) {
					postFailure(error);
				}
			}
		);
	}
	
	// ******************************************** After Success Post Response
	private void postSuccess(API_Response apiRes, Response response) {
		
		// The server's message text is compared with string resources. A success message shows the
		// success text in green, closes this screen and opens AskShareActivity with the response's
		// extra data; every other message shows a mapped error text in red.
		if (apiRes.getMessage().equals(
				getString(R.string.reg_code_010_success))) {

			if (AppValues.getInstance().getZawGyiDisplay()) {
				tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.questions)));
			} else {
				tVMessageAsk.setText(R.string.questions);
			}

			tVMessageAsk.setTextColor(getResources().getColor(R.color.green_400));
			// finish is called before startActivity, so pressing back from the share screen does
			// not return to this form.
			finish();
			Intent intent = new Intent(AskActivity.this, AskShareActivity.class);
			// The extra key is a literal string, so the receiving side has to use the same text.
			intent.putExtra("AskShareActivity.EXTRA_POST", apiRes.getExtra());
			startActivity(intent);
		} else {

			// ask_code_002_category shows ask_code_003, ask_code_003_validation shows
			// ask_code_004, and both ask_code_004_overall_error and any unknown message show
			// ask_code_000.
			if (apiRes
					.getMessage()
					.equals(getResources().getString(
							R.string.ask_code_002_category))) {
				if (AppValues.getInstance().getZawGyiDisplay()) {
					tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.ask_code_003)));
				} else {
					tVMessageAsk.setText(R.string.ask_code_003);
				}

			} else if (apiRes
					.getMessage()
					.equals(getResources().getString(
							R.string.ask_code_003_validation))) {

				if (AppValues.getInstance().getZawGyiDisplay()) {
					tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.ask_code_004)));
				} else {
					tVMessageAsk.setText(R.string.ask_code_004);
				}

			} else if (apiRes
					.getMessage()
					.equals(getResources().getString(
							R.string.ask_code_004_overall_error))) {

				if (AppValues.getInstance().getZawGyiDisplay()) {
					tVMessageAsk.setText(Rabbit.uni2zg(getString(R.string.ask_code_000)));
				} else {
					tVMessageAsk.setText(R.string.ask_code_000);
				}

			} else {

				if (AppValues.getInstance().getZawGyiDisplay()) {
					tVMessageAsk
							.setText(Rabbit.uni2zg(getString(R.string.ask_code_000)));
				} else {
					tVMessageAsk.setText(R.string.ask_code_000);
				}

				if (!toBeInvalidated.equals("")) {
					pPicasso.invalidate(toBeInvalidated);
				}
			}

			tVMessageAsk.setTextColor(getResources().getColor(R.color.red_500));
		}

		// toBeSubmitted runs after both outcomes, including after finish on success.
		Log.d("regNewPost", response.toString());
		toBeSubmitted();

	}

	/**
	 * Turns a transport failure into one of two fixed English messages, keyed on the error message
	 * being exactly "offline", and re-enables the button.
	 */
	private void postFailure(RetrofitError error) {
		btnOkAsk.setEnabled(true);

		if ("offline".equals(error.getMessage())) {
			tVMessageAsk.setText("Network connection error");
		} else {
			tVMessageAsk.setText("Please check your entry and try again later.");
		}

		tVMessageAsk.setTextColor(getResources().getColor(R.color.red_500));
		toBeSubmitted();

		Log.d("newPost", error.toString());
	}

	// ******************************************** end post response function
	@OnClick(R.id.tVCategory)
	public void ShowCategories() {
		// Until loadCategories succeeds, taps on the category label do nothing.
		if (aCategories.size() > 0) {
			categoryDialog.setAlCategories(aCategories);
			// Shown under the tag "fragment_edit_name" on the support fragment manager.
			categoryDialog.show(fm, "fragment_edit_name");
		}
	}

	// ******************************************** Load Categories Function
	public void loadCategories() {
		// Sorts the server's list by Category's natural order, then appends it to aCategories.
		// Because addAll appends, a second call would add every category again. On failure, text
		// is shown only when the error message matches the offline resource string.
		SampleClient.getWoodyApiClient(this).getCategories(AuthToken, new retrofit.Callback<Categories>() {
					@Override
					public void success(Categories categories, Response response) {
						Collections.sort(categories.getCategories());
						aCategories.addAll(categories.getCategories());
					}

					@Override
					public void failure(RetrofitError error) {
						Log.d("API_Category_Dialog", error.toString());
						if (getResources().getString(R.string.api_error_offline)
								.equals(error.getMessage())) {

							tVMessageAsk.setText(getResources().getString(
									R.string.api_error_offline_message));
						}
					}
				});
	}

	// *******************************************************************************
	public void submitted() {
		// Shows the loading label and disables the button, so further taps don't call
		// RegistrationOK again until toBeSubmitted runs.
		btnOkAsk.setText(getResources().getString(R.string.button_label_loading));
		btnOkAsk.setEnabled(false);
	}

	/**
	 * The first setText is replaced right away by the branch below, so the final label depends on
	 * the getZawGyiDisplay flag.
	 */
	public void toBeSubmitted() {
		btnOkAsk.setEnabled(true);
		btnOkAsk.setText(getResources().getString(R.string.Ask_1));

		if (AppValues.getInstance().getZawGyiDisplay()) {
			btnOkAsk.setText(Rabbit.uni2zg(getString(R.string.Ask_1)));
		} else {
			btnOkAsk.setText(R.string.Ask_1);
		}

	}

	// ******************************************** Plus Button
	private void btnPostPicClick() {

		// Builds a vertical parent layout holding a right-aligned "index/index" label tagged
		// "index", above a scroll view that wraps a centred vertical photo column. The margin and
		// padding values are raw pixels.
		ScrollView scroll = new ScrollView(getApplicationContext());
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scroll.setLayoutParams(scrollViewParams);

		// Parent Layout
		LinearLayout parentLayout = new LinearLayout(getApplicationContext());
		parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// Parent Layout - LayoutParams
		LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		parentLayoutParams.setMargins(5, 0, 5, 0);
		parentLayout.setLayoutParams(parentLayoutParams);
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		// Up Layout
		RelativeLayout upLayout = new RelativeLayout(getApplicationContext());
		upLayout.setPadding(0, 10, 20, 0);
		RelativeLayout.LayoutParams upLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		upLayout.setLayoutParams(upLayoutParams);

		TextView index = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		index.setLayoutParams(tvLayoutParams);
		index.setText("index/index");
		index.setTag("index");

		upLayout.addView(index);
		parentLayout.addView(upLayout);

		// photo Layout
		LinearLayout photoLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		photoLayoutParams.setMargins(5, 20, 5, 0);
		photoLayout.setLayoutParams(photoLayoutParams);
		photoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		photoLayout.setOrientation(LinearLayout.VERTICAL);
		photoLayout.setPadding(0, 10, 0, 10);

		// add view
		scroll.addView(photoLayout);
		parentLayout.addView(scroll);

	}

	// *******************************************************************************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// For the camera request, the path comes from AppValues.IMAGE_PATH_TMP, which selectImage
		// records before launching the camera.
		if (requestCode == AppValues.REQUEST_CAMERA && resultCode == RESULT_OK) {
			imagePath = AppValues.IMAGE_PATH_TMP;
			Log.i("Image Path", AppValues.IMAGE_PATH_TMP);
		} else if (requestCode == AppValues.SELECT_FILE && resultCode == RESULT_OK && null != data) {
			// The picked URI's path is first mapped to a MediaStore content URI; if that fails,
			// the original URI is used, and getPath then reads the file path from it.
			Uri selectedImageUri = data.getData();
			File myFile = new File(selectedImageUri.getPath());

			Uri selectedImage = getImageContentUri(this, myFile);
			if (selectedImage == null) {
				selectedImage = selectedImageUri;
			}
			imagePath = getPath(selectedImage, this);
			Log.i("image Path", imagePath);
		}

		// A cancelled result leaves imagePath as it was, so an earlier picked image is shown again
		// here.
		if (imagePath != "") {
			Picasso.with(this).load("file://" + imagePath).error(android.R.drawable.stat_notify_error).placeholder(android.R.drawable.stat_notify_sync).into(iVPostPic);

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of the width and height, about 1/64 of the pixels: a
				// 4000x3000 image becomes 500x375.
				options.inSampleSize = 8;
				Bitmap bm;
				bm = BitmapFactory.decodeFile(imagePath, options);
				iVPostPic.setImageBitmap(bm);
			} catch (Exception e) {
				// Any exception from the decode is reported only as this size message.
				Toast.makeText(this, "Your image size is too large.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	// ********************************************************************************************************************************************************************
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) cursor.close();
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Reads the DATA column of the first row for the URI; it expects a non-null cursor with at
	 * least one row.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * With min 1 and max 10000, nextInt(10000) gives 0 to 9999, and adding 1 gives 1 to 10000.
	 */
	public static int randInt(int min, int max) {
		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();
		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	@OnClick(R.id.iVPostPic)
	public void selectImage() {
		// The random id, field name and field type are stored as static values in AppValues while
		// the picker dialog is open.
		String view_id = Integer.toString(randInt(1, 10000));
		final CharSequence[] items = { "Choose from Library", "Cancel" };
		AppValues.setFIELD_NAME_TMP("post_picture");
		AppValues.setFIELD_TYPE_TMP("profile");
		AppValues.setVIEW_ID_TMP(view_id);

		AlertDialog.Builder builder = new AlertDialog.Builder(AskActivity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Makes a Photos directory under getOBMEFEN_DIRECTORY, names the file with the
				// current millisecond time, and records the same path in AppValues for
				// onActivityResult to read back.
				if (items[item].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File myDir = new File(AppValues.getOBMEFEN_DIRECTORY(),
							"/Photos");
					myDir.mkdirs();

					String photoName = "w_photo"
							+ System.currentTimeMillis() + ".jpg";

					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(myDir, photoName)));

					startActivityForResult(intent,
							AppValues.getREQUEST_CAMERA());

					AppValues.setIMAGE_PATH_TMP(myDir + "/" + photoName);
					AppValues.setPHOTO_NAME_TMP(photoName);

				} else if (items[item].equals("Choose from Library")) {
					// When read access is not granted, this branch requests it with SELECT_FILE as
					// the request code and does not launch the picker.
					int result = ContextCompat.checkSelfPermission(AskActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
					if(result != PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(AskActivity.this, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE },
								AppValues.getSELECT_FILE());
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent,
								AppValues.getSELECT_FILE());
					}

				} else if (items[item].equals("Cancel")) {
					// Cancel closes the dialog without changing imagePath.
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
}
