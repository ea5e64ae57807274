/*
 * Copies one asset into a file through an 8 KB buffer, closing both streams; an I/O failure is
 * only logged, so callers get no signal of it.
 */
package util;

import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils
{
	public static void copyAsset(AssetManager assets, String assetName, String destPath) {
		try (InputStream in = assets.open(assetName); OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			AppUtils.error("copyAsset " + assetName + ": " + e);
		}
	}
}
