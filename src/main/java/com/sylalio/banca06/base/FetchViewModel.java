/*
 * Publishes the first link from FetchData.dataFetch that answers HTTP 200 to data, and publishes
 * general connectivity to check. fetch blocks on network I/O, so checkInternet and startCheckLink
 * must run off the main thread, and they report through postValue.
 */
package com.sylalio.banca06.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchViewModel extends ViewModel {

    public MutableLiveData<String> data = new MutableLiveData<>();
    public MutableLiveData<Boolean> check = new MutableLiveData<>();
    Boolean checkSuccess = false;


    public boolean fetch(String url) {
        try {
            URL urlForGetRequest = new URL(url);
            HttpURLConnection apiConnection = (HttpURLConnection) urlForGetRequest.openConnection();

            apiConnection.setRequestMethod("GET");
            int responseCode = apiConnection.getResponseCode();
            // HttpURLConnection follows same-protocol redirects by default, so the 200 here refers
            // to the final response.
            return responseCode == 200;
        } catch (IOException ex) {
            return false;
        }

    }

    public void checkInternet() {
        check.postValue(fetch("http://www.google.com"));
    }


    public void startCheckLink() {
        FetchModel model = FetchData.dataFetch;

        // The main link is tested synchronously first. Backups are tried only if it fails, and
        // each backup runs on its own verifyLink thread, so more than one may post to data.
        if (fetch(model.link_main)) {
            checkSuccess = true;
            data.postValue(model.link_main);
        } else {
            for (String item : model.link_backup) {
                // checkSuccess is set only by a callback, so this early return applies only once a
                // backup has already reported success.
                if (checkSuccess) return;
                FetchData.verifyLink(item, status -> {
                    if (status) {
                        checkSuccess = true;
                        data.postValue(item);
                    }
                });
            }
        }
    }

}
