/*
 * Draws a gray strip one dp high along the bottom of each child except the last. The paint and the
 * height are fixed in the constructor.
 */
package com.galnotra.sdk.base.autologin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a 1dp line between the rows of a vertical list. */
public class ParkDividerItemDecoration extends RecyclerView.ItemDecoration {

  private final Paint paint = new Paint();
  private final float height;

  public ParkDividerItemDecoration(Context context) {
    paint.setColor(0xFF999999);
    // density is pixels per dp, so at density 2.0 the strip is 2 pixels high.
    height = context.getResources().getDisplayMetrics().density;
  }

  @Override
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    // Stops before the last visible child, so no line is drawn under the bottom row on screen.
    for (int i = 0; i < parent.getChildCount() - 1; i++) {
      View child = parent.getChildAt(i);
      canvas.drawRect(child.getLeft(), child.getBottom() - height, child.getRight(), child.getBottom(), paint);
    }
  }
}
