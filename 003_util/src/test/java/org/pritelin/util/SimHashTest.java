/*
 * Repeats the SimHash checks with 32-bit hashes: tokenizing, the closeness of near texts, weighted
 * votes, and slicing into four parts.
 */
package org.pritelin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class SimHashTest {

	@Test
	public void splitWordStrPairsChineseAndKeepsOtherRunsWhole() {
		// Chinese runs become overlapping pairs, while other runs stay whole.
		assertArrayEquals(new String[]{"ab", "中文", "文字", "c"}, SimHash.splitWordStr("ab中文字c"));
		assertArrayEquals(new String[]{"东西", "A1 D", "双肩"}, SimHash.splitWordStr("东西A1 D双肩"));
	}

	@Test
	public void nearTextsAreCloserThanUnlikeOnes() {
		for (int bits : new int[]{SimHash.HASHBITS_32, SimHash.HASHBITS_64}) {
			String text = SimHash.simHash(SimHash.splitsWords("今天天气很好我们一起去公园散步", null), bits);
			String near = SimHash.simHash(SimHash.splitsWords("今天天气很好我们一起去公园跑步", null), bits);
			String unlike = SimHash.simHash(SimHash.splitsWords("股票市场大幅下跌投资者恐慌", null), bits);
			assertEquals(bits, text.length());
			assertTrue(SimHash.hammingDistance(text, near) < SimHash.hammingDistance(text, unlike));
		}
		// Unequal lengths return -1 instead of a count.
		assertEquals(-1, SimHash.hammingDistance("0101", "010"));
	}

	@Test
	public void weightDecidesTheVote() {
		String heavy = SimHash.simHash32(SimHash.splitsWords(new String[]{"苹果", "香蕉"}, Collections.singletonMap("苹果", 5)));
		// Weight 5 for 苹果 against the default 1 for 香蕉 makes every bit follow 苹果, so the 32-bit
		// hash equals that of 苹果 alone.
		assertEquals(SimHash.simHash32(SimHash.splitsWords(new String[]{"苹果"}, null)), heavy);
	}

	@Test
	public void subSimHashCutsFourSlices() {
		String hash = SimHash.simHash32(SimHash.splitsWords("ab中文字c", null));
		String[] slices = SimHash.subSimHash(hash, SimHash.HASHBITS_32);
		assertEquals(hash, String.join("", slices));
		// 32 bits cut into four gives 8 digits per slice.
		assertEquals(8, slices[3].length());
		assertEquals(Integer.parseInt(slices[0], 2), SimHash.toInteger(slices[0]));
		// The top digit 1 becomes the int sign bit, so 0x80000001 is negative, a value that
		// Integer.parseInt(s, 2) would reject.
		assertEquals(0x80000001, SimHash.toInteger("10000000000000000000000000000001"));
		// A null hash gives four null slices instead of an exception.
		assertArrayEquals(new String[4], SimHash.subSimHash(null, SimHash.HASHBITS_32));
	}
}
