/*
 * Builds Retrofit service proxies for each group of backend endpoints, and all of them share one
 * OkHttpClient created when the class loads. That client trusts a CA certificate bundled as a raw
 * resource, so VmesteApplication.appContext must be set before ApiFactory is first used. Each
 * accessor builds a fresh Retrofit with the same base URL and Gson converter and asks it for the
 * requested interface.
 */
package com.seldetix.freeadverts.uzb.rest;

import android.support.annotation.NonNull;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.rest.service.AddPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.ChangePasswordService;
import com.seldetix.freeadverts.uzb.rest.service.EditPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.EditingService;
import com.seldetix.freeadverts.uzb.rest.service.GetCategoryListService;
import com.seldetix.freeadverts.uzb.rest.service.GetMainScreenListService;
import com.seldetix.freeadverts.uzb.rest.service.GetMyPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.LoginService;
import com.seldetix.freeadverts.uzb.rest.service.LogoutService;
import com.seldetix.freeadverts.uzb.rest.service.RecoveryPasswordService;
import com.seldetix.freeadverts.uzb.rest.service.RegistrationService;
import com.seldetix.freeadverts.uzb.rest.service.RemoveMyPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.UpdateDataMyPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.VersionService;
import com.seldetix.freeadverts.uzb.rest.service.ViewCountService;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ApiFactory {
    /**
     * Timeouts in seconds: 15 to connect, and 60 for each read and each write.
     */
    private static final int TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 15;
    private static final int WRITE_TIMEOUT = 60;

    /**
     * This field is initialised before the static block below runs, because static initialisers
     * execute in source order; moving the block above it would call the setters on null.
     */
    private static final OkHttpClient CLIENT = getOkHttpClient();

    static {
        // These settings apply to the shared client, so they affect every service created here.
        CLIENT.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Each call builds a new Retrofit and a new proxy. All of them reuse CLIENT and its timeouts
     * and TLS setup.
     */
    @NonNull
    public static LoginService login() {
        return getRetrofit().create(LoginService.class);
    }

    @NonNull
    public static ViewCountService viewCount(){
        return getRetrofit().create(ViewCountService.class);
    }

    @NonNull
    public static RegistrationService registration() {
        return getRetrofit().create(RegistrationService.class);
    }

    @NonNull
    public static EditingService editProfile() {
        return getRetrofit().create(EditingService.class);
    }

    @NonNull
    public static ChangePasswordService changePassword() {
        return getRetrofit().create(ChangePasswordService.class);
    }

    @NonNull
    public static LogoutService logout() {
        return getRetrofit().create(LogoutService.class);
    }

    @NonNull
    public static GetCategoryListService loadCategoryList() {
        return getRetrofit().create(GetCategoryListService.class);
    }

    @NonNull
    public static GetMainScreenListService loadMainScreenList() {
        return getRetrofit().create(GetMainScreenListService.class);
    }

    @NonNull
    public static AddPublicationService addPublication() {
        return getRetrofit().create(AddPublicationService.class);
    }

    @NonNull
    public static EditPublicationService editPublication() {
        return getRetrofit().create(EditPublicationService.class);
    }

    @NonNull
    public static RemoveMyPublicationService removePublication(){
        return getRetrofit().create(RemoveMyPublicationService.class);
    }

    @NonNull
    public static UpdateDataMyPublicationService updateDatePublication(){
        return getRetrofit().create(UpdateDataMyPublicationService.class);
    }

    @NonNull
    public static GetMyPublicationService getMyPublication() {
        return getRetrofit().create(GetMyPublicationService.class);
    }


    @NonNull
    public static VersionService getVersionApp() {
        return getRetrofit().create(VersionService.class);
    }

    @NonNull
    public static RecoveryPasswordService recoveryPassword() {
        return getRetrofit().create(RecoveryPasswordService.class);
    }


    /**
     * Creates a client whose TLS connections accept only server chains that lead to the bundled
     * certificate. If one of the caught exceptions is thrown during setup, the stack trace is
     * printed and the client is returned with its default TLS settings.
     */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            // Load the bundled CA certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = VmesteApplication.appContext.getResources().openRawResource(R.raw.cert);
            Certificate ca;
            try {
                // The finally block closes the raw resource stream even when parsing the
                // certificate fails.
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null inputs creates an empty keystore, so its only entry is the bundled
            // CA added next.
            keyStore.load(null, null);
            // The alias is only a label inside this in-memory store.
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers built from this store check server chains against its single entry
            // rather than the system CAs.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // uses the default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
            okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // The base URL and converter are fixed, so every service's endpoint paths resolve against
        // Urls.BASE_URL and its JSON bodies are parsed with Gson.
        return new Retrofit.Builder()
                .baseUrl(Urls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(CLIENT)
                .build();
    }
}
