/*
 * Gets a picture from the camera or gallery, and reads the name and ID number from an
 * identity-card image through an OCR service. takePicture launches the system activity with a
 * random request code and stores a per-request handler in the static activityCallback. The fixed
 * forwardingCallback registered with GrSDK passes activity results to that handler.
 * handlePicResult then decodes the image, scales it to at most 4096 pixels a side and recompresses
 * it as JPEG toward a 3 MiB limit. scanPic fetches temporary credentials, stores them in the
 * static key fields and calls recognizeIdCard, which runs the OCR request on a new thread and
 * posts the outcome on the UI thread.
 */
package com.gr.sdk.ocr;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.aliyun.ocr20191230.Client;
import com.aliyun.ocr20191230.models.RecognizeIdentityCardAdvanceRequest;
import com.aliyun.ocr20191230.models.RecognizeIdentityCardResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.Common;
import com.aliyun.teautil.models.RuntimeOptions;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONObject;

public class ImageHelper {

  /**
   * Result codes passed to ApiCallBack.onFinished; RESULT_EMPTY covers a null input, no card
   * found, an OCR service error and a failed token request.
   */
  public static final int RESULT_OK = 1000;
  public static final int RESULT_FAILED = 1001;
  public static final int RESULT_EMPTY = 1002;

  /**
   * Picture source for takePicture and handlePicResult; any value other than TYPE_CAMERA is
   * handled as the gallery.
   */
  public static final int TYPE_CAMERA = 1;
  public static final int TYPE_GALLERY = 2;

  /** The OCR's limit on the picture's size. */
  private static final long MAX_PICTURE_BYTES = 1024 * 3 * 1024;

  /**
   * Credentials for the OCR client, overwritten by scanPic from each token response and read by
   * recognizeIdCard.
   */
  static String accessKeyId = "";
  static String accessKeySecret = "";
  static String securityToken = "";

  /**
   * Handler for the pending request; each takePicture replaces it, so only the latest request's
   * callback can be reached.
   */
  private static GRActivityCallbackAdapter activityCallback;

  /**
   * Fits the bitmap inside maxWidth by maxHeight, keeping its aspect ratio: 8192x4096 into
   * 4096x4096 uses min(0.5, 1.0) = 0.5 and gives 4096x2048. On any exception the original bitmap
   * is returned unscaled.
   */
  private static Bitmap scaleBitmap(Bitmap originalBitmap, int maxWidth, int maxHeight) {
    try {
      float scale = Math.min(maxWidth / (float)originalBitmap.getWidth(), maxHeight / (float)originalBitmap.getHeight());
      int newWidth = (int)(originalBitmap.getWidth() * scale);
      int newHeight = (int)(originalBitmap.getHeight() * scale);
      return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return originalBitmap;
  }

  /**
   * The bitmap as JPEG, from quality 100 down in steps of 10 (not below 10) until it is within
   * maxBytes.
   */
  private static ByteArrayOutputStream compressToJpeg(Bitmap imageBitmap, long maxBytes) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int quality = 100;
    imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    int len = baos.toByteArray().length;
    LogUtil.i("压缩图片前大小  quality = " + quality + " len = " + len);

    // If quality 10 is still above maxBytes, the loop stops and that output is returned, so the
    // limit is a target that may be exceeded.
    while (len > maxBytes && quality > 10) {
      baos.reset();
      quality -= 10;
      imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
      len = baos.toByteArray().length;
      LogUtil.i("压缩图片后大小  quality = " + quality + " len = " + len);
    }
    return baos;
  }

