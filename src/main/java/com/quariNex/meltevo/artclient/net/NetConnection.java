package com.quariNex.meltevo.artclient.net;

/**
 * The art client's name for com.meltevo.cm.net.NetConnection: the same PostData and
 * NetConnectionListener, inherited.
 */
public class NetConnection extends com.meltevo.cm.net.NetConnection {
}
