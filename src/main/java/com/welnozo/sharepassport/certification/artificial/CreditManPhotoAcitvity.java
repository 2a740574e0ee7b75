/*
 * Collects four identity photos (ID front, ID back, handheld ID, proof of address) from the camera
 * or the gallery, then posts them with the user's name, ID number and address to the UploadInfo
 * endpoint as a signed multipart request. Tapping a photo slot records currentPhotoIndex and
 * currentImageView and opens the picker dialog. The chosen source goes through a permission check
 * before openCamera or openGallery runs. onActivityResult then scales the picture by sampleScale,
 * stores it in photoFiles at that index, shows it, and sets that slot's uploaded flag. Submit
 * sends the request only when all four flags are set, and a successful response opens
 * CreditManSuccessCheckActivity.
 */
package com.welnozo.sharepassport.certification.artificial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.ui.view.dialog.ShareDialog;
import com.welnozo.sharepassport.ui.view.dialog.SelectDialog;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;
import com.welnozo.sharepassport.util.ToastUtils;
import com.welnozo.sharepassport.util.UriUtils;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.BitmapCompressor;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.PermissionsChecker;

public class CreditManPhotoAcitvity extends BaseAppActivity implements View.OnClickListener{
    private Context mContext = this; 

	/**
	 * Request codes for the camera and gallery results. The permission screen returns with 503 or
	 * 502 instead, and onActivityResult checks those codes before it looks at these.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	/**
	 * The "what" codes that messageHandler switches on. Within this class, uploadCreditInfo sends
	 * only MSG_SHOW_ERROR_TOAST.
	 */
	private static final int MSG_SHOW_ERROR_TOAST	= 3;
	private static final int MSG_SHOW_TOAST			= 4;
	private static final int MSG_RESERVED			= 5;
	private static final int MSG_SHOW_PROGRESS      = 6;
	private static final int MSG_HIDE_PROGRESS      = 7;

	/**
	 * Read from the launching intent. Both are sent as the Name and IDCard fields and are also
	 * included in the request signature.
	 */
	private String creditName;
	private String creditNumber;
	private String entityId;
	/**
	 * When the value is 3, initView shows failMessage in the feedback area.
	 */
	private int entityStatus;
	private String failMessage;
	private File tempFileA;
	private File tempFileB;

	private String tempStringA;
	private String tempStringB;
	// 被压缩的图片的缩放比例
	private int sampleScale = 2;

	/**
	 * Created lazily. dismissExampleDialog sets it back to null, so the next show builds a new
	 * dialog.
	 */
	ShareDialog exampleDialog;

	// 记录照片是否上传过了
	private boolean positiveUploaded = false;
	/**
	 * One flag per slot, in index order 0 to 3. A flag is set only after a picture for that slot
	 * has been stored, and submit requires all four.
	 */
	private boolean oppositeUploaded = false;
	private boolean handheldUploaded = false;
	private boolean addressUploaded = false;

	// 四张照片
	File[] photoFiles = new File[4];
	// 用来记录现在点击的是照片几，用来区分照片
	private int currentPhotoIndex;
	/**
	 * Assigned together with currentPhotoIndex in onClick, before the picker opens.
	 * onActivityResult draws the result into this view.
	 */
	private ImageView currentImageView;
	/**
	 * Chosen from currentPhotoIndex by openCamera or openGallery. The gallery branch names its
	 * cache copy with it.
	 */
	private String photoFileName;

	/**
	 * Built once on first use and reused by later taps.
	 */
	private SelectDialog photoPickerDialog;

	/**
	 * Created lazily on the UI thread by showProgress and reused for each upload.
	 */
	private ProgressDialog progressDialog;
	private CircularProgress progressView;

