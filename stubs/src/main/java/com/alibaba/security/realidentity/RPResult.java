// Stand-in for com.alibaba.security.realidentity.RPResult (Alibaba real-person identity SDK): the
// outcome of a face identity check.
package com.alibaba.security.realidentity;

public enum RPResult {
	AUDIT_PASS,
	AUDIT_FAIL,
	AUDIT_NOT
}
