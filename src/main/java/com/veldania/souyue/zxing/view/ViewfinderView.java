/*
 * Draws the scanner overlay on top of a camera preview. It paints a translucent mask around the
 * framing rectangle from CameraManager, four corner bitmaps, a laser-line bitmap sliding down
 * inside the frame, the frame border and the candidate result points. The constructor reads the
 * colors and decodes the bitmaps once, and onDraw reuses them on every pass. While the network is
 * reported available, each pass moves the laser down, turns the current point set into the "last"
 * set, and schedules another redraw of the frame area after 10 ms, which keeps the animation
 * running.
 */
package com.veldania.souyue.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

import http.RequestManager;

import camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {

    /**
     * Vertical position of the laser line in pixels below frame.top; it grows by 5 on each
     * animated pass and wraps back to 0.
     */
    private int laserOffset = 0;// 扫描线的偏移量

    /**
     * Pixels by which each corner bitmap is pushed outward past the frame edges.
     */
    private int cornerOffset = 15;// 边角偏移量

    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int possiblePointColor;
    /**
     * Points gathered since the last draw; onDraw replaces this set with a new empty one each time
     * it draws them.
     */
    private Collection<ResultPoint> possiblePoints;
    /**
     * Points drawn on the previous pass, shown again smaller and half transparent; null when that
     * pass had none.
     */
    private Collection<ResultPoint> lastPossiblePoints;
    private Bitmap resultBitmap;
    private Bitmap cornerTopLeft;
    private Bitmap cornerTopRight;
    private Bitmap cornerBottomLeft;
    private Bitmap cornerBottomRight;
    private Bitmap laserBitmap;
    private Rect laserSrcRect;// 切割扫描线图片的Rect
    private Rect laserDestRect;// 画布上的区域

    private Context context;

    // ////////////scan line sharp alpha/////////////
    private static final int ALPHA_WAVE[] = { 0x00, 0x40, 0x80, 0xC0, 0xFF, 0xC0, 0x80, 0x40 };
    private int scanState;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possiblePointColor = resources.getColor(R.color.possible_result_points);

        scanState = 0;

        possiblePoints = new HashSet<ResultPoint>(5);
        /**
         * 四角和扫描线的图片
         */
        cornerTopLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_top_left);
        cornerTopRight = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_top_right);
        cornerBottomLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bottom_left);
        cornerBottomRight = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bottom_right);
        laserBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.green_line);
        // The source rect covers the whole laser bitmap; onDraw's destination keeps its height but
        // spans the frame width, so it is stretched only horizontally.
        laserSrcRect = new Rect(0, 0, laserBitmap.getWidth(), laserBitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Without a framing rect there is nothing to place the overlay against, so nothing is
            // drawn.
            Rect frame = CameraManager.get().getFramingRect();
            if (frame == null)
                return;
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // 绘制背景
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Four bands cover everything outside the frame, and the +1 makes the right and bottom
            // bands start just past frame.right and frame.bottom. For a frame of
            // (100,200,400,500): the top band is y 0–200, the left band is x 0–100 over y 200–501,
            // the right band starts at x 401 and the bottom band starts at y 501.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                    paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);

            // 绘制四角
            canvas.drawBitmap(cornerTopLeft, frame.left - cornerOffset,
                    frame.top - cornerOffset, paint);
            canvas.drawBitmap(cornerTopRight, frame.right
                    - cornerTopRight.getWidth() + cornerOffset, frame.top
                    - cornerOffset, paint);
            canvas.drawBitmap(cornerBottomLeft, frame.left - cornerOffset,
                    frame.bottom - cornerBottomLeft.getHeight() + cornerOffset
                            + 4, paint);
            canvas.drawBitmap(cornerBottomRight, frame.right
                    - cornerTopRight.getWidth() + cornerOffset, frame.bottom
                    - cornerBottomRight.getHeight() + cornerOffset + 4, paint);
            // The laser, border, points and redraw loop run only while the network is available;
            // otherwise only the mask and corners appear and no further redraw is scheduled here.
            boolean control = RequestManager.getInstance().isNetworkAvailable(
                    (Context) MainApplication.getInstance());
            if (control) {

                laserOffset = laserOffset + 5;
                // Wraps before the bitmap would pass the frame bottom. With a frame 300 px high
                // and a 10 px laser, the offsets go 5, 10, … 285, then 290 reaches the limit and
                // resets to 0.
                if (laserOffset >= frame.height() - laserBitmap.getHeight()) {
                    laserOffset = 0;
                }
                laserDestRect = new Rect(frame.left, laserOffset + frame.top,
                        frame.right, laserBitmap.getHeight() + laserOffset
                                + frame.top);

                canvas.drawBitmap(laserBitmap, laserSrcRect, laserDestRect,
                        paint);
                if (resultBitmap != null) {
                    // Draw the opaque result bitmap over the scanning rectangle
                    paint.setAlpha(0xFF);
                    canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
                } else {

                    // 绘制取景框边框
                    paint.setColor(frameColor);
                    canvas.drawRect(frame.left, frame.top, frame.right + 1,
                            frame.top + 2, paint);
                    canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
                            frame.bottom - 1, paint);
                    canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
                            frame.bottom - 1, paint);
                    canvas.drawRect(frame.left, frame.bottom - 1,
                            frame.right + 1, frame.bottom + 1, paint);
                    // Local copies are taken because both fields are reassigned below while the
                    // old collections are still being drawn.
                    Collection<ResultPoint> currentPossible = possiblePoints;
                    Collection<ResultPoint> currentLast = lastPossiblePoints;
                    if (currentPossible.isEmpty()) {
                        lastPossiblePoints = null;
                    } else {
                        // A fresh set collects the next points, and the set just drawn becomes the
                        // "last" set for the next pass.
                        possiblePoints = new HashSet<ResultPoint>(5);
                        lastPossiblePoints = currentPossible;
                        paint.setAlpha(0xFF);
                        paint.setColor(possiblePointColor);
                        for (ResultPoint point : currentPossible) {
                            canvas.drawCircle(frame.left + point.getX(), frame.top
                                    + point.getY(), 6.0f, paint);
                        }
                    }
                    if (currentLast != null) {
                        // Points from the previous pass are drawn at about half alpha and half
                        // radius.
                        paint.setAlpha(0x7F);
                        paint.setColor(possiblePointColor);
                        for (ResultPoint point : currentLast) {
                            canvas
                                    .drawCircle(frame.left + point.getX(), frame.top
                                            + point.getY(), 3.0f, paint);
                        }
                    }
                    // Only the frame region is invalidated, so the next pass repaints it after 10
                    // ms and the laser advances 5 px per pass.
                    postInvalidateDelayed(10L, frame.left, frame.top,
                            frame.right, frame.bottom);
                }
            }

        } catch (Exception e) {
            // Any drawing failure is printed and the rest of this pass is skipped instead of
            // crashing the view.
            e.printStackTrace();
        }

    }
}
