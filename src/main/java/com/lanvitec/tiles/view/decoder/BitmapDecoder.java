/*
 * Declares one contract for loading a whole Bitmap from a Uri, passing package-lookup and I/O
 * failures on to the caller.
 */
package com.lanvitec.tiles.view.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public abstract interface BitmapDecoder
{
	public abstract Bitmap loadBitmap(Context ctx, Uri uri)
		throws PackageManager.NameNotFoundException, IOException;
}
