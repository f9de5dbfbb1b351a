/*
 * Checks FinalResult's toString with a fixed return value and score, using plain JUnit without
 * Android.
 */
package com.yy.jindouyun;

import com.yy.ise.result.FinalResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The ISE final result's text. */
public class FinalResultTest {

	@Test
	public void textGivesReturnValueAndTotalScore() {
		FinalResult result = new FinalResult();
		result.ret = 0;
		// 85.5f prints as 85.5 because a float holds that value exactly.
		result.total_score = 85.5f;
		assertEquals("返回值：0，总分：85.5", result.toString());
	}
}
