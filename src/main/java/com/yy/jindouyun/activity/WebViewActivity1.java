/*
 * Shows the web page named by the "url" and "title" intent extras in a WebView with JavaScript and
 * DOM storage enabled, and answers the page's file-upload requests. On newer systems
 * onShowFileChooser keeps the page's callback and starts the intent the WebView builds under
 * request 10. The openFileChooser overloads keep a single-URI callback and start a camera chooser,
 * and a picked image is shrunk by handleFile before its file URI is returned. The three callback
 * fields hold a pending request between the launch and onActivityResult, which delivers a value
 * and clears the field.
 */
package com.yy.jindouyun.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.view.IconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewActivity1 extends Activity {
	WebView webView;
	String url;
	String title;
	IconTextView icon_back;

	private Uri imageUri;
	private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock
			.currentThreadTimeMillis() + ".jpg");

	/**
	 * Pending upload callbacks, one per entry path; each is set when a chooser is launched and set
	 * to null after a value is delivered.
	 */
	private ValueCallback<Uri> mUploadFile;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;


	/**
	 * Request codes that onActivityResult tells apart; onShowFileChooser uses the literal 10.
	 */
	private static final int FILECHOOSER_RESULTCODE = 0x16;
	private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
	private static final int REQ_CHOOSE = 0x15;

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.main_webview);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		Helper.blockTopper(this, title, true, null);
		icon_back = (IconTextView) findViewById(R.id.icon_back);
		icon_back.setText("\ue615");
		icon_back.setVisibility(View.VISIBLE);
		// Returning false lets the WebView load clicked links itself instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});



		WebSettings settings = webView.getSettings();
		//如果访问的页面中有Javascript，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setAppCacheEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setDisplayZoomControls(true);
		settings.setDefaultFontSize(12);

		settings.setUseWideViewPort(true);   //将图片调整到适合webview的大小

		settings.setLoadWithOverviewMode(true);

		settings.setDomStorageEnabled(true);

		settings.setDefaultTextEncodingName("UTF-8");


		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		// Pages loaded from file URLs cannot read other files or other origins through JavaScript.
		settings.setAllowFileAccessFromFileURLs(false); //禁用
		settings.setAllowUniversalAccessFromFileURLs(false); //禁用


		settings.setJavaScriptEnabled(true);

		settings.setSupportZoom(true);
		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {


			// Confirms at once and returns true, so no alert dialog appears and the script
			// continues as if OK was pressed.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				result.confirm();
				return true;
			}

			private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
				mUploadCallbackAboveL = uploadMsg;
				dispatchTakePictureIntent();
			}



			private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				dispatchTakePictureIntent();
			}

			// Despite its name it opens the gallery picker through chosePic, so its result arrives
			// under REQ_CHOOSE.
			private void dispatchTakePictureIntent() {
				chosePic();
			}

			// These signatures match what older WebView versions call for file inputs; all three
			// funnel into the one-argument form.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType) {
				openFileChooser(uploadMsg);
			}

			// The result comes back under REQUEST_UPLOAD_FILE_CODE and is delivered to
			// mUploadFile.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadFile = uploadMsg;
				startActivityForResult(Intent.createChooser(createCameraIntent(), "Image Browser"),
						REQUEST_UPLOAD_FILE_CODE);
			}

			// 支持图片上传
			// Returning true means the callback must be answered exactly once. onActivityResult
			// does so for request 10, cancel included, and then clears it.
			@TargetApi(21)
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {

				mUploadCallbackAboveL = filePathCallback;
				// The intent comes from the page's file input, for example its accepted types.
				Intent intent = fileChooserParams.createIntent();
				startActivityForResult(intent, 10);
				return true;
			}
		});

		// Replaces the client set earlier in onCreate; the default shouldOverrideUrlLoading also
		// lets the WebView load links itself.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * resolveActivity returns null when no camera app can handle the intent, in which case nothing
	 * is started. If the file cannot be created, EXTRA_OUTPUT is null.
	 */
	private void takePhoto() {
		Intent takePhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// 确保有Activity可以处理该请求
		if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
			// 创建文件应该在哪里
			Uri photoFile = null;
			try {
				photoFile = Uri.fromFile(createImageFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
			startActivityForResult(takePhotoIntent, FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * Any app that can return an image may answer; the chosen item comes back as data.getData()
	 * under REQ_CHOOSE.
	 */
	private void chosePic() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, null), REQ_CHOOSE);

	}



	/**
	 * Set by createImageFile and read back under FILECHOOSER_RESULTCODE to find the photo the
	 * camera wrote.
	 */
	String mCurrentPhotoPath = null;
	String FileName = "forum";

	//创建一个保存图片的文件
	private File createImageFile() throws IOException {
		//存储的路径
		File storageDir = new File(Environment.getExternalStorageDirectory().getPath()+FileName);

		// mkdirs also creates any missing parent directories.
		if(!storageDir.exists()){
			storageDir.mkdirs();
		}
		//唯一图片名称
		File imageFile = new File(Environment.getExternalStorageDirectory().getPath()+FileName+"/", System
				.currentTimeMillis() + ".jpg");

		mCurrentPhotoPath = imageFile.getAbsolutePath();
		return imageFile;
	}

	/**
	 * Maps the result to the URI array the newer callback expects. For a camera shot the saved
	 * file is first announced to the media scanner, and a picked item uses the returned data URI.
	 * Any other request code delivers null, which the WebView treats as a cancel.
	 */
	private void onActivityResultAboveL(int requestCode, Intent data) {
		if (mUploadCallbackAboveL == null) {
			return;
		}
		Uri[] results = null;

		switch (requestCode) {
			case FILECHOOSER_RESULTCODE:
				File file = new File(mCurrentPhotoPath);
				Uri contentUri = Uri.fromFile(file);
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				sendBroadcast(mediaScanIntent);
				File f = new File(mCurrentPhotoPath);
				Uri fileUri = Uri.fromFile(f);
				results = new Uri[]{fileUri};
				break;


			case REQ_CHOOSE:

				results = new Uri[]{data.getData()};

				break;

		}
		mUploadCallbackAboveL.onReceiveValue(results);

		mUploadCallbackAboveL = null;
	}


	private Intent createCameraIntent() {

		// Only the bare capture intent is returned, so the chooser offers camera apps alone.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileIntent.setType("image/*");

		return intent;
	}

	/**
	 * Three independent blocks are checked in order, one per way an upload request can be opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_UPLOAD_FILE_CODE && resultCode == Activity.RESULT_OK) {

			if (mUploadFile == null) {
				return;
			}

			// The content URI is resolved to a file path through the MediaStore DATA column; with
			// no path, nothing is delivered.
			Uri u = (data == null) ? null : data.getData();

			if (u != null) {

				ContentResolver cr = getContentResolver();
				Cursor c = cr.query(u, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
				c.moveToFirst();
				String imgPath = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				c.close();
				System.out.println("imgPath = " + imgPath);
				if (imgPath == null) {
					return;
				}
				File realImage = new File(imgPath);
				File fixedImage = handleFile(realImage);
				u = Uri.fromFile(fixedImage);
				mUploadFile.onReceiveValue(u);
				mUploadFile = null;
			}
		}

		if (requestCode == FILECHOOSER_RESULTCODE || requestCode == REQ_CHOOSE) {

			// Nothing is pending, so there is no callback to answer.
			if (mUploadMessage == null && mUploadCallbackAboveL == null) {

				return;

			}
			Uri u = null;

			// On cancel or with no data, u stays null and the older callback receives null.
			if (data != null && resultCode == Activity.RESULT_OK)
				u = data.getData();

			// The newer callback takes precedence and gets its own mapping by request code.
			if (mUploadCallbackAboveL != null) {
				onActivityResultAboveL(requestCode, data);

			} else if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(u);
				mUploadMessage = null;
			}

		}
		if (requestCode == 10) {
			mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			mUploadCallbackAboveL = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调整图片大小以适应屏幕
	 */
	private File handleFile(File imageFile) {
		// The first decode with inJustDecodeBounds reads only the size. The second decodes with a
		// sample size chosen so that the larger side ends up near 90 dp.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //为true的时候不会真正加载图片，而是得到图片的宽高信息。

		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options); //此时返回的bitmap为null
		int imageWidth = options.outWidth; //通过options 可以获取到图片的大小
		int imageHeight = options.outHeight;

		System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);

		// Example: density 2 gives 180 px; a 1800x1200 image gives samples 10 and 6, so 10 is
		// used. The decoder rounds this down to a power of two, 8, which gives 225x150. Images
		// under 180 px give 0, which the decoder treats as 1.
		int widthSample = (int) (imageWidth / (dm.density * 90));
		int heightSample = (int) (imageHeight / (dm.density * 90));
		System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);
		int inSampleSize = (widthSample >= heightSample ? widthSample : heightSample);
		options.inSampleSize = inSampleSize; //设置缩放比例

		options.inJustDecodeBounds = false; //重新读入图片
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		System.out.println("newBitmap.size = " + bitmap.getRowBytes() * bitmap.getHeight());

		// Always writes "upload.png" next to the source image, replacing any earlier file of that
		// name. PNG is lossless, so the quality argument 50 has no effect.
		File newFile = new File(imageFile.getParentFile(), "upload.png");
		try (FileOutputStream out = new FileOutputStream(newFile)) {
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
				System.out.println("保存图片成功");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is returned whether or not compress or the write succeeded.
		return newFile;
	}
}
