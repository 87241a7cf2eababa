package com.brirador.ccw.generic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.aldavio.ccw.gui.custom.format.CustomQuantityFormat;

/** The rules of the pieces that the host's blotters call. */
public class BlotterPiecesTest {

    @Test
    public void quantitySuffixesMultiply() throws ParseException {
        CustomQuantityFormat format = new CustomQuantityFormat();
        assertEquals(2000L, format.parse("2k").longValue());
        assertEquals(3000000L, format.parse("3m").longValue());
        assertEquals(1500L, format.parse("1,500").longValue());
    }

    @Test
    public void lockStoreGivesOneLockPerNameAndTheCommonLockOtherwise() {
        LockStore store = new LockStore(new HashSet<String>(Arrays.asList("a", "b")));
        assertSame(store.getLock("a"), store.getLock("a"));
        assertNotSame(store.getLock("a"), store.getLock("b"));
        assertSame(store.getLock("x"), store.getLock("y"));
        store.add("x");
        assertNotSame(store.getLock("x"), store.getLock("y"));
    }
}
