/*
 * Computes SimHash fingerprints as strings of '0'/'1' characters and supports comparing them. Text
 * is first tokenised by splitWordStr, paired with integer weights by splitsWords, then folded by
 * simHash into one fingerprint. Fingerprints can be compared with hammingDistance, or cut into
 * four segments by subSimHash.
 */
package org.pritelin.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimHash {
	public static final int HASHBITS_64 = 64;
	public static final int HASHBITS_32 = 32;

	
	public static String simHash32(List<String[]> words) {
		return simHash(words, HASHBITS_32);
	}
	
	public static String simHash64(List<String[]> words) {
		return simHash(words, HASHBITS_64);
	}
	
	/**
	 * Each word's hash adds its weight to a counter for a set bit and subtracts it for a clear
	 * bit. The hash's lowest bit lands in hash[hashbits-1], so the result reads most significant
	 * bit first. A counter of exactly 0 yields "0", so an empty list gives all zeros. A hashbits
	 * other than 32 or 64 hashes every word to 0, which also gives all zeros.
	 */
	public static String simHash(List<String[]> words, int hashbits) {
		double[] hash = new double[hashbits];
		for (int i = 0; i < words.size(); i++) {
			long v = getMurmurHash(words.get(i)[0], hashbits);
			for (int j = hashbits; j >= 1; j--) {
				if (((v >> (hashbits - j)) & 1) == 1) {
					// The weight is reparsed from its string form for every bit, and a non-numeric
					// weight throws NumberFormatException.
					hash[j - 1] += Integer.parseInt(words.get(i)[1]);
				} else {
					hash[j - 1] += -Integer.parseInt(words.get(i)[1]);
				}
			}
		}
		StringBuffer buffer = new StringBuffer();
		for (double d : hash) {
			buffer.append(d > 0 ? "1" : "0");
		}
		return buffer.toString();
	}
	
	private static long getMurmurHash(String str, int hashbits) {
		if (HASHBITS_32 == hashbits) {
			return MurmurHash.hash32(str);
		} else if (HASHBITS_64 == hashbits) {
			return MurmurHash.hash64(str);
		}
		
		return 0;
	}
	
 
	/**
	 * Four segments of hashbits/4 characters: 64 gives offsets 0, 16, 32, 48. A string shorter
	 * than hashbits throws, and null or empty input returns four null entries.
	 */
	public static String[] subSimHash(String str, int hashbits) {
		
		String[] subSimHash = new String[4];
		if (null == str || str.length() == 0) {
			return subSimHash;
		}
		
		int segLength = hashbits / 4;
		for (int i = 0; i < 4; i++) {
			subSimHash[i] = str.substring(segLength * i, segLength * (1 + i));
		}
		return subSimHash;
	}
	
	/**
	 * Returns -1 for strings of different lengths rather than throwing.
	 */
	public static int hammingDistance(String str1, String str2) {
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

	public static List<String[]> splitsWords(String wordsStr, Map<String, Integer> weightMap) {
		return splitsWords(splitWordStr(wordsStr), weightMap);
	}
	
	public static List<String[]> splitsWords(String[] words, Map<String, Integer> weightMap) {
 
		List<String[]> list = new LinkedList<String[]>();
		for (String word : words) {
			// Words missing from the map, or any word when the map is null, get weight 1.
			int weight = 1;
			if ((null != weightMap) && (null != weightMap.get(word))) {
				weight = weightMap.get(word);
			}
			list.add(new String[]{word, String.valueOf(weight)});
		}
		
		return list;
	}
	
 
	public static int toInteger(String binStr) {
		// Read as unsigned, so a 32-character string starting with "1" gives a negative int.
		return Integer.parseUnsignedInt(binStr, 2);
	}
	
	/**
	 * A run of more than two characters in the range becomes overlapping pairs, so a run of 4
	 * gives 3 pairs. Shorter runs stay whole. Every other run, spaces included, becomes one token.
	 */
	public static String[] splitWordStr(String splitString) {
		StringBuffer sbChinese = new StringBuffer();
		StringBuffer sbAlpha = new StringBuffer();
		List<String> returnWord = new LinkedList<String>();
		
		String current = "";
		for (int i = 0; i < splitString.length(); i++) {
			current = splitString.substring(i, i + 1);
			if (current.matches("[\u4E00-\u9FA5]+")) {
				sbChinese.append(splitString.substring(i, i + 1));
			
				// && binds before ||, so the run ends when the next character leaves the range or
				// at the last index.
				if ((i != (splitString.length() - 1))
						&& !(splitString.substring(i + 1, i + 2).matches("[\u4E00-\u9FA5]+"))
						|| (i == (splitString.length() - 1))) {
					if (sbChinese.length() > 2) {
						for (int j = 0; j + 2 <= sbChinese.length(); j++) {
							returnWord.add(sbChinese.substring(j, j + 2));
						}
					} else {
						returnWord.add(sbChinese.toString());
					}
					sbChinese = new StringBuffer();
				}
			} else {
				sbAlpha.append(current);
				if ((i != (splitString.length() - 1))
						&& (splitString.substring(i + 1, i + 2).matches("[\u4E00-\u9FA5]+"))
						|| (i == (splitString.length() - 1))) {
					returnWord.add(sbAlpha.toString());
					sbAlpha = new StringBuffer();
				}
			}
		}
		return returnWord.toArray(new String[returnWord.size()]);
	}
}
