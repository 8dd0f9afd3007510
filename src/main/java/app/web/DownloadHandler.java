/*
 * WebView download listener that sorts a download link by the file extension found in its text and
 * hands matching links to the activity's download routine. It first records the link and a
 * randomized file name on the activity. It then tests extensions in a fixed order and sets the
 * activity's fileExtension before each startDownload call. Links with no known extension are
 * opened in an outside app instead. startDownload is given only the activity, so these fields must
 * be set before it runs.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.calneren.sskbl.MainActivity;

import java.util.Random;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(final String linkUrl, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        // Invalid URLs are ignored entirely, so neither the link nor the file name on the activity
        // changes.
        if (URLUtil.isValidUrl(linkUrl)) {
            this.activity.linkUrl = linkUrl;
            // The two random parts give a number from 75 (0 + 75) up to 1000171 (999098 + 1073);
            // for example 1000 and 100 yield "1100file.", a name that ends with a dot and carries
            // no extension itself.
            this.activity.fileName = String.valueOf(new Random().nextInt(999099) + (new Random().nextInt(999) + 75)) + "file.";
            if (linkUrl.equalsIgnoreCase("empty")) {
                Toast.makeText(this.activity.context, "Invalid Request", Toast.LENGTH_SHORT).show();
            }
            else if (!linkUrl.contains(".pdf") && !linkUrl.contains(".PDF")) {
                if (!linkUrl.contains(".jpg") && !linkUrl.contains(".JPG")) {
                    if (!linkUrl.contains(".png") && !linkUrl.contains(".PNG")) {
                        if (!linkUrl.contains(".gif") && !linkUrl.contains(".GIF")) {
                            if (!linkUrl.contains(".docs") && !linkUrl.contains(".DOCS")) {
                                if (!linkUrl.contains(".txt") && !linkUrl.contains(".TXT")) {
                                    // Both .zip and .rar links are stored with the zip extension,
                                    // and only their lowercase forms match here.
                                    if (linkUrl.contains(".zip") || linkUrl.contains(".rar")) {
                                        this.activity.fileExtension = "zip";
                                        MainActivity.startDownload(this.activity);
                                    }
                                    else {
                                        Intent intent;
                                        if (!linkUrl.startsWith("https://") && !linkUrl.startsWith("http://")) {
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + linkUrl));
                                        }
                                        else {
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                                        }
                                        try {
                                            this.activity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // no app can view it: the tap does nothing
                                        }
                                    }
                                }
                                else {
                                    this.activity.fileExtension = "txt";
                                    MainActivity.startDownload(this.activity);
                                }
                            }
                            else {
                                this.activity.fileExtension = "docs";
                                MainActivity.startDownload(this.activity);
                            }
                        }
                        else {
                            this.activity.fileExtension = "gif";
                            MainActivity.startDownload(this.activity);
                        }
                    }
                    else {
                        this.activity.fileExtension = "png";
                        MainActivity.startDownload(this.activity);
                    }
                }
                else {
                    this.activity.fileExtension = "jpg";
                    MainActivity.startDownload(this.activity);
                }
            }
            else {
                this.activity.fileExtension = "pdf";
                MainActivity.startDownload(this.activity);
            }
        }
    }
}
