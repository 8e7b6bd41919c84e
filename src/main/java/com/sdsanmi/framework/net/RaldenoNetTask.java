package com.sdsanmi.framework.net;

import java.util.HashMap;

/**
 * One request: the interface it goes to, its form params, the files to upload (form field -> local
 * path; none means a plain form post) and the class the reply's info is bound to (null: info is
 * handed over as text).
 */
public class RaldenoNetTask extends NetTask {

    private RaldenoHttpInfomation information;
    private HashMap<String, String> params;
    private HashMap<String, String> files;
    private Class<?> resultClass;

    public RaldenoNetTask(RaldenoHttpInfomation information, HashMap<String, String> params,
            HashMap<String, String> files, Class<?> resultClass) {
        this.information = information;
        this.params = params;
        this.files = files;
        this.resultClass = resultClass;
    }

    public RaldenoHttpInfomation getInformation() {
        return information;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getFiles() {
        return files;
    }

    public Class<?> getResultClass() {
        return resultClass;
    }

    /** Whether a waiting dialog is shown while the request runs. */
    public boolean isShow() {
        return true;
    }
}
