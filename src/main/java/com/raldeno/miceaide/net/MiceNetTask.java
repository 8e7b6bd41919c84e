package com.raldeno.miceaide.net;

import com.sdsanmi.framework.net.RaldenoNetTask;

import java.util.HashMap;

/**
 * 网络请求任务: one request to a MiceHttpInformation interface. files maps a form field to a local
 * file path (null for a plain form post); resultClass is what the reply's info is bound to (null:
 * info arrives as a JSON String).
 */
public class MiceNetTask<T> extends RaldenoNetTask {

	public MiceNetTask(MiceHttpInformation info, HashMap<String, String> params,
			HashMap<String, String> files, Class<T> resultClass) {
		// T only types resultClass at compile time; the four arguments go to the superclass
		// unchanged.
		super(info, params, files, resultClass);
	}
}
