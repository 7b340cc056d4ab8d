/*
 * Adds nothing to the JPush JCommonService and inherits all of its behaviour unchanged.
 */
package com.bribevan.qiaob.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
