/*
 * Launches the camera or an image picker from a given activity and reports the chosen image Uri
 * through an ApiCallBack with CODE_SUCCESS or CODE_FAIL. getMedia builds the intent and hands it
 * to InvisibleFragment. InvisibleFragment adds a viewless retained fragment to the activity,
 * starts the intent from it, and forwards the result to a callback that captures the request code
 * and any pre-inserted MediaStore Uri. handlePicResult then settles on the final Uri. uriToBitmap
 * and handleBitmap are standalone helpers: one decodes a returned Uri, the other shrinks a
 * bitmap's dimensions and encoded size.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.GRActivityCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

public class GetMediaFile {

    /**
     * Static slot read by activityCallback; any result that adapter receives is relayed here
     * whenever the field is non-null.
     */
    private static GRActivityCallbackAdapter onActivityResultCallback;
    /**
     * Logs each result, lets the base adapter process it, then relays it to
     * onActivityResultCallback.
     */
    private static final GRActivityCallbackAdapter activityCallback = new GRActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtil.i("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
            super.onActivityResult(requestCode, resultCode, data);
            if (onActivityResultCallback != null) {
                onActivityResultCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    };

    /**
     * 拍照
     */
    public static final int TYPE_CAMERA = 1;
    /**
     * 相册
     */
    public static final int TYPE_GALLERY = 2;

    /**
     * Status codes passed as the first argument of ApiCallBack.onFinished; only CODE_SUCCESS is
     * paired with a non-null Uri, every CODE_FAIL call passes null.
     */
    public static final int CODE_FAIL = 1001;
    public static final int CODE_SUCCESS = 1000;

    /**
     * Any type other than TYPE_CAMERA is treated as a gallery pick. Exceptions while building or
     * launching the intent are turned into CODE_FAIL rather than thrown, and callBack may be null.
     */
    public static void getMedia(Activity activity, final int type, ApiCallBack<Object> callBack) {
        LogUtil.i("takePicture callBack = " + callBack);

        Intent intent;
        // One-element array so the anonymous result callback below can read a Uri assigned later
        // in this method, since a captured local must be effectively final.
        final Uri[] imageUri = {null};
        // nextInt(90000) gives 0..89999, so the code lies in 10000..99999; handlePicResult accepts
        // a result only when its requestCode equals this value.
        final int requestCodeLocal = new Random().nextInt(90000) + 10000;
        try {
            if (type == TYPE_CAMERA) {
                // On Q and later an image row is inserted under Pictures first, and its Uri is
                // passed as EXTRA_OUTPUT so the camera app writes the full-size JPEG straight into
                // MediaStore.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imageUri[0] = GrSDK.getInstance().getContext().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    LogUtil.i("imageUri = " + imageUri[0]);

                    if (imageUri[0] != null) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri[0]);
                    } else {
                        intent = null;
                    }
                } else {
                    intent = null;
                }

                // Below Q, or when the insert returned null, the capture intent has no
                // EXTRA_OUTPUT, so the camera returns only a small bitmap in the "data" extra,
                // which handlePicResult saves to the cache.
                if (intent == null) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent = null;
                }

                if (intent == null) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                }
            }

            InvisibleFragment.startActivityForResult(activity, intent, requestCodeLocal, null, new GRActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    LogUtil.i("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
                    // A cancelled or failed capture would leave an empty MediaStore row behind, so
                    // the row is deleted before the result is processed; imageUri is non-null only
                    // for camera requests on Q and later.
                    if (imageUri[0] != null && resultCode != Activity.RESULT_OK) {
                        deleteMediaStoreFile(GrSDK.getInstance().getContext(), imageUri[0]);
                    }
                    handlePicResult(type, requestCodeLocal, requestCode, resultCode, data, imageUri[0], callBack);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFinished(CODE_FAIL, null);
            }
        }
    }

    /**
     * Reports CODE_SUCCESS only when the request code matches, the result is RESULT_OK and a Uri
     * was obtained; every other path ends in CODE_FAIL. For gallery picks a null data makes
     * getData throw, and the catch lets the call fall through to CODE_FAIL.
     */
    public static void handlePicResult(int type, int requestCodeLocal, int requestCode, int resultCode, Intent data, Uri imageUri, ApiCallBack<Object> callBack) {

        LogUtil.i("type type =  handlePicResult requestCodeLocal = " + requestCodeLocal + " requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data + " imageUri = " + imageUri);

        try {
            if (requestCode == requestCodeLocal && resultCode == Activity.RESULT_OK) {
                Uri finalUri = null;
                if (type == TYPE_CAMERA) {
                    // The pre-inserted MediaStore Uri takes priority, so the result Intent is not
                    // consulted when EXTRA_OUTPUT was used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
                        finalUri = imageUri;
                    }

                    if (finalUri == null && data != null && data.getExtras() != null) {
                        // 拍照返回的数据，如果没有返回相应的Uri，就通过data.getExtras()获取
                        // 在android Q 以下的版本中，可能无法获取到图片的Uri
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        // Converting the thumbnail into a file Uri gives callers a Uri on every
                        // success path; a null return here ends in CODE_FAIL.
                        finalUri = bitmapToPrivateUri(GrSDK.getInstance().getContext(), bitmap);
                        LogUtil.i("data.getExtras() 获取图片 bitmap = " + bitmap + " uri = " + finalUri);
                    }
                } else {
                    finalUri = data.getData();
                }

                LogUtil.i("handlePicResult uri = " + finalUri);
                if (finalUri != null && callBack != null) {
                    callBack.onFinished(CODE_SUCCESS, finalUri);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callBack != null) {
            callBack.onFinished(CODE_FAIL, null);
        }
    }

    public static Uri bitmapToPrivateUri(Context context, Bitmap bitmap) {
        try {
            // 保存到应用私有目录
            File cacheDir = new File(context.getCacheDir(), "temp_images");
            // If the folder cannot be created, opening the stream below throws and the method
            // returns null.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File imageFile = new File(cacheDir, "private_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            boolean written = false;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                written = true;
            } finally {
                outputStream.close();
                if (!written) {
                    imageFile.delete();
                }
            }

            // 返回私有文件的Uri
            return Uri.fromFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On Q and later the Uri is read through ContentResolver. Below Q, the _DATA column gives a
     * file path to decode. Returns null when nothing was decoded. Any exception is caught here.
     */
    public static Bitmap uriToBitmap(Context context, Uri uri) {
        Bitmap imageBitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q 及以上版本，图片来自 MediaStore，应该使用 ContentResolver 来解析
                InputStream is = GrSDK.getInstance().getContext().getContentResolver().openInputStream(uri);
                // decodeStream returns null for data it cannot decode, and that null becomes the
                // method's result.
                imageBitmap = BitmapFactory.decodeStream(is);
                LogUtil.i(" imageBitmap = " + imageBitmap);
                if (is != null) {
                    is.close();
                }
            } else if ("file".equals(uri.getScheme())) {
                imageBitmap = BitmapFactory.decodeFile(uri.getPath());
            } else {
                // Android Q 以下版本，图片来自文件系统，可以通过文件路径来解析
                String[] filePathColumn = {MediaStore.Images.Media.DATA};  // 请求 _DATA 列的 Cursor

                // 通过 ContentResolver 查询 Uri 对应的 Cursor
                Cursor cursor = GrSDK.getInstance().getContext().getContentResolver().query(uri, filePathColumn, null, null, null);

                if (cursor != null) {
                    try {
                        // With an empty cursor, getString throws and the outer catch leaves the
                        // result null.
                        cursor.moveToFirst();  // 将 Cursor 定位到第一行
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  // 获取 _DATA 列的索引
                        String imagePath = cursor.getString(columnIndex);  // 获取图片的文件路径

                        imageBitmap = BitmapFactory.decodeFile(imagePath);
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }

    /**
     * Caps each side at 4096 pixels, then lowers JPEG quality until the encoded size is at most
     * 1048576 bytes or quality reaches 10; null passes through unchanged. The byte limit applies
     * to the encoded JPEG, not the decoded bitmap's memory.
     */
    public static Bitmap handleBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            // 如果图片的尺寸超过 4096 * 4096 则进行缩放
            imageBitmap = scaleBitmap(imageBitmap, 4096, 4096);

            // 如果图片的内存超过 1MB 则进行压缩
            imageBitmap = compressBitmap(imageBitmap, 1024 * 1024);
        }

        return imageBitmap;
    }

    /**
     * Uses the smaller of the two ratios so the aspect ratio is kept and both sides fit. For
     * example, 8192x2048 against 4096x4096 gives ratios 0.5 and 2.0, so the factor is 0.5 and the
     * result is 4096x1024. On any exception the input is returned.
     */
    private static Bitmap scaleBitmap(Bitmap imageBitmap, int targetWidth, int targetHeight) {
        try {
            // 如果图片的宽度和高度都在目标尺寸范围内，则不需要缩放
            if (imageBitmap != null && (imageBitmap.getWidth() > targetWidth || imageBitmap.getHeight() > targetHeight)) {
                LogUtil.i("缩放图片，图片尺寸超出 " + targetWidth + " * " + targetHeight + " imageBitmap.getWidth() = " + imageBitmap.getWidth() + " imageBitmap.getHeight() = " + imageBitmap.getHeight());
                // 计算缩放比率
                float widthRatio = (float) targetWidth / imageBitmap.getWidth();
                float heightRatio = (float) targetHeight / imageBitmap.getHeight();
                float scaleFactor = Math.min(widthRatio, heightRatio);  // 选择较小的缩放因子以保持比例

                // 进行缩放
                int newWidth = (int) (imageBitmap.getWidth() * scaleFactor);
                int newHeight = (int) (imageBitmap.getHeight() * scaleFactor);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, newWidth, newHeight, true);
                try {
                    LogUtil.i("缩放图片后尺寸  imageBitmap.getWidth() = " + scaledBitmap.getWidth() + " imageBitmap.getHeight() = " + scaledBitmap.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return scaledBitmap;
            } else {
                LogUtil.i("无需缩放，图片尺寸小于 " + targetWidth + " * " + targetHeight + " imageBitmap.getWidth() = " + imageBitmap.getWidth() + " imageBitmap.getHeight() = " + imageBitmap.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageBitmap;
    }

    /**
     * Encodes at quality 100, then steps down by 10 while the length exceeds maxMemorySize and
     * quality is above 10, so at most ten encodings (100 down to 10) are tried. The last encoding
     * is decoded into a new Bitmap, so even an image already under the limit comes back as a JPEG
     * round-trip; on an exception the input is returned.
     */
    private static Bitmap compressBitmap(Bitmap imageBitmap, long maxMemorySize) {
        try {
            // 压缩图片，以质量压缩为例
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int quality = 100;  // 初始压缩质量
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);  // 以 JPEG 格式压缩

            // 获取压缩后的图片字节大小
            int len = byteArrayOutputStream.toByteArray().length;
            LogUtil.i("压缩图片前大小  quality = " + quality + " len = " + len);
            while (len > maxMemorySize && quality > 10) {  // 超过maxMemorySize字节，且质量未降到最低
                // compress appends to the stream, so without reset the measured length would add
                // up every attempt.
                byteArrayOutputStream.reset();  // 清空输出流
                quality -= 10;  // 每次减少 10% 的质量
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);  // 以 JPEG 格式压缩
                len = byteArrayOutputStream.toByteArray().length;
                LogUtil.i("压缩图片后大小  quality = " + quality + " len = " + len);
            }

            byte[] compressedData = byteArrayOutputStream.toByteArray();

            imageBitmap = BitmapFactory.decodeByteArray(compressedData, 0, byteArrayOutputStream.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageBitmap;
    }

    /**
     * Removes the pre-inserted MediaStore row; a failure is only logged, never thrown.
     */
    private static void deleteMediaStoreFile(Context context, Uri uri) {
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogUtil.e("Failed to delete MediaStore file: " + e.getMessage());
        }
    }

    /**
     * Viewless fragment that owns the request, so the result reaches its onActivityResult instead
     * of the host activity's. It is retained, so its callback outlives a recreated activity, and
     * it removes itself once the result comes, passed on when the callback is still there.
     */
    public static class InvisibleFragment extends Fragment {
        /**
         * Set by startActivityForResult before the fragment is added; when null, a result only
         * removes the fragment.
         */
        GRActivityCallback callback = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (this.callback != null) {
                this.callback.onActivityResult(requestCode, resultCode, data);
            }
            // The fragment removes itself after its result arrives, so each launch gets a fresh
            // fragment.
            removeSelf();
        }

        private void removeSelf() {
            try {
                Activity activity = getActivity();
                if (activity != null) {
                    FragmentTransaction beginTransaction = activity.getFragmentManager().beginTransaction();
                    beginTransaction.remove(this);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    beginTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On any exception the half-set-up fragment is removed and the callback receives
         * RESULT_CANCELED with null data, which handlePicResult turns into CODE_FAIL.
         */
        public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options, GRActivityCallback callback) {
            InvisibleFragment invisibleFragment = null;
            try {
                invisibleFragment = new InvisibleFragment();
                invisibleFragment.callback = callback;
                invisibleFragment.setRetainInstance(true);
                final FragmentManager fragmentManager = activity.getFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(invisibleFragment, FragmentManager.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the add now, because starting an activity from a fragment not yet attached
                // to its activity throws.
                fragmentManager.executePendingTransactions();
                invisibleFragment.startActivityForResult(intent, requestCode, options);
                LogUtil.i("fragment.startActivityForResult");
            } catch (Exception e) {
                e.printStackTrace();
                if (invisibleFragment != null) {
                    invisibleFragment.removeSelf();
                }
                if (callback != null) {
                    callback.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        }
    }
}
