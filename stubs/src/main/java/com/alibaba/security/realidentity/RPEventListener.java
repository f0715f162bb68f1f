// Stand-in for com.alibaba.security.realidentity.RPEventListener (Alibaba real-person identity
// SDK): told the outcome of a face identity check, with a code and a message.
package com.alibaba.security.realidentity;

public interface RPEventListener {

	void onFinish(RPResult result, String code, String msg);
}
