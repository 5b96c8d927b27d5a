package com.sylalio.banca06.dagger.di.module;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Stateless, so one instance can be shared. It adds no check of its own beyond the delegated call.
 */
public final class ApplicationHostnameVerifier implements HostnameVerifier {
    /**
     * Delegates the host name check to {@link ApplicationModule}.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return ApplicationModule.verifyHostname(hostname, session);
    }
}
