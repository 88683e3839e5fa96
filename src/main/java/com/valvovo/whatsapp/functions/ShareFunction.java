/*
 * Shares media from a URL to WhatsApp. call reads the URL string; a path ending in "mp4" starts a
 * video download, and any other path is downloaded and decoded as an image. Each AsyncTask shows a
 * progress dialog, downloads on a background thread and then, on the UI thread, removes the dialog
 * and turns the file under the app's files directory into a FileProvider content URI. It then
 * starts a chooser for an ACTION_SEND intent limited to the com.whatsapp package. The tasks read
 * WhatsAppExtension's static contexts, set at the start of call, and share the single progress
 * field; errors appear as toasts.
 */
package com.valvovo.whatsapp.functions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.valvovo.whatsapp.R;
import com.valvovo.whatsapp.WhatsAppExtension;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareFunction implements FREFunction {

    public static final String TAG = "ShareFunction";
    /**
     * The dialog shown by the latest showLoader, or null; both task types read and replace it.
     */
    ProgressDialog progress;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Set before any task starts because the tasks, the loader and the toasts read these
        // statics, some of them from the background thread.
        WhatsAppExtension.extensionContext = context;
        WhatsAppExtension.appContext = context.getActivity().getApplicationContext();

        try {
            String urlStr = args[0].getAsString();
            // A null string or a URL that fails to parse starts no task and shows nothing; only
            // exceptions from reading the argument reach the toast below.
            if (urlStr != null) {
                URL url = stringToURL(urlStr);
                if (url != null) {
                    // Only the path is checked and the match is case-sensitive: ".../clip.mp4?x=1"
                    // has path "/clip.mp4" and counts as video, while ".../clip.MP4" goes to the
                    // image task.
                    if (url.getPath().endsWith("mp4")) {
                        DownloadVideoTask downloadVideoTask = new DownloadVideoTask();
                        downloadVideoTask.execute(url);
                    } else {
                        DownloadImageTask downloadImageTask = new DownloadImageTask();
                        downloadImageTask.execute(url);
                    }
                }
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
            toast.show();
        }
        return null;
    }

    /**
     * Prints the stack trace and returns null instead of throwing when the string is not a valid
     * URL.
     */
    protected URL stringToURL(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showLoader() {
        // Dismisses a previous dialog still on screen before the field is replaced, so that dialog
        // is not left open with no reference to it.
        removeLoader();
        progress = new ProgressDialog(WhatsAppExtension.extensionContext.getActivity());
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progress.setIndeterminate(true);
        // Cancelable lets the user close the dialog; this does not stop the task, which still
        // shares when it finishes.
        progress.setCancelable(true);
        progress.show();
        progress.setContentView(R.layout.progress);
    }

    private void removeLoader() {
        // The field is cleared only when the dialog is showing, so a dialog the user already
        // cancelled stays referenced until the next showLoader replaces it.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Streams the video to a file in the background and returns its content URI, or null after any
     * failure.
     */
    private class DownloadVideoTask extends AsyncTask<URL, Void, Uri> {

        @Override
        protected void onPreExecute() {
            showLoader();
        }

        @Override
        protected Uri doInBackground(URL... urls) {

            Uri videoInternalUri = null;

            try {
                URL videoUrl = urls[0];
                // The path is always files/videos/temp.mp4, so each video share overwrites the
                // previous one.
                File directoryPath = new File(WhatsAppExtension.appContext.getFilesDir(), "videos");
                File file = new File(directoryPath, "temp.mp4");
                // mkdir creates only the last directory level and is skipped when the file already
                // exists, since its directory must then exist.
                if (!file.exists()) {
                    directoryPath.mkdir();
                }
                int count;
                URLConnection connection = videoUrl.openConnection();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                // The finally block closes both streams even when copying throws; that exception
                // still reaches the outer catch.
                try {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; a
                    // 2500-byte video takes reads of 1024, 1024 and 452 bytes.
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    //close streams
                    output.close();
                    input.close();
                }

                try {
                    // The package name serves as the FileProvider authority; getUriForFile throws
                    // when no provider with that authority covers the file, and the catch below
                    // turns that into a toast.
                    String packageName = WhatsAppExtension.appContext.getPackageName();
                    videoInternalUri = FileProvider.getUriForFile(WhatsAppExtension.appContext, packageName, file);
                } catch (Exception e) {
                    // A toast must be made on the UI thread, not in this background one.
                    WhatsAppExtension.extensionContext.getActivity().runOnUiThread(() -> {
                        Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                        toast.show();
                    });
                }
            } catch (Exception e) {
                // Download and file errors are also shown on the UI thread, and the URI stays null
                // so that nothing is shared.
                WhatsAppExtension.extensionContext.getActivity().runOnUiThread(() -> {
                    Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                    toast.show();
                });
            }
            return videoInternalUri;
        }

        @Override
        protected void onPostExecute(Uri videoInternalUri) {
            // Runs first so that the dialog disappears whether sharing succeeds, fails or is
            // skipped.
            removeLoader();
            if (videoInternalUri != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/mp4");
                    // Restricts the intent's targets to the WhatsApp package, so the chooser does
                    // not offer other apps.
                    intent.setPackage("com.whatsapp");
                    // Lets WhatsApp read the private file behind the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Attach the downloaded file when a URI is available
                    if (videoInternalUri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, videoInternalUri);
                    }

                    // Started from the extension's activity rather than the application context,
                    // so no NEW_TASK flag is set.
                    WhatsAppExtension.extensionContext.getActivity().startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception e) {
                    Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * Downloads and decodes an image in the background, then on the UI thread re-encodes it as
     * JPEG into a private file and shares that file.
     */
    private class DownloadImageTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            showLoader();
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {
            URL url = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                // decodeStream returns null when the bytes are not a decodable image, and
                // onPostExecute treats that as nothing to share.
                return BitmapFactory.decodeStream(bufferedInputStream);
            } catch (IOException e) {
                WhatsAppExtension.extensionContext.getActivity().runOnUiThread(() -> {
                    Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                    toast.show();
                });
            } finally {
                connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            removeLoader();
            // A null bitmap, from a failed download or undecodable data, ends the task silently
            // unless an IOException toast was already shown.
            if (bmp != null) {
                // Runs on the UI thread, so the JPEG is written there; if the URI comes back null,
                // the intent is still sent but without an attached stream.
                Uri uri = saveImageToInternalStorage(bmp);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Attach the saved image when a URI is available
                    if (uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    WhatsAppExtension.extensionContext.getActivity().startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception e) {
                    Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }

        /**
         * Writes the bitmap to files/images/temp.jpg, overwriting the previous share, and returns
         * its FileProvider URI, or null when the URI cannot be built.
         */
        protected Uri saveImageToInternalStorage(Bitmap bmp) {
            Uri internalUri = null;
            File directoryPath = new File(WhatsAppExtension.appContext.getFilesDir(), "images");
            File file = new File(directoryPath, "temp.jpg");
            if (!file.exists()) {
                directoryPath.mkdir();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the image is re-encoded whatever its
                // source format, which matches the image/jpeg type set on the intent.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                toast.show();
            }
            try {
                String packageName = WhatsAppExtension.appContext.getPackageName();
                // Uses the same authority rule as the video path: without a provider for the
                // package name that covers the images directory, the toast below is shown and null
                // is returned.
                internalUri = FileProvider.getUriForFile(WhatsAppExtension.appContext, packageName, file);
            } catch (Exception e) {
                Toast toast = Toast.makeText(WhatsAppExtension.appContext, e.toString(), Toast.LENGTH_LONG);
                toast.show();
            }
            return internalUri;
        }
    }
}
