/*
 * Image downloader for Universal Image Loader that opens each image connection itself. It applies
 * the base class timeouts, and for HTTPS it sets a socket factory taken from an SSLContext built
 * with the default key managers, trust managers and random source. The hostname verifier passes
 * each check to the platform's default verifier. The socket factory is created once in the
 * constructor and reused for every download.
 */
package com.bribevik.bribevikBaoXiao.c;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslImageDownloader extends BaseImageDownloader {

    private SSLSocketFactory socketFactory;
    /**
     * Gives the same answer as the platform default verifier for every host and session.
     */
    final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public SslImageDownloader(final Context context) {
        super(context);
        // Built once per downloader and shared by all its connections.
        SSLContext sslContext = createSslContext();
        socketFactory = sslContext.getSocketFactory();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection connection;
        URL url = null;

        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
        }
        connection = (HttpURLConnection) url.openConnection();
        // connectTimeout and readTimeout are fields inherited from BaseImageDownloader.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Plain HTTP connections skip the SSL settings.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }
        // The response is wrapped in a 32768-byte buffer.
        return new BufferedInputStream(connection.getInputStream(), 32768);
    }
    public SSLContext createSslContext(){
        SSLContext sc=null;
        try
        {
            sc = SSLContext.getInstance("SSL");
            // Passing null for all three arguments makes the context use the default key managers,
            // trust managers and random source.
            sc.init(null, null, null); // 用系统默认的证书校验
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        return sc;
    }
    class TrustAllManager implements TrustManager, X509TrustManager{


        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
        {
        }

        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
        {
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers()
        {
            return null;        }
    }
}
