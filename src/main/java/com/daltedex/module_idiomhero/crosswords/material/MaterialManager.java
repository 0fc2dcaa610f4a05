/*
 * Gets the hero and pet lottie zips onto disk and unpacks them into their material folders. Each
 * operation runs as one task on BackgroundExecutor's IO thread. First the zip is copied from
 * assets or downloaded into <filesDir>/material, then it is unzipped into the target folder. The
 * callback hears each stage in order, and a failed copy or download returns before unzipping, so
 * onUnzip* is only called after onCopySuccess or onDownloadSuccess.
 */
package com.daltedex.module_idiomhero.crosswords.material;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The hero and pet lottie materials: zips shipped in assets or downloaded from the server, unzipped
 * into the app's files ("material/hero", "material/pet"). Callbacks run on a worker thread.
 */
public class MaterialManager {
    private static final String TAG = "MaterialManager";
    private static final String HERO_ZIP = "hero_lottie.zip";
    private static final String PET_ZIP = "pet_lottie.zip";
    private static final MaterialManager sInstance = new MaterialManager();

    public interface IUnzipCallback {
        void onCopySuccess();

        void onCopyFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }

    public interface IDownloadCallback {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }

    public static MaterialManager getInstance() {
        return sInstance;
    }

    public void unzipAssetsHeroLottie(IUnzipCallback callback) {
        unzipAssets(HERO_ZIP, materialFile("hero"), callback);
    }

    public void unzipAssetsPetLottie(IUnzipCallback callback) {
        unzipAssets(PET_ZIP, materialFile("pet"), callback);
    }

    /** GET <host>/res/hero_lottie.zip, then unzip it over the hero material. */
    public void downloadHeroLottie(final IDownloadCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Saved as download_hero_lottie.zip, a different name from the asset copy, so the
                // two paths write separate zip files.
                File zip = materialFile("download_" + HERO_ZIP);
                OkHttpClient client = new OkHttpClient.Builder().connectionPool(SharedOkHttpConnectPool.getInst()).build();
                Request request = new Request.Builder().url(NetHandler.getHost() + "/res/" + HERO_ZIP).build();
                // try-with-resources closes the response, and with it the body stream, after write
                // finishes or throws.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes through the same catch as a network error, so it
                        // also ends in onDownloadFailed.
                        throw new IOException("http " + response.code());
                    }
                    write(response.body().byteStream(), zip);
                } catch (IOException e) {
                    TLog.e(TAG, "download failed: " + e);
                    callback.onDownloadFailed();
                    return;
                }
                // Reported before unzipping starts, so a caller can see onDownloadSuccess followed
                // by onUnzipFailed.
                callback.onDownloadSuccess();
                if (unzip(zip, materialFile("hero"))) {
                    callback.onUnzipSuccess();
                } else {
                    callback.onUnzipFailed();
                }
            }
        }, 0, BackgroundExecutor.ThreadType.IO);
    }

    private void unzipAssets(final String assetName, final File targetDir, final IUnzipCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File zip = materialFile(assetName);
                try (InputStream in = BaseUtil.getAppContext().getAssets().open(assetName)) {
                    write(in, zip);
                } catch (IOException e) {
                    TLog.e(TAG, "copy " + assetName + " failed: " + e);
                    callback.onCopyFailed();
                    return;
                }
                callback.onCopySuccess();
                if (unzip(zip, targetDir)) {
                    callback.onUnzipSuccess();
                } else {
                    callback.onUnzipFailed();
                }
            }
        }, 0, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * For example, materialFile("hero") is <filesDir>/material/hero, so the zips and the unzipped
     * folders share this parent.
     */
    private static File materialFile(String name) {
        return new File(new File(BaseUtil.getAppContext().getFilesDir(), "material"), name);
    }

    /** Writes the stream into the file; the stream stays open. */
    private static void write(InputStream in, File target) throws IOException {
        // Creates any missing folders, including those implied by a zip entry's path. If that
        // fails, the FileOutputStream below throws IOException.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // When in is a ZipInputStream, read returns -1 at the end of the current entry, so
            // each call copies exactly one entry.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static boolean unzip(File zip, File targetDir) {
        // Counts only file entries, so an archive holding nothing but directory entries does not
        // count as non-empty.
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names may contain folder parts; write creates their parent folders and
                // overwrites any existing file.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // write leaves in open, which getNextEntry needs in order to move on to the
                    // next entry.
                    write(in, file);
                    count++;
                }
            }
        } catch (IOException e) {
            TLog.e(TAG, "unzip " + zip.getName() + " failed: " + e);
            return false;
        }
        // A file that is no zip reads as an empty one.
        return count > 0;
    }
}
