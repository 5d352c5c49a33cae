/*
 * Handles Vimeo player URLs by fetching the player's JSON config with OkGo. On success it reads
 * request.files.progressive, builds a SelectedMedia from each entry's url and quality, replaces
 * the fragment's pending tasks with them and reports success. A failed request or a missing JSON
 * key leaves the pending tasks unchanged and the callback uncalled.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VimeoResolver extends MediaResolver {

    @Override
    public final boolean canHandle(String url) {
        // A plain prefix match on the player URL form.
        return url.startsWith("https://player.vimeo.com/video/");
    }

    @Override
    public final void extract(final WebFragment fragment, String url, final Callback callback) {
        // Captured at call time because the response comes back later.
        final String pageUrl = fragment.getUrl();
        OkGo.get(url).tag(fragment).execute(new StringCallback() {
            @Override
            public final void onSuccess(Response<String> response) {
                try {
                    List<SelectedMedia> medias = new ArrayList<>();
                    // Any missing key or wrong type throws here, before the pending tasks are
                    // touched.
                    JSONArray urls = (new JSONObject(response.body())).getJSONObject("request").getJSONObject("files").getJSONArray("progressive");

                    for(int i = 0; i < urls.length(); ++i) {
                        JSONObject item = urls.getJSONObject(i);
                        String url = item.getString("url");
                        String quality = item.getString("quality");
                        medias.add(new SelectedMedia(url, pageUrl, quality));
                    }

                    PendingTaskStore.removeTasks(fragment);
                    PendingTaskStore.addTasks(fragment, medias);
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
