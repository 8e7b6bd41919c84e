package com.sdsanmi.framework.net;

/**
 * Base type of the request runners.
 */
public abstract class NetWorker {
}
