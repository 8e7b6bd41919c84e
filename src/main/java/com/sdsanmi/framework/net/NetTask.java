package com.sdsanmi.framework.net;

/**
 * Base type of the requests.
 */
public abstract class NetTask {
}
