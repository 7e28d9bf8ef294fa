/*
 * Shows one stored parking photo full-screen and lets the user drag, pinch-zoom and three-finger
 * rotate it, or delete it. onCreate reads the record id and side from the extras. loadPhotoInfo
 * then queries the parking_info provider for that side's photo and crop paths and decodes a
 * downsampled bitmap through decodeSampledBitmap, which for a landscape decode rotates by EXIF and
 * scales to the screen. The bitmap is then fitted with fitImageToView and clampMatrix. onTouch
 * edits the shared matrix on every event and passes it through clampMatrix, which records each
 * accepted result in baseMatrix. Deleting removes both files from the public Pictures directory,
 * blanks that side's columns and closes the screen.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

import java.io.File;
import java.io.IOException;

public class PhotoPreviewActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		CommonUITitleBar.OnTitleBarButtonClickListener {

	private CommonUITitleBar titleBar;	

	/**
	 * Image matrix applied to previewImage; drag and pinch moves rebuild it from savedMatrix
	 * rather than adding to it per event.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at gesture start, so each move applies the total offset or scale since then.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix accepted by clampMatrix; it is restored when the scale passes 10.
	 */
	private Matrix baseMatrix = new Matrix();	
	/**
	 * 0 idle, 1 one-finger drag, 2 pinch (set only when the two fingers start more than 10 px
	 * apart).
	 */
	private int touchMode = 0;

	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at pinch start; it starts at 1 and keeps its last pinch value between
	 * gestures.
	 */
	private float oldDistance = 1f;

	/**
	 * Angle of the line between pointers 0 and 1 when the second pointer went down, in degrees.
	 */
	private float startRotation = 0f;
	private float currentRotation = 0f;
	/**
	 * Set on second-pointer down and cleared on any down or up; rotation is applied only while it
	 * is non-null.
	 */
	private float[] pointerCoords = null;

	/**
	 * Stays -1 unless the extras supply it; used as the _id in both the query and the update.
	 */
	private int parkingInfoId = -1;
	
	/**
	 * 0 selects the left columns and 1 the right; clearPhotoRecord clears the right columns for
	 * any value other than 0.
	 */
	private int resourceId = -1;	
	private ImageView previewImage = null;
	/**
	 * Raw column values read in loadPhotoInfo; they stay null if no row or side matched.
	 */
	private String photoUrl = null;
	private String cropUrl = null;
	
	/**
	 * Set on resume and reset to 0 on pause; title bar presses need it non-zero and more than 500
	 * ms old.
	 */
	private long resumeTimestamp = 0;
	/**
	 * True from ACTION_DOWN until the first move that switches the view to MATRIX scaling.
	 */
	private boolean touchDown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity closes before registering or inflating anything, so no other step of
		// onCreate runs.
		if (KMATelematicsApplication.getInstance().isLockScreenOn())
		{
			finish();
			return;
		}
		KMATelematicsApplication.getInstance().addActivity(this);

		// 외부에서 전달되는 데이터 처리 부분
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// Both extras are read as Integer values.
			parkingInfoId = (Integer) bundle
					.get("ParkingInfoID");
			
			resourceId = (Integer) bundle
					.get("ResourceID");
			
		}

		setContentView(R.layout.photo_preview_activity);

		WRButton deleteButton = (WRButton) findViewById(R.id.wRButtonDeletePhoto);
		deleteButton.setOnClickListener(this);

		this.setupTitleBar(R.string.title_photo);
		 
		previewImage = (ImageView) findViewById(R.id.preview_image);
		previewImage.setVisibility(View.VISIBLE);

		// This runs before layout, so the view's width and height are still 0 and
		// decodeSampledBitmap falls back to the screen size.
		loadPhotoInfo(parkingInfoId);

		previewImage.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy()
	{
		KMATelematicsApplication.getInstance().removeActivity(this);
		
		// Recycles the displayed bitmap's pixels and drops the drawable's callback to the view.
		if (previewImage != null)
		{
			Drawable drawable = previewImage.getDrawable();

			if (drawable instanceof BitmapDrawable)
			{
				((BitmapDrawable) drawable).getBitmap().recycle();
			}

			if (drawable != null)
			{
				drawable.setCallback(null);
			}
		}
		
		super.onDestroy(); 
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; needs at least
	 * two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Fits to the screen width, or to the screen height less a 136 px caption, choosing by which
	 * side has less free room. For a 1080x1920 screen and an 800x600 bitmap: diffWidth 280,
	 * diffHeight 1920-600-136=1184, so it scales by width to 1080x810 (integer division).
	 */
	private Bitmap scaleToScreen(Bitmap bitmap) {

		Bitmap scaledBitmap = null;
		int screenHeight = DeviceUtils.getScreenHeight(this);
		int screenWidth = DeviceUtils.getScreenWidth(this);

		int captionHeight = 136;

		int diffWidth = screenWidth - bitmap.getWidth();
		int diffHeight = (screenHeight - bitmap.getHeight()) - captionHeight;
		
		if(  diffWidth < diffHeight)
		{
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, ( screenWidth * bitmap.getHeight() ) / bitmap.getWidth(), true);
		}
		else
		{
			// Here the height is fixed at screenHeight minus the caption while the width is scaled
			// from the full screenHeight.
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, ( ( screenHeight * bitmap.getWidth() ) / bitmap.getHeight() ), (screenHeight - captionHeight), true);
		}

		return scaledBitmap;
	}

	// 사진파일의 회전 각도에 따라 비트맵을 다시 회전시킨다.
	private Bitmap rotateByExif(Bitmap src, int orientation) {

		// This local rotation matrix leaves the shared display matrix untouched; for other
		// orientations it stays identity.
		Matrix matrix = new Matrix();

		// Each rotation pivots on the bitmap centre; orientation 1 or any other value leaves the
		// matrix identity.
		if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			matrix.setRotate(180, src.getWidth() / 2f, src.getHeight() / 2f);
		}

		else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			matrix.setRotate(90, src.getWidth() / 2f, src.getHeight() / 2f);
		}

		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			matrix.setRotate(-90, src.getWidth() / 2f, src.getHeight() / 2f);
		}

		// The output takes the rotated bounds, so a 4000x3000 source turned by 90 degrees comes
		// back 3000x4000.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	private Bitmap decodeSampledBitmap(Uri selectedImage,
			int imageViewReqWidth, int imageViewReqHeight)
			throws IOException {
		getWindowManager().getDefaultDisplay();
		// With a 1080x1600 view the target becomes 1080, the smaller side.
		int targetWidth = imageViewReqHeight;

		Bitmap scaledBitmap = null;

		// The target is the smaller side of the view.
		if (targetWidth >= imageViewReqWidth) {
			targetWidth = imageViewReqWidth;
		}

		// If the view has no size yet, fall back to the smaller screen side.
		if (targetWidth == 0) {
			targetWidth = Math.min(DeviceUtils.getScreenWidth(this),
					DeviceUtils.getScreenHeight(this));
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;

		// Load only the size of the bitmap, not the bitmap itself.
		BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, options);

		// Calculate scale factor for downsampling.
		int scale = 1;
		if (options.outHeight > targetWidth || options.outWidth > targetWidth) {
			// Equals round(log2(longestSide / target)); for a 4000 px side and a 1080 target,
			// log2(3.70)=1.89 rounds to 2, giving inSampleSize 4 and a 1000 px side.
			int powerOf2 = (int) Math
					.round(Math.log(targetWidth
							/ (double) Math.max(options.outHeight,
									options.outWidth))
							/ Math.log(0.5));

			scale = (int) Math.pow(2, powerOf2);
		}

		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = scale;
		decodeOptions.inJustDecodeBounds = false;
		decodeOptions.inDither = true;

		// Decode the downsampled bitmap.
		Bitmap decodedBitmap = BitmapFactory.decodeStream(
				getContentResolver().openInputStream(selectedImage), null,
				DeviceUtils.allowPurge(decodeOptions));

		// EXIF orientation is consulted only when the decode is wider than tall, read from the
		// Uri's path as a file path with 1 (normal) as default.
		if (decodedBitmap.getWidth() > decodedBitmap.getHeight()) {
			Bitmap rotatedBitmap = rotateByExif(decodedBitmap,
					new ExifInterface(selectedImage.getPath())
							.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
			// Only the scaled copy is returned, so the intermediate bitmaps are recycled
			// afterwards.
			scaledBitmap = scaleToScreen(rotatedBitmap);

			if (decodedBitmap != null) {
				decodedBitmap.recycle();
			}

			if (rotatedBitmap != null) {
				rotatedBitmap.recycle();
			}
		} else {
			scaledBitmap = scaleToScreen(decodedBitmap);

			if (decodedBitmap != null) {
				decodedBitmap.recycle();
			}
		}

		return scaledBitmap;
	}

	private void closeScreen() {
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{	
			case R.id.wRButtonDeletePhoto:
			{
				// Deletes the files and the row's paths, then closes the screen.
				clearPhotoRecord();
				break;
			}
			default:
				break;
		}
	}

	private void clearPhotoRecord()
	{
		// Files go first because they are located from photoUrl and cropUrl read at load time.
		deletePhotoFiles();
		
		ContentValues values = new ContentValues();
		
		// 자동차를 기준으로 두 사진중 한사진만 지워질때
		if(resourceId == 0)
		{
			// Column names are spelled exactly as in the projection of loadPhotoInfo; the paths
			// are blanked to empty strings, not null.
			values.put("left_pohto_url", "");
			values.put("left_pohto_crop_url",
					"");
		}
		else
		{
			values.put("right_photo_url", "");
			values.put("right_pohto_crop_url", "");
		}
		// Updates only the row whose _id equals parkingInfoId.
		getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
				values,
				"_id=?",
				new String[] { String.valueOf(parkingInfoId) });

		closeScreen();
	}

	private void deletePhotoFiles() {

		String[] urls = null;
		String[] crop_urls = null;

		int column = 0;
		String deleteFile = "";
		String deleteCropFile;
		String currentNum = "";
		int currentIndex = 0;

		// Nothing is deleted unless both paths were loaded.
		if (cropUrl != null && photoUrl != null) {
			urls = photoUrl.split("/");
			crop_urls = cropUrl.split("/");

			currentIndex = 0;

			// Counting slashes gives the index of the last segment after split, e.g.
			// "/storage/Pictures/a.jpg" has 3 slashes and split yields ["", "storage", "Pictures",
			// "a.jpg"], index 3.
			for (int i = 0; i < photoUrl.length(); i++) {
				currentNum = "" + photoUrl.charAt(i);

				if (currentNum.equals("/")) {
					currentIndex++;
				}
			}

			column = currentIndex;

			currentIndex = 0;

			for (int i = 0; i < cropUrl.length(); i++) {
				currentNum = "" + cropUrl.charAt(i);

				if (currentNum.equals("/")) {
					currentIndex++;
				}
			}

			try {
				deleteFile = urls[column];

				deleteCropFile = crop_urls[currentIndex];
			} catch (NumberFormatException e) {
				 AppLog.logDetail("\u001b[41m PhotoPreviewActivity deleteFile : (" + urls[column] + ")\u001b[0m");	           
				 deleteCropFile = "";
			}

			// Only the last path segment is kept, and it is resolved in the public Pictures directory.
			File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), deleteFile);
			// The boolean result of delete is not checked.
			f.delete();

			f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), deleteCropFile);
			f.delete();
		}
	}

	/**
	 * Resets the translation, and if the drawable exceeds the view on either side, scales
	 * uniformly by the height ratio for a portrait image or the width ratio otherwise, then
	 * re-checks each side. The result is then centred. Example: view 1080x1600, image 1200x900
	 * gives scale 0.9, 1080x810, and y offset 800-405=395.
	 */
	public void fitImageToView( ImageView view ) {
        float[] values = new float[9];
        matrix.getValues(values);

        int width = view.getWidth();
        int height = view.getHeight();
        Drawable bounds = view.getDrawable();

        if( bounds != null )
        {
            int imageWidth = bounds.getIntrinsicWidth();
            int imageHeight = bounds.getIntrinsicHeight();
            int scaleWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
            int scaleHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);

            values[Matrix.MTRANS_X] = 0;
            values[Matrix.MTRANS_Y] = 0;

            if (imageWidth > width || imageHeight > height)
            {
                if (imageWidth < imageHeight) {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) height / imageHeight;
                } else {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) width / imageWidth;
                }

                scaleWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
                scaleHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);


                if( scaleWidth > width )
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) width / imageWidth;
                if( scaleHeight > height )
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) height / imageHeight;
            }

            int xImageWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
            int yImageHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);

            if( xImageWidth < width )
                values[Matrix.MTRANS_X] = (width / 2f) - (xImageWidth / 2f);
            if( yImageHeight < height )
                values[Matrix.MTRANS_Y] = (height / 2f) - (yImageHeight / 2f);

            matrix.setValues(values);
            view.setImageMatrix(matrix);
        }
    }

	/**
	 * Average of pointers 0 and 1, used as the pinch pivot.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView view = (ImageView) v;

		// Masking strips the pointer index bits so pointer down and up events match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchDown = true;

				startPoint.set(event.getX(), event.getY());

				// A drag measures its offset from startPoint against savedMatrix.
				touchMode = 1;

				pointerCoords = null;

				break;
			}
	
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the remaining finger does not resume dragging
			// until a new down.
			case MotionEvent.ACTION_POINTER_UP: 
			{
				touchMode = 0;
				pointerCoords = null;
				break;
			}
	
			case MotionEvent.ACTION_POINTER_DOWN: 
			{
				oldDistance = spacing(event);

				// Fingers 10 px or closer leave touchMode unchanged, so the gesture stays a drag.
				if (oldDistance > 10f) 
				{
					savedMatrix.set(matrix);
					computeMidPoint(midPoint, event);
					touchMode = 2;
				}

				pointerCoords = new float[4];
				pointerCoords[0] = event.getX(0);
				pointerCoords[1] = event.getX(1);
				pointerCoords[2] = event.getY(0);
				pointerCoords[3] = event.getY(1);

				startRotation = rotationAngle(event);

				break;
			}
	
			case MotionEvent.ACTION_MOVE: 
			{
				// The drag snapshot is taken on the first move after a down only when oldDistance,
				// left from the last pinch (initially 1), exceeds 10. This also switches to MATRIX
				// scaling, without which the view ignores setImageMatrix.
				if (oldDistance > 10f && touchDown)
				{
					previewImage.setScaleType(ImageView.ScaleType.MATRIX);
					savedMatrix.set(matrix);					
					
					touchDown = false;
				}

				if (touchMode == 1) 
				{
					matrix.set(savedMatrix);
					// E.g. down at (100,200) and now at (130,180) translates the snapshot by
					// (30,-20).
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;

					matrix.postTranslate(dx, dy);

				} else if (touchMode == 2) 
				{
					float newDistance = spacing(event);
					if (newDistance > 10f) {
						matrix.set(savedMatrix);
						// Spacing growing from 100 to 150 px scales the snapshot by 1.5 about
						// midPoint.
						float scale = newDistance / oldDistance;						
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);						
					}
					// Rotation needs exactly three pointers, though the angle still comes from
					// pointers 0 and 1. The pivot is the translation plus half the view size times
					// the x scale.
					if (pointerCoords != null && event.getPointerCount() == 3) {
						currentRotation = rotationAngle(event);
						float deltaAngle = currentRotation - startRotation;
						float[] values = new float[9];
						matrix.getValues(values);
						float tx = values[2];
						float ty = values[5];
						float sx = values[0];
						float xc = (view.getWidth() / 2f) * sx;
						float yc = (view.getHeight() / 2f) * sx;
						matrix.postRotate(deltaAngle, tx + xc, ty + yc);
					}
				}
				break;
			}
		}
		// Every event, down and up included, passes through the clamp before the matrix is shown.
		clampMatrix(matrix, view);
		
		view.setImageMatrix(matrix);
		return true;
	}

	// Keeps the image inside the view, falls back to the last valid matrix
	// when the scale exceeds 10 and centers an image smaller than the view.
	private void clampMatrix(Matrix matrix, ImageView image) {
		float[] values = new float[9];
		matrix.getValues(values);
		float[] baseValues = new float[9];
		baseMatrix.getValues(baseValues);

		int imageViewWidth = image.getWidth();
		int imageViewHeight = image.getHeight();

		Drawable bounds = image.getDrawable();

		if (bounds != null) {
			int imageWidth = bounds.getIntrinsicWidth();
			int imageHeight = bounds.getIntrinsicHeight();

			// image width and height scaled
			int scaleWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
			int scaleHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);

			// Translation is kept between viewSize - scaledSize and 0, e.g. a 2160 px wide image
			// in a 1080 px view gets x in [-1080, 0].
			if (values[Matrix.MTRANS_X] < imageViewWidth - scaleWidth) {
				values[Matrix.MTRANS_X] = imageViewWidth - scaleWidth;
			}

			if (values[Matrix.MTRANS_Y] < imageViewHeight - scaleHeight) {
				values[Matrix.MTRANS_Y] = imageViewHeight - scaleHeight;
			}

			if (values[Matrix.MTRANS_X] > 0)
				values[Matrix.MTRANS_X] = 0;

			if (values[Matrix.MTRANS_Y] > 0)
				values[Matrix.MTRANS_Y] = 0;

			// re-check the scale
			if (values[Matrix.MSCALE_X] > 10 || values[Matrix.MSCALE_Y] > 10) {
				values[Matrix.MSCALE_X] = baseValues[Matrix.MSCALE_X];
				values[Matrix.MSCALE_Y] = baseValues[Matrix.MSCALE_Y];
				values[Matrix.MTRANS_X] = baseValues[Matrix.MTRANS_X];
				values[Matrix.MTRANS_Y] = baseValues[Matrix.MTRANS_Y];
			}

			// An image that fits at natural size is never shown smaller than 1:1.
			if (imageWidth <= imageViewWidth && imageHeight <= imageViewHeight) {
				if (values[Matrix.MSCALE_X] < 1)
					values[Matrix.MSCALE_X] = 1;

				if (values[Matrix.MSCALE_Y] < 1)
					values[Matrix.MSCALE_Y] = 1;
			} else if (scaleWidth < imageViewWidth && scaleHeight < imageViewHeight) {

				boolean scaleType = imageWidth < imageHeight;

				if (!scaleType) {
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) imageViewWidth
							/ imageWidth;
				}

				if (scaleType) {
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) imageViewHeight
							/ imageHeight;
				}

				int fittedWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
				int fittedHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);

				if (fittedWidth > imageViewWidth)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) imageViewWidth
							/ imageWidth;

				if (fittedHeight > imageViewHeight)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) imageViewHeight
							/ imageHeight;
			}

			// Any side still smaller than the view is centred, overriding the edge clamps above.
			scaleWidth = (int) (imageWidth * values[Matrix.MSCALE_X]);
			scaleHeight = (int) (imageHeight * values[Matrix.MSCALE_Y]);
			if( scaleWidth < imageViewWidth )
				values[Matrix.MTRANS_X] = (imageViewWidth / 2f) - (scaleWidth / 2f);
			
			if( scaleHeight < imageViewHeight )
				values[Matrix.MTRANS_Y] = (imageViewHeight / 2f) - (scaleHeight / 2f);

			matrix.setValues(values);
			// Every clamped result becomes the fallback for the next call.
			baseMatrix.set(matrix);
		}
	}

	private float rotationAngle(MotionEvent event) 
	{
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		// atan2 gives -180..180 degrees; pointers at (10,10) and (0,0) give 45.
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	private void loadPhotoInfo(int parkingInfoId)
	{
		// The order here fixes the cursor indexes 0 to 3 read below.
		String[] projection = { "left_pohto_url",
				"left_pohto_crop_url",
				"right_photo_url",
				"right_pohto_crop_url" };

		String selectionClause = "_id=?";
		String[] selectionArgs = new String[] { String.valueOf(parkingInfoId) };

		DetailCursor cursor = new DetailCursor( getContentResolver()
				.query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), projection,
					selectionClause, selectionArgs, null) 
				);

		// With no matching row the preview stays empty and both paths stay null.
		if (cursor == null || cursor.getCount() == 0)
		{
			if (cursor != null)
			{
				cursor.close();
			}

			return;
		}

		cursor.getCount();

		if (cursor.moveToFirst())
		{
			// Any resourceId other than 0 or 1 leaves the paths null, so nothing is shown or
			// deleted.
			switch(resourceId)
			{
			case 0:
				photoUrl = cursor
						.getString(0);
				cropUrl = cursor
						.getString(1);
				break;
			case 1:
				photoUrl = cursor
						.getString(2);
				cropUrl = cursor
						.getString(3);
				break;
			default:
				break;
			}

			try
			{
				if ((photoUrl != null))
				{

					// The stored path is opened through the content resolver, and its getPath() is
					// reused for the EXIF read.
					Uri selectedImage = Uri.parse(photoUrl);

					previewImage = (ImageView) findViewById(R.id.preview_image);

					int calculatedWidth = previewImage.getWidth();
					int calculatedHeight = previewImage.getHeight();

					Bitmap bitmap = decodeSampledBitmap(selectedImage,
							calculatedWidth, calculatedHeight);

					previewImage.setImageBitmap(bitmap); // 디코딩된 비트맵 이미지를 이미지뷰에

					// The view ignores the image matrix until the first move switches it to
					// MATRIX, but the fitted matrix is prepared so gestures start from it.
					previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					fitImageToView(previewImage);

					clampMatrix(matrix, previewImage);
					
					previewImage.setImageMatrix(matrix);
				}
			}
			catch (IOException e) {
				// A failed open, decode or EXIF read is printed and the preview stays empty.
				e.printStackTrace();
			}
		}

		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	private void setupTitleBar(int stringResourceId)
	{
		titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		titleBar.setType(514);
		// Title bar presses arrive in onTitleBarButtonClick.
		titleBar.setOnTitleBarButtonClickListener(this);
		titleBar.setTitle(getString(stringResourceId));
	}
	
	@Override
	public void onTitleBarButtonClick(int i)
	{
		switch (i)
		{
			case 2:
				// Presses are ignored while paused (timestamp 0) or within 500 ms of resuming,
				// e.g. a press 300 ms after resume does nothing.
				if (resumeTimestamp > 0)
				{
					long current = System.currentTimeMillis();
					
					if((current - resumeTimestamp) > 500)
					{
						Intent intent = new Intent(this, HomeActivity.class);			
						// If HomeActivity is already in the task, the activities above it, this
						// one included, are finished.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}					
				}
				break;
			case 512:
				if (resumeTimestamp > 0)
				{
					long current = System.currentTimeMillis();
					
					if((current - resumeTimestamp) > 500)
					{
						finish();
					}
				}				
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the 500 ms window that title bar presses must outlast.
		resumeTimestamp = System.currentTimeMillis();
		
		((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
	
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Zero makes onTitleBarButtonClick ignore every press until the next resume.
		resumeTimestamp = 0;
		
	}
	
}