  /**
   * Decodes the JPEG bytes back into a Bitmap, so the caller gets the image with its compression
   * losses; if encoding or decoding throws, the input bitmap is returned.
   */
  private static Bitmap compressBitmap(Bitmap imageBitmap, long maxBytes) {
    try {
      ByteArrayOutputStream baos = compressToJpeg(imageBitmap, maxBytes);
      return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return imageBitmap;
  }

  public static InputStream bitmapToStream(Bitmap bitmap) {
    // The same limit as handlePicResult's compressBitmap, which encoding at 100 again would undo.
    return new ByteArrayInputStream(compressToJpeg(bitmap, MAX_PICTURE_BYTES).toByteArray());
  }

  /**
   * Set on GrSDK by every takePicture call; this object stays the same while activityCallback
   * changes, and it forwards nothing until the first request has set that field.
   */
  private static final GRActivityCallbackAdapter forwardingCallback = new GRActivityCallbackAdapter() {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      LogUtil.i("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
      super.onActivityResult(requestCode, resultCode, data);
      if (activityCallback != null) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
      }
    }
  };

  /**
   * Acts only when requestCode matches the code this request generated and the activity returned
   * RESULT_OK. Any other result, a null bitmap or an exception ends in RESULT_FAILED through the
   * call at the bottom.
   */
  public static void handlePicResult(int type, int requestCodeLocal,
      int requestCode, int resultCode, Intent data, Uri imageUri, ApiCallBack<Object> callBack) {
    LogUtil.i("type type =  handlePicResult requestCodeLocal = " + requestCodeLocal +
        " requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data + " imageUri = " + imageUri);

    if (requestCode == requestCodeLocal && resultCode == android.app.Activity.RESULT_OK) {
      try {
        Bitmap imageBitmap = null;

        if (type == TYPE_CAMERA) {
          // Android 10+ 处理相机拍摄的图片
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
            // Reads the full-size image that the camera wrote to the MediaStore entry created in
            // takePicture.
            InputStream inputStream = GrSDK.getInstance().getContext().getContentResolver().openInputStream(imageUri);
            imageBitmap = BitmapFactory.decodeStream(inputStream);
            LogUtil.i("MediaStore imageUri 获取图片 imageBitmap = " + imageBitmap);
            if (inputStream != null) {
              inputStream.close();
            }
            // The entry only served as a capture target, so it is removed after reading, whether
            // or not decoding succeeded.
            deleteMediaStoreFile(GrSDK.getInstance().getContext(), imageUri);
          }
          // 如果 MediaStore 方式失败，尝试从 data.getExtras() 获取
          if (imageBitmap == null && data != null && data.getExtras() != null) {
            // Camera apps return a small thumbnail under the "data" extra when no output Uri was
            // given, as on the fallback path of takePicture.
            imageBitmap = (Bitmap) data.getExtras().get("data");
            LogUtil.i("data.getExtras() 获取图片 imageBitmap = " + imageBitmap);
          }
        } else {
          // 选择图库图片
          Uri uri = data.getData();
          if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              // Android 10+ 使用 ContentResolver
              InputStream inputStream = GrSDK.getInstance().getContext().getContentResolver().openInputStream(uri);
              imageBitmap = BitmapFactory.decodeStream(inputStream);
              LogUtil.i("MediaStore uri 获取图片 imageBitmap = " + imageBitmap);
              if (inputStream != null) {
                inputStream.close();
              }
            } else {
              // Android 9 及以下使用旧方式
              String[] filePathColumn = {MediaStore.Images.Media.DATA};
              // Before Android 10 the image is loaded from the file path in the DATA column of the
              // first row.
              Cursor cursor = GrSDK.getInstance().getContext().getContentResolver().query(uri, filePathColumn,
                  null, null, null);
              if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                cursor.close();
                imageBitmap = BitmapFactory.decodeFile(filePath);
              }
            }
          }
        }

        LogUtil.i("handlePicResult imageBitmap = " + imageBitmap);

        if (imageBitmap != null) {
          // Images wider or taller than 4096 pixels are scaled down first, so the JPEG loop starts
          // from a bounded size.
          if (imageBitmap.getWidth() > 4096 || imageBitmap.getHeight() > 4096) {
            LogUtil.i("" + imageBitmap.getWidth() + " imageBitmap.getHeight() = " + imageBitmap.getHeight());
            imageBitmap = scaleBitmap(imageBitmap, 4096, 4096);
            LogUtil.i("缩放图片后尺寸  imageBitmap.getWidth() = " + imageBitmap.getWidth() +
                " imageBitmap.getHeight() = " + imageBitmap.getHeight());
          }

          imageBitmap = compressBitmap(imageBitmap, MAX_PICTURE_BYTES);
        }

