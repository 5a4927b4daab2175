/*
 * Final screen after an edit. It previews the processed bitmap and sends the saved image to other
 * apps. It reads two static values from RepixActivity: processedPhoto for the preview and
 * urlForShareImage for the file to attach. Both must be set before this activity starts. Four
 * buttons send an ACTION_SEND with a file URI to a fixed target package, and one opens the system
 * chooser instead. Home and back both restart MainActivity as the root of a new task. Home first
 * shows the interstitial if it has finished loading.
 */
package anotherview.magiceffect.photolab.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import anotherview.magiceffect.photolab.R;
import anotherview.magiceffect.photolab.config.AppConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.repix.android.RepixActivity;

import java.io.File;

public class ShareActivity extends AppCompatActivity {
	private ImageView whatsappButton;
	private ImageView facebookButton;
	private ImageView instagramButton;
	private ImageView shareMoreButton;
	private ImageView shareButton;
	private ImageView twitterButton;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private ImageView homeButton;

	private void setupInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	private void initViews() {
		whatsappButton = (ImageView) findViewById(R.id.iv_whatsandroid);
		facebookButton = (ImageView) findViewById(R.id.iv_facebook);
		instagramButton = (ImageView) findViewById(R.id.iv_Insta);
		shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
		shareButton = (ImageView) findViewById(R.id.iv_Share);
		homeButton = (ImageView) findViewById(R.id.txtHome);
		// Shows the static bitmap left by RepixActivity. If it is null, the image view is left
		// empty.
		shareButton.setImageBitmap(RepixActivity.processedPhoto);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		// new task, clearing the existing back stack
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		initViews();
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		setupInterstitial();
		((TextView) findViewById(R.id.txt1)).setTypeface(Typeface
				.createFromAsset(getAssets(), "MavenPro-Bold.ttf"));
		((ImageView) findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// The interstitial only starts loading in onCreate, so a tap made before loading finishes
		// skips the ad.
		homeButton.setOnClickListener(new InterstitialBackListener());
		whatsappButton.setOnClickListener(new WhatsAppShareListener());
		facebookButton.setOnClickListener(new FacebookShareListener());
		instagramButton.setOnClickListener(new InstagramShareListener());
		shareMoreButton.setOnClickListener(new GenericShareListener());
		// The Twitter button is looked up here rather than in initViews, so initViews does not
		// touch it.
		twitterButton = (ImageView) findViewById(R.id.twitter);
		twitterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Logs AppConfig.url at ASSERT level, so the line appears even under strict log
				// filters.
				Log.println(Log.ASSERT, "url", AppConfig.url + "");
				Intent socialIntent = new Intent("android.intent.action.SEND");
				socialIntent.setType("image/*");
				socialIntent.putExtra("android.intent.extra.TEXT",
						getResources().getString(R.string.app_name)
								+ " Create By : https://play.google.com/store/apps/details?id="
								+ getPackageName());
				// If the target app is not installed, startActivity throws
				// ActivityNotFoundException. The catch then shows the toast.
				try {
					socialIntent.putExtra("android.intent.extra.STREAM", Uri
							.fromFile(new File(RepixActivity.urlForShareImage)));
					socialIntent.setPackage("com.twitter.android");
					startActivity(socialIntent);
				} catch (Exception socialE1) {
					Toast.makeText(ShareActivity.this,
							"Twitter doesn't installed", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	class FacebookShareListener implements View.OnClickListener {
		FacebookShareListener() {
		}

		/**
		 * Restricting the intent with setPackage skips the chooser and sends the image straight to
		 * one app. Any exception while building or starting the intent is reported as that app not
		 * being installed.
		 */
		public void onClick(View view) {
			Intent socialIntent = new Intent("android.intent.action.SEND");
			socialIntent.setType("image/*");
			socialIntent.putExtra("android.intent.extra.TEXT",
					getResources().getString(R.string.app_name)
							+ " Create By : https://play.google.com/store/apps/details?id="
							+ getPackageName());
			try {
				socialIntent.putExtra("android.intent.extra.STREAM", Uri
						.fromFile(new File(RepixActivity.urlForShareImage)));
				socialIntent.setPackage("com.facebook.katana");
				startActivity(socialIntent);
			} catch (Exception socialE1) {
				Toast.makeText(ShareActivity.this,
						"Facebook doesn't installed",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	class GenericShareListener implements View.OnClickListener {
		GenericShareListener() {
		}

		/**
		 * Uses a chooser with no target package, so every app that accepts an image can receive
		 * the file. Failures are only printed to the log, with no message shown to the user.
		 */
		public void onClick(View view) {
			Intent bShareIntent = new Intent("android.intent.action.SEND");
			bShareIntent.setType("image/*");
			bShareIntent.putExtra("android.intent.extra.TEXT",
					getResources().getString(R.string.app_name)
							+ " Create By : https://play.google.com/store/apps/details?id="
							+ getPackageName());
			try {
				bShareIntent.putExtra("android.intent.extra.STREAM", Uri
						.fromFile(new File(RepixActivity.urlForShareImage)));
				startActivity(Intent.createChooser(bShareIntent,
						"Share Image using"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class InstagramShareListener implements View.OnClickListener {
		InstagramShareListener() {
		}

		/**
		 * The text and the file stream are sent together, and the receiving app decides which of
		 * them it uses.
		 */
		public void onClick(View view) {
			Intent socialIntent = new Intent("android.intent.action.SEND");
			socialIntent.setType("image/*");
			socialIntent.putExtra("android.intent.extra.TEXT",
					getResources().getString(R.string.app_name)
							+ " Create By : https://play.google.com/store/apps/details?id="
							+ getPackageName());
			try {
				socialIntent.putExtra("android.intent.extra.STREAM", Uri
						.fromFile(new File(RepixActivity.urlForShareImage)));

				socialIntent.setPackage("com.instagram.android");
				startActivity(socialIntent);
			} catch (Exception socialE1) {
				Toast.makeText(ShareActivity.this,
						"Instagram doesn't installed",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	class InterstitialBackListener implements View.OnClickListener {
		InterstitialBackListener() {
		}

		/**
		 * If the ad is ready, navigation waits until onAdClosed, so MainActivity only starts after
		 * the ad is dismissed. Otherwise it starts right away with the same task flags as
		 * onBackPressed.
		 */
		public void onClick(View view) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent backIntent = new Intent(ShareActivity.this,
								MainActivity.class);
						backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(backIntent);
					}
				});
				interstitialAd.show();
			} else {
				Intent backIntent = new Intent(ShareActivity.this,
						MainActivity.class);
				backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(backIntent);
			}
		}
	}

	class WhatsAppShareListener implements View.OnClickListener {
		WhatsAppShareListener() {
		}

		/**
		 * Unlike the other targets, this declares image/jpeg and sends no text extra, only the
		 * file stream.
		 */
		public void onClick(View view) {
			try {
				Intent socialIntent = new Intent();
				socialIntent.setAction("android.intent.action.SEND");
				socialIntent.setType("image/jpeg");
				socialIntent.putExtra("android.intent.extra.STREAM", Uri
						.fromFile(new File(RepixActivity.urlForShareImage)));
				socialIntent.setPackage("com.whatsapp");
				startActivity(socialIntent);
			} catch (Exception socialE) {
				Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed",
						Toast.LENGTH_LONG).show();
			}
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
