/*
 * Saves an SPModel through PrefsHelper and loads it back as a new instance. It checks int, boxed
 * Integer, String, boolean and Float fields, a field that was never set, and the stored key of a
 * renamed field.
 */
package app.prefs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pridalin.mall.model.SPModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class PrefsHelperTest {

    /** A model as the app's SPModel classes declare them: plain and boxed fields, one renamed key. */
    public static class Address implements SPModel {
        int id;
        Integer level;
        String name;
        boolean isDefault;
        Float fee;
        String note;

        @Override
        public String[] replaceKeyFromPropertyName() {
            // Pairs a property name with its stored key, so isDefault is kept under is_default.
            return new String[]{"isDefault", "is_default"};
        }
    }

    @Test
    public void aSavedModelLoadsBackWithEveryField() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        Address saved = new Address();
        saved.id = 7;
        saved.level = 2;
        saved.name = "南山区";
        saved.isDefault = true;
        saved.fee = 12.5f;

        prefs.saveModel(saved);
        Address loaded = (Address) prefs.loadModel(Address.class);

        assertEquals(7, loaded.id);
        assertEquals(Integer.valueOf(2), loaded.level);
        assertEquals("南山区", loaded.name);
        assertEquals(true, loaded.isDefault);
        assertEquals(12.5f, loaded.fee, 0f);
        // note was never set, and loading leaves it null rather than turning it into an empty
        // string.
        assertNull(loaded.note);
        // The stored key is the class's simple name joined directly to the field key: Address plus
        // is_default gives Addressis_default.
        assertEquals(true, prefs.getBoolean("Addressis_default", false));
    }
}