        // A successful delivery returns here, so the failure call below runs only when no bitmap
        // reached the caller.
        if (imageBitmap != null && callBack != null) {
          callBack.onFinished(RESULT_OK, imageBitmap);
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (callBack != null) {
      callBack.onFinished(RESULT_FAILED, null);
    }
  }

  @SuppressLint("IntentReset")
  public static void takePicture(int type, ApiCallBack<Object> callBack) {
    LogUtil.i("takePicture callBack = " + callBack);
    GrSDK.getInstance().setActivityCallback(forwardingCallback);
    Random random = new Random();
    // nextInt(90000) gives 0..89999, so the request code lies in 10000..99999; handlePicResult
    // compares against it to tell this request's result apart.
    int requestCodeLocal = random.nextInt(90000) + 10000;

    Intent intent = null;
    Uri imageUri = null;

    // Android 10+ 使用 MediaStore
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        if (type == TYPE_CAMERA) {
          ContentValues values = new ContentValues();
          // A timestamp-named entry under Pictures gives the camera a Uri to write the full-size
          // photo to through EXTRA_OUTPUT.
          values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
          values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
          values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

          imageUri = GrSDK.getInstance().getContext().getContentResolver().insert(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

          // If the insert returns null, intent stays null and the fallback below is used.
          if (imageUri != null) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
          }
        } else {
          intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    try {
      // 如果 MediaStore 方式失败，使用旧的方式
      if (intent == null) {
        LogUtil.i("use Intent.ACTION_PICK");
        if (type == TYPE_CAMERA) {
          // Without EXTRA_OUTPUT the camera only returns the thumbnail that handlePicResult reads
          // from the extras.
          intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
          intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.setType("image/*");
        }
      }

      // Launched from the SDK's activity context; the result arrives later through
      // forwardingCallback.
      GrSDK.getInstance().getContext().startActivityForResult(intent, requestCodeLocal);

      // Effectively final copy so the anonymous handler can capture the Uri, which is null on the
      // fallback path.
      Uri finalImageUri = imageUri;
      // Assigned after launch; startActivityForResult returns before any result is delivered, so
      // the handler is in place when forwardingCallback calls it.
      activityCallback = new GRActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
          LogUtil.i("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
          handlePicResult(type, requestCodeLocal, requestCode, resultCode, data, finalImageUri, callBack);
        }
      };

    } catch (Exception e) {
      // A failure to launch, such as no activity to handle the intent, is reported as
      // RESULT_FAILED.
      e.printStackTrace();
      if (callBack != null) {
        callBack.onFinished(RESULT_FAILED, null);
      }
    }
  }

  /**
   * A failed delete is only logged, because the image has already been read.
   */
  private static void deleteMediaStoreFile(Context context, Uri uri) {
    try {
      context.getContentResolver().delete(uri, null, null);
    } catch (Exception e) {
      LogUtil.e("Failed to delete MediaStore file: " + e.getMessage());
    }
  }

