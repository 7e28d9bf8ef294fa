/*
 * Defines an ImageButton that draws one of two bitmaps from styled attributes, scaled to a share
 * of the view's smaller side. readAttributes takes sizeLevel from index 0 and turns the drawables
 * at indexes 2 and 1 into bitmaps. onMeasure records the width and height. onDraw derives the icon
 * size from them, rescales both bitmaps when that size changes, and picks one by the pressed and
 * selected state. The one-argument constructor reads no attributes, so both bitmaps stay null and
 * no image is set.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.common.ui.res.R;

public class WRImageButton extends ImageButton
{
        private Bitmap pressedBitmap;
        private Bitmap normalBitmap;
        int viewWidth = -1;
        /**
         * Both stay -1 until the first measure. That makes iconSize -1 on any draw before then.
         */
        int viewHeight = -1;
        
        int iconSize = -1;
        /**
         * The icon size the stored bitmaps were last scaled for. It starts at -1, so the first
         * real measure triggers scaling.
         */
        int scaledSize = -1;
        private Bitmap shownBitmap;
        /**
         * Picks the scale share in scaleBitmap: 1, 2 and 3 give 30%, 70% and 90%, and the default
         * -1 gives 60%.
         */
        public int sizeLevel = -1;

        public WRImageButton (Context context)
        {
                super(context);
        }

        public WRImageButton (Context context, AttributeSet attrs)
        {
                super(context, attrs);
                readAttributes(context, attrs);
        }

        public WRImageButton (Context context, AttributeSet attrs, int defStyle)
        {
                super(context, attrs, defStyle);
                readAttributes(context, attrs);
        }

        /**
         * Returns a BitmapDrawable's own bitmap directly. Any other drawable is rendered into a
         * new ARGB_8888 bitmap at its intrinsic size, or 1×1 when either intrinsic dimension is
         * not positive. A null drawable reaches getIntrinsicWidth and throws, so both drawable
         * attributes must be set whenever attrs are read.
         */
        public static Bitmap toBitmap (Drawable drawable)
        {
                if (drawable instanceof BitmapDrawable)
                {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        if (bitmapDrawable.getBitmap() != null)
                        {
                                return bitmapDrawable.getBitmap();
                        }
                }

                Bitmap bitmap;
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
                {
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                else
                {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                                         Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(bitmap);
                // This changes the bounds on the drawable that was passed in, not on a copy.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
        }

        public Bitmap scaleBitmap (Bitmap bitmap, int sizeLevel)
        {
                Matrix m = new Matrix();

                int ratio = -1;

                // Any level other than these four leaves ratio at -1.
                switch (sizeLevel)
                {
                        case 1:
                                ratio = 30;
                                break;
                        case 2:
                                ratio = 70;
                                break;
                        case 3:
                                ratio = 90;
                                break;
                        case -1:
                                ratio = 60;
                                break;
                }

                // Integer math truncates. Example: iconSize 120 at level 2 gives 120 * 70 / 100 =
                // 84, so the box is 84×84.
                int boxWidth = (iconSize * ratio) / 100;
                int boxHeight = (iconSize * ratio) / 100;

                RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF dst = new RectF(0, 0, boxWidth, boxHeight);

                // CENTER keeps the aspect ratio. Example: a 200×100 bitmap fitted into 84×84 is
                // scaled by 0.42, giving 84×42.
                m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                return scaledBitmap;
        }

        public void readAttributes (Context context, AttributeSet attrs)
        {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WRImageButton, 0, 0);

                // The indexes are positions within the WRImageButton styleable. A missing level
                // falls back to -1, which means 60%.
                sizeLevel = typedArray.getInt(0, -1);
                Drawable drawableBitmap = typedArray.getDrawable(2);
                pressedBitmap = toBitmap(drawableBitmap);
                Drawable drawableBitmap2 = typedArray.getDrawable(1);
                normalBitmap = toBitmap(drawableBitmap2);

                typedArray.recycle();
        }

        @Override
        protected void onDraw (Canvas canvas)
        {
                super.onDraw(canvas);

                // The smaller side sets the icon size; on equal sides the width is used.
                if (viewWidth > viewHeight)
                {
                        iconSize = viewHeight;
                }
                else
                {
                        iconSize = viewWidth;
                }

                // The stored bitmaps are replaced by their scaled copies when the icon size
                // changes.
                if (iconSize != scaledSize)
                {
                        scaledSize = iconSize;
                        if (normalBitmap != null)
                        {
                                normalBitmap = scaleBitmap(normalBitmap, sizeLevel);
                        }
                        if (pressedBitmap != null)
                        {
                                pressedBitmap = scaleBitmap(pressedBitmap, sizeLevel);
                        }
                }

                // When pressed or selected, the index-1 bitmap is shown. At rest, the index-2
                // bitmap is shown. Setting an image asks for another draw, so it is set only when
                // it changes.
                Bitmap bitmap;
                if (isPressed())
                {
                        bitmap = normalBitmap;
                }
                else if (isSelected())
                {
                        bitmap = normalBitmap;
                }
                else
                {
                        bitmap = pressedBitmap;
                }
                if (bitmap != shownBitmap)
                {
                        shownBitmap = bitmap;
                        this.setImageBitmap(bitmap);
                }
        }

        @Override
        protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
        {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                viewHeight = getMeasuredHeight();
                // Claims the full width the parent offered and keeps the height that the
                // superclass measured.
                setMeasuredDimension(viewWidth, viewHeight);
        }
}
