/*
 * Feeds SimHash word arrays that are already split instead of raw text. It checks the splitsWords
 * overloads that drop stop words and attach weights, along with the distance and slicing checks.
 */
package org.pritelin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SimHashTest {

	/**
	 * Seven words shared by the tests; the near text below differs only in its last word.
	 */
	private static final String[] TEXT = {"今天", "天气", "很好", "我们", "一起", "公园", "散步"};

	@Test
	public void nearTextsAreCloserThanUnlikeOnes() {
		for (int bits : new int[]{SimHash.HASHBITS_32, SimHash.HASHBITS_64}) {
			// Here splitsWords takes the words alone, with no stop-word set or weight map.
			String text = SimHash.simHash(SimHash.splitsWords(TEXT), bits);
			String near = SimHash.simHash(SimHash.splitsWords(new String[]{"今天", "天气", "很好", "我们", "一起", "公园", "跑步"}), bits);
			String unlike = SimHash.simHash(SimHash.splitsWords(new String[]{"股票", "市场", "大幅", "下跌", "投资者", "恐慌"}), bits);
			assertEquals(bits, text.length());
			assertTrue(SimHash.hammingDistance(text, near) < SimHash.hammingDistance(text, unlike));
		}
		assertEquals(-1, SimHash.hammingDistance("0101", "010"));
	}

	@Test
	public void splitsWordsDropsStopWordsAndWeighs() {
		List<String[]> words = SimHash.splitsWords(new String[]{"我们", "公园", "我们"},
				Collections.singleton("公园"), Collections.singletonMap("我们", 3));
		// 公园 is a stop word and is dropped, while the repeated 我们 stays as two entries rather than
		// being merged, and the second carries weight "3" from the map.
		assertEquals(2, words.size());
		assertArrayEquals(new String[]{"我们", "3"}, words.get(1));
		// Passing 公园 as a stop word gives the same hash as never passing it at all.
		assertEquals(SimHash.simHash64(SimHash.splitsWords(new String[]{"我们"})),
				SimHash.simHash64(SimHash.splitsWords(new String[]{"我们", "公园"}, Collections.singleton("公园"))));
	}

	@Test
	public void subSimHashCutsFourSlices() {
		String hash = SimHash.simHash64(SimHash.splitsWords(TEXT));
		String[] slices = SimHash.subSimHash(hash, SimHash.HASHBITS_64);
		assertEquals(hash, String.join("", slices));
		// Each of the four slices of the 64-bit hash is 16 digits long.
		assertEquals(16, slices[3].length());
		assertEquals(Integer.parseInt(slices[0], 2), SimHash.toInteger(slices[0]));
		assertEquals(0x80000001, SimHash.toInteger("10000000000000000000000000000001"));
		// A null hash yields four null slices.
		assertArrayEquals(new String[4], SimHash.subSimHash(null, SimHash.HASHBITS_64));
	}
}
