/*
 * Creates TLS client sockets for Commons HttpClient from the platform's default SSLSocketFactory.
 * The four createSocket variants take a plain host and port, add a local address, add connection
 * params with a timeout, or layer TLS over an already connected socket.
 */
package com.norlario.smarthome.videogo.hikvision;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * The https socket factory PublicControllerTest registers for the camera open API: TLS sockets from the
 * platform's default SSLSocketFactory, connected within the connection timeout of the params.
 */
public class MySecureProtocolSocketFactory implements SecureProtocolSocketFactory {

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
                               HttpConnectionParams params) throws IOException {
        // Created unconnected so the socket can be bound locally first and then connected under a
        // timeout.
        Socket socket = SSLSocketFactory.getDefault().createSocket();
        // A null localAddress means the wildcard address, and localPort 0 means an ephemeral port.
        socket.bind(new InetSocketAddress(localAddress, localPort));
        // A timeout of 0, which is also used when params is null, makes connect wait without a
        // limit.
        socket.connect(new InetSocketAddress(host, port), params == null ? 0 : params.getConnectionTimeout());
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return SSLSocketFactory.getDefault().createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return SSLSocketFactory.getDefault().createSocket(host, port);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing connected socket in TLS. With autoClose true, closing the TLS socket
        // also closes the underlying one.
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
    }
}
