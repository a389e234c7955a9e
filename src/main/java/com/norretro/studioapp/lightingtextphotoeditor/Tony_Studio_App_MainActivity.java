/*
 * Serves as the app's home screen: it shows a full-screen layout with banner and interstitial ads,
 * and three buttons to take a photo, pick one from the gallery or open the work screen. A captured
 * or picked image is decoded into the shared Tony_Studio_App_Constant.bitmap, and then the crop
 * activity is started. When online, a background task fetches lists of app package names and
 * titles and drops those already installed on the device. The remaining apps go into the static
 * lists of Tony_Studio_App_ExcelData_Utils, which SimpleAdapter reads by position to fill the
 * grid. initImageLoader must run before any grid row is bound, because getView uses imgLoader.
 */
package com.norretro.studioapp.lightingtextphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_CropImageActivity;
import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_WorkActivity;
import com.norretro.studioapp.lightingtextphotoeditor.addicon.Tony_Studio_App_AppStatusBanner;
import com.norretro.studioapp.lightingtextphotoeditor.addicon.Tony_Studio_App_ConstantsBanner;
import com.norretro.studioapp.lightingtextphotoeditor.addicon.Tony_Studio_App_Request_clickcounter;
import com.norretro.studioapp.lightingtextphotoeditor.addicon.Tony_Studio_App_URLsearchBanner;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.util.ArrayList;
import java.util.Random;

public class Tony_Studio_App_MainActivity extends Activity {
	private Context mContext;
	/**
	 * The two request codes tell onActivityResult which launched intent has returned.
	 */
	private static int REQUEST_CAMERA = 100;
	private static int REQUEST_GALLERY = 200;
	private Tony_Studio_App_Helper helper;
	/**
	 * Set by captureImage before the camera starts and read back in onActivityResult; being
	 * static, it is shared by every instance of this activity.
	 */
	private static Uri imageUri;
	SimpleAdapter adapter;
	private GridView grid;
	private ImageView camera, gallery, save;
	DisplayImageOptions imgoptions;
	ImageLoader imgLoader;
	TextView title;

