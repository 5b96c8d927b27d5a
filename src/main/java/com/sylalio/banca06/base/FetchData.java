/*
 * Loads a link set from Firebase Remote Config into the shared static dataFetch and reports the
 * outcome through ResultCallback. If the "data" string is empty, it uses a hard-coded mirror list
 * instead. getData runs one fetch-and-activate right away and also registers a real-time update
 * listener that repeats the same parse-or-fallback path, so the callback can fire more than once
 * and dataFetch can be replaced later. verifyLink checks a single URL with a GET on a new
 * background thread and reports through the same callback type.
 */
package com.sylalio.banca06.base;

import android.util.Log;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FetchData {

    /**
     * Shared by all callers and written from the completion listeners.
     * FetchViewModel.startCheckLink dereferences it directly, so getData must have produced a
     * value before that call.
     */
    public static FetchModel dataFetch;


    public static void getData(final ResultCallback start) {

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The minimum interval is in seconds, so 120000 is about 33 hours; fetches inside that
        // window may return the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120000)
                .build();

        config.setConfigSettingsAsync(configSettings);
        config.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isComplete()) {
                        Gson gson = new Gson();
                        // getString returns an empty string when the key has no value, and that
                        // empty result routes to the built-in links below.
                        String str_data = config.getString("data");
                        Log.d("isComplete", str_data);

                        if (!(str_data.isEmpty())) {
                            // Gson matches JSON keys to the FetchModel field names, so the remote
                            // JSON must use link_main, link_image, link_backup and
                            // show_view_bottom.
                            dataFetch = gson.fromJson(str_data, FetchModel.class);

                            start.onResult(true);
                        } else {
                            useBuiltInLinks();
                            start.onResult(false);
                        }

                    } else {
                        useBuiltInLinks();
                        start.onResult(false);
                    }
                });

        // Each real-time update repeats the same fetch, parse and fallback path and calls start
        // again, so callers receive one result per update on top of the first one.
        config.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                config.fetchAndActivate()
                        .addOnCompleteListener(task -> {
                            if (task.isComplete()) {
                                Gson gson = new Gson();
                                String str_data = config.getString("data");
                                Log.d("isComplete", str_data);

                                if (!(str_data.isEmpty())) {
                                    dataFetch = gson.fromJson(str_data, FetchModel.class);

                                    start.onResult(true);
                                } else {
                                    useBuiltInLinks();
                                    start.onResult(false);
                                }

                            } else {
                                useBuiltInLinks();
                                start.onResult(false);
                            }
                        });
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {

            }
        });


    }

    // Falls back to built-in links when no remote config data is available
    private static void useBuiltInLinks() {

        ArrayList<String> back_up = new ArrayList<>();
        back_up.add("https://m.mirror1.example");
        back_up.add("https://m.mirror2.example");
        back_up.add("https://m.mirror3.example");
        back_up.add("https://m.mirror4.example");
        back_up.add("https://m.mirror5.example");
        back_up.add("https://m.mirror6.example");

        // The main link repeats the last backup entry, the image link is empty and
        // show_view_bottom is "0".
        dataFetch = new FetchModel(
                "https://m.mirror6.example",
                "",
                back_up,
                "0"
        );
    }



    /**
     * The callback runs on the worker thread, not the caller's thread, which is why FetchViewModel
     * publishes its results with postValue.
     */
    public static void verifyLink(final String url, final ResultCallback start) {

        new Thread(() -> {

            try {
                URL urlForGetRequest = new URL(url);
                HttpURLConnection apiConnection = (HttpURLConnection) urlForGetRequest.openConnection();
                int responseCode = 0;
                String readLine = null;

                apiConnection.setRequestMethod("GET");
                responseCode = apiConnection.getResponseCode();
                // Only a final 200 counts as reachable; any other code or an exception reports
                // false.
                if (responseCode == 200 ) {
                    // The body is read to its end before success is reported, but its content
                    // plays no part in the result.
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(apiConnection.getInputStream()));
                    StringBuffer response = new StringBuffer();

                    while ((readLine = in.readLine()) != null) {
                        response.append(readLine);
                    }

                    in.close();

                    start.onResult(true);

                } else {
                    start.onResult(false);
                }
            } catch (Exception ex) {
                start.onResult(false);
            }
        } ).start();



    }

    /**
     * true means the remote data or the link answered; false means the fallback was used or the
     * request failed.
     */
    public interface ResultCallback {
        void onResult(boolean status);
    }
}
