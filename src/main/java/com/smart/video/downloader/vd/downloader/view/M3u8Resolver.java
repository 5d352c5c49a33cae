/*
 * Handles HLS playlist URLs by downloading the playlist text and turning each stream line into a
 * SelectedMedia with a quality label. extract sends an OkGo GET tagged with the fragment. On
 * success the body is parsed line by line, the fragment's pending tasks are replaced with the
 * streams found, and the callback reports success. A body without RESOLUTION, a failed request or
 * an error while parsing the lines leaves the pending tasks unchanged and the callback uncalled.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.webkit.MimeTypeMap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

public final class M3u8Resolver extends MediaResolver {

    @Override
    public final void extract(final WebFragment fragment, String url, final Callback callback) {
        // Read at call time, before the request is sent, because the response arrives later.
        final String pageUrl = fragment.getUrl();
        StringCallback requestCallback = new StringCallback() {
            @Override
            public final void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    String testAttr = "RESOLUTION";
                    // Only playlists that list resolutions are parsed; any other body is ignored.
                    if (body.contains(testAttr)) {
                        List<SelectedMedia> medias = new ArrayList<>();
                        String qualityPrefix = "";
                        String urlPrefix = null;
                        String[] lines = body.split("\n");
                        int lineCount = lines.length;

                        // Pair each stream URL with the resolution taken from the preceding NAME line
                        for (int i = 0; i < lineCount; ++i) {
                            body = lines[i].trim();
                            if (body.contains("NAME")) {
                                // All digits after NAME are joined: a tail of NAME="720" gives
                                // "720p", and NAME="1080p60" gives "108060p".
                                qualityPrefix = body.substring(body.indexOf("NAME")).replaceAll("[^0-9]", "");
                                qualityPrefix = qualityPrefix.trim() + "p";
                            } else if (body.startsWith("http")) {
                                if (urlPrefix == null) {
                                    // The first http line fixes the prefix as the text before
                                    // "sec("; a line without "sec(" makes indexOf return -1, the
                                    // substring throws, and the catch below ends the parse.
                                    urlPrefix = body.substring(0, body.indexOf("sec("));
                                }

                                // Stream lines that do not share the first line's prefix are
                                // dropped, but they still reset the quality.
                                if (body.startsWith(urlPrefix)) {
                                    medias.add(new SelectedMedia(body, pageUrl, qualityPrefix));
                                }

                                // Reset so a URL with no NAME line of its own gets an empty
                                // quality rather than the previous one.
                                qualityPrefix = "";
                            }
                        }

                        PendingTaskStore.removeTasks(fragment);
                        PendingTaskStore.addTasks(fragment, medias);
                        if (callback != null) {
                            callback.onFinished(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Tagging with the fragment groups this request under the fragment in OkGo.
        OkGo.get(url).tag(fragment).execute(requestCallback);
    }

    @Override
    public final boolean canHandle(String url) {
        // The decision rests only on the extension found by MimeTypeMap.
        return MimeTypeMap.getFileExtensionFromUrl(url).equals("m3u8");
    }
}
