/*
 * Lets the user pick an image from the system picker and returns a cropped, scaled copy. onCreate
 * starts the picker. onActivityResult works out the save path and calls cutAndSave, which decodes
 * at a reduced sample size, crops from the centre to the requested ratio, scales with fit and
 * writes a PNG. The result then carries a smaller preview and the path. No pick, or any failure
 * along the way, ends in RESULT_CANCELED, and the activity finishes once the pick result has been
 * handled.
 */
package com.cyvatix.base.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.UserInfo;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选一张图片(头像或个人页背景): 打开系统的图片选择, 把选中的图从中间裁成 "Width":"Height" 的比例
 * (没有时为正方形), 缩到长边不超过 MAX_SIDE, 存成 PNG 到 "imagePath" (没有时为本人的头像缓存),
 * 以 "Bitmap" (预览) 和 "headerPath" 返回. 没选就以 RESULT_CANCELED 关闭.
 */
public class PictureSelectActivity extends BaseFragmentActivity {

	private static final int PICK_IMAGE = 1;
	private static final int MAX_SIDE = 640;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start opens the picker; after recreation the saved state is non-null, so
		// the picker is not opened a second time while its result is still pending.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored, and the activity stays open.
		if (requestCode != PICK_IMAGE) {
			return;
		}
		Bitmap bitmap = null;
		String path = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = getIntent().getStringExtra("imagePath");
			if (path == null) {
				// Without "imagePath", the file goes into the avatar folder under the current
				// user's Id; for example, Id 42 gives 42.png.
				path = FileUtil.LOCAL_AVATAR_PATH + File.separator + UserInfo.getIns().Id + ".png";
			}
			bitmap = cutAndSave(data, path);
		}
		// A null bitmap covers both "nothing picked" and a failed decode or save.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			// 返回的图只作预览, 长边缩到 MAX_SIDE / 2 以内: 一张 640 x 640 的图超过进程间传递的上限; 原图已存在 path
			result.putExtra("Bitmap", fit(bitmap, MAX_SIDE / 2));
			result.putExtra("headerPath", path);
			setResult(RESULT_OK, result);
		}
		UIHelper.finish(this);
	}

	/**
	 * Returns the saved bitmap, or null on any failure, so the caller treats errors like a cancel.
	 */
	private Bitmap cutAndSave(Intent data, String path) {
		try {
			// 先只量尺寸, 按 2 的幂缩着读, 免得大图读爆内存
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first decode only fills outWidth and outHeight; the stream is opened a second
			// time for the real decode because the first pass has read this one through.
			InputStream in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size while one more halving would still leave the long side at or
			// above MAX_SIDE. For 3000 x 2000, the tests at 1500 and 750 pass, so the size becomes
			// 4; the test at 375 fails, so the image decodes to about 750 x 500.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// decodeStream gives null for data it cannot read as an image.
			if (picked == null) {
				return null;
			}

			int width = getIntent().getIntExtra("Width", 1);
			int height = getIntent().getIntExtra("Height", 1);
			int w = picked.getWidth();
			int h = picked.getHeight();
			// 按比例从中间裁: 太宽裁左右, 太高裁上下
			if (w * height > h * width) {
				w = h * width / height;
			} else {
				h = w * height / width;
			}
			Bitmap cut = fit(Bitmap.createBitmap(picked, (picked.getWidth() - w) / 2, (picked.getHeight() - h) / 2, w, h), MAX_SIDE);

			File file = new File(path);
			// Creates any missing parent folders so the file can be opened in a folder that does
			// not exist yet.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			cut.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return cut;
		} catch (Exception e) {
			logger.e("picture select: " + e);
			return null;
		}
	}

	/** 缩到长边不超过 maxSide, 小图不放大 */
	private static Bitmap fit(Bitmap bitmap, int maxSide) {
		// The scale is capped at 1 so small images are never enlarged; at maxSide 320, the saved
		// 500 x 500 crop becomes a 320 x 320 preview.
		float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max(1, ...) stops a very thin image from getting a zero side, which
		// createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
