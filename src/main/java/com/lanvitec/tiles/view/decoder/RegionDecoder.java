/*
 * Declares a contract for decoding rectangular parts of an image: read the full size from a Uri,
 * decode one region at a sample size, check readiness, and release resources.
 */
package com.lanvitec.tiles.view.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public abstract interface RegionDecoder {

  public abstract Point readSize(Context context, Uri uri)
      throws PackageManager.NameNotFoundException, IOException;

  public abstract Bitmap decodeRegion(Rect rect, int sampleSize);

  public abstract boolean isReady();

  public abstract void recycle();
}