  /**
   * Runs the callback on the UI thread of the SDK's activity context; a null callback is skipped.
   */
  public static void postResult(ApiCallBack<Object> callBack, int code, Object ret) {
    if (callBack != null) {
      GrSDK.getInstance().getContext().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          callBack.onFinished(code, ret);
        }
      });
    }
  }

  /**
   * A null input returns RESULT_EMPTY at once; otherwise the blocking OCR call runs on a new
   * thread.
   */
  public static void recognizeIdCard(InputStream inputStream, ApiCallBack<Object> callBack) {
    if (inputStream == null) {
      postResult(callBack, RESULT_EMPTY, "");
      return;
    }

    new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          // Uses the credentials that scanPic stored, so it depends on scanPic having set them
          // first.
          Config config = new Config()
              .setAccessKeyId(accessKeyId)
              .setAccessKeySecret(accessKeySecret)
              .setSecurityToken(securityToken);
          config.endpoint = "ocr.cn-shanghai.aliyuncs.com";
          Client client = new Client(config);

          RecognizeIdentityCardAdvanceRequest recognizeIdentityCardRequest = new RecognizeIdentityCardAdvanceRequest();
          // The stream itself is sent as the image, and it is read on this background thread.
          recognizeIdentityCardRequest.setImageURLObject(inputStream);

          RuntimeOptions runtime = new RuntimeOptions();
          RecognizeIdentityCardResponse recognizeIdentityCardResponse = client.recognizeIdentityCardAdvance(recognizeIdentityCardRequest, runtime);
          LogUtil.i("resp = " + Common.toJSONString(recognizeIdentityCardResponse.toMap()));

          Integer statusCode = recognizeIdentityCardResponse.statusCode;
          LogUtil.i("statusCode = " + statusCode);
          // Only a 200 response with a front-side result counts; the result is the name and ID
          // number joined by an underscore.
          if (statusCode == 200 && recognizeIdentityCardResponse.getBody() != null && recognizeIdentityCardResponse.getBody().getData() != null
              && recognizeIdentityCardResponse.getBody().getData().getFrontResult() != null) {
            String name = recognizeIdentityCardResponse.getBody().getData().getFrontResult().name;
            String idNumber = recognizeIdentityCardResponse.getBody().getData().getFrontResult().IDNumber;

            postResult(callBack, RESULT_OK, name + "_" + idNumber);
            return;

          }

          postResult(callBack, RESULT_EMPTY, "");
          return;
        } catch (TeaException e1) {
          // Errors reported by the OCR service are treated as no card found, not as a failure.
          LogUtil.i("code = " + e1.getCode() + " msg = " + e1.getMessage() + " statusCode = " + e1.statusCode + " data = " + e1.data);
          postResult(callBack, RESULT_EMPTY, "");
          return;
        } catch (Exception e2) {
          e2.printStackTrace();
        }

        // Reached only after an unexpected exception, which reports RESULT_FAILED with no value.
        postResult(callBack, RESULT_FAILED, null);

      }
    }).start();
  }

  /**
   * Each call asks the SDK service for a fresh token before any OCR request.
   */
  public static void scanPic(InputStream inputStream, ApiCallBack<Object> callBack) {
    LogUtil.i("scanPic inputStream = " + inputStream + " callBack = " + callBack);
    if (inputStream == null) {
      postResult(callBack, RESULT_EMPTY, "");
      return;
    }
    SystemService.getInstance().getServiceToken(new HttpCallBack() {
      @Override
      public void onResponse(int i, Object o) {
        try {
          JSONObject jsonObject = new JSONObject(String.valueOf(o));
          // Code 0 with a data object stores the three credential values and starts recognition;
          // any other reply shows the server's msg in a toast and reports RESULT_FAILED.
          if (jsonObject.optInt("code") == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
              accessKeyId = data.optString("access_key_id");
              accessKeySecret = data.optString("access_key_secret");
              securityToken = data.optString("security_token");

              recognizeIdCard(inputStream, callBack);
              return;
            }
          }
          ToastUtils.toastShow(jsonObject.optString("msg"));
        } catch (Exception e) {
          e.printStackTrace();
        }

        // These results go straight to the callback, not through postResult, on whatever thread
        // the HTTP callback runs.
        if (callBack != null) {
          callBack.onFinished(RESULT_FAILED, null);
        }

      }

      // A failed token request reports RESULT_EMPTY with the error text rather than RESULT_FAILED.
      @Override
      public void onFailure(int code, String error) {
        LogUtil.i("code = " + code + " error = " + error);
        if (callBack != null) {
          callBack.onFinished(RESULT_EMPTY, error);
        }
      }
    });
  }

}