	/**
	 * Loaded once in onCreate; each of the three buttons shows it only if loading has finished.
	 */
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tony_studio_app_activity_main);

		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		mContext = this;
		helper = new Tony_Studio_App_Helper(mContext);

		// Must run before the typeface and listener calls below, which use the fields it assigns.
		bindViews();

		title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font14.ttf"));

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The returned URI is kept because the camera result is later read from it, not
				// from the result intent.
				imageUri = helper.captureImage(REQUEST_CAMERA);

				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				helper.openGallery(REQUEST_GALLERY);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext,
						Tony_Studio_App_WorkActivity.class));
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		// When offline, the image loader is not set up and no fetch starts, so the grid stays
		// without an adapter and only a toast appears.
		if (Tony_Studio_App_AppStatusBanner.getInstance(this).isOnline(this)) {
			try {
				initImageLoader(this);
				// Once a fetch has filled the shared lists, later instances build the grid from them
				// instead of querying again.
				if (Tony_Studio_App_ExcelData_Utils.packageisLoad) {
					adapter = new SimpleAdapter();
					grid.setAdapter(adapter);
				} else {
					new GetImagebennerIcon().execute();
					Tony_Studio_App_ExcelData_Utils.load = true;
				}

			} catch (Exception e) {
			}
		} else
			Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only when getPackageInfo succeeds; any exception, such as a package not being
	 * installed, leaves the flag false, so that package is still offered in the grid.
	 */
	private boolean checkPackageExist(String packagename) {
		PackageManager pm = getPackageManager();
		boolean flag = false;
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_META_DATA);
			flag = true;
		} catch (Exception e) {
		}
		return flag;

	}

	/**
	 * Configures the global ImageLoader with lowered thread priority, a single cached size per
	 * image in memory, and MD5 names for disk-cache files. It also uses LIFO order, so the most
	 * recently requested images, usually those on screen, load first.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

	}

	private void bindViews() {
		camera = (ImageView) findViewById(R.id.imgCamera);
		gallery = (ImageView) findViewById(R.id.imgGallery);
		save = (ImageView) findViewById(R.id.imgWork);
		grid = (GridView) findViewById(R.id.gridView);
		title = (TextView) findViewById(R.id.title);
	}

	/**
	 * On success, a camera result is rotated as needed from imageUri, while a gallery result is
	 * resolved to a file path and decoded. Both then store the bitmap in the shared constant and
	 * open the crop screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				Tony_Studio_App_Constant.bitmap = helper.getRotateImageIfRequired(imageUri);
				cropImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(mContext, "Cancelled image capture",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Sorry! Failed to capture image",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (requestCode == REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {
				// The intent's data is read only on RESULT_OK; cancelled or failed results just
				// show a toast.
				Uri selectedImage = data.getData();
				String picturePath = helper.getRealImagePathFromURI(selectedImage);
				Tony_Studio_App_Constant.bitmap = BitmapFactory.decodeFile(picturePath);
				cropImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(mContext, "Cancelled image load",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Sorry! Failed to load image",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void cropImage() {
		startActivity(new Intent(mContext, Tony_Studio_App_CropImageActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back is handed to helper.exit instead of the default finish.
		helper.exit();
	}

	/**
	 * onPreExecute sets the package-name constant on the UI thread before the background fetch
	 * runs. doInBackground fills the shared lists and returns true only when at least one
	 * uninstalled package remains. onPostExecute then records that result and builds the grid
	 * adapter.
	 */
	public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean> {

		protected void onPreExecute() {
			Tony_Studio_App_ConstantsBanner.PACKAGE_NAME = getResources().getString(
					R.string.packagename);
		}

		@Override
		public Boolean doInBackground(Void... arg0) {
			Tony_Studio_App_URLsearchBanner urlSearch = new Tony_Studio_App_URLsearchBanner();
			Tony_Studio_App_ConstantsBanner.packageNames = urlSearch
					.getPackageNames();
			Tony_Studio_App_ConstantsBanner.appNames = urlSearch
					.getAppNames();
			Tony_Studio_App_ExcelData_Utils.namearr = new ArrayList<String>();
			Tony_Studio_App_ExcelData_Utils.packArr = new ArrayList<String>();

			// If the package list is null, the task returns false and both shared lists stay
			// empty.
			if (Tony_Studio_App_ConstantsBanner.packageNames != null) {
				for (int i = 0; i < Tony_Studio_App_ConstantsBanner.packageNames.length; i++) {
					if (!checkPackageExist(Tony_Studio_App_ConstantsBanner.packageNames[i]))
						Tony_Studio_App_ExcelData_Utils.packArr
								.add(Tony_Studio_App_ConstantsBanner.packageNames[i]);
				}
				// A title at index i is kept exactly when the package at index i is not installed,
				// so titles line up with packArr by position. For example, with packages [a, b, c]
				// and b installed, packArr becomes [a, c] and namearr becomes [title a, title c].
				for (int i = 0; i < Tony_Studio_App_ConstantsBanner.appNames.length; i++) {
					if (!checkPackageExist(Tony_Studio_App_ConstantsBanner.packageNames[i]))
						Tony_Studio_App_ExcelData_Utils.namearr
								.add(Tony_Studio_App_ConstantsBanner.appNames[i]);
				}
				if (Tony_Studio_App_ExcelData_Utils.packArr.size() > 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A false result leaves packageisLoad false, so the next activity instance fetches
			// again.
			Tony_Studio_App_ExcelData_Utils.packageisLoad = result;
			if (result) {
				adapter = new SimpleAdapter();
				grid.setAdapter(adapter);
			}
		}
	}

	



	/**
	 * Rows are driven by packArr, and each row's title is taken from namearr at the same position.
	 */
	class SimpleAdapter extends BaseAdapter {

		private SimpleAdapter() {

			// Images show transparent while loading and are cached in memory and on disk; RGB_565
			// uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
			imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
					.build();

		}

		@Override
		public int getCount() {
			return Tony_Studio_App_ExcelData_Utils.packArr.size();
		}

		@Override
		public Object getItem(int position) {
			return Tony_Studio_App_ExcelData_Utils.packArr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// nextInt(3) yields 0, 1 or 2, which selects drawable frm0, frm1 or frm2 by name; for
			// example, 2 resolves "<package>:drawable/frm2". A new frame is picked on every bind,
			// so a row can change frame when it is redrawn.
			int randomNumber = new Random().nextInt(3);
			String pack = getPackageName();
			int resId = getResources().getIdentifier(pack + ":drawable/frm"
					+ randomNumber, null, null);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), resId);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is passed in; its child views are
			// looked up once and cached in the tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tony_studio_app_exceldata_row_online_applist,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.btndownload = (Button) convertView
						.findViewById(R.id.btn_install);
				holder.ll_row = (LinearLayout) convertView
						.findViewById(R.id.ll_row);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon URL is the addUrl1icon string, then the package name, then ".png"; for a
			// package "x.y" it ends in "x.y.png".
			String iconUrl = getResources().getString(R.string.addUrl1icon)
					+ Tony_Studio_App_ExcelData_Utils.packArr.get(position) + ".png";

			imgLoader.displayImage(iconUrl, holder.imageView, imgoptions);
			holder.tvTitle.setText(""
					+ Tony_Studio_App_ExcelData_Utils.namearr.get(position));
			holder.img.setImageBitmap(icon);
			// Listeners are set again on every bind so that they capture the current position. The
			// button and the whole row do the same thing: they open the store's details page for
			// that package in a new task and fire a click-counter request tagged "icon". Any
			// exception, such as having no app to handle the market: URI, is ignored.
			holder.btndownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id="
								+ Tony_Studio_App_ExcelData_Utils.packArr.get(position)));
						new Tony_Studio_App_Request_clickcounter(
								Tony_Studio_App_ExcelData_Utils.packArr.get(position),
								getPackageName(), "icon").execute();
						startActivity(intent);
					} catch (Exception e) {

					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id="
								+ Tony_Studio_App_ExcelData_Utils.packArr.get(position)));
						new Tony_Studio_App_Request_clickcounter(
								Tony_Studio_App_ExcelData_Utils.packArr.get(position),
								getPackageName(), "icon").execute();
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			ImageView img;
			TextView tvTitle;
			Button btndownload;
			LinearLayout ll_row;
		}
	}
}
