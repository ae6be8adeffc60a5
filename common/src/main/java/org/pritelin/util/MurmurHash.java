/*
 * Both methods return MurmurHash2's value unchanged, so results match calling commons-codec
 * directly on the same string.
 */
package org.pritelin.util;

import org.apache.commons.codec.digest.MurmurHash2;

/**
 * MurmurHash 32位与64位哈希，交由 commons-codec 的 MurmurHash2 计算
 *
 */
public class MurmurHash {

    public static int hash32(String str) {
        return MurmurHash2.hash32(str);
    }

    public static long hash64(String str) {
        return MurmurHash2.hash64(str);
    }

}
