/*
 * Checks that text encrypted with AES128CBCNoPaddingCrptUtil.encrypt comes back unchanged through
 * decrypt with aesKey1 and aesIv1, for ASCII and for Chinese input.
 */
package com.wellebex.winner.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AES128CBCNoPaddingCrptUtilTest {

    @Test
    public void encryptThenDecryptGivesTheInputBack() throws Exception {
        // 22 ASCII characters are not a multiple of the 16-byte AES block, so the round trip
        // covers a partial last block.
        String secret = "s111111pppppp-----0000";
        String encrypted = AES128CBCNoPaddingCrptUtil.encrypt(secret);
        assertNotEquals(secret, encrypted);
        // encrypt takes no key, so this holds only if encrypt uses aesKey1 and aesIv1.
        assertEquals(secret, AES128CBCNoPaddingCrptUtil.decrypt(encrypted,
                AES128CBCNoPaddingCrptUtil.aesKey1, AES128CBCNoPaddingCrptUtil.aesIv1));
    }

    @Test
    public void encryptsChineseText() throws Exception {
        // Two Chinese characters are six bytes in UTF-8, so the round trip also covers multi-byte
        // text.
        String name = "张三";
        String encrypted = AES128CBCNoPaddingCrptUtil.encrypt(name);
        assertEquals(name, AES128CBCNoPaddingCrptUtil.decrypt(encrypted,
                AES128CBCNoPaddingCrptUtil.aesKey1, AES128CBCNoPaddingCrptUtil.aesIv1));
    }
}
