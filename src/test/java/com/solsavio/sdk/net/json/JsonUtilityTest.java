/*
 * Checks that JsonUtility.createStrongObjectFromJSON, given the type description that
 * ReflectionUtils.discoverType builds, turns JSON text into populated beans. The tests cover
 * nested beans, lists, unknown and missing keys, explicit nulls, null containers, an enum bound by
 * name, and values of the wrong JSON type.
 */
package com.solsavio.sdk.net.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solsavio.sdk.bean.FloatMenuButton;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.bean.GameConfigData;
import com.solsavio.sdk.net.reflection.ReflectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The /sdk/sys/config reply bound as the services and SPUtil bind it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilityTest {

    /**
     * Every GameConfig test goes through these two steps: describe the class by reflection, then
     * bind the text to that description. The Kinds test repeats the same pair of calls for its own
     * type.
     */
    private static GameConfig parse(String json) throws Exception {
        return (GameConfig) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GameConfig.class), json);
    }

    @Test
    public void bindsNestedBeansAndListsAndSkipsMissingKeys() throws Exception {
        // The JSON has a top-level key "unknown" that GameConfig has no property for, and binding
        // must pass over it. phone is an explicit null, and the second button has no orientation
        // key.
        GameConfig config = parse("{\"code\":0,\"msg\":\"ok\",\"unknown\":1,\"data\":{"
                + "\"game\":{\"float_window\":1,\"domains\":[\"http://a\",\"http://b\"],\"center_url\":{\"android_url\":\"http://c\"}},"
                + "\"customer_service\":{\"url\":\"http://kf\",\"phone\":null},"
                + "\"float_icon\":{\"can_hide\":true,\"position\":{\"x\":0,\"y\":60},"
                + "\"buttons\":[{\"title\":\"t1\",\"orientation\":2},{\"title\":\"t2\"}]}}}");
        assertEquals(0, config.getCode());
        assertEquals("ok", config.getMsg());
        GameConfigData data = config.getData();
        assertEquals(1, data.getGame().getFloat_window());
        assertArrayEquals(new Object[]{"http://a", "http://b"}, data.getGame().getDomains().toArray());
        assertEquals("http://c", data.getGame().getCenter_url().getAndroid_url());
        assertEquals("http://kf", data.getCustomer_service().getUrl());
        assertNull(data.getCustomer_service().getPhone());
        assertEquals(60, data.getFloat_icon().getPosition().y);
        FloatMenuButton second = data.getFloat_icon().getButtons().get(1);
        assertEquals("t2", second.getTitle());
        // The second button has no orientation key, so -1 is the value FloatMenuButton keeps when
        // nothing is bound. The first button's explicit 2 shows that a present key overrides it.
        assertEquals(-1, second.getOrientation());
        assertEquals(2, data.getFloat_icon().getButtons().get(0).getOrientation());
        // Neither theme nor pay_url appears in the JSON, so both must stay null rather than fail.
        assertNull(data.getTheme());
        assertNull(data.getGame().getPay_url());
    }

    /** Property kinds that no reply bean has. */
    public static class Kinds {
        /**
         * These fields have no getters; the assertions read them directly because the test shares
         * the class's scope.
         */
        int[] levels;
        Map<String, Integer> counts;
        Thread.State state;

        public void setLevels(int[] levels) {
            this.levels = levels;
        }

        public void setCounts(Map<String, Integer> counts) {
            this.counts = counts;
        }

        public void setState(Thread.State state) {
            this.state = state;
        }
    }

    @Test
    public void nullListsArraysAndMapsBindEmptyAndAnEnumBindsByName() throws Exception {
        // An explicit null for a list must bind as an empty list, not null, so getDomains() can be
        // iterated without a check.
        GameConfig config = parse("{\"data\":{\"game\":{\"domains\":null}}}");
        assertTrue(config.getData().getGame().getDomains().isEmpty());
        // A null array and a null map should both become empty, and the string "BLOCKED" must map
        // to the enum constant of that name.
        Kinds kinds = (Kinds) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(Kinds.class),
                "{\"levels\":null,\"counts\":null,\"state\":\"BLOCKED\"}");
        assertEquals(0, kinds.levels.length);
        assertTrue(kinds.counts.isEmpty());
        assertEquals(Thread.State.BLOCKED, kinds.state);
    }

    @Test
    public void aValueOfTheWrongTypeFails() {
        // A non-numeric string where code expects a number must raise NumberFormatException rather
        // than default to 0.
        assertThrows(NumberFormatException.class, () -> parse("{\"code\":\"abc\"}"));
        // A JSON array where data expects an object must raise ClassCastException; the binder lets
        // it propagate to the caller.
        assertThrows(ClassCastException.class, () -> parse("{\"code\":0,\"data\":[]}"));
    }
}
