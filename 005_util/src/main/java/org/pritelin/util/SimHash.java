/*
 * Builds SimHash fingerprints as strings of '0' and '1'. splitsWords turns tokens into {word,
 * weight} pairs, simHash sums each word's weighted MurmurHash bits per position, and subSimHash
 * and hammingDistance compare the resulting strings.
 */
package org.pritelin.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimHash {
	public static final int HASHBITS_64 = 64;
	public static final int HASHBITS_32 = 32;

	public static String simHash32(List<String[]> words) {
		return simHash(words, HASHBITS_32);
	}
	public static String simHash64(List<String[]> words) {
		return simHash(words, HASHBITS_64);
	}

	// Each entry is {word, weight}; every hash bit adds or subtracts the weight, positive sums become "1".
	public static String simHash(List<String[]> words, int hashbits) {
		double[] hash = new double[hashbits];
		for (int i = 0; i < words.size(); i++) {
			long v = getMurmurHash(words.get(i)[0], hashbits);
			// j = hashbits tests the lowest hash bit and stores it in the last slot, so the output
			// string reads from the most significant bit down. A non-numeric weight makes parseInt
			// throw NumberFormatException.
			for (int j = hashbits; j >= 1; j--) {
				if ( ((v >> (hashbits - j)) & 1) == 1 )
					hash[j - 1] += Integer.parseInt(words.get(i)[1]);
				else
					hash[j - 1] += -Integer.parseInt(words.get(i)[1]);
			}
		}

		StringBuffer buffer = new StringBuffer();
		for (double d : hash) {
			// A sum of exactly zero becomes "0", so an empty word list gives all zeros.
			buffer.append( d > 0 ? "1" : "0");
		}
		return buffer.toString();
	}

	private static long getMurmurHash(String str, int hashbits) {
		if (SimHash.HASHBITS_32 == hashbits) {
			return MurmurHash.hash32(str);
		} else if (SimHash.HASHBITS_64 == hashbits) { 
			return MurmurHash.hash64(str);							
		}
		// Any width other than 32 or 64 yields 0, so every word subtracts its weight at every
		// position.
		return 0;
	}

	// Splits the hash string into four equal parts.
	public static String[] subSimHash(String str, int hashbits) {
		String[] subSimHash = new String[4];
		// A null or empty input returns four null parts.
		if (str == null || str.length() == 0) {
			return subSimHash;
		}
		// For 64 bits each part is 16 characters, and substring throws if str is shorter than 4 *
		// partLength.
		int partLength = hashbits / 4;
		for (int i = 0; i < subSimHash.length; i++) {
			subSimHash[i] = str.substring(partLength * i, partLength * (1 + i));
		}
		return subSimHash;
	}


	public static int hammingDistance(String str1, String str2) {
		// Unequal lengths return -1 instead of a distance; for example, "1010" against "1001"
		// gives 2.
		if (str1.length() != str2.length()) {
			return -1;
		}
		int distance = 0;
		for (int i = 0; i < str1.length(); i++) {
			if (str1.charAt(i) != str2.charAt(i)) {
				distance++;
			}
		}
		return distance;
	}

	public static List<String[]> splitsWords(String[] words) {
		return SimHash.splitsWords(words, null, null);
	}
	public static List<String[]> splitsWords(String[] words, Set<String> stopWord) {
		return SimHash.splitsWords(words, stopWord, null);
	}

	public static List<String[]> splitsWords(String[] words, Map<String, Integer> weightMap) {
		return SimHash.splitsWords(words, null, weightMap);
	}

	public static List<String[]> splitsWords(String[] words, Set<String> stopWord, Map<String, Integer> weightMap) {
		List<String[]> list = new LinkedList<String[]>();
		// Duplicate words are kept as separate entries, so each repeat adds its weight again.
		for (String word : words) {
			if (stopWord != null && stopWord.contains(word))
				continue;
			
			int weight = 1;
			if (weightMap != null && weightMap.get(word) != null) {
				weight = weightMap.get(word);
			}
			list.add(new String[]{word, String.valueOf(weight)});
		}
		return list;
	}

	public static int toInteger(String binStr) {
		// Read as unsigned, so a 32-digit string starting with "1" gives a negative int.
		return Integer.parseUnsignedInt(binStr, 2);
	}

}
