package com.bribevan.qiaob.response;

import com.bribevan.qiaob.base.BaseResponse;

/**
 * Response of the continent list; only its envelope is read.
 */
public class SubscribeMoreContinentResponse extends BaseResponse {
}
