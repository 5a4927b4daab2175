/*
 * Shows the images saved in the app's folder on external storage as a two-column grid, and lets
 * the user preview, share or delete each one. onCreate clears the static imagePaths list, fills it
 * through scanImages, and hands that same list to CreationAdapter. The adapter calls back into
 * onImageClick, onShareClick and onDeleteClick with a position that indexes into imagePaths.
 * Deleting changes the list the adapter holds, so the grid stays in step with the folder.
 */
package anotherview.magiceffect.photolab.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import anotherview.magiceffect.photolab.DampedCosineInterpolator;
import anotherview.magiceffect.photolab.R;
import anotherview.magiceffect.photolab.adapter.CreationAdapter;
import anotherview.magiceffect.photolab.config.AppConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnItemActionListener {
	ImageView backButton;

	RecyclerView recyclerView;
	/**
	 * Static, so it outlives any one instance of this activity; onCreate clears it before each
	 * scan so entries are not added twice.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	CreationAdapter adapter;
	private AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Adds to imagePaths every file in the folder that is larger than 1024 bytes and whose full
	 * path contains .jpg, .png or .jpeg. If listFiles returns null (the folder is missing or
	 * unreadable), nothing is added.
	 */
	private void scanImages(File file) {
		File[] list = file.listFiles();
		if (list != null) {
			for (int i = (list.length - 1); i >= 0; i--) {
				String path = list[i].toString();
				File f = new File(path);
				Log.d(f.length() + "", f.length() + "");
				// files of 1 KB or less are treated as broken images
				if (f.length() <= 1024)
					Log.e("Invalid Image", "Delete Image");
				else if (f.toString().contains(".jpg")
						|| f.toString().contains(".png")
						|| f.toString().contains(".jpeg"))
					imagePaths.add(path);

				System.out.println(path);
			}
			// Sorting and then reversing gives descending path order, so the reverse loop above
			// has no effect on the result: for example, a.jpg and b.jpg end up as b.jpg, a.jpg.
			Collections.sort(imagePaths);
			Collections.reverse(imagePaths);
		} else
			System.out.println("Empty Folder");
	}

	/**
	 * Creates an interstitial ad and starts loading it.
	 */
	private void setupInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onImageClick(int position) {
		final Dialog dg = new Dialog(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// At 1.0 the dialog covers the whole display, for example 1080 x 1920 pixels on a 1080 x
		// 1920 screen.
		double heightPercent = 1.0;
		double widthPercent = 1.0;
		int height = (int) (metrics.heightPixels * heightPercent);
		int width = (int) (metrics.widthPixels * widthPercent);
		dg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Window features must be requested before setContentView below.
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.cancel();
		dg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dg.setContentView(R.layout.creationzoom);
		dg.getWindow().setLayout(width, height);
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.s_bubble);
		DampedCosineInterpolator interpolator = new DampedCosineInterpolator(
				0.2, 20);
		shake.setInterpolator(interpolator);
		ImageView previewImage = (ImageView) dg
				.findViewById(R.id.iv_creationzoom);
		// position is assumed to be within imagePaths.
		previewImage.setImageURI(Uri.parse(imagePaths.get(position)));
		previewImage.startAnimation(shake);
		dg.show();
	}

	@Override
	public void onShareClick(final int position) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT,
				getResources().getString(R.string.app_name)
						+ " Create By : https://play.google.com/store/apps/details?id="
						+ getPackageName());
		// Attaches a file URI built from the path at the tapped position.
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(imagePaths.get(position))));
		startActivity(Intent.createChooser(share, "Share Image using"));

	}

	@Override
	public void onDeleteClick(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want delete this?");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					// The list entry is removed whether or not the file existed or was actually
					// deleted, because the result of delete is ignored. notifyDataSetChanged then
					// redraws the whole grid.
					public void onClick(DialogInterface dialog, int which) {
						File file = new File(imagePaths.get(position));
						if (file.exists())
							file.delete();
						imagePaths.remove(position);
						adapter.notifyDataSetChanged();

						if (imagePaths.size() == 0)
							Toast.makeText(MyCreationActivity.this,
									"No Image Found..", Toast.LENGTH_SHORT)
									.show();
					}
				});
		builder.setNegativeButton("NO", new CancelClickListener());
		builder.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		setupInterstitial();
		backButton = ((ImageView) findViewById(R.id.iv_back));
		backButton.setOnClickListener(new BackClickListener());
		((TextView) findViewById(R.id.txt1)).setTypeface(Typeface
				.createFromAsset(getAssets(), "MavenPro-Bold.ttf"));
		// The scan must finish before the adapter is created, because the adapter is given this
		// same list instance.
		imagePaths.clear();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/" + AppConfig.appFolder + "/");
		scanImages(myDir);
		recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
		// setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,
				2);
		recyclerView.setLayoutManager(mLayoutManager);
		adapter = new CreationAdapter(this, this, imagePaths);
		recyclerView.setAdapter(adapter);
	}

	class BackClickListener implements View.OnClickListener {
		BackClickListener() {
		}

		public void onClick(View view) {
			MyCreationActivity.this.finish();
		}
	}

	class CancelClickListener implements DialogInterface.OnClickListener {
		CancelClickListener() {
		}

		public void onClick(DialogInterface dialog,
				int which) {
			dialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The banner is paused before super.onPause and resumed after super.onResume, so the
			// ad stays paused for as long as the activity is not in the foreground.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