	private LinearLayout rootLayout;
	private View navBarLayout;
	private RelativeLayout backLayout;
	private TextView titleText;
	private TextView exampleText;
	private TextView hintText;
	private ScrollView scrollView;
	private RelativeLayout positiveLayout;
	private ImageView positiveImage;
	private RelativeLayout oppositeLayout;
	private ImageView oppositeImage;
	private RelativeLayout handheldLayout;
	private ImageView handheldImage;
	private RelativeLayout addressLayout;
	private ImageView addressImage;
	private Button submitButton;
	private LinearLayout contentLayout;
	// 失败原因背景
	private LinearLayout feedbackLayout;
	private LinearLayout containerLayout;
	// 失败原因文字
	private TextView feedbackText;
	private LinearLayout placeholderLayout;

    @Override
    protected boolean isStatActivity() {
        return true;
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    Intent intent = getIntent();
	    creditName = intent.getStringExtra("creditName");
	    creditNumber = intent.getStringExtra("creditNumber");
	    entityId = intent.getStringExtra("entityId");
	    // get returns an Object that is unboxed to int here, so the caller must put an int
	    // entityStatus extra or this line throws.
	    entityStatus = (int) intent.getExtras().get("entityStatus");
	    // 这里需要在super.onCreate之前先获取，否则onCreate中调用initView()方法的时候取不到值
	    // 用来接受人工验证失败后的失败原因
	    failMessage = intent.getExtras().getString("failMessage");
	    // Must run before bindClickListeners. The view fields it uses are assigned in initView
	    // during this call and would still be null before it.
	    super.onCreate(savedInstanceState);

	    // 设置点击监听
	    bindClickListeners();
    }
    
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_credit_man_photo_acitvity;
    }

	// 设置点击监听
	private void bindClickListeners()
	{
		// Each of these views reports to this activity's onClick, which chooses the action by view
		// id.
		exampleText.setOnClickListener(this);
		positiveImage.setOnClickListener(this);
		oppositeImage.setOnClickListener(this);
		handheldImage.setOnClickListener(this);
		addressImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	
    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_credit_man_photo_acitvity);
        navBarLayout = findViewById(R.id.navBar_Layout);
        // The title and back control are looked up inside the included nav bar, not in the whole
        // layout.
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText("人工认证");
        backLayout = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        exampleText = (TextView) findViewById(R.id.text_shili);
        hintText = (TextView) findViewById(R.id.text_zhishi);
        scrollView = (ScrollView) findViewById(R.id.scrollow_credit);

        positiveLayout = (RelativeLayout) findViewById(R.id.rl_positive_identification);
        positiveImage = (ImageView) findViewById(R.id.img_positive_identification);
        oppositeLayout = (RelativeLayout) findViewById(R.id.rl_opposite_identification);
        oppositeImage = (ImageView) findViewById(R.id.img_opposite_identification);
        handheldLayout = (RelativeLayout) findViewById(R.id.rl_credit_hands);
        handheldImage = (ImageView) findViewById(R.id.img_credit_hands);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_credit_address);
        addressImage = (ImageView) findViewById(R.id.img_credit_address);
        submitButton = (Button) findViewById(R.id.btn_submit_credit1);
        contentLayout = (LinearLayout) findViewById(R.id.activity_credit_man_photo_acitvity);

        // 失败原因部分
        // 失败原因区域和文本
        feedbackLayout = (LinearLayout) findViewById(R.id.credit_fankui_information);
        // 默认隐藏区域设置
        feedbackLayout.setVisibility(View.GONE);
        feedbackText = (TextView) findViewById(R.id.text_fankui_information);

        // Only status 3 shows the area, with the reason passed in failMessage. Any other status
        // keeps it hidden.
        if (entityStatus == 3) {
            // 显示失败原因的区域
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackText.setText(failMessage);
        }

        // The example dialog opens every time the screen is built. It can be reopened later from
        // the example text.
        showExampleDialog();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 权限申请的返回结果
		if (requestCode == 503)
		{
			if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED)
				openCamera();
			return;
		} else if (requestCode == 502)
		{
			if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED)
				openGallery();
			return;
		}

		// A cancelled camera or gallery action leaves the slot's file and flag as they were.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode)
		{
			case REQUEST_CAMERA:

				// The camera writes into the file that openCamera created for this slot. If that
				// file is not valid, the slot is not marked as uploaded.
				if (!FileUtils.isValidFile(photoFiles[currentPhotoIndex]))
				{
					ToastUtils.showToast(this, "获取图片失败(0)");
					return;
				}

				ImageUtils.handPictureDegree(this, photoFiles[currentPhotoIndex]);

				String pathc = photoFiles[currentPhotoIndex].getAbsolutePath();
				// The full-size decoded bitmap is what gets displayed, while a copy scaled by
				// sampleScale overwrites the same file. With sampleScale 2, a 4000x3000 shot is
				// saved as 2000x1500.
				Bitmap bitmapc = ImageUtils.fileToBitmap(pathc);

				// 对bitmap压缩,保存到本地
				ImageUtils.bitmapToFile(BitmapCompressor.zoomBitmap(bitmapc, bitmapc.getWidth() / sampleScale, bitmapc.getHeight() / sampleScale), pathc);
				// The slot is pointed again at the same path, which now holds the scaled copy.
				photoFiles[currentPhotoIndex] = new File(pathc);

				AppLog.logInfo("照片长度：", pathc.length());
				currentImageView.setImageBitmap(bitmapc);
                // Marks the slot as done and gives it the neutral border, replacing any red border
                // set by showMissingPhotoError.
                if (currentPhotoIndex == 0) {
                    positiveUploaded = true;
                    positiveLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 1) {
                    oppositeUploaded = true;
                    oppositeLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 2) {
                    handheldUploaded = true;
                    handheldLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 3) {
                    addressUploaded = true;
                    addressLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                }

				break;
			case REQUEST_GALLERY:
				ContentResolver resolver = getContentResolver();

				// 创建临时文件夹
				String picturePath;
				// The gallery image is copied into the app's private cache folder under
				// photoFileName, which openGallery chose. The slot then refers to that copy, not
				// to the gallery original.
				String pictureDir = getCacheDir().getAbsolutePath() + "/sharepassport/";
				picturePath = pictureDir;
				MyUtils.isExist(picturePath);
				picturePath = pictureDir+photoFileName;

				try
				{
					// 获取Gallery中的图片
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, data.getData());

					// Integer division halves each side when sampleScale is 2, so 1080x1920
					// becomes 540x960. Unlike the camera branch, the scaled bitmap is also the one
					// displayed.
					bitmap = BitmapCompressor.zoomBitmap(bitmap, bitmap.getWidth() / sampleScale, bitmap.getHeight() / sampleScale);
					// 对bitmap压缩,保存到本地
					MyUtils.saveMyBitmap(pictureDir, bitmap, photoFileName);

					// 创建临时File
					photoFiles[currentPhotoIndex] = new File(picturePath);
					// The slot now refers to the cache copy, so the upload reads the scaled file.
					currentImageView.setImageBitmap(bitmap);

				} catch (IOException e)
				{
					e.printStackTrace();
					ToastUtils.showToast(this, "获取图片失败(1)");
					// On a read failure the method returns before the flag block, so an earlier
					// picture in this slot, if any, stays in place.
					return;
				}
                // Same slot bookkeeping as the camera branch. The two blocks must be kept in step.
                if (currentPhotoIndex == 0) {
                    positiveUploaded = true;
                    positiveLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 1) {
                    oppositeUploaded = true;
                    oppositeLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 2) {
                    handheldUploaded = true;
                    handheldLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                } else if (currentPhotoIndex == 3) {
                    addressUploaded = true;
                    addressLayout.setBackgroundResource(R.drawable.frame_white_gray_stroke_4);
                }
				break;
		}
	}

	// +++++++++++++++++++++从gallery中选择图片++++++++++++++
	private void openGallery()
	{
        // File names are fixed per slot, so picking again for the same slot overwrites the earlier
        // cache copy.
        if (currentPhotoIndex == 0) {
            photoFileName = "IDCardFront.png";
        }else if (currentPhotoIndex == 1) {
            photoFileName = "IDCardBack.png";
        }else if (currentPhotoIndex == 2) {
            photoFileName = "IDCardHandheld.png";
        }else if (currentPhotoIndex == 3) {
            photoFileName = "AddressPicture.png";

        }
		// The result arrives in onActivityResult as REQUEST_GALLERY and is read with the
		// currentPhotoIndex still in effect.
		startActivityForResult(ImageIntents.pickImage(), REQUEST_GALLERY);

	}

	/**
	 * Reuses the existing dialog when there is one. Otherwise it builds one whose close control
	 * (imgae_xx) calls dismissExampleDialog.
	 */
	private void showExampleDialog()
    {
        if (exampleDialog == null)
        {
            exampleDialog = new ShareDialog(this);
            exampleDialog.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    switch (v.getId())
                    {
                        case R.id.imgae_xx:
                            dismissExampleDialog();
                            break;
                    }
                }
            });

        }
        exampleDialog.show();
    }

	private void dismissExampleDialog()
	{
		if (exampleDialog != null)
		{
			if (exampleDialog.isShowing())
			{
				exampleDialog.cancel();
			}
			// Dropping the reference makes the next showExampleDialog create a new dialog and
			// listener.
			exampleDialog = null;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.text_shili:// 认证示例弹出框
				showExampleDialog();

				break;
			case R.id.btn_submit_credit1:// 提交图片之前，需要对图片是否上传完整进行判断，若未全部上传，则提醒，若全部上传则进行提交操作。
                // Submits only when every slot is flagged. Otherwise it points the user at the
                // first missing photo.
                if (positiveUploaded && oppositeUploaded && handheldUploaded && addressUploaded) {
                    // 用来验证是否提交成功
                    Log.e("身份证照片", "提交成功");
                    uploadCreditInfo();
                } else {
                    Log.e("身份证照片", "错误提示框");
                    showMissingPhotoError();
                }

				break;
			case R.id.img_positive_identification:
				// The index and the target image view are set before the picker opens. Both are
				// read later in onActivityResult and openCamera/openGallery.
				currentPhotoIndex = 0;
				currentImageView = positiveImage;
				showPhotoPicker();

				break;
			case R.id.img_opposite_identification:
				currentPhotoIndex = 1;
				currentImageView = oppositeImage;
				showPhotoPicker();

				break;
			case R.id.img_credit_hands:
				currentPhotoIndex = 2;
				currentImageView = handheldImage;
				showPhotoPicker();

				break;
			case R.id.img_credit_address:
				currentPhotoIndex = 3;
				currentImageView = addressImage;
				showPhotoPicker();

				break;
			case R.id.btn_back:
				// The back control in the nav bar closes this screen without submitting.
				this.finish();
				break;
		}
	}

	@SuppressLint("NewApi")
    private void uploadCreditInfo() {
        // The dialog stays up until hideProgress runs in either onSuccess or onFailure.
        showProgress("证件信息上传中......");
		// The 120000 ms timeout allows for four image parts in one request. The cache expiry uses
		// the same value.
		final HttpUtils http = new HttpUtils(120000);
		http.configCurrentHttpCacheExpiry(120000L);
		String AddressBuf = LocalUserInfo.getInstance(mContext).getUserInfo("address");
		String appKeyBuf = mContext.getString(R.string.taiipst_api_appkey);
		String PassportBuf = "";
		// TreeMap iterates in sorted key order (Address, Appkey, IDCard, Name, Passport), whatever
		// order the entries are put in.
		Map<String, String> params = new TreeMap<String,String>();
		params.put("Address", AddressBuf);
		params.put("Appkey", appKeyBuf);
		params.put("Name", creditName);
		params.put("IDCard", creditNumber);
		params.put("Passport", PassportBuf);

		// The signature covers only these five text fields, not the photo parts. The same values
		// are sent below, so a change to one field must be made in both places.
		String signAlgorBuf = MyUtils.mSignatureAlgorithm(params);

		RequestParams requestParams = new RequestParams();
		// The parts are named "1" to "4" in slot order. All four files exist here because submit
		// checks every flag first.
		requestParams.addBodyParameter("1",photoFiles[0],"image/png");
		requestParams.addBodyParameter("2",photoFiles[1],"image/png");
		requestParams.addBodyParameter("3",photoFiles[2],"image/png");
		requestParams.addBodyParameter("4",photoFiles[3],"image/png");

		requestParams.addBodyParameter("Address",AddressBuf);
		requestParams.addBodyParameter("Appkey",appKeyBuf);
		requestParams.addBodyParameter("Name",creditName);
		requestParams.addBodyParameter("IDCard",creditNumber);
		requestParams.addBodyParameter("Passport",PassportBuf);
		requestParams.addBodyParameter("Sign",signAlgorBuf);


		String url = Constants.URL + "/api/UploadInfo";
		http.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String result = responseInfo.result;
                Log.i("onSuccess", "onSuccess");
                Log.i("result ", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "success" field throws JSONException, which is only printed; the
                    // progress dialog has already been hidden. Any value other than the string
                    // "false" is treated as success.
                    String flag = json.getString("success");
                    if (flag.equals("false")) {
                        // The server's error text is shown as a toast through messageHandler.
                        Message msg = new Message();
                        String string = json.getString("error");
                        msg.obj = string;
                        msg.what = MSG_SHOW_ERROR_TOAST;
                        messageHandler.sendMessage(msg);
                        Log.e("角色错误的信息", string);
                    } else {
                        // On success the result screen opens and this one finishes, so back does
                        // not return to the upload form.
                        startActivity(new Intent(mContext, CreditManSuccessCheckActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // The failure text from the HTTP layer is shown as it is.
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity,
	 * which is the main thread.
	 */
	Handler messageHandler = new Handler()
	{
		@SuppressLint("NewApi")
        @Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
				case MSG_SHOW_ERROR_TOAST:
					String msg = (String) message.obj;
					Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
					break;
				case MSG_SHOW_TOAST:
					String msgString = (String) message.obj;
					Toast.makeText(mContext, msgString,Toast.LENGTH_SHORT).show();
					break;
				case MSG_SHOW_PROGRESS:
				    progressView.setVisibility(View.VISIBLE);
				    break;
				case MSG_HIDE_PROGRESS:
				    progressView.setVisibility(View.GONE);
					break;
			}

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	// +++++++++++++++++++++使用系统照相机拍照++++++++++++++
	private void openCamera()
	{
		// 将保存图片的路径作为参数传入intent,照相后获得图片
        if (currentPhotoIndex == 0) {
            photoFileName = "IDCardFront.png";
            photoFiles[currentPhotoIndex] = FileUtils.createShareFile(this, photoFileName, "passport/", "taiyi/");
        }else if (currentPhotoIndex == 1) {
            photoFileName = "IDCardBack.png";
            photoFiles[currentPhotoIndex] = FileUtils.createShareFile(this, photoFileName, "passport/", "taiyi/");
        }else if (currentPhotoIndex == 2) {
            photoFileName = "IDCardHandheld.png";
            photoFiles[currentPhotoIndex] = FileUtils.createShareFile(this, photoFileName, "passport/", "taiyi/");
        }else if (currentPhotoIndex == 3) {
            photoFileName = "AddressPicture.png";
            photoFiles[currentPhotoIndex] = FileUtils.createShareFile(this, photoFileName, "passport/", "taiyi/");
        }
		// The camera writes into the file behind this URI. The REQUEST_CAMERA branch reads
		// photoFiles[currentPhotoIndex] back, so the index must not change before the result
		// arrives.
		Intent intent = ImageIntents.captureImage(UriUtils.getUriForFile(this, photoFiles[currentPhotoIndex]));

		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void showMissingPhotoError()
    {
        // Only the first missing slot, in the order front, back, handheld, address, gets a red
        // border and a toast.
        if (!positiveUploaded) {
            positiveLayout.setBackgroundResource(R.drawable.frame_white_red_stroke_4);
            Toast.makeText(mContext, "请上传您的身份证正面照片", Toast.LENGTH_SHORT).show();
        } else if (!oppositeUploaded) {
            oppositeLayout.setBackgroundResource(R.drawable.frame_white_red_stroke_4);
            Toast.makeText(mContext, "请上传您的身份证反面照片", Toast.LENGTH_SHORT).show();
        } else if (!handheldUploaded) {
            handheldLayout.setBackgroundResource(R.drawable.frame_white_red_stroke_4);
            Toast.makeText(mContext, "请上传您的手持身份证照片", Toast.LENGTH_SHORT).show();
        } else if (!addressUploaded) {
            addressLayout.setBackgroundResource(R.drawable.frame_white_red_stroke_4);
            Toast.makeText(mContext, "请上传您的住址证明照片", Toast.LENGTH_SHORT).show();
        } else {
            positiveLayout.setBackgroundResource(R.drawable.frame_gray_gray_stroke_4);
            oppositeLayout.setBackgroundResource(R.drawable.frame_gray_gray_stroke_4);
            handheldLayout.setBackgroundResource(R.drawable.frame_gray_gray_stroke_4);
            addressLayout.setBackgroundResource(R.drawable.frame_gray_gray_stroke_4);
        }
    }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void showProgress(final String msg)
	{
		// Posting through runOnUiThread lets this be called from any thread.
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (progressDialog == null)
				{
					progressDialog = new ProgressDialog(CreditManPhotoAcitvity.this);
					// Not cancelable, so the user cannot dismiss it while the upload runs.
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(msg);
				progressDialog.show();
			}
		});
	}

	private void hideProgress()
	{
		// Does nothing if showProgress has never created the dialog.
		if (progressDialog != null)
		{
			this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					progressDialog.dismiss();
				}
			});
		}
	}

	// +++++++++++++++++++++权限++++++++++++++
	private void requestCameraPermission()
	{
		// If permissions are missing, PermissionsActivity asks for them and returns 503 to
		// onActivityResult, which opens the camera on a grant. Otherwise the camera opens at once.
		if (PermissionsChecker.lacksPermissions(this, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE))
		{
			Intent intent = new Intent(this, PermissionsActivity.class);
			intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
			startActivityForResult(intent, 503);
		} else
		{
			openCamera();
		}
	}

	private void requestStoragePermission()
	{
		// Same flow as requestCameraPermission, but for storage only, with code 502, and it ends
		// in openGallery.
		if (PermissionsChecker.lacksPermissions(this, PermissionsChecker.PERMISSIONS_STORAGE))
		{
			Intent intent = new Intent(this, PermissionsActivity.class);
			intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_STORAGE);
			startActivityForResult(intent, 502);
		} else
		{
			openGallery();
		}
	}

	/**
	 * 选择照片并显示
	 */

    private void showPhotoPicker() {
        // The listener is built once and reads currentPhotoIndex only later, so each tap acts on
        // the slot chosen most recently.
        if (photoPickerDialog == null) {
            photoPickerDialog = new SelectDialog(this);
            photoPickerDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Top opens the camera, centre opens the gallery, and bottom only closes
                        // the picker. The dialog is dismissed before the permission step in each
                        // case.
                        case R.id.tv_select_top:

                            dismissPhotoPicker();
                            requestCameraPermission();
                            break;
                        case R.id.tv_select_center:
                            dismissPhotoPicker();
                            requestStoragePermission();
                            break;
                        case R.id.tv_select_bottom:
                            dismissPhotoPicker();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        photoPickerDialog.show();
    }

	private void dismissPhotoPicker()
	{
		if (photoPickerDialog != null)
		{
			// Cancels the picker but keeps the instance, so showPhotoPicker can show it again.
			photoPickerDialog.cancel();
		}
	}

}
