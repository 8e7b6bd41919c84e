package com.sdsanmi.framework.net;

/**
 * Describes one server interface: its id, full address and description.
 */
public interface RaldenoHttpInfomation {

    int getId();

    /** The full address the request is posted to. */
    String getUrlPath();

    String getDescription();

    boolean isRootPath();
}
