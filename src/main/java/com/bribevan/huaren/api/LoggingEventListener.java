/*
 * OkHttp EventListener that writes one debug line under the tag "eventListener" for each stage of
 * a call: start, DNS lookup, connect and TLS handshake, connection acquire and release, request
 * headers and body, response headers and body, failures, and end. Every override calls the
 * superclass first and then logs only the stage name, so the call, host, address, byte counts and
 * exceptions it receives are never written. It takes effect only once it is registered on an
 * OkHttpClient.
 */
package com.bribevan.huaren.api;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoggingEventListener extends EventListener {

    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        Log.d("eventListener", "callStart");
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        Log.d("eventListener", "dnsStart");
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        Log.d("eventListener", "dnsEnd");
    }

    /**
     * A call can log several connectStart lines when OkHttp tries more than one route or address.
     */
    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        Log.d("eventListener", "connectStart");
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        Log.d("eventListener", "secureConnectStart");
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        Log.d("eventListener", "secureConnectEnd");
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        Log.d("eventListener", "connectEnd");
    }

    /**
     * After this, OkHttp may try another route, so a connectFailed line does not mean the whole
     * call failed.
     */
    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        Log.d("eventListener", "connectFailed");
    }

    /**
     * When a pooled connection is reused, this can appear without any preceding dns or connect
     * lines for the call.
     */
    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        Log.d("eventListener", "connectionAcquired");
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        super.connectionReleased(call, connection);
        Log.d("eventListener", "connectionReleased");
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        Log.d("eventListener", "requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        Log.d("eventListener", "requestHeadersEnd");
    }

    /**
     * OkHttp reports request body events only for requests that have a body, so GET calls normally
     * skip this line and requestBodyEnd.
     */
    @Override
    public void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        Log.d("eventListener", "requestBodyStart");
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        Log.d("eventListener", "requestBodyEnd");
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.requestFailed(call, ioe);
        Log.d("eventListener", "requestFailed");
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        Log.d("eventListener", "responseHeadersStart");

    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        Log.d("eventListener", "responseHeadersEnd");

    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        Log.d("eventListener", "responseBodyStart");

    }

    /**
     * byteCount holds the response size, but only the stage name is logged.
     */
    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        Log.d("eventListener", "responseBodyEnd");

    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.responseFailed(call, ioe);
        Log.d("eventListener", "responseFailed");

    }

    /**
     * Only completing calls reach this line; callFailed is not overridden, so a failed call ends
     * with one of the failure lines instead.
     */
    @Override
    public void callEnd(@NonNull Call call) {
        super.callEnd(call);
        Log.d("eventListener", "callEnd");
    }
}
