/*
 * Contract for turning an HTTP response entity into a result object, which may fail.
 */
package com.tl.ddcc.frame.http.responsehandler;

import org.apache.http.HttpEntity;

public interface ResponseEntityHandlerBase {
	
	public Object handleEntity(HttpEntity entity) throws Exception;

}
