/*
 * Holds file, asset and channel helpers. compressFile runs an image through decodeFile, which
 * subsamples it, then through readPictureDegree and rotaingImageView to undo its EXIF rotation,
 * and writes it as PNG with getFileFromBytes. deleteDir and deleteSubFile remove directory trees.
 * getAgentId and getSiteId split the channel string from getChannelConfig, which tries
 * SolsavioChannel, then ChannelUtil, then the grConfig.ini asset, with the fallbacks "100-1001",
 * "100" and "1001".
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.walle.ChannelUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作类
 */
public class FileUtils {

	public interface FileOperateCallback {
		public void onSuccess();

		public void onFailed(String error);
	}

	/**
	 * 压缩文件
	 */
	public static File compressFile(String srcPath, String targetPath) {
		// Reads the image at reduced size, rotates it to its EXIF orientation and writes it as PNG
		// to targetPath. A file that is no image gives null.
		Bitmap bitmap = decodeFile(srcPath);
		if (bitmap == null) {
			return null;
		}
		// With degree 0, Bitmap.createBitmap may return the same immutable bitmap, so the
		// isRecycled checks below keep it from being recycled twice.
		Bitmap newbitmap = ratingImage(srcPath, bitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so any size reduction comes only from
		// subsampling in decodeFile.
		newbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		File file = null;
		try {
			// getFileFromBytes reports a failed write by returning null, not by throwing.
			file = getFileFromBytes(byteArray, targetPath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (newbitmap != null && !newbitmap.isRecycled()) {
				newbitmap.recycle();
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return file;
	}

	/**
	 * 旋转图片！
	 */
	private static Bitmap ratingImage(String filePath, Bitmap bitmap) {
		int degree = readPictureDegree(filePath);// 获取相片拍摄角度
		Bitmap bm = rotaingImageView(degree, bitmap);// 处理旋转后的图片
		return bm;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// An angle of 0 leaves the image as it is; 90 or 270 swap its width and height in the new
		// bitmap.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag counts as normal; mirrored or transposed orientations also give 0, as
			// does an IOException.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 获取File文件
	 */
	public static File getFileFromBytes(byte[] b, String outpath) {
		File file = null;
		BufferedOutputStream stream = null;
		try {
			file = new File(outpath);
			// Creates or truncates the file; a missing parent directory makes this throw, which
			// yields null.
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					// close flushes the buffer, so a failure here may mean the bytes never reached
					// the file.
					file = null;
				}
			}
		}
		// The File is returned only if the write succeeded; otherwise null is returned.
		return file;
	}

	/**
	 * 文件压缩
	 */
	public static Bitmap decodeFile(String path) {

		// 解析图像时所用的参数
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// This pass only fills outWidth and outHeight and returns no bitmap.
		opts.inJustDecodeBounds = true;

		// 禁用抖动
		opts.inDither = false;

		// 当系统内存不够时能够回收资源
		opts.inPurgeable = true;

		opts.inInputShareable = true;

		// 先只读取尺寸，避免OOM异常
		BitmapFactory.decodeFile(path, opts);
		final int REQUIRED_SIZE = 200;
		int width_tmp = opts.outHeight, width_heroes = opts.outWidth;
		int scal = 1;
		// Example: a 1000x600 image gives round(600/200)=3 and round(1000/200)=5, so scal is 3;
		// the decoder rounds inSampleSize down to a power of two, 2, giving 500x300. A 250x50
		// image gives min(0, 1)=0, which the decoder treats as 1. A file that is no image reports
		// -1 sizes and keeps scal at 1.
		if (width_tmp > REQUIRED_SIZE || width_heroes > REQUIRED_SIZE) {
			int scali = Math.round((float) width_tmp / (float) REQUIRED_SIZE);
			int scalizhi = Math.round((float) width_heroes
					/ (float) REQUIRED_SIZE);
			scal = scali < scalizhi ? scali : scalizhi;
		}
		LogUtil.i("scal =" + scal);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scal;

		// 解码文件
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// If decoding fails, null is returned. The returned copy is immutable ARGB_8888.
		return bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * 创建目录
	 */
	public static void setMkdir(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
			LogUtil.e("目录不存在  创建目录    ");
		} else {
			LogUtil.e("目录存在");
		}

	}

	/**
	 * 从文件的绝对路径中截取文件名
	 * 
	 */
	public static String getFileName(String pathandname) {
		// Only "/" counts as a separator: "a/b.png" gives "b.png", a name without "/" gives null,
		// and a trailing "/" gives an empty string.
		int start = pathandname.lastIndexOf("/");
		if (start != -1) {
			return pathandname.substring(start + 1, pathandname.length());
		} else {
			return null;
		}

	}

	/**
	 * 删除文件
	 */
	public static void delFile(String path) {
		// Null or empty paths are ignored, and a failed delete is not reported.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件夹
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		if (dir.listFiles().length == 0) {
			dir.delete();
		} else {
			// File.delete only removes empty directories, so children go first. Subdirectories are
			// emptied and removed by the recursive call, which leaves the following delete nothing
			// to do, and the directory itself goes last.
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					deleteDir(file.getAbsolutePath()); // 递规的方式删除文件夹
				}
				file.delete();
			}
			dir.delete();// 删除目录本身
		}
	}

	/**
	 * 删除文件夹下的文件
	 */
	public static void deleteSubFile(String path) {
		// Unlike deleteDir, the directory at path is kept; only its contents are removed.
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		} else {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					deleteDir(file.getAbsolutePath()); // 递规的方式删除文件夹
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * 获得gaoreGameConfig.ini配置文件
	 */
	public static String getConfigIni(Context cx) {
		AssetManager assectManager = cx.getAssets();
		String config = "";
		try {
			InputStream ims = assectManager.open("solsavioGameConfig.ini");
			byte[] buffer = new byte[ims.available()];
			ims.read(buffer);
			ims.close();
			config = new String(buffer, "UTF-8");
			LogUtil.i("get assets agent : " + config);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e("get assets agentid exception.");
			// On failure the fixed text "get agentid error" is returned instead of null.
			config = "get agentid error";
		}
		return config;

	}

	/**
	 * 获取assects 图片
	 */
	public static Bitmap getAssetImage(Context c, String str) {
		AssetManager assectManager = c.getAssets();
		Bitmap image = null;
		InputStream ims = null;
		try {
			// Null is returned when the asset is missing or cannot be decoded.
			ims = assectManager.open(str);
			image = BitmapFactory.decodeStream(ims);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("get assets image exception.");
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;

	}

	/**
	 * 渠道打包分割符号
	 */
	public static String getChannelSplitTag(String channel) {
		// For example, "100_1001" gives "_" and "100-1001" gives "-"; a channel holding both
		// separators gets "-".
		if (TextUtils.isEmpty(channel)) {
			return "-";
		}

		if (!channel.contains("-")) {
			return "_";
		}

		return "-";
	}

	/**
	 * 获取agentid
	 */
	public static String getAgentId(Context context) {
		try {
			String channel = getChannelConfig(context);
			// The agent id is the text before the first separator: "100-1001" gives "100". A
			// missing separator or a null channel throws, and "100" is returned.
			return channel.substring(0, channel.indexOf(getChannelSplitTag(channel)));
		} catch (Exception e) {
			e.printStackTrace();
			return "100";
		}
	}

	/**
	 * 获取SiteId
	 */
	public static String getSiteId(Context context) {
		try {
			String channel = getChannelConfig(context);
			// The site id is the text after the first separator: "100_1001" gives "1001". With no
			// separator, indexOf gives -1, so the whole string is returned; a null channel throws
			// and gives "1001".
			return channel.substring(channel.indexOf(getChannelSplitTag(channel)) + 1, channel.length());
		} catch (Exception e) {
			e.printStackTrace();
			return "1001";
		}
	}

	/**
	 * 获得渠道号
	 */
	private static String getChannelConfig(Context cx) {
		String channel;
		// The SolsavioChannel value wins when it is supported and non-empty; otherwise getConfig
		// decides.
		if (SolsavioChannel.getInstance().isSupported()) {
			channel = SolsavioChannel.getInstance().getChannel();
			Log.d("GAO_RE", "channel : " + channel);
			if (TextUtils.isEmpty(channel)) {
				channel = getConfig(cx);
			}
		} else {
			channel = getConfig(cx);
		}
		Log.d("GAO_RE", "channels : " + channel);
		return channel;
	}

	/**
	 * 获得grConfig.ini配置文件
	 */
	public static String getConfig(Context cx) {
		String agent = "";
		// A non-empty ChannelUtil id is normalized by getChannelAd; otherwise the grConfig.ini
		// asset is returned as read, untrimmed, and any failure yields "100-1001".
		String channel = ChannelUtil.getChannelId(cx);

		if (TextUtils.isEmpty(channel)) {
			AssetManager assectManager = cx.getAssets();

			try {
				InputStream ims = assectManager.open("grConfig.ini");
				byte[] buffer = new byte[ims.available()];
				ims.read(buffer);
				ims.close();
				agent = new String(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i("getConfig error.");
				agent = "100-1001";
			}

		} else {
			agent = FileUtils.getChannelAd(channel);
		}
		return agent;
	}

	public static String getChannelAd(String channel) {
		// Example: " 100 - 1001 " gives "100-1001", "100-1001-x" keeps the first two parts, and
		// "100-" gives "100-1001", since split drops trailing empty parts.
		String[] array = channel.split("-");
		String agentid = array.length > 0 ? array[0].trim() : "100";
		String siteid = array.length > 1 ? array[1].trim() : "1001";
		return agentid + "-" + siteid;
	}
}
